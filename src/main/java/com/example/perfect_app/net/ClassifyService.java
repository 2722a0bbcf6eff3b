/*
 * Declares a Retrofit endpoint that posts a JSON body to the category-list path and decodes the
 * reply into ClassifyResult. Factory builds the client.
 */
package com.example.perfect_app.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ClassifyService {
    String BASE_URL = "http://192.168.1.223:8071";

    /**
     * The leading slash resolves the path from the host root, so the result does not depend on any
     * base path.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("/category/getAppOperatingCategoryList.json")
    Call<ClassifyResult> getInfo(@Body RequestBody route);

    class Factory {
        public static ClassifyService create() {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            return retrofit.create(ClassifyService.class);
        }
    }

}
