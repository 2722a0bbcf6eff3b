/*
 * Holds the reply to the phone-binding call. Gson fills respHead and its three strings by matching
 * JSON keys to field names, not through the setters.
 */
package com.example.perfect_app.net;

import java.io.Serializable;

public class BindPhoneResult implements Serializable {
    public RespHead respHead;

    public RespHead getRespHead() {
        return respHead;
    }

    public void setRespHead(RespHead respHead) {
        this.respHead = respHead;
    }

    /**
     * Gson needs respCode, respShow and respDebug spelled exactly as in the JSON; a key absent
     * from the reply leaves its field null.
     */
    public class RespHead implements java.io.Serializable {
        public String respCode;

        public void setRespCode(String respCode) {
            this.respCode = respCode;
        }

        public String getRespCode() {
            return this.respCode;
        }

        public String respShow;

        public void setRespShow(String respShow) {
            this.respShow = respShow;
        }

        public String getRespShow() {
            return this.respShow;
        }

        public String respDebug;

        public void setRespDebug(String respDebug) {
            this.respDebug = respDebug;
        }

        public String getRespDebug() {
            return this.respDebug;
        }

    }
}
