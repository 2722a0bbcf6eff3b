package com.example.perfect_app.bean;

public class SmallAdBean {
    public String adPic;  //广告图片
    /**
     * Either a URL or a product ID, which the caller has to tell apart.
     */
    public String adTarget; //广告内容 url|产品ID
}
