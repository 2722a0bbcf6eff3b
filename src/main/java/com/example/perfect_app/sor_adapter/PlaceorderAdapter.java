/*
 * Shows sourcing orders waiting to be placed, one row per order with its sourcing number and its
 * SKUs in a nested NoScrollListview fed by a new PlaceorderItem. Each bind also collects every SKU
 * id and decides whether the place-all button is shown; pressing it opens OrderSelectionActivity
 * with the order id and those ids.
 */
package com.example.perfect_app.sor_adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.activity.OrderSelectionActivity;
import com.example.perfect_app.bean.SourceListRes;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

public class PlaceorderAdapter extends BaseAdapter {
    private Context context;
    private List<SourceListRes.RespBody.SourcingOrderDto> sourcingList = null;

    public PlaceorderAdapter(Context context, List<SourceListRes.RespBody.SourcingOrderDto> sourcingList) {
        this.context = context;
        this.sourcingList = sourcingList;

    }

    @Override
    public int getCount() {
        return sourcingList.size();
    }

    @Override
    public Object getItem(int position) {
        return sourcingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_daixiadan, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_quanbuxiadan = (TextView) convertView.findViewById(R.id.tv_quanbuxiadan);
            viewHolder.lv_listview = (NoScrollListview) convertView.findViewById(R.id.lv_listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SourceListRes.RespBody.SourcingOrderDto sourcingOrderDto = sourcingList.get(position);
        viewHolder.tv_code.setText(sourcingOrderDto.sourcingNo);
        boolean isjicai = false;
        final ArrayList<String> ids=new ArrayList<String>();
        // One pass gathers all SKU ids and sets isjicai if any SKU's isJicai equals "1", ignoring
        // case; for example flags "0","1","0" give true and the button is hidden.
        for (int i = 0; i < sourcingOrderDto.skus.size(); i++) {
            if (sourcingOrderDto.skus.get(i).isJicai.equalsIgnoreCase("1")) {
                isjicai = true;
            }
            ids.add(sourcingOrderDto.skus.get(i).id);
        }
        // Visibility is set in both branches because a recycled row may carry the previous order's
        // state.
        if (isjicai == true) {
            viewHolder.tv_quanbuxiadan.setVisibility(View.GONE);
        } else {
            viewHolder.tv_quanbuxiadan.setVisibility(View.VISIBLE);
        }
        // A fresh nested adapter per bind, so the inner list always shows this order's SKUs.
        PlaceorderItem placeorderItem = new PlaceorderItem(context, sourcingOrderDto.skus);
        viewHolder.lv_listview.setAdapter(placeorderItem);
        viewHolder.tv_quanbuxiadan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, OrderSelectionActivity.class);
                // ids holds every SKU id of this order in list order and is final so this listener
                // can capture it.
                i.putExtra("sourcingOrderId",sourcingOrderDto.id );
                i.putStringArrayListExtra("sourcingOrderSkuIds",ids);
                context.startActivity(i);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_code;
        private TextView tv_time;
        private TextView tv_quanbuxiadan;
        private NoScrollListview lv_listview;
    }
}
