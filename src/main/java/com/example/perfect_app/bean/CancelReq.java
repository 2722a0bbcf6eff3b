/*
 * Order cancellation request with order number, reason text and code, guid and token.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class CancelReq implements Serializable{
	public String tid;// 订单号
	public String cancelReason;// 退单理由描述
	public String cancelCode;
	public String guid;
	public String token;

}
