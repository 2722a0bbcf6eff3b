/*
 * Loads and shows the details of one return or refund request. onCreate binds the views and reads
 * the "Id", "jindu" and "type" extras, then calls getTradeRefundDetail. There, setParams builds a
 * JSON POST body carrying token and guid from the inherited sp store, plus a refundId picked by a
 * source number. The xUtils callback parses the reply with fastjson into ReturnDetilResult and, on
 * success, writes its respBody fields into the text views, image grid and goods list. A progress
 * dialog that cannot be cancelled covers the request until a callback closes it. widgetClick
 * handles back and opens the progress screen for the same request.
 */
package com.example.perfect_app.nojiekou;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.AdapterReturnDetil;
import com.example.perfect_app.adapter.ReturnDetilAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.ReturnDetilResult;
import com.example.perfect_app.policy.DaishangjiaChuliShouhouActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.GridViewForScrollView;
import com.example.perfect_app.widget.NoScrollListview;
import com.example.perfect_app.widget.ObservableScrollView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TuihuanHuoActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_jindu;
    private ObservableScrollView obscroll;
    private ReturnDetilAdapter rededapter;
    private TextView tv_dingdanbianhao,tv_status,tv_xiadanshijian,tv_name,
            tv_leixing,tv_tijiaoshuliang,tv_miaoshu,tv_kehu_name,
            tv_kehu_phone,tv_allreturn_count,tv_return_count,tv_jieti_jian,tv_shouhou,
            tv_have_fapiao;
    private TextView tv_have,et_miaoshu,tv_title,tv_right;
    private LinearLayout ll_1,ll_2,ll_3;
    private GridViewForScrollView gv_grid;
    private AdapterReturnDetil adapterReturnDetil;
    private NoScrollListview listView;
    /**
     * returnId and jindu both come from the launching intent. Either one can serve as the refundId
     * sent to the server, and both are passed on when the progress row is tapped.
     */
    private  String returnId,jindu,type;

    /**
     * Connect timeout in milliseconds (25 seconds), applied to each detail request.
     */
    private int connectTimeout = 25_000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuihuanhuo);
        bindViews();
        returnId = getIntent().getStringExtra("Id");
        jindu =getIntent().getStringExtra("jindu");
        type =getIntent().getStringExtra("type");
        // A type of exactly "1" selects source 1, which sends jindu as refundId. Any other value,
        // null included, selects source 2, which sends returnId.
        if ("1".equals(type)){
            getTradeRefundDetail(1);

        }else {
            getTradeRefundDetail(2);

        }
    }

    /**
     * Builds the POST request, whose body is a JSON object sent as raw JSON content. A source
     * other than 1 or 2 leaves refundId out of the body.
     */
    private RequestParams setParams(int source) {
        RequestParams params = new RequestParams("http://shop.example:8071/refund/tradeRefundDetail.json");
        params.addHeader("Charset","UTF-8");
        params.addHeader("Content-Type", "application/json");
        JSONObject js_request = new JSONObject();
        // A missing token or guid is sent as an empty string rather than left out.
        js_request.put("token",sp.getString("token",""));
        js_request.put("guid",sp.getString("guid",""));
        if (source==1){
            js_request.put("refundId",jindu);
        }else if (source==2){
            js_request.put("refundId",returnId);
        }
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        return params;
    }
    /**
     * The dialog cannot be cancelled, so back does not close it while the request runs; it stays
     * up until a callback dismisses it.
     */
    public ProgressDialog setDialog(String meseage) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Shows the dialog and posts the request asynchronously. The screen is filled from the reply
     * inside the xUtils callbacks.
     */
    private void getTradeRefundDetail(int source) {
        RequestParams params = setParams(source);
        params.setConnectTimeout(connectTimeout);
        // Only the address is logged; the body carries the session token
        LogUtil.e("TAG", "筛选请求的参数===>>>>" + params.getUri());
        ProgressDialog dialog = setDialog("获取中");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtil.e("TAG", "返回的json===>>>>" + result);
                try {
                    // A reply that fails to parse, or that lacks respHead or respBody, throws here
                    // or below. It lands in the catch, which shows a data-error toast instead of
                    // crashing.
                    ReturnDetilResult rede = JSONObject.parseObject(result, ReturnDetilResult.class);
                    // The code is compared ignoring case, so "ok" also counts as success. Any
                    // other code, or null, only shows a no-data toast and leaves the views as laid
                    // out.
                    if (!"OK".equalsIgnoreCase(rede.respHead.respCode)) {
                        TuihuanHuoActivity.this.showToast("暂无数据");
                    } else   {
                        tv_dingdanbianhao.setText(rede.respBody.refundId);
                        tv_status.setText(rede.respBody.status);
                        et_miaoshu.setText(rede.respBody.refundRemark);

                        // The image grid and the goods list get adapters only when their lists are
                        // present; otherwise they stay empty.
                        if (rede.respBody.refFileUrl != null) {
                            rededapter = new ReturnDetilAdapter(TuihuanHuoActivity.this, rede.respBody.refFileUrl);
                            gv_grid.setAdapter(rededapter);
                        }
                        tv_kehu_name.setText(rede.respBody.refundBuyerName);
                        tv_have_fapiao.setText(rede.respBody.hasInvoice);
                        tv_leixing.setText(rede.respBody.applyShippingAmount);
                        tv_kehu_phone.setText(rede.respBody.refundBuyerPhone);
                        tv_tijiaoshuliang.setText(rede.respBody.refundReasonCd);
                        // Each amount is turned into a string and passed to Arith.div_two with
                        // divisor "100" and scale 2, and the result is shown after the currency
                        // sign.
                        tv_jieti_jian.setText("扣除优惠: "+" ¥ "+Arith.div_two(String.valueOf(rede.respBody.ladderMoneySum), "100",
                                2)+"（由于退货，致使阶梯价格变动的）");
                        tv_allreturn_count.setText("退款金额: "+" ¥ "+Arith.div_two(String.valueOf(rede.respBody.goodsAmount),"100",
                                2));
                        tv_return_count.setText("退货数量:  "+rede.respBody.goodsNumber);

                        if (rede.respBody.orderApp != null) {
                            adapterReturnDetil = new AdapterReturnDetil(TuihuanHuoActivity.this, rede.respBody.orderApp);
                            listView.setAdapter(adapterReturnDetil);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(TuihuanHuoActivity.this,"数据异常",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Dismissing here as well as in onFinished does no harm, because both places check
                // isShowing first.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(TuihuanHuoActivity.this,"请求数据失败!",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so this is the
                // only place that closes the dialog on the success and cancel paths.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // Back closes the screen. The progress row opens the after-sales progress screen with the
        // same two ids this screen was started with.
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_jindu:
                Intent intent = new Intent(TuihuanHuoActivity.this,
                        DaishangjiaChuliShouhouActivity.class);
                intent.putExtra("Id",returnId);
                intent.putExtra("jindu",jindu);
                startActivity(intent);
                break;

        }
    }

    private void bindViews() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_left.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        tv_title.setText("退货详情");
        tv_name = (TextView) findViewById(R.id.tv_name);
        obscroll = (ObservableScrollView) findViewById(R.id.obscroll);
        tv_dingdanbianhao = (TextView) findViewById(R.id.tv_dingdanbianhao);
        tv_status = (TextView) findViewById(R.id.tv_status);
        rl_jindu = (RelativeLayout) findViewById(R.id.rl_jindu);
        tv_xiadanshijian = (TextView) findViewById(R.id.tv_xiadanshijian);
        tv_shouhou = (TextView) findViewById(R.id.tv_shouhou);
        listView = (NoScrollListview) findViewById(R.id.listView);
        tv_return_count = (TextView) findViewById(R.id.tv_return_count);
        tv_jieti_jian = (TextView) findViewById(R.id.tv_jieti_jian);
        tv_allreturn_count = (TextView) findViewById(R.id.tv_allreturn_count);
        tv_leixing = (TextView) findViewById(R.id.tv_leixing);
        tv_tijiaoshuliang = (TextView) findViewById(R.id.tv_tijiaoshuliang);
        tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
        et_miaoshu = (TextView) findViewById(R.id.et_miaoshu);
        gv_grid = (GridViewForScrollView) findViewById(R.id.gv_grid);
        tv_have =(TextView) findViewById(R.id.tv_have);
        ll_1 =(LinearLayout) findViewById(R.id.ll_1);
        tv_have_fapiao = (TextView) findViewById(R.id.tv_have_fapiao);
        ll_2=(LinearLayout) findViewById(R.id.ll_2);
        tv_kehu_name = (TextView) findViewById(R.id.tv_kehu_name);
        ll_3=(LinearLayout) findViewById(R.id.ll_3);
        tv_kehu_phone = (TextView) findViewById(R.id.tv_kehu_phone);

        // Scrolls the view 20 pixels down once the views are bound.
        obscroll.smoothScrollTo(0, 20);
        // Only the back icon, the title and the progress row get this activity as their click
        // listener.
        rl_jindu.setOnClickListener(this);
    }
}
