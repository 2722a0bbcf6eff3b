/*
 * Lists refund or return records, each with its refund id, status and creation time, above a
 * non-scrolling inner list of that record's orders built by InhandAdapter. Each record offers two
 * ways out. The "look" text opens DaishangjiaChuliShouhouActivity, and a tap anywhere in the inner
 * list opens TuihuanHuoActivity. Both carry the record's refundId under the key "jindu".
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.InhandResult;
import com.example.perfect_app.nojiekou.TuihuanHuoActivity;
import com.example.perfect_app.policy.DaishangjiaChuliShouhouActivity;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.List;

public class TuihuanJiluAdapter extends BaseAdapter {
    private Context context;
    private List<InhandResult.RespBody.RefundResp> refundResp;

    public TuihuanJiluAdapter(Context context, List<InhandResult.RespBody.RefundResp> refundResp) {
        this.context = context;
        this.refundResp = refundResp;
    }

    @Override
    public int getCount() {
        return refundResp.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_chulizhong,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_dingdanbianhao = (TextView) convertView.findViewById(R.id.tv_dingdanbianhao);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.tv_goto_look = (TextView) convertView.findViewById(R.id.tv_goto_look);
            // NoScrollListview is used for the nested list, so each outer row grows to show all of
            // the inner orders instead of scrolling inside them.
            viewHolder.lv_inhand_list = (NoScrollListview) convertView.findViewById(R.id.lv_inhand_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new InhandAdapter is built on every bind from this record's refundOrderAppResp. This
        // keeps a recycled row from showing another record's orders.
        InhandAdapter inhandAdapter = new InhandAdapter(context, refundResp.get(position).refundOrderAppResp);
        viewHolder.lv_inhand_list.setAdapter(inhandAdapter);
        viewHolder.tv_dingdanbianhao.setText(refundResp.get(position).refundId);
        viewHolder.tv_status.setText(refundResp.get(position).status);
        // The third text view shows gmtCreate, the record's creation time, even though its id is
        // named for a count.
        viewHolder.tv_count.setText(refundResp.get(position).gmtCreate);
        viewHolder.tv_goto_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DaishangjiaChuliShouhouActivity.class);
                intent.putExtra("jindu",refundResp.get(position).refundId);
                context.startActivity(intent);
            }
        });

        // The inner item position is ignored. Whichever inner order is tapped, the screen opens
        // for the outer record at position, with type "1" added as an extra.
        viewHolder.lv_inhand_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                Intent intent = new Intent(context, TuihuanHuoActivity.class);
                intent.putExtra("jindu",refundResp.get(position).refundId);
                intent.putExtra("type","1");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_dingdanbianhao, tv_status, tv_count, tv_goto_look;
        private NoScrollListview lv_inhand_list;
    }
}
