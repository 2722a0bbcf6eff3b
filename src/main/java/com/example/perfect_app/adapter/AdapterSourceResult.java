/*
 * Shows the goods merchants offered in a sourcing result, using the shared goods-row layout.
 */
package com.example.perfect_app.adapter;

import android.content.Context;

import com.example.perfect_app.bean.SourceProgressRes;

import java.util.List;

/**
 * 寻源结果: 商家跟随报价的商品
 */
public class AdapterSourceResult extends GoodsLineAdapter<SourceProgressRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto> {

    public AdapterSourceResult(Context context, List<SourceProgressRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto> list) {
        super(context, list);
    }

    @Override
    String[] fields(SourceProgressRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto goods) {
        // Attribute text is the map's values rendered by toString, in the map's iteration order,
        // e.g. values "red" and "L" show as "[red, L]". A null map leaves the slot empty, and
        // buyNumber becomes text by concatenation.
        return new String[]{goods.defaultImage, goods.skuName,
                goods.buyAttriMap == null ? "" : goods.buyAttriMap.values().toString(), goods.discountPrice, "" + goods.buyNumber};
    }
}
