/*
 * Order confirmation response: the body groups cart goods by shop, each shop with its shipping and
 * subtotal, and adds order-wide amounts, the delivery address and usable point balances.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ConfrimRes extends GetSmsNumberResult implements Serializable{

	public RespBody respBody;
	
	public static class RespBody {

		public List<CartOrderInfo> CartOrderInfoList;
		public String orderAmount;// 订单总金额
		public String goodsAmount;// 商品总金额
		public String shippingAmount;// 邮费
		public String discount;
		public String amount;
		public String totalNumber;
		// 用户地址
		public MemberAddressDto memberAddressDto;
		/**
		 * Primitive longs, so they read zero rather than null when unset.
		 */
		public long usableAwardPoints;
		public long usablePensionPoints;
		
		public static class CartOrderInfo {

			public String shipping;// 商品邮费
			public String shopAmount;// 商品总金额
			/**
			 * The field shares its name with the CartGoodsInfo class; Java keeps field and type
			 * names apart, so both resolve.
			 */
			public List<CartGoodsInfo> CartGoodsInfo;
			public String shopId;
			public String shopName;
		}

		public static class CartGoodsInfo{

			public Long shopId;
			public String linkProductId;
			public String defaultImage;// 商品图片
			public String skuName;// 商品名称

			public Long skuId;
			public Long buyNumber;// 购买数量
			public String deliveryPeriod;// 配送时间
			public String originalPrice;// 原价
			public String discountPrice;// 最终价格
			/**
			 * Purchased attributes as string key-value pairs.
			 */
			public Map<String, String> buyAttribute;
		}
	}
	
}
