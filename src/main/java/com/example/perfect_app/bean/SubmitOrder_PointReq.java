/*
 * Holds the fields for placing an order paid with points: guid and token, pay style, package id,
 * tid and pay password. Each private field has a getter and setter that store and return the value
 * unchanged, with no checks, so the caller must set every needed field before use.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 积分下单
 */
public class SubmitOrder_PointReq  implements Serializable {
	private String guid;
	private String token;
 	/**
 	 * int, so it reads 0 until setPayStyle is called.
 	 */
 	private int payStyle;
 	private String packageId;
 	private String tid;
 	/**
 	 * Private with accessors, unlike the public password field in SubmitOrderReq.
 	 */
 	private String payPassword;



	public String getGuid() {
		return guid;
	}



	public void setGuid(final String guid) {
		this.guid = guid;
	}



	public String getToken() {
		return token;
	}



	public void setToken(final String token) {
		this.token = token;
	}



	public int getPayStyle() {
		return payStyle;
	}



	public void setPayStyle(final int payStyle) {
		this.payStyle = payStyle;
	}



	public String getPackageId() {
		return packageId;
	}



	public void setPackageId(final String packageId) {
		this.packageId = packageId;
	}



	public String getTid() {
		return tid;
	}



	public void setTid(final String tid) {
		this.tid = tid;
	}



	public String getPayPassword() {
		return payPassword;
	}



	public void setPayPassword(final String payPassword) {
		this.payPassword = payPassword;
	}

   



}
