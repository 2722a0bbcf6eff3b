/*
 * Asks the server whether a newer app version exists by serializing an ApkCheckReq with Gson and
 * posting it to appVersion/getNewAppVersion.json. The reply goes to ICallCheckApk's OnError when
 * no body arrives or errCode is nonzero, and to OnSuccess otherwise, leaving the caller to read
 * the version fields.
 */
package com.example.perfect_app.model;

import com.example.perfect_app.bean.ApkCheckReq;
import com.example.perfect_app.bean.ApkCheckRes;
import com.example.perfect_app.presenter.IApkCheck;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ApkCheckImpl  implements IApkCheck{
    public interface ApkUpdateService {
        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("appVersion/getNewAppVersion.json")
        Call<ApkCheckRes> check(@Body RequestBody body);
    }

    /**
     * Set by the constructor; Retrofit requires it to end in a slash.
     */
    private String _url = "";

    public ApkCheckImpl(String url){
        _url = url;
    }

    @Override
    public void Check(ApkCheckReq check, final ICallCheckApk cb) throws Exception {
        if (cb == null) {
            throw new IllegalArgumentException("cb is null");
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        // This method serializes the request object itself rather than taking a string, so a null
        // check would be sent as the JSON literal null.
        Gson gson = new Gson();
        String route = gson.toJson(check);

        ApkUpdateService services = retrofit.create(ApkUpdateService.class);
        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), route);
        Call<ApkCheckRes> call = services.check(rb);
        call.enqueue(new Callback<ApkCheckRes>() {
            @Override
            public void onResponse(Call<ApkCheckRes> call, Response<ApkCheckRes> response) {
                ApkCheckRes checkRc = response.body();
                // A missing body becomes an error carrying the HTTP status code and the 检查更新失败
                // message.
                if (checkRc == null) {
                    checkRc = new ApkCheckRes();
                    checkRc.setError(response.code(), "检查更新失败");
                    cb.OnError(checkRc);
                }
                else if (checkRc.getErrCode() != 0){
                    cb.OnError(checkRc);
                }
                else {
                    // respHead is not consulted, so errCode 0 alone counts as success.
                    cb.OnSuccess(checkRc);
                }
            }

            @Override
            public void onFailure(Call<ApkCheckRes> call, Throwable throwable) {
                ApkCheckRes checkRc = new ApkCheckRes();
                checkRc.setError(throwable.hashCode(), "请查看网络连接");
                cb.OnError(checkRc);
            }

        });
    }
}
