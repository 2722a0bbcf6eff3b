/*
 * Shows each shopping-cart entry as a list row (photo, name, one purchase attribute, unit price,
 * quantity, stock warning and a selection tick) and sends quantity changes and deletions to the
 * cart service. The plus and minus buttons and the quantity dialog from showpop all end in
 * upDateshopCartInfo. On an OK reply it writes the server's buyNumber back into the list entry,
 * picks the matching tiered price, and asks GWActivity to recalculate when the row is checked.
 * Selection and over-stock state live in each entry's isCheck and overTop flags, which getView
 * reads on every bind, so recycled rows follow the data rather than their old view state. A row's
 * click handler stores that entry's id in the skuid field, and upDateshopCartInfo reads it when it
 * builds the request. Batch deletion through upDateshopCartInfos reloads the whole cart with
 * GWActivity.getData(false) instead of editing the list here.
 */
package com.example.perfect_app.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.bean.AddCartReq;
import com.example.perfect_app.result.CartListResult;
import com.example.perfect_app.ui.GWActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GoGWAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and dialogs, build progress dialogs and show toasts.
     */
    private Context ctx;
    /**
     * Owned by the caller and changed in place: buyNumber, discountPrice, isCheck and overTop are
     * written here, so the activity sees the same edits.
     */
    private List<CartListResult.RespBody.ShoppingCartList> list;
    public TextView tv_price_always;
    private DisplayImageOptions options;
    /**
     * Overwritten on every getView with the bound row's buyNumber, so it holds the quantity of
     * whichever row was bound last.
     */
    public String number;
    /**
     * Quantity text last read by the plus or minus handler.
     */
    private String count;
    /**
     * Id of the cart entry whose row was last clicked; upDateshopCartInfo sends it as cartOrderId,
     * so it must be set before that call.
     */
    private Long skuid;
    private GWActivity goWuCheActivity;
    /**
     * Kept as a field across binds; each getView leaves in it the value of the last key it
     * iterated.
     */
    private String value;

    /**
     * The image options are built once and shared by every row. One placeholder covers loading,
     * empty URI and failure, and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
     */
    public GoGWAdapter(Context ctx, List<CartListResult.RespBody.ShoppingCartList> list, TextView tv_price_always, GWActivity goWuCheActivity) {
        this.ctx = ctx;
        this.list = list;
        this.tv_price_always = tv_price_always;
        this.goWuCheActivity = goWuCheActivity;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.shopdetail_dufault) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.shopdetail_dufault)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.shopdetail_dufault)  // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true)  // 设置图片在下载前是否重置，复位
                .cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中

                .cacheInMemory(true)
                .cacheOnDisc(true)

                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build(); // 创建配置过的DisplayImageOption对象
    }


    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself rather than the cart entry, and getItemId below is always 0, so
     * callers must index into the list themselves.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Caches the row's child views in the row's tag so that recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        private ImageView iv_photo;
        private ImageView iv_select_true;
        private RelativeLayout rl_iv;
        private TextView tv_name_shop;
        private TextView tv_sale_no;
        private TextView tv_price_shop;
        private TextView tv_buy_price;
        private TextView tv_jian;
        private TextView tv_counnt;
        private TextView tv_jia;
        private TextView tv_type;
        private LinearLayout ll_stock;
        private TextView tv_stock;
        private TextView tv_shuxing;
    }

    /**
     * The incoming holder argument is ignored; a fresh holder is always built and filled from
     * convertView.
     */
    private ViewHolder setViewHolder(ViewHolder viewHolder, View convertView) {
        viewHolder = new ViewHolder();
        viewHolder.iv_select_true = (ImageView) convertView.findViewById(R.id.iv_select_true);
        viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);

        viewHolder.tv_name_shop = (TextView) convertView.findViewById(R.id.tv_name_shop);
        viewHolder.tv_sale_no = (TextView) convertView.findViewById(R.id.tv_sale_no);
        viewHolder.tv_shuxing = (TextView) convertView.findViewById(R.id.tv_shuxing);

        viewHolder.tv_price_shop = (TextView) convertView.findViewById(R.id.tv_price_shop);
        viewHolder.tv_buy_price = (TextView) convertView.findViewById(R.id.tv_buy_price);

        viewHolder.tv_jian = (TextView) convertView.findViewById(R.id.tv_jian);
        viewHolder.tv_counnt = (TextView) convertView.findViewById(R.id.tv_counnt);
        viewHolder.tv_jia = (TextView) convertView.findViewById(R.id.tv_jia);

        viewHolder.rl_iv = (RelativeLayout) convertView.findViewById(R.id.rl_iv);

        viewHolder.ll_stock = (LinearLayout) convertView.findViewById(R.id.ll_stock);
        viewHolder.tv_stock = (TextView) convertView.findViewById(R.id.tv_stock);
        viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        return viewHolder;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Inflates and tags only when the ListView has no recycled row to offer; otherwise the
        // holder stored in the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_shopping, null);
            viewHolder = setViewHolder(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the exact string "Y" hides the not-for-sale label; any other value, including null,
        // shows it.
        String goodsStatus = list.get(position).saleState;
        if ("Y".equals(goodsStatus)) {
            viewHolder.tv_sale_no.setVisibility(View.GONE);
        } else {
            viewHolder.tv_sale_no.setVisibility(View.VISIBLE);
        }

        // Concatenating with an empty string turns the amount into text before setText.
        viewHolder.tv_stock.setText("" + list.get(position).stockAmount);

        // The image path is appended to a fixed base URL; string concatenation turns a null
        // defaultImage into the literal text "null".
        ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + list.get(position).defaultImage,
                viewHolder.iv_photo, options);

        viewHolder.tv_name_shop.setText(list.get(position).skuName);

        // buyAttribute must not be null. Every key is visited but only the last value survives, so
        // with several attributes the order of the map's key set decides which one is shown.
        Map<String,String> map = list.get(position).buyAttribute;
        Iterator<String> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            value = map.get(key);
        }
        viewHolder.tv_shuxing.setText(value);

        Long.toString(list.get(position).price);
        // Prices are kept in cents: Arith.div with "100" and 2 turns them into yuan text, e.g. a
        // discountPrice of 1999.0 shows as ¥19.99.
        viewHolder.tv_price_shop.setText("¥" + Arith.div("" + list.get(position).discountPrice, "100", 2));
        // 实体类数量数据
        number = String.valueOf(list.get(position).buyNumber);
        viewHolder.tv_counnt.setText(number);

        // Anonymous listeners can only capture final locals, so the holder is copied into a final
        // variable.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.tv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the quantity shown on screen, which upDateshopCartInfo updates only after
                // the server confirms a change.
                count = finalViewHolder.tv_counnt.getText().toString();// 获取数量
                int temp = Integer.parseInt(count);
                int count_now = temp + 1;
                skuid = list.get(position).id;
                upDateshopCartInfo(count_now, position, finalViewHolder.tv_counnt, finalViewHolder.tv_price_shop);
            }
        });

        viewHolder.tv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skuid = list.get(position).id;
                count = finalViewHolder.tv_counnt.getText().toString();// 获取数量
                int temp = Integer.parseInt(count);
                // The quantity never goes below 1 here; tapping minus at 1 sends nothing, and
                // removal goes through upDateshopCartInfos instead.
                if (temp != 1) {
                    int count_now = temp - 1;
                    upDateshopCartInfo(count_now, position, finalViewHolder.tv_counnt, finalViewHolder.tv_price_shop);
                }
            }
        });

        // Tapping the number opens showpop for typed input. skuid is set now, but the request is
        // sent later, when the dialog is confirmed.
        viewHolder.tv_counnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skuid = list.get(position).id;
                showpop(finalViewHolder.tv_counnt.getText().toString(), position, finalViewHolder.tv_counnt, finalViewHolder.tv_price_shop);
            }
        });


        final ViewHolder finalViewHolder1 = viewHolder;
        // Recomputed on every bind. A checked row whose buyNumber exceeds stockAmount shows the
        // stock warning and sets overTop, e.g. buying 5 with 3 in stock. Unchecked rows always
        // clear both.
        if (list.get(position).isCheck()) {// 结算判断款
            if (list.get(position).buyNumber > list.get(position).stockAmount) {
                finalViewHolder.ll_stock.setVisibility(View.VISIBLE);
                list.get(position).setOverTop(true);
            } else {
                finalViewHolder.ll_stock.setVisibility(View.GONE);
                list.get(position).setOverTop(false);
            }
            finalViewHolder.iv_select_true.setSelected(true);
        } else {
            finalViewHolder.ll_stock.setVisibility(View.GONE);
            finalViewHolder.iv_select_true.setSelected(false);
            list.get(position).setOverTop(false);
        }


        // Toggles selection from the tick's current view state. The entry's flags are set first,
        // so that calculate() reads the new isCheck and overTop.
        viewHolder.rl_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checking a row that has enough stock, ll_stock is not touched; it is
                // already hidden because unchecked rows are bound with it gone.
                if (!finalViewHolder1.iv_select_true.isSelected()) {
                    list.get(position).setIsCheck(true);
                    if (list.get(position).buyNumber > list.get(position).stockAmount) {
                        finalViewHolder.ll_stock.setVisibility(View.VISIBLE);
                        list.get(position).setOverTop(true);
                    }
                } else {
                    list.get(position).setIsCheck(false);
                    finalViewHolder.ll_stock.setVisibility(View.GONE);
                    list.get(position).setOverTop(false);
                }
                finalViewHolder1.iv_select_true.setSelected(!finalViewHolder1.iv_select_true.isSelected());
                goWuCheActivity.calculate();
            }
        });
        return convertView;
    }

    /**
     * Sets the quantity of the entry identified by skuid to cont using operate flag "3". Callers
     * only pass values of at least 1.
     */
    private void upDateshopCartInfo(int cont, final int pos, final TextView tv, final TextView tv_price) {// 更新购物车数量

        RequestParams params = new RequestParams("http://www.shop.example:8071/cart/updateShopCartInfo.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");
        AddCartReq addCartReq = new AddCartReq();
        // skuid comes from the click handler that led here, not from pos.
        addCartReq.cartOrderId = "" + skuid;
        addCartReq.goodsNum = cont;
        addCartReq.operateFlg = "3";
        final String json1 = JSONObject.toJSONString(addCartReq);
        params.setAsJsonContent(true);
        params.setBodyContent(json1);
        // A non-cancelable dialog blocks further taps until onFinished or onError dismisses it.
        final ProgressDialog dialog = new ProgressDialog(ctx);// loading页面
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("TAG", "返回的json===>>>>" + result);
                        try {
                            Gson gson = new Gson();
                            CartListResult cartListResult = gson.fromJson(result, CartListResult.class);
                            if ("OK".equals(cartListResult.respHead.respCode)) {
                                // Takes the quantity from the first entry of the reply, so the
                                // reply must contain the updated item at index 0; an empty list
                                // throws and ends in the catch below.
                                int buyNumber = cartListResult.respBody.shoppingCartList.get(0).buyNumber;

                                list.get(pos).buyNumber = buyNumber;

                                // 该变价格
                                List<CartListResult.RespBody.ShoppingCartList.TieredPriceList> pricelist =
                                        list.get(pos).tieredPriceList;

                                // Tiers must be sorted by ascending minNum. The loop walks from
                                // the last tier down to index 1 and takes the first whose minNum
                                // is at most buyNumber. With minNum 1, 10, 50 and buyNumber 12,
                                // index 2 (50) fails and index 1 (10) wins.
                                boolean hasPrice = false;
                                if (pricelist != null && pricelist.size() > 1) {
                                    for (int i = 1; i < pricelist.size(); i++) {
                                        int count_now = Integer.valueOf(pricelist.get(pricelist.size() - i).minNum);
                                        if (buyNumber >= count_now) {
                                            hasPrice = true;
                                            tv_price.setText("¥" + Arith.div("" + pricelist.get(pricelist.size() - i).tieredPrice, "100", 2));
                                            list.get(pos).discountPrice = Double.valueOf(pricelist.get(pricelist.size() - i).tieredPrice);
                                            break;
                                        }
                                    }

                                    // When no higher tier matches, e.g. buyNumber 5 with the tiers
                                    // above, the price falls back to tier 0. With null or a single
                                    // tier, the price is left unchanged.
                                    if (!hasPrice) {
                                        tv_price.setText("¥" + Arith.div("" + pricelist.get(0).tieredPrice, "100", 2));
                                        list.get(pos).discountPrice = Double.valueOf(pricelist.get(0).tieredPrice);
                                    }
                                }

                                // Only checked rows count toward the total, so unchecked rows skip
                                // the recalculation.
                                if (list.get(pos).isCheck()) {
                                    goWuCheActivity.calculate();
                                }

                                // Shows the server's quantity rather than the requested one, so
                                // the next plus or minus click starts from the confirmed value.
                                tv.setText("" + buyNumber);
                            } else {
                                Toast.makeText(ctx, cartListResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Dismissed both here and in onFinished; the isShowing check keeps the
                        // second call from acting on a closed dialog.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(ctx, "请求数据失败!", Toast.LENGTH_SHORT).show();

                    }


                    public void onCancelled(Callback.CancelledException cex) {

                    }


                    public void onFinished() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }

        );
    }

    /**
     * Deletes the given cart entry ids. One id is sent bare with flag "2"; several are joined with
     * a trailing comma and sent with flag "6", e.g. ["7","9"] becomes "7,9,". An empty list sends
     * an empty id with flag "6".
     */
    public void upDateshopCartInfos(ArrayList<String> lt) {// 批量删除

        RequestParams params = new RequestParams("http://www.shop.example:8071/cart/updateShopCartInfo.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");
        AddCartReq addCartReq = new AddCartReq();
        // Starts empty so that the loop below can append to it.
        addCartReq.cartOrderId = "";

        if (lt.size() == 1) {
            addCartReq.cartOrderId = lt.get(0);
            addCartReq.operateFlg = "2";
        } else {
            for (int i = 0; i < lt.size(); i++) {
                addCartReq.cartOrderId = addCartReq.cartOrderId + lt.get(i) + ",";
            }
            addCartReq.operateFlg = "6";
        }

        final String json1 = JSONObject.toJSONString(addCartReq);
        params.setAsJsonContent(true);
        params.setBodyContent(json1);
        final ProgressDialog dialog = new ProgressDialog(ctx);// loading页面
        dialog.setTitle("删除中...");
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        dialog.show();

        x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("TAG", "返回的json===>>>>" + result);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        try {
                            // The reply is parsed with fastjson here, while the quantity update
                            // uses Gson.
                            CartListResult carlistresult = JSONObject.parseObject(result,
                                    CartListResult.class);// 解析成数据实体
                            if ("OK".equals(carlistresult.respHead.respCode)) {// 成功

                                // Reloads the cart through the activity rather than removing rows
                                // from the list here.
                                goWuCheActivity.getData(false);

                            } else {
                                Toast.makeText(ctx, carlistresult.respHead.respShow, Toast.LENGTH_SHORT).show();// 失败
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "未添加商品", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(ctx, "请求数据失败!", Toast.LENGTH_SHORT).show();

                    }


                    public void onCancelled(Callback.CancelledException cex) {

                    }


                    public void onFinished() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }

        );
    }

    /**
     * Opens a dialog for typing a quantity. The plus and minus buttons only change the text field,
     * and only the confirm button sends a request.
     */
    private void showpop(final String cont, final int postion, final TextView tv_cont, final TextView tv_price) {

        final Dialog dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
        View v = View.inflate(ctx, R.layout.pop_modify_count, null);

        final EditText et_cont = (EditText) v.findViewById(R.id.tv_counnt);
        et_cont.setText(cont);
        et_cont.setSelection(et_cont.getText().toString().length());
        et_cont.setFocusable(true);

        v.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String count = et_cont.getText().toString();// 获取数量
                // Empty input or a leading zero counts as 0, so plus then gives 1. For example,
                // "05" becomes "0" and then "1".
                if (TextUtils.isEmpty(count) || count.startsWith("0")) {
                    count = "0";
                }
                int temp = Integer.parseInt(count);

                int my_count = temp + 1;
                et_cont.setText("" + my_count);
            }
        });

        v.findViewById(R.id.tv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String con = et_cont.getText().toString();// 获取数量
                // Empty input or input with a leading zero is left as it is, and the count never
                // drops below 1.
                if (!TextUtils.isEmpty(con) && !con.startsWith("0")) {
                    int quan = Integer.parseInt(con);

                    if (quan != 1) {
                        int my_count = quan - 1;
                        et_cont.setText("" + my_count);
                    }
                }
            }
        });


        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        v.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before validation, so invalid input such as "0" or an empty
                // field closes it without sending anything.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                String con = et_cont.getText().toString();// 获取数量
                if (!TextUtils.isEmpty(con) && !con.startsWith("0")) {
                    int quan = Integer.parseInt(con);

                    upDateshopCartInfo(quan, postion, tv_cont, tv_price);
                }
            }
        });
        // The inflated view must be set as the content before show so that the dialog opens with
        // it.
        dialog.setContentView(v);
        dialog.show();
    }
}
