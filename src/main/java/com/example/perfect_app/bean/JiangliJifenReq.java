/*
 * Carries only the guid and token strings for its query.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 奖励积分明细查询
 * 
 * 
 */
public class JiangliJifenReq implements Serializable {
	
	public String guid;
	public String token;
}
