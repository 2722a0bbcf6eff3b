/*
 * Notice list reply: respBody holds NoticeInfo entries, each with a title, link title and creation
 * and modification dates.
 */
package com.example.perfect_app.result;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class NoticeResponse  extends GetSmsNumberResult   implements Serializable
{
	public RespBody respBody;

public class RespBody	{
		public List<NoticeInfo> noticeInfoList;
		public class NoticeInfo{
		
			public String msgTitle;
			public String msgLinkTitle;
			public Date gmtCreate;
			public Date gmtModify;
	
		}
	}
	
}
