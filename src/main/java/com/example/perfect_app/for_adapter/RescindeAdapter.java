/*
 * Lists sourcing orders that can only be viewed. Each row shows the order number, the creation
 * date, a fixed status label from the constructor, and the order's goods in a nested
 * CheckPendingItem list. Tapping the row or any of its goods opens ForDetailActivity with the
 * order's formId.
 */
package com.example.perfect_app.for_adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.activity.ForDetailActivity;
import com.example.perfect_app.bean.FortheSingleBody;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.List;

/**
 * 已驳回、已撤销的寻源单: 只能查看详情
 */
public class RescindeAdapter extends BaseAdapter {
    private Activity context;
    private List<FortheSingleBody.RespBody.QuerySourcingEntry> entries;
    /**
     * The same label is shown on every row; the caller chooses it for the page this adapter
     * serves.
     */
    private String statusText;

    public RescindeAdapter(Activity context, List<FortheSingleBody.RespBody.QuerySourcingEntry> entries, String statusText) {
        this.context = context;
        this.entries = entries;
        this.statusText = statusText;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_check_pending, null);
            // tv_rapari and tv_back are hidden on first inflate only; recycled rows keep them
            // hidden.
            convertView.findViewById(R.id.tv_rapari).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_back).setVisibility(View.GONE);
        }
        // Final so the click listeners below capture this row's entry. A null gmtCreate shows an
        // empty date; any other value is formatted as yyyy-MM-dd.
        final FortheSingleBody.RespBody.QuerySourcingEntry entry = entries.get(position);
        ((TextView) convertView.findViewById(R.id.tv_code)).setText(entry.sourcingNo);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(
                entry.gmtCreate == null ? "" : DateFormat.format("yyyy-MM-dd", entry.gmtCreate));
        ((TextView) convertView.findViewById(R.id.tv_look)).setText(statusText);
        NoScrollListview lv_listview = (NoScrollListview) convertView.findViewById(R.id.lv_listview);
        // Setting null on a recycled row clears the nested list, which would otherwise still show
        // the previous order's goods.
        if (entry.skus != null) {
            lv_listview.setAdapter(new CheckPendingItem(context, entry.skus));
        } else {
            lv_listview.setAdapter(null);
        }
        // Built on every bind, so a tap opens the entry now in this row, not the one the row was
        // first inflated for.
        final View.OnClickListener openDetail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ForDetailActivity.class);
                i.putExtra("formId", entry.formId);
                context.startActivity(i);
            }
        };
        convertView.setOnClickListener(openDetail);
        // The nested list takes its own item taps, so they are routed to the same detail action as
        // the row.
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                openDetail.onClick(view);
            }
        });
        return convertView;
    }
}
