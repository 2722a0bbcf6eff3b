/*
 * Shows the member's usable pension points. onCreate sets up the header and links and then posts
 * guid, token and pensionType "0" as JSON to the server, writing usablePoints from the reply into
 * tv_old_jifen. The right header text opens OldJifenMingxiactivity1, and the explanation link
 * opens YanglaoJifenXieyiWeb with type "001", which that screen maps to a fixed page and title.
 * Network and parse failures only show a toast, and the points view keeps whatever its layout set.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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
import com.example.perfect_app.bean.MyYanglaoReq;
import com.example.perfect_app.result.GetOldInfoResult;
import com.example.perfect_app.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的养老积分
 */
public class YanglaoJifenActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_right, tv_old_jifen, tv_chakan, tv_tixian;
    private RequestQueue nRequest;
    private StringRequest nString;
    private Context ctx;
    /**
     * Passed as the "type" extra. YanglaoJifenXieyiWeb picks its page and title from this value.
     */
    private static final String type="001";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_old);
        init();

        getPensionPointorWaterTable();
    }


    private void init() {
        ImageView iv_left = (ImageView) this.findViewById(R.id.iv_left);
        tv_title = (TextView) this.findViewById(R.id.tv_title);

        tv_right = (TextView) this.findViewById(R.id.tv_right);
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_title.setOnClickListener(this);

        tv_right.setText("积分明细");
        tv_title.setText("养老积分");
        // ctx must be set before getPensionPointorWaterTable runs, because that method uses it for
        // the queue, the dialog and the toasts. onCreate calls init first for this reason.
        ctx = this;
        // Html.fromHtml renders the two font tags as a grey label followed by a red link-style
        // title.
        String str="<font color='#252525'>详情查看</font><font color= '#de3031'>《示例商城养老积分说明》</font>";
        tv_chakan= (TextView) this.findViewById(R.id.tv_chakan);
        tv_chakan.setText(Html.fromHtml(str));
        tv_old_jifen = (TextView) this.findViewById(R.id.tv_old_jifen);
        tv_tixian = (TextView) this.findViewById(R.id.tv_tixian);

        tv_tixian.setOnClickListener(this);
        tv_chakan.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(YanglaoJifenActivity.this,OldJifenMingxiactivity1.class);
                startActivity(intent);
                break;
            case R.id.tv_chakan:
                Intent intent1 = new Intent(YanglaoJifenActivity.this,YanglaoJifenXieyiWeb.class);
                intent1.putExtra("type",type);
                startActivity(intent1);
                break;

        }
    }



    /**
     * Sends one request per call and handles the reply asynchronously in the listeners below.
     */
    private void getPensionPointorWaterTable() {
        MyYanglaoReq myInfoReq = new MyYanglaoReq();
        myInfoReq.guid = sp.getString("guid", "");
        myInfoReq.token = sp.getString("token", "");
        myInfoReq.pensionType="0";
        final String json = JSONObject.toJSONString(myInfoReq);
        // The queue is built on the first call and reused after.
        if (nRequest == null) nRequest = Volley.newRequestQueue(ctx);
        final ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        // The non-cancellable dialog stays up until the success or the error listener dismisses
        // it.
        dialog.show();
        nString = new StringRequest(Request.Method.POST,
                "http://www.shop.example:8071/member/getPensionPointOrWatertable.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissal comes before parsing, so the dialog closes even when parsing
                        // throws.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "返回的json===>>>>" + response);
                        try {
                            GetOldInfoResult getMemberInfoResult = JSONObject.parseObject(response, GetOldInfoResult.class);
                            // When respCode is not "OK", the server's respShow text is shown. When
                            // it is "OK" but pensionPiontInfo is null, the points view is left
                            // unchanged.
                            if ("OK".equals(getMemberInfoResult.respHead.respCode)) {
                                 if (getMemberInfoResult.respBody.pensionPiontInfo!=null){
                                     // usablePoints is printed as a plain long; for example, 1500
                                     // becomes "1500" with no grouping.
                                     String usablePoints= Long.toString(getMemberInfoResult.respBody.pensionPiontInfo.usablePoints);
                                     tv_old_jifen.setText(usablePoints);
                                 }
                            } else {
                                Toast.makeText(ctx, getMemberInfoResult.respHead.respShow,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "获取信息失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(ctx, "网络连接异常",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley reads these params only through super.getBody(), which getBody below calls
            // only when json is null.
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
                // The serialized request goes out as the raw body, labelled JSON by the header
                // above.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // Sets a 10 second timeout with one retry, and the retry keeps the same 10 seconds.
        nString.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        nRequest.add(nString);
    }
}
