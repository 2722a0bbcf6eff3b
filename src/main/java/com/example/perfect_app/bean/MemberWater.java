/*
 * Holds one parsed response as a head of three status strings and a body carrying a list of record
 * objects. Each record is a flat set of counters, identifiers and time strings. Callers read it
 * top-down: getRespBody, then getMemberPointsWatertable, then each record's getters. None of the
 * setters check or copy their input, so a list or string passed in is the same reference later
 * returned. All three nested types are inner (non-static) classes, so each instance is tied to an
 * enclosing MemberWater.
 */
package com.example.perfect_app.bean;

import java.util.List;

public class MemberWater {
	
	/**
	 * Null until setRespHead is called, so getRespHead returns null on a fresh object.
	 */
	private RespHead respHead;

	/**
	 * Null until setRespBody runs, so getRespBody().getMemberPointsWatertable() throws
	 * NullPointerException on an object that was never filled.
	 */
	private RespBody respBody;
	
	public void setRespHead(RespHead respHead){
		this.respHead = respHead;
	}
	public RespHead getRespHead(){
		return this.respHead;
	}
	public void setRespBody(RespBody respBody){
		this.respBody = respBody;
	}
	public RespBody getRespBody(){
		return this.respBody;
	}
	/**
	 * Being a non-static inner class, a RespHead can only be created through an existing
	 * MemberWater, as in memberWater.new RespHead().
	 */
	public class RespHead {
		private String respCode;
		private String respShow;
		private String respDebug;
		public void setRespCode(String respCode){
			this.respCode = respCode;
		}
		public String getRespCode(){
			return this.respCode;
		}
		public void setRespShow(String respShow){
			this.respShow = respShow;
		}
		public String getRespShow(){
			return this.respShow;
		}
		public void setRespDebug(String respDebug){
			this.respDebug = respDebug;
		}
		public String getRespDebug(){
			return this.respDebug;
		}
	}
	
	public class RespBody {
		/**
		 * Stored by reference, so changes made to the list after setMemberPointsWatertable are
		 * visible through the getter; it stays null when never set.
		 */
		private List<MemberPointsWatertable> memberPointsWatertable;

		public void setMemberPointsWatertable(List<MemberPointsWatertable> memberPointsWatertable){
			this.memberPointsWatertable = memberPointsWatertable;
		}
		public List<MemberPointsWatertable> getMemberPointsWatertable(){
			return this.memberPointsWatertable;
		}
		
	}
	
	/**
	 * Inner like RespHead, so each record needs an enclosing MemberWater instance, but it is not
	 * tied to any particular RespBody.
	 */
	public class MemberPointsWatertable {
		/**
		 * The int fields here (id, points, userId, balance, watertableType, usedPoints,
		 * freezePoints) start at 0, so a value that was never set reads the same as a real 0.
		 */
		private int id;
		private int points;
		private String outerId;
		private String outerType;
		private int userId;
		private String userNick;
		private String type;
		private String gmtCreate;
		private String gmtModify;
		private int balance;
		private String memo;
		private String gmtExpirationTime;
		private String gmtEffectiveTime;
		private int watertableType;
		/**
		 * Kept as a String, while userId above is an int.
		 */
		private String lowerUserId;
		private String lowerAccount;
		private String lowerDeep;
		private String keyAction;
		private int usedPoints;
		private int freezePoints;
		private String freezeTId;
		/**
		 * Unlike the int counters below, this amount is a String and is null when unset.
		 */
		private String pointsMoney;

		public void setPointsMoney(String pointsMoney){
			this.pointsMoney = pointsMoney;
		}
		public String getPointsMoney(){
			return this.pointsMoney;
		}
		public void setId(int id){
			this.id = id;
		}
		public int getId(){
			return this.id;
		}
		public void setPoints(int points){
			this.points = points;
		}
		public int getPoints(){
			return this.points;
		}
		public void setOuterId(String outerId){
			this.outerId = outerId;
		}
		public String getOuterId(){
			return this.outerId;
		}
		public void setOuterType(String outerType){
			this.outerType = outerType;
		}
		public String getOuterType(){
			return this.outerType;
		}
		public void setUserId(int userId){
			this.userId = userId;
		}
		public int getUserId(){
			return this.userId;
		}
		public void setUserNick(String userNick){
			this.userNick = userNick;
		}
		public String getUserNick(){
			return this.userNick;
		}
		public void setType(String type){
			this.type = type;
		}
		public String getType(){
			return this.type;
		}
		public void setGmtCreate(String gmtCreate){
			this.gmtCreate = gmtCreate;
		}
		public String getGmtCreate(){
			return this.gmtCreate;
		}
		public void setGmtModify(String gmtModify){
			this.gmtModify = gmtModify;
		}
		public String getGmtModify(){
			return this.gmtModify;
		}
		public void setBalance(int balance){
			this.balance = balance;
		}
		public int getBalance(){
			return this.balance;
		}
		public void setMemo(String memo){
			this.memo = memo;
		}
		public String getMemo(){
			return this.memo;
		}
		public void setGmtExpirationTime(String gmtExpirationTime){
			this.gmtExpirationTime = gmtExpirationTime;
		}
		public String getGmtExpirationTime(){
			return this.gmtExpirationTime;
		}
		public void setGmtEffectiveTime(String gmtEffectiveTime){
			this.gmtEffectiveTime = gmtEffectiveTime;
		}
		public String getGmtEffectiveTime(){
			return this.gmtEffectiveTime;
		}
		public void setWatertableType(int watertableType){
			this.watertableType = watertableType;
		}
		public int getWatertableType(){
			return this.watertableType;
		}
		public void setLowerUserId(String lowerUserId){
			this.lowerUserId = lowerUserId;
		}
		public String getLowerUserId(){
			return this.lowerUserId;
		}
		public void setLowerAccount(String lowerAccount){
			this.lowerAccount = lowerAccount;
		}
		public String getLowerAccount(){
			return this.lowerAccount;
		}
		public void setLowerDeep(String lowerDeep){
			this.lowerDeep = lowerDeep;
		}
		public String getLowerDeep(){
			return this.lowerDeep;
		}
		public void setKeyAction(String keyAction){
			this.keyAction = keyAction;
		}
		public String getKeyAction(){
			return this.keyAction;
		}
		public void setUsedPoints(int usedPoints){
			this.usedPoints = usedPoints;
		}
		public int getUsedPoints(){
			return this.usedPoints;
		}
		public void setFreezePoints(int freezePoints){
			this.freezePoints = freezePoints;
		}
		public int getFreezePoints(){
			return this.freezePoints;
		}
		public void setFreezeTId(String freezeTId){
			this.freezeTId = freezeTId;
		}
		public String getFreezeTId(){
			return this.freezeTId;
		}
	}
	
}
