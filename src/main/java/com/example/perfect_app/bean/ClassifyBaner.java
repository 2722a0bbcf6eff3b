/*
 * Request with one configCode string selecting which banner configuration to fetch.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class ClassifyBaner implements Serializable{
	public String  configCode;//唯一编码   广告页面：APP_AD_CONFIG  底部导航页面幻灯片：APP_BOTTOM_CONFIG，主页属于此种
}
