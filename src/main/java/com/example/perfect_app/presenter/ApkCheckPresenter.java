/*
 * Asks the server whether a newer app package is available: CheckApk passes an ApkCheckReq to a
 * new check model and relays the ApkCheckRes to the view's DrawSuccess, or its error code and
 * message to DrawFail via ErrMsgBase.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.bean.ApkCheckReq;
import com.example.perfect_app.bean.ApkCheckRes;
import com.example.perfect_app.model.ApkCheckImpl;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

public class ApkCheckPresenter implements IPresenter.CheckApk {

    private IView view;

    public ApkCheckPresenter(IView view) {
        this.view = view;
    }

    @Override
    public void CheckApk(ApkCheckReq data) throws Exception {
        // Unlike the other presenters, no waiting message is shown and nothing is logged before
        // the check.
        ApkCheckImpl apkUpdateImpl = new ApkCheckImpl("http://www.shop.example:8071/");
        apkUpdateImpl.Check(data, new IApkCheck.ICallCheckApk() {
            @Override
            public void OnSuccess(ApkCheckRes res) {
                if (view != null) {
                    view.DrawSuccess(res);
                }
            }

            @Override
            public void OnError(ApkCheckRes res) {
                if (view != null) {
                    ErrMsgBase err = new ErrMsgBase();
                    err.setError(res.getErrCode(), res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }
}
