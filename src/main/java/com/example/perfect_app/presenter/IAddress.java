/*
 * Callback contracts and operations for the address model: each of the four operations takes a
 * request string and a callback of its own type. Listing and adding report distinct result types,
 * while modify and delete both use GetSmsNumberResult.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.bean.AddAddressRes;
import com.example.perfect_app.bean.AddressListRes;
import com.example.perfect_app.result.GetSmsNumberResult;

public interface IAddress {
    interface IGetAllService {
        void OnSuccess(AddressListRes res);

        void OnError(AddressListRes res);
    }

    interface IAddService {
        void OnSuccess(AddAddressRes res);

        void OnError(AddAddressRes res);
    }

    interface IModifyService {
        void OnSuccess(GetSmsNumberResult res);

        void OnError(GetSmsNumberResult res);
    }

    interface IDeleteService {
        void OnSuccess(GetSmsNumberResult res);

        void OnError(GetSmsNumberResult res);
    }

    /**
     * Every operation may throw, so callers declare throws Exception.
     */
    void GetAll(String params, IGetAllService callback) throws Exception;

    void Add(String params, IAddService callback) throws Exception;

    void Modify(String params, IModifyService callback) throws Exception;

    void Delete(String params, IDeleteService callback) throws Exception;
}
