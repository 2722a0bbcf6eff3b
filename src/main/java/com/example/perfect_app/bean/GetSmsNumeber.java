package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 获取短信验证码的请求
 */
public class GetSmsNumeber implements Serializable {
    public String mobileNum;  //手机号
    public String mobileType; //验证码用途: P01注册 P02找回密码 P03绑定手机 P04验证原手机 P12修改联系人
    public String memberType; //企业注册时为 dealer
    /**
     * guid and token are sent with the number, as in the other requests of this package.
     */
    public String guid;
    public String token;
}
