/*
 * Delete request naming a sourcing order and sku, with an isJicai flag, token and guid.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class DeletBean implements Serializable{

		public String isJicai;
		public String sourcingOrderId;
		public String sourcingSkuId;
		public String token;
		public String guid;
}
