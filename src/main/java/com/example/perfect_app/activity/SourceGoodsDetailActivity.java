/*
 * Shows one sourcing order's detail and, depending on the integer "status" extra, offers a single
 * action: cancel the sourcing, place an order, or delete it. onCreate reads the order and SKU ids
 * from the intent, picks the detail endpoint from status, and calls GetDetail, whose response
 * fills the views through setData. GetDetail, CloseSource and getData each post a JSON body
 * through one lazily created Volley queue and show their own non-cancelable progress dialog.
 * Deletion goes through OrderPresenter instead, which reports back through the IView callbacks
 * that manage the shared waitDialog. Each successful change sets flags in Constant and closes the
 * screen.
 */
package com.example.perfect_app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.example.perfect_app.adapter.AdapterForSourceGoodsDetail;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.FortheSingleBody;
import com.example.perfect_app.bean.FortheSingleReq;
import com.example.perfect_app.bean.MemberAddressDto;
import com.example.perfect_app.bean.SourceGoodsDetailRes;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.MyRadioGroup;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for a single sourcing order; it is also the IView handed to OrderPresenter for the
 * delete call.
 */
public class SourceGoodsDetailActivity extends BaseActivity implements View.OnClickListener,IView {
    private ImageView iv_left;
    private TextView tv_title;
    private TextView et_title;
    private TextView et_client_name;
    private TextView et_for_phone;
    private TextView et_for_mobile_phone;
    private TextView et_for_email;
    private TextView et_overall_budget;
    private TextView tv_time;
    private TextView tv_cancel;
    private NoScrollListview lv_shop;
    private TextView tv_edit;
    private TextView tv_right;
    /**
     * Both ids come from intent extras and stay null if the caller omits them; they are sent
     * unchanged in every request body.
     */
    public String sourcingOrderId;
    public String sourcingSkuId;
    /**
     * Created on first use by whichever request runs first, shared by all later requests, and
     * stopped and cleared in onDestroy.
     */
    private RequestQueue nRequest;
    /**
     * Holds only the most recently built request; each request method overwrites it before
     * enqueueing.
     */
    private StringRequest nString;
    /**
     * Chosen once in onCreate from status and read only by GetDetail.
     */
    private String url;
    /**
     * -1 when no "status" extra was passed; 0, 1 and 2 select the label in initView and the action
     * in widgetClick, and any other value leaves the button label unchanged and its click does
     * nothing.
     */
    private int status;
    /**
     * Null until showpop builds it; getData dismisses it on a successful repeal.
     */
    private PopupWindow popupWindow;
    private TextView tv_shipping_address;
    /**
     * Shown by WaitMes and dismissed by DrawSuccess, DrawFail and the DeleteSource error path; the
     * Volley requests use their own local dialogs instead.
     */
    private ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_sourcegoods_detail);
        Intent intent = getIntent();
        sourcingOrderId = intent.getStringExtra("sourcingOrderId");
        sourcingSkuId  = intent.getStringExtra("sourcingSkuId");
        // status must be read before initView, because initView switches on it to label the action
        // button.
        status = getIntent().getIntExtra("status",-1);
        // Runs before the status check below so tv_cancel is already bound when its visibility is
        // set.
        initView();

        if(status == -1){  //未传状态：不显示操作按钮
            url = "http://api.shop.example:8071/sourcing/app/sourcingDetail.json";
            tv_cancel.setVisibility(View.GONE);
        }else {
            url = "http://api.shop.example:8071/sourcing/sourcingGoods/sourcingGoodsDetail.json";
            tv_cancel.setVisibility(View.VISIBLE);
        }
        // Called last because GetDetail reads the url chosen just above.
        GetDetail();
    }
    /**
     * Builds a JSON string with the stored guid and token plus formId set to sourcingOrderId;
     * sp.getString falls back to "" when a key is absent.
     */
    private String setRequest(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("formId", sourcingOrderId);
        return JSONObject.toJSONString(jsonObject);
    }

    /**
     * Handles the back icon and the action button, both registered by initView with this activity
     * as their click listener.
     */
    @Override
    public void widgetClick(View v) {
          switch (v.getId()){
              case R.id.iv_left:
                  finish();
                  break;
              case R.id.tv_cancel:
                  // Same status values as the label switch in initView, so the button's text
                  // always matches what a click does.
                  switch (status){
                      case 0:    //取消寻购
                          showCloseDialog();
                          break;
                      case  1:   //下单
                          // The order screen takes a list of SKU ids; here it gets a one-element
                          // list holding only this detail's SKU.
                          ArrayList<String> ids = new ArrayList<>();
                          ids.add(sourcingSkuId);
                          Intent i = new Intent(SourceGoodsDetailActivity.this,OrderSelectionActivity.class);
                          i.putExtra("sourcingOrderId",sourcingOrderId);
                          i.putStringArrayListExtra("sourcingOrderSkuIds",ids);
                          startActivity(i);
                          // Finishing here means the back action from the order screen does not
                          // come back to this detail.
                          finish();
                          break;
                      case  2:  //删除
                          showDeleteDialog();
                          break;
                  }
                  break;
              default:
                  break;
          }
    }
    /**
     * Deletion goes through OrderPresenter; results arrive in DrawSuccess or DrawFail, and only an
     * exception thrown synchronously by the call is handled in the catch below.
     */
    private void DeleteSource(){
        try {
            OrderPresenter orderPresenter = new OrderPresenter(this);
            orderPresenter.DeleteSource(setDeleteReq());
        }catch (Exception e){
            e.printStackTrace();
            if(waitDialog  !=  null  &&  waitDialog.isShowing())
            waitDialog.dismiss();
            showToast("数据异常,删除失败");
        }
    }
    /**
     * Delete payload identifies the item by sourcingSkuId only, not by the order id.
     */
    private String setDeleteReq(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("sourcingSkuId", sourcingSkuId);
        return jsonObject.toString();
    }
    /**
     * Confirmation before CloseSource; the negative button just cancels the dialog, so nothing is
     * sent.
     */
    private void showCloseDialog(){
        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要取消寻购么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {//设置确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                         CloseSource();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() { //设置取消按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();			//创建AlertDialog
        alert.show();
    }
    /**
     * Only the positive button triggers DeleteSource; the negative handler is empty and the dialog
     * simply closes.
     */
    private void showDeleteDialog(){
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("操作提示");
        alert.setMessage("您确定要删除此寻购单吗？");
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteSource();
            }
        });
        alert.show();
    }
    /**
     * Reason code sent by getData; it keeps the last radio choice across popup showings and is ""
     * if nothing was ever checked.
     */
    private String because = "";   //撤销原因
    /**
     * Builds and shows a centered repeal popup with a reason radio group and a free-text field,
     * dimming the window until it is dismissed.
     */
    private void showpop(){
        View view = View.inflate(this, R.layout.pop_remoke_for, null);
        final EditText et_buchong = (EditText) view.findViewById(R.id.et_buchong);
        MyRadioGroup group = (MyRadioGroup) view.findViewById(R.id.my_radio_group);
        group.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // Maps each radio id to the reason code string the server receives; an unmatched
                // id leaves the previous value.
                switch (checkedId) {
                    case R.id.no_want_buy:
                        because = "sourcing_write_error";
                        break;
                    case R.id.no_goods:
                        because = "buy_plan_cahnge";
                        break;
                    case R.id.price:
                        because = "review_time_to_long";
                        break;
                    case R.id.message_error:
                        because = "find_from_other_channel";
                        break;
                    case R.id.other_reason:
                        because = "other";
                        break;
                }
            }
        });
        // This button only closes the popup; the dismiss listener then restores the window alpha.
        view.findViewById(R.id.tv_sure_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // This button submits the repeal with the trimmed extra text and the current reason; the
        // popup stays open until the request succeeds.
        view.findViewById(R.id.tv_no_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getData(sourcingOrderId,et_buchong.getText().toString().trim(),because);
            }
        });
        //创建PopupWindow对象
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置点击外部可消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //需要设置一下此参数，点击外边可消失
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);//弹出时背景变暗
        // Registered after showAtLocation but still in place before any dismiss can happen, so
        // every way of closing the popup resets alpha to 1.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //在dismis的时候恢复成原来的颜色
                backgroundAlpha(1f);
            }
        });
    }
    /**
     * Sets the activity window's alpha, e.g. 0.5 while the popup is up and 1 after it closes;
     * FLAG_DIM_BEHIND is added on every call and never cleared.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
    /**
     * Binds the views, wires the two clickable ones to this activity, and labels the action button
     * from status.
     */
    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("寻购单详情");
        tv_title.setVisibility(View.VISIBLE);
        et_title = (TextView) findViewById(R.id.et_title);
        et_client_name = (TextView) findViewById(R.id.et_client_name);
        et_for_phone = (TextView) findViewById(R.id.et_for_phone);
        et_for_mobile_phone = (TextView) findViewById(R.id.et_for_mobile_phone);
        et_for_email = (TextView) findViewById(R.id.et_for_email);
        et_overall_budget = (TextView) findViewById(R.id.et_overall_budget);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        lv_shop = (NoScrollListview) findViewById(R.id.lv_shop);

        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_shipping_address = (TextView) findViewById(R.id.tv_shipping_address);

        tv_cancel.setOnClickListener(this);

        switch (status){
            case 0:
                tv_cancel.setText("取消寻购");
                break;
            case  1:
                tv_cancel.setText("下单");
                break;
            case  2:
                tv_cancel.setText("删除");
                break;
        }
    }
    /**
     * Copies the parsed detail into the views; a missing respBody or address throws here, and the
     * exception is caught in GetDetail's listener, which shows the failure toast.
     */
    private void setData(SourceGoodsDetailRes detailRes){
       et_title.setText(detailRes.respBody.title);
       et_client_name.setText(detailRes.respBody.contactName);
       et_for_phone.setText(detailRes.respBody.telePhone);
       et_for_mobile_phone.setText(detailRes.respBody.mobilePhone);
       et_for_email.setText(detailRes.respBody.emall);
       // The budget string is passed to Arith.div_two with "100" and a scale of 2, and its result
       // is what gets displayed.
       et_overall_budget.setText(Arith.div_two(detailRes.respBody.budget,"100",2));
       tv_time.setText(detailRes.respBody.sourcingEndTime);
        MemberAddressDto address = detailRes.respBody.address;
       // Two lines: contact name and mobile separated by two spaces, then province, city, district
       // and street address separated by single spaces.
       tv_shipping_address.setText(address.contextName+"  "+address.mobile+"\n"+address.provinceAbbName+" "+address.cityAbbName+" "+address.districtAbbName+" "+address.address);
        // The SKU list goes to a NoScrollListview so every row is laid out inside the outer
        // scrolling page.
        List<SourceGoodsDetailRes.RespBody.SourcingOrderSku> shops = detailRes.respBody.skus;
        AdapterForSourceGoodsDetail   adapterForDetail = new AdapterForSourceGoodsDetail(this,shops);
        lv_shop.setAdapter(adapterForDetail);

    }

    /**
     * Presenter success callback for the delete; a null payload only closes the waiting dialog and
     * leaves the screen open.
     */
    @Override
    public void DrawSuccess(Object data) {
            if(waitDialog  !=  null  &&  waitDialog.isShowing())
                waitDialog.dismiss();
        if(data != null) {
            showToast("删除成功");
            Constant.shouldRefresh = true;
            finish();
        }
    }

    /**
     * Creates a progress dialog only when none is showing, so repeated calls do not stack dialogs.
     */
    @Override
    public void WaitMes(String mes) {
        if(waitDialog  ==  null || !waitDialog.isShowing())
            waitDialog = DialogUtil.creatProgress(this,mes,"请稍后...");
    }

    /**
     * Presenter failure callback: closes the waiting dialog and shows the server's error message.
     */
    @Override
    public void DrawFail(ErrMsgBase err) {
        if(waitDialog  !=  null  &&  waitDialog.isShowing())
            waitDialog.dismiss();
        Toast.makeText(this,err.getErrMsg(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void DrawProgress(long pos, long totalSize) {

    }
    /**
     * Posts a repeal request for the order formId with a reason code and extra text; status is
     * always sent as "1".
     */
    public void getData(String formId,final String buchong, String beause) {
        FortheSingleReq forthe = new FortheSingleReq();
        forthe.guid = sp.getString("guid", "");
        forthe.token = sp.getString("token", "");
        forthe.status = "1";
        forthe.formId = formId;
        forthe.repealCause = beause;
        forthe.moreInfo = buchong;
        final String json = JSONObject.toJSONString(forthe);
        // Reuses the shared queue if another request already created it.
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        // Made non-cancelable so the user cannot back out while the request runs; both listeners
        // dismiss it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("撤销中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        nString = new StringRequest(Request.Method.POST, "http://api.shop.example:8071/sourcing/repealSourcing.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(dialog!=null&&dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "返回的json===>>>>" + response);
                        try {
                            // Any parse failure or missing respHead lands in the catch and shows a
                            // generic failure toast; the dialog is already dismissed above.
                            final FortheSingleBody    fortheSingleBody = JSONObject.parseObject(response, FortheSingleBody.class);
                            if("OK".equals(fortheSingleBody.respHead.respCode)){
                                Constant.shouldRefresh = true;
                                Constant.for_state = 2;
                                Toast.makeText(SourceGoodsDetailActivity.this,"已撤销！",Toast.LENGTH_SHORT).show();
                                // Dismissing the popup fires its dismiss listener, which restores
                                // the window alpha before the activity finishes.
                                popupWindow.dismiss();
                                finish();
                            }
                            else{
                                Toast.makeText(SourceGoodsDetailActivity.this, fortheSingleBody.respHead.respShow, Toast.LENGTH_SHORT).show();
                            }

                            } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SourceGoodsDetailActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(SourceGoodsDetailActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        })

        {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;
            }
            // Declares a JSON content type to match the raw JSON body sent by getBody.
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }
            @Override
            public byte[] getBody() throws AuthFailureError {
                // json is always set by this point, so the raw JSON bytes become the body and
                // Volley's default form encoding of getParams is bypassed.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // 10-second timeout, one retry and a backoff multiplier of 1.0, so the worst case is two
        // attempts of about 10 seconds each.
        nString.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        nRequest.add(nString);
    }
    /**
     * Posts the order and SKU ids to the url picked in onCreate and, on an "OK" response code,
     * fills the views through setData.
     */
    public void GetDetail() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("sourcingOrderId", sourcingOrderId);
        jsonObject.put("sourcingSkuId", sourcingSkuId);
        final String json = jsonObject.toString();
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        nString = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(dialog!=null&&dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "寻源商品详情返回的json===>>>>" + response);
                        try {
                            final SourceGoodsDetailRes    sourceGoodsDetailRes = JSONObject.parseObject(response, SourceGoodsDetailRes.class);
                            // Compared case-sensitively here, while CloseSource also accepts "ok"
                            // in any case.
                            if("OK".equals(sourceGoodsDetailRes.respHead.respCode)){

                                setData(sourceGoodsDetailRes);
                            }
                            else{
                                Toast.makeText(SourceGoodsDetailActivity.this, sourceGoodsDetailRes.respHead.respShow, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SourceGoodsDetailActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(SourceGoodsDetailActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        })

        {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;
            }
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }
            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        nString.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        nRequest.add(nString);
    }
    /**
     * Closes the sourcing for this SKU after the user confirms in showCloseDialog.
     */
    public void CloseSource() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("sourcingSkuId", sourcingSkuId);
        final String json = jsonObject.toString();
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("取消中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        nString = new StringRequest(Request.Method.POST, "http://api.shop.example:8071/sourcing/sourcingGoods/closeSourcingGoods.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(dialog!=null&&dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "取消寻购返回的json===>>>>" + response);
                        try {
                            // The response is parsed with GetSmsNumberResult, and only its
                            // respHead code and message are read.
                            final GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                            if("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)){
                                Toast.makeText(SourceGoodsDetailActivity.this,"取消寻购成功",Toast.LENGTH_SHORT).show();
                                Constant.shouldRefresh = true;
                                // Sets the same Constant fields as a successful repeal before
                                // closing the screen.
                                Constant.for_state = 2;
                                finish();
                            }
                             else{
                                Toast.makeText(SourceGoodsDetailActivity.this, getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SourceGoodsDetailActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(SourceGoodsDetailActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        })

        {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;
            }
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }
            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        nString.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        nRequest.add(nString);
    }

    /**
     * Stops the shared queue's dispatchers and clears the field, so any later request would build
     * a new queue through the null check.
     */
    @Override
    protected void onDestroy() {
        if (nRequest != null) {
            nRequest.stop();
            nRequest = null;
        }
        super.onDestroy();
    }
}
