/*
 * Fills OrderRowsAdapter's two hooks for sourcing orders in progress: the row code is sourcingNo,
 * and each row's item list is a PlaceorderItem over the order's skus with the sourcing status.
 */
package com.example.perfect_app.sor_adapter;

import android.content.Context;
import android.widget.ListAdapter;

import com.example.perfect_app.adapter.OrderRowsAdapter;
import com.example.perfect_app.bean.SourceListRes;

import java.util.List;

/**
 * 寻源中的寻源单: 每单一行, 下面是它的商品 (PlaceorderItem)
 */
public class InsearchOfResouresAdapter extends OrderRowsAdapter<SourceListRes.RespBody.SourcingOrderDto> {
    private Context context;

    public InsearchOfResouresAdapter(Context context, List<SourceListRes.RespBody.SourcingOrderDto> sourcingList) {
        super(context, sourcingList);
        this.context = context;
    }

    @Override
    protected String code(SourceListRes.RespBody.SourcingOrderDto order) {
        return order.sourcingNo;
    }

    @Override
    protected ListAdapter items(SourceListRes.RespBody.SourcingOrderDto order, int position) {
        // Unlike the finished-orders adapter, the row position is not passed on.
        return new PlaceorderItem(context, order.skus, PlaceorderItem.STATUS_SOURCING);
    }
}
