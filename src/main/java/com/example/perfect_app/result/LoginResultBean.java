/*
 * Login reply: respBody holds the token and guid, account status, user type and level, a
 * MemberLoginDto of profile and points fields, and contact data.
 */
package com.example.perfect_app.result;

import java.io.Serializable;

public class LoginResultBean extends GetSmsNumberResult   implements Serializable
{
	public RespBody respBody;

	public class RespBody implements Serializable {
		public String token;
		public String guid; // guid标识。每次登录成功返回一个新的guid，后续的操作调用方都需要把guid和token传递给服务器以保证身份唯一性。
		public String message;
		public int status; // 用户的激活状态（普通会员 -> 待审核 -> 未通过 -> 审核通过 -> 注销）
		public String userType;
		public MemberLoginDto memberLoginDto;
		public String userLevel; // 用户级别(2:直销商家 3:普通游客 4、资源商家 5多粉商家 6开店商家)
		public int visitCount;
		public String mobilePhone;
		/**
		 * userId is a primitive long here while MemberLoginDto.userId is a String, so the two must
		 * be converted before comparing.
		 */
		public long userId;
		public int bindMobileOrNot;

		public class MemberLoginDto implements Serializable {
			public String userId;
			public String nickName;
			public String memberClass;
			public String qRCodeUrl;
			public String marketUrl;
			public String bonusPoints;
			public String empiricalValue;
			public String endowmentPoints;
			public String integrationTeam;

		}

	}

}
