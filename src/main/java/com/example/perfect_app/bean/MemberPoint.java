/*
 * Member points response made of a respHead with code, message and debug text, and a respBody with
 * the member's point record, a list of level rules and a MemberLevelMap of five strings. Unlike
 * the other results it does not extend GetSmsNumberResult; it carries its own RespHead. All state
 * sits in private fields behind getters and setters that store and return values unchanged. Every
 * nested type is a non-static inner class, so creating one needs a MemberPoint instance, as in
 * outer.new RespBody().
 */
package com.example.perfect_app.bean;

import java.util.List;

public class MemberPoint {
	
	/**
	 * Null until setRespHead is called, so a reader must check it before reading respCode.
	 */
	private RespHead respHead;
	public void setRespHead(RespHead RespHead){
		this.respHead = RespHead;
	}
	public RespHead getRespHead(){
		return this.respHead;
	}
	/**
	 * Null until set. getRespBody returns the same stored instance, so changes made to it are seen
	 * by every holder.
	 */
	private RespBody respBody;
	public void setRespBody(RespBody RespBody){
		this.respBody = RespBody;
	}
	public RespBody getRespBody(){
		return this.respBody;
	}
	
	
	/**
	 * Groups the three parts of the member data. Each part starts null, including the list, so
	 * callers must handle a missing list as well as an empty one.
	 */
	public class RespBody {

		private MemberPoints memberPoints;
		public void setMemberPoints(MemberPoints memberPoints){
			this.memberPoints = memberPoints;
		}
		public MemberPoints getMemberPoints(){
			return this.memberPoints;
		}
		/**
		 * Each element is one rule entry. The setter keeps the caller's list rather than a copy.
		 */
		private List<MemberLevelRuleDtoList> memberLevelRuleDtoList;
		public void setMemberLevelRuleDtoList(List<MemberLevelRuleDtoList> memberLevelRuleDtoList){
			this.memberLevelRuleDtoList = memberLevelRuleDtoList;
		}
		public List<MemberLevelRuleDtoList> getMemberLevelRuleDtoList(){
			return this.memberLevelRuleDtoList;
		}
		private MemberLevelMap memberLevelMap;
		public void setMemberLevelMap(MemberLevelMap memberLevelMap){
			this.memberLevelMap = memberLevelMap;
		}
		public MemberLevelMap getMemberLevelMap(){
			return this.memberLevelMap;
		}
		
		
	}
	/**
	 * respCode, respShow and respDebug are stored as plain strings, with no parsing or checks.
	 */
	public class RespHead {

		private String respCode;
		public void setRespCode(String respCode){
			this.respCode = respCode;
		}
		public String getRespCode(){
			return this.respCode;
		}
		private String respShow;
		public void setRespShow(String respShow){
			this.respShow = respShow;
		}
		public String getRespShow(){
			return this.respShow;
		}
		private String respDebug;
		public void setRespDebug(String respDebug){
			this.respDebug = respDebug;
		}
		public String getRespDebug(){
			return this.respDebug;
		}
	}
	
	/**
	 * The member's point record. Its numeric fields are primitive ints, so a missing value reads
	 * as 0 and cannot be told apart from a real 0.
	 */
	public class MemberPoints {

		private int isTop;
		public void setIsTop(int isTop){
			this.isTop = isTop;
		}
		public int getIsTop(){
			return this.isTop;
		}
		private int id;
		public void setId(int id){
			this.id = id;
		}
		public int getId(){
			return this.id;
		}
		private int userId;
		public void setUserId(int userId){
			this.userId = userId;
		}
		public int getUserId(){
			return this.userId;
		}
		private String userNick;
		public void setUserNick(String userNick){
			this.userNick = userNick;
		}
		public String getUserNick(){
			return this.userNick;
		}
		/**
		 * usablePoints and freezePoints are separate counters; nothing here adds them up or checks
		 * one against the other.
		 */
		private int usablePoints;
		public void setUsablePoints(int usablePoints){
			this.usablePoints = usablePoints;
		}
		public int getUsablePoints(){
			return this.usablePoints;
		}
		private int freezePoints;
		public void setFreezePoints(int freezePoints){
			this.freezePoints = freezePoints;
		}
		public int getFreezePoints(){
			return this.freezePoints;
		}
		/**
		 * Timestamps are kept as text, so any date parsing happens outside this class.
		 */
		private String gmtCreate;
		public void setGmtCreate(String gmtCreate){
			this.gmtCreate = gmtCreate;
		}
		public String getGmtCreate(){
			return this.gmtCreate;
		}
		private String gmtModify;
		public void setGmtModify(String gmtModify){
			this.gmtModify = gmtModify;
		}
		public String getGmtModify(){
			return this.gmtModify;
		}
		private int type;
		public void setType(int type){
			this.type = type;
		}
		public int getType(){
			return this.type;
		}
		private int expRowNum;
		public void setExpRowNum(int expRowNum){
			this.expRowNum = expRowNum;
		}
		public int getExpRowNum(){
			return this.expRowNum;
		}
		/**
		 * Also present on each rule entry. Both are Strings, so comparing them is a text
		 * comparison, where "10" sorts before "2".
		 */
		private String userLevelCode;
		public void setUserLevelCode(String userLevelCode){
			this.userLevelCode = userLevelCode;
		}
		public String getUserLevelCode(){
			return this.userLevelCode;
		}
	}
	
	/**
	 * Five fixed String slots, member_one to member_five, each with its own getter and setter; a
	 * sixth entry would need a new field and a new pair of accessors.
	 */
	public class MemberLevelMap {

		private String member_one;
		public void setMember_one(String member_one){
			this.member_one = member_one;
		}
		public String getMember_one(){
			return this.member_one;
		}
		private String member_two;
		public void setMember_two(String member_two){
			this.member_two = member_two;
		}
		public String getMember_two(){
			return this.member_two;
		}
		private String member_three;
		public void setMember_three(String member_three){
			this.member_three = member_three;
		}
		public String getMember_three(){
			return this.member_three;
		}
		private String member_four;
		public void setMember_four(String member_four){
			this.member_four = member_four;
		}
		public String getMember_four(){
			return this.member_four;
		}
		private String member_five;
		public void setMember_five(String member_five){
			this.member_five = member_five;
		}
		public String getMember_five(){
			return this.member_five;
		}
	}
	
	/**
	 * One entry of the rule list. Its ids are ints that read 0 when absent, while its names, flags
	 * and dates are Strings stored as received.
	 */
	public class MemberLevelRuleDtoList {

		private int id;
		public void setId(int id){
			this.id = id;
		}
		public int getId(){
			return this.id;
		}
		private String levelCode;
		public void setLevelCode(String levelCode){
			this.levelCode = levelCode;
		}
		public String getLevelCode(){
			return this.levelCode;
		}
		private String levelName;
		public void setLevelName(String levelName){
			this.levelName = levelName;
		}
		public String getLevelName(){
			return this.levelName;
		}
		/**
		 * A whole int, so a fractional amount such as 12.5 cannot be held; isPercent is kept as
		 * text beside it.
		 */
		private int value;
		public void setValue(int value){
			this.value = value;
		}
		public int getValue(){
			return this.value;
		}
		private String isPercent;
		public void setIsPercent(String isPercent){
			this.isPercent = isPercent;
		}
		public String getIsPercent(){
			return this.isPercent;
		}
		private String ruleType;
		public void setRuleType(String ruleType){
			this.ruleType = ruleType;
		}
		public String getRuleType(){
			return this.ruleType;
		}
		private String userLevelCode;
		public void setUserLevelCode(String userLevelCode){
			this.userLevelCode = userLevelCode;
		}
		public String getUserLevelCode(){
			return this.userLevelCode;
		}
		private String userType;
		public void setUserType(String userType){
			this.userType = userType;
		}
		public String getUserType(){
			return this.userType;
		}
		private int orderId;
		public void setOrderId(int orderId){
			this.orderId = orderId;
		}
		public int getOrderId(){
			return this.orderId;
		}
		private String gmtCreate;
		public void setGmtCreate(String gmtCreate){
			this.gmtCreate = gmtCreate;
		}
		public String getGmtCreate(){
			return this.gmtCreate;
		}
		private String gmtModify;
		public void setGmtModify(String gmtModify){
			this.gmtModify = gmtModify;
		}
		public String getGmtModify(){
			return this.gmtModify;
		}
		private String modifier;
		public void setModifier(String modifier){
			this.modifier = modifier;
		}
		public String getModifier(){
			return this.modifier;
		}
		private int modifierId;
		public void setModifierId(int modifierId){
			this.modifierId = modifierId;
		}
		public int getModifierId(){
			return this.modifierId;
		}
		private String creater;
		public void setCreater(String creater){
			this.creater = creater;
		}
		public String getCreater(){
			return this.creater;
		}
		private int createrId;
		public void setCreaterId(int createrId){
			this.createrId = createrId;
		}
		public int getCreaterId(){
			return this.createrId;
		}
		/**
		 * A String flag stored as received; nothing in this class filters out entries by it.
		 */
		private String isDeleted;
		public void setIsDeleted(String isDeleted){
			this.isDeleted = isDeleted;
		}
		public String getIsDeleted(){
			return this.isDeleted;
		}
	}

	
}
