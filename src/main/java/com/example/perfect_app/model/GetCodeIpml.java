/*
 * Requests a member QR code from the backend and passes the parsed result to a callback. GetData
 * builds a Retrofit client for the constructor's base URL, posts the caller's JSON string and
 * returns at once. The reply later goes to OnSuccess or OnError. Success needs only a body whose
 * error code is zero; the response head is never inspected.
 */
package com.example.perfect_app.model;

import com.example.perfect_app.presenter.GetCodeResult;
import com.example.perfect_app.result.ZxingResult;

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

public class GetCodeIpml implements GetCodeResult {
    public interface GetCodeService {
        @Headers({"Content-Type: application/json", "Accept:application/json"})
        @POST("qrcode/getMemberQrCode.json")
        Call<ZxingResult> check(@Body RequestBody route);
    }

    private String _url;

    public GetCodeIpml(String url) {
        _url = url;
    }

    @Override
    public void GetData(String request, final ICallGetCode cb) throws Exception {
        // cb is checked before anything is sent, because it is invoked only later from the
        // asynchronous callback.
        if (cb == null)
            throw new IllegalArgumentException("cb is null");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final GetCodeService service = retrofit.create(GetCodeService.class);
        // The request string goes out as UTF-8 JSON unchanged, with no validation.
        final RequestBody tempRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<ZxingResult> call = service.check(tempRequestBody);
        call.enqueue(new Callback<ZxingResult>() {
            @Override
            public void onResponse(Call<ZxingResult> call, Response<ZxingResult> response) {
                ZxingResult res = response.body();
                // A null body, which Retrofit gives for non-2xx replies, becomes an error tagged
                // with the HTTP status, for example 404.
                if (res == null) {
                    res = new ZxingResult();
                    res.setError(response.code(), "获取失败");
                    cb.OnError(res);
                } else if (res.getErrCode() != 0) {
                    cb.OnError(res);
                } else {
                    cb.OnSuccess(res);
                }
            }

            // Network errors and replies that cannot be converted land here, with the throwable's
            // hash code as the error code and a check-connection message.
            @Override
            public void onFailure(Call<ZxingResult> call, Throwable t) {
                ZxingResult res = new ZxingResult();
                res.setError(t.hashCode(), "请查看网络连接");
                cb.OnError(res);
            }
        });
    }
}
