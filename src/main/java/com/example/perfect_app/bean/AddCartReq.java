/*
 * Request bean with a cart order id, an operation flag and a goods count.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class AddCartReq implements Serializable{
	public String cartOrderId;
	public String operateFlg;
	public int goodsNum;

}
