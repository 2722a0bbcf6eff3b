/*
 * Serializable refund request that, like OrderAppReqAdapter, pre-fills orderApp with a given
 * number of blank OrderAppReq items. These sit next to contact, reason, amount and file-URL
 * fields.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请退货退款 请求bean
 */
public class ShenqingTuihuanHuoReq implements Serializable {

    public String tid;//  订单编号
    public String token;
    public String guid;
    public List<OrderAppReq> orderApp;   // 退货信息
    public String refundBuyerName; // 退款人
    public String refundBuyerPhone; // 联系电话
    public String refundReasonCd; // 退货原因
    public String refundRemark; // 退款说明
    public String hasInvoice; // 发票状态
    public String applyShippingAmount; // 关联支付共享流水id，申请退运费时有值，申请退商品值为null
    /**
     * goodsNumber, goodsAmount and ladderMoneySum are boxed Longs and stay null until set.
     */
    public Long goodsNumber; // 退货数量
    public String refFileUrl; // 退货凭证
    public Long goodsAmount; // 商品金额
    public Long ladderMoneySum; // 阶梯满赠金额
    public String refFileUrl2;
    public String refFileUrl3;
    public String refFileUrl4;
    public String refFileUrl5;

    /**
     * A count of 0 gives an empty list, and a negative count throws IllegalArgumentException. The
     * list is not final, so callers may replace it.
     */
    public ShenqingTuihuanHuoReq(int contain) {
        orderApp = new ArrayList<OrderAppReq>(contain);
        for (int i = 0; i < contain; i++) {
            orderApp.add(new OrderAppReq());
        }
    }
}
