/*
 * Paged request with guid and token, plus pageNo and onePageCount ints that are 0 unless set.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 奖励积分获得明细查询
 * 
 * 
 */
public class JiangliJifenInfoReq implements Serializable {
	
	public String guid;
	public String token;
	public int pageNo;
	public int onePageCount;
}
