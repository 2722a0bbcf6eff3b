/*
 * Shows the details of one sourcing form named by the "formId" intent extra and lets the user open
 * it for editing, revoke it or delete it. onCreate binds the views, then getData asks
 * ForShopPresenter for the detail with a JSON body built from the saved guid and token. The
 * presenter answers through the IView callbacks: WaitMes, DrawSuccess or DrawFail. DrawSuccess
 * stores the form status and a Gson copy of the response, and the click handlers later depend on
 * both. Revoking goes through a popup and deleting through a confirm dialog. Each sends its own
 * Volley POST through a request queue that both share.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.example.perfect_app.adapter.AdapterForDetail;
import com.example.perfect_app.adapter.AdapterForProgress;
import com.example.perfect_app.adapter.AdapterForRelease;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.AddForShop;
import com.example.perfect_app.bean.ForShopDetailRes;
import com.example.perfect_app.bean.ForShopReq;
import com.example.perfect_app.bean.FortheSingleBody;
import com.example.perfect_app.bean.FortheSingleReq;
import com.example.perfect_app.presenter.ForShopPresenter;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.MyRadioGroup;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.example.perfect_app.widget.ChangeScrollView;
import com.example.perfect_app.widget.NoScrollListview;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener handed to its own views and as the IView target of
 * ForShopPresenter; onClick itself and the sp preferences object used for guid and token come from
 * BaseActivity.
 */
public class ForDetailActivity extends BaseActivity implements View.OnClickListener,IView{


    private TextView tv_rebut;
    private TextView tv_wait;
    private ChangeScrollView scrollView;
    private LinearLayout ll_explain;
    private ImageView iv_left;
    private TextView tv_title;
    private TextView et_title;
    private TextView et_client_name;
    private TextView et_for_phone;
    private TextView et_for_mobile_phone;
    private TextView et_for_email;
    private TextView et_overall_budget;
    private TextView tv_time;
    private RelativeLayout rl_time;
    private TextView tv_cancel;
    private TextView tv_modify;
    private NoScrollListview lv_shop;
    private NoScrollListview lv_progress;
    private AdapterForRelease adapterForRelease;
    private LinearLayout ll_bottom;
    private TextView tv_edit;
    private TextView tv_right;
    private TextView tv_shipping_address;

    private ProgressDialog waitDialog;
    /**
     * Set only in DrawSuccess from the response; the values "1", "3" and "4" pick the bottom-bar
     * layout in setData and the tv_cancel action in widgetClick, and it is null until the detail
     * has loaded.
     */
    private String status;
    /**
     * The most recently built revoke or delete request; each call to getData(String, String,
     * String) or Delete replaces it.
     */
    private StringRequest nString;
    /**
     * Created lazily on the first revoke or delete and reused by both after that.
     */
    private RequestQueue nRequest;

    public static  String addressId="";

    private final int PHOTO_ALBUM_CODE = 101;
    public String formId;
    /**
     * Gson JSON of the whole detail response, handed to ForModifyDetailActivity as the "data"
     * extra; it stays null until DrawSuccess runs.
     */
    private String mydata;
    private List<ForShopReq.SourcingShopOrderSku> shopList=new ArrayList<>();
    private List<AddForShop> showList = new ArrayList<AddForShop>();

    /**
     * Kept as a field so the dismiss button and a successful revoke can both close the same popup.
     */
    private PopupWindow popupWindow;
    /**
     * 选择的图片集合
     */
    private List<String> uploadImages_path = new ArrayList<String>();
    /**
     * Revoke reason code set by the popup's radio group; it is sent as repealCause and stays an
     * empty string if no option is checked.
     */
    private String because="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout. activity_for_detail);
        // Can be null when the extra is absent; the same value goes into the detail, revoke and
        // delete requests.
        formId = getIntent().getStringExtra("formId");
        initView();
        getData();
    }

    /**
     * Passes this activity to the presenter as its IView, so the result comes back in DrawSuccess
     * or DrawFail; the catch covers only exceptions thrown during the call, closing any wait
     * dialog WaitMes opened.
     */
    private void getData() {
        ForShopPresenter presenter = new ForShopPresenter(this);
        try {
            presenter.GetDetail(setRequest());
        } catch (Exception e) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            showToast("获取失败,数据异常");
        }
    }

    /**
     * Produces a body such as {"guid":"…","token":"…","formId":"…"}; a missing preference becomes
     * an empty string rather than being left out.
     */
    private String setRequest() {
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("guid", sp.getString("guid", ""));
        jsonRequest.put("token", sp.getString("token", ""));
        jsonRequest.put("formId", formId);
        String json = JSONObject.toJSONString(jsonRequest);
        return json;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            // Hands over mydata and formId and then finishes, so the edit screen replaces this
            // one; tapped before the detail loads, it sends a null "data" extra.
            case R.id.tv_modify:
                Intent intent = new Intent(ForDetailActivity.this,ForModifyDetailActivity.class);
                intent.putExtra("data",mydata);
                intent.putExtra("formId",formId);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_cancel:
                // "1" opens the revoke popup, and "3" or "4" open the delete confirmation. Any
                // other status does nothing. This matches setData, which relabels tv_cancel as
                // delete for "3" and "4".
                switch (status) {
                    case "1":
                        showpop();
                        break;
                    case "3":
                        showDeleteDialog();
                        break;
                    case "4":
                        showDeleteDialog();
                        break;
                }
                break;
        }
    }
    /**
     * 展示删除信息的提示框
     */
    private void showDeleteDialog() {
        AlertDialog alert = new AlertDialog.Builder(ForDetailActivity.this).create();
        alert.setTitle("操作提示");
        alert.setMessage("您确定要删除此寻购单吗？");

        // The negative button has an empty handler, so pressing it only closes the dialog.
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    // Only the positive button starts the delete request.
                    public void onClick(DialogInterface dialog, int which) {
                        Delete();
                    }
                });
        alert.show();
    }


    /**
     * Inflates the revoke layout. The radio group records a reason code in because. tv_no_cancel
     * submits the revoke with the trimmed extra text, and tv_sure_cancel only closes the popup.
     */
    private void showpop(){

        View view = View.inflate(ForDetailActivity.this, R.layout.pop_remoke_for,null);
        final EditText et_buchong= (EditText) view.findViewById(R.id.et_buchong);
        MyRadioGroup group = (MyRadioGroup) view.findViewById(R.id.my_radio_group);
        group.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // Each checked button overwrites the because field with a fixed server code, so
                // only the last choice is sent; an unmatched id leaves the previous value.
                switch (checkedId) {
                    case R.id.no_want_buy://不想买了
                        because = "sourcing_write_error";
                        break;
                    case R.id.price://价格商量
                        because = "review_time_to_long";
                        break;
                    case R.id.no_goods://没找到合适的商品
                        because = "buy_plan_cahnge";
                        break;
                    case R.id.message_error://信息填写错误
                        because = "find_from_other_channel";
                        break;
                    case R.id.other_reason:
                        because = "other";
                        break;
                }
            }
        });
        view.findViewById(R.id.tv_sure_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_no_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open while the request runs; only a successful response
                // dismisses it.
                getData(formId, et_buchong.getText().toString().trim(), because);
            }
        });
        // Being focusable and outside-touchable, with a background drawable set, lets an outside
        // tap or the back key close the popup, which then fires the dismiss listener below.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view,Gravity.CENTER,0,0);
        // Dims the activity to half opacity while the popup is shown; the dismiss listener sets it
        // back to 1.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置Activity的透明度
                backgroundAlpha(1f);
            }
        });
    }
    /**
     * Sets the whole activity window's alpha, a value from 0.0 to 1.0. FLAG_DIM_BEHIND is added on
     * every call and is not cleared when the alpha goes back to 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Only iv_left, tv_modify and tv_cancel get a click listener; the other views just display the
     * loaded detail.
     */
    private void initView() {
        tv_rebut = (TextView) findViewById(R.id.tv_rebut);
        tv_wait = (TextView) findViewById(R.id.tv_wait);
        scrollView = (ChangeScrollView) findViewById(R.id.scrollView);
        ll_explain = (LinearLayout) findViewById(R.id.ll_explain);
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
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_modify = (TextView) findViewById(R.id.tv_modify);
        lv_shop = (NoScrollListview) findViewById(R.id.lv_shop);
        lv_progress = (NoScrollListview) findViewById(R.id.lv_progress);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_shipping_address = (TextView) findViewById(R.id.tv_shipping_address);

        tv_modify.setOnClickListener(ForDetailActivity.this);
        tv_cancel.setOnClickListener(ForDetailActivity.this);


        // Children get the first chance at focus, and the scroll view can take focus itself in
        // touch mode when none of them does.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

    }

    /**
     * Fills the screen from res.respBody. address is read field by field without a check, so it
     * must be present. The sku and history lists go straight to their adapters.
     */
    private void setData(ForShopDetailRes res) {
        et_title.setText(res.respBody.title);
        et_client_name.setText(res.respBody.contactName);
        et_for_phone.setText(res.respBody.telePhone);
        et_for_mobile_phone.setText(res.respBody.mobilePhone);
        et_for_email.setText(res.respBody.emall);
        // The budget string is divided by "100" with scale 2, giving a two-decimal figure a
        // hundred times smaller, e.g. "12345" shown as 123.45.
        et_overall_budget.setText(Arith.div_two(res.respBody.budget,"100",2));
        tv_time.setText(res.respBody.sourcingShopEndTime);
        ForShopDetailRes.RespBody.MemberAddressDto shipAdress = res.respBody.address;
        // Formats as "name  mobile" on the first line, then "province city district address" on
        // the second.
        tv_shipping_address.setText(shipAdress.contextName+"  "+shipAdress.mobile+"\n"+shipAdress.provinceAbbName+" "+shipAdress.cityAbbName+" "+shipAdress.districtAbbName+" "+shipAdress.address);
        List<ForShopReq.SourcingShopOrderSku> data = res.respBody.skus;
        AdapterForDetail dsAdapter = new AdapterForDetail(ForDetailActivity.this,data);
        lv_shop.setAdapter(dsAdapter);

        List<ForShopDetailRes.RespBody.SourcingPlan> data2 = res.respBody.history;
        AdapterForProgress progressAdapter = new AdapterForProgress(ForDetailActivity.this,data2);
        lv_progress.setAdapter(progressAdapter);

        // The bottom bar appears only once data has arrived. Status "1" shows the waiting label,
        // "3" shows the rejected label, and "4" hides the modify button; "3" and "4" also relabel
        // cancel as delete.
        ll_bottom.setVisibility(View.VISIBLE);
        switch (status) {
            case "1":
                tv_wait.setVisibility(View.VISIBLE);
                break;
            case "3":
                tv_rebut.setVisibility(View.VISIBLE);
                tv_cancel.setText("删除");
                break;
            case "4":
                tv_modify.setVisibility(View.GONE);
                tv_cancel.setText("删除");
                break;
        }
    }

    @Override
    public void DrawSuccess(Object data) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // Ignores null or other payload types. status must be set before setData, because setData
        // switches on it.
        if (data != null && data.getClass().isAssignableFrom(ForShopDetailRes.class)) {
            ForShopDetailRes res = (ForShopDetailRes) data;
            status = res.respBody.status;
            setData(res);
            Gson gson=new Gson();
            // Serialized after display so that the modify button can pass the full response on.
            mydata=gson.toJson(res);
        }
    }

    @Override
    public void WaitMes(String str) {
        // Builds a new progress dialog only when none is showing, so repeated calls do not stack
        // dialogs.
        if (waitDialog == null || (waitDialog != null && !waitDialog.isShowing())) {
            waitDialog = DialogUtil.creatProgress(ForDetailActivity.this, str, "请稍后...");
        }
    }

    @Override
    public void DrawFail(ErrMsgBase errMsgObj) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // Shows the presenter's error text after closing the wait dialog.
        Toast.makeText(ForDetailActivity.this, errMsgObj.getErrMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Progress updates are ignored on this screen.
     */
    @Override
    public void DrawProgress(long current, long count) {

    }

    /**
     * Sends the revoke request with status "1", the reason code and the extra text. A
     * non-cancelable dialog blocks the screen until Volley answers.
     */
    public void getData(String formId,String buchong,String beause) {
        FortheSingleReq forthe = new FortheSingleReq();
        forthe.guid=sp.getString("guid","");
        forthe.token=sp.getString("token","");
        forthe.status="1";
        forthe.formId=formId;
        forthe.repealCause=beause;
        forthe.moreInfo=buchong;
        final String json= com.alibaba.fastjson.JSONObject.toJSONString(forthe);
        // Reuses the queue if Delete or an earlier revoke already created it.
        if (nRequest == null) nRequest = Volley.newRequestQueue(ForDetailActivity.this);//创建
        final ProgressDialog dialog = new ProgressDialog(ForDetailActivity.this);
        dialog.setTitle("撤销中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        // POST to the revoke endpoint; the listeners below run on the main thread, so they can
        // touch dialogs and toasts directly.
        nString = new StringRequest(Request.Method.POST, "http://api.shop.example:8071/sourcing/repealSourcing.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "返回的json===>>>>" + response);

                try {
                    FortheSingleBody bean = com.alibaba.fastjson.JSONObject.parseObject(response, FortheSingleBody.class);
                    // Only respCode "OK" counts as success; any other code shows the server's
                    // respShow text.
                    if ("OK".equals(bean.respHead.respCode)) {
                        // These static flags tell other screens to reload; for_state is set to 2
                        // only by a revoke.
                        Constant.shouldRefresh=true;
                        Constant.for_state=2;
                        Toast.makeText(ForDetailActivity.this, "已撤销！", Toast.LENGTH_SHORT).show();
                        popupWindow.dismiss();
                        finish();
                    } else {
                        Toast.makeText(ForDetailActivity.this, bean.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ForDetailActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Network errors and timeouts, after the retry below, show a fixed message and
                // leave the popup open.
                Toast.makeText(ForDetailActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //这个方法实现提交参数
                Map<String, String> param = new HashMap<String, String>();
                // The "data" form parameter is used only through super.getBody, which is reached
                // only when json is null.
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                // Paired with getBody below, this sends the JSON text as the raw request body.
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Encodes with the platform default charset, which is UTF-8 on Android.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // The timeout is 10000 ms, with one retry and a multiplier of 1.0, so the retry's timeout
        // grows to 10000 + 10000 × 1.0 = 20000 ms.
        nString.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        nRequest.add(nString);
    }

    /**
     * Same request flow as the revoke, but with status "3", no reason fields and the delete
     * endpoint. On success it sets only shouldRefresh and leaves the popup alone, since this path
     * never opens it.
     */
    public void Delete() {
        FortheSingleReq forthe = new FortheSingleReq();
        forthe.guid=sp.getString("guid","");
        forthe.token=sp.getString("token","");
        forthe.status="3";
        forthe.formId=formId;
        final String json= com.alibaba.fastjson.JSONObject.toJSONString(forthe);
        if (nRequest == null) nRequest = Volley.newRequestQueue(ForDetailActivity.this);//创建
        final ProgressDialog dialog = new ProgressDialog(ForDetailActivity.this);
        // Non-cancelable so that the user cannot act on the form while the delete is in flight.
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        nString = new StringRequest(Request.Method.POST, "http://api.shop.example:8071/sourcing/deleteSourcing.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "返回的json===>>>>" + response);

                try {
                    FortheSingleBody bean = com.alibaba.fastjson.JSONObject.parseObject(response, FortheSingleBody.class);
                    // On "OK" the screen closes right after the toast.
                    if ("OK".equals(bean.respHead.respCode)) {
                        Constant.shouldRefresh=true;
                        Toast.makeText(ForDetailActivity.this, "已删除！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // The server's own message is shown for any code other than "OK".
                        Toast.makeText(ForDetailActivity.this, bean.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ForDetailActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Network failures and timeouts keep the user on the detail screen.
                Toast.makeText(ForDetailActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //这个方法实现提交参数
                Map<String, String> param = new HashMap<String, String>();
                // As with the revoke, this parameter matters only if json were null.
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
                // The body is the same JSON string built above from the form fields.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // Same retry policy as the revoke, a 10000 ms first attempt and a 20000 ms retry.
        nString.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        nRequest.add(nString);
    }
}
