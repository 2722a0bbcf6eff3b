/*
 * Version check response extending ErrMsgBase, with a body holding version name, notes and
 * download URL, plus its own response head.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.view.ErrMsgBase;

public class ApkCheckRes extends ErrMsgBase{
	public RespBody respBody;
	public RespHead respHead;
	
	public static class RespBody {
		public String appVersionContent;// "增加了某某功能，修复了某某bug",
		public String appVersionNo;// 1.1.0 版本名称
		public String appUploadUrl;// apk服务器地址

	}

	/**
	 * Inner class, unlike the static RespBody.
	 */
	public class RespHead{
		public String respCode;// "0", 0 成功 非0 失败
		public String respShow;
		public String respDebug;
	}

}
