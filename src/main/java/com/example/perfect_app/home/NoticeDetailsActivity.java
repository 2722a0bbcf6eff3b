/*
 * Shows a list of notices fetched from the server and opens a web page screen when a row is
 * tapped. onCreate wires the views in init and then calls getData. getData posts a JSON body with
 * msgType "1" through xUtils while a non-cancelable progress dialog blocks the screen. A reply
 * with respCode "OK" becomes a new NoticeAdapter on lv_notice. Any other code shows the server's
 * respShow text in a toast.
 */
package com.example.perfect_app.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.NoticeAdapter;
import com.example.perfect_app.my.YanglaoJifenXieyiWeb;
import com.example.perfect_app.result.NoticeResponse;
import com.example.perfect_app.util.LogUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NoticeDetailsActivity extends Activity implements View.OnClickListener {
    private ListView lv_notice;
    private List<NoticeResponse.RespBody.NoticeInfo> noticeInfos;
    private NoticeAdapter noticeAdapter;
    /**
     * Passed as the "type" extra to YanglaoJifenXieyiWeb; every row sends this same value, so all
     * taps open the same target.
     */
    private static final String type = "003";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);
        // init must run first, because onSuccess sets the adapter on lv_notice, which init looks
        // up.
        init();
        getData();
    }

    private void init() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_title.setText(getResources().getString(R.string.notices));
        lv_notice = (ListView) findViewById(R.id.lv_notice);
        lv_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(NoticeDetailsActivity.this, YanglaoJifenXieyiWeb.class);
                mIntent.putExtra("type", type);
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has a case; other views registered with this listener, such as
        // tv_right, do nothing here.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    private void getData() {
            RequestParams params = new RequestParams(
                    "http://shop.example:8071/home/homePageNotice.json");
            //设置超时时间
            params.setConnectTimeout(25 * 1000);
            params.addHeader("Charset", "UTF-8");
            params.addHeader("Content-Type", "application/json");
            JSONObject js_request = new JSONObject();
            js_request.put("msgType", "1");
            params.setAsJsonContent(true);
            // The body is the fastjson-serialized object, sent as raw JSON content instead of form
            // fields.
            params.setBodyContent(js_request.toString());
            LogUtil.e("商城公告的请求参数:", params.getBodyContent());
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setTitle("获取中...");
            dialog.setMessage("请稍候...");
            // Not cancelable, so the screen stays blocked until onError or onFinished dismisses
            // the dialog.
            dialog.setCancelable(false);
            dialog.show();
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // The isShowing check keeps onFinished, which also runs after an error, from
                    // dismissing the dialog a second time.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(NoticeDetailsActivity.this, "请求数据失败!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinished() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String arg0) {
                    LogUtil.e("TAG", "返回的json===>>>>" + arg0);
                    try {
                        final NoticeResponse cartListResult = JSONObject
                                .parseObject(arg0, NoticeResponse.class);
                        // respHead is read without a null check; a reply lacking it throws into
                        // the catch, which only prints the stack trace and leaves the list empty.
                        if ("OK".equals(cartListResult.respHead.respCode)) {
                            //公告
                            noticeInfos = cartListResult.respBody.noticeInfoList;
                            // A new adapter is built for each reply, replacing any earlier one.
                            noticeAdapter=new NoticeAdapter(NoticeDetailsActivity.this,noticeInfos);
                            lv_notice.setAdapter(noticeAdapter);
                        } else {
                            Toast.makeText(NoticeDetailsActivity.this, cartListResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }
}
