/*
 * Request to bind or unbind a phone number, with flag, number, SMS code, token and guid.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class BindPhoneReq implements Serializable{
	public String flag;//绑定类型： 0-手机号码绑定，1-手机号码解绑
	public String guid;
	public String mobileNum;// 手机号码"
	public String smsAuthNo;// 短信校验码"
	public String token;
}
