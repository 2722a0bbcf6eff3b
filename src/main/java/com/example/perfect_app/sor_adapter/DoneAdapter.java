package com.example.perfect_app.sor_adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.SourceListRes;
import com.example.perfect_app.sor_fragment.DoneFragment;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.List;

/**
 * 已结束的寻源单: 每单一行, 下面是它的商品 (DoneItem)
 */
public class DoneAdapter extends BaseAdapter {
    private DoneFragment doneFragment;
    private List<SourceListRes.RespBody.SourcingOrderDto> sourcingList;

    public DoneAdapter(DoneFragment doneFragment, List<SourceListRes.RespBody.SourcingOrderDto> sourcingList) {
        this.doneFragment = doneFragment;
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
            convertView = View.inflate(doneFragment.getActivity(), R.layout.adapter_daixiadan, null);
            convertView.findViewById(R.id.tv_quanbuxiadan).setVisibility(View.GONE);
        }
        SourceListRes.RespBody.SourcingOrderDto dto = sourcingList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_code)).setText(dto.sourcingNo);
        ((NoScrollListview) convertView.findViewById(R.id.lv_listview)).setAdapter(new DoneItem(doneFragment, dto.skus, position));
        return convertView;
    }
}
