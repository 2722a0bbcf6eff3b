/*
 * Declares two Retrofit endpoints: the home page init call, which decodes HomeRes, and a real-name
 * apply lookup, which decodes RealNameRes from the bean package. Factory builds the client.
 */
package com.example.perfect_app.net;

import com.example.perfect_app.bean.RealNameRes;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HomePageService {
    String BASE_URL = "http://192.168.1.223:8071";

    @POST("/home/initPage.json")
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    Call<HomeRes> getInfo(@Body RequestBody route);

    /**
     * Unlike getInfo, it declares no headers, so the Content-Type comes from the RequestBody's
     * media type and no Accept header is added.
     */
    @POST("/myspace/member/find_real_name_apply.json")
    Call<RealNameRes> getRealInfo(@Body RequestBody route);

    class Factory {
        public static HomePageService create() {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            return retrofit.create(HomePageService.class);

        }
    }
}
