/*
 * Request body for checking a cart before settlement. guid and token identify the caller, string
 * holds the chosen items and id the delivery address, all set through setters only.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车结算检查的请求: 选中的商品和收货地址
 */
public class OrdersBaner implements Serializable {
    private String guid;
    private String token;
    /**
     * Stored by reference, so later changes the caller makes to the list show up in this request.
     */
    private ArrayList<String> string;
    private String id;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setString(ArrayList<String> string) {
        this.string = string;
    }

    public void setId(String id) {
        this.id = id;
    }
}
