/*
 * Carries the detail of an order awaiting payment. respBody holds contact, address, amount,
 * pay-style and date fields, one TradeInvoiceInfo, and a flat list of TradeOrderApp items.
 * Order-level amounts are Strings, while the item payAmount and buyNumber and the invoiceAmount
 * are Long, so adding them together needs a conversion first.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

/**
 * 待付款 --》待付款详情
 */
public class WaitPayDetailRes extends GetSmsNumberResult implements Serializable {
	

	public RespBody respBody;

	public static class RespBody {

		public String contactor;
		public String mobile;
		public String addressInfo;
		/**
		 * A String, not a boolean; its values are whatever the sender put there.
		 */
		public String isInvoice;
		public String amount;
		public String shippingAmount;
		public String decreasePrice;
		public String customerNote;
		public String status;
		public String payStyleCode;
		public String payStyleName;
		public String goodsAmount;
		public String packageId;
		public String orderDate;
		public String finalCloseDate;
		public String integral;
		public TradeInvoiceInfo tradeInvoiceInfo;
		/**
		 * A flat list; WaitPayDetailRes_new groups the same kind of items by shop instead.
		 */
		public List<TradeOrderApp> tradeOrderLst;

		/**
		 * Static nested class with the same name as WaitPayDetailRes_new.RespBody.TradeOrderApp
		 * but fewer fields, so the two are not interchangeable.
		 */
		public static class TradeOrderApp {

			/** 商品KID */
			public String tid;
			/** 账户ID(联合采购商品id) */
			public Long skuId;
			/** 图片地址 */
			public String defaultImage;
			/** 产品编号 */
			public String linkProductId;
			/** 商品名称 */
			public String skuName;
			/** 商品属性名称,多个值时以逗号拼接 */
			public String buyAttr;
			/** 商品支付金额 */
			public Long payAmount;
			/** 购买数量 */
			public Long buyNumber;
		}

		public static class TradeInvoiceInfo {
			/** 订单号 */
			public String tid;
			/** 发票类型 */
			public String type;
			/** 发票抬头 */
			public String title;
			/** 发票内容 */
			public String content;
			/** 发票号 */
			public String invoiceNo;
			/** 金额 */
			public Long invoiceAmount;
			/** 开票时间 */
			public String gmtInvoice;
		}
	}



}
