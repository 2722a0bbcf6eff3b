/*
 * Serializable request holder with four public strings: token, guid, password and oldPassword.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class MyPasswordUpdateReq implements Serializable{
    public String token;
    public String guid;
    public String password;
    public String oldPassword;
}
