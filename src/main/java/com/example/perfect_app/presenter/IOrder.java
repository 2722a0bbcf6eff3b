/*
 * Declares the order operations as pairs: a nested callback interface with OnSuccess and OnError
 * taking the same type, and a method that takes a request JSON string and that callback. Several
 * operations share result types. GetSmsNumberResult serves point submission, both cancels and both
 * deletes, and OfflinePayRes serves both offline payments. The Confrim_JiCai and Submit_JiCai
 * callbacks receive plain strings.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.bean.ExpressResult;
import com.example.perfect_app.bean.GetAwardPoint;
import com.example.perfect_app.bean.GetBalance;
import com.example.perfect_app.bean.OfflinePayRes;
import com.example.perfect_app.bean.OrderListRes;
import com.example.perfect_app.bean.SourceListRes;
import com.example.perfect_app.bean.WaitPayDetailRes;
import com.example.perfect_app.bean.WaitPayDetailRes_new;
import com.example.perfect_app.result.GetSmsNumberResult;

public interface IOrder {

    /**
     * Reuses GetSmsNumberResult, as ICancelService, IDelete_SourceService, IDelete_JiCaiService
     * and ICancelOrderService do; one class implementing several of these would share a single
     * OnSuccess and OnError across those operations.
     */
    interface ISubmitJiCai_PointService {

        void OnSuccess(GetSmsNumberResult res);

        void OnError(GetSmsNumberResult result);

    }

    void SubmitJiCai_Point(String reqJson, ISubmitJiCai_PointService iCall) throws Exception;

    interface IJicaiPay_ByPointService {

        void OnSuccess(GetAwardPoint res);

        void OnError(GetAwardPoint result);

    }

    void JicaiPay_ByPoint(String reqJson, IJicaiPay_ByPointService iCall) throws Exception;


    interface IJicaiPayBy_BalanceService {

        void OnSuccess(GetBalance res);

        void OnError(GetBalance result);

    }

    void JicaiPayBy_Balance(String reqJson, IJicaiPayBy_BalanceService iCall) throws Exception;


    /**
     * IOffline_PayService and IOffline_Pay_JiCaiService have identical method signatures, so a
     * single class implementing both gets one OnSuccess and one OnError for both payment paths.
     */
    interface IOffline_PayService {

        void OnSuccess(OfflinePayRes res);

        void OnError(OfflinePayRes result);

    }

    void Offline_Pay(String reqJson, IOffline_PayService iCall) throws Exception;


    interface IOffline_Pay_JiCaiService {

        void OnSuccess(OfflinePayRes res);

        void OnError(OfflinePayRes result);

    }

    void Offline_Pay_JiCai(String reqJson, IOffline_Pay_JiCaiService iCall) throws Exception;
    /**
     * Both methods receive a String rather than a typed bean, so the caller gets no typed fields
     * from this callback.
     */
    interface IConfrimJiCaiService {

        void OnSuccess(String res);

        void OnError(String result);

    }

    void Confrim_JiCai(String reqJson, IConfrimJiCaiService iCall) throws Exception;
    interface ISubmitJiCaiService {

        void OnSuccess(String res);

        void OnError(String result);

    }

    void Submit_JiCai(String reqJson, ISubmitJiCaiService iCall) throws Exception;
    /**
     * Used by CancelOrder and kept separate from ICancelOrderService, which CancelOrder_WaitPay
     * takes, even though both carry GetSmsNumberResult.
     */
    interface ICancelService {

        void OnSuccess(GetSmsNumberResult res);

        void OnError(GetSmsNumberResult result);

    }

    void CancelOrder(String reqJson, ICancelService iCall) throws Exception;

    interface IOrderListService {

        void OnSuccess(OrderListRes res);

        void OnError(OrderListRes result);

    }

    void OrderList(String reqJson, IOrderListService iCall) throws Exception;

    interface IDelete_SourceService {

        void OnSuccess(GetSmsNumberResult res);

        void OnError(GetSmsNumberResult result);

    }

    void Delete_Source(String reqJson, IDelete_SourceService iCall) throws Exception;

    interface IDelete_JiCaiService {

        void OnSuccess(GetSmsNumberResult res);

        void OnError(GetSmsNumberResult result);

    }

    void Delete_JiCai(String reqJson, IDelete_JiCaiService iCall) throws Exception;


    interface ISource_Service {

        void OnSuccess(SourceListRes res);

        void OnError(SourceListRes result);

    }

    void GetSourceList(String reqJson, ISource_Service iCall) throws Exception;

    /**
     * Returns AllOrdersRes, while OrderList uses IOrderListService with OrderListRes, so the two
     * list callbacks cannot be swapped.
     */
    interface IOrderListService_Old {

        void OnSuccess(AllOrdersRes res);

        void OnError(AllOrdersRes result);

    }

    void OrderList_Old(String reqJson, IOrderListService_Old iCall) throws Exception;


    interface IOrderDetailService {

        void OnSuccess(WaitPayDetailRes res);

        void OnError(WaitPayDetailRes result);

    }

    void OrderDetail_WaitPay(String reqJson, IOrderDetailService iCall) throws Exception;

    /**
     * Carries WaitPayDetailRes_new and pairs only with OrderDetail_WaitPay_new;
     * OrderDetail_WaitPay still expects the WaitPayDetailRes callback.
     */
    interface IOrderDetailService_new {

        void OnSuccess(WaitPayDetailRes_new res);

        void OnError(WaitPayDetailRes_new result);

    }

    void OrderDetail_WaitPay_new(String reqJson, IOrderDetailService_new iCall) throws Exception;


    interface ICancelOrderService {

        void OnSuccess(GetSmsNumberResult res);

        void OnError(GetSmsNumberResult result);

    }

    void CancelOrder_WaitPay(String reqJson, ICancelOrderService iCall) throws Exception;


    interface IOrderTrackService {

        void OnSuccess(ExpressResult res);

        void OnError(ExpressResult result);

    }

    void GetOrderTrack(String reqJson, IOrderTrackService iCall) throws Exception;
}
