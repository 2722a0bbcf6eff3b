/*
 * Serializable request whose four fields are private and reached only through the getters and
 * setters below; none of them check their input.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 付款和确认报单请求
 */
public class PayReq implements Serializable {
    private String guid;
    private String token;
    private List<String> tid;
    private String status;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * setString and getString are the only access to the tid list. The list is stored by
     * reference, so later changes to it show through getString.
     */
    public void setString(List<String> string) {
        this.tid = string;
    }

    public List<String> getString() {
        return tid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
