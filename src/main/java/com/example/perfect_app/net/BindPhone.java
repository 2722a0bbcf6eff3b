/*
 * Declares a Retrofit endpoint that posts a JSON body to the phone-saving path and decodes the
 * reply into BindPhoneResult. The nested Factory builds the client with the Gson converter.
 */
package com.example.perfect_app.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BindPhone {
    String BASE_URL = "http://192.168.1.223:8071/member/";

    /**
     * The relative path keeps the base path, so member/ plus saveMobilePhone.json resolves to
     * /member/saveMobilePhone.json.
     */
    @POST("saveMobilePhone.json")
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    Call<BindPhoneResult> getInfo(@Body RequestBody route);

    class Factory {
        public static BindPhone create() {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            return retrofit.create(BindPhone.class);

        }
    }
}
