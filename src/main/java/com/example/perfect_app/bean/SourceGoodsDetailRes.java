/*
 * Carries one sourcing order's detail as plain public fields. The outer class extends
 * GetSmsNumberResult and adds a single respBody, whose RespBody holds order-level contact, address
 * and budget data plus a list of SourcingOrderSku lines. There are no methods, so nothing is
 * validated or derived and every value stays exactly as set. Numeric-looking values such as
 * budget, quantities and ids are all Strings here, unlike the Long fields of SourceListRes's
 * SourcingOrderSku.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

/**
 *  采购详情 bean类
 */

public class SourceGoodsDetailRes extends GetSmsNumberResult implements Serializable {


	/**
	 * Stays null until assigned, so readers must check it before reaching nested fields.
	 */
	public RespBody respBody;

	/**
	 * Static, so it can be created without an enclosing SourceGoodsDetailRes instance.
	 */
	public static class RespBody {

		public String id;
		public MemberAddressDto address;
		/**
		 * Order-level end time; each SourcingOrderSku also carries its own sourcingEndTime, and
		 * nothing here keeps the two in step.
		 */
		public String sourcingEndTime;
		public List<SourcingOrderSku> skus;
		public String budget;

		public String contactName;

		public String telePhone;

		public String mobilePhone;

		public String emall;

		public String title;

		/**
		 * Integer, so it can be null; it sits beside the full address object and nothing ties the
		 * two together.
		 */
		public Integer addressId;

		public static class SourcingOrderSku {

			/**
			 * Static nested line item, separate from the same-named classes in SourceListRes and
			 * SourceProgressRes despite their overlapping fields.
			 */
			public String id;
			/**
			 * 商品KID(联合采购商品id)
			 */
			public String sourcingOrderId;
			/**
			 * 到期时间
			 */
			public String sourcingEndTime;

			/**
			 * 产品名称
			 */
			public String skuName;

			/**
			 * BOC商品ID
			 */
			public String jicaiSkuId;

			/**
			 * 是否是Boc商品(0:否,1:是)
			 */
			public String isJicai;

			/**
			 * 规格属性
			 */
			public String specification;

			/**
			 * 采购数量
			 */
			public String sourcingNumber;

			/**
			 * 报价单位id
			 */
			public String priceUnitId;

			/**
			 * 报价单位name
			 */
			public String priceUnitName;
			/**
			 * 经营分类id
			 */
			public String managementCategoryId;
			/**
			 * 经营分类名字
			 */
			public String managementCategoryName;
			/**
			 * 采购预算
			 */
			public String sourcingBudget;
			/**
			 * 描述
			 */
			public String describe;
			/**
			 * 附件说明
			 */
			public String uploadFileName;

			/**
			 * Paired with uploadFileName; the two are plain strings set independently.
			 */
			public String uploadFile;
			/**
			 * 采购商品状态 <br>
			 * P008_01:待投标<br>
			 * P008_02:投标成功<br>
			 * P008_03:投标失败<br>
			 * P008_04:取消报名
			 */
			public String sourcingGoodsStatus;
			/**
			 * 是否已删除：0未删除，1已删除
			 */
			public String isDeleted;
			/**
			 * 创建人(申请账号)
			 */
			public String creater;
			/**
			 * 创建人ID
			 */
			public String createrId;
			/**
			 * 创建时间
			 */
			public String gmtCreate;
			/**
			 * 修改人(申请账号)
			 */

			public String modifier;
			/**
			 * 修改人ID
			 */

			public String modifierId;
			/**
			 * 修改时间
			 */
			public String gmtModify;
			/**
			 * 报名ID
			 */
			public String signUpId;
		}
	}
}
