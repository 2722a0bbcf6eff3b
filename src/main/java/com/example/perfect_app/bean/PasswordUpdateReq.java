/*
 * Serializable request of three public strings, each null until set.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 密码修改参数信息
 */

public class PasswordUpdateReq implements Serializable{
    public String token;
    public String guid;
    public String password;
}
