/*
 * Paged list of goods awaiting evaluation: the body gives total pages and, per goods line, its
 * order, sku, price, quantity, image and rating status.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

/**
 * 待评价返回数据
 */
public class EvalauteRes extends GetSmsNumberResult implements Serializable{
	public RespBody respBody;
	
	public static class RespBody {
		public int totalPage;// 总页数
		/**
		 * The field and its element type share the name OrderEvaluateGoodsList; the element class
		 * is inner, so creating one needs a RespBody instance.
		 */
		public List<OrderEvaluateGoodsList> OrderEvaluateGoodsList;

		public class OrderEvaluateGoodsList {
			public String tid;//订单编号
			public String buyAttri;// 商品展示属性
			public String goodsNumber;// 商品数量
			public String goodsPrice;// 商品金额
			public String productId;//商品id
			public String skuId;//skuid
			public String orderItemId;//订单子项id 
			public String skuName;//商品名称
			public String defaultImage;// 商品图片
			public String creditRateStatus;
		}
	}
}
