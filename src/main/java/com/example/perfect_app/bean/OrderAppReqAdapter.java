/*
 * Serializable request that pre-fills its orderApp list with a given number of blank OrderAppReq
 * items, alongside token and guid strings.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderAppReqAdapter implements Serializable{

    public String token;   
    public String guid; //用户ID  
    public final List<OrderAppReq> orderApp;

    /**
     * Creates contain empty items: 0 yields an empty list, and a negative count throws
     * IllegalArgumentException from the ArrayList constructor. The field is final, but its items
     * and size can still change.
     */
    public OrderAppReqAdapter(int contain) {
        orderApp = new ArrayList<OrderAppReq>(contain);
        for (int i = 0; i < contain; i++) {
            orderApp.add(new OrderAppReq());
        }
    }
}
