/*
 * Contract for the account model: GetData takes a request string and answers through CallInteam's
 * success or error callback.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.result.MyInfoDetailResult;

public interface AcountResult {
    interface CallInteam {
        void OnSuccess(MyInfoDetailResult res);

        void OnError(MyInfoDetailResult res);
    }

    void GetData(String data, AcountResult.CallInteam call) throws Exception;
}
