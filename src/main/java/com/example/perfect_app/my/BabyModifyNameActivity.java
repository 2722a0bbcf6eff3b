/*
 * Edits the nickname: shows the current value, checks the edited text and sends it with the stored
 * member fields to the server as JSON. onCreate first fills et_name from the "nickName" preference
 * in initWidget, then overwrites it with the "nickname" intent extra, which wins because it is set
 * last. widgetClick handles back, clear and save, and save calls KeepMemberInfo only for a trimmed
 * name of 2 to 10 characters. A progress dialog that the user cannot cancel covers the Volley
 * request. Only a respCode of "OK" writes the new nickname to preferences and closes the screen.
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

/**
 * 修改昵称
 */public class BabyModifyNameActivity extends BaseActivity {
    private EditText et_name;
    /**
     * Clear button for et_name. The focus listener shows it only while the field has focus and
     * holds non-blank text, and onCreate also shows it when the passed nickname is non-empty.
     */
    private ImageView iv_det;

    //定义Volley请求队列
    private RequestQueue nRequestQueue;
    //定义StringRequest对象
    private StringRequest nStringRequest;
    /**
     * Set to this activity in KeepMemberInfo just before the progress dialog is built from it.
     */
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        initWidget();
        // The extra replaces the preference value that initWidget just put in the field. The
        // visibility check uses the untrimmed extra, so a whitespace-only nickname still shows the
        // clear icon.
        String nickname =getIntent().getStringExtra("nickname");
        et_name.setText(nickname);
        if(!TextUtils.isEmpty(nickname)){
            iv_det.setVisibility(View.VISIBLE);
        }
        // Puts the cursor after the last character. This reads nickname.length(), so the extra has
        // to be present.
        et_name.setSelection(nickname.length());
    }

    /**
     * 设置View
     */
    private void initWidget() {
        ImageView tv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("修改昵称");
        tv_right.setText("保存");
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setText(sp.getString("nickName",""));
        iv_det = (ImageView) findViewById(R.id.iv_det);
        iv_det.setOnClickListener(this);
        // Gaining focus recomputes the clear icon from the trimmed text and attaches a watcher
        // that repeats that check on every edit. Losing focus hides the icon.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    iv_det.setVisibility(et_name.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    et_name.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                            iv_det.setVisibility(et_name.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    });
                } else {
                    iv_det.setVisibility(View.INVISIBLE);
                }
            }

        });
    }

    /**
     * 点击事件监听
     *
     * @param v
     */
    @Override
    public void widgetClick(View v) {
        // Save example: "  Tom  " trims to "Tom", which has 3 characters and is sent. "A" (1
        // character) or an 11-character name only shows the length toast. The limit counts Java
        // chars, so a Chinese name of 2 to 10 characters qualifies.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                String nick = et_name.getText().toString().trim();
                if (CommonUtils.isNull(nick)) {
                    showToast("昵称不能为空");
                } else if (nick.length() > 10 || nick.length() < 2) {
                    showToast("昵称长度为2~10个字");
                } else {
                    KeepMemberInfo();
                }
                break;
            case R.id.iv_det:
                // Once a watcher has been attached, emptying the field also hides iv_det, because
                // the trimmed length becomes 0.
                et_name.setText("");
                break;
        }
    }

    /**
     * 修改昵称
     */
    private void KeepMemberInfo() {
        // Sends the whole member record, not just the nickname. birthday, guid, token and sex come
        // from preferences, and only nickName is read from the field.
        EditMemberInfo editMemberInfo = new EditMemberInfo();
        editMemberInfo.birthday = sp.getString("birthday", "");
        editMemberInfo.guid = sp.getString("guid", "");
        editMemberInfo.token = sp.getString("token", "");
        String sex = sp.getString("sex", "");
        // Stored sex values "1" and "2" are passed through unchanged. Anything else, such as an
        // empty value, a missing key or "0", is sent as 3.
        if (sex.equals("1")) {
            editMemberInfo.sex = 1;
        } else if (sex.equals("2")) {
            editMemberInfo.sex = 2;
        } else {
            editMemberInfo.sex = 3;
        }
        editMemberInfo.nickName = et_name.getText().toString().trim();
        final String json = JSONObject.toJSONString(editMemberInfo);
        ctx = this;
        //创建一个Volley请求队列
        if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(this);
        // The request queue is created on the first save and reused after that. The user cannot
        // cancel the dialog, so it stays up until one of the two callbacks dismisses it.
        final ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setTitle("保存中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        //请求的url
        String nUrl = "http://api.shop.example:8071/member/editMemberInfo.json";
        //新建一个StringRequest对象
        nStringRequest = new StringRequest(Request.Method.POST, nUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                LogUtil.e("TAG", "返回的json===>>>>" + response);
                try {
                    // The reply is parsed only to read its respHead. A body that cannot be parsed,
                    // or one that has no respHead, throws, and the catch reports it as 保存失败.
                    GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                    if ("OK".equals(getSmsNumberResult.respHead.respCode)) {
                        SharedPreferences.Editor et = sp.edit();
                        // The saved value is read again from the field rather than from json.
                        // commit writes the preference synchronously before finish closes the
                        // screen.
                        et.putString("nickName", et_name.getText().toString().trim());
                        et.commit();
                        finish();
                    } else
                        showToast(getSmsNumberResult.respHead.respShow);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("保存失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                //请求错误提示
                Toast.makeText(BabyModifyNameActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            //重写Volley的getParams
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads these params only through its default body encoding, which runs
                // here only via super.getBody when json is null.
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;
            }

            //重写Volley的getHeaders
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (json == null) {
                    return super.getBody();
                }
                // Sends the JSON text itself as the request body, encoded with the platform
                // default charset, which is UTF-8 on Android.
                return json.getBytes();
            }
        };
        //设置请求超时、重连次数（单位：毫秒，int retryCount连接次数）
        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        //将nStringRequest添加到RequestQueue中
        nRequestQueue.add(nStringRequest);
    }
}
