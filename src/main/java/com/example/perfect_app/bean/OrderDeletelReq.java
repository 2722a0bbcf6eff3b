/*
 * Serializable request carrying a list of order IDs plus token and guid strings.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDeletelReq implements Serializable {

    public List<String> tid; //订单ID
    public String token;
    public String guid;
}
