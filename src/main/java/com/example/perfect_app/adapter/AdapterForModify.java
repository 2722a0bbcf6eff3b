/*
 * Shows sourcing items on the release and modify screens, each row with its name, category,
 * specification, quantity, budget and description plus a delete icon. Deleting asks for
 * confirmation first. It then removes the item from the list passed to the constructor, which is
 * the host's own list object, and refreshes the rows. Finally it asks the hosting activity, if it
 * is ForReleaseActivity or ForModifyDetailActivity, to recalculate.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.activity.ForModifyDetailActivity;
import com.example.perfect_app.activity.ForReleaseActivity;
import com.example.perfect_app.bean.ForShopReq;
import com.example.perfect_app.util.Arith;

import java.util.List;

public class AdapterForModify extends BaseAdapter {
    private Activity ctx;
    private List<ForShopReq.SourcingShopOrderSku> upLoadList;

    public AdapterForModify(Activity ctx, List<ForShopReq.SourcingShopOrderSku> upLoadList) {
        this.ctx = ctx;
        this.upLoadList = upLoadList;
    }

    @Override
    public int getCount() {
        return upLoadList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the item itself, so callers can read it straight from the adapter.
        return upLoadList.get(position);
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
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ForShopReq.SourcingShopOrderSku addShop = upLoadList.get(position);
        viewHolder.tv_name.setText(addShop.skuName);
        viewHolder.tv_classify.setText(addShop.managementCategoryName);
        viewHolder.tv_spec.setText(addShop.specification);
        // Number and unit are joined directly, e.g. 3 and "kg" give "3kg".
        viewHolder.tv_count.setText(addShop.sourcingShopNumber + addShop.priceUnitName);
        // Budget is in hundredths: "2500" shows as ¥25.00.
        viewHolder.tv_budget.setText("\u00A5" + Arith.div_two(addShop.sourcingShopBudget, "100", 2));
        viewHolder.tv_describe.setText(addShop.describe);

        // Re-set on every bind so a recycled row deletes the item it now shows, not the one it
        // showed before.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alert = new AlertDialog.Builder(ctx)
                        .setTitle("提示")
                        .setMessage("确定要删除么？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal must come before notifyDataSetChanged so the refreshed
                                // rows and their newly captured positions match the shortened
                                // list. Because the list is the host's own, the host sees the
                                // removal too.
                                upLoadList.remove(position);
                                notifyDataSetChanged();
                                dialog.dismiss();
                                // calculate runs after the removal so totals reflect the remaining
                                // items. A host that is neither class gets no recalculation.
                                if (ctx.getClass().isAssignableFrom(ForReleaseActivity.class)) {
                                    ForReleaseActivity forReleaseActivity = (ForReleaseActivity) ctx;
                                    forReleaseActivity.calculate();
                                } else if (ctx.getClass().isAssignableFrom(ForModifyDetailActivity.class)) {
                                    ForModifyDetailActivity forModifyDetailActivity = (ForModifyDetailActivity) ctx;
                                    forModifyDetailActivity.calculate();
                                }
                            }
                        })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling only closes the dialog and leaves the list
                                        // untouched.
                                        dialog.cancel();
                                    }
                                }).create();
                alert.show();
            }
        });

        return convertView;
    }


    private class ViewHolder {
        private TextView tv_name, tv_classify, tv_spec, tv_count, tv_budget, tv_describe;
        private ImageView iv_delete;
    }
}
