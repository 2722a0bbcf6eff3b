/*
 * Profile detail reply whose respBody holds personal, contact, address, company and verification
 * fields, plus an AreaInfo for the region. Codes and their display names come as separate fields,
 * such as industrycode with industrycodeName and city with cityName.
 */
package com.example.perfect_app.result;

import com.example.perfect_app.bean.AreaInfo;

import java.io.Serializable;

public class MyInfoDetailResult extends GetSmsNumberResult implements Serializable {
	
	public RespBody respBody;

public class RespBody implements Serializable{
		public String qq;
		public String account;
		public String oldAccount;//        老商家系统老账号
		public String mobileNum;
		public String nickName;
		public AreaInfo areaInfo;//   省市县信息
		/**
		 * sex, the validation flags and the exp and points counts are primitive ints, so they read
		 * 0 when unset.
		 */
		public int sex; 
		public String headUrl;
		public String birthday;
		public String email;
		public String dealerName;
		public String weixin;
		public String zipCode;     //       邮编
		public String realName; 
		public String idCardNum;   // 身份证号码
		public String idCardType;  //证件类型 1：身份证。2：护照。3：营业执照。4：户口本
		public String contanctName; // 负责人姓名
		public String companyAddr;    // 公司地址
		public String industrycode;    //所在行业
		public String detailAddress;      // 详细地址或者街道
		public String enterpriseNature;   // 企业性质
		public int isMobileVali;   //                手机是否校验            0：否   1：为是
		public String contractMobile; //                    负责人手机
		public String contractPhone;      //                公司电话
		public String contractEmail;   //                   负责人邮箱
		public String contractDept;     //                  负责人所在部门
		public int isEmailVali;   // 是否邮箱校验0：否   1：为是
		public int useableExp; 
		public int useablePoints;
		public String city;
		public String province;
		public String district; 
		/**
		 * setPwdOrNot and accountChangeable are string flags of "0" or "1" per their comments, so
		 * compare them as strings, not ints.
		 */
		public String setPwdOrNot; //    是否设置二级密码标识    0：没有设置。1：已经设置
		public String districtName;   //           区名
		public String cityName; 
		public String provinceName;  
		public String industrycodeName;  //    所在行业的名称
		public String enterpriseNatureName; //    企业性质的名称
		public String groupPeoplenumber;   //       所在集团人数代码
		public String groupPeoplenumberName;   //   所在集团人数
		public String accountChangeable; //   帐号信息是否可以修改标识     0：不能修改。1：可以修改
		public String businessScope;    //        经营范围代码
		public String businessScopeName;    //         经营范围名称
		public String homeTel;     //    家庭电话	

	
	}
}
