package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 我的养老详情信息接口参数
 */

public class MyYanglaoInfoReq implements Serializable{
    public String token;
    public String guid;
    /**
     * One of the three listed codes, which are the only values named here.
     */
    public String pensionType;  //reward_award  奖励积分  ， jishang_pension 未上账养老金，   shangzhang_pension  已上账养老金
    /**
     * Page index for the detail list, defaulting to 0 when not set.
     */
    public int pageNum;
}
