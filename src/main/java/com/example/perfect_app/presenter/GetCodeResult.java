/*
 * Contract for the QR-code model: GetData takes a request string and reports a ZxingResult either
 * way.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.result.ZxingResult;

public interface GetCodeResult {
    interface ICallGetCode {
        void OnSuccess(ZxingResult res);

        void OnError(ZxingResult res);
    }

    void GetData(String data, ICallGetCode call) throws Exception;
}
