/*
 * Shows the SKUs of a sourcing order as selectable rows with an image, attributes, prices, stock
 * and a quantity stepper. Every user change is written back into the shared list items so
 * OrderSelectionActivity can total them through calculate(). The plus, minus and dialog paths all
 * end in upDateshopCartInfo, which sets buyNumber, picks a tiered price, marks the item checked,
 * updates the over-stock warning and calls calculate(). Tapping rl_iv toggles isCheck and overTop
 * directly instead. Changes are applied to the passed row views rather than by rebinding the list.
 */
package com.example.perfect_app.adapter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.activity.OrderSelectionActivity;
import com.example.perfect_app.bean.SelectionShopRes;
import com.example.perfect_app.util.Arith;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectionShopAdapter extends BaseAdapter {
    private OrderSelectionActivity orderSelectionActivity;
    /**
     * Built once in the constructor and shared by every row: one placeholder for loading, empty
     * and failed images, memory and disk caching, and RGB_565 bitmaps.
     */
    private DisplayImageOptions options;
    private String count;
    private List<SelectionShopRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto> list;
    public SelectionShopAdapter(List<SelectionShopRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto> list, OrderSelectionActivity orderSelectionActivity) {
        this.list = list;
        this.orderSelectionActivity = orderSelectionActivity;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.shopdetail_dufault)
                .showImageForEmptyUri(R.mipmap.shopdetail_dufault)
                .showImageOnFail(R.mipmap.shopdetail_dufault).resetViewBeforeLoading(true)
                .cacheOnDisk(true).cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Rewritten on every getView call with the bound item's buyNumber, so after scrolling it holds
     * the count of whichever row was bound last.
     */
    public String  number;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(orderSelectionActivity, R.layout.item_source_shop, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_select_true = (ImageView) convertView.findViewById(R.id.iv_select_true);
            viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.tv_name_shop = (TextView) convertView.findViewById(R.id.tv_name_shop);
            viewHolder.tv_sale_no = (TextView) convertView.findViewById(R.id.tv_sale_no);
            viewHolder.tv_shuxing = (TextView) convertView.findViewById(R.id.tv_shuxing);
            viewHolder.tv_price_shop = (TextView) convertView.findViewById(R.id.tv_price_shop);
            viewHolder.tv_buy_price = (TextView) convertView.findViewById(R.id.tv_buy_price);
            viewHolder.tv_jian = (TextView) convertView.findViewById(R.id.tv_jian);
            viewHolder.ll_jia = (LinearLayout) convertView.findViewById(R.id.ll_jia);
            viewHolder.ll_jian = (LinearLayout) convertView.findViewById(R.id.ll_jian);
            viewHolder.tv_counnt = (TextView) convertView.findViewById(R.id.tv_counnt);
            viewHolder.tv_jia = (TextView) convertView.findViewById(R.id.tv_jia);
            viewHolder.rl_iv = (RelativeLayout) convertView.findViewById(R.id.rl_iv);
            viewHolder.ll_stock = (LinearLayout) convertView.findViewById(R.id.ll_stock);
            viewHolder.tv_stock = (TextView) convertView.findViewById(R.id.tv_stock);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_price_year = (TextView) convertView.findViewById(R.id.tv_price_year);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_stock.setText(list.get(position).stockAmount+"");
        ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + list.get(position).defaultImage, viewHolder.iv_photo, options);
        viewHolder.tv_name_shop.setText(list.get(position).skuName);
        // Joins the values of buyAttriMap in the map's iteration order, each followed by a space;
        // for the values "Red" and "XL" the text is "Red XL " before the trim below.
        Map<String, String> map = list.get(position).buyAttriMap;
        Iterator<String> it=map.keySet().iterator();
        String attribute = "";
        while (it.hasNext()){
            String key = it.next();
            attribute += map.get(key) +" ";
        }
        // The trailing space is cut only when something was appended; on an empty map substring(0,
        // -1) would throw, so the empty string is passed through unchanged.
        viewHolder.tv_shuxing.setText(attribute.isEmpty() ? attribute : attribute.substring(0,attribute.length()-1));
        String price = Arith.div_two("" + list.get(position).discountPrice, "100", 2);
        String price1 = Arith.div_two("" + list.get(position).regionPrice, "100", 2);
        // The raw prices are compared as strings. When they match, only the current price is
        // visible and tv_price_year is hidden with its paint reset. When they differ, the region
        // price is shown struck through beside it. The paint must be reset in the first branch
        // because a recycled row may still carry the strike flag.
        if(("" + list.get(position).discountPrice).equals("" + list.get(position).regionPrice)){
            viewHolder.tv_price_year.setVisibility(View.GONE);
            viewHolder.tv_price_shop.setText("¥" + price);
            viewHolder.tv_price_year.getPaint().setFlags(0);//去掉中划线
            viewHolder.tv_price_year.getPaint().setAntiAlias(false);//去掉抗锯齿
            viewHolder.tv_price_year.setText("¥"+price1);
            viewHolder.tv_price_year.setTextColor(orderSelectionActivity.getResources().getColor(R.color.title_color));
        }else{
            viewHolder.tv_price_year.setVisibility(View.VISIBLE);
            // tv_price_shop is set in both branches, so a recycled row never keeps an old price.
            viewHolder.tv_price_shop.setText("¥" + price);
            viewHolder.tv_price_year.setText("¥" + price1);
            viewHolder.tv_price_year.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tv_price_year.getPaint().setAntiAlias(true);
            viewHolder.tv_price_year.setTextColor(orderSelectionActivity.getResources().getColor(R.color.text_color));
        }
        String goodsStatus = list.get(position).saleState;
        // Only a saleState of exactly "Y" enables the quantity controls; any other value, null
        // included, disables them and shows tv_sale_no. Both branches set enabled state because
        // rows are recycled.
        if ("Y".equals(goodsStatus)) {
            viewHolder.tv_sale_no.setVisibility(View.GONE);
            viewHolder.ll_jian.setEnabled(true);
            viewHolder.ll_jia.setEnabled(true);
            viewHolder.tv_counnt.setEnabled(true);
            viewHolder.tv_name_shop.setTextColor(orderSelectionActivity.getResources().getColor(R.color.text_color_25));
        } else {
            viewHolder.tv_sale_no.setVisibility(View.VISIBLE);
            viewHolder.tv_name_shop.setTextColor(orderSelectionActivity.getResources().getColor(R.color.text_color));
            viewHolder.tv_price_year.setTextColor(orderSelectionActivity.getResources().getColor(R.color.text_color));
            viewHolder.ll_jian.setEnabled(false);
            viewHolder.ll_jia.setEnabled(false);
            viewHolder.tv_counnt.setEnabled(false);
        }
        number = String.valueOf(list.get(position).buyNumber);
        viewHolder.tv_counnt.setText(number);
        // These listeners are recreated on every bind so they capture this call's position and
        // viewHolder. They parse tv_counnt's text rather than reading buyNumber.
        viewHolder.tv_counnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpop(viewHolder.tv_counnt.getText().toString(), position, viewHolder.tv_counnt, viewHolder.tv_price_shop, viewHolder.iv_select_true,viewHolder.ll_stock);
            }
        });
        viewHolder.ll_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = viewHolder.tv_counnt.getText().toString();
                int cont = Integer.parseInt(count);
                cont++;
                upDateshopCartInfo(cont,position,viewHolder.tv_counnt,viewHolder.tv_price_shop,viewHolder.iv_select_true,viewHolder.ll_stock);
            }
        });
        viewHolder.ll_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = viewHolder.tv_counnt.getText().toString();
                int cont = Integer.parseInt(count);
                // The minus button never goes below 1; at 1 it returns without touching the item
                // or calling calculate().
                if (cont == 1) {
                    return;
                }
                cont--;
                upDateshopCartInfo(cont,position,viewHolder.tv_counnt,viewHolder.tv_price_shop,viewHolder.iv_select_true,viewHolder.ll_stock);
            }
        });
        // The over-stock warning is only shown for checked items. If a checked item is within
        // stock, ll_stock is hidden.
        if (list.get(position).isCheck()){
            // Here overTop is set when a checked item's buyNumber exceeds stockAmount, but it is
            // not cleared in the within-stock branch. It is cleared on unchecking or when
            // upDateshopCartInfo recomputes it.
            if (list.get(position).buyNumber > list.get(position).stockAmount){
                viewHolder.ll_stock.setVisibility(View.VISIBLE);
                list.get(position).setOverTop(true);
            } else {
                viewHolder.ll_stock.setVisibility(View.INVISIBLE);
            }
            viewHolder.iv_select_true.setSelected(true);
        }else{
            viewHolder.ll_stock.setVisibility(View.INVISIBLE);
            viewHolder.iv_select_true.setSelected(false);
            list.get(position).setOverTop(false);
        }
        viewHolder.rl_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is blocked only for a saleState of "N" in any letter case, so other
                // non-"Y" values can still be checked even though their stepper is disabled.
                if(!"N".equalsIgnoreCase(list.get(position).saleState)){
                    // The item flags are updated before the icon is toggled, so isSelected() here
                    // reads the state from before the tap. calculate() runs last so it sees the
                    // new isCheck and overTop.
                    if(!viewHolder.iv_select_true.isSelected()){
                        list.get(position).setIsCheck(true);
                        if (list.get(position).buyNumber > list.get(position).stockAmount){
                            viewHolder.ll_stock.setVisibility(View.VISIBLE);
                            list.get(position).setOverTop(true);
                        }
                    }else{
                        list.get(position).setIsCheck(false);
                        viewHolder.ll_stock.setVisibility(View.INVISIBLE);
                        list.get(position).setOverTop(false);
                    }
                    viewHolder.iv_select_true.setSelected(!viewHolder.iv_select_true.isSelected());
                    orderSelectionActivity.calculate();
                }
            }
        });
        return convertView;
    }
    /**
     * Applies a new quantity to the item at pos and refreshes the row views passed in. Any
     * quantity change also selects the item, whatever its earlier state. Callers pass num of 1 or
     * more. There is no upper bound: going past stockAmount only shows ll_stock and sets overTop.
     */
    private void upDateshopCartInfo(int num , int pos, TextView tv, TextView tv_price, ImageView iv_select,LinearLayout ll_stock) {
        list.get(pos).buyNumber = num;

        List<SelectionShopRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto.TieredPriceList> pricelist = list.get(pos).tieredPriceList;
            //判断有阶梯价 价格变化
            if (pricelist != null && pricelist.size() > 1) {
                boolean hasPrice=false;
                // Tiers are scanned from the last down to index 1, taking the first whose minNum
                // is no more than num; index 0 is the fallback. For minNum values 1, 10 and 50
                // with num 12, index 2 fails (12 < 50) and index 1 matches. For num 5, neither
                // matches and tier 0 applies. With one tier or none, the price is left unchanged.
                // The scan relies on tiers ordered by rising minNum.
                for (int i = 1; i < pricelist.size(); i++) {
                    int count_now = Integer.valueOf(pricelist.get(pricelist.size() - i).minNum);
                    if (num >= count_now) {
                        hasPrice=true;
                        tv_price.setText("¥" + Arith.div_two(pricelist.get(pricelist.size() - i).tieredPrice, "100", 2));
                        // The matched tier's price is stored through Double.valueOf, so
                        // discountPrice holds the double's string form, while the fallback below
                        // stores the tier string as it came.
                        list.get(pos).discountPrice = "" + Double.valueOf(pricelist.get(pricelist.size() - i).tieredPrice);
                        break;
                    }
                }
                if(!hasPrice){
                    tv_price.setText("¥" + Arith.div_two(pricelist.get(0).tieredPrice, "100", 2));
                    list.get(pos).discountPrice = pricelist.get(0).tieredPrice;
                }
            }
        tv.setText("" + num);
        list.get(pos).setIsCheck(true);
        iv_select.setSelected(true);
        // overTop is written both ways here, so after any quantity change it reflects the current
        // buyNumber against stockAmount.
        if(num > list.get(pos).stockAmount){
            ll_stock.setVisibility(View.VISIBLE);
            list.get(pos).overTop = true;
        }else{
            ll_stock.setVisibility(View.INVISIBLE);
            list.get(pos).overTop = false;
        }
        orderSelectionActivity.calculate();
    }

    /**
     * Opens a quantity dialog prefilled with cont and showing the item's stock. Its plus and minus
     * change only the text field; nothing touches the item until the confirm button passes the
     * value to upDateshopCartInfo. Cancel only dismisses.
     */
    private void showpop(String cont, final int postion, final TextView tv_cont, final TextView tv_price, final ImageView iv_select, final LinearLayout ll_stock) {

        final Dialog dialog = new Dialog(orderSelectionActivity,R.style.ActionSheetDialogStyle);

        View view = View.inflate(orderSelectionActivity, R.layout.pop_modify_count, null);
        final EditText et_cont = (EditText) view.findViewById(R.id.tv_counnt);
        TextView tv_stoke = (TextView) view.findViewById(R.id.tv_stoke);
        et_cont.setText(cont);
        tv_stoke.setText("库存"+list.get(postion).stockAmount+"件");
        et_cont.setSelection(et_cont.getText().toString().length());
        et_cont.setFocusable(true);
        view.findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String con = et_cont.getText().toString();
                // Blank text or text starting with "0" counts as 0, so plus turns "" or "05" into
                // 1.
                if (TextUtils.isEmpty(con) || con.startsWith("0")) {
                    con = "0";
                }
                int cont = Integer.parseInt(con);
                cont++;
                et_cont.setText("" + cont);
            }
        });
        view.findViewById(R.id.ll_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String con = et_cont.getText().toString();
                // Minus ignores blank or zero-led text and stops at 1, like the row's own minus
                // button.
                if (TextUtils.isEmpty(con) || con.startsWith("0")) {
                    return;
                }
                int cont = Integer.parseInt(con);
                if (cont == 1) {
                    return;
                }
                cont--;
                et_cont.setText("" + cont);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the input is checked, so blank or zero-led text closes
                // it with no change to the item.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                String con = et_cont.getText().toString();
                if (TextUtils.isEmpty(con) || con.startsWith("0")) {
                    return;
                }
                int cont = Integer.parseInt(con);
                upDateshopCartInfo(cont, postion, tv_cont, tv_price, iv_select,ll_stock);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
    private class ViewHolder {
        private ImageView iv_select_true, iv_photo;
        private TextView tv_name_shop, tv_shuxing, tv_price_shop, tv_buy_price, tv_jian, tv_counnt, tv_jia,tv_sale_no,tv_stock,tv_type,tv_price_year;
        private LinearLayout ll_jia, ll_jian,ll_stock;
        private RelativeLayout rl_iv;
    }
}
