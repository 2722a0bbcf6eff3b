package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.SourceProgressRes;
import com.example.perfect_app.util.Arith;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 寻源结果: 商家跟随报价的商品
 */
public class AdapterSourceResult extends BaseAdapter {
    private Context context;
    private List<SourceProgressRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto> list;

    public AdapterSourceResult(Context context, List<SourceProgressRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_line, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_attr = (TextView) convertView.findViewById(R.id.tv_attr);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SourceProgressRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto goods = list.get(position);
        ImageLoader.getInstance().displayImage("http://shop.example/img1/" + goods.defaultImage, viewHolder.iv_pic);
        viewHolder.tv_name.setText(goods.skuName);
        viewHolder.tv_attr.setText(goods.buyAttriMap == null ? "" : goods.buyAttriMap.values().toString());
        viewHolder.tv_price.setText("\u00A5" + Arith.div_two(goods.discountPrice, "100", 2));
        viewHolder.tv_count.setText("x" + goods.buyNumber);
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_pic;
        private TextView tv_name, tv_attr, tv_price, tv_count;
    }
}
