/*
 * Declares a Retrofit endpoint that posts a JSON body to the logistics path and decodes the reply
 * into ExpressResult from the bean package.
 */
package com.example.perfect_app.net;

import com.example.perfect_app.bean.ExpressResult;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ExpressNet {
    String BASE_URL = "http://192.168.1.223:8071/logisticeApi/";

    @POST("getLogisticsApi.json")
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    Call<ExpressResult> getInfo(@Body RequestBody route);

    class Factory {
        /**
         * Builds a new Retrofit client on each call. The relative path appends to the base path,
         * giving /logisticeApi/getLogisticsApi.json.
         */
        public static ExpressNet create() {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            return retrofit.create(ExpressNet.class);

        }
    }
}
