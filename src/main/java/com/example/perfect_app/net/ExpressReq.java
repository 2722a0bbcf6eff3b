/*
 * Request fields for a logistics query, plus a token string.
 */
package com.example.perfect_app.net;

import java.io.Serializable;

public class ExpressReq implements Serializable {
    //快递单号
    public String tid;
    //货运商代码
    public String guid;
    public String token;
}
