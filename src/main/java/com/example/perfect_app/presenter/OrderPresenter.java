/*
 * Turns view requests about orders, group-purchase (JiCai) orders and sourcing into model calls,
 * and routes each outcome back to the single IView it holds. Every request method follows the same
 * sequence: log the request string, call view.WaitMes with a progress label, build a new OrderImpl
 * on one fixed server base address, and hand that model the request along with an anonymous
 * callback. On success the callback passes the typed result bean to view.DrawSuccess and then logs
 * it as JSON through Gson. On error it copies the bean's error code and message into an ErrMsgBase
 * for view.DrawFail. Apart from the view reference, no state is kept between calls, so each
 * request stands alone.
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
import com.example.perfect_app.model.OrderImpl;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;

/**
 * Implements fourteen IPresenter sub-interfaces, each declaring one request method. A screen can
 * therefore hold this one presenter while typing it as just the interface it needs.
 */
public class OrderPresenter implements IPresenter.OrderTrack,
        IPresenter.CancelOrder_WaitPay, IPresenter.OrderDetail_WaitPay, IPresenter.OrderList, IPresenter.Cancel_tid, IPresenter.OrderList_Old, IPresenter.Confrim_JiCai, IPresenter.Submit_JiCai, IPresenter.Submit_OrderPoint, IPresenter.JicaiPay_ByPoint, IPresenter.JicaiPayBy_Balance, IPresenter.OffLine_Pay, IPresenter.OffLine_Pay_JiCai, IPresenter.DeleteJiCai {

    /**
     * Set once in the constructor and used by every request and callback. Request methods call
     * WaitMes on it before any null test, so it must be non-null when a request starts. The
     * callbacks still test it before drawing.
     */
    private IView view;

    public OrderPresenter(IView view) {
        this.view = view;
    }

    @Override
    public void OrderTrack(String request) throws Exception {
        LogUtil.e("订单跟踪的请求参数",request);
        view.WaitMes("获取中");
        // A fresh OrderImpl is built for every request, so no model instance is reused or shared
        // between requests. The base address is repeated in each method, so changing the server
        // means editing every copy.
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.GetOrderTrack(request, new IOrder.IOrderTrackService() {
            @Override
            public void OnSuccess(ExpressResult res) {
                // This null test covers both the drawing and the log line. With a null view the
                // result is dropped without any trace.
                if (view != null) {
                    view.DrawSuccess(res);
                    // The log runs after DrawSuccess, so if drawing throws, the JSON line is never
                    // written.
                    LogUtil.e("订单跟踪返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(ExpressResult res) {
                if (view != null) {
                    // Error results arrive as the same bean type as successes. Only the code and
                    // message are copied, so DrawFail receives one error shape whatever the
                    // endpoint's result type.
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    @Override
    public void CancelOrder_WaitPay(String request) throws Exception {
        // Cancels an order that is still waiting for payment. The cancel result arrives as a
        // GetSmsNumberResult, used here only as a carrier of code, message and payload.
        LogUtil.e("待付款取消订单的请求参数",request);
        view.WaitMes("取消中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.CancelOrder_WaitPay(request, new IOrder.ICancelOrderService() {
            @Override
            public void OnSuccess(GetSmsNumberResult res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("取消订单返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(GetSmsNumberResult res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    // On failure, only getErrCode and getErrMsg of the result are read. Any other
                    // fields it carries are not passed on.
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    @Override
    public void OrderDetail_WaitPay(String request) throws Exception {
        // Fetches the detail of an unpaid order, which the view receives as a WaitPayDetailRes.
        LogUtil.e("待付款订单详情的请求参数",request);
        view.WaitMes("获取中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.OrderDetail_WaitPay(request, new IOrder.IOrderDetailService() {
            @Override
            public void OnSuccess(WaitPayDetailRes res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("待付款订单详情返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(WaitPayDetailRes res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    /**
     * Same flow as OrderDetail_WaitPay, but it calls the model's OrderDetail_WaitPay_new and
     * yields WaitPayDetailRes_new. A view that issues both requests receives two different bean
     * types through the same DrawSuccess.
     */
    public void OrderDetail_WaitPay_new(String request) throws Exception {
        LogUtil.e("待付款订单详情的请求参数",request);
        view.WaitMes("获取中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.OrderDetail_WaitPay_new(request, new IOrder.IOrderDetailService_new() {
            @Override
            public void OnSuccess(WaitPayDetailRes_new res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("待付款订单详情返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(WaitPayDetailRes_new res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    @Override
    public void GetOrderList(String request) throws Exception {
        // Filtered full order list, answered with OrderListRes. GetOrderList_Old below uses a
        // separate endpoint that answers with AllOrdersRes.
        LogUtil.e("全部订单筛选的请求参数",request);
        view.WaitMes("获取中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.OrderList(request, new IOrder.IOrderListService() {
            @Override
            public void OnSuccess(OrderListRes res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("订单列表返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(OrderListRes res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    @Override
    public void CancelOrder(String request) throws Exception {
        // Uses the model's CancelOrder and ICancelService, a separate endpoint from
        // CancelOrder_WaitPay. Both report a GetSmsNumberResult, so their outcomes look alike to
        // the view.
        LogUtil.e("取消订单的请求参数",request);
        view.WaitMes("取消中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.CancelOrder(request, new IOrder.ICancelService() {
            @Override
            public void OnSuccess(GetSmsNumberResult res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("取消订单返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(GetSmsNumberResult res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    @Override
    public void GetOrderList_Old(String request) throws Exception {
        // Older order-list endpoint. Its success bean is AllOrdersRes, not OrderListRes, so the
        // view must handle whichever one it requested.
        LogUtil.e("订单列表的请求参数",request);
        view.WaitMes("获取中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.OrderList_Old(request, new IOrder.IOrderListService_Old() {
            @Override
            public void OnSuccess(AllOrdersRes res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("订单列表返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(AllOrdersRes res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    @Override
    public void Confrim_JiCai(String request) throws Exception {
        // Unlike the other requests here, this service reports a plain String instead of a result
        // bean.
        LogUtil.e("集采确认订单的请求参数",request);
        view.WaitMes("获取中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.Confrim_JiCai(request, new IOrder.IConfrimJiCaiService() {
            @Override
            public void OnSuccess(String res) {
                if (view != null) {
                }
            }

            @Override
            public void OnError(String res) {
                if (view != null) {
                }
            }
        });
    }

    @Override
    public void Submit_JiCai(String request) throws Exception {
        // As with Confrim_JiCai, the service reports a plain String.
        LogUtil.e("集采提交订单的请求参数",request);
        view.WaitMes("提交中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.Submit_JiCai(request, new IOrder.ISubmitJiCaiService() {
            @Override
            public void OnSuccess(String res) {
                if (view != null) {
                }
            }

            @Override
            public void OnError(String res) {
                if (view != null) {
                }
            }
        });
    }

    @Override
    public void Submit_OrderPoint(String request) throws Exception {
        // Delegates to the model's SubmitJiCai_Point to pay for a group-purchase order. Its
        // outcome is a GetSmsNumberResult, drawn and logged like the other calls.
        LogUtil.e("集采订单积分余额支付的请求参数",request);
        view.WaitMes("支付中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.SubmitJiCai_Point(request, new IOrder.ISubmitJiCai_PointService() {
            @Override
            public void OnSuccess(GetSmsNumberResult res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("集采支付返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(GetSmsNumberResult res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    @Override
    public void JicaiPayBy_Balance(String request) throws Exception {
        // Queries the balance for a group-purchase order. The result arrives as a GetBalance,
        // whose error fields feed DrawFail on failure.
        LogUtil.e("集采订单余额显示的请求参数",request);
        view.WaitMes("获取中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.JicaiPayBy_Balance(request, new IOrder.IJicaiPayBy_BalanceService() {
            @Override
            public void OnSuccess(GetBalance res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("集采订单余额显示返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(GetBalance res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    @Override
    public void JicaiPay_ByPoint(String request) throws Exception {
        // Counterpart of JicaiPayBy_Balance for points, answered with a GetAwardPoint.
        LogUtil.e("集采订单积分显示的请求参数",request);
        view.WaitMes("获取中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.JicaiPay_ByPoint(request, new IOrder.IJicaiPay_ByPointService() {
            @Override
            public void OnSuccess(GetAwardPoint res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("集采订单积分显示返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(GetAwardPoint res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    @Override
    public void OffLine_Pay(String request) throws Exception {
        // Offline payment for an ordinary order, answered with an OfflinePayRes.
        LogUtil.e("线下支付的请求参数",request);
        view.WaitMes("获取中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.Offline_Pay(request, new IOrder.IOffline_PayService() {
            @Override
            public void OnSuccess(OfflinePayRes res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("线下支付返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(OfflinePayRes res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    @Override
    public void OffLine_Pay_JiCai(String request) throws Exception {
        // Offline payment for a group-purchase order. It goes through the model's
        // Offline_Pay_JiCai, but success and failure reach the view as the same OfflinePayRes
        // shape as OffLine_Pay.
        LogUtil.e("线下支付的请求参数",request);
        view.WaitMes("获取中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.Offline_Pay_JiCai(request, new IOrder.IOffline_Pay_JiCaiService() {
            @Override
            public void OnSuccess(OfflinePayRes res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("线下支付返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(OfflinePayRes res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    @Override
    public void DeleteJiCai(String request) throws Exception {
        // Deletes a group-purchase order. The outcome is a GetSmsNumberResult, read for its code
        // and message on failure.
        LogUtil.e("集采订单删除的请求参数",request);
        view.WaitMes("删除中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.Delete_JiCai(request, new IOrder.IDelete_JiCaiService() {
            @Override
            public void OnSuccess(GetSmsNumberResult res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("集采订单删除返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(GetSmsNumberResult res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    /**
     * Fetches the sourcing list through GetSourceList and IOrder.ISource_Service. The view
     * receives a SourceListRes on success.
     */
    public void getSourceList(String request) throws Exception {
        LogUtil.e("寻源列表的请求参数",request);
        view.WaitMes("获取中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.GetSourceList(request, new IOrder.ISource_Service() {
            @Override
            public void OnSuccess(SourceListRes res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("寻源列表返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(SourceListRes res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    /**
     * Deletes a finished sourcing entry through the model's Delete_Source. The result is a
     * GetSmsNumberResult, handled like DeleteJiCai.
     */
    public void DeleteSource(String request) throws Exception {
        LogUtil.e("寻源已结束删除的请求参数",request);
        view.WaitMes("删除中");
        OrderImpl orderImpl = new OrderImpl("http://www.shop-server.example:8071/");
        orderImpl.Delete_Source(request, new IOrder.IDelete_SourceService() {
            @Override
            public void OnSuccess(GetSmsNumberResult res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("集采订单删除返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(GetSmsNumberResult res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }
}
