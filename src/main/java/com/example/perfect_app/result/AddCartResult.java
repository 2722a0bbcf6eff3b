/*
 * Reply holding the inherited respHead status and a respBody that carries a single int,
 * cartOrders.
 */
package com.example.perfect_app.result;

import java.io.Serializable;

public class AddCartResult extends GetSmsNumberResult implements Serializable {
	public RespBody respBody;

	public class RespBody implements Serializable {
		public int cartOrders;
	}
}
