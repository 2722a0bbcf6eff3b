/*
 * Fetches the member detail record by posting a caller-built JSON string to
 * member/getMemberDetail.json and reports the parsed MyInfoDetailResult to a CallInteam callback.
 * Each GetData call builds its own Retrofit client from the base URL given at construction, sends
 * the request asynchronously, and routes the reply to exactly one of OnSuccess or OnError.
 */
package com.example.perfect_app.model;

import com.example.perfect_app.presenter.AcountResult;
import com.example.perfect_app.result.MyInfoDetailResult;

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

/**
 * function:获取用户详细信息
 */

public class AcountMeassageImpl implements AcountResult {
    /**
     * Retrofit rejects a base URL whose path does not end in a slash, and that exception surfaces
     * from GetData.
     */
    private String _url;

    public AcountMeassageImpl(String url) {
        _url = url;
    }

    @Override
    public void GetData(String request, final CallInteam cb) throws Exception {
        if (cb == null) {
            throw new IllegalArgumentException("cb is null");
        }

        Retrofit retrofit = new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        GetInteamService services = retrofit.create(GetInteamService.class);
        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<MyInfoDetailResult> call = services.check(rb);
        call.enqueue(new Callback<MyInfoDetailResult>() {
            @Override
            public void onResponse(Call<MyInfoDetailResult> call, Response<MyInfoDetailResult> response) {
                MyInfoDetailResult checkRc = response.body();
                // A missing body, as on a non-2xx status, is replaced by an error result carrying
                // the HTTP code, for example 500.
                if (checkRc == null) {
                    checkRc = new MyInfoDetailResult();
                    checkRc.setError(response.code(), "获取失败");
                    cb.OnError(checkRc);
                }
                else if (checkRc.getErrCode()!= 0){
                    // Success needs only errCode 0; respHead is not examined here.
                    cb.OnError(checkRc);
                }
                else {
                    cb.OnSuccess(checkRc);
                }
            }

            @Override
            public void onFailure(Call<MyInfoDetailResult> call, Throwable throwable) {
                MyInfoDetailResult checkRc = new MyInfoDetailResult();
                // Transport failures carry the throwable's hash code as the error code.
                checkRc.setError(throwable.hashCode(), "请查看网络连接");
                cb.OnError(checkRc);
            }
        });
    }
    public interface GetInteamService{
        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("member/getMemberDetail.json")
        Call<MyInfoDetailResult> check(@Body RequestBody body);
    }
}
