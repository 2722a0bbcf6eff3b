/*
 * Submits a service purchase order and reports the confirmation to a view. BuyService logs the
 * request, shows a waiting message, and sends the request through a new buy-service model; a
 * GoodsCheckRes comes back to DrawSuccess on success, while a failure copies its error code and
 * message into an ErrMsgBase for DrawFail.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.bean.GoodsCheckRes;
import com.example.perfect_app.model.BuyServiceImpl;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;

public class BuyServicePresenter implements IPresenter.BuyService {
    /**
     * Only state; callbacks skip drawing when it is null.
     */
    private IView view;

    public BuyServicePresenter(IView view) {
        this.view = view;
    }

    @Override
    public void BuyService(String request) throws Exception {
        LogUtil.e("服务下单的请求参数", request);
        view.WaitMes("获取中");
        BuyServiceImpl buyService = new BuyServiceImpl("http://www.shop.example:8071/");
        buyService.GetConfrimService(request, new IBuyService.ICallBuyService() {
            @Override
            public void OnSuccess(GoodsCheckRes res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("确认订单返回结果--", new Gson().toJson(res));
                }
            }

            @Override
            public void OnError(GoodsCheckRes res) {
                if (view != null) {
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }

            }

        });
    }
}
