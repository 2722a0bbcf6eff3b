/*
 * One address record as public fields: ids, contextName, each region level in full and abbreviated
 * form, street address, two phone numbers, postcode and a default flag.
 */
package com.example.perfect_app.bean;

public class MemberAddressDto {
	/**
	 * addressId and addressIdStr hold the id as a number and as text, and nothing keeps them in
	 * step.
	 */
	public Long addressId;
	public String addressIdStr;
	public Long userId;
	public String contextName;
	public String country;
	public String countryAbbName;
	public String province;
	public String provinceAbbName;
	public String city;
	public String cityAbbName;
	public String district;
	public String districtAbbName;
	public String area;
	public String areaAbbName;
	public String address;
	public String mobile;
	public String tel;
	public String zipCode;
	public String isDefault;
}
