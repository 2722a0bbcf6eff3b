/*
 * Request bean carrying a province code and a city code.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class AdressReq implements Serializable{
	public String provinceCode;
	public String cityCode;

}
