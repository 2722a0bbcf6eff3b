/*
 * Lists, adds, edits and deletes the user's delivery addresses, each by posting a caller-built
 * JSON string to its own endpoint through Retrofit. All four methods follow the same path: build a
 * fresh client from the base URL, enqueue the call, then sort the reply into OnSuccess or OnError
 * on the callback passed in. A reply succeeds only when a body arrived, its errCode is 0 and
 * respHead.respCode equals OK. Otherwise the server's respShow text or an operation-specific
 * fallback message becomes the error. The methods share no state besides the base URL.
 */
package com.example.perfect_app.model;

import com.example.perfect_app.bean.AddAddressRes;
import com.example.perfect_app.bean.AddressListRes;
import com.example.perfect_app.presenter.IAddress;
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

public class AddressImpl implements IAddress {
    /**
     * Paths are resolved against the base URL. Modify and Delete both decode into
     * GetSmsNumberResult, so their callers see only that class's fields.
     */
    public interface MemberService {
        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("cart/getReceiveGoodsAddress.json")
        Call<AddressListRes> getAll(@Body RequestBody body);

        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("userinfo/save_trade_address.json")
        Call<AddAddressRes> Add(@Body RequestBody body);

        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("userinfo/edit_trade_address.json")
        Call<GetSmsNumberResult> Modify(@Body RequestBody body);

        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("userinfo/delete_trade_address.json")
        Call<GetSmsNumberResult> Delete(@Body RequestBody body);
    }

    /**
     * Overwritten by the constructor; the URL must end in a slash or Retrofit's builder throws
     * when a method runs.
     */
    private String _url = "";
    public AddressImpl(String url){
        _url = url;
    }

    @Override
    public void GetAll(String request, final IGetAllService cb) throws Exception {
        // The callback is checked before any request is built, so a null callback fails at once
        // instead of inside the asynchronous reply.
        if (cb == null) {
            throw new IllegalArgumentException("cb is null");
        }
        // A new Retrofit instance per call keeps calls independent at the cost of rebuilding the
        // client each time.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        MemberService services = retrofit.create(MemberService.class);
        // The request string is sent unchanged, so it must already be JSON in the shape the
        // endpoint expects.
        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<AddressListRes> call = services.getAll(rb);
        call.enqueue(new Callback<AddressListRes>() {
            @Override
            public void onResponse(Call<AddressListRes> call, Response<AddressListRes> response) {
                AddressListRes checkRc = response.body();
                // No body, as on a non-2xx reply, yields an error carrying the HTTP status: a 404
                // becomes setError(404, 获取失败).
                if (checkRc == null) {
                    checkRc = new AddressListRes();
                    checkRc.setError(response.code(), "获取失败");
                    cb.OnError(checkRc);
                }
                else if (checkRc.getErrCode() != 0){
                    // A nonzero errCode is forwarded as is, before respHead is read.
                    cb.OnError(checkRc);
                }
                else if ("OK".equals(checkRc.respHead.respCode)) {
                    // Reached only when respCode equals OK; comparing from the literal sends a
                    // null respCode to the failure branch rather than throwing.
                    cb.OnSuccess(checkRc);
                }
                else{
                    // The server's respShow text becomes the message, paired with the response
                    // object's hash code as the error code.
                    checkRc.setError(response.hashCode(), checkRc.respHead.respShow);
                    cb.OnError(checkRc);
                }
            }

            @Override
            public void onFailure(Call<AddressListRes> call, Throwable throwable) {
                // Network or conversion failures bypass all body checks and report the same
                // connection message.
                AddressListRes checkRc = new AddressListRes();
                checkRc.setError(throwable.hashCode(), "请查看网络连接");
                cb.OnError(checkRc);
            }
        });
    }

    /**
     * Runs the same four-way check as GetAll against save_trade_address.json; only the reply type
     * and the 保存失败 fallback differ.
     */
    @Override
    public void Add(String request, final IAddService cb) throws Exception {
        if (cb == null) {
            throw new IllegalArgumentException("cb is null");
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        MemberService services = retrofit.create(MemberService.class);
        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<AddAddressRes> call = services.Add(rb);
        call.enqueue(new Callback<AddAddressRes>() {
            @Override
            public void onResponse(Call<AddAddressRes> call, Response<AddAddressRes> response) {
                AddAddressRes checkRc = response.body();
                if (checkRc == null) {
                    checkRc = new AddAddressRes();
                    checkRc.setError(response.code(), "保存失败");
                    cb.OnError(checkRc);
                }
                else if (checkRc.getErrCode() != 0){
                    cb.OnError(checkRc);
                }
                else if ("OK".equals(checkRc.respHead.respCode)) {
                    cb.OnSuccess(checkRc);
                }
                else{
                    checkRc.setError(response.hashCode(), checkRc.respHead.respShow);
                    cb.OnError(checkRc);
                }
            }

            @Override
            public void onFailure(Call<AddAddressRes> call, Throwable throwable) {
                AddAddressRes checkRc = new AddAddressRes();
                checkRc.setError(throwable.hashCode(), "请查看网络连接");
                cb.OnError(checkRc);
            }
        });
    }


    /**
     * Edits an address through edit_trade_address.json with the GetAll checks and a 修改失败 fallback
     * when the body is missing.
     */
    @Override
    public void Modify(String request, final IModifyService cb) throws Exception {
        if (cb == null) {
            throw new IllegalArgumentException("cb is null");
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        MemberService services = retrofit.create(MemberService.class);
        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<GetSmsNumberResult> call = services.Modify(rb);
        call.enqueue(new Callback<GetSmsNumberResult>() {
            @Override
            public void onResponse(Call<GetSmsNumberResult> call, Response<GetSmsNumberResult> response) {
                GetSmsNumberResult checkRc = response.body();
                if (checkRc == null) {
                    checkRc = new GetSmsNumberResult();
                    checkRc.setError(response.code(), "修改失败");
                    cb.OnError(checkRc);
                }
                else if (checkRc.getErrCode() != 0){
                    cb.OnError(checkRc);
                }
                else if ("OK".equals(checkRc.respHead.respCode)) {
                    cb.OnSuccess(checkRc);
                }
                else{
                    checkRc.setError(response.hashCode(), checkRc.respHead.respShow);
                    cb.OnError(checkRc);
                }
            }

            @Override
            public void onFailure(Call<GetSmsNumberResult> call, Throwable throwable) {
                GetSmsNumberResult checkRc = new GetSmsNumberResult();
                checkRc.setError(throwable.hashCode(), "请查看网络连接");
                cb.OnError(checkRc);
            }
        });
    }
    /**
     * Deletes an address through delete_trade_address.json with the GetAll checks and a 删除失败
     * fallback when the body is missing.
     */
    @Override
    public void Delete(String request, final IDeleteService cb) throws Exception {
        if (cb == null) {
            throw new IllegalArgumentException("cb is null");
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        MemberService services = retrofit.create(MemberService.class);
        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<GetSmsNumberResult> call = services.Delete(rb);
        call.enqueue(new Callback<GetSmsNumberResult>() {
            @Override
            public void onResponse(Call<GetSmsNumberResult> call, Response<GetSmsNumberResult> response) {
                GetSmsNumberResult checkRc = response.body();
                if (checkRc == null) {
                    checkRc = new GetSmsNumberResult();
                    checkRc.setError(response.code(), "删除失败");
                    cb.OnError(checkRc);
                }
                else if (checkRc.getErrCode() != 0){
                    cb.OnError(checkRc);
                }
                else if ("OK".equals(checkRc.respHead.respCode)) {
                    cb.OnSuccess(checkRc);
                }
                else{
                    checkRc.setError(response.hashCode(), checkRc.respHead.respShow);
                    cb.OnError(checkRc);
                }
            }

            @Override
            public void onFailure(Call<GetSmsNumberResult> call, Throwable throwable) {
                GetSmsNumberResult checkRc = new GetSmsNumberResult();
                checkRc.setError(throwable.hashCode(), "请查看网络连接");
                cb.OnError(checkRc);
            }
        });
    }   
}
