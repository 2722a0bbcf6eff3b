/*
 * Fetches the current user's account detail for a view: getUser logs the request string, shows a
 * waiting message, then hands the request to a freshly built account model along with a callback.
 * The callback forwards a MyInfoDetailResult to the view on success, or wraps its error code and
 * message in an ErrMsgBase on failure.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.model.AcountMeassageImpl;
import com.example.perfect_app.result.MyInfoDetailResult;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;

public class AcountManagerPresenter implements IPresenter.getUser {

    private IView view;

    public AcountManagerPresenter(IView view) {
        this.view = view;
    }

    @Override
    public void getUser(String request) throws Exception {
        LogUtil.e("积分团队的请求参数", request);
        // Called before the request is sent, so the view must be non-null here even though the
        // callbacks tolerate a null view.
        view.WaitMes("获取中");
        AcountMeassageImpl getShoppingImpl = new AcountMeassageImpl("http://www.shop.example:8071/");
        getShoppingImpl.GetData(request, new AcountResult.CallInteam() {
            @Override
            public void OnSuccess(MyInfoDetailResult res) {

                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("确认订单返回结果--", new Gson().toJson(res));
                }
            }

            @Override
            public void OnError(MyInfoDetailResult res) {
                if (view != null) {
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }
}
