/*
 * Submits the goods-confirmation request for a purchase by posting a caller-built JSON string to
 * order/initServerTrade.json and reports the GoodsCheckRes reply to an ICallBuyService callback.
 * The reply passes four checks in order: missing body, nonzero errCode, missing respHead, and a
 * respCode other than OK. Only a reply that clears all four reaches OnSuccess.
 */
package com.example.perfect_app.model;

import com.example.perfect_app.bean.GoodsCheckRes;
import com.example.perfect_app.presenter.IBuyService;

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
 * function:购买商品，商品信息核对服务
 */

public class BuyServiceImpl   implements IBuyService{
    public interface GetBuyService {
        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("order/initServerTrade.json")
        Call<GoodsCheckRes> check(@Body RequestBody body);
    }

    /**
     * Base URL set by the constructor; it must end in a slash for Retrofit to accept it.
     */
    private String _url = "";
    public BuyServiceImpl(String url){
        _url = url;
    }

    @Override
    public void GetConfrimService(String request, final ICallBuyService cb) throws Exception {
        // Failing fast here keeps a null callback from being discovered only when the reply
        // arrives.
        if (cb == null) {
            throw new IllegalArgumentException("cb is null");
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        GetBuyService services = retrofit.create(GetBuyService.class);
        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<GoodsCheckRes> call = services.check(rb);
        call.enqueue(new Callback<GoodsCheckRes>() {
            @Override
            public void onResponse(Call<GoodsCheckRes> call, Response<GoodsCheckRes> response) {
                GoodsCheckRes checkRc = response.body();
                if (checkRc == null) {
                    checkRc = new GoodsCheckRes();
                    checkRc.setError(response.code(), "获取失败");
                    cb.OnError(checkRc);
                }
                else if (checkRc.getErrCode()!= 0){
                    cb.OnError(checkRc);
                }
                else if (checkRc.respHead == null) {
                    // A body without respHead is treated as failure with the HTTP status, so a 200
                    // reply lacking it becomes setError(200, 获取失败).
                    checkRc.setError(response.code(), "获取失败");
                    cb.OnError(checkRc);
                }
                else if ("OK".equals(checkRc.respHead.respCode)) {
                    cb.OnSuccess(checkRc);
                }
                else{
                    // Otherwise the server's respShow message is reported, paired with the
                    // response's hash code.
                    checkRc.setError(response.hashCode(), checkRc.respHead.respShow);
                    cb.OnError(checkRc);
                }
            }

            @Override
            public void onFailure(Call<GoodsCheckRes> call, Throwable throwable) {
                GoodsCheckRes checkRc = new GoodsCheckRes();
                checkRc.setError(throwable.hashCode(), "请查看网络连接");
                cb.OnError(checkRc);
            }
        });
    }
}
