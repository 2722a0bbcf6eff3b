/*
 * Shopping cart reply that extends ErrMsgBase directly and declares its own RespHead rather than
 * inheriting GetSmsNumberResult's, with a respBody holding the order count and a list of cart
 * lines. Each ShoppingCartList line carries server fields plus two client-side flags, isCheck and
 * overTop, that start false and change only through their setters. A line may also carry tiered
 * prices, selected buy attributes and a PackageInfoDto whose skuInfoList maps sku ids to bundled
 * sku details.
 */
package com.example.perfect_app.result;

import com.example.perfect_app.view.ErrMsgBase;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CartListResult extends ErrMsgBase implements Serializable {

	/**
	 * 显示协议头
	 */
	public RespHead respHead;

	/**
	 * 响应报文
	 */
	public RespBody respBody;

	/**
	 * 显示协议头
	 */
	public class RespHead {
		/**
		 * 00：处理成功 其它为处理失败
		 */
		public String respCode;

		/**
		 * debug信息
		 */
		public String respDebug;

		/**
		 * 提示用户的消息
		 */
		public String respShow;

	}

	/**
	 * 响应报文
	 */
	public static class RespBody {
		public int cartOrders;
		public List<ShoppingCartList> shoppingCartList;

		/**
		 * Static nested, so instances can be created without an enclosing RespBody; each instance
		 * is one cart entry.
		 */
		public static class ShoppingCartList {
			public Long id;
			public String shopId;
			public Long skuId;
			public Long productId;
			public String brandName;
			public String defaultImage;
			public String model;
			public String isJicai;
			public Long price;
			/**
			 * discountPrice is a primitive double while the other prices are boxed Longs, so it
			 * reads 0.0 when unset rather than null.
			 */
			public double discountPrice;
			public String isFavorite;
			public Long packagePrice;
			public String saleState;
			public String skuName;
			public String mallType;
			public String isDeleted;
			/**
			 * buyNumber and stockAmount are primitive ints and read 0 when not set.
			 */
			public int buyNumber;
			public List<TieredPriceList> tieredPriceList;
			public Map<String, String> buyAttribute;
			public PackageInfoDto packageInfo;
			public Long cutprice;
			public int stockAmount;
			
			/**
			 * Selection state kept on the client only; private, reached through isCheck() and
			 * setIsCheck, and printed by toString together with buyNumber.
			 */
			private boolean isCheck=false;
			/**
			 * Read by overTop() and written by setOverTop; starts false for every new line.
			 */
			private boolean overTop = false;
			
			
			public boolean overTop() {
				return overTop;
			}

			public void setOverTop(boolean overTop) {
				this.overTop = overTop;
			}

			public boolean isCheck() {
				return isCheck;
			}
			
			public void setIsCheck(boolean isCheck)
			{
				this.isCheck=isCheck;
			}

			@Override
			public String toString() {
				// Example: a checked line with buyNumber 3 prints ShoppingCart{count=3,
				// isCheck=true}.
				return "ShoppingCart{count=" + buyNumber + ", isCheck=" + isCheck + "}";
			}

			public static class PackageInfoDto implements Serializable {
				public Long packageId;
				public Long packageNum; // 整包数
				public Long maxNum;
				public Long maxNumPerPerson; // 每人限购多少件
				public String isShared; // 关联件是否共享计算起订量
				public Long packagePrice;
				/**
				 * Keyed by sku id; each value holds the linked sku details and how many of that
				 * sku go into the bundle.
				 */
				public Map<Long, PackageSkuDto> skuInfoList;
				public Long primarySkuId; // 主skuId

				public static class PackageSkuDto implements Serializable {
					public LinkSkuInfoDto linkSkuInfoDto;
					public Long bundlingGoodsNum; // 组合商品数量

					public static class LinkSkuInfoDto {
						public Long skuId;
						public Long flag;
						public String artNo;
						public Long price;
						public String skuNum;
						public String skuName;
						public String image1;
						public String image2;
						public String image3;
						public String image4;
						public String image5;
						public String defaultImage;
						public String buyAttri;
						public String brandName;
						public String brandCode;
						public String producing;
						public String stallCode;
						public String dealerCode;
						public String color;
						public String specifications;
						public String isCustomized;
						public String type;
						public String materialQuality;
						public String deliveryPeriod;
						public Long shopId;
						public String productName;
						public String styleName;
						public Long styleId;
						public String saleState;
						public String isFavorite; // 是否收藏
						public String liushuiNumber;
						public Long linkProductId;
						public Map<String, String> buyAttriMap; // 购买属性
						public String model;
					}
				}
			}
			
			/**
			 * Non-static inner class, so each instance keeps a reference to its enclosing
			 * ShoppingCartList; tier bounds and price are strings and must be parsed before
			 * comparing or adding.
			 */
			public class TieredPriceList implements Serializable  {
				public String tieredClass;
				public String minNum;
				public String maxNum;
				public String tieredPrice;
			}
		}
	}

}
