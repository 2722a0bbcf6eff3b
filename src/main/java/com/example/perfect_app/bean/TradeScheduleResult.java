/*
 * Carries the progress of a trade. respBody holds status and refundId, the string map
 * enumRefundStatus, a list of ScheduleDetail steps, and buyer, seller and seller-refusal blocks
 * that may each be null. Every nested class is an inner (non-static) class, so creating one
 * directly needs an enclosing instance.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 *交易进程
 *
 *
 */
public class TradeScheduleResult extends GetSmsNumberResult implements Serializable {



	public RespBody respBody;

	public class RespBody{
		public String status;
		public String refundId;
		public Map<String,String> enumRefundStatus;
		public List<ScheduleDetail> scheduleDetailList;
		public BuyerMessage buyerMessage;
		public SellerMessage sellerMessage;
		public SellerRefuseMessage sellerRefuseMessage;


		public class ScheduleDetail{
			public String operate;
			/**
			 * java.util.Date rather than the String used for gmtCreate elsewhere in this package.
			 */
			public Date gmtCreate;
		}

		//买家信息
		public class BuyerMessage{
			public String shippingOrderNo;
			public String shippingOther;
			/**
			 * shippingAmount and maxAcceptTransferMoney are Long and are null when absent.
			 */
			public Long shippingAmount;
		}


		//卖家信息
		public class SellerMessage{
			public String receivePerson;
			public String receivePhone;
			public String receivePostNum;
			public String receiveAddress;
			public String isAcceptTransfer;
			public Long maxAcceptTransferMoney;
		}

		public class SellerRefuseMessage{
			public String refuseReason;
		}
	}

}
