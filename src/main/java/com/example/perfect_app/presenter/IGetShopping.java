/*
 * Contract for a cart-list request: GetData takes request JSON and answers through
 * ICallGetShopping with a CartListResult either way.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.result.CartListResult;

public interface IGetShopping {

    interface ICallGetShopping{

        void OnSuccess(CartListResult res);

        void OnError(CartListResult result);

    }

    void GetData(String reqJson, ICallGetShopping iCall) throws Exception;

}
