/*
 * Paging request holding guid and token, plus page size, page type and current page as ints that
 * read 0 unless set.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 首页广告轮播的一些参数
 * 
 */
public class HomeBannerReq implements Serializable {
	
	public String guid;
	public String token;
	public int pageSize;
	public int pageType;
	public int currentPage;
}
