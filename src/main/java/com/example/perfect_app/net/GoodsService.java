/*
 * Holds only a base URL constant on another port and declares no endpoints.
 */
package com.example.perfect_app.net;

public interface GoodsService {
    String BASE_URL = "http://192.168.1.223:1070";
}
