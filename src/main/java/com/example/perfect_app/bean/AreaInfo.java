/*
 * Province, city and district codes and names, all strings; EditMemberInfo holds one of these as
 * its areaInfo field.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;

public class AreaInfo extends GetSmsNumberResult implements Serializable{
	//返回编号,code 为地址的唯一标识  省市县地址
	public String provinceCode;
	public String cityCode;
	public String districtCode;
	public String province;
	public String city;
	public String district;
	public String provinceName;
	public String cityName;
	public String districtName;

}
