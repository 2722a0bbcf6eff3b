/*
 * Sends product-related JSON requests through Retrofit and turns each outcome into one success or
 * error callback. GetEvaluations and AddProduct follow the same steps: reject a null callback,
 * build a Retrofit client on the stored base URL with a Gson converter, wrap the caller's JSON
 * string as the request body, and enqueue the call asynchronously. Each reply is sorted into
 * success or error by checks in a fixed order, so every request ends in exactly one OnSuccess or
 * OnError call. The two nested interfaces declare the POST endpoints that Retrofit implements.
 */
package com.example.perfect_app.model;

import com.example.perfect_app.bean.ProductEvaluateRes;
import com.example.perfect_app.presenter.IProduct;
import com.example.perfect_app.result.AddCartResult;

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

public class ProductImpl implements IProduct {
    /**
     * Base URL given to every Retrofit builder. Retrofit rejects a base URL whose path does not
     * end in a slash when baseUrl() runs, so that error shows up from the request methods, not
     * from the constructor.
     */
    private String _url;

    public ProductImpl(String url) {
        _url = url;
    }

    @Override
    public void GetEvaluations(String request, final IEvaluationsService cb) throws Exception {
        // Checked before anything is built or sent, so a null callback fails at once and no
        // request goes out.
        if (cb == null)
            throw new IllegalArgumentException("cb is null");
        // A new client is built on every call; nothing is kept between requests.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ProductService service = retrofit.create(ProductService.class);
        // The caller's string is sent unchanged with a JSON media type; it is not checked here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<ProductEvaluateRes> call = service.Product_Evaluations(body);

        // enqueue returns immediately; the result arrives later through onResponse or onFailure.
        call.enqueue(new Callback<ProductEvaluateRes>() {
            @Override
            public void onResponse(Call<ProductEvaluateRes> call, Response<ProductEvaluateRes> response) {
                // Checks run in order. A missing body, for example on a non-2xx status such as 500
                // where body() is null, reports the HTTP code. A result that already carries a
                // nonzero error code is passed on unchanged. A missing respHead is treated as a
                // data error. After that, only an exact, case-sensitive "OK" respCode counts as
                // success, and any other code reports the server's respShow text.
                ProductEvaluateRes res = response.body();
                if (res == null) {
                    res = new ProductEvaluateRes();
                    res.setError(response.code(), "获取失败");
                    cb.OnError(res);
                } else if (res.getErrCode() != 0) {
                    cb.OnError(res);
                } else if (res.respHead == null) {
                    res.setError(response.hashCode(), "获取失败,数据异常");
                    cb.OnError(res);
                } else {
                    if ("OK".equals(res.respHead.respCode)) {
                        cb.OnSuccess(res);
                    } else {
                        res.setError(response.hashCode(), res.respHead.respShow);
                        cb.OnError(res);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductEvaluateRes> call, Throwable throwable) {
                // Transport failures such as a timeout or no connection never reach onResponse; a
                // fresh result carries the check-your-network message.
                ProductEvaluateRes res = new ProductEvaluateRes();
                res.setError(throwable.hashCode(), "请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    @Override
    public void AddProduct(String request, final IAddProductService cb) throws Exception {
        if (cb == null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AddProductService service = retrofit.create(AddProductService.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<AddCartResult> call = service.AddProduct(body);

        call.enqueue(new Callback<AddCartResult>() {
            @Override
            public void onResponse(Call<AddCartResult> call, Response<AddCartResult> response) {
                // Same ordered checks as the evaluations callback, with purchase-failure wording
                // in place of fetch-failure wording.
                AddCartResult res = response.body();
                if (res == null) {
                    res = new AddCartResult();
                    res.setError(response.code(), "购买失败");
                    cb.OnError(res);
                } else if (res.getErrCode() != 0) {
                    cb.OnError(res);
                } else if (res.respHead == null) {
                    res.setError(response.hashCode(), "购买失败,数据异常");
                    cb.OnError(res);
                } else {
                    if ("OK".equals(res.respHead.respCode)) {
                        cb.OnSuccess(res);
                    } else {
                        res.setError(response.hashCode(), res.respHead.respShow);
                        cb.OnError(res);
                    }
                }
            }

            @Override
            public void onFailure(Call<AddCartResult> call, Throwable throwable) {
                // As with evaluations, a transport failure builds a new result, because there is
                // no server body to reuse.
                AddCartResult res = new AddCartResult();
                res.setError(throwable.hashCode(), "请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Retrofit generates the implementation. The relative path is resolved against the base URL,
     * so a base ending in a slash plus this path gives the full endpoint.
     */
    public interface AddProductService {
        @Headers({
                "Content-Type: application/json",
                "Accept:application/json"
        })
        @POST("cart/addShoppingCart.json")
        Call<AddCartResult> AddProduct(@Body RequestBody request);
    }

    /**
     * Reviews endpoint used by GetEvaluations, declared with the same JSON headers as the cart
     * endpoint.
     */
    public interface ProductService {
        @Headers({
                "Content-Type: application/json",
                "Accept:application/json"
        })
        @POST("goods/getUserRreviews.json")
        Call<ProductEvaluateRes> Product_Evaluations(@Body RequestBody req);
    }
}
