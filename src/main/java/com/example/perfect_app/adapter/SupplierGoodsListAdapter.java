/*
 * Lists a supplier's signed-up SKUs with a selectable check mark per row, plus image, name,
 * cleaned specification text, stock and price. The selection state lives in each SignUpSkuDto's
 * isCheck flag, not in the views. Tapping a check mark writes isCheck back into the shared list,
 * so the owner of that list can read which SKUs are chosen after the user is done.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.SignUpDetailResponse;
import com.example.perfect_app.util.Arith;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupplierGoodsListAdapter extends BaseAdapter {
    private Context context;
    private List<SignUpDetailResponse.RespBody.SignUpSkuDto> signUpSkuDtos;

    public SupplierGoodsListAdapter(Context context, List<SignUpDetailResponse.RespBody.SignUpSkuDto> signUpSkuDtos) {
        this.context = context;
        this.signUpSkuDtos = signUpSkuDtos;
    }

    @Override
    public int getCount() {
        return signUpSkuDtos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always 0, so callers must go to the list
        // passed in the constructor for row data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_supplier, null);
            viewHolder = new ViewHolder();
            viewHolder.rl_liulan_goods = (RelativeLayout) convertView.findViewById(R.id.rl_liulan_goods);
            viewHolder.ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
            viewHolder.iv_select_liulan = (ImageView) convertView.findViewById(R.id.iv_select_liulan);
            viewHolder.iv_photo_liulan = (ImageView) convertView.findViewById(R.id.iv_photo_liulan);
            viewHolder.tv_sale_no = (TextView) convertView.findViewById(R.id.tv_sale_no);
            viewHolder.tv_name_liulan = (TextView) convertView.findViewById(R.id.tv_name_liulan);
            viewHolder.tv_shuxing_liulan = (TextView) convertView.findViewById(R.id.tv_shuxing_liulan);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_price_goods = (TextView) convertView.findViewById(R.id.tv_price_goods);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A final copy of the holder is needed because the anonymous click listener below can only
        // capture final locals.
        final ViewHolder finalViewHolder = viewHolder;
        // The check mark is restored from isCheck on every bind. Recycled rows would otherwise
        // keep the selected state of whichever SKU they showed before.
        if (signUpSkuDtos.get(position).isCheck) {
            viewHolder.iv_select_liulan.setSelected(true);
        }else {
            viewHolder.iv_select_liulan.setSelected(false);
        }

        viewHolder.iv_select_liulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap flips the view's own selected state first, then mirrors the new state
                // into isCheck. The model and the check mark therefore stay equal: a row shown
                // unchecked becomes checked and isCheck becomes true, and a second tap clears
                // both.
                finalViewHolder.iv_select_liulan.setSelected(!finalViewHolder.iv_select_liulan.isSelected());
                if (finalViewHolder.iv_select_liulan.isSelected()) {
                    signUpSkuDtos.get(position).isCheck = true;
                }else {
                    signUpSkuDtos.get(position).isCheck = false;
                }
            }
        });

        ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + signUpSkuDtos.get(position).image,viewHolder.iv_photo_liulan);
        viewHolder.tv_name_liulan.setText(signUpSkuDtos.get(position).skuName);
        viewHolder.tv_shuxing_liulan.setText(signUpSkuDtos.get(position).specification);
        // The stock label is "库存" (stock) followed by stockNum and stockUnitName with no
        // separator. For example, 20 and a unit of 件 gives 库存20件.
        viewHolder.tv_price.setText("库存" + signUpSkuDtos.get(position).stockNum + signUpSkuDtos.get(position).stockUnitName);
        // The price goes through Arith.div_two with divisor "100" and scale 2, and the result is
        // prefixed with "¥ ".
        String price = Arith.div_two(signUpSkuDtos.get(position).price + "", "100", 2);
        viewHolder.tv_price_goods.setText("¥ " + price);

        // This branch overwrites the raw specification set a few lines above. A non-empty
        // specification is stripped of every character in the ASCII and full-width punctuation
        // class and then trimmed. Null or empty input shows as an empty string.
        if (!TextUtils.isEmpty(signUpSkuDtos.get(position).specification)){
            String regEx = "[`~!@#$%^&*()+=|{}';',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；”“’。，、？\"]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(signUpSkuDtos.get(position).specification);
            viewHolder.tv_shuxing_liulan.setText(m.replaceAll("").trim() + "");
        }else {
            viewHolder.tv_shuxing_liulan.setText("");
        }
        return convertView;
    }

    private class ViewHolder{
        private RelativeLayout rl_liulan_goods;
        private LinearLayout ll_left;
        private ImageView iv_select_liulan,iv_photo_liulan;
        private TextView tv_sale_no,tv_name_liulan,tv_shuxing_liulan,tv_price,tv_price_goods;
    }
}
