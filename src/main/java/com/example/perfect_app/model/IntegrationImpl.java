/*
 * Fetches the points team detail for a member and passes it to a callback. GetData creates a
 * Retrofit client for the stored base URL, posts the caller's JSON and returns immediately. The
 * parsed TeamResult later reaches OnSuccess when its error code is zero. Otherwise OnError
 * receives it, or a fresh TeamResult that describes the failure.
 */
package com.example.perfect_app.model;

import com.example.perfect_app.bean.TeamResult;
import com.example.perfect_app.presenter.IntegrationResult;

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

public class IntegrationImpl implements IntegrationResult {
    public interface GetInteamService {
        @Headers({"Content-Type: application/json", "Accept:application/json"})
        @POST("myspace/member/getMyPointsTeamDetail.json")
        Call<TeamResult> check(@Body RequestBody route);
    }

    /**
     * Base URL that the endpoint path is resolved against; it must end with a slash.
     */
    private String _url;

    public IntegrationImpl(String url) {
        _url = url;
    }

    @Override
    public void GetData(String request, final ICallInteam cb) throws Exception {
        // cb is used only inside the enqueued callback, so a null is refused before the request is
        // sent.
        if (cb == null)
            throw new IllegalArgumentException("cb is null");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final GetInteamService service = retrofit.create(GetInteamService.class);
        final RequestBody tempRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<TeamResult> call = service.check(tempRequestBody);
        call.enqueue(new Callback<TeamResult>() {
            @Override
            public void onResponse(Call<TeamResult> call, Response<TeamResult> response) {
                TeamResult res = response.body();
                // A null body, as for any non-2xx status, becomes an error carrying that status,
                // for example 403.
                if (res == null) {
                    res = new TeamResult();
                    res.setError(response.code(), "获取失败");
                    cb.OnError(res);
                } else if (res.getErrCode() != 0) {
                    cb.OnError(res);
                } else {
                    cb.OnSuccess(res);
                }
            }

            // A lost connection or an unreadable reply ends here, with the throwable's hash code
            // as the error code.
            @Override
            public void onFailure(Call<TeamResult> call, Throwable t) {
                TeamResult res = new TeamResult();
                res.setError(t.hashCode(), "请查看网络连接");
                cb.OnError(res);
            }
        });
    }
}
