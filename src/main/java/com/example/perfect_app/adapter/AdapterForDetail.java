/*
 * Shows a read-only list of sourcing items, reusing the adapter_for_shop row layout that
 * AdapterForModify uses for editing. Each bind hides the delete icon, sets a fixed label, colour,
 * icon and "查看" text, and fills the item's name, category, specification, quantity with unit,
 * budget in hundredths and description. When an item has uploaded files, its upload area is shown
 * and a tap opens ShowBigPictrue with those file names, starting at the first.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.ForShopReq;
import com.example.perfect_app.horpager.ShowBigPictrue;
import com.example.perfect_app.util.Arith;

import java.util.ArrayList;
import java.util.List;

public class AdapterForDetail extends BaseAdapter {
    private Activity ctx;
    private List<ForShopReq.SourcingShopOrderSku> shops;

    public AdapterForDetail(Activity ctx, List<ForShopReq.SourcingShopOrderSku> shops) {
        this.ctx = ctx;
        this.shops = shops;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the confirmation adapters, this returns the item itself.
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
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
        // These settings are the same for every row and override the shared layout's defaults,
        // turning the editable row into a view-only one.
        viewHolder.tv_1.setText("商品:");
        viewHolder.tv_1.setTextColor(ctx.getResources().getColor(R.color.colour_666));
        viewHolder.iv_up.setImageResource(R.mipmap.btn_pic_check);
        viewHolder.iv_delete.setVisibility(View.GONE);
        viewHolder.tv_see.setText("查看");
        ForShopReq.SourcingShopOrderSku addShop = shops.get(position);
        viewHolder.tv_name.setText(addShop.skuName);
        viewHolder.tv_classify.setText(addShop.managementCategoryName);
        viewHolder.tv_spec.setText(addShop.specification);
        // Number and unit are joined with no separator, so 5 and "kg" give "5kg".
        viewHolder.tv_count.setText(addShop.sourcingShopNumber + addShop.priceUnitName);
        // With no budget the text is cleared, so a recycled row does not show the previous
        // row's budget.
        if (addShop.sourcingShopBudget != null)
            viewHolder.tv_budget.setText("\u00A5" + Arith.div_two(addShop.sourcingShopBudget, "100", 2));
        else
            viewHolder.tv_budget.setText("");
        viewHolder.tv_describe.setText(addShop.describe);

        // The area shows only for a non-empty file list. A hidden view takes no taps, so the
        // listener below runs only for rows that have files.
        if (shops.get(position).uploadFileList != null && shops.get(position).uploadFileList.size() > 0) {
            viewHolder.rl_up.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rl_up.setVisibility(View.GONE);
        }

        // Re-assigned on every bind so the captured final position matches the item now shown in
        // this recycled row.
        viewHolder.rl_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ctx, ShowBigPictrue.class);
                // The viewer is told to open at index 0, the first file. The names are copied into
                // a new ArrayList because putStringArrayListExtra takes only an ArrayList.
                intent.putExtra("position", 0);
                ArrayList<String> lists = new ArrayList<String>();
                for (int i = 0; i < shops.get(position).uploadFileList.size(); i++) {
                    lists.add(shops.get(position).uploadFileList.get(i));
                }
                intent.putStringArrayListExtra("list", lists);
                ctx.startActivity(intent);
            }
        });

        return convertView;
    }


    private class ViewHolder {
        private TextView tv_name, tv_classify, tv_spec, tv_count, tv_budget, tv_describe, tv_see, tv_1;
        private ImageView iv_delete, iv_up;
        private RelativeLayout rl_up;
    }
}
