/*
 * Performs four member requests against one base URL: fetching a QR code, logging in, and
 * registering a person or a group. Each method builds its own Retrofit client, posts the caller's
 * JSON string and returns straight away. It later calls exactly one of the callback's OnSuccess or
 * OnError. Every reply passes the same ordered checks: missing body, nonzero error code, missing
 * response head, then respCode equal to "OK". Here a missing head reports the HTTP status code,
 * while a non-OK respCode reports the response object's hash code with the server's respShow text.
 */
package com.example.perfect_app.model;

import com.example.perfect_app.presenter.IMember;
import com.example.perfect_app.result.LoginResultBean;
import com.example.perfect_app.result.RegistResultBean;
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

public class MemberImpl implements IMember {
    /**
     * Both registration endpoints return RegistResultBean; only the path differs between
     * individual and group registration.
     */
    public interface MemberService {
        @Headers({"Content-Type: application/json", "Accept:application/json"})
        @POST("qrcode/getMemberQrCode.json")
        Call<ZxingResult> getMemberQrCode(@Body RequestBody route);

        @Headers({"Content-Type: application/json", "Accept:application/json"})
        @POST("member/registUser.json")
        Call<RegistResultBean> person_regist(@Body RequestBody route);

        @Headers({"Content-Type: application/json", "Accept:application/json"})
        @POST("member/groupRegistUser.json")
        Call<RegistResultBean> group_regist(@Body RequestBody route);

        @Headers({"Content-Type: application/json", "Accept:application/json"})
        @POST("member/login.json")
        Call<LoginResultBean> login(@Body RequestBody route);

    }

    /**
     * Shared base URL for all four endpoints. Retrofit throws when a client is built if it does
     * not end with a slash.
     */
    private String _url;

    public MemberImpl(String url) {
        _url = url;
    }

    /**
     * Requests the member's QR code. The reply counts as success only when the response head says
     * "OK".
     */
    @Override
    public void getMemberQrCode(String request, final IMemberQrCodeService cb) throws Exception {
        // Refused early because cb is first used after the call completes asynchronously.
        if (cb == null)
            throw new IllegalArgumentException("cb is null");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final MemberImpl.MemberService service = retrofit.create(MemberImpl.MemberService.class);
        // The request string is sent as-is as UTF-8 JSON.
        final RequestBody tempRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<ZxingResult> call = service.getMemberQrCode(tempRequestBody);
        call.enqueue(new Callback<ZxingResult>() {
            @Override
            public void onResponse(Call<ZxingResult> call, Response<ZxingResult> response) {
                ZxingResult res = response.body();
                // A null body, as for a non-2xx status, yields an error carrying that status, for
                // example 500.
                if (res == null) {
                    res = new ZxingResult();
                    res.setError(response.code(), "获取失败");
                    cb.OnError(res);
                } else if (res.getErrCode() != 0) {
                    cb.OnError(res);
                } else if (res.respHead == null) {
                    res.setError(response.code(), "获取失败");
                    cb.OnError(res);
                } else if ("OK".equals(res.respHead.respCode)) {
                    cb.OnSuccess(res);
                } else {
                    res.setError(response.hashCode(), res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            // Connection failures and conversion errors report the throwable's hash code and a
            // check-connection message.
            @Override
            public void onFailure(Call<ZxingResult> call, Throwable t) {
                ZxingResult res = new ZxingResult();
                res.setError(t.hashCode(), "请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Logs the member in and screens the reply with the same checks as getMemberQrCode, using
     * login-failed messages.
     */
    @Override
    public void login(String request, final ILoginService cb) throws Exception {
        if (cb == null)
            throw new IllegalArgumentException("cb is null");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final MemberImpl.MemberService service = retrofit.create(MemberImpl.MemberService.class);
        final RequestBody tempRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<LoginResultBean> call = service.login(tempRequestBody);
        call.enqueue(new Callback<LoginResultBean>() {
            @Override
            public void onResponse(Call<LoginResultBean> call, Response<LoginResultBean> response) {
                LoginResultBean res = response.body();
                // With no body, the HTTP status, for example 401, becomes the error code.
                if (res == null) {
                    res = new LoginResultBean();
                    res.setError(response.code(), "登录失败");
                    cb.OnError(res);
                } else if (res.getErrCode() != 0) {
                    cb.OnError(res);
                } else if (res.respHead == null) {
                    res.setError(response.code(), "登录失败");
                    cb.OnError(res);
                } else if ("OK".equals(res.respHead.respCode)) {
                    cb.OnSuccess(res);
                } else {
                    res.setError(response.hashCode(), res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<LoginResultBean> call, Throwable t) {
                LoginResultBean res = new LoginResultBean();
                res.setError(t.hashCode(), "请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Registers an individual member and screens the reply exactly like login, with
     * registration-failed messages.
     */
    @Override
    public void PersonRegist(String request, final IPersonRegist cb) throws Exception {
        if (cb == null)
            throw new IllegalArgumentException("cb is null");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final MemberImpl.MemberService service = retrofit.create(MemberImpl.MemberService.class);
        final RequestBody tempRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<RegistResultBean> call = service.person_regist(tempRequestBody);
        call.enqueue(new Callback<RegistResultBean>() {
            @Override
            public void onResponse(Call<RegistResultBean> call, Response<RegistResultBean> response) {
                RegistResultBean res = response.body();
                // A missing body, for example after a 400 reply, reports that status as the error
                // code.
                if (res == null) {
                    res = new RegistResultBean();
                    res.setError(response.code(), "注册失败");
                    cb.OnError(res);
                } else if (res.getErrCode() != 0) {
                    cb.OnError(res);
                } else if (res.respHead == null) {
                    res.setError(response.code(), "注册失败");
                    cb.OnError(res);
                } else if ("OK".equals(res.respHead.respCode)) {
                    cb.OnSuccess(res);
                } else {
                    res.setError(response.hashCode(), res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<RegistResultBean> call, Throwable t) {
                RegistResultBean res = new RegistResultBean();
                res.setError(t.hashCode(), "请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Registers a group through its own endpoint. The handling of the reply matches PersonRegist.
     */
    @Override
    public void GroupRegist(String request, final IGroupRegist cb) throws Exception {
        if (cb == null)
            throw new IllegalArgumentException("cb is null");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final MemberImpl.MemberService service = retrofit.create(MemberImpl.MemberService.class);
        final RequestBody tempRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        Call<RegistResultBean> call = service.group_regist(tempRequestBody);
        call.enqueue(new Callback<RegistResultBean>() {
            @Override
            public void onResponse(Call<RegistResultBean> call, Response<RegistResultBean> response) {
                RegistResultBean res = response.body();
                if (res == null) {
                    res = new RegistResultBean();
                    res.setError(response.code(), "注册失败");
                    cb.OnError(res);
                } else if (res.getErrCode() != 0) {
                    cb.OnError(res);
                } else if (res.respHead == null) {
                    res.setError(response.code(), "注册失败");
                    cb.OnError(res);
                } else if ("OK".equals(res.respHead.respCode)) {
                    cb.OnSuccess(res);
                } else {
                    res.setError(response.hashCode(), res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            // Transport or parsing failure: a new RegistResultBean carries the throwable's hash
            // code to OnError.
            @Override
            public void onFailure(Call<RegistResultBean> call, Throwable t) {
                RegistResultBean res = new RegistResultBean();
                res.setError(t.hashCode(), "请查看网络连接");
                cb.OnError(res);
            }
        });
    }
}
