/*
 * Handles member requests: QR code, login, and personal and group registration. Each method logs
 * the request, shows a waiting message and builds a MemberImpl for a fixed base URL. It then calls
 * the matching IMember method with an anonymous callback. On success the bean goes to
 * view.DrawSuccess and is logged as JSON through Gson. On error its code and message are copied
 * into an ErrMsgBase for view.DrawFail. Only getMemberQrCode comes from an IPresenter interface.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.model.MemberImpl;
import com.example.perfect_app.result.LoginResultBean;
import com.example.perfect_app.result.RegistResultBean;
import com.example.perfect_app.result.ZxingResult;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;

/**
 * 会员信息的请求的控制器
 */
public class MemberPresenter implements IPresenter.getMemberQrCode{
    /**
     * Set once in the constructor and shared by all four request methods for waiting messages and
     * results.
     */
    private IView view;

    public MemberPresenter(IView view){
        this.view=view;
    }
    @Override
    public void getMemberQrCode(String requestData) throws Exception {
        LogUtil.e("会员二维码的请求参数", requestData);
        // The waiting message is shown before MemberImpl is built, so if construction or the call
        // throws, the exception reaches the caller and this class never calls DrawFail.
        view.WaitMes("获取中");
        String url = "http://api.shop.example:8071/";
        // The local variable is named like its class and hides the type name within this method; a
        // fresh instance per request means no state carries over.
        MemberImpl MemberImpl = new MemberImpl(url);
        MemberImpl.getMemberQrCode(requestData, new IMember.IMemberQrCodeService() {
            @Override
            public void OnError(ZxingResult res) {
                if (view != null) {
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }

            @Override
            public void OnSuccess(ZxingResult res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("会员二维码返回结果--", new Gson().toJson(res));
                }
            }
        });
    }

    /**
     * Not part of any IPresenter interface, so callers need a MemberPresenter reference to reach
     * it.
     */
    public void Login(String requestData) throws Exception {
        LogUtil.e("登录的请求参数", requestData);
        view.WaitMes("登录中");
        String url = "http://api.shop.example:8071/";
        MemberImpl MemberImpl = new MemberImpl(url);
        MemberImpl.login(requestData, new IMember.ILoginService() {
            @Override
            public void OnError(LoginResultBean res) {
                if (view != null) {
                    // Only the error code and message reach the view; the rest of the
                    // LoginResultBean is dropped on failure.
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }

            @Override
            public void OnSuccess(LoginResultBean res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("登录后返回结果--", new Gson().toJson(res));
                }
            }
        });
    }


    /**
     * personRegist and groupRegist use the same waiting text and the same RegistResultBean type
     * and differ only in the IMember method and log tags, so the view cannot tell them apart by
     * result type.
     */
    public void personRegist(String requestData) throws Exception {
        LogUtil.e("个人注册的请求的请求参数", requestData);
        view.WaitMes("注册中");
        String url = "http://api.shop.example:8071/";
        MemberImpl MemberImpl = new MemberImpl(url);
        MemberImpl.PersonRegist(requestData, new IMember.IPersonRegist() {
            @Override
            public void OnError(RegistResultBean res) {
                if (view != null) {
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }

            @Override
            public void OnSuccess(RegistResultBean res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("个人注册返回结果--", new Gson().toJson(res));
                }
            }
        });
    }


    public void groupRegist(String requestData) throws Exception {
        LogUtil.e("集团注册的请求的请求参数", requestData);
        view.WaitMes("注册中");
        String url = "http://api.shop.example:8071/";
        MemberImpl MemberImpl = new MemberImpl(url);
        MemberImpl.GroupRegist(requestData, new IMember.IGroupRegist() {
            @Override
            public void OnError(RegistResultBean res) {
                if (view != null) {
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }

            @Override
            public void OnSuccess(RegistResultBean res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("集团注册返回结果--", new Gson().toJson(res));
                }
            }
        });
    }
}
