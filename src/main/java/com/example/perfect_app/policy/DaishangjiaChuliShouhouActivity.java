/*
 * Progress page for a return or exchange. onCreate binds the views and requests the schedule for
 * the refund id from the launching intent. On an OK reply show() fills the current status, the
 * seller's return address or refusal reason when present, and a list of timestamped steps; other
 * replies and network errors become toasts. The Volley queue is created on first use and stopped
 * in onDestroy.
 */
package com.example.perfect_app.policy;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.TradeScheduleResult;
import com.example.perfect_app.widget.NoScrollListview;
import com.example.perfect_app.util.JsonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 退换货进度: 当前状态、商家的退货地址或拒绝原因, 以及每一步的处理记录
 */
public class DaishangjiaChuliShouhouActivity extends BaseActivity {
    private TextView tv_status, tv_seller, tv_refuse;
    private NoScrollListview lv_schedule;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_schedule);
        ((TextView) findViewById(R.id.tv_title)).setText("售后进度");
        // The activity itself is the click listener; widgetClick handles the back icon.
        findViewById(R.id.iv_left).setOnClickListener(this);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_seller = (TextView) findViewById(R.id.tv_seller);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        lv_schedule = (NoScrollListview) findViewById(R.id.lv_schedule);
        String refundId = getIntent().getStringExtra("Id");
        // The refund id comes from the "Id" extra, falling back to "jindu" when that is absent.
        getSchedule(refundId != null ? refundId : getIntent().getStringExtra("jindu"));
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping halts the queue's dispatchers so queued requests are not sent after the
        // activity is gone; clearing the field lets a later getSchedule build a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    private void getSchedule(String refundId) {
        JSONObject req = new JSONObject();
        // sp is the preference store inherited from BaseActivity; absent values are sent as empty
        // strings.
        req.put("guid", sp.getString("guid", ""));
        req.put("token", sp.getString("token", ""));
        req.put("refundId", refundId);
        final String json = req.toJSONString();
        JsonRequest request = new JsonRequest("http://www.shop.example:8071/refund/tradeSchedule.json", json, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        TradeScheduleResult result = JSONObject.parseObject(response, TradeScheduleResult.class);
                        if ("OK".equals(result.respHead.respCode)) {
                            show(result.respBody);
                        } else {
                            showToast(result.respHead.respShow);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast("网络连接异常");
                    }
                });
        if (requestQueue == null) {
            // Built from the application context so the queue does not hold a reference to this
            // activity.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    private void show(TradeScheduleResult.RespBody body) {
        // The reply carries a map from status code to label; when the map or the entry is missing
        // the raw code is shown, e.g. code X without an entry gives "当前状态: X".
        String status = body.enumRefundStatus == null ? null : body.enumRefundStatus.get(body.status);
        tv_status.setText("当前状态: " + (status != null ? status : body.status));
        // The address block appears only when an address is present; otherwise the view keeps its
        // layout visibility.
        if (body.sellerMessage != null && body.sellerMessage.receiveAddress != null) {
            tv_seller.setText("退货地址: " + body.sellerMessage.receivePerson + " " + body.sellerMessage.receivePhone
                    + "\n" + body.sellerMessage.receiveAddress);
            tv_seller.setVisibility(View.VISIBLE);
        }
        // Same rule for the refusal reason: shown only when the reply includes one.
        if (body.sellerRefuseMessage != null && body.sellerRefuseMessage.refuseReason != null) {
            tv_refuse.setText("拒绝原因: " + body.sellerRefuseMessage.refuseReason);
            tv_refuse.setVisibility(View.VISIBLE);
        }
        List<String> steps = new ArrayList<String>();
        if (body.scheduleDetailList != null) {
            for (TradeScheduleResult.RespBody.ScheduleDetail detail : body.scheduleDetailList) {
                // A timestamp with two trailing spaces precedes the operation text; a null time
                // leaves just the operation.
                steps.add((detail.gmtCreate == null ? "" : DateFormat.format("yyyy-MM-dd HH:mm", detail.gmtCreate) + "  ")
                        + detail.operate);
            }
        }
        // A new adapter is set each time, replacing any earlier step list.
        lv_schedule.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, steps));
    }
}
