/*
 * Reply whose respBody holds regions as a TreeMap of strings, so iterating it yields entries in
 * ascending key order.
 */
package com.example.perfect_app.result;

import java.io.Serializable;
import java.util.TreeMap;

public class AdressResult extends GetSmsNumberResult implements Serializable {
	public RespBody respBody;

	public class RespBody {
		public TreeMap<String, String> regions;
		

	}
}
