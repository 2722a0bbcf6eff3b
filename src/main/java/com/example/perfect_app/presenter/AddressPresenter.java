/*
 * Drives the delivery address screens through four operations: list all, add, modify and delete.
 * Each method follows the same sequence: log the request string, show a waiting message on the
 * view, build a new address model for the shop server, and pass the request with an IAddress
 * callback. Success hands the typed result straight to DrawSuccess; failure copies the result's
 * error code and message into an ErrMsgBase for DrawFail. The only state is the view reference,
 * shared by all four operations and their callbacks.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.bean.AddAddressRes;
import com.example.perfect_app.bean.AddressListRes;
import com.example.perfect_app.model.AddressImpl;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;

/**
 * 收货地址接口
 */

public class AddressPresenter {
    /**
     * Target of every result; the callbacks check it for null before drawing, but each public
     * method calls WaitMes on it first, so it must be set when an operation starts.
     */
    private IView view;

    public AddressPresenter(IView view) {
        this.view = view;
    }

    /**
     * Requests the full address list; a success delivers an AddressListRes.
     */
    public void getAll(String request) throws Exception {
        LogUtil.e("获取全部收货地址的请求参数", request);
        view.WaitMes("获取中");
        AddressImpl address = new AddressImpl("http://www.shop.example:8071/");
        address.GetAll(request, new IAddress.IGetAllService() {
            @Override
            public void OnSuccess(AddressListRes res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("地址返回--", new Gson().toJson(res));
                }

            }

            @Override
            public void OnError(AddressListRes res) {
                if (view != null) {
                    // The error is rebuilt from the failed response itself, so the view sees the
                    // server's code and message rather than a fixed one.
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }

        });
    }

    /**
     * Saves a new address, returning an AddAddressRes on success.
     */
    public void Add(String request) throws Exception {
        LogUtil.e("添加新地址的请求参数", request);
        view.WaitMes("保存中");
        AddressImpl address = new AddressImpl("http://www.shop.example:8071/");
        address.Add(request, new IAddress.IAddService() {
            @Override
            public void OnSuccess(AddAddressRes res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("添加地址返回结果--", new Gson().toJson(res));
                }

            }

            @Override
            public void OnError(AddAddressRes res) {
                if (view != null) {
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }

        });
    }

    /**
     * Updates an existing address; both outcomes arrive as a GetSmsNumberResult, the same type
     * Delete reports, so DrawSuccess receives identical types for the two operations.
     */
    public void Modify(String request) throws Exception {
        LogUtil.e("修改地址的请求参数", request);
        view.WaitMes("保存中");
        AddressImpl address = new AddressImpl("http://www.shop.example:8071/");
        address.Modify(request, new IAddress.IModifyService() {
            @Override
            public void OnSuccess(GetSmsNumberResult res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("修改地址返回结果--", new Gson().toJson(res));
                }

            }

            @Override
            public void OnError(GetSmsNumberResult res) {
                if (view != null) {
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }

        });
    }

    /**
     * Removes an address, using the same result type and error mapping as Modify.
     */
    public void Delete(String request) throws Exception {
        LogUtil.e("删除地址的请求参数", request);
        view.WaitMes("删除中");
        AddressImpl address = new AddressImpl("http://www.shop.example:8071/");
        address.Delete(request, new IAddress.IDeleteService() {
            @Override
            public void OnSuccess(GetSmsNumberResult res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("删除地址返回结果--", new Gson().toJson(res));
                }

            }

            @Override
            public void OnError(GetSmsNumberResult res) {
                if (view != null) {
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }

        });
    }
}
