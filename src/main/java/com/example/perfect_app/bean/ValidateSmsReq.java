/*
 * Holds a mobile number, user type and SMS code as public Strings for SMS validation.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class ValidateSmsReq implements Serializable{
    public String mobileNum; //手机号

    public String mobileType; //用户类型
    public String smsAuthNo;  //验证码
}
