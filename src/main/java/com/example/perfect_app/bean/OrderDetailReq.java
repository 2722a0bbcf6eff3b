/*
 * Serializable request with three public strings, all null until assigned.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 订单详情请求
 */
public class OrderDetailReq implements Serializable {
    public String tid; // 订单ID
    public String token;
    public String guid;
}
