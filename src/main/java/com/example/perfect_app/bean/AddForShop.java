/*
 * Holds one requested item's text fields; quantity and money are strings, and files are a list.
 */
package com.example.perfect_app.bean;

import java.util.List;

public class AddForShop {
	public String name;
	public String describe;// 具体要求
	public String specification;// 规格属性
	public String classify;
	public String count;
	public String unit;
	public String money;
	public List<String> uploadFileList;
}
