/*
 * Lets the user choose how to pay for orders passed in by the starting intent, then drives the
 * chosen path. The WeChat and Alipay choices turn the stored guid, token and tids list into JSON,
 * POST it with Volley, and hand the server's reply to the matching SDK. The Alipay outcome returns
 * through mHandler on the main thread. The balance and points choices forward isJiCai, Tid and Pid
 * to other screens. The rl_acc choice goes through OrderPresenter, which reports back through the
 * IView methods WaitMes, DrawSuccess and DrawFail. Leaving by the back key or the title-bar icon
 * always goes through jump().
 */
package com.example.perfect_app.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.bean.FinalOrderRes;
import com.example.perfect_app.bean.OfflinePayRes;
import com.example.perfect_app.bean.PayResult;
import com.example.perfect_app.bean.WxResult;
import com.example.perfect_app.goodsalways.IntegralPayActivity;
import com.example.perfect_app.goodsalways.SubmitBalanceActivity;
import com.example.perfect_app.my.WaitPayActivity;
import com.example.perfect_app.my.WaitSendActivity;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.service.ServiceOrderActivity;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePayActivity extends BaseActivity implements View.OnClickListener, IView {
    /**
     * Read from the intent in onCreate. When true, jump() opens an order list before finishing
     * instead of only finishing.
     */
    private boolean isConfrim;
    /**
     * Order ids from the intent. SetPayRequest serializes them for both the WeChat and the Alipay
     * request. Null if the starting intent carried no such extra.
     */
    private ArrayList<String> tids;

    /**
     * Created and registered in onCreate. payWx calls sendReq on it, so it must exist before any
     * WeChat reply arrives.
     */
    private IWXAPI api;
    /**
     * Assigned only in WaitMes, so it stays null until the presenter calls that. Every dismissal
     * checks for null first.
     */
    private ProgressDialog mesDialog;

    /**
     * Message code that ties the Alipay worker thread's result in payV2 to the matching case in
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Optional payment rows. onCreate hides all four unless isJiCai is true, and hides rl_num for
     * the dealer userType regardless.
     */
    private RelativeLayout rl_acc, rl_yinlian, rl_balance, rl_num;
    /**
     * Decides row visibility in onCreate and is forwarded as an extra to the balance and points
     * screens.
     */
    private boolean isJiCai;
    /**
     * Reused for whichever of the balance or points screens is opened last.
     */
    Intent mIntent;
    /**
     * Tid and Pid are passed through unchanged to the balance and points screens. Pid is also sent
     * as payPackageId in the rl_acc request.
     */
    private String Tid;
    private String Pid;
    /**
     * Created lazily by the first submit and then shared by Submit_weChat and Submit.
     */
    private RequestQueue mRequestQueue;
    /**
     * Holds only the most recent request. Each submit overwrites it.
     */
    private StringRequest mStringRequest;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2, cast back to its type.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    String memo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    LogUtil.e("resultInfo---", resultInfo);
                    LogUtil.e("memo---", memo);
                    LogUtil.e("resultStatus---", resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Constant.service_page=1;
                        Toast.makeText(ChoosePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        //启动待发货或服务订单页面
                        if (Constant.Is_Shopping_Mall){
                            Intent i = new Intent(ChoosePayActivity.this, WaitSendActivity.class);
                            startActivity(i);
                        }else {
                            Intent i = new Intent(ChoosePayActivity.this, ServiceOrderActivity.class);
                            i.putExtra("state","state");
                            startActivity(i);
                        }
                        // Removes the chooser, so pressing back on the order screen does not
                        // return to it.
                        finish();
                    } else {
                        // Any status other than 9000 or 6001, including a null status, ends in the
                        // failure toast.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // 用户取消，不提示
                        } else {
                            Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Missing boolean extras default to false. Missing string or list extras leave the fields
        // null.
        isConfrim = getIntent().getBooleanExtra("isConfrim", false);
        isJiCai = getIntent().getBooleanExtra("isJiCai", false);
        tids = getIntent().getStringArrayListExtra("tids");
        Tid = getIntent().getStringExtra("Tid");
        Pid = getIntent().getStringExtra("Pid");

        // Must run before any WeChat reply reaches payWx, because payWx sends the request through
        // api.
        api = WXAPIFactory.createWXAPI(ChoosePayActivity.this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        init();
        // Runs after init(), because the row fields are null until init assigns them.
        if (!isJiCai) {
            rl_yinlian.setVisibility(View.GONE);
            rl_balance.setVisibility(View.GONE);
            rl_num.setVisibility(View.GONE);
            rl_acc.setVisibility(View.GONE);
        }

        MyApplication.getInstance().addPayActivity(this);

        // Checked after the isJiCai block, so for a dealer rl_num stays hidden even when isJiCai
        // is true.
        if ("dealer".equals(sp.getString("userType", ""))){
            rl_num.setVisibility(View.GONE);
        }

    }

    /**
     * Wires the views. The WeChat and Alipay rows only get listeners. The four optional rows are
     * also kept in fields so onCreate can hide them.
     */
    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("支付选择");
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.rl_wx_pay).setOnClickListener(this);
        findViewById(R.id.rl_zhifubao).setOnClickListener(this);
        rl_yinlian = (RelativeLayout) findViewById(R.id.rl_yinlian);
        rl_balance = (RelativeLayout) findViewById(R.id.rl_balance);
        rl_num = (RelativeLayout) findViewById(R.id.rl_num);
        rl_acc = (RelativeLayout) findViewById(R.id.rl_acc);
        rl_yinlian.setOnClickListener(this);
        rl_balance.setOnClickListener(this);
        rl_num.setOnClickListener(this);
        rl_acc.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                jump();
                break;
            case R.id.rl_wx_pay://微信支付
                // WeChat and Alipay build the same request JSON. Only the endpoint and the
                // handling of the reply differ.
                String json_wechat = SetPayRequest(tids);
                Submit_weChat(json_wechat);
                break;
            case R.id.rl_zhifubao://支付宝支付
                String json = SetPayRequest(tids);
                LogUtil.e("支付宝请求参数", "已生成");
                Submit(json);
                break;
            case R.id.rl_yinlian://银联支付
                // This row shows a toast and starts no payment.
                Toast.makeText(this, "您选择了银联支付", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_balance://账号余额支付
                // The balance and points screens receive the same three extras and carry out the
                // payment themselves.
                mIntent = new Intent(this, SubmitBalanceActivity.class);
                mIntent.putExtra("isJiCai", isJiCai);
                mIntent.putExtra("Tid", Tid);
                mIntent.putExtra("Pid", Pid);
                startActivity(mIntent);
                break;
            case R.id.rl_num://积分支付
                mIntent = new Intent(this, IntegralPayActivity.class);
                mIntent.putExtra("isJiCai", isJiCai);
                mIntent.putExtra("Tid", Tid);
                mIntent.putExtra("Pid", Pid);
                startActivity(mIntent);
                break;
            case R.id.rl_acc://线下支付——其实是集采支付
                try {
                    // Uses the fastjson JSONObject. payPackageId comes from Pid, which is null if
                    // the intent had no Pid extra.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("guid", sp.getString("guid", ""));
                    jsonObject.put("token", sp.getString("token", ""));
                    jsonObject.put("payPackageId", Pid);

                    // The presenter answers through WaitMes, then DrawSuccess or DrawFail on this
                    // activity.
                    OrderPresenter orderPresenter = new OrderPresenter(this);
                    orderPresenter.OffLine_Pay_JiCai(jsonObject.toString());
                } catch (Exception e) {
                    // mesDialog may already exist if WaitMes ran before the failure, so it is
                    // dismissed here as well.
                    if (mesDialog != null && mesDialog.isShowing()) {
                        mesDialog.dismiss();
                    }
                    showToast("数据异常,获取失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the request JSON and passes the WeChat prepay data on. The progress dialog is local
     * and captured by both listeners, so either outcome dismisses it. On a respCode of OK,
     * compared ignoring case, the body goes to payWx. Any other code shows nothing. A parse
     * failure or a missing respHead throws inside the try and becomes the "数据异常" toast.
     */
    private void Submit_weChat(final String json_wechat) {
        LogUtil.e("TAG", "提交合并支付订单请求");
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(this, "提交中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/pay/wxpay.json", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("TAG", "支付订单返回的json===>>>>" + response);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        try {
                            WxResult wxResult = JSONObject.parseObject(response, WxResult.class);
                            if ("OK".equalsIgnoreCase(wxResult.respHead.respCode)) {//正确
                                payWx(wxResult.respBody);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ChoosePayActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(ChoosePayActivity.this, "请查看网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json_wechat);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // When json_wechat is non-null, the raw JSON is sent as the body. getBytes()
                // encodes it with the platform default charset.
                return json_wechat == null ? super.getBody() : json_wechat.getBytes();
            }
        };
        //设置连接超时，重试等
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // The retry policy above allows 10000 ms for the first attempt and one retry. With
        // multiplier 1.0, Volley adds 10000 × 1.0, so the retry may take up to 20000 ms.
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Copies the server's reply field by field into the WeChat PayReq and sends it. A null body
     * only shows a toast. Any exception is turned into a toast with its message. No WeChat payment
     * result is handled in this class.
     */
    private void payWx(WxResult.RespBody resp) {
        try {
            if (null != resp) {
                PayReq req = new PayReq();
                req.appId = resp.appid;
                req.partnerId = resp.partner;
                req.prepayId = resp.prepayid;
                req.nonceStr = resp.noncestr;
                req.timeStamp = resp.timestamp;
                req.packageValue = resp.packAge;
                req.sign = resp.sign;
                api.sendReq(req);
            } else {
                Toast.makeText(this, "未获取到数据", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private String SetPayRequest(List<String> tids) {
        // Fully qualified because the WeChat PayReq is imported under the same simple name.
        com.example.perfect_app.bean.PayReq payReq = new com.example.perfect_app.bean.PayReq();
        payReq.setGuid(sp.getString("guid", ""));
        payReq.setToken(sp.getString("token", ""));
        payReq.setString(tids);

        // The result is the Gson serialization of guid, token and the tids list, which both submit
        // methods send as the raw request body.
        Gson gson = new Gson();
        String json = gson.toJson(payReq);
        return json;
    }


    //提交合并订单
    private void Submit(String json) {
        // Same flow as Submit_weChat, against the Alipay endpoint. On an OK respCode,
        // respBody.alipayStr goes to payV2.
        LogUtil.e("TAG", "提交合并支付订单请求");
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(this, "提交中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/pay/alipay.json", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("TAG", "支付订单返回的json===>>>>" + response);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        try {
                            FinalOrderRes finalOrderRes = JSONObject.parseObject(response, FinalOrderRes.class);
                            if ("OK".equalsIgnoreCase(finalOrderRes.respHead.respCode)) {//正确
                                payV2(finalOrderRes.respBody.alipayStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ChoosePayActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(ChoosePayActivity.this, "请查看网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        //设置连接超时，重试等
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * travels back through mHandler, whose SDK_PAY_FLAG case decides what happens next.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ChoosePayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void DrawSuccess(Object data) {
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        if (data != null && data.getClass().isAssignableFrom(OfflinePayRes.class)) {
            OfflinePayRes offlinePayRes = (OfflinePayRes) data;
            Intent choosePay = new Intent(this, OffOnlinePayActivity.class);
            choosePay.putExtra("offlineRemitCode", offlinePayRes.respBody.offlineRemitCode);
            choosePay.putExtra("mobil", offlinePayRes.respBody.mobil);
            choosePay.putExtra("amount", offlinePayRes.respBody.amount);
            choosePay.putExtra("packageId", offlinePayRes.respBody.packageId);
            startActivity(choosePay);
            finish();
        }
    }

    @Override
    public void WaitMes(String mes) {
        mesDialog = DialogUtil.creatProgress(this, mes, "请稍后...");
    }

    @Override
    public void DrawFail(ErrMsgBase err) {
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        showToast(err.getErrMsg());
    }

    @Override
    public void DrawProgress(long pos, long totalSize) {

    }

    @Override
    public void onBackPressed() {
        jump();
    }

    /**
     * With isConfrim true and Is_Shopping_Mall true it opens WaitPayActivity. With
     * Is_Shopping_Mall false it opens ServiceOrderActivity. Both branches then finish. With
     * isConfrim false it only finishes.
     */
    private void jump(){
        if (isConfrim) {
            if (Constant.Is_Shopping_Mall){
                Intent i = new Intent(this, WaitPayActivity.class);
                startActivity(i);
            }else {
                Intent i = new Intent(this, ServiceOrderActivity.class);
                startActivity(i);
            }
            finish();
        } else {
            finish();
        }
    }
}
