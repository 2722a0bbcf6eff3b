/*
 * Retrieves all area information from the backend for a caller-supplied callback. GetData builds a
 * Retrofit client against the constructor's base URL, posts the JSON request string and returns
 * before the reply arrives. A reply with a body and a zero error code goes to OnSuccess. A missing
 * body, a nonzero code or a transport failure goes to OnError.
 */
package com.example.perfect_app.model;

import com.example.perfect_app.presenter.GroupResgistResult;
import com.example.perfect_app.result.AdressResult;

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

public class GroupResgistProImpl implements GroupResgistResult {
    public interface GetInteamService {
        @Headers({"Content-Type: application/json", "Accept:application/json"})
        @POST("location/getAllAreaInfo.json")
        Call<AdressResult> check(@Body RequestBody route);
    }

    private String _url;

    public GroupResgistProImpl(String url) {
        _url = url;
    }

    @Override
    public void GetData(String request, final ICallInteam cb) throws Exception {
        // Validated first, since cb is only called later from the background callback.
        if (cb == null)
            throw new IllegalArgumentException("cb is null");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final GetInteamService service = retrofit.create(GetInteamService.class);
        // The caller's string is sent unchanged as the UTF-8 JSON body.
        final RequestBody tempRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<AdressResult> call = service.check(tempRequestBody);
        call.enqueue(new Callback<AdressResult>() {
            @Override
            public void onResponse(Call<AdressResult> call, Response<AdressResult> response) {
                AdressResult res = response.body();
                // When Retrofit yields no body, for example on a 502, the error code becomes the
                // HTTP status.
                if (res == null) {
                    res = new AdressResult();
                    res.setError(response.code(), "获取失败");
                    cb.OnError(res);
                } else if (res.getErrCode() != 0) {
                    cb.OnError(res);
                } else {
                    cb.OnSuccess(res);
                }
            }

            // Failures with no HTTP reply, or with a reply Gson cannot read, report the
            // throwable's hash code.
            @Override
            public void onFailure(Call<AdressResult> call, Throwable t) {
                AdressResult res = new AdressResult();
                res.setError(t.hashCode(), "请查看网络连接");
                cb.OnError(res);
            }
        });
    }
}
