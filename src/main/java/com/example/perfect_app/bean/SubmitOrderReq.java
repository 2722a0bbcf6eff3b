/*
 * Collects the parameters for submitting an order. These cover items (skuIds and shopIds, or a
 * single skuId with buyNum), delivery, invoice, payment, address and per-shop notes, plus guid and
 * token. Each private field has a setter and getter that pass the value through unchanged, and
 * nothing is validated, defaulted or derived, so the caller decides which fields belong together.
 * password differs: it is public and also has accessors, so it can be written either way.
 * SubmitSourceReq repeats this field set and adds sourcingSkuCartList.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 供货商自己提交订单
 */
public class SubmitOrderReq implements Serializable {
	//提交订单service 请求参数
	private List<String> skuIds;
	private List<String> shopIds;
	private String deliveryType;
	/**
	 * Primitive boolean, so an unset value reads false; its getter is named getIsInvoice.
	 */
	private boolean isInvoice;
	private String invoiceTitle;
	/**
	 * int, so payType and payStyle both read 0 until set; no valid range is checked here.
	 */
	private int payType;
	/**
	 * Public despite having accessors; writing the field directly skips setPassword, which only
	 * assigns anyway.
	 */
	public String password;
	private String invoiceType;
	private String customerNote;
	private String addressId;
	private String sendGoodsDate;
	private int payStyle;
	/**
	 * Long, so skuId and buyNum can be null; they sit beside the skuIds list, and nothing here
	 * keeps the two forms consistent.
	 */
	private Long skuId;
    private Long buyNum;
    /**
     * A String flag, not a boolean; its values are left to the caller.
     */
    private String buyNow;
    private String mallType;
	private String guid;
	private String token;
	private String isJicai;
	/**
	 * Holds ShopNoteAndDeliveryType entries by reference, since the setter stores the caller's
	 * list as it is.
	 */
	private List<ShopNoteAndDeliveryType> shopNoteAndDeliveryTypeList;//配货类型 对象

	public String getIsJicai() {
		return isJicai;
	}

	public void setIsJicai(final String isJicai) {
		this.isJicai = isJicai;
	}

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
	 * Named setskuIds/getskuIds with a lower-case s, so callers must use these exact names.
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
