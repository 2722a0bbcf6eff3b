/*
 * Draws a vertical timeline of sourcing plan steps, one row per plan. The first row gets a larger
 * double-ring marker, and later rows a smaller plain one. The connector line is hidden on the last
 * row, and each row shows the plan's matter, its date and, when present, its detail. Every visual
 * choice is made again on each bind, because rows are recycled.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.ForShopDetailRes;
import com.example.perfect_app.util.DensityUtil;

import java.util.List;

public class AdapterForProgress extends BaseAdapter {
    private Activity ctx;
    private List<ForShopDetailRes.RespBody.SourcingPlan> planList;

    public AdapterForProgress(Activity ctx, List<ForShopDetailRes.RespBody.SourcingPlan> planList) {
        this.ctx = ctx;
        this.planList = planList;
    }

    @Override
    public int getCount() {
        return planList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the plan itself rather than the position.
        return planList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.adapter_progress_for, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_cir = (ImageView) convertView.findViewById(R.id.iv_cir);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            viewHolder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The cast requires the marker's parent in adapter_progress_for to be a LinearLayout. Both
        // branches set size and image, so a recycled first row does not keep its large marker
        // further down.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.iv_cir.getLayoutParams();
        if (position == 0) {
            // The first row's marker uses 15 against 8 for the others, making the current step
            // stand out.
            params.height = DensityUtil.dip2px(ctx, 15);
            params.width = DensityUtil.dip2px(ctx, 15);
            viewHolder.iv_cir.setLayoutParams(params);
            viewHolder.iv_cir.setImageResource(R.mipmap.round_double);
        } else {
            params.height = DensityUtil.dip2px(ctx, 8);
            params.width = DensityUtil.dip2px(ctx, 8);
            viewHolder.iv_cir.setLayoutParams(params);
            viewHolder.iv_cir.setImageResource(R.mipmap.round_order);
        }

        // With three plans only position 2 loses its line. With one plan, that single row is both
        // first and last.
        if (position == planList.size() - 1) {
            viewHolder.tv_line.setVisibility(View.GONE);
        } else {
            viewHolder.tv_line.setVisibility(View.VISIBLE);
        }

        ForShopDetailRes.RespBody.SourcingPlan plan = planList.get(position);
        viewHolder.tv_content.setText(plan.planMatter);
        viewHolder.tv_time.setText(plan.planDate);
        // TextUtils.isEmpty covers null too, so a missing or empty detail hides the line instead
        // of leaving a blank gap.
        if (TextUtils.isEmpty(plan.planDetail)) {
            viewHolder.tv_detail.setVisibility(View.GONE);
        } else {
            viewHolder.tv_detail.setVisibility(View.VISIBLE);
            viewHolder.tv_detail.setText(plan.planDetail);
        }



        return convertView;
    }


    private class ViewHolder {
        private TextView tv_content, tv_time, tv_detail, tv_line;
        private ImageView iv_cir;
    }

}
