/*
 * Message list reply whose respBody holds WebMessageDto entries with sender, receiver, type, read
 * flag and content.
 */
package com.example.perfect_app.result;

import java.io.Serializable;
import java.sql.Date;
import java.util.List;

public class MessageResult  extends GetSmsNumberResult   implements Serializable
{
	public RespBody respBody;

public class RespBody{
		public List<WebMessageDto>webMessageList;
		
		public class WebMessageDto{
			public static final long serialVersionUID = -2360794519593368685L;
			public Long id; // 消息主键
			public String sendUserNickname; //消息发送者
			public int msgType;  // 1,系统消息 2,站内消息
			public String title;    //消息标题
			public String content; //内容
			/**
			 * Typed as java.sql.Date by the import, unlike the java.util.Date used in
			 * GetMessageRespBody.
			 */
			public Date gmtCreate; //创建时间
			public String receiverUserNickname;// 消息接收者
			public Long receiverUserId;    //接收用户id
			public Long sendUserId;   //发送用户id
			public int isUnread;// 是否已读 0，已读    1，未读
		}
	}

}
