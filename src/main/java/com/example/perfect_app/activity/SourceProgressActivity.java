/*
 * Shows the progress history of one sourcing request and, for requests that are no longer open,
 * the goods found. It also lets the user cancel or delete the request, depending on the status
 * passed in. onCreate reads the order id, SKU id and status from the launching Intent, builds the
 * views and immediately posts the progress query. The status sets both the label of the action
 * button and which confirmation dialog it opens. Cancelling posts directly through Volley, while
 * deleting goes through OrderPresenter, which reports back through the IView callbacks below. Both
 * successful paths set Constant.shouldRefresh before finishing.
 */
package com.example.perfect_app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.example.perfect_app.adapter.AdapterForProgress;
import com.example.perfect_app.adapter.AdapterSourceResult;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.SourceProgressRes;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceProgressActivity extends BaseActivity implements IView {

    private TextView tv_cancel,tv_result,tv_line1,tv_line2;
    private NoScrollListview lv_progress;
    /**
     * Both ids come from Intent extras and are null if the caller did not supply them;
     * sourcingSkuId is sent by all three requests.
     */
    private String sourcingSkuId;
    private String sourcingOrderId;
    /**
     * Progress dialog used only by the presenter-driven delete flow; each Volley request creates
     * its own local dialog instead.
     */
    private ProgressDialog waitDialog;
    /**
     * Status from the caller, -1 when absent; 0 enables cancelling, 2 enables deleting, and any
     * value other than 0 lets the result list appear.
     */
    private int status;
    /**
     * Created lazily on the first request and reused for later ones.
     */
    private RequestQueue nRequest;

    /**
     * Holds the most recently built request; each request method overwrites it before queuing.
     */
    private StringRequest nString;

    private NoScrollListview listView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_progress);
        sourcingOrderId = getIntent().getStringExtra("sourcingOrderId");
        sourcingSkuId = getIntent().getStringExtra("sourcingSkuId");
        // Must be read before initView, which uses it to configure the action button.
        status = getIntent().getIntExtra("status",-1);
        initView();
        // Runs after initView because the response handler fills lv_progress and listView2.
        getProgerss();
    }

    private void initView() {
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_line1 = (TextView) findViewById(R.id.tv_line1);
        tv_line2 = (TextView) findViewById(R.id.tv_line2);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("商品寻购进度");
        lv_progress = (NoScrollListview) findViewById(R.id.lv_progress);
        listView2= (NoScrollListview) findViewById(R.id.listView2);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        // Status 0 labels the button as a cancel action and 2 as a delete action; other values
        // leave the button as the layout defines it.
        switch (status){
            case 0:
                tv_cancel.setText("取消寻购");
                tv_cancel.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_cancel.setText("删除");
                tv_cancel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_cancel:
                // Uses the same status values as initView, so the action matches the label shown.
                switch (status){
                    case 0:
                        showCloseDialog();
                        break;
                    case 2:
                        showDeleteDialog();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Only the positive button calls CloseSource; the negative one just dismisses the dialog.
     */
    private void showCloseDialog(){
        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要取消寻购么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CloseSource();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        alert.show();
    }

    /**
     * Same confirmation pattern as showCloseDialog, but the positive button starts the
     * presenter-based delete.
     */
    private void showDeleteDialog(){
        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要删除么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteSource();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        alert.show();
    }

    /**
     * Posts the guid, token and both ids, then fills the history list and, when the status allows
     * it, the result list from the reply.
     */
    public void getProgerss(){
        JSONObject jsonObject = new JSONObject();
        // guid and token come from the inherited sp preferences and fall back to an empty string
        // when missing.
        jsonObject.put("guid",sp.getString("guid",""));
        jsonObject.put("token",sp.getString("token",""));
        jsonObject.put("sourcingOrderId",sourcingOrderId);
        jsonObject.put("sourcingSkuId",sourcingSkuId);
        final String json = jsonObject.toString();
        LogUtil.e("TAG","寻源商品进度请求的json===>>>>" + json);
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        // Not cancelable, so the user waits until one of the two listeners dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        nString = new StringRequest(Request.Method.POST,
                "http://www.shop.example:8071/sourcing/sourcingGoods/sourcingHistoryProgress.json",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so an exception in the try block cannot leave
                        // the dialog on screen.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG","寻源商品进度返回的json===>>>>"+response);
                        try {
                            SourceProgressRes sourceProgressRes = JSONObject.parseObject(response, SourceProgressRes.class);
                            // Exact comparison: only the code OK renders anything, and any other
                            // code leaves the lists empty with no message.
                            if ("OK".equals(sourceProgressRes.respHead.respCode)){
                                AdapterForProgress adapterForProgress = new AdapterForProgress(SourceProgressActivity.this,sourceProgressRes.respBody.history);
                                lv_progress.setAdapter(adapterForProgress);

                                //寻购结果
                                List<SourceProgressRes.RespBody.SourcingOrderSku> sourcingOrderSkus = sourceProgressRes.respBody.sourcingOrderSkuList;
                                // Skipped while the request is still open (status 0). Otherwise it
                                // needs a non-empty SKU list whose first entry has a non-empty
                                // goods list, and only that first SKU's goods are shown, together
                                // with the separator lines and result title. Example: two SKUs
                                // where the first has 3 goods shows 3 rows; if the first has 0
                                // goods, nothing is shown.
                                if(status != 0) {
                                    if (sourcingOrderSkus != null && sourcingOrderSkus.size() > 0 && sourcingOrderSkus.get(0).sourcingOrderSkuCartGoodsInfoList != null && sourcingOrderSkus.get(0).sourcingOrderSkuCartGoodsInfoList.size() > 0) {
                                        tv_line1.setVisibility(View.VISIBLE);
                                        tv_result.setVisibility(View.VISIBLE);
                                        tv_line2.setVisibility(View.VISIBLE);
                                        List<SourceProgressRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto> goods = sourcingOrderSkus.get(0).sourcingOrderSkuCartGoodsInfoList;
                                        AdapterSourceResult adapterSourceResult = new AdapterSourceResult(SourceProgressActivity.this,goods);
                                        listView2.setAdapter(adapterSourceResult);
                                    }
                                }


                            }

                        } catch (Exception e) {
                            // Any failure in parsing or in reading respHead or respBody ends here,
                            // for example a missing respHead.
                            e.printStackTrace();
                            Toast.makeText(SourceProgressActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failure or timeout after retries; the dialog is dismissed the
                        // same way as on success.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(SourceProgressActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Wraps the JSON under the key data; getBody below sends the raw JSON instead and
                // only falls back to these parameters when json is null.
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>" + json);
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
                // Sends the JSON text itself as the body, encoded with the platform default
                // charset by getBytes().
                return json==null?super.getBody():json.getBytes();
            }
        };
        // 10000 ms initial timeout with Volley's default retry count and backoff multiplier.
        nString.setRetryPolicy(
                new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        nRequest.add(nString);
    }

    /**
     * Posts only the guid, token and SKU id to the close endpoint, using the same request setup as
     * getProgerss.
     */
    public void CloseSource(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid",sp.getString("guid",""));
        jsonObject.put("token",sp.getString("token",""));
        jsonObject.put("sourcingSkuId",sourcingSkuId);
        final String json = jsonObject.toString();
        LogUtil.e("TAG","取消寻购请求的json===>>>>" + json);
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("取消中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        nString = new StringRequest(Request.Method.POST,
                "http://www.shop.example:8071/sourcing/sourcingGoods/closeSourcingGoods.json",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG","取消寻购返回的json===>>>>"+response);
                        try {
                            GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                            // Case-insensitive here, unlike getProgerss, so a code such as ok also
                            // counts as success.
                            if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)){
                                Toast.makeText(SourceProgressActivity.this,"取消寻购成功",Toast.LENGTH_SHORT).show();
                                // shouldRefresh asks the previous screen to reload and for_state
                                // is set to 2 before the screen finishes.
                                Constant.shouldRefresh = true;
                                Constant.for_state = 2;
                                finish();
                            }else {
                                // Any non-OK code shows the server-provided respShow text and
                                // keeps the screen open.
                                Toast.makeText(SourceProgressActivity.this,getSmsNumberResult.respHead.respShow,Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SourceProgressActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(SourceProgressActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>" + json);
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
                return json==null?super.getBody():json.getBytes();
            }
        };
        nString.setRetryPolicy(
                new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        nRequest.add(nString);
    }

    @Override
    public void DrawProgress(long pos, long totalSize) {

    }

    /**
     * Result of the delete flow: hides the wait dialog and, only for non-null data, confirms,
     * flags a refresh and closes. Unlike CloseSource it leaves Constant.for_state unchanged.
     */
    @Override
    public void DrawSuccess(Object data) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        if (data != null) {
            Toast.makeText(SourceProgressActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
            Constant.shouldRefresh = true;
            finish();
        }
    }

    @Override
    public void WaitMes(String mes) {
        // Creates a dialog only when none exists or the last one is hidden, so repeated calls
        // during one request do not stack dialogs.
        if (waitDialog == null || (waitDialog != null && !waitDialog.isShowing())) {
            waitDialog = DialogUtil.creatProgress(SourceProgressActivity.this, mes, "请稍后...");
        }
    }

    @Override
    public void DrawFail(ErrMsgBase err) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        Toast.makeText(SourceProgressActivity.this,err.getErrMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Any exception from building the body or from the presenter call hides the wait dialog and
     * shows a failure toast rather than propagating.
     */
    private void DeleteSource() {
        try {
            OrderPresenter orderPresenter = new OrderPresenter(this);
            orderPresenter.DeleteSource(setDeleteReq());
        } catch (Exception e) {
            e.printStackTrace();
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            Toast.makeText(SourceProgressActivity.this, "数据异常,删除失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Carries the same guid, token and SKU id fields that CloseSource sends.
     */
    private String setDeleteReq(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid",sp.getString("guid",""));
        jsonObject.put("token",sp.getString("token",""));
        jsonObject.put("sourcingSkuId",sourcingSkuId);
        return jsonObject.toString();
    }
}
