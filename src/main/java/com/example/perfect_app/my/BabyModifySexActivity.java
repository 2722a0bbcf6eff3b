/*
 * Lets the user pick sex from three rows and saves the choice to the server. The codes are 2 for
 * the cb_mal row, 1 for cb_femal and 0 for cb_baomi. init highlights the row that matches the
 * "sex" preference, then onCreate sets both the code and a highlight from the intent's text extra.
 * Tapping a row sets sex and calls the helper that leaves only that row's icon selected. Save
 * posts guid, token, birthday and the code as JSON through Volley behind a progress dialog, and an
 * "OK" reply stores the code in preferences and closes the screen.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.example.perfect_app.bean.EditMemberInfo;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：修改成员性别
 */

public class BabyModifySexActivity extends BaseActivity {
    /**
     * Selection icons for the three rows. The set_* helpers keep their selected states in step
     * with the sex field.
     */
    private ImageView cb_mal, cb_femal, cb_baomi;
    /**
     * The value -1 means nothing has been chosen yet and blocks saving. The row codes 2, 1 and 0
     * are sent exactly as stored here.
     */
    private int sex = -1;


    //定义Volley请求队列
    private RequestQueue nRequestQueue;
    //定义StringRequest对象
    private StringRequest nStringRequest;
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_sex);
        mApplication.addActivity(this);
        init();
        // Reads the display text: 男 gives 2, 女 gives 1 and 保密 gives 0. Any other text leaves sex
        // at -1, even if init already highlighted a row from preferences, so the user must tap a
        // row before saving. equals is called on the extra, so it must be present.
        String et_sex = getIntent().getStringExtra("sex");
        if (et_sex.equals("男")) {
            sex = 2;
            cb_mal.setSelected(true);
        } else if (et_sex.equals("女")) {
            sex = 1;
            cb_femal.setSelected(true);
        } else if (et_sex.equals("保密")) {
            sex = 0;
            cb_baomi.setSelected(true);
        }

    }
    /**
     * 点击事件监听
     *
     * @param v
     */
    @Override
    public void widgetClick(View v) {
        // Row taps only change local state. Nothing is sent until tv_right is tapped while sex is
        // not -1.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right://保存
                if (sex == -1) {
                    Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
                } else
                    KeepMemberInfo();
                break;
            case R.id.rl_meal:
                sex = 2;
                set_mifemal_false();
                break;
            case R.id.rl_femal:
                sex = 1;
                set_mimal_false();
                break;
            case R.id.rl_baomi://保密
                sex = 0;
                set_mal_false();
                break;

        }
    }
    /**
     * 修改性别
     */
    private void KeepMemberInfo() {
        // nickName is not set here, so the record carries only guid, token, sex and birthday.
        EditMemberInfo editMemberInfo = new EditMemberInfo();
        editMemberInfo.guid = sp.getString("guid", "");
        editMemberInfo.token = sp.getString("token", "");
        editMemberInfo.sex = sex;
        editMemberInfo.birthday = sp.getString("birthday","");
        final String json = JSONObject.toJSONString(editMemberInfo);
        ctx = this;
        //创建一个Volley请求队列
        if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(this);

        // The user cannot cancel the dialog, so it stays up until one of the two callbacks
        // dismisses it.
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
                    // A reply that cannot be parsed or has no respHead throws here, and the catch
                    // reports it as 保存失败.
                    GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                    if ("OK".equals(getSmsNumberResult.respHead.respCode)) {
                        SharedPreferences.Editor et = sp.edit();
                        // Stores the code as text, so 2 becomes "2", the same form that init reads
                        // back.
                        et.putString("sex",sex + "");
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
                Toast.makeText(BabyModifySexActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            //重写Volley的getParams
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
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
                // When json is present it is sent as the raw body in the platform default charset,
                // and the params map is not used.
                if (json == null) {
                    return super.getBody();
                } else {
                    return json.getBytes();
                }
            }
        };

        //设置请求超时、重连次数（单位：毫秒，int retryCount连接次数）
        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        //将nStringRequest添加到RequestQueue中
        nRequestQueue.add(nStringRequest);
    }

    /**
     * 设置View
     */
    private void init() {
        // Only the icons are updated from the stored code. The sex field itself is set in onCreate
        // or by a row tap.
        ImageView tv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("修改性别");
        tv_right.setText("保存");
        RelativeLayout rl_meal = (RelativeLayout) findViewById(R.id.rl_meal);
        RelativeLayout rl_femal = (RelativeLayout) findViewById(R.id.rl_femal);
        RelativeLayout rl_baomi = (RelativeLayout) findViewById(R.id.rl_baomi);

        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        rl_meal.setOnClickListener(this);
        rl_femal.setOnClickListener(this);
        rl_baomi.setOnClickListener(this);
        cb_mal = (ImageView) findViewById(R.id.cb_mal);
        cb_femal = (ImageView) findViewById(R.id.cb_femal);
        cb_baomi = (ImageView) findViewById(R.id.cb_baomi);
        // A stored "1" selects cb_femal, "2" selects cb_mal and "0" selects cb_baomi. An empty or
        // unknown value leaves all three unselected.
        String sex = sp.getString("sex", "");
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("1")) {
                set_mimal_false();
            } else if (sex.equals("2")) {
                set_mifemal_false();
            } else if (sex.equals("0")) {
                set_mal_false();
            }
        }
    }

    /**
     * 保密
     */
    private void set_mal_false() {
        // Ends with only cb_baomi selected, the row that is saved as code 0.
        cb_baomi.setSelected(!cb_mal.isSelected());
        cb_baomi.setSelected(true);
        cb_mal.setSelected(false);
        cb_femal.setSelected(false);
    }


    /**
     * 男
     */
    private void set_mifemal_false() {
        // Ends with only cb_mal selected, the row that is saved as code 2.
        cb_mal.setSelected(!cb_mal.isSelected());
        cb_mal.setSelected(true);
        cb_femal.setSelected(false);
        cb_baomi.setSelected(false);
    }

    /**
     * 女
     */
    private void set_mimal_false() {
        // Ends with only cb_femal selected, the row that is saved as code 1.
        cb_femal.setSelected(!cb_mal.isSelected());
        cb_mal.setSelected(false);
        cb_femal.setSelected(true);
        cb_baomi.setSelected(false);
    }
}
