/*
 * Carries the inputs for an order-style request: item ids and quantity, payment and delivery
 * choices, address, invoice details, a note, and the guid and token strings. Every setter stores
 * its argument as given and every getter returns the stored value, with no checks. The list
 * setters keep the caller's own list reference, so later changes to that list show through the
 * getters.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;
import java.util.List;

public class GetPointReq implements Serializable {
	
	/**
	 * A String flag rather than a boolean, so it holds whatever text is set and stays null until
	 * then.
	 */
	private String isJicai;
	/**
	 * Public as well as wrapped by getPassword and setPassword, so a write through the field or
	 * through the setter changes the same value.
	 */
	public String password;
	public String getIsJicai() {
		return isJicai;
	}
	public void setIsJicai(String isJicai) {
		this.isJicai = isJicai;
	}
	
	private String mallType;
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}


	public void setMallType(String mallType){
		this.mallType = mallType;
	}
	public String getMallType(){
		return this.mallType;
	}
	/**
	 * Boxed Long, so null means no value was set, unlike the primitive int and boolean fields,
	 * which start at 0 or false.
	 */
	private Long skuId;
	public void setSkuId(Long skuId){
		this.skuId = skuId;
	}
	public Long getSkuId(){
		return this.skuId;
	}
	private Long buyNum;
	public void setBuyNum(Long buyNum){
		this.buyNum = buyNum;
	}
	public Long getBuyNum(){
		return this.buyNum;
	}
	/**
	 * Primitive int that reads as 0 until setPayStyle is called; it is stored apart from payType,
	 * and nothing here relates the two.
	 */
	private int payStyle;
	public void setPayStyle(int payStyle){
		this.payStyle = payStyle;
	}
	public int getPayStyle(){
		return this.payStyle;
	}
	private String guid;
	public void setGuid(String guid){
		this.guid = guid;
	}
	public String getGuid(){
		return this.guid;
	}
	private String token;
	public void setToken(String token){
		this.token = token;
	}
	public String getToken(){
		return this.token;
	}
	private String addressId;
	public void setAddressId(String addressId){
		this.addressId = addressId;
	}
	public String getAddressId(){
		return this.addressId;
	}
	private String sendGoodsDate;
	public void setSendGoodsDate(String sendGoodsDate){
		this.sendGoodsDate = sendGoodsDate;
	}
	public String getSendGoodsDate(){
		return this.sendGoodsDate;
	}
	private String deliveryType;
	public void setDeliveryType(String deliveryType){
		this.deliveryType = deliveryType;
	}
	public String getDeliveryType(){
		return this.deliveryType;
	}
	private int payType;
	public void setPayType(int payType){
		this.payType = payType;
	}
	public int getPayType(){
		return this.payType;
	}
	/**
	 * Primitive boolean, false until set; its accessors are getIsInvoice and setIsInvoice rather
	 * than the isX form.
	 */
	private boolean isInvoice;
	public void setIsInvoice(boolean isInvoice){
		this.isInvoice = isInvoice;
	}
	public boolean getIsInvoice(){
		return this.isInvoice;
	}
	private String customerNote;
	public void setCustomerNote(String customerNote){
		this.customerNote = customerNote;
	}
	public String getCustomerNote(){
		return this.customerNote;
	}
	/**
	 * The accessors for this list are spelled setskuIds and getskuIds, so any lookup by accessor
	 * name must use that exact spelling.
	 */
	private List<String> skuIds;
	public void setskuIds(List<String> skuIds){
		this.skuIds = skuIds;
	}
	public List<String> getskuIds(){
		return this.skuIds;
	}
	private List<String> shopIds;
	public void setShopIds(List<String> shopIds){
		this.shopIds = shopIds;
	}
	public List<String> getShopIds(){
		return this.shopIds;
	}
	private String invoiceType;
	public void setInvoiceType(String invoiceType){
		this.invoiceType = invoiceType;
	}
	public String getInvoiceType(){
		return this.invoiceType;
	}
	private String invoiceTitle;
	public void setInvoiceTitle(String invoiceTitle){
		this.invoiceTitle = invoiceTitle;
	}
	public String getInvoiceTitle(){
		return this.invoiceTitle;
	}
	private String buyNow;
	public String getBuyNow() {
		return buyNow;
	}
	public void setBuyNow(String buyNow) {
		this.buyNow = buyNow;
	}
	
	
}
