/*
 * Shows a form for adding a shipping address and posts it to the server. The region is not typed:
 * tapping the region field opens ProvinceActivity, and onRestart copies Constant.ADDRESS into the
 * field when this screen returns. Saving runs checkData, which stores the trimmed inputs in
 * fields. setRequest then builds the JSON from those fields plus the "-"-joined names and ids in
 * Constant.ADDRESS and Constant.ADDRESS_KEY. uploadData posts that JSON with Volley and closes the
 * screen when the server answers "OK".
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.AddAddressReq;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑新增收货地址
 */
public class NewEditAdressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The region row; it opens the picker just as tapping the region text does.
     */
    private RelativeLayout ll_adress;
    private EditText et_people, et_phone, et_xiangxi_adress;
    private TextView et_now_adress;
    private StringRequest mStringRequest;
    private RequestQueue mRequestQueue;
    /**
     * Trimmed copies of the inputs written by checkData and read by setRequest, so validation must
     * run before the request is built.
     */
    private String people, phone, now_adress, xiangxi_adress;
    private SharedPreferences sp;
    private TextView tv_baocun;
    private ImageView iv_agree, iv_delete_username, iv_delete_ph;
    /**
     * Read from the "nothave" intent extra, which defaults to false. When true, the default
     * checkbox starts selected and the address is marked default even if the user unticks it.
     */
    private boolean nothave;   //为true时默认勾选并设为默认地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_adress);
        nothave = getIntent().getBooleanExtra("nothave", false);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // Clearing both globals here keeps a region chosen for an earlier form from leaking into
        // this one.
        Constant.ADDRESS = "";// 地址全局变量,用于拼接省市,省id,市id
        Constant.ADDRESS_KEY = "";
        init();
    }

    private void init() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText(getResources().getString(R.string.new_adress));
        iv_left.setOnClickListener(this);
        //所在地区
        ll_adress = (RelativeLayout) findViewById(R.id.ll_adress);
        et_people = (EditText) findViewById(R.id.et_people);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_now_adress = (TextView) findViewById(R.id.et_now_adress);
        et_xiangxi_adress = (EditText) findViewById(R.id.et_xiangxi_adress);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
        iv_delete_username = (ImageView) findViewById(R.id.iv_delete_username);
        iv_delete_ph = (ImageView) findViewById(R.id.iv_delete_ph);
        if (nothave) {
            iv_agree.setSelected(true);
        }
        tv_baocun = (TextView) findViewById(R.id.tv_baocun);
        iv_agree.setOnClickListener(this);
        iv_delete_username.setOnClickListener(this);
        iv_delete_ph.setOnClickListener(this);
        tv_baocun.setOnClickListener(this);
        //所在地区
        ll_adress.setOnClickListener(this);
        et_now_adress.setOnClickListener(this);
        // The clear icon is visible only while the field has focus and holds non-whitespace text.
        // Losing focus always hides it.
        et_people.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    iv_delete_username.setVisibility(et_people.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    // A new watcher is registered each time the field gains focus, and each one
                    // repeats the same visibility test.
                    et_people.addTextChangedListener(new TextWatcher() {


                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            iv_delete_username.setVisibility(et_people.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                } else {
                    iv_delete_username.setVisibility(View.INVISIBLE);
                }
            }
        });
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    iv_delete_ph.setVisibility(et_phone.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    et_phone.addTextChangedListener(new TextWatcher() {


                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            iv_delete_ph.setVisibility(et_phone.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                } else {
                    iv_delete_ph.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * onRestart runs when this screen comes back after being stopped, such as after the region
     * picker closes. An empty global, for example when the user backed out without choosing,
     * leaves the current text unchanged.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // 重要 ----获取地址选取界面传回来的值
        String address = Constant.ADDRESS;// 获取地址全局变量
        if (!TextUtils.isEmpty(address)) {
            et_now_adress.setText(address);
        }
    }

    /*判断用户输入的信息是否合法*/

    private boolean checkData() {
        people = et_people.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        now_adress = et_now_adress.getText().toString().trim();
        xiangxi_adress = et_xiangxi_adress.getText().toString().trim();
        if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(NewEditAdressActivity.this, "网络请求失败，请检查您的网络设置",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        // 收货人姓名
        if (CommonUtils.isNull(people)) {
            Toast.makeText(this, "请填写收货人名字", Toast.LENGTH_SHORT).show();
            return false;
        } else if (people.length() < 2) {
            showToast("收货人姓名应不少于2个字符");
            return false;
        } else if (CommonUtils.isNull(phone) || !CommonUtils.isPhone(phone)) {
            Toast.makeText(NewEditAdressActivity.this, "请填写正确的手机号码",
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (CommonUtils.isNull(now_adress)) {
            Toast.makeText(NewEditAdressActivity.this, "请填写所在地区",
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (CommonUtils.isNull(xiangxi_adress)) {
            Toast.makeText(NewEditAdressActivity.this, "请填写详细地址",
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (xiangxi_adress.length() < 5) {
            Toast.makeText(NewEditAdressActivity.this, "详细地址应不少于5个字符",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /*拼接json */
    private String setRequest() {
        // Token and guid come from the "config" preferences, so the address is sent for the stored
        // login.
        AddAddressReq addAddressReq = new AddAddressReq();
        addAddressReq.setToken(sp.getString("token", ""));
        addAddressReq.setGuid(sp.getString("guid", ""));
        // Address is an inner class, so it needs an enclosing AddAddressReq. A fresh one is used
        // for that, and the address is attached to addAddressReq afterwards.
        AddAddressReq.Address address = new AddAddressReq().new Address();
        address.setContextName(people);
        address.setMobile(phone);
        address.setAddress(xiangxi_adress);
        // Names and ids are split on "-" and matched by position, so both globals need at least a
        // province and a city. For example, names "A-B" with ids "1-2" give province 1/A and city
        // 2/B with no district. "A-B-C" with "1-2-3" also sets district 3/C.
        String[] address_values = Constant.ADDRESS.split("-");
        String[] address_keys = Constant.ADDRESS_KEY.split("-");
        address.setProvince(address_keys[0]);
        address.setCity(address_keys[1]);
        address.setProvinceAbbname(address_values[0]);
        address.setCityAbbname(address_values[1]);
        if (address_values.length == 3) {
            address.setDistrict(address_keys[2]);
            address.setDistrictAbbname(address_values[2]);
        }
        // isDefault is set only to "1"; otherwise it is left unset in the request.
        if (iv_agree.isSelected()||nothave) {
            address.setIsDefault("1");
        }
        addAddressReq.setAddress(address);

        Gson gson = new Gson();
        String addAddressReqString = gson.toJson(addAddressReq);
        return addAddressReqString;
    }

    /*控制控件的点击*/

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_delete_username:
                et_people.setText("");
                break;
            // Both the region text and its row open the same picker; the result returns through
            // Constant.ADDRESS in onRestart.
            case R.id.et_now_adress:
            case R.id.ll_adress:
                Intent intent = new Intent(NewEditAdressActivity.this,
                        ProvinceActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_delete_ph:
                et_phone.setText("");
                break;
            case R.id.iv_agree:
                iv_agree.setSelected(!iv_agree.isSelected());
                break;
            case R.id.tv_baocun:
                // checkData must succeed first, because setRequest reads the fields it fills.
                boolean isTrue = checkData();
                if (isTrue) {
                    String json = setRequest();
                    // 请求体含token，不写入日志
                    LogUtil.e("TAG","请求提交地址");
                    uploadData(json);
                }
                break;
        }
    }

    /**
     * The queue is created once, on the first save, and reused for later saves. The progress
     * dialog is final so both callbacks can close it.
     */
    private void uploadData(final String json) {

        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(this, "保存中...", "请稍后...");
        dialog.show();

        mStringRequest = new StringRequest(Request.Method.POST,
                "http://www.shop.example:8071/userinfo/save_trade_address.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("TAG","提交保存返回的json===>>>>"+s);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        try {
                            // The response is parsed with fastjson, and only its respHead is read.
                            // A parse failure or a missing respHead lands in the catch and shows
                            // "数据异常".
                            GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(s, GetSmsNumberResult.class);
                            if ("OK".equals(getSmsNumberResult.respHead.respCode)) {
                                showToast("保存成功");
                                // Only an "OK" code closes the form; any other code shows the
                                // server's respShow and keeps the input for correction.
                                finish();
                            } else {
                                showToast(getSmsNumberResult.respHead.respShow);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(NewEditAdressActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Network errors and timeouts close the dialog and leave the form open.
                Toast.makeText(NewEditAdressActivity.this, "请查看网络连接", Toast.LENGTH_SHORT).show();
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
                if(json==null){
                    return super.getBody();
                }else{
                    return json.getBytes();
                }
            }
        };

        // Volley waits 10 seconds on the first attempt and retries once. With a multiplier of 1.0,
        // the retry timeout grows to 10000 + 10000 × 1.0 = 20000 ms.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }
}
