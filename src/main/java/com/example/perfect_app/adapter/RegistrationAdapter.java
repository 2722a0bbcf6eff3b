package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.ForRegistrationBean;
import com.example.perfect_app.item.RegistrationItem;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.List;

/**
 * 已报名: 每个寻源单一行, 下面是报过名的商品 (RegistrationItem)
 */
public class RegistrationAdapter extends BaseAdapter {
    private Context context;
    private List<ForRegistrationBean.RespBody.SourcingOrderDto> sourcingList;

    public RegistrationAdapter(Context context, List<ForRegistrationBean.RespBody.SourcingOrderDto> sourcingList) {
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_daixiadan, null);
            convertView.findViewById(R.id.tv_quanbuxiadan).setVisibility(View.GONE);
        }
        ForRegistrationBean.RespBody.SourcingOrderDto dto = sourcingList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_code)).setText("寻源单号: " + dto.sourcingNo);
        NoScrollListview lv_listview = (NoScrollListview) convertView.findViewById(R.id.lv_listview);
        if (dto.skus != null) {
            lv_listview.setAdapter(new RegistrationItem(context, dto.skus));
        }
        return convertView;
    }
}
