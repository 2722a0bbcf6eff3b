/*
 * Backs the purchase-request screens with three server calls: loading pricing-unit categories,
 * publishing a new request, and fetching one request's detail. Each method logs its request
 * string, shows a waiting message, creates a new ForShopImpl for the shop server and supplies an
 * IForShop callback. Success results go unchanged to the view's DrawSuccess; failures are
 * converted into an ErrMsgBase carrying the result's own error code and message.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.bean.ForShopDetailRes;
import com.example.perfect_app.bean.UnitRes;
import com.example.perfect_app.model.ForShopImpl;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;

/**
 * 寻购Presenter
 */

public class ForShopPresenter {

    /**
     * Shared by all three operations; it must be non-null when a method starts, because WaitMes is
     * called on it before the model runs.
     */
    private IView view;

    public ForShopPresenter(IView view) {
        this.view = view;
    }

    /**
     * Loads the pricing-unit categories as a UnitRes.
     */
    public void getUnit(String request) throws Exception {

        LogUtil.e("查询计价单位属性分类的请求参数", request);
        view.WaitMes("获取中");
        ForShopImpl forShopImpl = new ForShopImpl("http://www.shop.example:8071/");
        forShopImpl.getUnit(request, new IForShop.IGetUnitService() {
            @Override
            public void OnSuccess(UnitRes res) {

                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("单位分类返回--", new Gson().toJson(res));
                }
            }

            @Override
            public void OnError(UnitRes res) {
                if (view != null) {
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }

        });
    }

    /**
     * Publishes a new request; the reply is a GetSmsNumberResult, the same type address modify and
     * delete return.
     */
    public void Add(String request) throws Exception {

        LogUtil.e("发布寻购的请求参数", request);
        view.WaitMes("提交中");
        ForShopImpl forShopImpl = new ForShopImpl("http://www.shop.example:8071/");
        forShopImpl.Add(request, new IForShop.IAddService() {
            @Override
            public void OnSuccess(GetSmsNumberResult res) {

                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("发布寻购返回--", new Gson().toJson(res));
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
     * Fetches one request's detail as a ForShopDetailRes; which request is chosen lies entirely in
     * the request string.
     */
    public void GetDetail(String request) throws Exception {

        LogUtil.e("获取寻购单详情的请求参数", request);
        view.WaitMes("获取中");
        ForShopImpl forShopImpl = new ForShopImpl("http://www.shop.example:8071/");
        forShopImpl.GetDetail(request, new IForShop.IDetailService() {
            @Override
            public void OnSuccess(ForShopDetailRes res) {

                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("寻购单详情返回--", new Gson().toJson(res));
                }

            }

            @Override
            public void OnError(ForShopDetailRes res) {

                if (view != null) {
                    // Same error mapping as the other two operations.
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

}
