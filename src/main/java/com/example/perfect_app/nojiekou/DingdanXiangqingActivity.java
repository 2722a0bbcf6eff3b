/*
 * Shows one order, or one payment package, and runs the actions its status allows. onCreate reads
 * identifiers from the launching intent and init binds views. getData then takes one of two paths.
 * It either posts the single tid with Volley, plus a logistics query through xUtils, and renders
 * via setDataList, or asks OrderPresenter for the package, whose result returns through
 * DrawSuccess into setDetail. Both renderers set the status field that widgetClick reads to choose
 * each button's action. Presenter calls report back through DrawSuccess or DrawFail, while
 * single-order delete and confirm-receipt use their own Volley requests.
 */
package com.example.perfect_app.nojiekou;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.AdapterOrderDetail;
import com.example.perfect_app.adapter.OrderDetailAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.bean.CancelReq;
import com.example.perfect_app.bean.ExpressResult;
import com.example.perfect_app.bean.OfflinePayRes;
import com.example.perfect_app.bean.OrderDeletelReq;
import com.example.perfect_app.bean.OrderDetailReq;
import com.example.perfect_app.bean.OrderDetailRes;
import com.example.perfect_app.bean.WaitPayDetailRes_new;
import com.example.perfect_app.my.AllOrderFragment;
import com.example.perfect_app.my.WaitJudgeActivity;
import com.example.perfect_app.order.ViewYourProgressActivity;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.presenter.ProductPresenter;
import com.example.perfect_app.result.AddCartResult;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.ui.ChoosePayActivity;
import com.example.perfect_app.ui.OffOnlinePayActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.MyRadioGroup;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.example.perfect_app.widget.NoScrollListview;
import com.example.perfect_app.widget.ObservableScrollView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements IView so presenters can report progress, success and failure back to this screen. It
 * is also the click listener registered on the tappable views in init.
 */
public class DingdanXiangqingActivity extends BaseActivity implements View.OnClickListener, IView {

    /**
     * Order number of the single order. It is shown as the order number, sent in the detail,
     * logistics, cancel and confirm requests, and passed to the after-sales and progress screens.
     */
    private String tid;
    /**
     * Server status code such as wait_buyer_pay. It stays null until setDataList or setDetail
     * runs, and every status branch in widgetClick compares it case-insensitively.
     */
    private String status;
    /**
     * Parsed single-order detail. BuyAgain prefers its goods list and falls back to
     * waitPayDetailRes only while this object, its body or its list is null.
     */
    private OrderDetailRes orderDetailRes;
    /**
     * Progress dialog created in WaitMes for presenter calls. It is dismissed by DrawSuccess,
     * DrawFail or the catch blocks that guard each presenter call.
     */
    private ProgressDialog mesDialog;
    /**
     * Created lazily by the first Volley call, then reused by getInfo, DeleteOrder and Confirm.
     */
    private RequestQueue mRequestQueue;
    /**
     * Holds the most recently built Volley request; each of those three methods overwrites it
     * before enqueueing.
     */
    private StringRequest mStringRequest;
    private RelativeLayout rl_mes;
    private NoScrollListview lv_shop;
    /**
     * Connect timeout in milliseconds for the xUtils logistics request, i.e. 25 seconds.
     */
    private int connectTimeout = 25000;
    private TextView tv_bianhao;
    private TextView tv_sattus;
    private TextView tv_quxiao;
    private TextView tv_quzhifu;
    private TextView mShuohuo_name, tv_pay_method;
    private TextView mShouhuodizhi;
    private RelativeLayout mLevel_six;
    private NoScrollListview level_four;
    /**
     * Payment package id. When empty the screen works on the single tid; otherwise it works on the
     * whole package, which switches the detail source, the cancel request and the list built by
     * getTids.
     */
    private String packageId;
    /**
     * Starts as an empty instance and is replaced by the package detail in DrawSuccess; getTids
     * and BuyAgain read its shop order lists.
     */
    private WaitPayDetailRes_new waitPayDetailRes = new WaitPayDetailRes_new();
    private PopupWindow popupWindow;
    /**
     * Payment method code rendered by showPayStyle. The value "2" also routes the pay button to
     * the offline transfer flow.
     */
    private String payStyle = "0";
    private TextView tv_shop_total;
    private TextView tv_old;
    private TextView tv_point;
    private TextView tv_waybill_number;
    private RelativeLayout rl_show;
    private TextView tv_phone;
    private LinearLayout ll_no_net;
    private TextView tv_fare;
    private TextView tv_chongxinjiazai;
    private TextView tv_tol;
    private RelativeLayout rl_total;
    private TextView tv_fare_name, tv_delete;
    /**
     * Intent flag; when true, setDataList hides the action bar rl_dingdan whatever the status.
     */
    private boolean hidden;
    private RelativeLayout rl_pay_method;
    private TextView tv_divide;
    private TextView tv_order_sum;
    private RelativeLayout mLevel_senve;
    private TextView tv_mes;
    private TextView tv_reduce;
    private TextView tv_method;
    private ObservableScrollView scrollView;
    private TextView tv_old_name;
    private TextView tv_point_name;
    /**
     * In package mode, decides whether logistics are still fetched or the express row is hidden.
     */
    private boolean isCancel;
    private RelativeLayout level_balance;
    /**
     * Intent extra; the value "1" hides the express info row right after the views are bound.
     */
    private String daifukuan;
    private TextView tv_use_point;
    private TextView tv_use_balance;
    /**
     * Close time in yyyy-MM-dd HH:mm:ss from the intent; showRemainTime measures the countdown
     * against it.
     */
    private String finalCloseDate;
    private TextView tv_remain_time;
    /**
     * Milliseconds left before the close time; set by showRemainTime and lowered by 1000 on each
     * tick.
     */
    private long countdownTime;
    /**
     * Length of the payment window in milliseconds, from order time to close time.
     */
    private long chaoshitime;
    /**
     * UTC HH:mm:ss formatter that TimeCount uses to render countdownTime.
     */
    private SimpleDateFormat minforamt;
    private LinearLayout ll_remain_time;
    private TextView tv_dingdanbianhao;
    private TextView tv_company_name;
    /**
     * Intent extra; "Y" together with isJiCai sends an unpaid order into the offline transfer flow
     * and sets its transfer label.
     */
    private String isSendOfflineMsg;
    private TextView tv_shop_fare;
    /**
     * True when an after-sales request already exists. It picks both the label and the target
     * screen of the second button for a finished order.
     */
    private boolean refundStatus;
    /**
     * Intent flag with several effects. It changes the order-number label, hides cancel while
     * awaiting shipment, routes delete through DeleteJiCai, and adds Tid and Pid to the payment
     * screen.
     */
    private boolean isJiCai;
    /**
     * Identifiers from the intent that are forwarded to ChoosePayActivity. Pid is also sent as
     * payPackageId for offline pay and as packageId for DeleteJiCai.
     */
    private String Tid;
    private String Pid;
    private TextView tv_invoice;
    private RelativeLayout rl_dingdan;
    private LinearLayout ll_tid;
    private RelativeLayout ll_kuaidi_xinxi;
    /**
     * Latest logistics message list; when non-null it is saved as Gson JSON in shared preferences
     * under the key "tag".
     */
    private List<ExpressResult.RespBody.LogisticsMessage> logistics;

    /**
     * Every extra is read before init, because init already uses isJiCai for the order-number
     * label. The express row is hidden only after init has bound it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail_for);
        // Reset on entry. DrawSuccess sets it to 2 after a GetSmsNumberResult, so the value left
        // behind tells whether that happened.
        Constant.service_page = -1;

        finalCloseDate = getIntent().getStringExtra("finalCloseDate");

        isSendOfflineMsg = getIntent().getStringExtra("isSendOfflineMsg");
        // Replaces the "0" initializer, with null when the extra is absent. setDataList overrides
        // it only with a non-null server value, while setDetail always overrides it.
        payStyle = getIntent().getStringExtra("payStyle");

        isJiCai = getIntent().getBooleanExtra("isJiCai", false);
        tid = getIntent().getStringExtra("tid");

        packageId = getIntent().getStringExtra("packageId");

        daifukuan = getIntent().getStringExtra("daifukuan");

        isCancel = getIntent().getBooleanExtra("isCancel", false);

        refundStatus = getIntent().getBooleanExtra("refundStatus", false);

        hidden = getIntent().getBooleanExtra("hidden", false);
        Tid = getIntent().getStringExtra("Tid");
        Pid = getIntent().getStringExtra("Pid");

        init();
        if ("1".equals(daifukuan)) {
            ll_kuaidi_xinxi.setVisibility(View.GONE);
        }
        getData();
    }

    /**
     * Also the reload action of the no-network panel. Single-order mode fires the detail and
     * logistics requests in parallel, each with its own progress dialog. Package mode fetches
     * logistics only when isCancel is set and otherwise hides the express row, then hands the
     * detail request to OrderPresenter.
     */
    private void getData() {
        if (TextUtils.isEmpty(packageId)) {
            getInfo();
            getLogisticsApi();
        } else {
            if (isCancel) {
                getLogisticsApi();
            } else {
                ll_kuaidi_xinxi.setVisibility(View.GONE);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("guid", sp.getString("guid", ""));
            jsonObject.put("token", sp.getString("token", ""));
            jsonObject.put("payPackageId", packageId);
            // An exception thrown while starting the presenter call closes a pending progress
            // dialog and shows a failure toast; errors reported later arrive through DrawFail
            // instead.
            try {
                OrderPresenter orderPresenter = new OrderPresenter(DingdanXiangqingActivity.this);
                orderPresenter.OrderDetail_WaitPay_new(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
                if (mesDialog != null && mesDialog.isShowing()) {
                    mesDialog.dismiss();
                }
                showToast("查看失败");
            }
        }
    }

    // 创建一个提示框
    public ProgressDialog setDialog(String meseage) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }

    // 设置请求的参数
    private RequestParams setParams() {
        RequestParams params = new RequestParams("http://api.mall.example:8071/logisticeApi/getLogisticsApi.json");
        // 设置请求的编码
        params.addHeader("Charset", "UTF-8");
        // 设置请求的内容类型
        params.addHeader("Content-Type", "application/json");
        // 设置传递的json参数
        JSONObject js_request = new JSONObject();
        js_request.put("token", sp.getString("token", ""));
        js_request.put("guid", sp.getString("guid", ""));
        js_request.put("tid", tid);

        // Sends the JSON string as the raw request body instead of form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        return params;
    }

    /**
     * Posts the logistics query with a 25-second connect timeout and shows a progress dialog until
     * the call finishes.
     */
    private void getLogisticsApi() {
        RequestParams params = setParams();
        params.setConnectTimeout(connectTimeout);
        final ProgressDialog dialog = setDialog("获取中");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Both onError and onFinished dismiss the dialog; the isShowing guard makes
                // whichever runs second do nothing.
                Log.e("TAGTAGTAGATGA", "" + arg0);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(DingdanXiangqingActivity.this, "请求数据失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("TAG", "返回的json===>>>>" + result);
                try {

                    ExpressResult expressRe = JSONObject.parseObject(result, ExpressResult.class);
                    if ("OK".equals(expressRe.respHead.respCode)) {
                        tv_waybill_number.setText(expressRe.respBody.state);
                        logistics = expressRe.respBody.message;
                        // With a message list, the carrier name, number, tid and trade status are
                        // written to shared preferences together with the list serialized by Gson.
                        // This is one synchronous commit, and it overwrites any value already
                        // stored under the key "tid".
                        if (logistics != null) {
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("comName", expressRe.respBody.comName);
                            edit.putString("no", expressRe.respBody.no);
                            edit.putString("tid", expressRe.respBody.tid);
                            edit.putString("wuliu_status", expressRe.respBody.tradestatus);
                            Gson gson = new Gson();
                            String strJson = gson.toJson(logistics);

                            edit.putString("tag", strJson);
                            edit.commit();
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, including a missing respHead or respBody, are only printed,
                    // and the screen stays as it was.
                    e.printStackTrace();

                }

            }


        });
    }


    /**
     * Renders orderDetailRes. The status chain sets the status label, the texts and visibility of
     * the two action buttons tv_quxiao and tv_quzhifu, and extra rows. An unknown status leaves
     * them as the layout defines. The hidden flag is applied after the chain, so it wins over
     * every branch.
     */
    private void setDataList() {
        mShuohuo_name.setText(orderDetailRes.respBody.appTradeAddressDto.contactor);
        tv_bianhao.setText(tid);
        status = orderDetailRes.respBody.status;
        // The server payment code wins over the intent value only when it is present.
        if (orderDetailRes.respBody.payStyle != null) {
            payStyle = orderDetailRes.respBody.payStyle;
        }
        showPayStyle();
        // Awaiting dispatch: only cancel is offered, and the balance, payment method, express and
        // points rows are hidden. The fare rows are hidden further down.
        if (status.equalsIgnoreCase("wait_distribute")) {

            tv_sattus.setText("待分派");
            tv_quxiao.setText("取消订单");
            tv_quxiao.setVisibility(View.VISIBLE);
            rl_dingdan.setVisibility(View.VISIBLE);
            mLevel_senve.setVisibility(View.GONE);
            level_balance.setVisibility(View.GONE);
            ll_kuaidi_xinxi.setVisibility(View.GONE);
            tv_divide.setVisibility(View.VISIBLE);
            rl_pay_method.setVisibility(View.GONE);
            hidePoint();
        } else if (status.equalsIgnoreCase("wait_seller_send_goods")) {

            tv_sattus.setText("待发货");
            tv_quxiao.setText("取消订单");
            tv_quzhifu.setText("去支付");
            rl_dingdan.setVisibility(View.VISIBLE);
            tv_quxiao.setVisibility(View.VISIBLE);
            // With isJiCai set, the cancel button is hidden again for orders awaiting shipment.
            if (isJiCai) {
                tv_quxiao.setVisibility(View.GONE);
            }

        } else if (status.equalsIgnoreCase("wait_buyer_pay")) {
            tv_sattus.setText("待付款");
            tv_quxiao.setText("取消订单");
            tv_quzhifu.setText("去支付");
            rl_dingdan.setVisibility(View.VISIBLE);
            tv_quxiao.setVisibility(View.VISIBLE);
            tv_quzhifu.setVisibility(View.VISIBLE);

            // This transfer label overrides the one showPayStyle set just above.
            if (isSendOfflineMsg != null && isSendOfflineMsg.equalsIgnoreCase("Y") && isJiCai) {
                tv_pay_method.setText("转账汇款");
            }
            // Starts the payment countdown from the order time in the response and the close time
            // from the intent.
            showRemainTime(orderDetailRes.respBody.orderDate);
            hidePoint();
        } else if (status.equalsIgnoreCase("wait_buyer_confirm_goods")) {

            tv_sattus.setText("待收货");
            rl_dingdan.setVisibility(View.VISIBLE);

            tv_quzhifu.setText("确认收货");
            tv_quzhifu.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("trade_finish")) {
            rl_dingdan.setVisibility(View.VISIBLE);
            tv_sattus.setText("已完成");
            tv_quxiao.setText("评价晒单");
            // The second button's label depends on whether an after-sales request exists;
            // widgetClick uses the same flag to pick the screen.
            if (refundStatus) {
                tv_quzhifu.setText("已售后申请");
            } else {
                tv_quzhifu.setText("售后申请");
            }
            tv_delete.setVisibility(View.VISIBLE);
            tv_quxiao.setVisibility(View.VISIBLE);
            tv_quzhifu.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("trade_close")) {
            rl_dingdan.setVisibility(View.VISIBLE);
            tv_sattus.setText("已取消");
            tv_quxiao.setText("删除订单");
            tv_quxiao.setVisibility(View.VISIBLE);
            tv_quzhifu.setText("再次购买");
            tv_quzhifu.setVisibility(View.VISIBLE);
            hidePoint();
        }
        if (hidden) {
            rl_dingdan.setVisibility(View.GONE);
        }
        tv_phone.setText(orderDetailRes.respBody.appTradeAddressDto.mobile);
        mShouhuodizhi.setText(orderDetailRes.respBody.appTradeAddressDto.receiverAddressStr);//收货人地址

        // Invoice flag "1" with a non-empty title shows either a fixed personal label, for type
        // "p", or the title itself. With flag "1" but no title, the field keeps its layout text.
        if (orderDetailRes.respBody.isInvoice.equalsIgnoreCase("1")) {//发票
            if (orderDetailRes.respBody.tradeInvoiceInfo != null && !TextUtils.isEmpty(orderDetailRes.respBody.tradeInvoiceInfo.title)) {
                if (!TextUtils.isEmpty(orderDetailRes.respBody.tradeInvoiceInfo.type) && orderDetailRes.respBody.tradeInvoiceInfo.type.equalsIgnoreCase("p")) {
                    tv_invoice.setText("个人");
                } else {
                    tv_invoice.setText(orderDetailRes.respBody.tradeInvoiceInfo.title);
                }
            }
        } else {
            tv_invoice.setText("不开发票");
        }

        // Orders awaiting dispatch hide the total and all fare rows. Other orders show the
        // shipping amount twice, once with a yen sign.
        if (status.equalsIgnoreCase("wait_distribute")) {//待分派
            rl_total.setVisibility(View.GONE);
            tv_fare.setVisibility(View.GONE);
            findViewById(R.id.tv_3).setVisibility(View.GONE);
            findViewById(R.id.tv_fare_all_name).setVisibility(View.GONE);
            tv_fare_name.setVisibility(View.GONE);
            tv_shop_fare.setVisibility(View.GONE);
        } else {
            tv_fare.setText(Arith.div_two(orderDetailRes.respBody.shippingAmount, "100", 2));//运费

            tv_shop_fare.setText("\u00A5" + Arith.div_two(orderDetailRes.respBody.shippingAmount, "100", 2));//运费

        }
        // The yen sign is U+00A5. tv_tol and tv_order_sum both show the order amount, with and
        // without it, and each money value goes through Arith.div_two with "100" and 2.
        tv_tol.setText("\u00A5" + Arith.div_two(orderDetailRes.respBody.amount, "100", 2));//订单合计实付款
        tv_shop_total.setText(Arith.div_two(orderDetailRes.respBody.goodsAllAmount, "100", 2));//商品合计
        tv_reduce.setText(Arith.div_two(orderDetailRes.respBody.discount, "100", 2));//直减优惠
        if (TextUtils.isEmpty(orderDetailRes.respBody.shopName)) {
            tv_company_name.setVisibility(View.GONE);
        } else {
            tv_company_name.setVisibility(View.VISIBLE);
            tv_company_name.setText(orderDetailRes.respBody.shopName);
        }

        if (TextUtils.isEmpty(orderDetailRes.respBody.customerNote)) {
            rl_mes.setVisibility(View.GONE);
        } else {
            rl_mes.setVisibility(View.VISIBLE);
            tv_mes.setText(orderDetailRes.respBody.customerNote);
        }

        tv_old.setText(orderDetailRes.respBody.presentPensionPoints + "分");//老积分
        tv_point.setText(orderDetailRes.respBody.presentAwardPoints + "分");//积分

        tv_order_sum.setText(Arith.div_two(orderDetailRes.respBody.amount, "100", 2));//商品合计订单合计
        // Only customerPickup, in any letter case, counts as self-pickup; an empty or other
        // delivery type shows merchant delivery.
        if (!TextUtils.isEmpty(orderDetailRes.respBody.deliveryType) && orderDetailRes.respBody.deliveryType.equalsIgnoreCase("customerPickup")) {
            tv_method.setText("消费者自提");
        } else {
            tv_method.setText("商家配送");
        }

        ll_tid.setVisibility(View.VISIBLE);

        // The goods list uses OrderDetailAdapter over orderEvaluateGoodsList, the same list
        // BuyAgain re-adds to the cart.
        OrderDetailAdapter orderDetailAdapter = new OrderDetailAdapter(this, orderDetailRes.respBody.orderEvaluateGoodsList);
        lv_shop.setAdapter(orderDetailAdapter);
    }

    /**
     * Computes time left as (close − order) − (now − order), which reduces to close − now because
     * the order time cancels out; now comes from the device clock. Example: order 10:00:00, close
     * 10:30:00, now 10:05:00 gives 1,800,000 − 300,000 = 1,500,000 ms, i.e. 25 minutes. Nothing is
     * shown when the result is zero or negative. Any parse failure, including a null close date,
     * is caught and leaves the countdown hidden.
     */
    private void showRemainTime(String timefromServer) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        try {
            // Formatting a duration as a UTC instant shows only hours, minutes and seconds, so 25
            // hours left displays as 01:00:00.
            minforamt = new SimpleDateFormat("HH:mm:ss");
            // 按UTC格式化，使剩余毫秒数直接显示为时:分:秒
            minforamt.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            Date serverDate = df.parse(timefromServer);
            chaoshitime = df.parse(finalCloseDate).getTime() - serverDate.getTime();
            long duringTime = new Date().getTime() - serverDate.getTime();

            countdownTime = chaoshitime - duringTime;
            if (countdownTime > 0) {
                // Ticks every 1000 ms; the timer is kept in a field so onDestroy can cancel it.
                time = new TimeCount(countdownTime, 1000);
                time.start();// 开始计时
                ll_remain_time.setVisibility(View.VISIBLE);
                tv_remain_time.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Running countdown, or null when none was started.
     */
    private TimeCount time;

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching views of the destroyed activity.
        super.onDestroy();

        if (time != null) {
            time.cancel();
        }
    }

    /*
计时器类
 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            // When the window runs out, taps on the action button stop registering; its label
            // stays as it was.
            tv_quzhifu.setClickable(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            LogUtil.e("---", countdownTime + "");
            countdownTime = countdownTime - 1000;

            tv_remain_time.setText(minforamt.format(countdownTime));
            LogUtil.e("----", minforamt.format(countdownTime));
        }
    }


    /**
     * Maps the payment code to its label; "3" and "4" also mark points or balance as used. "1" and
     * any unlisted code leave the label as it was.
     */
    private void showPayStyle() {
        switch (payStyle) {
            case "0":
                tv_pay_method.setText("在线支付");
                break;
            case "1":

                break;
            case "2":
                tv_pay_method.setText("转账汇款");
                break;
            case "3":
                tv_pay_method.setText("积分支付");
                tv_use_point.setText("已使用");
                break;
            case "4":
                tv_pay_method.setText("余额支付");
                tv_use_balance.setText("已使用");
                break;
        }
    }

    /**
     * Binds every view and registers click listeners. The dealer check comes last because
     * hidePoint touches tv_old, tv_point and their name labels, which must already be bound.
     */
    private void init() {
        tv_use_point = (TextView) findViewById(R.id.use_point);
        tv_use_balance = (TextView) findViewById(R.id.use_balance);
        rl_pay_method = (RelativeLayout) findViewById(R.id.rl_pay_method);
        tv_divide = (TextView) findViewById(R.id.tv_divide);
        ll_remain_time = (LinearLayout) findViewById(R.id.ll_remain_time);
        tv_remain_time = (TextView) findViewById(R.id.tv_remain_time);
        level_balance = (RelativeLayout) findViewById(R.id.level_balance);
        tv_dingdanbianhao = (TextView) findViewById(R.id.tv_dingdanbianhao);
        // isJiCai was read in onCreate before init, so the label can be switched while binding.
        if (isJiCai) {
            tv_dingdanbianhao.setText("[集采]订单编号:");
        }
        rl_dingdan = (RelativeLayout) findViewById(R.id.rl_dingdan);
        tv_delete = (TextView) findViewById(R.id.tv_delete);

        ll_kuaidi_xinxi = (RelativeLayout) findViewById(R.id.ll_kuaidi_xinxi);

        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        tv_pay_method = (TextView) findViewById(R.id.tv_pay_method);
        tv_waybill_number = (TextView) findViewById(R.id.tv_waybill_number);
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);

        tv_fare = (TextView) findViewById(R.id.tv_fare);

        tv_chongxinjiazai = (TextView) findViewById(R.id.tv_chongxinjiazai);
        tv_chongxinjiazai.setOnClickListener(this);
        tv_bianhao = (TextView) findViewById(R.id.tv_bianhao);
        tv_sattus = (TextView) findViewById(R.id.tv_sattus);
        tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
        tv_quzhifu = (TextView) findViewById(R.id.tv_quzhifu);
        mShuohuo_name = (TextView) findViewById(R.id.shuohuo_name);
        mShouhuodizhi = (TextView) findViewById(R.id.shouhuodizhi);
        mLevel_six = (RelativeLayout) findViewById(R.id.level_six);
        mLevel_senve = (RelativeLayout) findViewById(R.id.level_senve);


        mLevel_senve.setOnClickListener(this);
        mLevel_six.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
        tv_quzhifu.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        ll_kuaidi_xinxi.setOnClickListener(this);
        // Long-pressing the order number copies it to the clipboard; returning false leaves the
        // long press unconsumed.
        tv_bianhao.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //获得剪贴板管理器
                android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 设置内容到剪贴板
                cm.setText(tv_bianhao.getText());
                Toast.makeText(DingdanXiangqingActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                return false;
            }
        });

        ll_tid = (LinearLayout) findViewById(R.id.ll_tid);
        level_four = (NoScrollListview) findViewById(R.id.level_four);
        tv_shop_total = (TextView) findViewById(R.id.tv_shop_total);
        tv_order_sum = (TextView) findViewById(R.id.tv_order_sum);
        tv_old = (TextView) findViewById(R.id.tv_old);
        tv_point = (TextView) findViewById(R.id.tv_point);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_shop_fare = (TextView) findViewById(R.id.tv_shop_fare);
        tv_tol = (TextView) findViewById(R.id.tv_tol);
        rl_total = (RelativeLayout) findViewById(R.id.rl_total);
        lv_shop = (NoScrollListview) findViewById(R.id.lv_shop);
        tv_fare_name = (TextView) findViewById(R.id.tv_fare_name);
        rl_mes = (RelativeLayout) findViewById(R.id.rl_mes);
        tv_mes = (TextView) findViewById(R.id.tv_mes);
        tv_reduce = (TextView) findViewById(R.id.tv_reduce);
        tv_method = (TextView) findViewById(R.id.tv_method);
        tv_old_name = (TextView) findViewById(R.id.tv_old_name);
        tv_point_name = (TextView) findViewById(R.id.tv_point_name);

        // Dealer accounts never see the level_senve row or the points rows.
        if ("dealer".equals(sp.getString("userType", ""))) {
            mLevel_senve.setVisibility(View.GONE);
            hidePoint();
        }

        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        // Lets the scroll view take focus ahead of its descendants, such as the embedded lists.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

    }

    /**
     * Hides both points values and their labels. It is called for dealers, for orders awaiting
     * dispatch or payment, and for closed orders.
     */
    private void hidePoint() {
        tv_old.setVisibility(View.GONE);
        tv_old_name.setVisibility(View.GONE);
        tv_point.setVisibility(View.GONE);
        tv_point_name.setVisibility(View.GONE);
    }

    /**
     * JSON body shared by the detail and confirm-receipt calls: guid, token and the single tid.
     */
    private String setRequest() {
        OrderDetailReq orderDetailReq = new OrderDetailReq();
        orderDetailReq.guid = sp.getString("guid", "");
        orderDetailReq.token = sp.getString("token", "");
        orderDetailReq.tid = tid;
        Gson gson = new Gson();
        return gson.toJson(orderDetailReq);
    }

    /**
     * Single-order mode returns just tid. Package mode takes the tid of the first trade order in
     * each shop group and skips repeats, so groups with first tids A, B, A yield [A, B]. Each
     * group needs at least one trade order, and the package detail must already be loaded.
     */
    private ArrayList<String> getTids() {
        ArrayList<String> tids = new ArrayList<>();
        if (TextUtils.isEmpty(packageId)) {
            tids.add(tid);
        } else {
            for (int i = 0; i < waitPayDetailRes.respBody.shoptradeOrderLst.size(); i++) {
                if (!tids.contains(waitPayDetailRes.respBody.shoptradeOrderLst.get(i).tradeOrderLst.get(0).tid)) {
                    tids.add(waitPayDetailRes.respBody.shoptradeOrderLst.get(i).tradeOrderLst.get(0).tid);
                }
            }
        }
        return tids;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.tv_chongxinjiazai:
                getData();
                break;
            // For awaiting dispatch, payment and shipment, the cancel button opens the reason
            // popup. For finished orders it opens the review screen and closes this one, and for
            // closed orders it asks before deleting. Awaiting receipt does nothing here.
            case R.id.tv_quxiao:
                if (status.equalsIgnoreCase("wait_distribute")) {
                    showpop();
                } else if (status.equalsIgnoreCase("wait_buyer_pay")) {
                    showpop();
                } else if (status.equalsIgnoreCase("wait_buyer_confirm_goods")) {
                } else if (status.equalsIgnoreCase("trade_finish")) {//跳转到评价晒单

                    Intent intent = new Intent(DingdanXiangqingActivity.this, WaitJudgeActivity.class);
                    startActivity(intent);
                    finish();


                } else if (status.equalsIgnoreCase("trade_close")) {//删除订单

                    showDeleteDialog();

                } else if (status.equalsIgnoreCase("wait_seller_send_goods")) {
                    showpop();
                }


                break;
            case R.id.tv_delete:
                showDeleteDialog();                break;
            case R.id.tv_quzhifu:
                try {
                    // Awaiting payment: transfer orders, by code "2" or by the offline flag with
                    // isJiCai, request offline pay details for Pid, which DrawSuccess turns into
                    // the transfer screen. All other methods go to the payment chooser with the
                    // tids from getTids.
                    if (status.equalsIgnoreCase("wait_buyer_pay")) {
                        if ((payStyle != null && payStyle.equalsIgnoreCase("2"))
                                || (isSendOfflineMsg != null && isSendOfflineMsg.equalsIgnoreCase("Y") && isJiCai)) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("guid", sp.getString("guid", ""));
                                jsonObject.put("token", sp.getString("token", ""));
                                jsonObject.put("payPackageId", Pid);
                                OrderPresenter orderPresenter = new OrderPresenter(DingdanXiangqingActivity.this);
                                orderPresenter.OffLine_Pay(jsonObject.toString());
                            } catch (Exception e) {
                                if (mesDialog != null && mesDialog.isShowing()) {
                                    mesDialog.dismiss();
                                }
                                Toast.makeText(DingdanXiangqingActivity.this, "数据异常,获取失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent choosePay = new Intent(this, ChoosePayActivity.class);
                            choosePay.putStringArrayListExtra("tids", getTids());
                            // With isJiCai, Tid and Pid are added beside the tid list.
                            if (isJiCai) {
                                choosePay.putExtra("isJiCai", true);
                                choosePay.putExtra("Tid", Tid);
                                choosePay.putExtra("Pid", Pid);
                            }
                            startActivity(choosePay);
                            finish();
                        }
                    } else if (status.equalsIgnoreCase("wait_buyer_confirm_goods")) {//确认收货

                        showConfirm();

                    } else if (status.equalsIgnoreCase("trade_finish")) {
                        // For finished orders with an existing after-sales request, the tid goes
                        // to TuihuanHuoActivity under the key "Id"; otherwise it goes to
                        // ShenqingTuihuanHuoActivity under "tid". Both paths close this screen.
                        if (refundStatus) {
                            Intent intent = new Intent(DingdanXiangqingActivity.this, TuihuanHuoActivity.class);
                            intent.putExtra("Id", tid);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(DingdanXiangqingActivity.this, ShenqingTuihuanHuoActivity.class);
                            intent.putExtra("tid", tid);
                            startActivity(intent);
                        }
                        finish();
                    } else if (status.equalsIgnoreCase("trade_close")) {//再次购买
                        BuyAgain();
                    }
                } catch (Exception e) {
                    // Any exception in the status branches is only printed, so a failed tap leaves
                    // the screen unchanged.
                    e.printStackTrace();
                }
                break;

            case R.id.ll_kuaidi_xinxi:
                // The express row opens the progress screen for the single tid.
                Intent intent = new Intent(this, ViewYourProgressActivity.class);
                intent.putExtra("tid", tid);
                startActivity(intent);
                break;

        }
    }


    /**
     * Package cancel body: the reason code chosen in the popup and packageId.
     */
    private String SetCancelReq() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("cancelCode", code);
        jsonObject.put("packageId", packageId);
        return jsonObject.toString();
    }

    /**
     * Single-order cancel body: the chosen reason code and tid, serialized with fastjson.
     */
    private String SetCancel_tid() {
        CancelReq cancelReq = new CancelReq();
        cancelReq.guid = sp.getString("guid", "");
        cancelReq.token = sp.getString("token", "");
        cancelReq.cancelCode = code;
        cancelReq.tid = tid;
        return JSONObject.toJSONString(cancelReq);
    }

    /**
     * Cancel reason code "1" to "6", chosen in the popup. It is reset to "1" each time the popup
     * opens, so confirming without a choice sends "1".
     */
    private String code = "";

    /**
     * Builds the cancel-reason popup centred on screen and dims the window to half opacity. The
     * dim lasts until the popup is dismissed by confirm, the no button, the close icon or an
     * outside tap.
     */
    private void showpop() {
        code = "1";
        View view = View.inflate(this, R.layout.pop_cancel_order, null);
        MyRadioGroup group = (MyRadioGroup) view.findViewById(R.id.my_radio_group);
        group.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // Each radio button maps to one reason code; an id not listed keeps the previous
                // code.
                switch (checkedId) {
                    case R.id.no_want_buy:
                        code = "1";
                        break;
                    case R.id.price:
                        code = "2";
                        break;
                    case R.id.no_goods:
                        code = "3";
                        break;
                    case R.id.message_error:
                        code = "4";
                        break;
                    case R.id.can_not_pay:
                        code = "5";
                        break;
                    case R.id.other_reason:
                        code = "6";
                        break;
                }
            }
        });

        view.findViewById(R.id.tv_sure_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the request starts. Without a packageId the single tid
                // is cancelled, otherwise the whole package; the outcome arrives through the IView
                // callbacks.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                try {
                    if (TextUtils.isEmpty(packageId)) {
                        OrderPresenter orderPresenter = new OrderPresenter(DingdanXiangqingActivity.this);
                        orderPresenter.CancelOrder(SetCancel_tid());
                    } else {
                        OrderPresenter orderPresenter = new OrderPresenter(DingdanXiangqingActivity.this);
                        orderPresenter.CancelOrder_WaitPay(SetCancelReq());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mesDialog != null && mesDialog.isShowing()) {
                        mesDialog.dismiss();
                    }
                    showToast("取消订单失败");
                }

            }
        });
        view.findViewById(R.id.tv_no_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置它的背景，不过这个背景不能是null
        ColorDrawable dw = new ColorDrawable(0x0000);
        // ARGB value 0 is fully transparent, so only the popup's own layout shows.
        popupWindow.setBackgroundDrawable(dw);

        // 设置好参数之后再show
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Dims after showing; the dismiss listener restores full opacity whichever way the popup
        // closes.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of this activity's window, for example 0.5 behind the popup and 1 after it.
     * FLAG_DIM_BEHIND is added on every call and never cleared here.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Posts setRequest's JSON for the single order. A parsed OK response shows the content and
     * renders it, while a non-OK one only toasts the server message. Parse errors and network
     * failures switch to the no-network panel, whose reload button calls getData.
     */
    private void getInfo() {
        String json = setRequest();
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(this, "获取中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://api.mall.example:8071/order/orderDetail.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                LogUtil.e("TAG", "提交订单详情返回的json===>>>>" + response);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    Gson gson = new Gson();
                    orderDetailRes = gson.fromJson(response, OrderDetailRes.class);
                    if ("OK".equalsIgnoreCase(orderDetailRes.respHead.respCode)) {
                        ll_no_net.setVisibility(View.GONE);
                        rl_show.setVisibility(View.VISIBLE);
                        setDataList();
                    } else {
                        Toast.makeText(DingdanXiangqingActivity.this, orderDetailRes.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(DingdanXiangqingActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                    ll_no_net.setVisibility(View.VISIBLE);
                    rl_show.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ll_no_net.setVisibility(View.VISIBLE);
                rl_show.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<String, String>();
                // Used only by super.getBody, which runs only when json is null. json comes from
                // Gson here, so the raw JSON body below is what gets sent.
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                return json == null ? super.getBody() : json.getBytes();
            }
        };

        // 10 s timeout with one retry. The backoff multiplier of 1 adds the full timeout again for
        // the retry, so the second attempt waits up to 20 s.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        mStringRequest.setRetryPolicy(policy);

        mRequestQueue.add(mStringRequest);
    }

    /**
     * Asks for confirmation; the negative button only closes the dialog. Orders with isJiCai are
     * deleted by package Pid through OrderPresenter, and all others by their tid list through
     * DeleteOrder.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alert = builder.create();
        alert.setTitle("操作提示");
        alert.setMessage("您确定要删除此订单吗？");
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (isJiCai) {
                    OrderPresenter orderPresenter = new OrderPresenter(DingdanXiangqingActivity.this);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("guid", sp.getString("guid", ""));
                    jsonObject.put("token", sp.getString("token", ""));
                    jsonObject.put("packageId", Pid);
                    try {
                        orderPresenter.DeleteJiCai(jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mesDialog != null && mesDialog.isShowing()) {
                            mesDialog.dismiss();
                        }
                        Toast.makeText(DingdanXiangqingActivity.this, "删除失败,数据异常", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String json = SetDeleteReq();
                    DeleteOrder(json);
                }
            }
        });
        alert.show();
    }

    /**
     * Reads guid and token from MyApplication.sp and sends the list from getTids, so a package
     * request deletes every distinct first tid at once.
     */
    private String SetDeleteReq() {
        OrderDeletelReq orderDeletelReq = new OrderDeletelReq();
        orderDeletelReq.guid = MyApplication.sp.getString("guid", "");
        orderDeletelReq.token = MyApplication.sp.getString("token", "");
        orderDeletelReq.tid = getTids();
        return JSONObject.toJSONString(orderDeletelReq);
    }

    /**
     * Same request setup as getInfo, aimed at the delete endpoint. An OK reply toasts and closes
     * the screen, and other codes show the server message. A network failure only toasts, leaving
     * the order on screen.
     */
    private void DeleteOrder(String json) {
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(DingdanXiangqingActivity.this, "删除中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://api.mall.example:8071/order/deleteOrderGoods.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                LogUtil.e("TAG", "删除订单返回的json===>>>>" + response);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    // The delete reply is parsed with the GetSmsNumberResult shape, and only its
                    // respHead is read.
                    GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                    if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {
                        Toast.makeText(DingdanXiangqingActivity.this, "订单删除成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(DingdanXiangqingActivity.this, getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(DingdanXiangqingActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(DingdanXiangqingActivity.this, "请查看网络连接", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };

        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        mStringRequest.setRetryPolicy(policy);

        mRequestQueue.add(mStringRequest);
    }


    /**
     * Bottom-sheet style dialog. Only its confirm button calls Confirm, after closing the dialog;
     * the close icon and cancel just dismiss it.
     */
    private void showConfirm() {
        final Dialog dialog = new Dialog(DingdanXiangqingActivity.this, R.style.ActionSheetDialogStyle);
        View view = View.inflate(DingdanXiangqingActivity.this, R.layout.pop_confirm_order, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Confirm();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Reuses the detail body from setRequest, so receipt is confirmed for the single tid only. On
     * OK it toasts, starts AllOrderFragment as an activity and closes this screen. Network
     * failures only close the progress dialog, without a message.
     */
    private void Confirm() {
        String json = setRequest();
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(this, "确认中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://api.mall.example:8071/order/confirmOrderGoods.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                LogUtil.e("TAG", "提交确认收货的json===>>>>" + response);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    Gson gson = new Gson();
                    GetSmsNumberResult getSmsNumberResult = gson.fromJson(response, GetSmsNumberResult.class);
                    if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {
                        Toast.makeText(DingdanXiangqingActivity.this, "确认完成", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(DingdanXiangqingActivity.this, AllOrderFragment.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(DingdanXiangqingActivity.this, getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(DingdanXiangqingActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };

        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        mStringRequest.setRetryPolicy(policy);

        mRequestQueue.add(mStringRequest);
    }

    /**
     * Renders the package detail. It mirrors setDataList for awaiting shipment, payment, receipt,
     * finished and closed orders, with no awaiting-dispatch branch. The goods are shown grouped by
     * shop through AdapterOrderDetail in level_four.
     */
    private void setDetail(WaitPayDetailRes_new waitPayDetailRes) {
        ll_no_net.setVisibility(View.GONE);
        rl_show.setVisibility(View.VISIBLE);
        mShuohuo_name.setText(waitPayDetailRes.respBody.contactor);
        tv_bianhao.setText(tid);
        status = waitPayDetailRes.respBody.status;
        // Unlike setDataList, this replaces payStyle with the server code unconditionally.
        payStyle = waitPayDetailRes.respBody.payStyleCode;

        showPayStyle();

        // Awaiting shipment changes only texts here; the buttons keep their current visibility
        // unless isJiCai hides cancel.
        if (status.equalsIgnoreCase("wait_seller_send_goods")) {

            tv_sattus.setText("待发货");
            tv_quxiao.setText("取消订单");
            tv_quzhifu.setText("去支付");
            if (isJiCai) {
                tv_quxiao.setVisibility(View.GONE);
            }
        } else if (status.equalsIgnoreCase("wait_buyer_pay")) {
            tv_sattus.setText("待付款");
            tv_quxiao.setText("取消订单");
            tv_quzhifu.setText("去支付");
            rl_dingdan.setVisibility(View.VISIBLE);
            tv_quxiao.setVisibility(View.VISIBLE);
            tv_quzhifu.setVisibility(View.VISIBLE);
            if (isSendOfflineMsg != null && isSendOfflineMsg.equalsIgnoreCase("Y") && isJiCai) {
                tv_pay_method.setText("转账汇款");
            }
            showRemainTime(waitPayDetailRes.respBody.orderDate);
            hidePoint();
        } else if (status.equalsIgnoreCase("wait_buyer_confirm_goods")) {

            tv_sattus.setText("待收货");
            rl_dingdan.setVisibility(View.VISIBLE);

            tv_quzhifu.setText("确认收货");
            tv_quzhifu.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("trade_finish")) {
            rl_dingdan.setVisibility(View.VISIBLE);
            tv_sattus.setText("已完成");
            tv_quxiao.setText("评价晒单");
            if (refundStatus) {
                tv_quzhifu.setText("已售后申请");
            } else {
                tv_quzhifu.setText("售后申请");
            }
            tv_delete.setVisibility(View.VISIBLE);
            tv_quxiao.setVisibility(View.VISIBLE);
            tv_quzhifu.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("trade_close")) {
            rl_dingdan.setVisibility(View.VISIBLE);
            tv_sattus.setText("已取消");
            tv_quxiao.setText("删除订单");
            tv_quxiao.setVisibility(View.VISIBLE);
            tv_quzhifu.setText("再次购买");
            tv_quzhifu.setVisibility(View.VISIBLE);
            hidePoint();
        }

        tv_phone.setText(waitPayDetailRes.respBody.mobile);

        mShouhuodizhi.setText(waitPayDetailRes.respBody.addressInfo);//收货人地址

        if (waitPayDetailRes.respBody.isInvoice.equalsIgnoreCase("1")) {//发票
            if (waitPayDetailRes.respBody.tradeInvoiceInfo != null && !TextUtils.isEmpty(waitPayDetailRes.respBody.tradeInvoiceInfo.title)) {
                if (!TextUtils.isEmpty(waitPayDetailRes.respBody.tradeInvoiceInfo.type) && waitPayDetailRes.respBody.tradeInvoiceInfo.type.equalsIgnoreCase("p")) {
                    tv_invoice.setText("个人");
                } else {
                    tv_invoice.setText(waitPayDetailRes.respBody.tradeInvoiceInfo.title);
                }
            }
        } else {
            tv_invoice.setText("不开发票");
        }


        // Package amounts go through the same Arith.div_two call with "100" and 2 as the
        // single-order view, but shipping fills only tv_fare.
        tv_fare.setText(Arith.div_two(waitPayDetailRes.respBody.shippingAmount, "100", 2));//运费

        tv_shop_total.setText(Arith.div_two(waitPayDetailRes.respBody.goodsAllAmount, "100", 2));//商品合计
        tv_reduce.setText(Arith.div_two(waitPayDetailRes.respBody.discount, "100", 2));

        tv_order_sum.setText(Arith.div_two(waitPayDetailRes.respBody.amount, "100", 2));//订单合计

        tv_old.setText(waitPayDetailRes.respBody.presentPensionPoints + "分");//老积分
        tv_point.setText(waitPayDetailRes.respBody.presentAwardPoints + "分");//积分

        AdapterOrderDetail adapterOrderDetail = new AdapterOrderDetail(this, waitPayDetailRes.respBody.shoptradeOrderLst);
        level_four.setAdapter(adapterOrderDetail);
    }


    @Override
    public void DrawSuccess(Object data) {
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        if (data != null) {
            // isAssignableFrom is called on the result's class, so a branch matches when the
            // result is exactly that class or a supertype of it, and the first match wins.
            if (data.getClass().isAssignableFrom(GetSmsNumberResult.class)) {//取消订单
                Constant.service_page = 2;
                showToast("操作成功");
                finish();
            } else if (data.getClass().isAssignableFrom(WaitPayDetailRes_new.class)) {
                ll_no_net.setVisibility(View.GONE);
                rl_show.setVisibility(View.VISIBLE);
                waitPayDetailRes = (WaitPayDetailRes_new) data;
                setDetail(waitPayDetailRes);
            } else if (data.getClass().isAssignableFrom(OfflinePayRes.class)) {//线下支付接口
                OfflinePayRes offlinePayRes = (OfflinePayRes) data;
                // The transfer screen receives the remit code, phone, amount and packageId from
                // the response; this screen stays open.
                Intent choosePay = new Intent(this, OffOnlinePayActivity.class);
                choosePay.putExtra("offlineRemitCode", offlinePayRes.respBody.offlineRemitCode);
                choosePay.putExtra("mobil", offlinePayRes.respBody.mobil);
                choosePay.putExtra("amount", offlinePayRes.respBody.amount);
                choosePay.putExtra("packageId", offlinePayRes.respBody.packageId);
                startActivity(choosePay);
            } else if (data.getClass().isAssignableFrom(AddCartResult.class)) {
                showToast("加入购物车成功");
            }
        }
    }

    @Override
    public void WaitMes(String mes) {
        if (mesDialog == null || !mesDialog.isShowing()) {
            mesDialog = DialogUtil.creatProgress(this, mes, "请稍后...");
        }
    }

    @Override
    public void DrawFail(ErrMsgBase err) {
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        showToast(err.getErrMsg());
        if (err.getErrCode() == 999) {
            ll_no_net.setVisibility(View.VISIBLE);
            rl_show.setVisibility(View.GONE);
        }
    }

    @Override
    public void DrawProgress(long pos, long totalSize) {

    }


    /**
     * Adds every item of the order back to the cart, one add-product request per item. Sku and
     * quantity come from the single-order goods when loaded, and otherwise from every trade order
     * of every shop group in the package.
     */
    private void BuyAgain() {
        if (orderDetailRes != null && orderDetailRes.respBody != null && orderDetailRes.respBody.orderEvaluateGoodsList != null) {
            for (int i = 0; i < orderDetailRes.respBody.orderEvaluateGoodsList.size(); i++) {
                JSONObject js_request = new JSONObject();
                js_request.put("skuId", orderDetailRes.respBody.orderEvaluateGoodsList.get(i).skuId);
                js_request.put("bundlingId", "");
                js_request.put("buyNum", orderDetailRes.respBody.orderEvaluateGoodsList.get(i).goodsNumber);
                js_request.put("type", "1");
                js_request.put("guid", sp.getString("guid", ""));
                js_request.put("token", sp.getString("token", ""));
                js_request.put("visitId", Constant.DeviceID);
                // Each item has its own try, so one failing request does not stop the rest.
                try {
                    ProductPresenter productPresenter = new ProductPresenter(this);
                    productPresenter.Add_Product(js_request.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mesDialog != null && mesDialog.isShowing()) {
                        mesDialog.dismiss();
                    }
                    Toast.makeText(this, "数据异常,购买失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Here one try covers the whole loop, so an exception stops the remaining items. A
            // package detail without a respBody also ends in this catch.
            try {
                for (int i = 0; i < waitPayDetailRes.respBody.shoptradeOrderLst.size(); i++) {
                    List<WaitPayDetailRes_new.RespBody.TradeOrderApp> tradeOrderLst = waitPayDetailRes.respBody.shoptradeOrderLst.get(i).tradeOrderLst;
                    for (int j = 0; j < tradeOrderLst.size(); j++) {
                        JSONObject js_request = new JSONObject();
                        js_request.put("skuId", tradeOrderLst.get(j).skuId);
                        js_request.put("bundlingId", "");
                        // Package items use buyNumber, where single-order items use goodsNumber.
                        js_request.put("buyNum", tradeOrderLst.get(j).buyNumber);
                        js_request.put("type", "1");
                        js_request.put("guid", sp.getString("guid", ""));
                        js_request.put("token", sp.getString("token", ""));
                        js_request.put("visitId", Constant.DeviceID);
                        ProductPresenter productPresenter = new ProductPresenter(this);
                        productPresenter.Add_Product(js_request.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mesDialog != null && mesDialog.isShowing()) {
                    mesDialog.dismiss();
                }
                Toast.makeText(this, "数据异常,购买失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
