/*
 * Downloads an app package from a given URL and reports to the view: progress updates while
 * running, the result string on success, and a fixed failure message on error.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.model.ApkDownLoadImpl;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

public class ApkDownloadPresenter implements IPresenter.DownloadApk {

    private IView view;

    public ApkDownloadPresenter(IView view) {
        this.view = view;
    }

    @Override
    public void DownloadApk(String url) throws Exception {

        view.WaitMes("下载中");
        ApkDownLoadImpl impl = new ApkDownLoadImpl();
        impl.ApkDownload(url, new IApkDownload.ICallDownloadApk() {
            @Override
            public void OnSuccess(String res) {
                if (view != null) {
                    view.DrawSuccess(res);
                }
            }

            @Override
            public void OnError(String res) {
                if (view != null) {
                    ErrMsgBase err = new ErrMsgBase();
                    // The model's error string is ignored; the view always gets code 0 with the
                    // same download-failed text.
                    err.setError(0, "下载失败");
                    view.DrawFail(err);
                }
            }

            @Override
            public void DrawProgress(long pos, long totalSize) {

                // Forwards the raw position and total size unchanged; no ratio is computed here.
                view.DrawProgress(pos, totalSize);
            }
        });
    }

}
