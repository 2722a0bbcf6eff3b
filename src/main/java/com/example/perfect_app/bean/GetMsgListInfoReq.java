/*
 * Request with token, device guid and a message id.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class GetMsgListInfoReq implements Serializable{
	public String token;// token 20个字符 24小时有效
	public String guid;// 设备唯一标识
	public String msgId;

}
