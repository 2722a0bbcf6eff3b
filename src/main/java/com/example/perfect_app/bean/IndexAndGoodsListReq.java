/*
 * Request holder of five public strings, including token and guid, with no methods or defaults.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class IndexAndGoodsListReq implements Serializable {
    public String code;
    public String token;
    public String guid;
    public String positionCode;
    public String pageType;



}
