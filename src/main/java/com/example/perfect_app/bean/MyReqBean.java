/*
 * Serializable holder of a single public String, files, which is null until set.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class MyReqBean implements Serializable {

	public String files;
}
