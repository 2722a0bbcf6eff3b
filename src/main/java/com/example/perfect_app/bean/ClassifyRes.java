/*
 * Category tree response: the body lists top-level categories, each linking to its parent by code
 * and id.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

public class ClassifyRes extends GetSmsNumberResult implements Serializable{
	public RespBody respBody;
	
	public static class RespBody {
		public List<AppOperatingCategory> appOperatingCategory;
		
		
		public static class AppOperatingCategory {

			public Long id;// 编号
			public String parentCode;// 父分类编码
			public String catCode;// 运营商分类编号
			public String catName;// 分类显示名称
			public String image;

			public String urlContent;// 链接URL地址
			public Long parentId;// 父分类id
			/**
			 * Same type as the enclosing class, so the tree can nest to any depth; recursion over
			 * it needs a null check.
			 */
			public List<AppOperatingCategory> childOperatingCategory;
		}
	}
}
