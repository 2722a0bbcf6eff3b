/*
 * Sends order, payment, sourcing and logistics requests to a JSON HTTP backend and reports
 * outcomes to a callback the caller supplies. Each public method checks its callback, builds a
 * Retrofit client from the base URL given to the constructor, wraps the caller's JSON string as a
 * POST body and enqueues the matching OrderService call. Most methods sort the reply the same way:
 * a missing body, a preset error code, a missing response head or a respCode other than OK goes to
 * OnError, and only OK reaches OnSuccess. Transport failures become a result carrying a
 * check-the-network message. The base URL is the only instance state, and no method here needs
 * another to run first.
 */
package com.example.perfect_app.model;

import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.bean.ExpressResult;
import com.example.perfect_app.bean.GetAwardPoint;
import com.example.perfect_app.bean.GetBalance;
import com.example.perfect_app.bean.OfflinePayRes;
import com.example.perfect_app.bean.OrderListRes;
import com.example.perfect_app.bean.SourceListRes;
import com.example.perfect_app.bean.WaitPayDetailRes;
import com.example.perfect_app.bean.WaitPayDetailRes_new;
import com.example.perfect_app.presenter.IOrder;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.UserKeep;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Implements IOrder with one asynchronous request per operation. Every method builds its own
 * Retrofit client and service proxy, so calls share nothing but _url and can be issued in any
 * order.
 */
public class OrderImpl implements IOrder
{
    /**
     * Base URL handed to every Retrofit.Builder and set once in the constructor. Retrofit requires
     * it to end with a slash, and the relative paths in OrderService resolve against it. For
     * example, a base ending in /api/ plus order/orderList.json gives /api/order/orderList.json.
     */
    private String _url;


    /**
     * Posts the caller's JSON to pay/jicai_offline_to_pay.json and reports an OfflinePayRes. The
     * other result-handling methods repeat this template: validate cb, build a client, post the
     * body, then classify the reply in the order used below.
     */
    @Override
    public void Offline_Pay_JiCai(String orderPayRequestInfo_str, final IOffline_Pay_JiCaiService cb) throws Exception
    {
        // Rejected up front because the outcome is delivered only through cb. The exception is
        // thrown synchronously, before any request is built or sent.
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        // A new Retrofit instance with a Gson converter is built on every call. Retrofit.Builder
        // throws IllegalArgumentException here if _url lacks a trailing slash, and that exception
        // escapes this method.
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        // The caller's string is sent unchanged as the JSON body; nothing here parses or checks
        // it.
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,orderPayRequestInfo_str);
        Call<OfflinePayRes> offline_pay_jiCai_call=orderTrackService.OffLine_Pay_JiCai(body);
        // enqueue returns at once and later invokes exactly one of onResponse or onFailure.
        // Results therefore never come back by return value, and exceptions thrown inside the
        // callbacks do not reach this method's caller.
        offline_pay_jiCai_call.enqueue(new Callback<OfflinePayRes>()
        {
            @Override
            public void onResponse(Call<OfflinePayRes> call, Response<OfflinePayRes> response)
            {
                // Retrofit gives a null body for non-2xx statuses and when there is no content to
                // convert, so this case is tested before any field of the result is read.
                OfflinePayRes res=response.body();
                if(res==null)
                {
                    // The freshly built result carries the HTTP status as its code. For example, a
                    // 500 reply reaches OnError with code 500 and the fetch-failed text.
                    res=new OfflinePayRes();
                    res.setError(response.code(),"获取失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    // A parsed result whose error code is already nonzero is forwarded as it is,
                    // with its own code and message left unchanged.
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    // With no respHead there is no respCode to test. This guard must stay ahead of
                    // the OK check, or that check would throw a NullPointerException. The code
                    // used is response.hashCode(), an object hash rather than an HTTP status.
                    res.setError(response.hashCode(),"获取失败,数据异常");
                    cb.OnError(res);
                }
                else if("OK".equals(res.respHead.respCode))
                {
                    // Only an exact, case-sensitive OK in respCode counts as success. Putting the
                    // literal first also copes with a null respCode, which falls through to the
                    // else branch.
                    cb.OnSuccess(res);
                }
                else
                {
                    // Any other respCode reaches OnError with the server's respShow as the
                    // message. For example, respCode ERR with respShow "no such order" is shown to
                    // the user as "no such order".
                    res.setError(response.hashCode(),res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<OfflinePayRes> call, Throwable t)
            {
                // Transport failures land here: no connection, a timeout, or a body the Gson
                // converter cannot parse. Each produces a new result with the check-the-network
                // text, whatever the real cause.
                OfflinePayRes res=new OfflinePayRes();
                // The code is the Throwable's hash, so it changes from one failure to the next and
                // cannot be matched against fixed values.
                res.setError(t.hashCode(),"请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Posts to order/allOrderList.json and reports an OrderListRes. The reply is classified
     * exactly as in Offline_Pay_JiCai. Only the text for a missing respHead differs: it says the
     * query failed instead of the fetch failed.
     */
    @Override
    public void OrderList(String orderRequestInfo_str, final IOrderListService cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,orderRequestInfo_str);
        Call<OrderListRes> orderTrackCall=orderTrackService.orderList(body);
        orderTrackCall.enqueue(new Callback<OrderListRes>()
        {
            @Override
            public void onResponse(Call<OrderListRes> call, Response<OrderListRes> response)
            {
                OrderListRes res=response.body();
                // The null-body branch still uses the fetch-failed text with the HTTP status,
                // unlike the query-failed wording used for a missing respHead below.
                if(res == null)
                {
                    res=new OrderListRes();
                    res.setError(response.code(),"获取失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    // Callers that display the message get the query-failed wording for a missing
                    // head. For example, a 200 reply whose JSON has no respHead object ends here.
                    res.setError(response.hashCode(),"查询失败,数据异常");
                    cb.OnError(res);
                }
                //接口调用成功
                else if("OK".equals(res.respHead.respCode))
                {
                    cb.OnSuccess(res);
                }
                //接口调用失败
                else
                {
                    res.setError(response.hashCode(),res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<OrderListRes> call, Throwable t)
            {
                // A parse failure of the list JSON also arrives here, so it too is reported with
                // the network text.
                OrderListRes res=new OrderListRes();
                res.setError(t.hashCode(),"请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Older listing call: posts to order/orderList.json and parses the reply into AllOrdersRes.
     * The null, error-code, head and respCode checks run in the same order as in OrderList.
     */
    @Override
    public void OrderList_Old(String orderRequestInfo_str, final IOrderListService_Old cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,orderRequestInfo_str);
        Call<AllOrdersRes> orderTrackCall=orderTrackService.orderList_Old(body);
        orderTrackCall.enqueue(new Callback<AllOrdersRes>()
        {
            @Override
            public void onResponse(Call<AllOrdersRes> call, Response<AllOrdersRes> response)
            {
                AllOrdersRes res=response.body();
                // A non-2xx reply lands here. For example, a 404 becomes an AllOrdersRes with code
                // 404 and the fetch-failed text.
                if(res == null)
                {
                    res=new AllOrdersRes();
                    res.setError(response.code(),"获取失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    res.setError(response.hashCode(),"查询失败,数据异常");
                    cb.OnError(res);
                }
                //接口调用成功
                else if("OK".equals(res.respHead.respCode))
                {
                    cb.OnSuccess(res);
                }
                //接口调用失败
                else
                {
                    // A non-OK respCode is turned into an error carrying respShow, so the caller
                    // sees the server's own explanation.
                    res.setError(response.hashCode(),res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<AllOrdersRes> call, Throwable t)
            {
                AllOrdersRes res=new AllOrdersRes();
                res.setError(t.hashCode(),"请查看网络连接");
                cb.OnError(res);
            }
        });
    }
    /**
     * Posts to order/payPackageDetail.json and reports a WaitPayDetailRes. Unlike most methods,
     * every error it creates uses the fixed code 999. Callers therefore cannot tell a bad HTTP
     * status, a malformed reply or a network failure apart by code, only by message.
     */
    @Override
    public void OrderDetail_WaitPay(String wait_pay_info, final IOrderDetailService cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,wait_pay_info);
        Call<WaitPayDetailRes> orderTrackCall=orderTrackService.orderDetail_waitPay(body);
        orderTrackCall.enqueue(new Callback<WaitPayDetailRes>()
        {
            @Override
            public void onResponse(Call<WaitPayDetailRes> call, Response<WaitPayDetailRes> response)
            {
                WaitPayDetailRes res=response.body();
                if(res == null)
                {
                    res=new WaitPayDetailRes();
                    // The fixed 999 replaces the HTTP status, so a 404 and a 500 look identical to
                    // cb.
                    res.setError(999,"获取失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    // Same code and text as the null-body case, so a reply missing respHead cannot
                    // be told apart from an empty one.
                    res.setError(999,"获取失败");
                    cb.OnError(res);
                }

                //接口调用成功
                else if("OK".equals(res.respHead.respCode))
                {
                    cb.OnSuccess(res);
                }
                //接口调用失败
                else
                {
                    // The server's respShow becomes the message, while the code stays 999 instead
                    // of a response hash.
                    res.setError(999,res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<WaitPayDetailRes> call, Throwable t)
            {
                WaitPayDetailRes res=new WaitPayDetailRes();
                // Network and conversion failures also get 999. The check-the-network text is then
                // the only thing that separates them from server errors.
                res.setError(999,"请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Same flow as OrderDetail_WaitPay, including the fixed 999 codes, but it posts to
     * order/newPayPackageDetail.json and parses the reply into WaitPayDetailRes_new.
     */
    @Override
    public void OrderDetail_WaitPay_new(String wait_pay_info ,final IOrderDetailService_new cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        LogUtil.e("-------","222222222");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,wait_pay_info);
        Call<WaitPayDetailRes_new> orderTrackCall=orderTrackService.orderDetail_waitPay_new(body);
        orderTrackCall.enqueue(new Callback<WaitPayDetailRes_new>()
        {
            @Override
            public void onResponse(Call<WaitPayDetailRes_new> call, Response<WaitPayDetailRes_new> response)
            {
                WaitPayDetailRes_new res=response.body();
                if(res == null)
                {
                    res=new WaitPayDetailRes_new();
                    res.setError(999,"获取失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    // A missing respHead gives the same 999 fetch-failed result as a null body.
                    res.setError(999,"获取失败");
                    cb.OnError(res);
                }

                //接口调用成功
                else if("OK".equals(res.respHead.respCode))
                {
                    cb.OnSuccess(res);
                }
                //接口调用失败
                else
                {
                    // For a non-OK respCode, respShow is passed through with code 999.
                    res.setError(999,res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<WaitPayDetailRes_new> call, Throwable t)
            {
                WaitPayDetailRes_new res=new WaitPayDetailRes_new();
                res.setError(999,"请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Posts to order/cancelOrder.json and parses the reply into GetSmsNumberResult. Errors created
     * locally use the cancel-failed text.
     */
    @Override
    public void CancelOrder(String orderCancelInfo, final ICancelService cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,orderCancelInfo);
        Call<GetSmsNumberResult> orderTrackCall=orderTrackService.cancel_tid(body);
        orderTrackCall.enqueue(new Callback<GetSmsNumberResult>()
        {
            @Override
            public void onResponse(Call<GetSmsNumberResult> call, Response<GetSmsNumberResult> response)
            {
                GetSmsNumberResult res=response.body();
                if(res==null)
                {
                    // An ExpressResult is stored where a GetSmsNumberResult is declared. This
                    // compiles only because ExpressResult is a subtype of it, so cb receives an
                    // ExpressResult for empty replies and network failures.
                    res=new ExpressResult();
                    res.setError(response.code(),"取消失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    // A missing head gives the cancel-failed text with a hash code. For example, a
                    // 200 reply of {} ends here.
                    res.setError(response.hashCode(),"取消失败,数据异常");
                    cb.OnError(res);
                }
                //接口调用成功
                else if("OK".equals(res.respHead.respCode))
                {
                    cb.OnSuccess(res);
                }
                //接口调用失败
                else
                {
                    res.setError(response.hashCode(),res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<GetSmsNumberResult> call, Throwable t)
            {
                // Same ExpressResult substitution as the null-body case, so the instance type seen
                // by cb depends on which path produced the error.
                ExpressResult res=new ExpressResult();
                res.setError(t.hashCode(),"请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Posts to order/cancelPackageOrder.json with the same handling as CancelOrder, including
     * ExpressResult for errors built here.
     */
    @Override
    public void CancelOrder_WaitPay(String waitPay_CancelInfo, final ICancelOrderService cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,waitPay_CancelInfo);
        Call<GetSmsNumberResult> orderTrackCall=orderTrackService.cancelOrder_waitPay(body);
        orderTrackCall.enqueue(new Callback<GetSmsNumberResult>()
        {
            @Override
            public void onResponse(Call<GetSmsNumberResult> call, Response<GetSmsNumberResult> response)
            {
                GetSmsNumberResult res=response.body();
                if(res==null)
                {
                    // An empty or non-2xx reply becomes an ExpressResult carrying the HTTP status
                    // and the cancel-failed text.
                    res=new ExpressResult();
                    res.setError(response.code(),"取消失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    res.setError(response.hashCode(),"取消失败,数据异常");
                    cb.OnError(res);
                }
                //接口调用成功
                else if("OK".equals(res.respHead.respCode))
                {
                    cb.OnSuccess(res);
                }
                //接口调用失败
                else
                {
                    // The server's respShow reaches cb as the message.
                    res.setError(response.hashCode(),res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<GetSmsNumberResult> call, Throwable t)
            {
                ExpressResult res=new ExpressResult();
                res.setError(t.hashCode(),"请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    @Override
    public void Confrim_JiCai(String orderRequestInfo, final IConfrimJiCaiService cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,orderRequestInfo);
        Call<String> orderTrackCall=orderTrackService.confrim_JiCai(body);
        orderTrackCall.enqueue(new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
            }
        });

    }

    @Override
    public void Submit_JiCai(String orderRequestInfo_str, final ISubmitJiCaiService cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,orderRequestInfo_str);
        Call<String> orderTrackCall=orderTrackService.submit_JiCai(body);
        orderTrackCall.enqueue(new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
            }
        });
    }

    /**
     * Goes through Submit_OrderPoint to pay/jicai_balance_or_point_pay.json. Errors built here use
     * the payment-failed text and a plain GetSmsNumberResult, not the ExpressResult used by the
     * cancel methods.
     */
    @Override
    public void SubmitJiCai_Point(String orderRequestInfo_str, final ISubmitJiCai_PointService cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,orderRequestInfo_str);
        Call<GetSmsNumberResult> orderTrackCall=orderTrackService.Submit_OrderPoint(body);
        orderTrackCall.enqueue(new Callback<GetSmsNumberResult>()
        {
            @Override
            public void onResponse(Call<GetSmsNumberResult> call, Response<GetSmsNumberResult> response)
            {
                GetSmsNumberResult res=response.body();
                if(res==null)
                {
                    // For example, a 502 reply becomes a GetSmsNumberResult with code 502 and the
                    // payment-failed text.
                    res=new GetSmsNumberResult();
                    res.setError(response.code(),"支付失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    // A missing head gives the payment-failed, abnormal-data text with the
                    // response hash as its code.
                    res.setError(response.hashCode(),"支付失败,数据异常");
                    cb.OnError(res);
                }
                //接口调用成功
                else if("OK".equals(res.respHead.respCode))
                {
                    cb.OnSuccess(res);
                }
                //接口调用失败
                else
                {
                    res.setError(response.hashCode(),res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<GetSmsNumberResult> call, Throwable t)
            {
                GetSmsNumberResult res=new GetSmsNumberResult();
                res.setError(t.hashCode(),"请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Posts to pay/jicaiPayByPoint.json and reports a GetAwardPoint. The reply is classified in
     * the standard order with fetch-failed texts.
     */
    @Override
    public void JicaiPay_ByPoint(String jicaiPay_points_info, final IJicaiPay_ByPointService cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,jicaiPay_points_info);
        Call<GetAwardPoint> orderTrackCall=orderTrackService.JicaiPay_ByPoint(body);
        orderTrackCall.enqueue(new Callback<GetAwardPoint>()
        {
            @Override
            public void onResponse(Call<GetAwardPoint> call, Response<GetAwardPoint> response)
            {
                GetAwardPoint res=response.body();
                if(res==null)
                {
                    // The HTTP status becomes the error code of a new GetAwardPoint.
                    res=new GetAwardPoint();
                    res.setError(response.code(),"获取失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    res.setError(response.hashCode(),"获取失败,数据异常");
                    cb.OnError(res);
                }
                //接口调用成功
                else if("OK".equals(res.respHead.respCode))
                {
                    cb.OnSuccess(res);
                }
                //接口调用失败
                else
                {
                    // For a non-OK respCode, respShow becomes the message.
                    res.setError(response.hashCode(),res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<GetAwardPoint> call, Throwable t)
            {
                GetAwardPoint res=new GetAwardPoint();
                res.setError(t.hashCode(),"请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Posts to pay/jicaiPayByBalance.json and reports a GetBalance. Classification and texts match
     * JicaiPay_ByPoint.
     */
    @Override
    public void JicaiPayBy_Balance(String jicaiPay_Balance_info, final IJicaiPayBy_BalanceService cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,jicaiPay_Balance_info);
        Call<GetBalance> orderTrackCall=orderTrackService.JicaiPayBy_Balance(body);
        orderTrackCall.enqueue(new Callback<GetBalance>()
        {
            @Override
            public void onResponse(Call<GetBalance> call, Response<GetBalance> response)
            {
                GetBalance res=response.body();
                if(res==null)
                {
                    // For example, a 401 reply becomes a GetBalance with code 401 and the
                    // fetch-failed text.
                    res=new GetBalance();
                    res.setError(response.code(),"获取失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    res.setError(response.hashCode(),"获取失败,数据异常");
                    cb.OnError(res);
                }
                //接口调用成功
                else if("OK".equals(res.respHead.respCode))
                {
                    cb.OnSuccess(res);
                }
                //接口调用失败
                else
                {
                    // The server's respShow explains any non-OK code.
                    res.setError(response.hashCode(),res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<GetBalance> call, Throwable t)
            {
                GetBalance res=new GetBalance();
                res.setError(t.hashCode(),"请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Posts to logisticeApi/getLogisticsApi.json and reports an ExpressResult. It is the only
     * method here that also stores a successful result, through UserKeep.KeepOrderTrack.
     */
    @Override
    public void GetOrderTrack(String orderTrackRequest, final IOrder.IOrderTrackService cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,orderTrackRequest);
        Call<ExpressResult> orderTrackCall=orderTrackService.orderTrack(body);
        orderTrackCall.enqueue(new Callback<ExpressResult>()
        {
            @Override
            public void onResponse(Call<ExpressResult> call, Response<ExpressResult> response)
            {
                ExpressResult res=response.body();
                if(res==null)
                {
                    res=new ExpressResult();
                    // Empty or non-2xx replies are reported with the HTTP status, and nothing is
                    // stored.
                    res.setError(response.code(),"获取失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    res.setError(response.hashCode(),"获取失败,数据异常");
                    cb.OnError(res);
                }
                //接口调用成功
                else if("OK".equals(res.respHead.respCode))
                {
                    // cb.OnSuccess runs before the result is stored. A callback that throws skips
                    // the save, and the error branches never store anything.
                    cb.OnSuccess(res);
                    //保存物流信息
                    UserKeep.KeepOrderTrack(res);
                }
                //接口调用失败
                else
                {
                    res.setError(response.hashCode(),res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<ExpressResult> call,  Throwable t)
            {
                // A network failure leaves any previously stored track untouched, because only the
                // OK branch saves.
                ExpressResult res=new ExpressResult();
                res.setError(t.hashCode(),"请查看网络连接");
                cb.OnError(res);
            }
        });
    }
    /**
     * Stores the base URL without checking it. A bad value only fails when a method builds its
     * Retrofit client, so the exception comes from that method rather than from here.
     */
    public OrderImpl(String url)
    {
        _url=url;
    }

    /**
     * Posts to sourcing/sourcingGoods/sourcingGoodsListByStatus.json and parses the reply into
     * SourceListRes, with the standard classification and fetch-failed texts.
     */
    @Override
    public void GetSourceList(String sourceListRequestInfo_str, final ISource_Service cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,sourceListRequestInfo_str);
        Call<SourceListRes> sourceListCall=orderTrackService.SourceList(body);
        sourceListCall.enqueue(new Callback<SourceListRes>()
        {
            @Override
            public void onResponse(Call<SourceListRes> call, Response<SourceListRes> response)
            {
                SourceListRes res=response.body();
                if(res == null)
                {
                    // An empty reply becomes a new SourceListRes carrying the HTTP status.
                    res=new SourceListRes();
                    res.setError(response.code(),"获取失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    res.setError(response.hashCode(),"获取失败,数据异常");
                    cb.OnError(res);
                }
                //接口调用成功
                else if("OK".equals(res.respHead.respCode))
                {
                    cb.OnSuccess(res);
                }
                //接口调用失败
                else
                {
                    // For a non-OK respCode, respShow is shown to the caller.
                    res.setError(response.hashCode(),res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<SourceListRes> call, Throwable t)
            {
                SourceListRes res=new SourceListRes();
                res.setError(t.hashCode(),"请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Posts to sourcing/deleteSourcingSku.json. Errors built here use the delete-failed text on a
     * GetSmsNumberResult.
     */
    @Override
    public void Delete_Source(String delete_source_info, final IDelete_SourceService cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,delete_source_info);
        Call<GetSmsNumberResult> orderTrackCall=orderTrackService.DeleteSource(body);
        orderTrackCall.enqueue(new Callback<GetSmsNumberResult>()
        {
            @Override
            public void onResponse(Call<GetSmsNumberResult> call, Response<GetSmsNumberResult> response)
            {
                GetSmsNumberResult res=response.body();
                if(res==null)
                {
                    res=new GetSmsNumberResult();
                    // For example, a 404 reply gives code 404 with the delete-failed text.
                    res.setError(response.code(),"删除失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    res.setError(response.hashCode(),"删除失败,数据异常");
                    cb.OnError(res);
                }
                //接口调用成功
                else if("OK".equals(res.respHead.respCode))
                {
                    cb.OnSuccess(res);
                }
                //接口调用失败
                else
                {
                    res.setError(response.hashCode(),res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<GetSmsNumberResult> call, Throwable t)
            {
                GetSmsNumberResult res=new GetSmsNumberResult();
                res.setError(t.hashCode(),"请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Posts to order/deletePackageOrder.json with the same handling and delete-failed texts as
     * Delete_Source.
     */
    @Override
    public void Delete_JiCai(String delete_jicai_info, final IDelete_JiCaiService cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,delete_jicai_info);
        Call<GetSmsNumberResult> orderTrackCall=orderTrackService.DeleteJiCai(body);
        orderTrackCall.enqueue(new Callback<GetSmsNumberResult>()
        {
            @Override
            public void onResponse(Call<GetSmsNumberResult> call, Response<GetSmsNumberResult> response)
            {
                GetSmsNumberResult res=response.body();
                if(res==null)
                {
                    res=new GetSmsNumberResult();
                    res.setError(response.code(),"删除失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    // A missing head gives the delete-failed, abnormal-data text with the response
                    // hash.
                    res.setError(response.hashCode(),"删除失败,数据异常");
                    cb.OnError(res);
                }
                //接口调用成功
                else if("OK".equals(res.respHead.respCode))
                {
                    cb.OnSuccess(res);
                }
                //接口调用失败
                else
                {
                    res.setError(response.hashCode(),res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<GetSmsNumberResult> call, Throwable t)
            {
                GetSmsNumberResult res=new GetSmsNumberResult();
                res.setError(t.hashCode(),"请查看网络连接");
                cb.OnError(res);
            }
        });
    }

    /**
     * Classifies the reply like Offline_Pay_JiCai. However, OffLine_Pay declares an absolute URL,
     * so this request ignores _url and always goes to that fixed host.
     */
    @Override
    public void Offline_Pay(String offlinePayRequestInfo_str, final IOffline_PayService cb) throws Exception
    {
        if(cb==null)
            throw new IllegalArgumentException("cb is null");
        Retrofit retrofit=new Retrofit.Builder().baseUrl(_url).addConverterFactory(GsonConverterFactory.create()).build();
        OrderService orderTrackService=retrofit.create(OrderService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,offlinePayRequestInfo_str);
        Call<OfflinePayRes> offlineCall=orderTrackService.OffLine_Pay(body);
        offlineCall.enqueue(new Callback<OfflinePayRes>()
        {
            @Override
            public void onResponse(Call<OfflinePayRes> call, Response<OfflinePayRes> response)
            {
                OfflinePayRes res=response.body();
                if(res==null)
                {
                    res=new OfflinePayRes();
                    // A non-2xx status from that fixed host becomes the error code.
                    res.setError(response.code(),"获取失败");
                    cb.OnError(res);
                }
                else if(res.getErrCode()!=0)
                {
                    cb.OnError(res);
                }
                else if(res.respHead==null)
                {
                    res.setError(response.hashCode(),"获取失败,数据异常");
                    cb.OnError(res);
                }
                //接口调用成功
                else if("OK".equals(res.respHead.respCode))
                {
                    cb.OnSuccess(res);
                }
                //接口调用失败
                else
                {
                    res.setError(response.hashCode(),res.respHead.respShow);
                    cb.OnError(res);
                }
            }

            @Override
            public void onFailure(Call<OfflinePayRes> call, Throwable t)
            {
                OfflinePayRes res=new OfflinePayRes();
                res.setError(t.hashCode(),"请查看网络连接");
                cb.OnError(res);
            }
        });
    }


    /**
     * Retrofit service definition. create() returns a proxy whose methods POST the given
     * RequestBody to the annotated path with JSON Content-Type and Accept headers. Each declared
     * Call type tells the Gson converter what class to parse the reply into.
     */
    public interface OrderService
    {
        /**
         * Used by GetOrderTrack; the reply is parsed into ExpressResult.
         */
        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("logisticeApi/getLogisticsApi.json")
        Call<ExpressResult> orderTrack(@Body RequestBody request_info);

        /**
         * Shares its path with submit_JiCai and orderList_Old. Only the declared String result
         * type differs, and that type decides how the reply is converted.
         */
        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("order/orderList.json")
        Call<String> confrim_JiCai(@Body RequestBody request_info);
        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("order/orderList.json")
        Call<String> submit_JiCai(@Body RequestBody request_info);


        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("order/cancelOrder.json")
        Call<GetSmsNumberResult> cancel_tid(@Body RequestBody request_info);

        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("order/cancelPackageOrder.json")
        Call<GetSmsNumberResult> cancelOrder_waitPay(@Body RequestBody request_info);

        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("order/payPackageDetail.json")
        Call<WaitPayDetailRes> orderDetail_waitPay(@Body RequestBody request_info);

        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("order/newPayPackageDetail.json")
        Call<WaitPayDetailRes_new> orderDetail_waitPay_new(@Body RequestBody request_info);
        /**
         * orderList maps to allOrderList.json, while orderList_Old below maps to orderList.json.
         */
        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("order/allOrderList.json")
        Call<OrderListRes> orderList(@Body RequestBody request_info);

        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("order/orderList.json")
        Call<AllOrdersRes> orderList_Old(@Body RequestBody request_info);

        /**
         * The Java name differs from the path; SubmitJiCai_Point is the caller.
         */
        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("pay/jicai_balance_or_point_pay.json")
        Call<GetSmsNumberResult> Submit_OrderPoint(@Body RequestBody info);

        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("pay/jicaiPayByPoint.json")
        Call<GetAwardPoint> JicaiPay_ByPoint(@Body RequestBody info);

        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("pay/jicaiPayByBalance.json")
        Call<GetBalance> JicaiPayBy_Balance(@Body RequestBody info);

        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("http://shop.example:8071/pay/offline_pay_req.json")
        Call<OfflinePayRes> OffLine_Pay(@Body RequestBody info);

        /**
         * Relative path, resolved against _url, unlike OffLine_Pay above.
         */
        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("pay/jicai_offline_to_pay.json")
        Call<OfflinePayRes> OffLine_Pay_JiCai(@Body RequestBody info);

        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("sourcing/sourcingGoods/sourcingGoodsListByStatus.json")
        Call<SourceListRes> SourceList(@Body RequestBody info);

        /**
         * Used by Delete_Source; the reply is parsed into GetSmsNumberResult.
         */
        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("sourcing/deleteSourcingSku.json")
        Call<GetSmsNumberResult> DeleteSource(@Body RequestBody info);

        /**
         * Used by Delete_JiCai; it shares the GetSmsNumberResult reply type with the cancel calls.
         */
        @Headers({"Content-Type: application/json","Accept:application/json"})
        @POST("order/deletePackageOrder.json")
        Call<GetSmsNumberResult> DeleteJiCai(@Body RequestBody info);

    }

}
