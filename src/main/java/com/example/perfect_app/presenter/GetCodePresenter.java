/*
 * Fetches a member QR code for a view: getMemberQrCode logs the request, shows a waiting message,
 * and asks a new code model for the data. A ZxingResult is drawn on success; on failure its error
 * code and message are wrapped in an ErrMsgBase and passed to DrawFail.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.model.GetCodeIpml;
import com.example.perfect_app.result.ZxingResult;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;

public class GetCodePresenter implements IPresenter.getMemberQrCode{
    private IView view;

    public GetCodePresenter(IView view) {
        this.view = view;
    }

    @Override
    public void getMemberQrCode(String request) throws Exception {
        LogUtil.e("购物车列表的请求参数", request);
        view.WaitMes("获取中");
        GetCodeIpml getShoppingImpl = new GetCodeIpml("http://www.shop.example:8071/");
        getShoppingImpl.GetData(request, new GetCodeResult.ICallGetCode() {
            @Override
            public void OnSuccess(ZxingResult res) {

                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("确认订单返回结果--", new Gson().toJson(res));
                }
            }

            @Override
            public void OnError(ZxingResult res) {
                // Nothing is drawn when the view has been cleared, so a late reply is dropped
                // silently.
                if (view != null) {
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }



}
