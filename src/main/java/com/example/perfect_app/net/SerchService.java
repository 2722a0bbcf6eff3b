/*
 * Declares a Retrofit endpoint that posts a JSON body to the goods-search path and decodes the
 * reply into SerchResult. Factory builds the client.
 */
package com.example.perfect_app.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SerchService {

    String BASE_URL = "http://192.168.1.223:8071/search/";

    /**
     * Has no leading slash, so the path appends to the base path: search/ plus
     * all/searchGoods.json gives /search/all/searchGoods.json.
     */
    @POST("all/searchGoods.json")
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    Call<SerchResult> getInfo(@Body RequestBody route);

    class Factory {
        public static SerchService create() {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            return retrofit.create(SerchService.class);

        }
    }
}
