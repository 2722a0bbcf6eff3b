/*
 * Carries a paged team listing. respBody.totalPage gives the page count, and memberPointStatusList
 * holds one MemberPointStatusDto per member with account, nickname, depth and buy totals.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

/**
 * 我的团队
 * 
 * 
 */
public class TeamResult extends GetSmsNumberResult implements Serializable {

	public RespBody respBody;

	public static class RespBody {



		public int totalPage;

		public List<MemberPointStatusDto> memberPointStatusList;

		public static class MemberPointStatusDto {

			public Long id;
			public String account;
			public String nickName;
			public Long buyCount;
			/**
			 * int, so it reads 0 when absent, while buyCount and buyAmount are nullable Longs.
			 */
			public int pointDeep;
			public String gmtCreate;
			public Long buyAmount;

		}
	}
}
