/*
 * Binds a list of sourcing-order SKU records to rows of the adapter_for_shop layout as a read-only
 * detail list. getView reuses recycled rows through a tag-held ViewHolder. It fills name,
 * category, spec, quantity with unit, budget and description from the record at that position, and
 * hides the delete icon. A row's attachment area appears only when the record's uploadFile string
 * is non-empty, and tapping it opens ShowBigPictrue with the comma-split file list. Positions
 * index straight into the list passed to the constructor, which must be non-null.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.SourceGoodsDetailRes;
import com.example.perfect_app.horpager.ShowBigPictrue;
import com.example.perfect_app.util.Arith;

import java.util.ArrayList;
import java.util.List;

public class AdapterForSourceGoodsDetail extends BaseAdapter {

    private Activity ctx;
    /**
     * Held by reference as passed in; getCount and getView read it live, so the caller's later
     * changes show after notifyDataSetChanged.
     */
    private List<SourceGoodsDetailRes.RespBody.SourcingOrderSku> shops;

    public AdapterForSourceGoodsDetail(Activity ctx, List<SourceGoodsDetailRes.RespBody.SourcingOrderSku> shops) {
        this.ctx = ctx;
        this.shops = shops;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // findViewById runs only when a new row is inflated; a recycled row brings its holder back
        // through the view tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.adapter_for_shop, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_classify = (TextView) convertView.findViewById(R.id.tv_classify);
            viewHolder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.tv_budget = (TextView) convertView.findViewById(R.id.tv_budget);
            viewHolder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            viewHolder.rl_up = (RelativeLayout) convertView.findViewById(R.id.rl_up);
            viewHolder.tv_see = (TextView) convertView.findViewById(R.id.tv_see);
            viewHolder.iv_up = (ImageView) convertView.findViewById(R.id.iv_up);
            viewHolder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // These settings are identical for every row but are reapplied on each bind, turning the
        // shared row layout into a view-only row with its delete button hidden.
        viewHolder.tv_1.setText("商品:");
        viewHolder.tv_1.setTextColor(ctx.getResources().getColor(R.color.colour_666));
        viewHolder.iv_up.setImageResource(R.mipmap.btn_pic_check);
        viewHolder.iv_delete.setVisibility(View.GONE);
        viewHolder.tv_see.setText("查看");
        SourceGoodsDetailRes.RespBody.SourcingOrderSku addShop = shops.get(position);
        viewHolder.tv_name.setText(addShop.skuName);
        viewHolder.tv_classify.setText(addShop.managementCategoryName);
        viewHolder.tv_spec.setText(addShop.specification);
        // Quantity and unit are joined with no separator, e.g. sourcingNumber "20" and
        // priceUnitName "kg" render as "20kg".
        viewHolder.tv_count.setText(addShop.sourcingNumber + addShop.priceUnitName);
        // The budget goes to Arith.div_two with divisor "100" and scale 2, and the result is
        // prefixed with the yen sign.
        viewHolder.tv_budget.setText("¥" + Arith.div_two(addShop.sourcingBudget, "100", 2));
        viewHolder.tv_describe.setText(addShop.describe);

        // Visibility is set in both branches because a recycled row may still carry the state of
        // the record it showed before.
        if (!TextUtils.isEmpty(shops.get(position).uploadFile)) {
            viewHolder.rl_up.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rl_up.setVisibility(View.GONE);
        }

        // A fresh listener is attached on every bind; it captures the final position and reads
        // shops.get(position) only when clicked.
        viewHolder.rl_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, ShowBigPictrue.class);
                // The viewer always opens at the first image, however many files the record has.
                intent.putExtra("position", 0);
                ArrayList<String> lists = new ArrayList<>();
                // uploadFile holds comma-separated entries passed on untouched, e.g. "a.jpg,b.jpg"
                // yields two; String.split drops trailing empty strings, so "a.jpg," yields one.
                String[] images = shops.get(position).uploadFile.split(",");
                for (int i = 0; i < images.length; i++) {

                    lists.add(images[i]);
                }
                intent.putStringArrayListExtra("list", lists);
                ctx.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_classify;
        private TextView tv_spec;
        private TextView tv_count;
        private TextView tv_budget;
        private TextView tv_describe;
        private ImageView iv_delete;
        private RelativeLayout rl_up;
        private TextView tv_see;
        private ImageView iv_up;
        private TextView tv_1;
    }
}
