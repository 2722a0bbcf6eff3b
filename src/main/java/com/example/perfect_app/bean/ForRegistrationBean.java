/*
 * Paged list of sourcing orders: each order has its number and status and a list of sku lines with
 * category, spec, unit, quantity, budget, upload file and end time.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ForRegistrationBean extends GetSmsNumberResult implements Serializable {


	public RespBody respBody;

	public class RespBody implements Serializable{

		/**
		 * Total pages is a string here, so it must be parsed before use as a number.
		 */
		public String totalPage; //总页数
		public List<SourcingOrderDto> sourcingList;

		public class SourcingOrderDto

		{

			public String id ;// 订单id
			public String sourcingNo; //订单号
			public String status            ; // 订单状态
			public List<SourcingOrderSku> skus;

			public class SourcingOrderSku{

				public String id;// 订单详情id skuId
				public String sourcingOrderId;
				public String skuName;
				public Long managementCategoryId;
				public String managementCategoryName;//代采商品名
				public String uploadFile; // 上传文件地址
				public String specification;//类型（规格属性）
				/**
				 * The only primitive numeric field in the sku, so it reads 0 when unset while its
				 * Long siblings read null.
				 */
				public long priceUnitId;  // 采购单位id
				public String priceUnitName;  // 采购单位name
				public Long sourcingNumber;  // 采购数量
				public String signUpId;  // 报名单id  报名单id 在寻源被删除
				public String isCancel;//是否取消
				public String isFinish;//是否结束 0：已结束；1：未结束
				public String isJicai;
				public Long sourcingBudget;  // 报价范围
				public String uploadFileName;// 上传文件名称

				/**
				 * Times here are java.util.Date objects rather than the text timestamps used in
				 * other beans.
				 */
				public Date gmtCreate;

				public String describe; //描述要求
				public Date sourcingEndTime;

			}


		}
	}

}
