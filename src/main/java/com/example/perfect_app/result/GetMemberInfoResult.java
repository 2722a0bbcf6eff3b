/*
 * Member profile reply: respBody holds identity strings, point balances as primitive longs, status
 * flags as primitive booleans and counts of orders waiting at each stage.
 */
package com.example.perfect_app.result;

import java.io.Serializable;

public class GetMemberInfoResult extends GetSmsNumberResult implements Serializable {
	public RespBody respBody;
	
	public class RespBody {
		public String account;
		public String dealerName;
		public String nickName;
		public String headUrl;
		public String qRCodeUrl;
		public String levelCode;
		public String levelName;
		public String marketUrl;
		public int newPrivateLetterCount;
		public long usablePensionPoint;
		public long memberPoint;
		public long usableAwardPoint;
		public String teamTotalNumberStr;
		public boolean isSigned;
		public boolean isAwardPointMember;
		public boolean newMsgPushed;
		public boolean hasNewBigCount;
		/**
		 * waitSourcing, waitReview and waitTrade arrive as strings, while the waiting counts below
		 * are ints that default to 0.
		 */
		public String waitSourcing;
		public String waitReview;
		public String waitTrade;
		public int waitPay;
		public int waitSendGoods;
		public int waitConfirmGoods;
		public int waitEvaluate;
		public int waitDistributeGoods;
		
	}
}
