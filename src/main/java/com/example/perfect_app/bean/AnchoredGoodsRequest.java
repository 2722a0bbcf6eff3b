/*
 * Request bean naming a goods id, shop and visit, plus token, guid and type strings.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class AnchoredGoodsRequest implements Serializable{

	public String goodsAnchoredId;
	public String token;
	public String visitId;
	public String shopId;
	public String guid;
	public String type;
}
