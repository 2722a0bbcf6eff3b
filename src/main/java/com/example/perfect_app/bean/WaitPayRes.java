/*
 * Carries a paged list of packages awaiting payment. respBody.totalPage counts pages, each
 * PackageOrderApp holds TradeDetailApp entries, and each of those holds TradeOrderApp items,
 * giving three nested levels. Amounts, remainTime and skuId are Strings here, unlike the Long
 * types in the detail classes.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

/**
 * 待付款
 * 
 * 
 */
public class WaitPayRes extends GetSmsNumberResult implements Serializable {

	public RespBody respBody;

	public static class RespBody {



		/**
		 * int, so it reads 0 when absent.
		 */
		public int totalPage;

		public List<PackageOrderApp> packageOrderAppList;

		public static class PackageOrderApp {

			public String totalAmount;
			public String isSendOfflineMsg;
			public String packageId;
			public String payStyleCode;
			public String payStyleName;
			public String status;
			public String type;
			public String remainTime;
			public List<TradeDetailApp> tradeDetailList;

			public static class TradeDetailApp {

				public String id;
				public String tid;
				/** 支付总金额 */
				public String totalPayAmount;
				/** 总购买数量 */
				public int sumBuyNum;
				public String finalCloseDate;
				
				/**
				 * Spelled isJiCai with a capital C, unlike isJicai in the order requests, so use
				 * it exactly as written.
				 */
				public String isJiCai;
				public List<TradeOrderApp> tradeOrderLst;

				public static class TradeOrderApp {

					/** 商品KID */
					public String tid;
					/** 账户ID(联合采购商品id) */
					public String skuId;
					/** 购买数量 */
					public Long buyNumber;
					/** 图片地址 */
					public String defaultImage;
					/** 产品编号 */
					public String linkProductId;
					/** 商品名称 */
					public String skuName;
					/** 商品支付金额 */
					public String payAmount;

				}
			}
		}
	}



}
