/*
 * Response wrapper whose body carries a single addressId string.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;

public class AddAddressRes extends GetSmsNumberResult implements Serializable{
	public RespBody respBody;
	
	public static class RespBody {
		public String addressId;
	}

}
