package com.example.perfect_app.result;

import java.io.Serializable;
import java.util.Date;

/**
 * Single message body, even though the class name says RespBody.
 */
public class GetMessageRespBody extends GetSmsNumberResult implements Serializable{
	
	public RespBody respBody;

public class RespBody{
		public Long id; // 消息主键
		public String sendUserNickname; //消息发送者
		public int msgType;  // 1,系统消息 2,站内消息
		public String title;    //消息标题
		public String content; //内容
		public Date gmtCreate; //创建时间
		public String receiverUserNickname;// 消息接收者
		public Long receiverUserId;    //接收用户id
		public Long sendUserId;   //发送用户id
		/**
		 * Per the note: 0 means read, 1 means unread, so 1 marks a message to highlight.
		 */
		public int isUnread;// 是否已读 0，已读    1，未读
		
		

	}

}
