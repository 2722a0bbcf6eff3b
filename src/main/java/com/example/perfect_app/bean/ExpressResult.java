/*
 * Shipment tracking response: the body gives carrier name, waybill number, lookup and delivery
 * status codes, and a list of timestamped location messages.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

public class ExpressResult extends GetSmsNumberResult implements Serializable{

	public RespBody respBody;

	/**
	 * Inner classes throughout, so each instance needs its enclosing one.
	 */
	public class RespBody {

		public String comName;// "顺丰快递",
		public String no;// 运单号
		public String tradestatus;// 0:物流单公司不能识别 1：未启用物流公司服务 2：测试运单号不能识别
									// 3: 未启用物流公司服务
									// 4:物流系统查询繁忙，请稍后查询 5.查询不到此物流号码的信息
		public String state;// 0：待配货 1： 待收货 2：已收货
		public String tid;// 物流号

		public List<LogisticsMessage> message;

		public class LogisticsMessage {

			/**
			 * A text timestamp, not parsed into a date here.
			 */
			public String date;// "2016-06-21 16:55:34",
			public String context;// "深圳市【华南部】已发往：江西赣州/寻乌",
			public String location;
		}
	}
}
