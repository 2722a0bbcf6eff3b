/*
 * Contract for the package downloader: results and errors arrive as strings, with progress
 * reported as position and total size.
 */
package com.example.perfect_app.presenter;

public interface IApkDownload {
    interface ICallDownloadApk {
        void OnSuccess(String res);

        void OnError(String res);

        void DrawProgress(long pos, long totalSize);
    }

    void ApkDownload(String apkName, ICallDownloadApk callback) throws Exception;
}
