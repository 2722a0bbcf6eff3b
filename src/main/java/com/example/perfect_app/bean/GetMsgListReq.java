/*
 * Paging request for a message list: the caller's guid and token, plus the page number and page
 * size as ints.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 消息列表请求
 */
public class GetMsgListReq implements Serializable {
    public String guid;
    public String token;
    public int pageNo;
    public int onePageCount;
}
