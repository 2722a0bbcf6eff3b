/*
 * Holds one product evaluation to submit. It carries guid and token, the order and SKU it
 * concerns, the rating and text, anonymity and sharing flags, a show-order text and a list of
 * image URLs. Every field is private and reached only through a getter/setter pair that stores or
 * returns the value unchanged, so callers fill it field by field. The flags and the credit point
 * are all Strings, and no accepted values are checked here.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品评价  上传评价
 */
public class SubEvalauteReq  implements Serializable {
	private String guid;
	private String token;
	private String tid;
	private String  skuId;
	private String  type;
	/**
	 * String rather than a number, and no range is checked here.
	 */
	private String  creditPoint;
	private String  content;
	private String  ifAnony;
	private String  ifShare;
	private String       showOrdersContent;
	
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show up here.
	 */
	private  List  <String> urlImages; //URL集合

	public String getShowOrdersContent() {
		return showOrdersContent;
	}
	public void setShowOrdersContent(final String showOrdersContent) {
		this.showOrdersContent = showOrdersContent;
	}
	public void setGuid(final String guid) {
		this.guid = guid;
	}
	public String getGuid() {
		return guid;
	}
	public void setToken(final String token) {
		this.token = token;
	}
	public String getToken() {
		return token;
	}
	public void setTid(final String tid) {
		this.tid = tid;
	}
	public String getTid() {
		return tid;
	}
	public void setSkuId(final String skuId) {
		this.skuId = skuId;
	}
	public String getSkuId() {
		return skuId;
	}
	public void setType(final String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setCreditPoint(final String creditPoint) {
		this.creditPoint = creditPoint;
	}
	public String getCreditPoint() {
		return creditPoint;
	}
	public void setContent(final String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setIfAnony(final String ifAnony) {
		this.ifAnony = ifAnony;
	}
	public String getIfAnony() {
		return ifAnony;
	}
	public void setIfShare(final String ifShare) {
		this.ifShare = ifShare;
	}
	public String getIfShare() {
		return ifShare;
	}
	public void setUrlImages(final List <String> urlImages) {
		this.urlImages = urlImages;
	}
	public List <String> getUrlImages() {
		return urlImages;
	}
   
}
