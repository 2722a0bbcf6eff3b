/*
 * Reuses the parent fragment's paging and refresh, and changes only two things: the status value
 * sent when listing orders ("wait_trade"), and the adapter that binds each loaded sourcing order.
 */
package com.example.perfect_app.sor_fragment;

import android.widget.BaseAdapter;

import com.example.perfect_app.bean.SourceListRes;
import com.example.perfect_app.sor_adapter.PlaceorderAdapter;

import java.util.List;

/**
 * 待下单: 寻源已结束、等待下单的寻源单, 与寻源中一页的分页和刷新相同
 */
public class PlaceorderFragment extends InsearchOfResourcesFragment {

    @Override
    protected String status() {
        return "wait_trade";
    }

    @Override
    protected BaseAdapter createAdapter(List<SourceListRes.RespBody.SourcingOrderDto> sourcingList) {
        return new PlaceorderAdapter(getActivity(), sourcingList);
    }
}
