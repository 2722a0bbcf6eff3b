/*
 * Search reply whose respBody combines matched goods, hit categories and brands, attrShowMap of
 * string keys to string lists, and the SearchGoodsReq query.
 */
package com.example.perfect_app.result;

import com.example.perfect_app.bean.SearchGoodsReq;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SearchFiltersResult extends GetSmsNumberResult implements Serializable{

	public RespBody respBody;

	public class RespBody { 
	/**
	 * Primitive boolean, so it reads false when not set.
	 */
	public boolean isSearchGoods;
	public Map<String,List<String>>attrShowMap;
	public List<AppEmallGoods> result; 
	public List<AppOperatingCategoryResponse> hitCats;// 热词分类
	public Map<String, String> attrIdToBuyName; // attrId对应的BuyName（标准属性）
	public List<AppBrandDetailDto> hitBrands; // 热词品牌
	public SearchGoodsReq query;
	}

}
