package com.example.perfect_app.bean;

import java.io.Serializable;

public class EditMemberInfo implements Serializable{
	public String token;
	public String guid;
	public String account; // 用户账号 手机号或者邮箱
	public String nickName; // 用户昵称
	public String province;
	public String city;
	public String country;
	public String district;
	/**省市县*/
	public AreaInfo areaInfo;// 省市县
	/**
	 * The primitive default 0 means female, so "not entered" must be set explicitly as -1.
	 */
	public int sex;// 性别 男1 女0 未录入-1
	public String qq;
	public String weixin;
	public String homeTel;
	public String detailAddress; // 用户地址
	public String zipCode;
	// 企业信息
	public String industrycode;// 行业编码 最高级
	public String enterpriseNature;// 企业性质
	public String contanctName;// 联系人姓名
	public String contractDept;// 公司职务
	public String contractMobile;// 联系人手机
	public String contractPhone;// 联系人固话
	public String contractEmail;// 联系人邮箱
	public String groupPeoplenumber;// 集团内人数
	public String companyAddr;// 公司所在地
	public String businessScope;// 经营范围
	// 个人信息
	public String birthday;// 生日
	/**
	 * "0" means the account can be changed, and "1" means first registration.
	 */
	public String accountChangeable; // 用户账号可否 改 0: 可改 1：是(首次注册)
	public String dealerName;// 商家名称
	public String smsAuthNo;
	public String oldAccount;
	public String headUrl;
	public String idCardType;
	public String idCardNum;

	/**
	 * areaInfo is also public, so this getter is not the only way to reach it.
	 */
	public AreaInfo getAreaInfo() {
		return areaInfo;
	}

	public void setAreaInfo(AreaInfo areaInfo) {
		this.areaInfo = areaInfo;
	}
}
