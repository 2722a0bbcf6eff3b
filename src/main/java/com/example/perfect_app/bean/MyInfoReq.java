/*
 * Serializable holder for two public strings, token and guid, both null by default.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 我的基本信息接口参数
 */

public class MyInfoReq implements Serializable{
    public String token;
    public String guid;
}
