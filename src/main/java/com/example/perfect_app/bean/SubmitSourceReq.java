/*
 * Collects the parameters for submitting a sourcing order, matching SubmitOrderReq field for field
 * and adding sourcingSkuCartList of ConfrimSourceReq.SourcingSkuCart entries. Private fields are
 * reached through setter/getter pairs that assign and return values unchanged. sourcingSkuCartList
 * and password are public, and of the two only password also has accessors. Nothing is validated
 * or derived, so the caller chooses between the skuIds list and the single skuId/buyNum pair and
 * keeps them consistent.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 供货商自己提交订单
 */
public class SubmitSourceReq  implements Serializable {
	//提交订单service 请求参数
	private List<String> skuIds;
	private List<String> shopIds;
	private String  deliveryType;
	/**
	 * Primitive boolean, false until set; read it with getIsInvoice.
	 */
	private boolean isInvoice;
	private String  invoiceTitle;
	/**
	 * payType and payStyle are both int and read 0 until set.
	 */
	private int  payType;
	private int  payStyle;
	/**
	 * Long and nullable, like skuId below; no positive-count check is made here.
	 */
	private Long buyNum;
	private String guid;
	private String token;
	private String addressId;
	private String sendGoodsDate;
	private String customerNote;
	private String  invoiceType;
	private Long    skuId;
	private String  mallType;
	private String  buyNow;
	private String isJicai;
	/**
	 * Public with no accessors, so it can only be reached by direct field access.
	 */
	public List<ConfrimSourceReq.SourcingSkuCart> sourcingSkuCartList;

	/**
	 * The setter stores the caller's list itself, so later edits to that list are visible here.
	 */
	private List<ShopNoteAndDeliveryType> shopNoteAndDeliveryTypeList;//配货类型 对象

	public String getIsJicai() {
		return isJicai;
	}

	public void setIsJicai(final String isJicai) {
		this.isJicai = isJicai;
	}

	/**
	 * Declared between methods but still an instance field; it is public and also wrapped by
	 * getPassword/setPassword.
	 */
	public String password;

	public String getPassword() {
		return password;
	}
	public void setPassword(final String password) {
		this.password = password;
	}




	public void setMallType(final String mallType) {
		this.mallType = mallType;
	}



	public String getMallType() {
		return mallType;
	}



	public void setSkuId(final Long skuId) {
		this.skuId = skuId;
	}



	public Long getSkuId() {
		return skuId;
	}



	public void setBuyNum(final Long buyNum) {
		this.buyNum = buyNum;
	}



	public Long getBuyNum() {
		return buyNum;
	}



	public void setPayStyle(final int payStyle) {
		this.payStyle = payStyle;
	}



	public int getPayStyle() {
		return payStyle;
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



	public void setAddressId(final String addressId) {
		this.addressId = addressId;
	}



	public String getAddressId() {
		return addressId;
	}



	public void setSendGoodsDate(final String sendGoodsDate) {
		this.sendGoodsDate = sendGoodsDate;
	}



	public String getSendGoodsDate() {
		return sendGoodsDate;
	}



	public void setDeliveryType(final String deliveryType) {
		this.deliveryType = deliveryType;
	}



	public String getDeliveryType() {
		return deliveryType;
	}



	public void setPayType(final int payType) {
		this.payType = payType;
	}



	public int getPayType() {
		return payType;
	}



	public void setIsInvoice(final boolean isInvoice) {
		this.isInvoice = isInvoice;
	}



	public boolean getIsInvoice() {
		return isInvoice;
	}



	public void setCustomerNote(final String customerNote) {
		this.customerNote = customerNote;
	}



	public String getCustomerNote() {
		return customerNote;
	}



	/**
	 * Lower-case s after set/get, as in SubmitOrderReq, so callers must use these exact names.
	 */
	public void setskuIds(final List<String> skuIds) {
		this.skuIds = skuIds;
	}



	public List<String> getskuIds() {
		return skuIds;
	}



	public void setShopIds(final List<String> shopIds) {
		this.shopIds = shopIds;
	}



	public List<String> getShopIds() {
		return shopIds;
	}



	public void setInvoiceType(final String invoiceType) {
		this.invoiceType = invoiceType;
	}



	public String getInvoiceType() {
		return invoiceType;
	}



	public void setInvoiceTitle(final String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}



	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public String getBuyNow() {
		return buyNow;
	}

	public void setBuyNow(final String buyNow) {
		this.buyNow = buyNow;
	}

	public List<ShopNoteAndDeliveryType> getShopNoteAndDeliveryTypeList() {
		return shopNoteAndDeliveryTypeList;
	}

	public void setShopNoteAndDeliveryTypeList(
			final List<ShopNoteAndDeliveryType> shopNoteAndDeliveryTypeList) {
		this.shopNoteAndDeliveryTypeList = shopNoteAndDeliveryTypeList;
	}
}
