/*
 * Holds paging and identity parameters for the awaiting-payment query; currentPage and pageSize
 * are int and read 0 until set.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 待付款
 * 
 * 
 */
public class WaitPayReq  implements Serializable {

	
	public int currentPage;
	public int pageSize;
	public String token;
	public String guid;
	public String type;  //1更多，2..
}
