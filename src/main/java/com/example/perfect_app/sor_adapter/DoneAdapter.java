/*
 * Fills OrderRowsAdapter's two hooks for finished sourcing orders: the row code is sourcingNo, and
 * each row's item list is a DoneItem built from the order's skus, the owning fragment and the row
 * position.
 */
package com.example.perfect_app.sor_adapter;

import android.widget.ListAdapter;

import com.example.perfect_app.adapter.OrderRowsAdapter;
import com.example.perfect_app.bean.SourceListRes;
import com.example.perfect_app.sor_fragment.DoneFragment;

import java.util.List;

/**
 * 已结束的寻源单: 每单一行, 下面是它的商品 (DoneItem)
 */
public class DoneAdapter extends OrderRowsAdapter<SourceListRes.RespBody.SourcingOrderDto> {
    private DoneFragment doneFragment;

    public DoneAdapter(DoneFragment doneFragment, List<SourceListRes.RespBody.SourcingOrderDto> sourcingList) {
        // The fragment must already be attached, since getActivity is read here for the base
        // adapter's context.
        super(doneFragment.getActivity(), sourcingList);
        this.doneFragment = doneFragment;
    }

    @Override
    protected String code(SourceListRes.RespBody.SourcingOrderDto order) {
        return order.sourcingNo;
    }

    @Override
    protected ListAdapter items(SourceListRes.RespBody.SourcingOrderDto order, int position) {
        return new DoneItem(doneFragment, order.skus, position);
    }
}
