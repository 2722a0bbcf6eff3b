/*
 * Serializable request of token, guid and an int page number that defaults to 0.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 积分流水请求
 */
public class PointsWaterReq implements Serializable {
    public String token;
    public String guid;
    public int pageNo; // 翻页的话，传
}
