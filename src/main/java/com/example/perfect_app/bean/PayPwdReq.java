/*
 * Serializable request carrying the SMS code, the old, new and confirmed payment passwords, and
 * token and guid.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class PayPwdReq implements Serializable {
    public String authNo;  // 短信验证码
    public String cardPwd;  // 新支付密码
    public String confirmCardPwd; //确认新密码
    public String guid;  // 用户id
    public String oldCardPwd; //原支付密码
    public String token;
}
