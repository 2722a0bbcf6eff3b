/*
 * Request confirming sourcing orders: each cart entry names a sourcing sku and the sign-up skus
 * with their edited quantities.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;
import java.util.List;

public class ConfrimSourceReq implements Serializable{
	public String token;
	public String guid;
	public String id;
	public String sourcingOrderId; // 订单详情id 购物车不传
	public List<SourcingSkuCart> sourcingSkuCartList;


	/**
	 * Inner classes, so new instances need an enclosing object.
	 */
	public class SourcingSkuCart {
		public String sourcingSkuId;// 报名订单详情id
		public List<SignUpSku> signUpSkuList;

		public class SignUpSku {
			public String linkSkuId;// 报名sku
			public int buyNum;//  修改后的数量
		}
	}

}
