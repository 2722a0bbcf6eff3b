/*
 * Response wrapper listing a member's saved addresses; each entry carries ids, contact name and
 * phone, region fields with abbreviated names, and a default flag.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

public class AddressListRes extends GetSmsNumberResult implements Serializable{
	public RespBody respBody;
	
	
	public static class RespBody {
		public List<MemberAddressList> memberAddressList;
		
		/**
		 * Static and Serializable with only String and Long fields, so an entry can be built and
		 * serialized without its enclosing list.
		 */
		public static class MemberAddressList implements Serializable{

			public Long userId;

			public String isDefault;// "1": "默认地址",
			public String addressId;// 用户地址id

			public String address;// 用户地址详细信息
			public String area;// 用户地址详细信息
			public String city;
			public String country;
			public String district;

			public String mobile;// 电话

			public String province;
			public String tel;
			public String zipCode;
			
			public String contextName;// 姓名
			public String addressIdStr;// 用户地址id展示用
			public String provinceAbbName;
			public String cityAbbName;
			public String countryAbbName;
			public String districtAbbName;
			public String areaAbbName;
		}
	}

}
