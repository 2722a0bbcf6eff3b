/*
 * Lets the user change their account name. The name arrives in the launching intent, is edited in
 * a field with a clear icon, and on save is checked for length and sent to the server as a JSON
 * POST. KeepMemberInfo builds that JSON record mostly from the shared preferences in sp, with the
 * edited name as account and the intent value as oldAccount. A reply with respCode "OK" writes the
 * new name to the ACCOUNT preference and closes the screen. Any other reply, a parse failure or a
 * network error shows a toast and leaves the screen open.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.perfect_app.bean.EditMemberInfo;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ModifyAcountActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;
    private ImageView iv_det;
    private Context ctx;
    private RequestQueue nRequestQueue;
    private StringRequest nStringRequest;
    /**
     * Account name from the launching intent's "acount" extra; KeepMemberInfo sends it as
     * oldAccount.
     */
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_acount);
        init();
        // init has already filled the field from the ACCOUNT preference, so this intent value
        // overwrites it and is what the user actually sees.
        nickname = getIntent().getStringExtra("acount");
        et_name.setText(nickname);
        if (!TextUtils.isEmpty(nickname)) {
            iv_det.setVisibility(View.VISIBLE);
        }
        // Puts the cursor after the last character, e.g. index 5 for a five-letter name, so typing
        // appends to the existing text.
        et_name.setSelection(nickname.length());
    }

    private void init() {
        ImageView tv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        //右侧
        TextView tv_right = (TextView) findViewById(R.id.tv_right);

        tv_title.setText("修改用户名");
        tv_right.setText("保存");


        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setText(sp.getString("ACCOUNT", ""));
        iv_det = (ImageView) findViewById(R.id.iv_det);
        iv_det.setOnClickListener(this);


        //有焦点且有内容时显示清除按钮
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // When the field gains focus, the clear icon follows the trimmed text and a
                    // watcher keeps it updated while typing. Whitespace-only text counts as empty,
                    // so "   " keeps the icon invisible.
                    iv_det.setVisibility(et_name.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    et_name.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            iv_det.setVisibility(et_name.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                } else {
                    // Losing focus hides the clear icon whatever the field holds.
                    iv_det.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // Branches on the clicked view's id: the back icon closes the screen, the right-hand title
        // text validates and saves, and the clear icon empties the field.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // Validation works on the trimmed text. When CommonUtils.isNull flags it, a toast
                // is shown and nothing is sent. A length from 6 to 20 inclusive goes on to save,
                // e.g. "abcdef" (6) passes while "abc" (3) or a 21-character name gets the format
                // toast. Only the length is tested here.
                if (CommonUtils.isNull(et_name.getText().toString().trim())) {
                    showToast("用户名不能为空");
                    return;
                } else if (et_name.getText().toString().trim().length() >= 6 && et_name.getText().toString().trim().length() <= 20) {
                    KeepMemberInfo();
                } else {
                    Toast.makeText(getApplicationContext(), "用户名为6-20个以字母开头,可带数字", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.iv_det:
                // Setting empty text fires the watcher added on focus, if one exists, which then
                // hides the icon.
                et_name.setText("");
                break;
        }
    }


    //保存修改后的用户名
    private void KeepMemberInfo() {
        EditMemberInfo editMemberInfo = new EditMemberInfo();
        // Every field except account and oldAccount is read from stored preferences, so the other
        // saved member details go out with the new name; a missing key is sent as "".
        editMemberInfo.birthday = sp.getString("birthday", "");
        editMemberInfo.oldAccount = nickname;
        editMemberInfo.guid = sp.getString("guid", "");
        editMemberInfo.token = sp.getString("token", "");
        // Maps the stored sex string to a number: "1" gives 1, "2" gives 2, and anything else,
        // including a missing value read as "", gives 3.
        String sex = sp.getString("sex", "");
        if (sex.equals("1")) {
            editMemberInfo.sex = 1;
        } else if (sex.equals("2")) {
            editMemberInfo.sex = 2;
        } else {
            editMemberInfo.sex = 3;
        }

        editMemberInfo.account = et_name.getText().toString().trim();
        editMemberInfo.nickName = sp.getString("nickName", "");
        // Serialised once with fastjson; the request's getParams and getBody below both use this
        // string.
        final String json = JSONObject.toJSONString(editMemberInfo);
        // The request queue is created on the first save and reused by later ones; ctx is the
        // activity that hosts the progress dialog.
        ctx = this;
        //获取队列对象
        if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(this);
        //定义进度条
        final ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setTitle("保存中...");
        dialog.setMessage("请稍后...");
        // Non-cancelable, so back cannot dismiss it while the request is pending; the success and
        // error listeners both dismiss it.
        dialog.setCancelable(false);
        dialog.show();


        nStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/member/editMemberInfo.json"
                , new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "返回的json===>>>>" + response);
                try {
                    GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                    // The reply is parsed as a GetSmsNumberResult and only respHead is read: "OK"
                    // means the name was saved, otherwise respShow is shown as the server's
                    // message.
                    if ("OK".equals(getSmsNumberResult.respHead.respCode)) {
                        //保存登录账号
                        SharedPreferences.Editor et = sp.edit();
                        // Writes under ACCOUNT, the same key init reads to prefill the field;
                        // commit writes synchronously before the screen finishes.
                        et.putString("ACCOUNT", et_name.getText().toString().trim());
                        et.commit();
                        finish();
                    } else {
                        showToast(getSmsNumberResult.respHead.respShow);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the reply cannot be parsed or respHead is absent; the screen
                    // stays open so the user can retry.
                    showToast("保存失败");
                }
            }
        }, new Response.ErrorListener

                () {
            @Override
            public void onErrorResponse
                    (VolleyError
                             error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Volley delivers timeouts, connection failures and server error statuses here
                // once its retries are used up.
                Toast.makeText(ModifyAcountActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }

        )

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                // Puts the JSON under the form parameter "data". Volley turns this map into a body
                // only through its default getBody, which is overridden below.
                param.put("data", json);
                return param;
            }

            /**
             * 说明:这里主要是给     map集合添加请求头
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("Charset", "UTF-8");
                // Declares the body as JSON, matching the raw bytes that getBody sends.
                header.put("Content-Type", "application/json");
                return header;
            }

            /**
             * 说明:这里主要是将json数据转成byte数组作为参数传递给服务器
             */
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Sends the JSON text itself as the body, encoded with the platform default
                // charset. The form-encoded params from getParams are used only when json is null.
                return json == null ? super.getBody() : json.getBytes();
            }


        };
        //设置超时时间
        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1f));
        // The retry policy set just above gives the first attempt a 10 s timeout. The single
        // retry, with backoff multiplier 1, gets 10 s + 10 s × 1 = 20 s before the error listener
        // runs.
        nRequestQueue.add(nStringRequest);
    }
}
