/*
 * Carries WeChat payment parameters in respBody: app id, partner, prepay id, package value, nonce,
 * timestamp and signature, all as Strings.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;

/**
 * 微信支付
 */
public class WxResult extends GetSmsNumberResult implements Serializable {

	public RespBody respBody;

	/**
	 * Inner (non-static) class, so creating one directly needs a WxResult instance.
	 */
	public class RespBody{
		/**
		 * 公众账号ID
		 */
		public String appid;
		/**
		 * 商户号
		 */
		public String partner;
		/**
		 * 预支付交易会话ID
		 */
		public String prepayid;
		/**
		 * 扩展字段	暂填写固定值Sign=WXPay
		 */
		public String packAge;
		/**
		 * 随机字符串
		 */
		public String noncestr;
		/**
		 * 时间戳
		 */
		public String timestamp;
		/**
		 * 签名
		 */
		public String sign;
	}
}
