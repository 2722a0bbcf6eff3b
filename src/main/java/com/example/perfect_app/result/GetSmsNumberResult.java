package com.example.perfect_app.result;

import com.example.perfect_app.view.ErrMsgBase;

import java.io.Serializable;

/**
 * Shared base for results that use this head; subclasses add their own respBody.
 */
public class GetSmsNumberResult extends ErrMsgBase implements Serializable
{
	 /*       1.服务器响应成功时
	返回            00（00：处理成功 其它为处理失败.）
	respShow   提示信息  为空 
	respDebug 错误提示    null
	        响应的报文   见下面respBody类。  
   2.服务器响应不成功时   
   返回            
          00（00：处理成功 其它为处理失败.）
          respShow   提示信息  为空 
         respDebug 错误提示     错误提示：包含了导致返回失败的具体错误原因
         响应的报文  无数据

*/
public RespHead respHead;
   
/**
 * Only respCode "00" means success; any other value is a failure.
 */
public class RespHead implements Serializable
{
	/*
	 * 00：处理成功 其它为处理失败
	 */
	public String respCode;
	/*
	 * 提示用户的消息
	 */
	public String respShow;
	/*
	 * debug信息
	 */
	public String respDebug;
	
	
	
}
}
