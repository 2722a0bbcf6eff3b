/*
 * Shows the account balance screen. After xUtils injects the header views, init binds the
 * remaining views and click listeners. getDatabasePath then posts a JSON request and writes the
 * returned balance into tv_money. The request body from setParams carries token and guid with
 * empty paging fields, so only the account summary is used here. A non-cancelable progress dialog
 * covers the request and is closed in onFinished or onError. Tapping the detail row opens
 * MyDetilBalanceActivity, and the back icon finishes the screen.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.result.BanlanceResult;
import com.example.perfect_app.util.LogUtil;

import java.text.DecimalFormat;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *账户余额
 */
public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by x.view().inject in onCreate and null until that call, so inject must run before
     * init touches these three fields.
     */
    @ViewInject(R.id.iv_left)
    ImageView mIv_left;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_right)
    TextView mTv_right;
    private LinearLayout ll_balance,ll_card,ll_detil,ll_tixian,ll_chongzhi;
    private TextView tv_money,tv_count_bank,tv_gone,tv_speack;
    Intent intent;
    /**
     * Passed to setConnectTimeout in getDatabasePath; 25000 milliseconds is 25 seconds.
     */
    private int connectTimeout = 25000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        x.view().inject(this);//请求的视图注入工具类
        // init needs the injected views, so it follows inject. The request is sent last, after
        // tv_money is bound, because onSuccess writes into it.
        init();
        getDatabasePath();
    }

    /**
     * Builds a POST whose JSON body holds token and guid from sp, with an empty string when a key
     * is absent. pageNo and onePageCount are left empty, and setAsJsonContent sends the body as
     * JSON.
     */
    private RequestParams setParams() {
        RequestParams params = new RequestParams("http://www.mall.example:8071/account/getAccountMessage.json");
        params.addHeader("Charset","UTF-8");
        params.addHeader("Content-Type","application/json");
        JSONObject js_request= new JSONObject();
        js_request.put("token",sp.getString("token",""));
        js_request.put("guid",sp.getString("guid",""));
        js_request.put("pageNo","");
        js_request.put("onePageCount","");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // the token is kept out of the log
        JSONObject js_log = new JSONObject(js_request);
        js_log.remove("token");
        LogUtil.e("TAG", "筛选请求的参数===>>>>" + js_log);
        return params;
    }

    /**
     * Creates the dialog but does not show it. setCancelable(false) stops the back key from
     * closing it, so callers must dismiss it themselves.
     */
    public ProgressDialog setDialog(String meseage){
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }

    private void getDatabasePath() {
        RequestParams params = setParams();
        params.setConnectTimeout(connectTimeout);

        final ProgressDialog dialog=setDialog("获取中");
        dialog.show();
        // onSuccess parses the reply and onError reports the failure. onFinished closes the dialog
        // after either path.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("TAG", "返回的json===>>>>" + result);
                try {
                    BanlanceResult ban = JSONObject.parseObject(result, BanlanceResult.class);
                    // Only a respCode equal to "OK" counts as success. Any other code, including
                    // null, shows a toast and leaves tv_money unchanged.
                    if ("OK".equals(ban.respHead.respCode)) {
                        // balance is a long in hundredths. It is divided by 100 and formatted with
                        // two decimals, so 12345 becomes 123.45 and 5 becomes 0.05.
                        String banlance = Long.toString(ban.respBody.accountMessage.balance);
                        if (!TextUtils.isEmpty(banlance)) {
                            double cos = Double.parseDouble(banlance) / 100.0;
                            DecimalFormat df = new DecimalFormat("0.00");
                            tv_money.setText(df.format(cos));
                        }else {
                            tv_money.setText("");
                        }
                    }else {
                        showToast("获取数据失败!");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                LogUtil.e("CUOQUUuhku",arg0);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(MyBalanceActivity.this, "请求数据失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            // Runs after both success and error. The isShowing check turns a second dismiss after
            // onError into a no-op.
            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void init() {
        mIv_left.setOnClickListener(this);
        tv_title.setText("我的余额");
        mTv_right.setOnClickListener(this);

        ll_balance = (LinearLayout)findViewById(R.id.ll_balance);
        tv_money = (TextView) findViewById(R.id.tv_money);
        ll_card = (LinearLayout) findViewById(R.id.ll_card);
        tv_count_bank = (TextView) findViewById(R.id.tv_count_bank);
        ll_detil = (LinearLayout) findViewById(R.id.ll_detil);
        tv_gone = (TextView) findViewById(R.id.tv_gone);
        ll_chongzhi = (LinearLayout) findViewById(R.id.ll_chongzhi);
        ll_tixian = (LinearLayout) findViewById(R.id.ll_tixian);
        tv_speack = (TextView) findViewById(R.id.tv_speack);

        ll_detil.setOnClickListener(this);
        ll_balance.setOnClickListener(this);
        ll_card.setOnClickListener(this);
        ll_chongzhi.setOnClickListener(this);
        ll_tixian.setOnClickListener(this);
        tv_speack.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Only the back icon and the detail row act here. The other registered views (tv_right,
        // ll_balance, ll_card, ll_chongzhi, ll_tixian, tv_speack) have no case, so clicking them
        // does nothing.
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_detil:
                intent = new Intent(MyBalanceActivity.this,MyDetilBalanceActivity.class);
                startActivity(intent);
                break;
        }
    }
}
