/*
 * Carries a list of tid values in respBody.tid.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

/**
 * 提交订单获取tID
 */
public class TidResult extends GetSmsNumberResult implements Serializable {

	public RespBody respBody;

	public class RespBody{
		/**
		 * Raw List, so element types are unchecked and callers must cast each item.
		 */
		public List tid;
	}
}
