/*
 * Lists sourcing orders that have registrations. Each row is headed with the sourcing number and
 * lists the registered SKUs through RegistrationItem.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.widget.ListAdapter;

import com.example.perfect_app.bean.ForRegistrationBean;
import com.example.perfect_app.item.RegistrationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 已报名: 每个寻源单一行, 下面是报过名的商品 (RegistrationItem)
 */
public class RegistrationAdapter extends OrderRowsAdapter<ForRegistrationBean.RespBody.SourcingOrderDto> {
    /**
     * A second copy of the context, since the one in the base class is private and items needs it.
     */
    private Context context;

    public RegistrationAdapter(Context context, List<ForRegistrationBean.RespBody.SourcingOrderDto> sourcingList) {
        super(context, sourcingList);
        this.context = context;
    }

    @Override
    protected String code(ForRegistrationBean.RespBody.SourcingOrderDto order) {
        return "寻源单号: " + order.sourcingNo;
    }

    @Override
    protected ListAdapter items(ForRegistrationBean.RespBody.SourcingOrderDto order, int position) {
        // Null skus become an empty list, so the nested list shows no rows instead of getting a
        // null list.
        return new RegistrationItem(context, order.skus == null
                ? new ArrayList<ForRegistrationBean.RespBody.SourcingOrderDto.SourcingOrderSku>() : order.skus);
    }
}
