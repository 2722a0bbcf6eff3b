/*
 * Shows one order's details, loaded for the id passed in the launching intent under "tid", and
 * lets the user confirm it, go to the review screen or delete it, depending on the order's status.
 * onCreate binds the views and then calls getInfo, which posts a JSON body of guid, token and tid.
 * A successful response is stored in orderDetailRes, and setDataList copies it into the views and
 * records status, which the click handler later reads to pick an action. Confirm and DeleteOrder
 * post to their own endpoints through the same lazily created Volley queue, each showing a
 * progress dialog until its callback and finishing the activity when the response code is "OK". A
 * failed or unparsable detail load swaps the content area for a retry view whose button calls
 * getInfo again.
 */
package com.example.perfect_app.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.OrderDetailAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.bean.OrderDeletelReq;
import com.example.perfect_app.bean.OrderDetailReq;
import com.example.perfect_app.bean.OrderDetailRes;
import com.example.perfect_app.my.WaitJudgeActivity;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.MyRadioGroup;
import com.example.perfect_app.widget.NoScrollListview;
import com.example.perfect_app.widget.ObservableScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class OderDetilActivity extends BaseActivity implements View.OnClickListener {

    private TextView mShuohuo_name;
    private TextView mShouhuodizhi;
    private RelativeLayout mLevel_six;
    private RelativeLayout mLevel_senve;//积分和老人金容器

    /**
     * Created on the first request by getInfo, DeleteOrder or Confirm and then shared by all
     * three, so it stays null until a request is made; onDestroy stops it.
     */
    private RequestQueue mRequestQueue;
    /**
     * Holds only the most recent request built by any of the three request methods; each call
     * overwrites it before adding the new request to the queue.
     */
    private StringRequest mStringRequest;
    /**
     * Order id read from the launching intent in onCreate; it is sent in the detail and confirm
     * bodies, shown as the order number, and wrapped in a one-element list for deletion.
     */
    private String tid;
    /**
     * Last parsed detail response, replaced on every successful parse in getInfo, and read field
     * by field in setDataList.
     */
    private OrderDetailRes orderDetailRes;
    /**
     * Copied from the response in setDataList; the tv_quxiao and tv_quzhifu branches in
     * widgetClick compare it case-insensitively against the same status strings.
     */
    private String status;
    private TextView tv_bianhao;
    private TextView tv_sattus;
    private TextView tv_quxiao;
    private TextView tv_quzhifu;
    private ObservableScrollView scrollView;

    private TextView tv_fare_name;
    private NoScrollListview level_four;
    private TextView tv_shop_total;
    private TextView tv_order_sum;
    /**
     * Cancel popup built by showpop; the dismiss handlers check it for null and visibility before
     * closing it.
     */
    private PopupWindow popupWindow;
    private TextView tv_shop_fare;
    private TextView tv_tol;
    private NoScrollListview lv_shop;
    private TextView tv_old;
    private TextView tv_point;
    private LinearLayout ll_tid;
    private TextView tv_pay_method;
    private RelativeLayout rl_mes;
    private TextView tv_mes;
    private RelativeLayout rl_total;
    private TextView tv_phone;
    private TextView tv_company_name;
    private TextView tv_reduce;
    private TextView tv_invoice;
    private TextView tv_fare;
    private TextView tv_method;
    /**
     * Retry view shown instead of rl_show when the detail request fails or its response cannot be
     * handled; the two are always toggled together.
     */
    private LinearLayout ll_no_net;
    private TextView tv_chongxinjiazai;
    private RelativeLayout rl_show;
    private RelativeLayout rl_dingdan;
    private TextView tv_delete;
    private TextView tv_old_name;
    private TextView tv_point_name;

    /**
     * Order matters here: tid must be read before getInfo builds the request body, and bindViews
     * must run first so the callbacks have views to fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_detil);
        tid = getIntent().getStringExtra("tid");
        bindViews();
        getInfo();
    }

    /**
     * Stops the shared queue's dispatchers when the screen goes away; the null check covers the
     * case where no request was ever created.
     */
    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }


    /**
     * Dispatches clicks from the back arrow, the retry button, and the two action buttons whose
     * meaning depends on status as set by setDataList.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.tv_chongxinjiazai:
                getInfo();
                break;
            case R.id.tv_quxiao:
                // For tv_quxiao: awaiting confirmation opens the confirm dialog, finished opens
                // the review screen and closes this one, and closed asks to delete. These match
                // the labels setDataList puts on the button.
                if (status.equalsIgnoreCase("wait_buyer_pay")) {

                } else if (status.equalsIgnoreCase("wait_buyer_confirm_goods")) {
                    showConfirm();
                } else if (status.equalsIgnoreCase("trade_finish")) {
                    // finish() runs after startActivity, so going back from the review screen
                    // skips this detail page.
                    Intent intent = new Intent(this, WaitJudgeActivity.class);
                    startActivity(intent);
                    finish();
                } else if (status.equalsIgnoreCase("trade_close")) {
                    showDeleteDialog();
                }
                break;
            case R.id.tv_delete:
                showDeleteDialog();
                break;
            case R.id.tv_quzhifu:
                if (status.equalsIgnoreCase("wait_buyer_pay")) {

                } else if (status.equalsIgnoreCase("wait_buyer_confirm_goods")) {

                } else if (status.equalsIgnoreCase("trade_finish")) {

                } else if (status.equalsIgnoreCase("trade_close")) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a centred cancel-order popup whose three buttons (sure, no, close) each only dismiss
     * it; the radio group listener reacts to no option ids.
     */
    private void showpop() {
        View view = View.inflate(this, R.layout.pop_cancel_order, null);
        MyRadioGroup my_radio_group = (MyRadioGroup) view.findViewById(R.id.my_radio_group);
        my_radio_group.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                switch (checkedId) {

                    default:
                        break;
                }
            }
        });
        view.findViewById(R.id.tv_sure_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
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
        // Setting the popup focusable and outside-touchable, with a transparent ColorDrawable
        // background, lets a tap outside or the back key dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // The activity window is set to half alpha while the popup shows; the dismiss listener
        // below sets it back to 1, so every way of closing restores it.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            // 在dismiss中恢复透明度
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /****
     *
     * 获取订单详情
     *
     */
    private String setRequest() {

        // Serialises guid and token from sp, using an empty string when a key is absent, together
        // with tid into JSON with Gson. Confirm reuses this same body for its own endpoint.
        OrderDetailReq orderDetailReq = new OrderDetailReq();
        orderDetailReq.guid = sp.getString("guid", "");
        orderDetailReq.token = sp.getString("token", "");
        orderDetailReq.tid = tid;
        Gson gson = new Gson();
        return gson.toJson(orderDetailReq);
    }

    /****
     * 设置数据
     */
    private void setDataList() {
        // All the address reads assume respBody and appTradeAddressDto are present; any exception
        // thrown here is caught by getInfo's try block, which then shows the retry view.
        mShuohuo_name.setText(orderDetailRes.respBody.appTradeAddressDto.contactor);

        tv_bianhao.setText(tid);

        // Status is stored before the branches so the later wait_distribute check and widgetClick
        // can use it.
        status = orderDetailRes.respBody.status;


        // Each known status sets the status label and the action buttons: awaiting payment hides
        // tv_quxiao; awaiting confirmation and finished show it red with their own label, and
        // finished also shows the delete button; closed shows delete and buy-again labels and
        // hides the point views. Any other status, including wait_distribute, leaves these views
        // as the layout inflates them.
        if (status.equalsIgnoreCase("wait_buyer_pay")) {
            tv_sattus.setText("待付款");
            tv_quxiao.setVisibility(View.GONE);
            tv_quzhifu.setText("去支付");

        } else if (status.equalsIgnoreCase("wait_buyer_confirm_goods")) {
            tv_sattus.setText("待确认完成");
            rl_dingdan.setVisibility(View.VISIBLE);
            tv_quxiao.setVisibility(View.VISIBLE);
            tv_quxiao.setText("确认完成");
            tv_quxiao.setBackgroundResource(R.drawable.canshu_one_red);
            tv_quxiao.setTextColor(getResources().getColor(R.color.title_color));

        } else if (status.equalsIgnoreCase("trade_finish")) {
            tv_sattus.setText("已完成");
            rl_dingdan.setVisibility(View.VISIBLE);
            tv_quxiao.setVisibility(View.VISIBLE);
            tv_quxiao.setText("评价晒单");
            tv_quxiao.setBackgroundResource(R.drawable.canshu_one_red);
            tv_quxiao.setTextColor(getResources().getColor(R.color.title_color));
            tv_delete.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("trade_close")) {
            tv_sattus.setText("已取消");
            rl_dingdan.setVisibility(View.VISIBLE);
            tv_quxiao.setVisibility(View.VISIBLE);

            tv_quxiao.setText("删除订单");

            tv_quzhifu.setText("再次购买");
            hidePoint();
        }

        tv_phone.setText(orderDetailRes.respBody.appTradeAddressDto.mobile);
        mShouhuodizhi.setText(orderDetailRes.respBody.appTradeAddressDto.receiverAddressStr);

        // An invoice is shown only when isInvoice is "1" and the invoice info has a non-empty
        // title. Type "p" shows the personal label, and any other type shows the title. With "1"
        // but no title, tv_invoice is left as it was.
        if (orderDetailRes.respBody.isInvoice.equalsIgnoreCase("1")) {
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


        // For wait_distribute the fare row is relabelled as the total and shows the order amount,
        // and the separate total row and fare views are hidden. Every other status shows the
        // shipping amount in both fare views.
        if (status.equalsIgnoreCase("wait_distribute")) {
            tv_fare_name.setText("合计:");
            tv_shop_fare.setText("¥" + Arith.div_two(orderDetailRes.respBody.amount, "100", 2));
            rl_total.setVisibility(View.GONE);
            tv_fare.setVisibility(View.GONE);
            findViewById(R.id.tv_3).setVisibility(View.GONE);
            findViewById(R.id.tv_fare_all_name).setVisibility(View.GONE);
        } else {
            // tv_fare gets the bare value and tv_shop_fare gets the same value prefixed with the
            // yuan sign.
            tv_fare.setText(Arith.div_two(orderDetailRes.respBody.shippingAmount, "100", 2));
            tv_shop_fare.setText("¥" + Arith.div_two(orderDetailRes.respBody.shippingAmount, "100", 2));

        }

        // Each money field goes through Arith.div_two with "100" and a scale argument of 2 before
        // display; tv_tol gets the currency prefix and tv_shop_total does not.
        tv_tol.setText("¥" + Arith.div_two(orderDetailRes.respBody.amount, "100", 2));
        tv_shop_total.setText(Arith.div_two(orderDetailRes.respBody.goodsAllAmount, "100", 2));
        tv_reduce.setText(Arith.div_two(orderDetailRes.respBody.discount, "100", 2));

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
        // Both point counts are appended to the unit suffix as they come from the response;
        // hidePoint may already have hidden these views for closed orders or dealer users.
        tv_old.setText(orderDetailRes.respBody.presentPensionPoints + "分");
        tv_point.setText(orderDetailRes.respBody.presentAwardPoints + "分");
        tv_order_sum.setText(Arith.div_two(orderDetailRes.respBody.amount, "100", 2));
        // Only a deliveryType equal to customerPickup, ignoring case, shows the self-pickup label;
        // null, empty or any other value shows merchant delivery.
        if (!TextUtils.isEmpty(orderDetailRes.respBody.deliveryType) && orderDetailRes.respBody.deliveryType.equalsIgnoreCase("customerPickup")) {
            tv_method.setText("消费者自提");
        } else {
            tv_method.setText("商家配送");
        }
        ll_tid.setVisibility(View.VISIBLE);

        // A new adapter is created on each call, so a reload through the retry button replaces the
        // goods list instead of appending to it.
        OrderDetailAdapter orderDetailAdapter = new OrderDetailAdapter(OderDetilActivity.this, orderDetailRes.respBody.orderEvaluateGoodsList);
        lv_shop.setAdapter(orderDetailAdapter);

    }

    /**
     * Changes the alpha of this activity's whole window, not just a background layer: 0.5 makes it
     * half transparent behind the popup, and 1 restores it. FLAG_DIM_BEHIND is added each call and
     * never cleared.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /****
     * 网络请求
     */

    private void getInfo() {
        // The body is built once and captured by the anonymous request below, so getBody and
        // getParams both send the same guid, token and tid.
        final String json = setRequest();
        LogUtil.e("TAG", "请求订单详情的json===>>>>");
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        // The progress dialog is local and captured by both callbacks, and each dismisses it, so
        // it closes on success, failure and parse errors alike.
        final ProgressDialog dialog = DialogUtil.creatProgress(OderDetilActivity.this, "获取中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop-api.example:8071/order/orderDetail.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("TAG", "提交订单详情返回的json===>>>>" + response);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                try {
                    Gson gson = new Gson();
                    orderDetailRes = gson.fromJson(response, OrderDetailRes.class);
                    // Only an "OK" response code, ignoring case, fills the views; any other code
                    // shows the server's respShow text. Either way the content area is shown,
                    // because a parsed response counts as a completed load.
                    if ("OK".equalsIgnoreCase(orderDetailRes.respHead.respCode)) {

                        setDataList();
                    } else {
                        Toast.makeText(OderDetilActivity.this, orderDetailRes.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                    ll_no_net.setVisibility(View.GONE);
                    rl_show.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(OderDetilActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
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
                // Network errors show no message, only the retry view.
                ll_no_net.setVisibility(View.VISIBLE);
                rl_show.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("Charset", "UTF-8");
                header.put("Content-Type", "application/json");
                return header;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // With a non-null body the request sends the raw JSON bytes, matching the
                // Content-Type header; only with a null body would the superclass build the body
                // from getParams.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // 10000 ms initial timeout, one retry and a backoff multiplier of 1.0. Volley adds timeout
        // times multiplier after a failure, so the retry waits 10000 + 10000 × 1.0 = 20000 ms
        // before the error listener runs.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Looks up every view used later and wires the click listeners. The dealer check at the end
     * hides the points container and the point views before any data arrives.
     */
    private void bindViews() {
        tv_old_name = (TextView) findViewById(R.id.tv_old_name);
        tv_point_name = (TextView) findViewById(R.id.tv_point_name);
        rl_dingdan = (RelativeLayout) findViewById(R.id.rl_dingdan);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        tv_pay_method = (TextView) findViewById(R.id.tv_pay_method);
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

        tv_quxiao.setOnClickListener(this);
        tv_quzhifu.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        // A long press copies the displayed order number to the clipboard; the toast duration 1
        // equals Toast.LENGTH_LONG.
        tv_bianhao.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(tv_bianhao.getText());
                Toast.makeText(OderDetilActivity.this, "复制成功", 1).show();
                // Returning false leaves the long click unconsumed.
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


        // userType is read from sp with an empty default, so only a stored value exactly equal to
        // "dealer" hides these views.
        if ("dealer".equals(sp.getString("userType", ""))) {
            mLevel_senve.setVisibility(View.GONE);
            hidePoint();
        }

        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        // Lets the scroll view take focus before its children, so a child view does not take focus
        // ahead of it when the screen is shown.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
    }

    /**
     * 隐藏老人金和积分
     */
    private void hidePoint() {
        tv_old.setVisibility(View.GONE);
        tv_old_name.setVisibility(View.GONE);
        tv_point.setVisibility(View.GONE);
        tv_point_name.setVisibility(View.GONE);
    }

    /**
     * The negative button has an empty listener because AlertDialog dismisses itself on any
     * button; only the positive button builds the delete body and sends it.
     */
    private void showDeleteDialog() {
        AlertDialog alert = new AlertDialog.Builder(OderDetilActivity.this).create();
        alert.setTitle("操作提示");
        alert.setMessage("您确定要删除此订单吗？");
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                String json = SetDeleteReq();
                DeleteOrder(json);
            }
        });

        alert.show();

    }

    /****
     * 删除订单请求参数
     */

    private String SetDeleteReq() {

        // The delete body carries tid inside a list, so one order is sent as a one-element array.
        // It is serialised with fastjson and reads guid and token from MyApplication.sp instead of
        // the inherited sp.
        OrderDeletelReq orderDeletelReq = new OrderDeletelReq();
        List<String> tids = new ArrayList<String>();
        tids.add(tid);
        orderDeletelReq.guid = MyApplication.sp.getString("guid", "");
        orderDeletelReq.token = MyApplication.sp.getString("token", "");
        orderDeletelReq.tid = tids;
        return JSONObject.toJSONString(orderDeletelReq);

    }

    /**
     * Posts the delete body using the same queue, header, body and retry rules as getInfo. It
     * differs in that every outcome is reported by a toast and the views are never changed.
     */
    private void DeleteOrder(final String json) {
        LogUtil.e("TAG", "请求删除订单的json===>>>>");
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(OderDetilActivity.this, "删除中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop-api.example:8071/order/deleteOrderGoods.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("TAG", "删除订单返回的json===>>>>" + response);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                try {
                    // Only respHead of the parsed result is read, to check the code and show the
                    // server message.
                    GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                    if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {
                        Toast.makeText(OderDetilActivity.this, "订单删除成功", Toast.LENGTH_SHORT).show();
                        // finish() after a successful delete returns to the previous screen;
                        // nothing here tells that screen to refresh.
                        finish();
                    } else {
                        Toast.makeText(OderDetilActivity.this, getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(OderDetilActivity.this, "数据异常", Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Unlike getInfo, a network failure here only shows a toast asking the user to
                // check the connection.
                Toast.makeText(OderDetilActivity.this, "请查看网络连接", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("Charset", "UTF-8");
                header.put("Content-Type", "application/json");
                return header;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Builds the confirm-completion dialog from pop_confirm_order with the ActionSheetDialogStyle
     * theme; the close and cancel buttons only dismiss it.
     */
    private void showConfirm() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = View.inflate(this, R.layout.pop_confirm_order, null);
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_1.setText("     尊敬的用户您好,如果您已经接受被订单服务,请确认完成。");
        tv_2.setText("     ·未接受服务请勿确认完成,可能导致人财两空。");
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setText("确认完成");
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
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before Confirm runs, so the progress dialog that Confirm
                // shows is the only one on screen during the request.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                Confirm();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /****
     * 网络请求
     */

    private void Confirm() {
        // Sends the same guid/token/tid body as the detail request, but to the confirm endpoint.
        final String json = setRequest();
        LogUtil.e("TAG", "请求确认收货的json===>>>>");
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(OderDetilActivity.this, "确认中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop-api.example:8071/order/confirmOrderGoods.json", new Response.Listener<String>() {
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
                        // Constant.service_page is a static value, set to 2 before finish() so it
                        // is already updated when this screen closes.
                        Constant.service_page = 2;
                        Toast.makeText(OderDetilActivity.this, "确认完成", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(OderDetilActivity.this, getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(OderDetilActivity.this, "数据异常", Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A confirm network error only closes the progress dialog and shows no message, so
                // the order stays on screen unchanged.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("Charset", "UTF-8");
                header.put("Content-Type", "application/json");
                return header;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * List adapter that always reports two rows and returns null for every item; getView inflates
     * the row layout and caches its three views but sets no data on them.
     */
    class OrderWuliuAdapter extends BaseAdapter {

        private Context ctx;

        public OrderWuliuAdapter(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // Rows are reused through convertView: a new row gets a holder stored with setTag, and
            // a recycled row gets it back with getTag.
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.adapter_daichuli_shouhou, null);
                viewHoder = new ViewHoder();
                viewHoder.tv_genzong_content = (TextView) convertView.findViewById(R.id.tv_genzong_content);
                viewHoder.tv_genzong_time = (TextView) convertView.findViewById(R.id.tv_genzong_time);
                viewHoder.iv_genzongdian = (ImageView) convertView.findViewById(R.id.iv_genzongdian);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }

            return convertView;
        }

        /**
         * Holds the content text, time text and marker image of one row, stored as the row's tag.
         */
        public class ViewHoder {
            private TextView tv_genzong_content;
            private TextView tv_genzong_time;
            private ImageView iv_genzongdian;
        }

    }

}
