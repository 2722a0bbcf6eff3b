/*
 * A Volley POST whose body is the caller's JSON string, sent as application/json; the reply
 * reaches the listener as a string. json must not be null, because getBody dereferences it.
 */
package com.example.perfect_app.util;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * POST 一段 JSON, 得到返回的字符串
 */
public class JsonRequest extends StringRequest {
    private final String json;

    public JsonRequest(String url, String json, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.json = json;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        return json.getBytes();
    }
}
