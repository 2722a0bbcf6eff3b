/*
 * Adds a respBody to GetSmsNumberResult holding two long sums and an int count, each 0 when not
 * set.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;

public class JietijiageKoujianResult  extends GetSmsNumberResult implements Serializable{
	public RespBody respBody;
	public class RespBody implements Serializable{
		public long sumLadderMoney;
		public int sumRefundNumber;
		public long sumReturnMoney;
	}
}
