/*
 * Product detail reply whose respBody carries the goods' attributes, images, prices, review
 * summary and linked sku variants. Every nested type is a non-static inner class, so each instance
 * is tied to an enclosing instance. ShowProductCreditRateBody aggregates review counts and a list
 * of single reviews; LinkSkuAppDto describes one sku with stock, price fields and TieredPrice
 * tiers; GoodsAttributes pairs an attribute name with its values.
 */
package com.example.perfect_app.result;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GoodsInfoResponseBody extends GetSmsNumberResult implements
		Serializable {

	public RespBody respBody;

	public class RespBody implements Serializable {

		/**
		 * cartOrders is a String here, unlike the int count in AddCartResult and CartListResult.
		 */
		public String cartOrders;
		public String levelCode;
		public List<GoodsAttributes> attributeList;
		public ShowProductCreditRateBody showProductCreditRateBody;
		public List<LinkSkuAppDto> linkSkuList;
		public List<String> goodsImagesList;
		public String mPhoneDescription;
		public Long collectCount;
		public String goodsIntroduce;
		public String commitment;
		public String mallType;
		public Long discount;
		public String isJicai;
		public Map<String, String> memberLevelMap;
		/**
		 * Price bounds arrive as strings, so they must be parsed before any arithmetic.
		 */
		public String priceMin;
		public String priceMax;
		/**
		 * Primitive boolean, so it reads false when not set.
		 */
		public boolean type;

		public class ShowProductCreditRateBody {

			public int toteNum; //评论总数
			public int showIngNum; //带图数
			public int goodDiscuss; //好
			public int centerDiscuss;//中
			public int badDiscuss;//差
			public int reviewUserNum;//有效评价用户数量
			public String highoPinion; //好评度详情，高过同类店铺0.5%
			public String orderOfEvaluation;//商品好评度
			/**
			 * Element type is the inner class showProductReviewList, which shares the field's
			 * name.
			 */
			public List<showProductReviewList > showProductReviewList;
			
			public class  showProductReviewList implements Serializable{
			    public String reviewContent; //评论内容
				public List<String> reviewImg; //评论字段：一组图片url
				public String reviewLevel; //评论级别：1-好，2-中，3-差
				public String createDate; // 评论日期
				public String tenantsReplyContent; //开店回复内容
				public String tenantsReplyDate; // 开店回复日期
				public String tenantsTraceReplyContent;//开店追评
				public String tenantsTraceReplyDate; //商家追评回复日期
				public String userName;//用户名
				public String userImg;//用户头像
				public String userLevel;//开店商家级别
				public String userTraceContent; //用户追评内容
				public String userTraceDate; //用户追评日期
				public String buyParameter; //:用户购买参数
				public String reviewImgDepict; //评论描述
				
			}
		};

		public class LinkSkuAppDto {
			public String goodsUrl;
			public String linkSkuId;
			public String mSkuPhoneDescription;
			public String buyArrtisShow; // 购买属性
			public String saleState;
			public Long skuId;
			public String linkProductId;
			public String producing;
			public String skuName;
			/**
			 * Primitive int, so a missing stock value reads as 0.
			 */
			public int stockAmount;
			public Long saleRegionId;
			public Long productId;
			public String factoryPriceShow;
			public String pointsPoint;
			public List<String> goodsImagesList;
			public String awardPoint;
			public Long shopId;
			public List<TieredPrice> tieredPriceList;

			/**
			 * purchasePrice is a double, while factoryPriceShow and the tier prices are strings.
			 */
			public double purchasePrice;

			public class TieredPrice {
				public String tieredClass;
				public String minNum;
				public String maxNum;
				public String tieredPrice;
			}

		}

		public class GoodsAttributes {
			public String attrName;
			public List<String> attrList;
		}

	}

}
