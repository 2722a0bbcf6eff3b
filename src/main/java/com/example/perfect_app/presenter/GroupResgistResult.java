/*
 * Contract for the province model: GetData takes a request string and answers with an AdressResult
 * either way.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.result.AdressResult;

public interface GroupResgistResult {
    interface ICallInteam {
        void OnSuccess(AdressResult res);

        void OnError(AdressResult res);
    }

    void GetData(String data, ICallInteam call) throws Exception;
}
