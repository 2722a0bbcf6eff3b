package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

public class EvaluateDetailRes extends GetSmsNumberResult  implements Serializable{
	public RespBody respBody;

	public static class RespBody {
		public EvaluateDetail evaluateDetail;

		/**
		 * EvaluateDetail is non-static inner, so each instance needs an enclosing RespBody.
		 */
		public class EvaluateDetail {
			public String gmtTradeCreate;// 创建商品价格时间 目前为订单创建时间
			public String gmtCreate;// 创建时间 yyyy-MM-dd HH:mm:ss
			/**
			 * ifAnony holds the strings "Y" or "N", not a boolean.
			 */
			public String ifAnony;// 是否匿名 Y N 是 否
			public String ifShare;// 否 不分享 是 分享 针对自由行 交易商品评论
			public String tid;// 交易id
			public String skuId;// 交易sku
			public String buyAttr;// 购买属性组合
			public String appendContent;// 追加评论
			public List<String> images;// 对应url图片
			public String skuName;// 商品名
			public String defaultImage;// 商品图片
			/**
			 * price is a primitive long, so it reads 0 when absent.
			 */
			public long price;// 交易价格
			public String replyContent;// 回复信息
			public String replyAppendContent;// 回复追加信息
			public String customerId;// 客户id
			public String customerName;
			public String id;// 跟订单详情再无关系
			public String showOrdersContent;
			public String appendGmtCreate;// yyyy-MM-dd HH:mm:ss
			public String content;
			public String gmtReply;// yyyy-MM-dd HH:mm:ss
			public String appendGmtReply;// yyyy-MM-dd HH:mm:ss
			/**
			 * Primitive default 0 means pending. 1 is good, 2 is neutral and -1 is bad.
			 */
			public int creditPoint;// 信誉积分 1:好评 2:中评 -1:差评 0:待定（默认）
		}
	}
}
