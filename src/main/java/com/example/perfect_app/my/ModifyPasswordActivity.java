/*
 * Lets a signed-in member change their password. Three fields (current, new and confirmation) each
 * have a clear icon that follows focus and content. The submit text runs a chain of local checks
 * and then calls modifyCode. modifyCode posts guid and token from the shared preferences in sp,
 * plus the trimmed old and new passwords passed through CommonUtils.toMd5, as JSON while a
 * non-cancelable progress dialog is shown. An "OK" reply opens LoginActivity with a success toast;
 * other replies, parse failures and network errors show a toast and leave this screen as it is.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.example.perfect_app.bean.MyPasswordUpdateReq;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.ui.LoginActivity;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_now_pwd, et_new_pwd, et_ok_pwd;
    private ImageView iv_delete_old, iv_delete_new, iv_delete_ok;
    private TextView tv_tijiao;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Set to this activity at the start of modifyCode; the progress dialog and the network-error
     * toast both use it.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        init();
    }

    private void init() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        //右侧
        TextView tv_right = (TextView) findViewById(R.id.tv_right);

        tv_title.setText(getResources().getString(R.string.account));

        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        et_now_pwd = (EditText) findViewById(R.id.et_now_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_ok_pwd = (EditText) findViewById(R.id.et_ok_pwd);
        iv_delete_old = (ImageView) findViewById(R.id.iv_delete_old);
        iv_delete_new = (ImageView) findViewById(R.id.iv_delete_new);
        iv_delete_ok = (ImageView) findViewById(R.id.iv_delete_ok);
        tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
        tv_tijiao.setOnClickListener(this);
        iv_delete_old.setOnClickListener(this);
        iv_delete_new.setOnClickListener(this);
        iv_delete_ok.setOnClickListener(this);
        // Must run after the fields and icons above are looked up, because the listeners it
        // installs refer to them.
        initDelete();
    }

    /**
     * 一键删除
     */
    private void initDelete() {
        // The same pattern serves all three fields. Gaining focus sets the matching icon from the
        // trimmed text and adds a watcher that updates it on each change; losing focus hides the
        // icon. Whitespace-only input counts as empty, so typing spaces does not reveal the icon.
        et_now_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_delete_old.setVisibility(et_now_pwd.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    et_now_pwd.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            iv_delete_old.setVisibility(et_now_pwd.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                } else {
                    iv_delete_old.setVisibility(View.INVISIBLE);
                }
            }
        });
        // New-password field, paired with iv_delete_new in the same way.
        et_new_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_delete_new.setVisibility(et_new_pwd.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    et_new_pwd.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            iv_delete_new.setVisibility(et_new_pwd.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                } else {
                    iv_delete_new.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Confirmation field, paired with iv_delete_ok in the same way.
        et_ok_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_delete_ok.setVisibility(et_ok_pwd.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    et_ok_pwd.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            iv_delete_ok.setVisibility(et_ok_pwd.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                } else {
                    iv_delete_ok.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        // Branches on the clicked view's id: back closes the screen, the submit text validates and
        // sends, and each clear icon empties only its own field.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_tijiao:
                // Checks run in order and stop at the first failure, each showing a single toast.
                // The order is: old password flagged by CommonUtils.isNull, old length outside 6
                // to 20, new flagged, new length outside 6 to 20, confirmation flagged, then new
                // and confirmation differing. Every check reads trimmed text.
                if (CommonUtils.isNull(et_now_pwd.getText().toString().trim())) {
                    showToast("请输入旧密码");
                } else if (et_now_pwd.getText().toString().trim().length() >= 6 && et_now_pwd.getText().toString().trim().length() <= 20) {
                    if (CommonUtils.isNull(et_new_pwd.getText().toString().trim())) {
                        showToast("请输入新密码");
                    } else if (et_new_pwd.getText().toString().trim().length() >= 6 && et_new_pwd.getText().toString().trim().length() <= 20) {
                        if (CommonUtils.isNull(et_ok_pwd.getText().toString().trim())) {
                            showToast("请确认新密码");
                        } else if (!et_new_pwd.getText().toString().trim().equals(et_ok_pwd.getText().toString().trim())) {
                            showToast("您两次输入的新密码不一致");
                        } else {
                            // The request is built only after every check above passes.
                            modifyCode();
                        }
                    } else {
                        showToast("密码长度在6-20位之间");
                    }
                } else {
                    showToast("旧密码不正确");
                }
                break;
            case R.id.iv_delete_old:
                // Emptying a field fires its watcher, if one was added on focus, which then hides
                // the matching icon.
                et_now_pwd.setText("");
                break;
            case R.id.iv_delete_new:
                et_new_pwd.setText("");
                break;
            case R.id.iv_delete_ok:
                et_ok_pwd.setText("");
                break;
        }

    }

    //修改密码
    private void modifyCode() {
        MyPasswordUpdateReq myPasswordUpdateReq = new MyPasswordUpdateReq();
        // Identity comes from the stored guid and token; a missing key is sent as an empty string.
        myPasswordUpdateReq.guid = (sp.getString("guid", ""));
        myPasswordUpdateReq.token = (sp.getString("token", ""));
        // Both passwords are trimmed and passed through CommonUtils.toMd5 before serialising, so
        // the JSON carries that call's result instead of the typed text.
        myPasswordUpdateReq.oldPassword = (CommonUtils.toMd5(et_now_pwd.getText().toString().trim()));
        myPasswordUpdateReq.password = (CommonUtils.toMd5(et_new_pwd.getText().toString().trim()));
        // Serialised once with fastjson; the request's getParams and getBody below both use this
        // string.
        final String json = JSONObject.toJSONString(myPasswordUpdateReq);
        // context must be set before the dialog is built from it, and the error listener later
        // shows its toast with it.
        context = this;
        //获取队列对象
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        //定义进度条
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("修改中...");
        dialog.setMessage("请稍后...");
        // Non-cancelable, so back cannot dismiss it while the request is pending; the success and
        // error listeners both dismiss it.
        dialog.setCancelable(false);
        dialog.show();


        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/member/changePwd.json"
                , new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "返回的json===>>>>" + response);
                try {
                    // The reply is parsed as a GetSmsNumberResult and only respHead is read: "OK"
                    // means the password changed, otherwise respShow is shown as the server's
                    // message.
                    GetSmsNumberResult loginResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                    if ("OK".equals(loginResult.respHead.respCode)) {
                        // On success LoginActivity is started on top of this screen, which is not
                        // finished here, and the success toast follows.
                        Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        showToast("修改成功");
                    } else {
                        showToast(loginResult.respHead.respShow);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the reply cannot be parsed or respHead is absent; the fields
                    // keep their contents so the user can resubmit.
                    showToast("修改失败");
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
                Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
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
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1f));
        // The retry policy set just above gives the first attempt a 10 s timeout. The single
        // retry, with backoff multiplier 1, gets 10 s + 10 s × 1 = 20 s before the error listener
        // runs.
        mRequestQueue.add(mStringRequest);
    }
}
