/*
 * Handles the points-team total-performance request. It logs the request data, shows a waiting
 * message and builds an IntegrationImpl for a fixed base URL. It then passes an ICallInteam
 * callback that sends a TeamResult to DrawSuccess, or to DrawFail through ErrMsgBase.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.bean.TeamResult;
import com.example.perfect_app.model.IntegrationImpl;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;

/**
 * 积分团队的请求的控制器
 */
public class IntegrationPresenter implements IPresenter.getMyPointsTeamDetail{
    private IView view;

    public IntegrationPresenter(IView view){
        this.view=view;
    }
    @Override
    public void getMyPointsTeamDetail(String requestData) throws Exception {
        LogUtil.e("积分团队的请求参数", requestData);
        view.WaitMes("获取中");
        String url = "http://api.shop.example:8071/";
        // A new IntegrationImpl is built on every call, so this presenter keeps nothing from one
        // request to the next.
        IntegrationImpl getShoppingImpl = new IntegrationImpl(url);
        getShoppingImpl.GetData(requestData, new IntegrationResult.ICallInteam() {
            @Override
            public void OnError(TeamResult res) {
                if (view != null) {
                    // DrawFail takes an ErrMsgBase, so only the bean's error code and message are
                    // copied across.
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }

            @Override
            public void OnSuccess(TeamResult res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("确认订单返回结果--", new Gson().toJson(res));
                }
            }
        });
    }
}
