package com.example.perfect_app.bean;

public class CombineBean {
	/**
	 *  模式 0 普通图文模式 1 大广告模式 2 小广告模式 3 合并模式
	 */
	public int mode;
	/**
	 * mode, from 0 to 3, decides which of the following fields are used.
	 */
	public LargeAdBean largeAd;
	public SmallAdBean smallAd;
	public GoodBean goodInfo1;
	public GoodBean goodInfo2;
}
