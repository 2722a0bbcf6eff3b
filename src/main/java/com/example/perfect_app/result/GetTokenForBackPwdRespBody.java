/*
 * Token reply that does not extend GetSmsNumberResult; it declares its own head type,
 * EnumRespCode, with the same three status strings, and a respBody carrying the token and guid.
 */
package com.example.perfect_app.result;

import java.io.Serializable;

public class GetTokenForBackPwdRespBody implements Serializable{
	public EnumRespCode respHead;
	public RespBody respBody;
	
	public class EnumRespCode implements Serializable{
	     public String respCode;   //00：处理成功    其它为处理失败
		 public String respShow;//提示用户的消息
		 public String respDebug; //系统debug信息  为空
	}
	
	public class RespBody{
		public String token;   //需要把该标识传递给操作调用方。每个正常调用成功后都要刷新该标识。
		public String guid;
	
	}
	
}
