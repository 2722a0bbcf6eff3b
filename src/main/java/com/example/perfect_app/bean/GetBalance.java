/*
 * Same shape as GetAwardPoint's body, but with account balance and balance due in place of award
 * points; the amounts are primitive longs.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;

public class GetBalance extends GetSmsNumberResult implements Serializable{
	
	
	public RespBody respBody;
	
	public static class RespBody {
		public long needPayMoney;
		public long accountBalance;
		public long needPayBalance;
		public int  bindMobileOrNot;
		public boolean setPwdOrNot;
		public String mobilePhone;
	}
}
