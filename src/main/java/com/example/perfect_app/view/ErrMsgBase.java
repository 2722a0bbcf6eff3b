/*
 * Holds one error code and message pair, which setError sets together and the two getters read
 * back.
 */
package com.example.perfect_app.view;

public class ErrMsgBase {
    protected String msg;
    protected int code;

    public String getErrMsg() {
        return msg;
    }

    public int getErrCode() {
        return code;
    }

    public void setError(int code, String msg) {
        this.msg = msg;
        this.code = code;
    }

}
