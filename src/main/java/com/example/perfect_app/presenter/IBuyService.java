/*
 * Contract for the buy-service model: one request string in, a GoodsCheckRes reported on success
 * or error.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.bean.GoodsCheckRes;

public interface IBuyService {
    interface ICallBuyService {
        void OnSuccess(GoodsCheckRes res);

        void OnError(GoodsCheckRes res);
    }

    void GetConfrimService(String params, ICallBuyService callback) throws Exception;
}
