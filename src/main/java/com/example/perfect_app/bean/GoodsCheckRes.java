/*
 * Adds a respBody to what GetSmsNumberResult carries, holding the cart lines, a MemberAddressDto,
 * several amounts kept as text, a shipping amount and two usable point balances.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GoodsCheckRes extends GetSmsNumberResult implements Serializable{
	public RespBody respBody;
	public static class RespBody {

		public List<CartGoodsInfo> cartGoodsInfoList;
		public MemberAddressDto memberAddressDto;
		public String orderAmount;
		public String goodsAmount;
		public String amount;
		public String discount;
		/**
		 * These primitive long fields read as 0 when no value is set, rather than null.
		 */
		public long shippingAmount;
		public long usablePensionPoints;
		public long usableAwardPoints;
		public String totalNumber;
		public String shopId;
		public String shopName;


		/**
		 * A static nested class, so instances can be created without a GoodsCheckRes or RespBody.
		 * Here discountPrice is a double while originalPrice is text.
		 */
		public static class CartGoodsInfo {

			public Long skuId;
			public Long shopId;
			public double discountPrice;
			public String originalPrice;
			public Long buyNumber;
			public String skuName;
			public String deliveryPeriod;
			public String defaultImage;
			public String linkProductId;
			public Map<String, String> buyAttribute;

		}
	}
}
