/*
 * Lets the user edit an existing delivery address that arrives in the intent as a serialized
 * address record, pre-fills the form from it, and posts the edited record to the server.
 * Constant.ADDRESS (region names) and Constant.ADDRESS_KEY (region codes) are shared static state,
 * each written as "province-city-district". onCreate seeds them from the record, onRestart shows
 * Constant.ADDRESS when the screen comes back into view, setRequest splits both to fill the
 * request, and onDestroy clears them. Saving runs checkData, then setRequest, then uploadData,
 * which sends the JSON with Volley and closes the screen when the response head code is "OK".
 */
package com.example.perfect_app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.example.perfect_app.bean.AddressListRes;
import com.example.perfect_app.my.ProvinceActivity;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ModifyAdressActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_agree;
    private RelativeLayout ll_adress;
    private TextView et_now_adress;
    private EditText et_people, et_xiangxi_adress, et_phone;
    private String people, xiangxi_adress, now_adress, phone;
    private TextView tv_baocun;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Record being edited; its addressId becomes the request's id, and its region fields seed the
     * shared Constant strings.
     */
    private AddressListRes.RespBody.MemberAddressList addressRes;
    private String tmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_adress);
        // The caller must supply an "address" extra, because the following lines dereference the
        // record at once.
        addressRes = (AddressListRes.RespBody.MemberAddressList) getIntent().getSerializableExtra("address");
        // Names and codes are joined in the same order, so index i of either split array in
        // setRequest refers to the same level. For example, names A, B, C give "A-B-C".
        Constant.ADDRESS = addressRes.provinceAbbName + "-" + addressRes.cityAbbName + "-" + addressRes.districtAbbName;
        Constant.ADDRESS_KEY = addressRes.province + "-" + addressRes.city + "-" + addressRes.district;
        init();
        setData();
    }

    /**
     * Shows the region with spaces for display, while the shared strings use dashes. Only an
     * isDefault of "1" (in any case) selects the default toggle; null or any other value leaves it
     * unselected.
     */
    private void setData() {
        et_people.setText(addressRes.contextName);
        et_phone.setText(addressRes.mobile);
        String res = addressRes.provinceAbbName + " " + addressRes.cityAbbName + " " + addressRes.districtAbbName;
        et_now_adress.setText(res);
        et_xiangxi_adress.setText(addressRes.address);
        if (addressRes.isDefault != null && addressRes.isDefault.equalsIgnoreCase("1")) {
            iv_agree.setSelected(true);
        }
    }

    private void init() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView view = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("编辑地址");
        iv_left.setOnClickListener(this);
        ll_adress = (RelativeLayout) findViewById(R.id.ll_adress);
        et_people = (EditText) findViewById(R.id.et_people);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_now_adress = (TextView) findViewById(R.id.et_now_adress);
        et_now_adress.setText(tmp);
        et_xiangxi_adress = (EditText) findViewById(R.id.et_xiangxi_adress);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
        tv_baocun = (TextView) findViewById(R.id.tv_baocun);
        iv_agree.setOnClickListener(this);
        tv_baocun.setOnClickListener(this);
        // Both the region row and its text open the region picker in widgetClick.
        ll_adress.setOnClickListener(this);
        et_now_adress.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        String address = Constant.ADDRESS;
        if (!TextUtils.isEmpty(address))
            et_now_adress.setText(address);
    }

    /**
     * 判断参数是否完善
     */
    private boolean checkData() {
        // Stores the trimmed inputs in fields that setRequest reads, so it must run before
        // setRequest. The checks run in order, and the first one that fails shows its toast and
        // returns false.
        boolean result = false;
        people = et_people.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        now_adress = et_now_adress.getText().toString().trim();
        xiangxi_adress = et_xiangxi_adress.getText().toString().trim();
        // The network is checked first, so while offline no field message appears.
        if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, "网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
        } else if (CommonUtils.isNull(people)) {
            Toast.makeText(this, "请填写收货人名字", Toast.LENGTH_SHORT).show();
        } else if (people.length() < 2) {
            showToast("收货人姓名应不少于2个字符");
        } else if (CommonUtils.isNull(phone) || !CommonUtils.isPhone(phone)) {
            Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
        } else if (CommonUtils.isNull(now_adress)) {
            Toast.makeText(this, "请填写所在地区", Toast.LENGTH_SHORT).show();
        } else if (CommonUtils.isNull(xiangxi_adress)) {
            Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
        } else if (xiangxi_adress.length() < 5) {
            Toast.makeText(this, "详细地址应不少于5个字符", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared strings keeps another screen that reads them from seeing this
        // address.
        super.onDestroy();
        //退出页面后，清空设置的地址
        Constant.ADDRESS = "";
        Constant.ADDRESS_KEY = "";
    }

    /**
     * 配置提交地址的参数
     *
     * @return --- 返回参数的json字符串
     */
    private String setRequest() {
        AddAddressReq addAddressReq = new AddAddressReq();
        // The token and guid are read by key, and each defaults to an empty string when it is
        // absent.
        addAddressReq.setToken(sp.getString("token", ""));
        addAddressReq.setGuid(sp.getString("guid", ""));
        // Address is a non-static inner class, so it needs an outer instance; here that instance
        // is a fresh AddAddressReq, not addAddressReq.
        AddAddressReq.Address address = new AddAddressReq().new Address();
        address.setId("" + addressRes.addressId);
        address.setContextName(people);
        address.setMobile(phone);
        address.setAddress(xiangxi_adress);
        // Both strings need at least two dash-separated parts. Whether the district is set depends
        // only on the names: "A-B" has length 2, so the district fields stay unset.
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
        // These fields are always sent as empty strings.
        address.setCountry("");//国家
        address.setZipcode("");//邮政编码
        address.setTel("");//固定电话
        address.setArea("");//区域
        address.setAreaAbbname("");//区域简称
        // The default flag is "1" when the toggle is selected and an empty string otherwise.
        if (iv_agree.isSelected()) {
            address.setIsDefault("1");
        } else {
            address.setIsDefault("");
        }
        addAddressReq.setAddress(address);
        Gson gson = new Gson();
        // Gson serializes the whole request, including the nested address, into the JSON that
        // uploadData sends.
        String param = gson.toJson(addAddressReq);
        return param;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.et_now_adress:
            case R.id.ll_adress:
                Intent intent = new Intent(this, ProvinceActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_agree:
                iv_agree.setSelected(!iv_agree.isSelected());
                break;
            // Nothing is sent unless every check in checkData passes.
            case R.id.tv_baocun:
                boolean isOk = checkData();
                if (isOk) {
                    String json = setRequest();//组装请求提交的json
                    // Only a fixed label is logged, not the JSON.
                    LogUtil.e("TAG", "请求提交地址的json===>>>>");
                    uploadData(json);
                }
                break;
            default:
                break;
        }
    }

    private void uploadData(final String json) {
        // The queue is created on the first save and reused for later saves.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(this, "修改中...", "请稍后...");
        // The dialog is shown before the request starts and is dismissed in both the success and
        // the error callback.
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/userinfo/edit_trade_address.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("TAG", "提交保存返回的json===>>>>" + response);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    // fastjson parses the reply, and only respHead is read. A malformed reply or a
                    // missing respHead throws, and the catch shows a data error toast instead.
                    GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                    if ("OK".equals(getSmsNumberResult.respHead.respCode)) {
                        showToast("修改成功");
                        // The screen closes only on success; otherwise it stays open and shows the
                        // server's respShow text.
                        finish();
                    } else {
                        showToast(getSmsNumberResult.respHead.respShow);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ModifyAdressActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(ModifyAdressActivity.this, "请查看网络连接", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Because getBody is overridden, these params are only used when json is null, since
            // Volley's default getBody encodes getParams.
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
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
            public byte[] getBody() throws com.android.volley.AuthFailureError {
                // With a non-null json, the raw JSON bytes become the request body, encoded in the
                // platform default charset, which is UTF-8 on Android.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // Sets a 10 s timeout with one retry. With a backoff multiplier of 1, Volley doubles the
        // timeout to 20 s for the retry.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }
}
