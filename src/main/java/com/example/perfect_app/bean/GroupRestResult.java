/*
 * Adds a respBody of four string-to-string maps to what GetSmsNumberResult holds.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class GroupRestResult extends GetSmsNumberResult implements Serializable {
	public RespBody respBody ;
	/**
	 * A non-static inner class, so each RespBody needs an enclosing GroupRestResult instance to be
	 * created.
	 */
	public class RespBody{
		/**
		 * LinkedHashMap keeps insertion order, so iterating any of these maps returns entries in
		 * the order they were put in.
		 */
		public LinkedHashMap<String,String> coreGroupEnterpriseNatureType;
		public LinkedHashMap<String,String> coreGroupUsedType;
		public LinkedHashMap<String,String> coreGroupIndustrycodeType;
		public LinkedHashMap<String,String> coreGroupPeopleNumberType;
	}
}
