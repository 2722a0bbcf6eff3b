/*
 * Lists recommended goods, optionally with one ad row inserted at position 7, and lets the user
 * add a goods item to the cart with a chosen quantity. getCount and getView share one rule: when
 * adOneImage is non-empty and mDatas has at least seven entries, one extra row is counted, row 7
 * shows the first ad image, and later rows read mDatas at position minus one. Each goods row's
 * cart button calls showpop, whose quantity popup stores its EditText in et_cont; the confirm
 * button then calls getAddShoppingCart, which reads the quantity from et_cont, so showpop must run
 * first. The cart request sends guid and token from the "config" preferences and, on success,
 * stores the returned cart count in Constant.NUM.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.bean.FragmentBean;
import com.example.perfect_app.result.AddCartResult;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.HttpCookie;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

/**
 *
 * 功能描述:  产品推荐列表显示适配器
 */
public class GalleryHomeAdapter extends BaseAdapter {
    /**
     * An Activity rather than a plain Context because showpop reads and changes its window
     * attributes.
     */
    private Activity ctx;
    private List<FragmentBean.RespBody.RecommendGoods> mDatas;
    private List<FragmentBean.RespBody.AdImages> adOneImage;
    protected SharedPreferences sp;
    /**
     * Quantity field of the popup most recently built by showpop; getAddShoppingCart reads it.
     */
    private EditText et_cont;
    /**
     * Visible display size, measured on the first showpop call; a height of 0 means not yet
     * measured.
     */
    private int width;
    private int height;
    /**
     * Popup from the latest showpop call; the click and dismiss handlers refer to this field
     * rather than a local.
     */
    private PopupWindow popupWindow;

    public GalleryHomeAdapter(Activity ctx, List<FragmentBean.RespBody.RecommendGoods> mDatas,
                              List<FragmentBean.RespBody.AdImages> adOneImage) {
        this.ctx = ctx;
        this.mDatas = mDatas;
        this.adOneImage = adOneImage;
        // Preferences named "config" that hold the guid and token sent with cart requests.
        sp = ctx.getSharedPreferences("config", ctx.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // Example: 10 goods with an ad give 11 rows; 6 goods with an ad give 6 rows and the ad is
        // not shown, since position 7 is never reached.
        return (!(adOneImage == null || adOneImage.size() == 0) && mDatas.size() >= 7)
                ? mDatas.size() + 1 : mDatas.size();

    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than a RecommendGoods element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.adapter_home, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.ll_1 = (RelativeLayout) convertView.findViewById(R.id.ll_1);
            viewHolder.iv_Goshoping = (ImageView) convertView.findViewById(R.id.iv_Goshoping);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled view may still have the row hidden by the ad position
        viewHolder.ll_1.setVisibility(View.VISIBLE);
        // Without ads, positions map one to one onto mDatas.
        if (adOneImage == null || adOneImage.size() == 0) {
            String price = mDatas.get(position).goodsLowerPrice;
            if (!TextUtils.isEmpty(price)) {
                // goodsLowerPrice is passed to Arith.div with divisor "100" and 2 as last
                // argument, then prefixed with the yuan sign; an empty price leaves the text view
                // as it was.
                viewHolder.tv_price.setText("¥" + Arith.div(price, "100", 2));
            }
            viewHolder.tv_goods_name.setText(mDatas.get(position).goodsName);
            ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + mDatas.get(position).goodsImg, viewHolder.iv_img);
        } else {
            // Rows before the ad slot map directly to mDatas.
            if (position < 7) {
                String price = mDatas.get(position).goodsLowerPrice;
                if (!TextUtils.isEmpty(price)) {
                    viewHolder.tv_price.setText("¥" + Arith.div(price, "100", 2));
                }
                viewHolder.tv_goods_name.setText(mDatas.get(position).goodsName);
                ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + mDatas.get(position).goodsImg, viewHolder.iv_img);
            } else if (position == 7) {
                // The ad row hides the price and name container and loads the first ad's code as
                // the image path into the goods image view.
                viewHolder.ll_1.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + adOneImage.get(0).code, viewHolder.iv_img);
            } else {
                // Example: position 8 shows mDatas[7], since row 7 took the ad.
                String price = mDatas.get(position - 1).goodsLowerPrice;
                if (!TextUtils.isEmpty(price)) {
                    viewHolder.tv_price.setText("¥" + Arith.div(price, "100", 2));
                }
                viewHolder.tv_goods_name.setText(mDatas.get(position - 1).goodsName);
                ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + mDatas.get(position - 1).goodsImg, viewHolder.iv_img);
            }
        }
        // Items after the ad slot are shifted by one in the list
        final int dataIndex = (adOneImage != null && adOneImage.size() != 0 && position > 7) ? position - 1 : position;
        // dataIndex is captured so the click uses the index computed for this bind, not whatever
        // the row shows later.
        viewHolder.iv_Goshoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String goodsId = String.valueOf(mDatas.get(dataIndex).goodsId);
                showpop(goodsId);
            }
        });
        return convertView;
    }

    /**
     * 功能描述: 初始化数量pop点击事件
     */
    private void showpop(final String goodId) {
        // The window's visible frame is measured on the first call only and cached in width and
        // height.
        if (height == 0) {
            Rect outRect = new Rect();
            ctx.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            height = outRect.height();
            width = outRect.width();
        }
        View view = View.inflate(ctx, R.layout.goumai_coungt, null);
        // Fixed 650-pixel width; the final true makes the popup focusable so the EditText can
        // receive input.
        popupWindow = new PopupWindow(view, 650, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        et_cont = (EditText) view.findViewById(R.id.tv_counnt);
        // Moves the cursor to the end of the preset text.
        et_cont.setSelection(et_cont.getText().toString().length());
        et_cont.setFocusable(true);
        view.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = et_cont.getText().toString();
                // Empty text or text with a leading zero counts as 0, so "" or "05" becomes 1
                // after the increment; "3" becomes 4.
                if (TextUtils.isEmpty(count) || count.startsWith("0")) {
                    count = "0";
                }
                int parseInt = Integer.parseInt(count);
                int my_count = parseInt + 1;
                et_cont.setText(my_count + "");
            }
        });
        view.findViewById(R.id.tv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String con = et_cont.getText().toString();
                // Decrements only non-empty text without a leading zero, and stops at 1: "3"
                // becomes "2", while "1" stays.
                if (!TextUtils.isEmpty(con) && !con.startsWith("0")) {
                    int parse = Integer.parseInt(con);
                    if (parse != 1) {
                        int my_count = parse - 1;
                        et_cont.setText(my_count + "");
                    }
                }
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first fires the dismiss listener, which restores the window alpha,
                // before the request is sent.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                getAddShoppingCart(goodId);
            }
        });
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
        // Dims the activity window while the popup is open; the dismiss listener sets alpha back
        // to 1.0.
        lp.alpha = 0.4f;
        ctx.getWindow().setAttributes(lp);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
                lp.alpha = 1.0f;
                ctx.getWindow().setAttributes(lp);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 功能描述: 添加商品至购物车
     */
    public void getAddShoppingCart(String goodsId) {
        // Posts a JSON body to the cart endpoint; nothing is sent when goodsId is empty, and the
        // user is asked to pick a model instead.
        RequestParams params = new RequestParams("http://www.shop.example:8071/cart/addShoppingCart.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");
        JSONObject js_request = new JSONObject();
        if (!TextUtils.isEmpty(goodsId)) {
            js_request.put("skuId", goodsId);
            js_request.put("bundlingId", "");
            // Quantity comes from the popup's field, so et_cont must already be set by showpop; it
            // is sent as trimmed text.
            js_request.put("buyNum", et_cont.getText().toString().trim());
            js_request.put("type", "1");
            // guid and token default to empty strings when the preferences lack them.
            js_request.put("guid", sp.getString("guid", ""));
            js_request.put("token", sp.getString("token", ""));
            js_request.put("visitId", Constant.DeviceID);
            params.setAsJsonContent(true);
            params.setBodyContent(js_request.toString());
            LogUtil.e("加入购物车的请求参数--", "skuId=" + goodsId);
            // The progress dialog is closed from onError, onSuccess and onFinished; the isShowing
            // checks skip the later dismissals.
            final ProgressDialog dialog = DialogUtil.creatProgress(ctx, "加入中...", "请稍后...");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // A network or server error only shows a failure toast, with no retry.
                    Toast.makeText(ctx, "请求数据失败!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinished() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    LogUtil.e("TAG", "返回的json===>>>>" + result);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    try {
                        // Only logs the names of cookies held by the xUtils cookie store; nothing
                        // else here reads them.
                        DbCookieStore instance = DbCookieStore.INSTANCE;
                        List<HttpCookie> cookies = instance.getCookies();
                        for (HttpCookie cookie : cookies) {
                            LogUtil.e("TAG", "cookie的名字===>>>>" + cookie.getName());
                        }
                        // fastjson maps the response onto AddCartResult; a respCode of "OK" shows
                        // success and copies respBody.cartOrders into Constant.NUM, any other code
                        // shows respShow, and any exception while parsing or reading the fields
                        // shows a generic error toast.
                        AddCartResult addCartResult = JSONObject.parseObject(result, AddCartResult.class);
                        if ("OK".equals(addCartResult.respHead.respCode)) {
                            Toast.makeText(ctx, "加入购物车成功!", Toast.LENGTH_SHORT).show();
                            Constant.NUM= addCartResult.respBody.cartOrders;
                        } else {
                            Toast.makeText(ctx, addCartResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ctx, "数据异常", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(ctx, "请先选择商品型号", Toast.LENGTH_SHORT).show();
        }
    }

    private static class ViewHolder {
        private TextView tv_price;
        private TextView tv_goods_name;
        private ImageView iv_img;
        private RelativeLayout ll_1;
        private ImageView iv_Goshoping;
    }
}
