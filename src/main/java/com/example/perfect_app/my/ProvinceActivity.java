/*
 * Shows the province level of an address picker. On creation it posts one request for the area
 * list and turns the returned key/value map into a list of KeyValueBean entries. It hands that
 * list to a PinyinAdapter, whose groups fill an ExpandableListView. While the side AssortView is
 * touched, it jumps to the matching group and shows the touched letter in a centred popup. Tapping
 * a province stores its key and value in the inherited sp preferences, passes them to CityActivity
 * and closes this screen. init must run before getAllAreaInfo because the response handler's
 * setData uses the views that init looks up.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import com.example.perfect_app.adapter.PinyinAdapter;
import com.example.perfect_app.adapter.ProvinceAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.AdressReq;
import com.example.perfect_app.bean.KeyValueBean;
import com.example.perfect_app.result.AdressResult;
import com.example.perfect_app.sort.AssortView;
import com.example.perfect_app.util.DensityUtil;
import com.example.perfect_app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 地址选择 省级菜单
 */

public class ProvinceActivity extends BaseActivity implements View.OnClickListener {
    // 地址完整列表
    private KeyValueBean keyValueBean = new KeyValueBean();//地址bean类
    /**
     * Filled only by the success handler in getAllAreaInfo, one bean per regions entry, and then
     * read by setData through the adapter.
     */
    private List<KeyValueBean> list = new ArrayList<>();
    private PinyinAdapter mAdpt_pingyin;
    private ExpandableListView mElv_addressbook;
    private AssortView mV_addressbook_right;
    /**
     * Non-null only while a touch on the side index is in progress. onTouchAssortUP dismisses it
     * and resets it to null, which is how the next touch knows to create a new popup.
     */
    private PopupWindow popupWindow;
    private ProvinceAdapter provinceAdapter;
    private RequestQueue nRequestQueue;
    private StringRequest nStringRequest;
    /**
     * Assigned in getAllAreaInfo before the dialog is built, because the error listener's toast
     * reads it later from inside the anonymous class.
     */
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        // Views are looked up first so that the asynchronous reply can bind the adapter to them in
        // setData.
        init();
        getAllAreaInfo();

    }

    private void init() {
        mElv_addressbook = (ExpandableListView) findViewById(R.id.cgt_elv_addressbook);
        mV_addressbook_right = (AssortView) findViewById(R.id.cgt_v_addressbook_right);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);

        tv_title.setText(getResources().getString(R.string.adress));


        iv_left.setOnClickListener(this);
    }

    /**
     * 获取收货地址地址等级结构
     */
    private void getAllAreaInfo() {
        AdressReq adressReq = new AdressReq();
        adressReq.cityCode = "";   //城市编号
        adressReq.provinceCode = "";//省份编号


        // The serialized bean is the whole payload: getBody below sends these bytes as the raw
        // request body, and getParams also wraps them under a data key.
        final String json = JSONObject.toJSONString(adressReq);
        LogUtil.e("TAG", "返回的json===>>>>" + json);

        ctx = this;

        // The queue is created lazily on first use and then kept in the field, so any later call
        // reuses the same queue.
        if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(this);

        final ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        // Not cancelable, so the user waits until the success or error listener dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        nStringRequest = new StringRequest(Request.Method.POST,
                "http://shop.example:8071/location/getAllAreaInfo.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Dismissed before parsing, so the dialog also closes when parsing throws
                        // and the catch block runs.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "返回的json===>>>>" + response);

                        try {
                            final AdressResult adressResult = JSONObject.parseObject(response, AdressResult.class);
                            // 判断errcode
                            if ("OK".equals(adressResult.respHead.respCode)) {
                                // Only a non-empty regions map fills the list and calls setData;
                                // an OK reply with a null or empty map leaves the list view
                                // without an adapter.
                                if (adressResult.respBody.regions != null && adressResult.respBody.regions.size() > 0) {
                                    // Each map entry becomes one KeyValueBean holding its key and
                                    // value, appended in the map's iteration order; grouping is
                                    // left to PinyinAdapter.
                                    Iterator it = adressResult.respBody.regions.keySet().iterator();
                                    String tempKey;
                                    String tempValue;
                                    while (it.hasNext()) {
                                        tempKey = it.next().toString();
                                        tempValue = adressResult.respBody.regions.get(tempKey);
                                        KeyValueBean bean = new KeyValueBean();
                                        bean.setKey(tempKey);
                                        bean.setValue(tempValue);
                                        list.add(bean);
                                    }
                                    setData();
                                }
                            } else {
                                // A reply that is not OK shows the server's own respShow text
                                // instead of filling the list.
                                showToast(adressResult.respHead.respShow);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("登录失败");
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Reached after the retry policy below is exhausted or on any other Volley error.
                Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>" + json);

                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                // Declares the body as JSON to match the raw string returned by getBody.
                headers.put("Content-Type", "application/json");

                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // 10000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 10
        // s: at most two attempts of about 10 s each.
        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        nRequestQueue.add(nStringRequest);
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Binds a fresh PinyinAdapter over list and expands every group, so all provinces are visible
     * without tapping group headers.
     */
    private void setData() {
        mAdpt_pingyin = new PinyinAdapter(this, list);
        mElv_addressbook.setAdapter(mAdpt_pingyin);
        int length = mAdpt_pingyin.getGroupCount();
        for (int i = 0; i < length; i++) {
            mElv_addressbook.expandGroup(i);
        }
        mV_addressbook_right.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // Inflated once when the listener is created and reused by every popup it shows.
            View layoutView = LayoutInflater.from(ProvinceActivity.this).inflate(R.layout.cgt_layout_addressbook_middle_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.cgt_tv_addressbook_content);

            public void onTouchAssortListener(String str) {
                // Looks up the touched letter among the adapter's group keys. A result of -1 means
                // no group exists for that letter, so the list does not scroll.
                int index = mAdpt_pingyin.getAssort().getHashList().indexOfKey(str);
                if (index != -1) {
                    mElv_addressbook.setSelectedGroup(index);
                }
                // The first touch of a gesture creates and shows an 80 dp square popup in the
                // window centre; later moves only change its text.
                if (popupWindow != null) {
                    text.setText(str);
                } else {
                    popupWindow = new PopupWindow(layoutView, DensityUtil.dip2px(ProvinceActivity.this, 80), DensityUtil.dip2px(ProvinceActivity.this, 80), false);
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(str);
            }

            // Lifting the finger dismisses the popup and clears the field, so the next touch
            // builds a new one.
            public void onTouchAssortUP() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        //点击省份，转入地级市菜单
        mElv_addressbook.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {


            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                KeyValueBean myBean = (KeyValueBean) mAdpt_pingyin.getChild(groupPosition, childPosition);
                final String tmp_pro_key = myBean.key;
                final String tmp_pro_value = myBean.value;

                // 存入sp
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("tmp_pro_key", tmp_pro_key);
                editor.putString("tmp_pro_value", tmp_pro_value);
                editor.commit();

                Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);

                intent.putExtra("tmp_pro_key", tmp_pro_key);
                intent.putExtra("tmp_pro_value", tmp_pro_value);
                startActivity(intent);
                // Finishing here means pressing back in CityActivity does not return to this
                // province list.
                finish();

                return false;
            }
        });
    }
}
