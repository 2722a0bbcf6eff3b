/*
 * Final order response whose body holds a package id and an alipayStr string.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;

public class FinalOrderRes extends GetSmsNumberResult implements Serializable {
	public RespBody respBody;

	public static class RespBody {
		public String packageId;
		public String alipayStr;
	}
}
