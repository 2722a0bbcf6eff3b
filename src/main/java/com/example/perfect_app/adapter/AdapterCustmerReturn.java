/*
 * Shows the goods of one order in the after-sales application list, using the shared goods-row
 * layout of GoodsLineAdapter.
 */
package com.example.perfect_app.adapter;

import android.content.Context;

import com.example.perfect_app.bean.AllOrdersRes;

import java.util.List;

/**
 * 售后申请列表里一个订单的商品
 */
public class AdapterCustmerReturn extends GoodsLineAdapter<AllOrdersRes.RespBody.OrderList.OrderItem> {

    public AdapterCustmerReturn(Context context, List<AllOrdersRes.RespBody.OrderList.OrderItem> list) {
        super(context, list);
    }

    @Override
    String[] fields(AllOrdersRes.RespBody.OrderList.OrderItem goods) {
        // Order items have no attribute text here, so the attribute slot is empty; goodsPrice goes
        // in as cents and the base class divides it by 100.
        return new String[]{goods.defaultImage, goods.goodsName, "", goods.goodsPrice, goods.goodsNumber};
    }
}
