/*
 * Declares two Retrofit endpoints under the order path. One decodes AllOrdersRes and the other
 * decodes EvalauteRes, both from the bean package.
 */
package com.example.perfect_app.net;

import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.bean.EvalauteRes;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GetOrdersService {
    String BASE_URL = "http://192.168.1.223:8071";

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("/order/orderList.json")
    Call<AllOrdersRes> getOrders(@Body RequestBody route);

    @POST("/order/evaluateList.json")
    Call<EvalauteRes> getEvalautions(@Body RequestBody route);

    class Factory {
        /**
         * Builds a new Retrofit instance on each call, and both methods of the returned proxy use
         * it.
         */
        public static GetOrdersService create() {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            return retrofit.create(GetOrdersService.class);

        }
    }
}
