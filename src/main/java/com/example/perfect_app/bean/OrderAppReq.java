/*
 * Serializable line-item holder whose int fields default to 0, and checkedBoolean to false, when
 * not assigned.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class OrderAppReq implements Serializable {

    public String orderId;  //订单ID【必传】
    public String linkSkuId; //购买SKU【必传】
    public int buyNumber; //购买数量【必传】
    public int price; //成交价【选传】
    public boolean checkedBoolean;//是否勾选过订单商品【选传】
    public int refundNumber;  //退货数量【必传】
}
