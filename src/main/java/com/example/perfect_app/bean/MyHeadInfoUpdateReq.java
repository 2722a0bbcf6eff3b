/*
 * Serializable request holder with three public strings, each null until assigned.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 我的头像修改参数信息
 */

public class MyHeadInfoUpdateReq implements Serializable{
    public String token;
    public String headUrl;
    public String guid;
}
