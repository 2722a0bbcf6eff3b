/*
 * Paged order list response: the body gives the current page, total pages and orders, and each
 * order lists its items and holds a selection flag the UI can set.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

public class AllOrdersRes extends GetSmsNumberResult implements Serializable{
	public RespBody respBody;
	
	public static class RespBody {

		public int pageNo;
		public int totalPage;
		public List<OrderList> orderList;
		
		public static class OrderList {

			/**
			 * Amounts and counts in this class are strings, so callers must parse them before
			 * doing arithmetic.
			 */
			public String tatolAmount;// 订单总金额
			public String id;// 订单id
			public String status;// "D00":"待付款","D01":"待配货","D02":"待取货","D03":"待收货","D04":"已完成"
			public String carteGmt;// 下单时间yyyy-MM-dd HH:mm:ss
			public String tid;// 订单编号
			public String isJiCai;// 是否是集采商品
			public String creditRateStatus;// 评价状态  是否评过价 Y N
			public String payStatus;// 支付状态
			public String goodsNumber;
			public boolean refundStatus;// 标识商品是否可以申请退换货 true:可以 false:不可以
			public List<OrderItem> orderItem;
			/**
			 * 标记订单选中状态
			 */
			private boolean isCheck = false;

			public boolean isCheck() {
				return isCheck;
			}

			/**
			 * The flag starts false for every new order and changes only through this setter.
			 */
			public void setIsCheck(boolean isCheck) {
				this.isCheck = isCheck;
			}
			
			/**
			 * Static nested, so items can be built without an order instance.
			 */
			public static class OrderItem {

				public String skuId;
				public String orderItemId;
				public String goodsPrice;// 商品价格
				public String goodsNumber;// 商品数量
				public String defaultImage;// 默认的imgurl
				public String goodsName;// 商品名字

			}

		}

	}
}
