/*
 * Pair of strings for an ad image and its target, with no behaviour.
 */
package com.example.perfect_app.bean;

public class LargeAdBean {
	public String adPic;
	public String adTarget;
}
