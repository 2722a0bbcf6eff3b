/*
 * Home page reply: respBody lists icon entries, notices with titles and timestamps, and
 * AppMallIndexManage buttons.
 */
package com.example.perfect_app.result;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class HomeBannerResult extends GetSmsNumberResult implements Serializable {

	public RespBody respBody;

	public class RespBody {
		public List<IconInfo> iconInfoList;
		public List<NoticeInfo> noticeList;
		public List<AppMallIndexManage> buttonList;

		public class NoticeInfo {
			public Date gmtCreate;
			public String msgTitle;
			public String msgLinkTitle;
			public Date gmtModify;
		}

		public class IconInfo {
			public String iconImage;
			public String name;
			public String code;
			public int pageType;
			public String link;
		}

		public class AppMallIndexManage {
			public Long id;
			/**
			 * Field names here use underscores, unlike the camelCase used in the other nested
			 * types; order_num is a boxed Long and may be null.
			 */
			public String btn_code;   //按钮编码
			public String name;
			public String image_url;
			public String link_url;    // 超链接
			public Long order_num;
	
		}
	}

}
