/*
 * Reward points reply: respBody holds totals and monthly figures as strings, totalNum for paging,
 * a list of point change entries and four string-to-string statistic maps.
 */
package com.example.perfect_app.result;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class JiangliJifenResult   extends GetSmsNumberResult implements Serializable
{
	public RespBody respBody;

	public class RespBody {
		public String usablePoints; //奖励积分总数
		public String teamTotalNumberStr; //总团队人数
		public String newUsablePoints; //当月奖励积分
		public String newTeamTotalNumberStr; //当月团队人数
		public int totalNum; //分页参数
		public List<MemberPointsWatertableInfo> memberPointsWatertableList;
		public String userId; 
		public Map<String, String> statisticsClassteamTotalNumber;
		public Map<String, String> weekStatisticsClassteamTotalNumber;
		public Map<String, String> statisticsClassPoints;
		public Map<String, String> weekStatisticsClassPoints;
		
		
		public class MemberPointsWatertableInfo{
			public Long userId; //用户id
			public String userNick; //用户昵称
			/**
			 * points is a primitive int here, while userId is a boxed Long that may be null.
			 */
			public int points; //积分数量
			public String keyAction;
			public Date gmtCreate;
		}
	}
}
