/*
 * Fetches the list of provinces used by group registration. getAllPro logs the request, shows a
 * waiting message and sends it through a new province model; an AdressResult is drawn on success,
 * and on failure its error code and message are wrapped in an ErrMsgBase for DrawFail.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.model.GroupResgistProImpl;
import com.example.perfect_app.result.AdressResult;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;

public class GroupRegistProPresenter implements IPresenter.getAllPro {
    /**
     * Must be non-null when getAllPro starts; the callbacks alone check it for null.
     */
    private IView view;

    public GroupRegistProPresenter(IView view) {
        this.view = view;
    }

    @Override
    public void getAllPro(String request) throws Exception {
        LogUtil.e("集团注册获取省份请求参数", request);
        view.WaitMes("获取中");
        GroupResgistProImpl getShoppingImpl = new GroupResgistProImpl("http://www.shop.example:8071/");
        getShoppingImpl.GetData(request, new GroupResgistResult.ICallInteam() {
            @Override
            public void OnSuccess(AdressResult res) {

                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("确认订单返回结果--", new Gson().toJson(res));
                }
            }

            @Override
            public void OnError(AdressResult res) {
                if (view != null) {
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }
}
