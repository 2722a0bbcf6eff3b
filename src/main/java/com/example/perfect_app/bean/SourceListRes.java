/*
 * Carries a paged list of sourcing orders. respBody.totalPage gives the page count, and
 * sourcingList holds SourcingOrderDto entries, each with its own list of SourcingOrderSku lines.
 * Both classes nested in RespBody are inner (non-static) classes, so creating one directly needs
 * an existing RespBody instance, as in respBody.new SourcingOrderDto(). Quantity, budget, unit,
 * category and user ids are Long here, so an absent value is null rather than 0.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

/**
 * 
 *获取采购列表的结果类
 * 
 */
public class SourceListRes extends GetSmsNumberResult implements Serializable {

	public RespBody respBody;

	public static class RespBody {
		/**
		 * int, so it reads 0 when never set, which a caller cannot tell apart from a real zero.
		 */
		public int totalPage;
		public List<SourcingOrderDto> sourcingList;

		/**
		 * Inner class whose instances hold an implicit reference to their enclosing RespBody.
		 */
		public class SourcingOrderDto {
			public String id;
			public String status;
			public String sourcingNo;
			public List<SourcingOrderSku> skus;
		}

		/**
		 * Uses the same field names as the detail view's SourcingOrderSku, but its numeric fields
		 * are Long instead of String.
		 */
		public class SourcingOrderSku implements Serializable {
			public String id;
			/** 商品KID(联合采购商品id) */
			public String sourcingOrderId;
			/** 到期时间 */
			public String sourcingEndTime;
			/** 产品名称 */
			public String skuName;
			/** BOC商品ID */
			public String jicaiSkuId;
			/** 是否是Boc商品(0:否,1:是) */
			public String isJicai;
			/** 规格属性 */
			public String specification;
			/** 采购数量 */
			public Long sourcingNumber;
			/** 报价单位id */
			public Long priceUnitId;
			/** 报价单位name */
			public String priceUnitName;
			/** 经营分类id */
			public Long managementCategoryId;
			/** 经营分类名字 */
			public String managementCategoryName;
			/** 采购预算 */
			public Long sourcingBudget;
			/** 描述 */
			public String describe;
			/** 附件说明 */
			public String uploadFileName;

			public String uploadFile;
			/**
			 * 采购商品状态 <br>
			 * P008_01:待投标<br>
			 * P008_02:投标成功<br>
			 * P008_03:投标失败<br>
			 * P008_04:取消报名
			 */
			public String sourcingGoodsStatus;
			/** 是否已删除：0未删除，1已删除 */
			public String isDeleted;
			/** 创建人(申请账号) */
			public String creater;
			/** 创建人ID */
			public Long createrId;
			/** 创建时间 */
			public String gmtCreate;
			/** 修改人(申请账号) */
			public String modifier;
			/** 修改人ID */
			public Long modifierId;
			/** 修改时间 */
			public String gmtModify;
			/** 报名ID */
			public String signUpId;
		}
	}
}
