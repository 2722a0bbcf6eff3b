/*
 * Declares a single Retrofit endpoint that posts a JSON body to /order/orderList.json and decodes
 * AllOrdersRes. This is the same path and result type as GetOrdersService.getOrders.
 */
package com.example.perfect_app.net;

import com.example.perfect_app.bean.AllOrdersRes;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GetServiceOrder {
    String BASE_URL = "http://192.168.1.223:8071";

    @POST("/order/orderList.json")
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    Call<AllOrdersRes> getOrders(@Body RequestBody route);

    class Factory {
        /**
         * Each call builds a fresh Retrofit client with the Gson converter, so callers that reuse
         * the returned proxy avoid rebuilding it.
         */
        public static GetServiceOrder create() {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            return retrofit.create(GetServiceOrder.class);

        }
    }

}
