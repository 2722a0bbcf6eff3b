/*
 * Sends three sourcing requests to a JSON backend and reports each outcome through a callback
 * supplied by the caller. Each public method builds a Retrofit client for the base URL given to
 * the constructor and wraps the caller's JSON string as the request body. It then enqueues the
 * call, so the method returns before any reply arrives. Every reply runs through the same ordered
 * checks: no body, a nonzero error code, a missing response head, and then the head's respCode.
 * The only state kept between calls is that base URL.
 */
package com.example.perfect_app.model;

import com.example.perfect_app.bean.ForShopDetailRes;
import com.example.perfect_app.bean.UnitRes;
import com.example.perfect_app.presenter.IForShop;
import com.example.perfect_app.result.GetSmsNumberResult;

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

public class ForShopImpl implements IForShop {
    /**
     * Retrofit turns these declarations into HTTP calls. Each one posts the given body to a path
     * resolved against _url and expects JSON, which Gson maps onto the declared result type.
     */
    public interface ForShopService {
        @Headers({"Content-Type: application/json", "Accept:application/json"})
        @POST("sourcing/getPriceUtilAndManagementCat.json")
        Call<UnitRes> getUnit(@Body RequestBody route);

        @Headers({"Content-Type: application/json", "Accept:application/json"})
        @POST("sourcing/insertSourcing.json")
        Call<GetSmsNumberResult> Add(@Body RequestBody route);

        @Headers({"Content-Type: application/json", "Accept:application/json"})
        @POST("sourcing/querySourcingById.json")
        Call<ForShopDetailRes> GetDetail(@Body RequestBody route);
    }

    /**
     * Base URL for every request. Retrofit rejects it at build time unless it ends with a slash,
     * so a bad value only shows up when a request method runs.
     */
    private String _url;

    public ForShopImpl(String url) {
        _url = url;
    }

    /**
     * Posts the request for units and categories. The result reaches the caller only through cb,
     * once, as either OnSuccess or OnError.
     */
    @Override
    public void getUnit(String request, final IGetUnitService cb) throws Exception {
        // Checked up front because cb is used only later, inside the asynchronous callback, where
        // a null would fail far from the caller.
        if (cb == null)
            throw new IllegalArgumentException("cb is null");

        // A fresh client and service proxy are built on every call, so nothing is reused between
        // requests.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final ForShopImpl.ForShopService service = retrofit.create(ForShopImpl.ForShopService.class);
        // The request string is sent unchanged as UTF-8 JSON and is not parsed or checked here.
        final RequestBody tempRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<UnitRes> call = service.getUnit(tempRequestBody);
        call.enqueue(new Callback<UnitRes>() {
            @Override
            public void onResponse(Call<UnitRes> call, Response<UnitRes> response) {
                UnitRes res = response.body();
                // Retrofit returns a null body for a non-2xx reply, so the HTTP status becomes the
                // error code. For example, a 500 reply reaches OnError as code 500 with the
                // fetch-failed message.
                if (res == null) {
                    res = new UnitRes();
                    res.setError(response.code(), "获取失败");
                    cb.OnError(res);
                } else if (res.getErrCode() != 0) {
                    cb.OnError(res);
                } else if (res.respHead == null) {
                    res.setError(response.hashCode(), "获取失败,数据异常");
                    cb.OnError(res);
                } else if ("OK".equals(res.respHead.respCode)) {
                    cb.OnSuccess(res);
                } else {
                    res.setError(response.hashCode(), res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            // Transport failures and replies Gson cannot convert end here. They report a
            // check-the-connection message and use the throwable's hash code as the error code.
            @Override
            public void onFailure(Call<UnitRes> call, Throwable t) {
                UnitRes res = new UnitRes();
                res.setError(t.hashCode(), "请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Submits a new sourcing entry and screens the reply the same way as getUnit, with
     * submit-failed messages.
     */
    @Override
    public void Add(String request, final IAddService cb) throws Exception {
        if (cb == null)
            throw new IllegalArgumentException("cb is null");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final ForShopImpl.ForShopService service = retrofit.create(ForShopImpl.ForShopService.class);
        final RequestBody tempRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<GetSmsNumberResult> call = service.Add(tempRequestBody);
        call.enqueue(new Callback<GetSmsNumberResult>() {
            @Override
            public void onResponse(Call<GetSmsNumberResult> call, Response<GetSmsNumberResult> response) {
                GetSmsNumberResult res = response.body();
                if (res == null) {
                    res = new UnitRes();
                    res.setError(response.code(), "提交失败");
                    cb.OnError(res);
                } else if (res.getErrCode() != 0) {
                    cb.OnError(res);
                } else if (res.respHead == null) {
                    res.setError(response.hashCode(), "提交失败,数据异常");
                    cb.OnError(res);
                } else if ("OK".equals(res.respHead.respCode)) {
                    cb.OnSuccess(res);
                } else {
                    res.setError(response.hashCode(), res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<GetSmsNumberResult> call, Throwable t) {
                UnitRes res = new UnitRes();
                res.setError(t.hashCode(), "请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Fetches the detail of one sourcing record and screens the reply like getUnit.
     */
    @Override
    public void GetDetail(String request, final IDetailService cb) throws Exception {
        if (cb == null)
            throw new IllegalArgumentException("cb is null");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final ForShopImpl.ForShopService service = retrofit.create(ForShopImpl.ForShopService.class);
        final RequestBody tempRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<ForShopDetailRes> call = service.GetDetail(tempRequestBody);
        call.enqueue(new Callback<ForShopDetailRes>() {
            @Override
            public void onResponse(Call<ForShopDetailRes> call, Response<ForShopDetailRes> response) {
                ForShopDetailRes res = response.body();
                if (res == null) {
                    res = new ForShopDetailRes();
                    res.setError(response.code(), "获取失败");
                    cb.OnError(res);
                } else if (res.getErrCode() != 0) {
                    cb.OnError(res);
                } else if (res.respHead == null) {
                    res.setError(response.hashCode(), "获取失败,数据异常");
                    cb.OnError(res);
                } else if ("OK".equals(res.respHead.respCode)) {
                    cb.OnSuccess(res);
                } else {
                    res.setError(response.hashCode(), res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<ForShopDetailRes> call, Throwable t) {
                ForShopDetailRes res = new ForShopDetailRes();
                res.setError(t.hashCode(), "请查看网络连接");
                cb.OnError(res);
            }
        });
    }
}
