/*
 * Paged request with token, guid, page number and per-page count as strings.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class EvalauteReq implements Serializable{
	public String token;
	public String guid;
	public String pageNo;
	public String onePageCount;
}
