/*
 * Fetches the shopping cart list and delivers it to a callback. GetData creates a Retrofit client
 * for the stored base URL, posts the caller's JSON text to the cart endpoint, and returns without
 * waiting. Exactly one of OnSuccess or OnError runs later. Any body with a zero error code counts
 * as success, whatever its contents.
 */
package com.example.perfect_app.model;

import com.example.perfect_app.presenter.IGetShopping;
import com.example.perfect_app.result.CartListResult;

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

public class GetShoppingImpl implements IGetShopping {
    public interface GetShoppingService {
        @Headers({"Content-Type: application/json", "Accept:application/json"})
        @POST("cart/shoppingCartList.json")
        Call<CartListResult> check(@Body RequestBody route);
    }

    /**
     * Base URL for the request; Retrofit requires it to end with a slash, or building the client
     * throws.
     */
    private String _url;

    public GetShoppingImpl(String url) {
        _url = url;
    }

    @Override
    public void GetData(String request, final ICallGetShopping cb) throws Exception {
        // Rejected early because the callback is first used on the asynchronous path.
        if (cb == null)
            throw new IllegalArgumentException("cb is null");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final GetShoppingImpl.GetShoppingService service = retrofit.create(GetShoppingImpl.GetShoppingService.class);
        final RequestBody tempRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<CartListResult> call = service.check(tempRequestBody);
        call.enqueue(new Callback<CartListResult>() {
            @Override
            public void onResponse(Call<CartListResult> call, Response<CartListResult> response) {
                CartListResult res = response.body();
                // No body, as with a non-2xx reply, is reported using the HTTP status code as the
                // error code, for example 401.
                if (res == null) {
                    res = new CartListResult();
                    res.setError(response.code(), "获取失败");
                    cb.OnError(res);
                } else if (res.getErrCode() != 0) {
                    cb.OnError(res);
                } else {
                    cb.OnSuccess(res);
                }
            }

            // Covers connection failures and conversion errors. The throwable's hash code becomes
            // the error code.
            @Override
            public void onFailure(Call<CartListResult> call, Throwable t) {
                CartListResult res = new CartListResult();
                res.setError(t.hashCode(), "请查看网络连接");
                cb.OnError(res);
            }
        });
    }
}
