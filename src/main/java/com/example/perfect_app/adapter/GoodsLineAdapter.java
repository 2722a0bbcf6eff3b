/*
 * Base for goods-row lists. A subclass turns each item into five strings, and this class binds
 * them to the item_goods_line layout. Slot 0 is the image path, appended to the image base URL; 1
 * is the name; 2 is the attribute text; 3 is the price in cents, shown with the yuan sign after
 * dividing by 100; 4 is the count, shown after an "x".
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.util.Arith;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品行: 图片、名称、属性、价格 (分) 和数量; 子类决定从哪些字段取
 */
abstract class GoodsLineAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;

    /**
     * Package-private, so only adapters in this package can extend it.
     */
    GoodsLineAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /** 依次为图片、名称、属性、价格(分)、数量 */
    abstract String[] fields(T goods);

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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_line, null);
        }
        // fields is called on every bind and must return at least five entries. For example, a
        // price of "2550" shows as 25.50 after the yuan sign, and a count of "3" shows as "x3".
        String[] fields = fields(list.get(position));
        ImageLoader.getInstance().displayImage("http://shop.example/img1/" + fields[0],
                (ImageView) convertView.findViewById(R.id.iv_pic));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(fields[1]);
        ((TextView) convertView.findViewById(R.id.tv_attr)).setText(fields[2]);
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("\u00A5" + Arith.div_two(fields[3], "100", 2));
        ((TextView) convertView.findViewById(R.id.tv_count)).setText("x" + fields[4]);
        return convertView;
    }
}
