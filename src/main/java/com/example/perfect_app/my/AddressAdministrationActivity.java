/*
 * Lists the user's delivery addresses and lets them set a default, delete one or add a new one,
 * keeping the on-screen list in step with the server. The list comes either from a JSON string
 * passed in the "res" extra or from a Volley POST, and a pull-down or a restart of the activity
 * fetches it again. setDefault and Delete post the same token, guid and address-id body built from
 * a list position. On an "OK" reply they change the local list and notify the adapter instead of
 * reloading. All three requests share one lazily created queue and show a progress dialog. They
 * also share a 10 s timeout with one retry and the same respCode/respShow reply shape.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.example.perfect_app.adapter.AdressAdminAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.AddAddressReq;
import com.example.perfect_app.bean.AddressListRes;
import com.example.perfect_app.bean.MyInfoReq;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址管理
 */
public class AddressAdministrationActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_add_adress;
    /**
     * Pull-to-refresh list. getData calls onRefreshComplete on both the success and error paths so
     * the spinner always stops.
     */
    private PullToRefreshListView lv;
    /**
     * Replaced by a new adapter whenever a fetch succeeds. setDefault and Delete only notify the
     * current adapter, so it must wrap the same list object as addresslist.
     */
    private AdressAdminAdapter adressAdminAdapter;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Positions in this list are the positions passed to setDefault and Delete. It stays null
     * until data arrives, and widgetClick allows for that.
     */
    private List<AddressListRes.RespBody.MemberAddressList> addresslist;
    /**
     * The "config" preferences file, which supplies the token and guid for every request.
     */
    private SharedPreferences sp;
    /**
     * Starts as the "res" extra and is then overwritten with the raw body of every reply, whether
     * it is a list, default or delete reply.
     */
    private String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress_admin);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        res = getIntent().getStringExtra("res");
        init();
        setData();
    }

    private void setData() {
        // A non-empty extra is parsed and shown without a network call; a null or empty extra
        // falls back to a fetch.
        if (!TextUtils.isEmpty(res)) {
            AddressListRes addressListRes = JSONObject.parseObject(res, AddressListRes.class);
            addresslist = addressListRes.respBody.memberAddressList;
            adressAdminAdapter = new AdressAdminAdapter(this, addresslist);
            lv.setAdapter(adressAdminAdapter);
        } else {
            getData();
        }

    }

    @Override
    protected void onRestart() {
        // Runs whenever the activity comes back from the stopped state, for example after another
        // activity covered it, so the list is fetched again and shows any server-side changes.
        super.onRestart();
        getData();
    }

    /**
     * 刷新默认地址
     */
    private void refreshDefault(int postion) {
        // Exactly one entry ends up with isDefault "1". With three addresses and postion 1, the
        // flags become "", "1", "". An empty string, not "0", marks a non-default entry.
        for (int i = 0; i < addresslist.size(); i++) {
            if (postion == i) {
                addresslist.get(i).isDefault = "1";
            } else {
                addresslist.get(i).isDefault = "";
            }
        }
        adressAdminAdapter.notifyDataSetChanged();
    }

    /**
     * 设置默认
     */
    public void setDefault(final int postion) {
        // The body holds only the token, guid and chosen address id, so the same builder serves
        // both setting the default and deleting.
        final String json = setDeleteRequest(postion);
        // The queue is created on first use and shared by every request this screen sends.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        // The dialog is dismissed on both the reply and error paths; the isShowing check avoids a
        // second dismiss.
        final ProgressDialog dialog = DialogUtil.creatProgress(this, "设置中...", "请稍后...");
        dialog.show();
        // Volley delivers this listener on the main thread, so it can touch views and the list
        // directly.
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/userinfo/set_default_address.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                LogUtil.e("TAG", "设置成功的json===>>>>" + json);
                res = json;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    // The reply is parsed with a generic respHead model. A malformed body or a
                    // missing respHead throws inside the try and shows the data-error toast.
                    GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(json, GetSmsNumberResult.class);
                    // The respCode match ignores case here, so "ok" also counts as success.
                    if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {
                        Toast.makeText(AddressAdministrationActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        // Local flags change only after the server confirms; any failure leaves
                        // the list as it was.
                        refreshDefault(postion);
                    } else {
                        Toast.makeText(AddressAdministrationActivity.this, getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AddressAdministrationActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(AddressAdministrationActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley's default getBody encodes this map as a form body. Because getBody is
            // overridden below and Gson always returns a string here, this map is not what gets
            // sent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type",
                        "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Sends the raw JSON string as the body, encoded with the platform default
                // charset; super.getBody is only used when json is null.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // 10000 ms first timeout, one retry and the default backoff multiplier of 1. The retry
        // therefore waits 10000 + 10000 × 1 = 20000 ms, so a silent server takes about 30 s to
        // reach the error listener.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Reads addresslist.get(postion) at once, so postion must be a valid index when this is
     * called. The id becomes a string by concatenation, and a throwaway outer AddAddressReq exists
     * only to create the inner Address.
     */
    private String setDeleteRequest(int postion) {
        AddAddressReq req = new AddAddressReq();
        req.setToken(sp.getString("token", ""));
        req.setGuid(sp.getString("guid", ""));
        AddAddressReq.Address ress = new AddAddressReq().new Address();
        ress.setId("" + addresslist.get(postion).addressId);
        req.setAddress(ress);
        Gson gson = new Gson();
        String json = gson.toJson(req);
        return json;
    }

    /**
     * 删除地址
     */
    public void Delete(final int postion) {
        // The position captured here is used again when the reply arrives.
        final String json = setDeleteRequest(postion);
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(this, "删除中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/userinfo/delete_trade_address.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                LogUtil.e("TAG", "删除成功的json===>>>>" + json);
                res = json;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(json, GetSmsNumberResult.class);
                    if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {
                        Toast.makeText(AddressAdministrationActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        // Removes by int index, not by object, using the position from when the
                        // request was sent. For example, deleting position 2 of five leaves four
                        // entries, and the former 3 and 4 move to 2 and 3.
                        addresslist.remove(postion);
                        adressAdminAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(AddressAdministrationActivity.this, getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AddressAdministrationActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(AddressAdministrationActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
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
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type",
                        "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * The list request carries only the stored guid and token.
     */
    private String setRequest() {
        MyInfoReq myInfoReq = new MyInfoReq();
        myInfoReq.guid = sp.getString("guid", "");
        myInfoReq.token = sp.getString("token", "");
        String json = JSONObject.toJSONString(myInfoReq);
        return json;
    }

    private void getData() {
        final String json = setRequest();
        // the request body carries the token, so it is not logged
        LogUtil.e("TAG", "请求获取收货地址集合");
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(this, "获取中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/cart/getReceiveGoodsAddress.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                LogUtil.e("TAG", "收货地址集合的json===>>>>" + json);
                lv.onRefreshComplete();
                res = json;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    AddressListRes addressListRes = JSONObject.parseObject(json, AddressListRes.class);
                    if ("OK".equalsIgnoreCase(addressListRes.respHead.respCode)) {
                        // addresslist is replaced even when memberAddressList is null. In that
                        // case the old adapter stays on screen while addresslist becomes null.
                        addresslist = addressListRes.respBody.memberAddressList;
                        if (addresslist != null) {
                            adressAdminAdapter = new AdressAdminAdapter(AddressAdministrationActivity.this, addresslist);
                            lv.setAdapter(adressAdminAdapter);
                        }
                    } else {
                        Toast.makeText(AddressAdministrationActivity.this, addressListRes.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AddressAdministrationActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                lv.onRefreshComplete();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(AddressAdministrationActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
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
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type",
                        "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(mStringRequest);
    }

    private void init() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView view = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("地址管理");
        iv_left.setOnClickListener(this);
        tv_add_adress = (TextView) findViewById(R.id.tv_add_adress);
        lv = (PullToRefreshListView) findViewById(R.id.lv_adress_admin);
        tv_add_adress.setOnClickListener(this);
        // Only pull-down is enabled, so onPullUpToRefresh is left empty.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Shows the current date and time as the last-updated label, then fetches.
                String label = DateUtils.formatDateTime(AddressAdministrationActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

            }
        });

    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_add_adress:
                // Limit of 20: with 20 or more entries the add screen is not opened. A null list,
                // before any data has loaded, skips this check.
                if (addresslist != null && addresslist.size() >= 20) {
                    showToast("收货地址不能超过20个");
                    break;
                }
                Intent intent = new Intent(this, NewEditAdressActivity.class);
                // "nothave" is added only when a loaded list is empty; a null list sends no flag.
                if (addresslist != null && addresslist.size() == 0) {
                    intent.putExtra("nothave", true);
                }
                startActivity(intent);
                break;
        }
    }
}
