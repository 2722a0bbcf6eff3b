/*
 * Callback contracts and operations for the purchase-request model: units, publish and detail each
 * take a request string and their own callback type.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.bean.ForShopDetailRes;
import com.example.perfect_app.bean.UnitRes;
import com.example.perfect_app.result.GetSmsNumberResult;

/**
 * 寻购接口
 */

public interface IForShop {
    interface IGetUnitService {

        void OnSuccess(UnitRes res);

        void OnError(UnitRes res);
    }

    /**
     * Publishing shares GetSmsNumberResult with the address modify and delete calls rather than
     * having its own type.
     */
    interface IAddService {

        void OnSuccess(GetSmsNumberResult res);

        void OnError(GetSmsNumberResult res);
    }

    interface IDetailService {

        void OnSuccess(ForShopDetailRes res);

        void OnError(ForShopDetailRes res);
    }


    void getUnit(String params, IGetUnitService callback) throws Exception;

    void Add(String params, IAddService callback) throws Exception;

    void GetDetail(String params, IDetailService callback) throws Exception;

}
