/*
 * Downloads the app package with xUtils into fanseaCache under external storage as perfect.apk,
 * forwarding progress, success and failure to an ICallDownloadApk callback.
 */
package com.example.perfect_app.model;

import android.os.Environment;

import com.example.perfect_app.presenter.IApkDownload;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ApkDownLoadImpl implements IApkDownload {

    @Override
    public void ApkDownload(String url,
                            final ICallDownloadApk cb) throws Exception {

        String path = Environment.getExternalStorageDirectory().getPath() +
                "/fanseaCache";
        File dir = new File(path);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Old perfect.apk and perfect.apk.tmp files are removed first so a previous download is
        // never reported as the new one; deleting a missing file just returns false.
        File tmpFile = new File(path +"/perfect.apk.tmp");
        tmpFile.delete();
        File outFile = new File(path +"/perfect.apk");
        outFile.delete();

        RequestParams params  = new RequestParams(url);
        params.setSaveFilePath(path +"/perfect.apk");

        Callback.ProgressCallback<File> processCall = new  Callback.ProgressCallback<File>(){
            @Override
            public void onSuccess(File file) {
                cb.OnSuccess("download_ok");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                cb.OnError("下载失败");
            }

            @Override
            public void onCancelled(CancelledException e) {}

            // Cancellation reaches the callback through neither OnSuccess nor OnError.
            @Override
            public void onFinished() {}

            @Override
            public void onWaiting() {}

            @Override
            public void onStarted() {}

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The current byte count is passed before the total, the reverse of the order
                // xUtils supplies them.
                cb.DrawProgress(current, total);
            }
        };
        x.http().get(params, processCall);
    }
}
