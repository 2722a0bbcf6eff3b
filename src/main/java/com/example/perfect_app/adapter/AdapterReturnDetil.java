/*
 * Shows the goods of a return or exchange detail with the shared goods-row layout.
 */
package com.example.perfect_app.adapter;

import android.content.Context;

import com.example.perfect_app.bean.ReturnDetilResult;

import java.util.List;

/**
 * 退换货详情里的商品
 */
public class AdapterReturnDetil extends GoodsLineAdapter<ReturnDetilResult.RespBody.RefundOrderDetailResp> {

    public AdapterReturnDetil(Context context, List<ReturnDetilResult.RespBody.RefundOrderDetailResp> list) {
        super(context, list);
    }

    @Override
    String[] fields(ReturnDetilResult.RespBody.RefundOrderDetailResp goods) {
        // Follows GoodsLineAdapter's slot order, and the count slot shows the refunded quantity
        // rather than the quantity bought.
        return new String[]{goods.imgUrl, goods.skuName, goods.buyAttr, goods.price, goods.refundNumber};
    }
}
