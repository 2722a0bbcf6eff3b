/*
 * Serializable request of two public strings, both null until set.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class SmsAuthVerifyReq implements Serializable{

    public String mobileNum;  //手机号
    public String smsAuthNo;  //用户输入的验证码


}
