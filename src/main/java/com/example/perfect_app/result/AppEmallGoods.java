/*
 * Goods summary used as the element type of SearchFiltersResult's result list; prices and sales
 * count are boxed Longs and may be null.
 */
package com.example.perfect_app.result;

import java.io.Serializable;

public class AppEmallGoods implements Serializable {
	public String id;
	public String title;
	public Long goodsPrice;
	public Long lowPrice;
	public Long highPrice;
	public Long saleNumber;
	public String originalImg;
}
