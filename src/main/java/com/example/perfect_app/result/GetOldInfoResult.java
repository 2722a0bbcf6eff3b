/*
 * Points history reply: respBody gives totalNum, a page of PensionPointWatertableInfo entries each
 * recording one points change with its reason and time, and a PensionPointInfo summary of usable,
 * used and frozen points.
 */
package com.example.perfect_app.result;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GetOldInfoResult extends GetSmsNumberResult   implements Serializable
{
	public RespBody respBody;

	public class RespBody {
		public int totalNum;
		public List<PensionPointWatertableInfo>pensionPointWatertableInfoList;
		public PensionPointInfo pensionPiontInfo;
		
		public class PensionPointWatertableInfo{
			public String userId;// 当前用户id
			public String account;// 帐户
			public String keyActionValue;  // 加减积分事由
			public Long points;// 积分
			public Date gmtCreate;// 时间
		}
		
		public class PensionPointInfo {
			public String userId;// 当前用户id
			public String account;// 帐户
			public Long usablePoints;// 可用积分
			public Long usedPoints;// 已用积分
			public Long freezePoints;// 冻结积分
			public Date gmtCreate;// 会员创建的时间
			/**
			 * gmtModify is a String while gmtCreate is a Date, so the two need different handling.
			 */
			public String gmtModify;// 修改时间
			public String isFreeze;// 是否被冻结
		}
	}
}
