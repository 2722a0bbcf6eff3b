/*
 * Lists the products already added to a sourcing release. Display data is read from showList,
 * while shopList holds the request entries at the same positions. Each row shows numbered product
 * fields, a delete icon behind a confirm dialog, and a link to view attached files. A delete
 * removes the same index from both lists, refreshes the rows and calls calculate on the hosting
 * ForReleaseActivity, so the context passed in must be that activity. Both lists belong to the
 * caller and must keep the same length and order.
 */
package com.example.perfect_app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.activity.ForReleaseActivity;
import com.example.perfect_app.bean.AddForShop;
import com.example.perfect_app.bean.ForShopReq;
import com.example.perfect_app.horpager.ShowBigPictrue;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布寻源时已添加的商品: 显示 showList, 删除时两个列表一起删
 */
public class AdapterForRelease extends BaseAdapter {
    private Context ctx;
    /**
     * Runs in step with showList: entry i here is the request for the product shown at row i.
     */
    private List<ForShopReq.SourcingShopOrderSku> shopList;
    private List<AddForShop> showList;

    public AdapterForRelease(Context ctx, List<ForShopReq.SourcingShopOrderSku> shopList, List<AddForShop> showList) {
        this.ctx = ctx;
        this.shopList = shopList;
        this.showList = showList;
    }

    @Override
    public int getCount() {
        return showList.size();
    }

    @Override
    public Object getItem(int position) {
        return showList.get(position);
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
            viewHolder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_classify = (TextView) convertView.findViewById(R.id.tv_classify);
            viewHolder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.tv_budget = (TextView) convertView.findViewById(R.id.tv_budget);
            viewHolder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            viewHolder.rl_up = (RelativeLayout) convertView.findViewById(R.id.rl_up);
            viewHolder.tv_see = (TextView) convertView.findViewById(R.id.tv_see);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AddForShop shop = showList.get(position);
        // Numbering is one-based, so row 0 reads as product 1, and rows renumber when the list
        // refreshes after a delete.
        viewHolder.tv_1.setText("商品" + (position + 1) + ":");
        viewHolder.tv_name.setText(shop.name);
        viewHolder.tv_classify.setText(shop.classify);
        viewHolder.tv_spec.setText(shop.specification);
        // Count and unit are joined with no separator, e.g. count 5 and unit "kg" show as "5kg".
        viewHolder.tv_count.setText(shop.count + shop.unit);
        // The money value is prefixed with the yuan sign.
        viewHolder.tv_budget.setText("\u00A5" + shop.money);
        viewHolder.tv_describe.setText(shop.describe);
        viewHolder.iv_delete.setVisibility(View.VISIBLE);
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ctx).setTitle("提示").setMessage("确定要删除么？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both lists lose the index this row was bound with; the
                                // notifyDataSetChanged that follows rebinds the rows, so later
                                // clicks carry the new positions.
                                showList.remove(position);
                                shopList.remove(position);
                                notifyDataSetChanged();
                                ((ForReleaseActivity) ctx).calculate();
                            }
                        })
                        .setNegativeButton("取消", null).show();
            }
        });
        // A null file list and an empty one both hide the view link.
        boolean hasFiles = shop.uploadFileList != null && shop.uploadFileList.size() > 0;
        viewHolder.rl_up.setVisibility(hasFiles ? View.VISIBLE : View.GONE);
        // The label is set on every bind, so a recycled row never shows other text.
        viewHolder.tv_see.setText("查看");
        viewHolder.rl_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image viewer at the first picture. The file list is copied into an
                // ArrayList because putStringArrayListExtra takes only that type.
                Intent intent = new Intent(ctx, ShowBigPictrue.class);
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("list", new ArrayList<String>(shop.uploadFileList));
                ctx.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_1, tv_name, tv_classify, tv_spec, tv_count, tv_budget, tv_describe, tv_see;
        private ImageView iv_delete;
        private RelativeLayout rl_up;
    }
}
