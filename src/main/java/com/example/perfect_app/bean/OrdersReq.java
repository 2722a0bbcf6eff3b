/*
 * Serializable query for orders: filter strings for status, evaluation, payment state and mall
 * type, plus paging values.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class OrdersReq implements Serializable {
    public String token;
    public String guid;
    public String creditRateStatus; // 是否评价
    public String status;  // 订单状态,（10-待付款,12-待确认,20-待配货,24-备货中,44-已发货,75-待提货,65-已完成,30-已取消,34-申请取消）
    public String payStatus; // 是否已线下支付
    public String mallType;  // 商城类型,社区0  商中1
    /**
     * Both are ints, so an unset page or page size reads as 0.
     */
    public int pageNo;  // 当前页
    public int onePageCount; // 每页多少条
}
