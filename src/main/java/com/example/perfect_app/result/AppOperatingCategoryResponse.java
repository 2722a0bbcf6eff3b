package com.example.perfect_app.result;

import java.io.Serializable;

public class AppOperatingCategoryResponse implements Serializable {

	/**
	 * Category code, path and name for one category hit.
	 */
	public String catCode; // string 品类编码
	public String urlContent; // string 品类路径
	public String catName; // string 品类名称
}
