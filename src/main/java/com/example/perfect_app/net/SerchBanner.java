package com.example.perfect_app.net;

import java.io.Serializable;

/**
 * Every field is a String, even numeric ones like pageSize and currentPage, so they serialize as
 * JSON strings, for example "2" rather than 2.
 */
public class SerchBanner implements Serializable {

    /**
     * brands : 1
     * pageSize : 2
     * attributes : atr1_pr10
     * keyword : 电
     * sort : 1_1
     * priceMaxYuan : 2500
     * priceMinYuan : 0
     * currentPage : 1
     */

    public String brands;
    public String pageSize;
    public String attributes;
    public String keyword;
    public String sort;
    public String priceMaxYuan;
    public String priceMinYuan;
    public String currentPage;
}
