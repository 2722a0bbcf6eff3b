package com.example.perfect_app.bean;

import java.io.Serializable;

public class SearchGoodsReq implements Serializable {

    /**
     * All filters are strings, including the page numbers and the prices in yuan.
     */
    public String keyword;                      // 搜素的字
    /**
     * Y or N.
     */
    public String freeShipping;                 // 是否包邮 //Y N
    public String currentPage;                  // 当前页
    public String pageSize;                     // 当前页显示几个数据
    /**
     * Must be one of the listed codes.
     */
    public String sort;                         // 排序方式  default,字母降序LetterFall,字母降序LetterAsc,价格升序PriceAsc, 价格降序PriceFall
    public String brands;                       // 品牌
    /**
     * Several attributes are joined with commas.
     */
    public String attributes;                   // 属性筛选 多个属性以逗号隔开
    public String priceMaxYuan;                 // 最大价格   元
    public String priceMinYuan;                 // 最小价格   元
    public String isJicai;                      // 是否集采 是否
    public String selectStockAmount;
}
