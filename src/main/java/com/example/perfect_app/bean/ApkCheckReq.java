/*
 * Request with a single appType string for the version check.
 */
package com.example.perfect_app.bean;

public class ApkCheckReq{
	// 固定传1
	public String appType;
}
