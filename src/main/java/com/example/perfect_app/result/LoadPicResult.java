/*
 * Reply whose respBody carries a single string, imgUrl, alongside the inherited respHead status.
 */
package com.example.perfect_app.result;

import java.io.Serializable;

public class LoadPicResult extends GetSmsNumberResult implements Serializable {
	public RespBody respBody;

	public class RespBody implements Serializable {
		public String imgUrl;

	}
}
