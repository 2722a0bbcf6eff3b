/*
 * Contract for the update-check model: Check takes an ApkCheckReq and reports an ApkCheckRes
 * through success or error.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.bean.ApkCheckReq;
import com.example.perfect_app.bean.ApkCheckRes;

public interface IApkCheck {
    interface ICallCheckApk {
        void OnSuccess(ApkCheckRes res);

        void OnError(ApkCheckRes res);
    }

    void Check(ApkCheckReq data, ICallCheckApk callback) throws Exception;
}
