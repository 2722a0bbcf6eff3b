/*
 * Carries the progress of a sourcing request. respBody pairs a history list, typed as
 * ForShopDetailRes.RespBody.SourcingPlan, with the sourced SKU lines. Each SourcingOrderSku nests
 * the cart goods offered for it as SourcingOrderSkuCartGoodsInfoDto entries, so the data runs from
 * respBody to SKU line to cart goods.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 *  采购进度 bean类
 */

public class SourceProgressRes extends GetSmsNumberResult implements Serializable {

	public RespBody respBody;

	public static class RespBody {
		/**
		 * Reuses the plan type from ForShopDetailRes, so a change to that type changes this
		 * payload too.
		 */
		public List<ForShopDetailRes.RespBody.SourcingPlan> history;
		public List<SourcingOrderSku> sourcingOrderSkuList;

		public static class SourcingOrderSku {
			/** 采购goods_id(联合采购商品id) */
			public String id;
			/** 商品KId */
			public String sourcingOrderId;
			/** 商品名称 */
			public String skuName;
			/** 商品规格 */
			public String specification;
			/** 采购结束时间 */
			public String sourcingEndTime;
			/**
			 * 采购数量
			 */
			public Long sourcingNumber;
			/** 是否继续采购 (0：继续采购,1：不再采购)*/
			public String isContinueSourcing;
			/** 购物车商品列表 */
			public List<SourcingOrderSkuCartGoodsInfoDto> sourcingOrderSkuCartGoodsInfoList;

			/**
			 * buyNumber and stockAmount are primitive int and read 0 when absent, while skuId is a
			 * nullable Long.
			 */
			public static class SourcingOrderSkuCartGoodsInfoDto {
				/** 店铺 ID */
				public String shopId;
				/** 竟拍价格 */
				public String regionPrice;
				/** 原始价格 */
				public String discountPrice;
				/** 图片地址 */
				public String defaultImage;
				/** 产品ID */
				public String productId;
				public String saleState;
				/** sku编号  */
				public Long skuId;
				public String skuName;
				/** 购买数目*/
				public int buyNumber;
				/** 库存数量*/
				public int stockAmount;
				/** 购买属性*/
                public Map<String,String> buyAttriMap;
			}
		}
	}
}
