/*
 * Lists the shopping-mall orders waiting for buyer payment, lets the user tick them, totals the
 * ticked ones, and pays for the chosen orders together through the Alipay SDK. onCreateView builds
 * the views, then setRequest and getOrders POST a JSON query with Volley and hand the parsed
 * orderList to a WaitFragAdapter. Ticking works on the shared orderList, the static state field
 * and the static WaitFragAdapter.tids list, and calculate rebuilds the count and price totals from
 * orderList. Paying posts the chosen ids to the pay endpoint, runs PayTask on a worker thread, and
 * passes its result map back to mHandler for a toast.
 */
package com.example.perfect_app.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.perfect_app.adapter.WaitFragAdapter;
import com.example.perfect_app.base.BaseFragment;
import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.bean.FinalOrderRes;
import com.example.perfect_app.bean.OrdersReq;
import com.example.perfect_app.bean.PayReq;
import com.example.perfect_app.bean.PayResult;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObligationFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_null;
    private LinearLayout ll_bottom;
    /**
     * Select-all mode kept in a static field, so every instance shares one value: 0 once the view
     * is created, 1 after SetListState ticks all orders, 2 after it clears them.
     */
    public static int state=0;
    private PullToRefreshListView lv_list;
    /**
     * Orders from the last successful load, handed to WaitFragAdapter and read by calculate,
     * Remove, SetListState and the item click handler; it stays null until a load returns an OK
     * code.
     */
    private List<AllOrdersRes.RespBody.OrderList> orderList;
    private WaitFragAdapter waitFragAdapter;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Nothing in this class changes it, so every request asks for page 1.
     */
    private int pageNo=1;
    private RelativeLayout rl_pop;
    private ImageView iv_home;
    private TextView tv_price_always;
    private TextView tv_shuliang;
    private TextView tv_taday;
    /**
     * Both totals are reset and rebuilt from scratch on each calculate call, so they only reflect
     * the ticked rows at that moment.
     */
    private double totalPrice=0.0;
    private int totalCount=0;
    /**
     * Message what-code that marks a PayTask result map sent to mHandler; handleMessage ignores
     * any other code.
     */
    private static final int SDK_PAY_FLAG=1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dingdanguanli, null);
        // sp must be set here, before setData, because setRequest reads the saved guid and token
        // from it.
        sp = getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE);
        // Resets the shared select-all mode each time the view is rebuilt.
        state = 0;
        init(view);
        setData();
        return view;
    }

    private void setData() {
        String json = setRequest();
        getOrders(json);
    }

    private String setRequest() {
        OrdersReq req = new OrdersReq();
        req.guid = sp.getString("guid", "");
        req.token = sp.getString("token", "");
        req.pageNo = pageNo;
        // With page 1 and a page size of 1000, one call fetches all pending orders and the list
        // does no paging.
        req.onePageCount = 1000;
        req.status = "wait_buyer_pay";
        req.mallType = "shopping_mall";
        String json = JSONObject.toJSONString(req);
        return json;
    }

    private void getOrders(final String json) {
        LogUtil.e("TAG", "请求获取待付款订单的json===>>>>" + json);
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getActivity());
        final ProgressDialog dialog = DialogUtil.creatProgress(getActivity(), "获取中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/order/orderList.json", new Response.Listener<String>() {//服务器返回message
            @Override
            public void onResponse(String response) {
                LogUtil.e("TAG", "待付款订单返回的json===>>>>" + response);
                // The bottom bar is shown at once and hidden again further down when the result is
                // empty or cannot be parsed.
                ll_bottom.setVisibility(View.VISIBLE);
                lv_list.onRefreshComplete();
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                try {
                    // A body that is not valid JSON, or one with a null respHead or respBody,
                    // throws here and lands in the catch, which hides the bottom bar.
                    AllOrdersRes allOrdersRes = JSONObject.parseObject(response, AllOrdersRes.class);
                    // A code other than OK leaves the list and views as they were, with no
                    // message.
                    if ("OK".equalsIgnoreCase(allOrdersRes.respHead.respCode)) {
                        orderList = allOrdersRes.respBody.orderList;
                        if (orderList != null && orderList.size() > 0) {
                            // A new adapter is built for each load and replaces any earlier one on
                            // the list.
                            waitFragAdapter = new WaitFragAdapter(orderList, ObligationFragment.this);
                            lv_list.setAdapter(waitFragAdapter);
                            ll_bottom.setVisibility(View.VISIBLE);
                            ll_null.setVisibility(View.GONE);

                        } else {
                            ll_null.setVisibility(View.VISIBLE);
                            ll_bottom.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                    ll_bottom.setVisibility(View.GONE);
                }
            }

        }, new Response.ErrorListener() {//请求失败返回ErrorMessage
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                lv_list.onRefreshComplete();
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                if (getActivity() != null) Toast.makeText(getActivity(), "请查看网络连接", Toast.LENGTH_SHORT).show();
                ll_bottom.setVisibility(View.GONE);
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
                // The query JSON is sent as the raw request body; the JSON content-type header
                // above describes this body.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // Timeout of 10000 ms, one retry, backoff multiplier 1.0, so the second try also waits 10
        // seconds.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }


    private void init(View view) {
        ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        rl_pop = (RelativeLayout) view.findViewById(R.id.rl_pop);
        iv_home = (ImageView) view.findViewById(R.id.iv_home);
        tv_price_always = (TextView) view.findViewById(R.id.tv_price_always);
        tv_shuliang = (TextView) view.findViewById(R.id.tv_shuliang);
        tv_taday = (TextView) view.findViewById(R.id.tv_taday);

        iv_home.setOnClickListener(this);
        tv_taday.setOnClickListener(this);

        rl_pop.setVisibility(View.GONE);
        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DingdanXiangqingActivity.class);
                // Subtracts one because the list's position 0 is a row before the first order;
                // position 1 maps to orderList index 0.
                intent.putExtra("tid", orderList.get(position - 1).tid);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                getActivity().finish();
                break;
            case R.id.iv_home:
                SetListState(iv_home);
                break;
            case R.id.tv_taday:
                // Order ids to pay are read from the static WaitFragAdapter.tids list; when it is
                // null or empty, the user gets a prompt and nothing is sent.
                List<String> STids = WaitFragAdapter.tids;
                if (STids == null || STids.size() == 0) {
                    Toast.makeText(getActivity(), "请先选择合并支付的订单", Toast.LENGTH_SHORT).show();
                } else {
                    String json = SetPayRequest(STids);
                    Submit(json);
                }
                break;

        }

    }

    public void SetListState(ImageView iv_all) {
        // Flips the select-all icon; its new state decides whether every order is ticked or
        // cleared.
        iv_all.setSelected(!iv_all.isSelected());
        if (iv_all.isSelected()) {
            state=1;
            if (orderList != null) {
                for (int i = 0; i < orderList.size(); i++) {
                    orderList.get(i).setIsCheck(true);
                }
            }
        } else {
            state=2;
            if (orderList != null) {
                for (int i = 0; i < orderList.size(); i++) {
                    orderList.get(i).setIsCheck(false);
                }
            }
        }
        // Totals are only recalculated once a load has produced both an adapter and a list.
        if (waitFragAdapter != null && orderList!=null) {
            waitFragAdapter.notifyDataSetChanged();
            calculate();
        }
    }
    private void Submit(final String json) {
        LogUtil.e("TAG", "提交合并支付订单请求的json===>>>>" + json);
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getActivity());
        final ProgressDialog dialog = DialogUtil.creatProgress(getActivity(), "提交中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/pay/alipay.json", new Response.Listener<String>() {//服务器返回message
            @Override
            public void onResponse(String response) {
                LogUtil.e("TAG", "支付订单返回的json===>>>>" + response);
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                try {
                    FinalOrderRes finalOrderRes = JSONObject.parseObject(response, FinalOrderRes.class);
                    if ("OK".equalsIgnoreCase(finalOrderRes.respHead.respCode)) {
                        // The alipayStr order string from the server is passed unchanged to the
                        // SDK in payV2.
                        payV2(finalOrderRes.respBody.alipayStr);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (getActivity() != null) Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {//请求失败返回ErrorMessage
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                if (getActivity() != null) Toast.makeText(getActivity(), "请查看网络连接", Toast.LENGTH_SHORT).show();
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
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }

    private String SetPayRequest(List<String> tids) {
        PayReq payReq = new PayReq();
        payReq.setGuid(sp.getString("guid", ""));
        payReq.setToken(sp.getString("token", ""));
        // The chosen order ids go into the request through setString and are serialized with Gson,
        // unlike the fastjson used for the list query.
        payReq.setString(tids);
        Gson gson = new Gson();
        String json = gson.toJson(payReq);
        return json;
    }

    /**
     * Removes by index once the list is non-empty; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public void Remove(int position) {
        if (orderList != null && orderList.size() > 0) orderList.remove(position);
    }

    /**
     * Number of ticked orders found by the last calculate call.
     */
    private int cos=0;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (getActivity() == null) {
                        break;
                    }
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sums quantity and price over the ticked orders and syncs the select-all icon. For example,
     * with three orders of which two are ticked with goodsNumber 2 and 1, totalCount becomes 3,
     * cos is 2 and not 3, so iv_home is unselected.
     */
    public void calculate() {
        totalCount=0;
        totalPrice=0;
        if(orderList!=null && orderList.size()>0){
            cos = 0;
            for (int i = 0; i < orderList.size(); i++) {
                AllOrdersRes.RespBody.OrderList cart = orderList.get(i);
                if(cart.isCheck()){
                    cos++;
                    totalCount+=Integer.valueOf(cart.goodsNumber);
                    // Each ticked row adds goodsNumber times tatolAmount, worked out by Arith.mul
                    // from the string forms of both values.
                    totalPrice+= Arith.mul(""+cart.goodsNumber,""+cart.tatolAmount);
                }
            }

            // The select-all icon is lit only when every order is ticked; an empty or null list
            // always clears it.
            if (cos == orderList.size()) {
                iv_home.setSelected(true);
            } else {
                iv_home.setSelected(false);
            }
        }else{
            iv_home.setSelected(false);
        }
        // Labels are written even when nothing is ticked, showing 0 and 0.0.
        tv_shuliang.setText(""+totalCount);
        tv_price_always.setText(""+totalPrice);
    }

    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.payV2 blocks until the payment flow ends, so it runs on this worker
                // thread and hands its result to mHandler instead of touching views.
                PayTask alipay = new PayTask(getActivity());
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

}
