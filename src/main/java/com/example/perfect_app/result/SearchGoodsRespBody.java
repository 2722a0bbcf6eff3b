/*
 * Search reply whose respBody lists EmallGoodsInfo entries; unlike AppEmallGoods, goodsPrice here
 * is a String, so parse it before arithmetic.
 */
package com.example.perfect_app.result;

import java.io.Serializable;
import java.util.List;

public class SearchGoodsRespBody extends GetSmsNumberResult implements Serializable {
	public  RespBody respBody;
	public class RespBody{
		public List<EmallGoodsInfo> emallGoodsInfoList;
		public class EmallGoodsInfo{
			public String saleRegionCode; //归类名称
			public String title; // 商品名称
			public String goodsSn; // 商品编号
			public String originalImg; // 商品图片
			public String goodsPrice; // 商品价格
		}
	}

}
