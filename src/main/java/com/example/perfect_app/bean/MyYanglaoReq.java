package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 我的养老信息接口参数
 */

public class MyYanglaoReq implements Serializable{
    public String token;
    public String guid;
    /**
     * Same pension type codes as the paged detail request.
     */
    public String pensionType;  //reward_award  奖励积分  ， jishang_pension 未上账养老金，   shangzhang_pension  已上账养老金
}
