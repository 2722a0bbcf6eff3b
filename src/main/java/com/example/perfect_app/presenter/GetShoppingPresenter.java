/*
 * Loads the shopping cart list for a view. GetShopping logs the request, shows a waiting message
 * and passes the request to a new cart model; the resulting CartListResult goes to DrawSuccess,
 * and a failed one has its error code and message copied into an ErrMsgBase for DrawFail.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.model.GetShoppingImpl;
import com.example.perfect_app.result.CartListResult;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;

public class GetShoppingPresenter implements IPresenter.GetShopping {
    private IView view;

    public GetShoppingPresenter(IView view) {
        this.view = view;
    }

    @Override
    public void GetShopping(String request) throws Exception {
        LogUtil.e("购物车列表的请求参数", request);
        view.WaitMes("获取中");
        GetShoppingImpl getShoppingImpl = new GetShoppingImpl("http://www.shop.example:8071/");
        getShoppingImpl.GetData(request, new IGetShopping.ICallGetShopping() {

            @Override
            public void OnSuccess(CartListResult res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    // The whole result is serialized to JSON with Gson only for the log; the view
                    // gets the object itself.
                    LogUtil.e("购物车列表返回参数--", new Gson().toJson(res));
                }
            }

            @Override
            public void OnError(CartListResult res) {
                if (view != null) {
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

}
