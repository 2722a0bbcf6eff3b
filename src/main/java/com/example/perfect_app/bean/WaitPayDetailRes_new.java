/*
 * Carries the detail of an order awaiting payment, with its items grouped by shop. respBody holds
 * order-level status, amounts, points and contact fields, one TradeInvoiceInfo, and
 * shoptradeOrderLst, in which each ShopTradeOrderApp owns its own tradeOrderLst of TradeOrderApp
 * items. customerNote and shopId appear at more than one level, and nothing in these classes keeps
 * the copies in step.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

/**
 * 待付款详情
 */
public class WaitPayDetailRes_new extends GetSmsNumberResult implements Serializable {
	

	public RespBody respBody;

	public static class RespBody {

		public String status;
		public String orderDate;
		public String finalCloseDate;
		public String isInvoice;
		/**
		 * amount, goodsAmount and decreasePrice are Strings, and no arithmetic relation between
		 * them is enforced here.
		 */
		public String amount; //应付款
		public String goodsAmount;  //商品总金额
		public String packageId;
		public String decreasePrice;//积分抵扣
		public String discount;
		public String shippingAmount;
		public String customerNote;
		public String payStyleCode;
		public String payStyleName;
		public String presentPensionPoints;
		public String presentAwardPoints;

		public String contactor;
		public String mobile;
		public String addressInfo;
		public String goodsAllAmount;
		public String integral;
		public TradeInvoiceInfo tradeInvoiceInfo;
		/**
		 * Spelled with a lower-case t in trade, so use the name exactly as written.
		 */
		public List<ShopTradeOrderApp> shoptradeOrderLst;

		public static class ShopTradeOrderApp{
			public String shopId;
			public String shopName;
			public String shipping;
			public String customerNote;
			public String deliveryType;
			/**
			 * A per-shop amount held as a String; nothing here derives the order-level amount from
			 * these values.
			 */
			public String shopAmount;
			public List<TradeOrderApp> tradeOrderLst;
		}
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
			/** 商品折扣价 */
			public String discountPrice;
			/** 商品原单价 */
			public String originalPrice;
			/** 商品支付金额 */
			public Long payAmount;
			/**
			 * A String like discountPrice and originalPrice, while payAmount is a Long.
			 */
			public String deliveryPeriod;
			/** 购买数量 */
			public Long buyNumber;
			/**
			 * 店铺ID
			 */
			public String shopId;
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
