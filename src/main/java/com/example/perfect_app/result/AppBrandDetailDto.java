/*
 * Plain brand holder with id, code and name, used as the element type of SearchFiltersResult's
 * hitBrands list.
 */
package com.example.perfect_app.result;

public class AppBrandDetailDto{
	public Long id;
	public String brandCode;
	public String brandName;
}
