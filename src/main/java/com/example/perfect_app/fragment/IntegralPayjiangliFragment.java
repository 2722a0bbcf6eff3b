/*
 * Shows the user's award-point balance, the order amount and the points the order needs, then pays
 * the order with points behind a payment password. The isJiCai argument picks one of two paths.
 * When it is true, loading and paying go through OrderPresenter, which reports back through the
 * IView callbacks WaitMes, DrawSuccess and DrawFail. Otherwise the fragment posts JSON itself with
 * Volley to a points-quote endpoint and an order-submit endpoint. Both loads fill the same views
 * and set the global Constant flags for password and phone binding, which the confirm button reads
 * to choose between binding a phone, setting a password and entering one. A successful payment
 * opens an order screen and finishes the host activity.
 */
package com.example.perfect_app.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.bangdingshouji.BindphoneActivity;
import com.example.perfect_app.base.BaseFragment;
import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.bean.GetAwardPoint;
import com.example.perfect_app.bean.SubmitOrderReq;
import com.example.perfect_app.bean.SubmitOrder_PointReq;
import com.example.perfect_app.my.WaitSendActivity;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.service.ServiceOrderActivity;
import com.example.perfect_app.ui.SetPayPwdActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the IView for OrderPresenter, so the presenter's progress, success and failure reports
 * land in the overridden callbacks at the end of the class.
 */
public class IntegralPayjiangliFragment extends BaseFragment implements View.OnClickListener, IView {
    /**
     * JSON body for the points quote on the Volley path. It stays "" when no arguments are given,
     * so the quote is then posted with an empty body.
     */
    private String my_req = "";
    /**
     * Serialized SubmitOrderReq from the arguments. The confirm dialog parses it, adds the hashed
     * password and sends it through Submit.
     */
    private String submitReq;
    /**
     * Chooses the presenter path (true) or the direct Volley path (false) for both the quote and
     * the payment.
     */
    private boolean isJiCai;
    private TextView jiangli_shue;
    private TextView jiangli_count;
    private TextView dingdan_jine;
    private TextView tv_dingdan_count;
    private TextView zhifu_jiangli;
    private TextView tv_zhifu_count;
    private TextView tv_confirm_jifen;
    private TextView tv_yue_tishi;
    private LinearLayout ll_no_net;
    private TextView tv_chongxinjiazai;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Order amount after it is scaled down by 100 to two decimals, as shown in tv_dingdan_count.
     */
    private double needPayMoney;
    /**
     * Password dialog kept in a field so the cancel listener can dismiss the instance that
     * showPayPwd created last.
     */
    Dialog dialog;
    private TextView tv_tishi;
    private PopupWindow popupWindow;
    /**
     * Tid and Pid are only copied into SubmitOrder_PointReq on the presenter path.
     */
    private String Tid;
    private String Pid;
    /**
     * Points needed, kept as text for the password dialog. It stays null until a quote has loaded.
     */
    private String needPayPoint;
    /**
     * Progress dialog created in WaitMes. DrawSuccess, DrawFail and the presenter-path catch
     * blocks dismiss it.
     */
    private ProgressDialog mesDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jiangli_fragment, null);
        // The "config" preferences assigned here later supply guid and token for presenter
        // requests and receive the mobile number from each quote.
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        Bundle arguments = getArguments();
        // Without arguments every field keeps its default, so isJiCai is false and the Volley
        // quote path runs with my_req "".
        if (arguments != null) {
            my_req = arguments.getString("req");
            submitReq = arguments.getString("submitReq");
            isJiCai = arguments.getBoolean("isJiCai");
            Tid = arguments.getString("Tid");
            Pid = arguments.getString("Pid");

        }
        init(view);
        return view;
    }

    long start = 0;

    private final int delay = 1;

    /**
     * The quote loads on every resume, not once in onCreateView. Returning from BindphoneActivity
     * or SetPayPwdActivity therefore refreshes Constant.bindMobileOrNot and Constant.hasPwd before
     * the next confirm tap.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isJiCai) {
            getValue();
        } else {
            getAwardPoint(my_req);
        }
    }
    /**
     * Builds the presenter-path quote request from the stored guid, token, Pid and Tid with pay
     * style 3, without a password. The reply comes back asynchronously through DrawSuccess or
     * DrawFail. The catch only covers exceptions thrown while building or starting the call.
     */
    private void getValue() {
        try {
            SubmitOrder_PointReq submitOrder_pointReq = new SubmitOrder_PointReq();
            submitOrder_pointReq.setGuid(sp.getString("guid", ""));
            submitOrder_pointReq.setToken(sp.getString("token", ""));
            submitOrder_pointReq.setPackageId(Pid);
            submitOrder_pointReq.setTid(Tid);
            submitOrder_pointReq.setPayStyle(3);
            OrderPresenter orderPresenter = new OrderPresenter(this);
            orderPresenter.JicaiPay_ByPoint(JSONObject.toJSONString(submitOrder_pointReq));
        } catch (Exception e) {
            if (mesDialog != null && mesDialog.isShowing()) {
                mesDialog.dismiss();
            }
            Toast.makeText(getActivity(), "数据异常,获取失败", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Only the confirm and retry buttons get this fragment as click listener. The balance hint and
     * the no-network panel are switched purely by visibility.
     */
    private void init(View view) {
        ll_no_net = (LinearLayout) view.findViewById(R.id.ll_no_net);
        jiangli_shue = (TextView) view.findViewById(R.id.jiangli_shue);
        jiangli_count = (TextView) view.findViewById(R.id.jiangli_count);
        dingdan_jine = (TextView) view.findViewById(R.id.dingdan_jine);
        tv_dingdan_count = (TextView) view.findViewById(R.id.tv_dingdan_count);
        zhifu_jiangli = (TextView) view.findViewById(R.id.zhifu_jiangli);
        tv_zhifu_count = (TextView) view.findViewById(R.id.tv_zhifu_count);
        tv_confirm_jifen = (TextView) view.findViewById(R.id.tv_confirm_jifen);
        tv_confirm_jifen.setOnClickListener(this);
        tv_yue_tishi = (TextView) view.findViewById(R.id.tv_yue_tishi);
        tv_chongxinjiazai = (TextView) view.findViewById(R.id.tv_chongxinjiazai);
        tv_chongxinjiazai.setOnClickListener(this);
    }

    /**
     * Posts params as the raw request body with a JSON content type. The getBody override sends
     * those bytes directly, so the "data" map from getParams is used only when params is null. A
     * progress dialog covers the request, and both response listeners dismiss it first.
     */
    private void getAwardPoint(String params) {
        LogUtil.e("TAG", "积分支付请求的json===>>>>" + params);
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getActivity());
        final ProgressDialog dialog = DialogUtil.creatProgress(getActivity(), "获取中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://api.shop.example:8071/pay/payByAwardPoint.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("TAG", "积分支付返回的json===>>>>" + response);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    GetAwardPoint getAwardPoint = JSONObject.parseObject(response, GetAwardPoint.class);
                    // A respCode other than "OK", compared ignoring case, only shows the server's
                    // respShow text and leaves the views as they were.
                    if ("OK".equalsIgnoreCase(getAwardPoint.respHead.respCode)) {
                        jiangli_count.setText("" + getAwardPoint.respBody.awardPoint);
                        // The server amount is divided by 100 to two decimal places through
                        // Arith.div, so a raw 1999 is shown as 19.99.
                        needPayMoney = Arith.div("" + getAwardPoint.respBody.needPayMoney, "100", 2);
                        tv_dingdan_count.setText("" + needPayMoney);
                        tv_zhifu_count.setText("" + getAwardPoint.respBody.needPayPoint);
                        needPayPoint = "" + getAwardPoint.respBody.needPayPoint;
                        // These global flags outlive this fragment and are what onClick checks
                        // when confirm is tapped.
                        Constant.hasPwd = getAwardPoint.respBody.setPwdOrNot;
                        Constant.bindMobileOrNot = getAwardPoint.respBody.bindMobileOrNot;
                        SharedPreferences.Editor et = sp.edit();
                        et.putString("mobileNum", getAwardPoint.respBody.mobilePhone);
                        // commit writes the mobile number synchronously before the views are
                        // updated.
                        et.commit();
                        ll_no_net.setVisibility(View.GONE);
                        // An equal balance is enough to pay. With 500 points held and 500 needed
                        // the confirm button shows; with 499 held it hides and the
                        // insufficient-balance hint shows instead.
                        if (getAwardPoint.respBody.awardPoint >= getAwardPoint.respBody.needPayPoint) {
                            tv_confirm_jifen.setVisibility(View.VISIBLE);
                            tv_yue_tishi.setVisibility(View.GONE);
                        } else {
                            tv_yue_tishi.setVisibility(View.VISIBLE);
                            tv_confirm_jifen.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getActivity(), getAwardPoint.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                    ll_no_net.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // getActivity returns null once the fragment is detached, so the toast and panel
                // are skipped in that case; the dialog is still dismissed first.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "请查看网络连接", Toast.LENGTH_SHORT).show();
                ll_no_net.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params_submit = new HashMap<>();
                params_submit.put("data", params);
                return params_submit;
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
                return params == null ? super.getBody() : params.getBytes();
            }
        };
        // Ten-second socket timeout with Volley's default retry count and backoff multiplier.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(mStringRequest);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                getActivity().finish();
                break;
            // Retry repeats the same load that onResume chose, based on isJiCai.
            case R.id.tv_chongxinjiazai:
                if (isJiCai) {
                    getValue();
                } else {
                    getAwardPoint(my_req);
                }
                break;

            case R.id.tv_confirm_jifen:
                // A bindMobileOrNot of 0 sends the user to bind a phone first, and
                // Constant.isNextPwd is set before that activity starts. Otherwise the user gets
                // the set-password prompt when no password exists, or the password entry dialog
                // when one does.
                if (Constant.bindMobileOrNot == 0) {
                    Constant.isNextPwd = true;
                    Intent i = new Intent(getActivity(), BindphoneActivity.class);
                    getActivity().startActivity(i);
                } else {
                    if (!Constant.hasPwd) {
                        showpop();
                    } else {
                        showPayPwd();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new password dialog on each call and replaces the dialog field. Confirming hashes
     * the entered password and sends it through the presenter or through Submit, depending on
     * isJiCai.
     */
    private void showPayPwd() {
        dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = View.inflate(getActivity(), R.layout.pop_pwd, null);
        final EditText et_pwd = (EditText) view.findViewById(R.id.et_pwd);
        tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any edit hides the tv_tishi hint.
                tv_tishi.setVisibility(View.GONE);
            }
        });
        TextView tv_pay_name = (TextView) view.findViewById(R.id.tv_name);
        tv_pay_name.setText("支付积分数额");
        TextView tv_pay = (TextView) view.findViewById(R.id.tv_pay);
        // Shows the points needed from the last quote.
        tv_pay.setText(needPayPoint);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so a password of only spaces counts as empty and nothing
                // is sent.
                String pwd = et_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (isJiCai) {
                        SubmitOrder_PointReq submitOrder_pointReq = new SubmitOrder_PointReq();
                        submitOrder_pointReq.setGuid(sp.getString("guid",""));
                        submitOrder_pointReq.setToken(sp.getString("token",""));
                        submitOrder_pointReq.setPackageId(Pid);
                        submitOrder_pointReq.setTid(Tid);
                        submitOrder_pointReq.setPayStyle(3);
                        // Only the MD5 of the password from CommonUtils.toMd5 is placed in the
                        // request, as on the Volley path.
                        submitOrder_pointReq.setPayPassword(CommonUtils.toMd5(pwd));
                        try {
                            OrderPresenter orderPresenter = new OrderPresenter(IntegralPayjiangliFragment.this);
                            // Success is expected back in DrawSuccess as a GetSmsNumberResult,
                            // which runs the same navigation as Submit.
                            orderPresenter.Submit_OrderPoint(JSONObject.toJSONString(submitOrder_pointReq));
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mesDialog != null && mesDialog.isShowing()) {
                                mesDialog.dismiss();
                            }
                            Toast.makeText(getActivity(), "数据异常,支付失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Gson gson = new Gson();
                        // The order JSON is round-tripped through SubmitOrderReq so the password
                        // can be set. Only fields mapped by that class survive into the JSON sent.
                        SubmitOrderReq submitOrderReq = gson.fromJson(submitReq, SubmitOrderReq.class);
                        submitOrderReq.setPassword(CommonUtils.toMd5(pwd));
                        String order = gson.toJson(submitOrderReq);
                        Submit(order);
                    }

                }
            }
        });

        // The forgot-password link opens the same SetPayPwdActivity as the set-password popup.
        // onResume then reloads the quote when the user comes back.
        view.findViewById(R.id.tv_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SetPayPwdActivity.class);
                getActivity().startActivity(i);
            }
        });
        dialog.setContentView(view);
        dialog.show();
        // Forces the soft keyboard open so the user can type the password straight away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Shows a centered popup offering to set a payment password, since paying needs one. The popup
     * dims the activity window while it is open.
     */
    private void showpop() {
        View view = View.inflate(getActivity(), R.layout.pop_set_pay_pwd, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The popup is dismissed before the activity starts, so its dismiss listener restores full
        // window alpha.
        view.findViewById(R.id.tv_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                Intent i = new Intent(getActivity(), SetPayPwdActivity.class);
                startActivity(i);
            }
        });
        //给pop设置压入View
        popupWindow = new PopupWindow(view, 600,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);

        // 点击弹出窗体外部可关闭
        popupWindow.setOutsideTouchable(true);

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        // The popup is shown over the window of its own content view and centered with no offset.
        // The 0.5 dim applied next is undone only by the dismiss listener, including dismissal by
        // an outside touch.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    //设置屏幕背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Sets the host activity window's alpha: 0.5f while the popup is open, 1f after.
        // FLAG_DIM_BEHIND is added on every call and never cleared here.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Same request setup as getAwardPoint (raw JSON body, ten-second timeout), but posted to the
     * order-submit endpoint. An "OK" reply counts as a completed payment.
     */
    private void Submit(String params) {
        LogUtil.e("TAG", "积分支付提交请求");
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getActivity());
        final ProgressDialog dialog = DialogUtil.creatProgress(getActivity(), "提交中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://api.shop.example:8071/order/submitOrder.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("TAG", "积分支付返回的json===>>>>" + response);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                    if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        // MyApplication's clearPayActivity runs before the next screen starts.
                        MyApplication.getInstance().clearPayActivity();
                        // The global Constant.Is_Shopping_Mall picks the destination:
                        // WaitSendActivity for mall orders, otherwise ServiceOrderActivity with a
                        // "state" extra.
                        if (Constant.Is_Shopping_Mall) {
                            Intent i = new Intent(getActivity(), WaitSendActivity.class);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(getActivity(), ServiceOrderActivity.class);
                            i.putExtra("state", "state");
                            startActivity(i);
                        }
                        // Finishing the host activity removes this fragment as well, so the user
                        // does not land back on the payment page.
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getActivity(), "请查看网络连接", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params_submit = new HashMap<>();
                params_submit.put("data", params);
                return params_submit;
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
                return params == null ? super.getBody() : params.getBytes();
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * The presenter's progress reports are ignored here.
     */
    @Override
    public void DrawProgress(long pos, long totalsize) {

    }

    /**
     * Dispatches on the result's runtime class. Because isAssignableFrom is called on obj's own
     * class, a branch matches only when obj's class is that type or one of its supertypes, not a
     * subclass of it. A payment result runs the same navigation as Submit. A quote result fills
     * the views exactly as the Volley quote does, including the balance check. A null obj only
     * dismisses the progress dialog.
     */
    @Override
    public void DrawSuccess(Object obj) {
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        if (obj != null) {
            if (obj.getClass().isAssignableFrom(GetSmsNumberResult.class)) {
                Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                MyApplication.getInstance().clearPayActivity();
                if (Constant.Is_Shopping_Mall) {
                    Intent i = new Intent(getActivity(), WaitSendActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), ServiceOrderActivity.class);
                    i.putExtra("state", "state");
                    startActivity(i);
                }
                getActivity().finish();
            } else if (obj.getClass().isAssignableFrom(GetAwardPoint.class)) {
                GetAwardPoint getAwardPoint = (GetAwardPoint) obj;
                jiangli_count.setText("" + getAwardPoint.respBody.awardPoint);
                needPayMoney = Arith.div("" + getAwardPoint.respBody.needPayMoney, "100", 2);
                tv_dingdan_count.setText("" + needPayMoney);
                tv_zhifu_count.setText("" + getAwardPoint.respBody.needPayPoint);
                needPayPoint = "" + getAwardPoint.respBody.needPayPoint;
                Constant.hasPwd = getAwardPoint.respBody.setPwdOrNot;
                Constant.bindMobileOrNot = getAwardPoint.respBody.bindMobileOrNot;
                SharedPreferences.Editor et = sp.edit();
                et.putString("mobileNum", getAwardPoint.respBody.mobilePhone);
                et.commit();
                ll_no_net.setVisibility(View.GONE);
                if (getAwardPoint.respBody.awardPoint >= getAwardPoint.respBody.needPayPoint) {
                    tv_confirm_jifen.setVisibility(View.VISIBLE);
                    tv_yue_tishi.setVisibility(View.GONE);
                } else {
                    tv_yue_tishi.setVisibility(View.VISIBLE);
                    tv_confirm_jifen.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void WaitMes(String waitmes) {
        // Creates a new progress dialog with the presenter's message and replaces the previous
        // reference. The success, failure and catch paths then dismiss whichever one was created
        // last.
        mesDialog = DialogUtil.creatProgress(getActivity(), waitmes, "请稍后...");
    }

    @Override
    public void DrawFail(ErrMsgBase errmsg) {
        // A presenter failure dismisses the progress dialog and shows the error's message. Unlike
        // the Volley paths, it leaves the reload panel hidden.
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        Toast.makeText(getActivity(), errmsg.getErrMsg(), Toast.LENGTH_SHORT).show();
    }
}
