/*
 * Holds WeChat login data in public fields; only deviceInfo also has a setter, which just assigns
 * it.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 微信登录传给后台的JSON参数
 * 
 */
public class WeixinBean implements Serializable {

	public DeviceInfo deviceInfo;
	public String nickName;    //微信用户昵称
	public String headUrl;     //头像
	public String thirdSource; //第三方登录名
	public String userType;    //C端
	public String thirdUserId; //第三方登录ID
	public String visitorId;   //匿名ID
	public String pushId;      //推送消息

	public void setDeviceInfo(final DeviceInfo deviceInfo) {

		this.deviceInfo = deviceInfo;
	}

}
