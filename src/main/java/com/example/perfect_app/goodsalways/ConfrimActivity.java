/*
 * Confirms an order before it is placed. It loads the selected goods with the current delivery
 * address from the server, shows the items, totals, shipping fee, address and usable points, and
 * then submits the order. Mall goods load through a Volley POST built by setRequest. Service goods
 * load through BuyServicePresenter, whose results come back through the IView callbacks. Both
 * paths end in ShowData. The chosen address and invoice settings live in static fields of
 * Constant: onCreate resets them and onRestart reloads with them, so returning from the address or
 * invoice screens refreshes the page. Confirm posts the request built by setOrderRequest, while
 * points and balance payment pass that same JSON to other activities.
 */
package com.example.perfect_app.goodsalways;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.example.perfect_app.adapter.GoodsCheckAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.bean.GoodsCheckRes;
import com.example.perfect_app.bean.MemberAddressDto;
import com.example.perfect_app.bean.OrdersBaner;
import com.example.perfect_app.bean.OrdersRes;
import com.example.perfect_app.bean.ConfrimSourceReq;
import com.example.perfect_app.bean.SubmitOrderReq;
import com.example.perfect_app.bean.SubmitSourceReq;
import com.example.perfect_app.my.WaitAssignActivity;
import com.example.perfect_app.presenter.BuyServicePresenter;
import com.example.perfect_app.ui.ChoosePayActivity;
import com.example.perfect_app.ui.OffOnlinePayActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.example.perfect_app.widget.CircleImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单
 */

public class ConfrimActivity extends BaseActivity implements View.OnClickListener,IView {

    /**
     * Reused for each navigation in widgetClick, so it only ever holds the most recently launched
     * intent.
     */
    private Intent mIntent;

    /**
     * 确认订单页面
     */
    private TextView mShouhuodizhi;
    private ImageView mConfim_back;
    private RelativeLayout mLevel_two;
    private TextView mShuohuo_name;
    private ImageView mPhone_icon;
    private ImageView mShouhuoicon;
    private ListView mLevel_four;
    private RelativeLayout mLevel_six;
    private ImageView mBack_fapiao;
    private RelativeLayout mLevel_senve;
    private TextView mJifenzhifu;
    private ImageView mNouse_fapiao;
    //合计
    private TextView mShangpin_count;
    private TextView mTv_confirm;
    private GoodsCheckAdapter confrimAdapter;
    private TextView mTv_chongxinjiazai;
    private RelativeLayout level_six;
    private TextView tv_fare;
    private LinearLayout llNoNet;
    private TextView tv_total_price;
    private TextView tv_actual;
    private TextView tv_phone;
    private CircleImageView iv_head;
    private TextView tv_invoice;
    private TextView tv_no_adress;
    /**
     * SKU ids sent in both the check and submit requests. For service goods it holds only the
     * single skuId. Otherwise onCreate replaces it with the launching intent's list.
     */
    private ArrayList<String> infoList = new ArrayList<>();
    /**
     * Distinct shop ids gathered in setOrderRequest. Because this is a field, ids from earlier
     * calls stay, and the contains check keeps each id once.
     */
    private ArrayList<String> shopIds = new ArrayList<>();
    /**
     * Stays null until a check response carries an address. Confirm, points and balance clicks all
     * stop with a toast while it is null, because setOrderRequest dereferences it.
     */
    private MemberAddressDto memberAddressDto;
    /**
     * Starts as an empty list so init can attach an adapter before any data arrives. setDataList
     * later replaces it with the server's list.
     */
    private List<GoodsCheckRes.RespBody.CartGoodsInfo> cartlist = new ArrayList<>();
    /**
     * Raw sum of discountPrice times buyNumber over all items. It is shown only after division by
     * 100, and setDataList zeroes it before each sum.
     */
    private double totalPrice = 0;
    private TextView tv_credit;
    private RelativeLayout rl_fare;
    private RelativeLayout rl_show;
    private EditText et_mes;
    private boolean isService;
    private SharedPreferences sp;
    private String skuId;
    private String buyNum;
    private RelativeLayout rl_pay_method;
    private TextView tv_pay_method;
    /**
     * 0 means online payment and 2 means transfer, and it defaults to 0. It picks the pay method
     * label, the payStyle of the confirm request, and the screen opened after a successful submit.
     */
    private int pay_method;
    private Display display;
    private Dialog dialog;
    /**
     * Set for the collective-purchase ("jicai") flow. It hides the payment rows and sends the user
     * to WaitAssignActivity after submit.
     */
    private boolean isJiCai;
    private StringRequest mStringRequest;
    private RequestQueue mRequestQueue;
    /**
     * Defaults to true when the extra is absent. It is copied to Constant.Is_Shopping_Mall, picks
     * the mall type for service goods, and is forwarded as the "isService" extra to the points and
     * balance screens.
     */
    private boolean isShop;
    /**
     * JSON of a ConfrimSourceReq when ordering from a sourcing flow, otherwise null. When set,
     * both request builders reuse it in place of the ordinary request.
     */
    private String source;
    /**
     * Created by WaitMes when the presenter starts a request, and dismissed by DrawSuccess,
     * DrawFail or getServiceInfo's catch block.
     */
    private ProgressDialog LodingDialog;
    private RelativeLayout level_balance;

    /**
     * Clears the global address and invoice state, reads the launch flags and hides rows that do
     * not apply. It then starts the first load on the service or mall path and registers with the
     * application's pay activity list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_menu);
        // An empty address id is sent as id in the first check request. Without this reset, a
        // previous order's address or invoice choice would carry into this one.
        Constant.ADDRESSId = "";
        Constant.NEED_INVOICE = false;
        Constant.INVOICE_NAME = "";
        isJiCai = getIntent().getBooleanExtra("isJiCai",false);
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // The display is kept so ShowPayMethod can stretch the payment sheet to the full screen
        // width.
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Must run before the visibility changes below, because those use the view fields that
        // init assigns.
        init();
        String type = sp.getString("userType","");
        if ("dealer".equals(type)){//经销商没有积分支付的选项
            mLevel_senve.setVisibility(View.GONE);
        }
        // Collective orders hide the points, pay method, balance, fare and paid amount rows, so
        // only the goods and address remain.
        if (isJiCai){//如果是集材的
            mLevel_senve.setVisibility(View.GONE);
            rl_pay_method.setVisibility(View.GONE);
            level_balance.setVisibility(View.GONE);
            rl_fare.setVisibility(View.GONE);
            tv_actual.setVisibility(View.GONE);
        }
        isService = getIntent().getBooleanExtra("isService", false);
        isShop = getIntent().getBooleanExtra("isShop",true);
        source = getIntent().getStringExtra("source");//寻源下单: 选中的报名货品和数量(ConfrimSourceReq)
        // Service goods are bought as a single SKU with a quantity, so infoList gets just that id
        // and loading goes through the presenter.
        if (isService){//服务类商品
            skuId = getIntent().getStringExtra("skuId");
            buyNum = getIntent().getStringExtra("buyNum");
            infoList.add(skuId);
            getServiceInfo();
        }else {
            infoList = getIntent().getStringArrayListExtra("infoList");
            getInfo();
        }
        Constant.Is_Shopping_Mall = isShop;//有积分抵扣的商城为true
        // Paired with removePayActivity in onDestroy.
        MyApplication.getInstance().addPayActivity(this);
    }

    /**
     * Builds the check request body from the stored guid and token, infoList, and the address id
     * read at call time. Because of that, a reload after choosing a new address sends the new id.
     * With a sourcing payload, the OrdersBaner is dropped and the source JSON is resent with only
     * its id replaced.
     */
    private String setRequest() {
        OrdersBaner ordersBaner = new OrdersBaner();
        ordersBaner.setGuid(sp.getString("guid",""));
        ordersBaner.setToken(sp.getString("token",""));
        ordersBaner.setString(infoList);
        ordersBaner.setId(Constant.ADDRESSId);
        Gson gson = new Gson();
        if (source != null) {//寻源下单按选中的货品和数量确认
            ConfrimSourceReq confrimSourceReq = gson.fromJson(source, ConfrimSourceReq.class);
            confrimSourceReq.id = Constant.ADDRESSId;
            return gson.toJson(confrimSourceReq);
        }
        String json = gson.toJson(ordersBaner);
        return json;
    }

    /**
     * Fills the list, totals, address block, points and pay label from a check response.
     * totalPrice is zeroed first so reloads from onRestart or retry do not add up. An empty or
     * null item list returns early and leaves the previous display and memberAddressDto as they
     * were.
     */
    private void setDataList(GoodsCheckRes goodsCheckRes) {
        totalPrice = 0;
        if (goodsCheckRes.respBody.cartGoodsInfoList == null || goodsCheckRes.respBody.cartGoodsInfoList.size() == 0)
            return;
        cartlist = goodsCheckRes.respBody.cartGoodsInfoList;
        confrimAdapter = new GoodsCheckAdapter(this, cartlist);
        mLevel_four.setAdapter(confrimAdapter);
        // Each item adds price times quantity. For example, discountPrice 1250 with buyNumber 2
        // adds 2500.
        for (int i = 0; i < cartlist.size(); i++) {
            totalPrice += Arith.mul(cartlist.get(i).discountPrice + "", cartlist.get(i).buyNumber + "");
        }
        // shippingAmount is divided by 100 at two decimal places, for example 800 becomes 8.00.
        // The string is shown and later parsed back with Double.valueOf.
        String fare = Arith.div_two(goodsCheckRes.respBody.shippingAmount + "", "100", 2);
        tv_fare.setText("¥" + fare);//运费
        // tol is the numeric goods total used in the sum below, while the text line formats the
        // same value for display.
        double tol = Arith.div(totalPrice + "", "100", 2);
        tv_total_price.setText("¥" + Arith.div_two(totalPrice + "", "100", 2));//商品总价
        // Paid amount is goods plus fare, with the division by 1 only fixing two decimals. For
        // example, totalPrice 2500 and shipping 800 give 25.00 + 8.00 = 33.00.
        tv_actual.setText("实付款：" + "¥" + Arith.div_two(Arith.add(tol, Double.valueOf(fare)) + "", "1", 2));//实付款
        memberAddressDto = goodsCheckRes.respBody.memberAddressDto;
        // With an address, it shows name, phone and address text, and the district is omitted when
        // empty. Without one, it blanks the fields and shows the no-address hint.
        if (memberAddressDto != null) {
            if (!TextUtils.isEmpty(memberAddressDto.districtAbbName)) {
                mShouhuodizhi.setText(memberAddressDto.provinceAbbName + " " + memberAddressDto.cityAbbName + " " + memberAddressDto.districtAbbName + " " + memberAddressDto.address);
            } else {
                mShouhuodizhi.setText(memberAddressDto.provinceAbbName + " " + memberAddressDto.cityAbbName + " " + memberAddressDto.address);
            }
            mShuohuo_name.setText(memberAddressDto.contextName);
            tv_phone.setText(memberAddressDto.mobile);
            tv_no_adress.setVisibility(View.GONE);
            iv_head.setVisibility(View.VISIBLE);
            mPhone_icon.setVisibility(View.VISIBLE);
            mShouhuoicon.setVisibility(View.VISIBLE);
        } else {
            mShuohuo_name.setText("");
            tv_phone.setText("");
            mShouhuodizhi.setText("");
            tv_no_adress.setVisibility(View.VISIBLE);
            iv_head.setVisibility(View.GONE);
            mPhone_icon.setVisibility(View.GONE);
            mShouhuoicon.setVisibility(View.GONE);
        }
        tv_credit.setText(goodsCheckRes.respBody.usableAwardPoints + "分可用");
        // The label comes from pay_method so a reload keeps the user's earlier choice instead of
        // resetting it.
        if (pay_method == 0) {
            tv_pay_method.setText("在线支付");
        } else {
            tv_pay_method.setText("线下支付");
        }

    }

    /**
     * Runs on return from the address, invoice or other pushed screens. It reloads with the
     * possibly changed Constant.ADDRESSId and refreshes the invoice label, where INVOICE_STATE 0
     * means a personal invoice and otherwise the stored title is shown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isService) {
            getServiceInfo();
        } else {
            getInfo();
        }
        if (Constant.NEED_INVOICE) {
            if (Constant.INVOICE_STATE == 0) {
                tv_invoice.setText("个人");
            } else {
                tv_invoice.setText(Constant.INVOICE_NAME);
            }
        } else {
            tv_invoice.setText("不需要开发票");
        }

    }

    /**
     * 商城类商品
     */
    private void getInfo() {
        // Posts the mall check request. Success goes through ShowData, and a parse failure or
        // network error shows the no-network panel and hides the content. The progress dialog is
        // local, so each call dismisses only its own.
        final String json = setRequest();
        LogUtil.e("TAG", "请求提交订单的json");
        // The queue is created lazily and shared with submitOrder.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(this, "获取中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/cart/cartGoodsCheck.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("TAG", "提交订单返回的json===>>>>" + s);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Any exception while parsing or in ShowData, such as a missing respHead
                        // or respBody, is treated as bad data.
                        try {
                            Gson gson = new Gson();
                            GoodsCheckRes goodsCheckRes = gson.fromJson(s, GoodsCheckRes.class);
                            ShowData(goodsCheckRes);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ConfrimActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                            llNoNet.setVisibility(View.VISIBLE);
                            rl_show.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                llNoNet.setVisibility(View.VISIBLE);
                rl_show.setVisibility(View.GONE);
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads these params only through super.getBody, which the override below
                // calls only when json is null. Otherwise the raw JSON is the body.
                Map<String, String> param = new HashMap<>();
                param.put("data",json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Sends the request JSON as the raw POST body using the platform default charset.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // A 10 second timeout with one retry, so a request that times out is sent once more.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Looks up the views and routes their clicks to this activity. An adapter over the empty
     * cartlist is attached so the list exists before the first response. level_six and mLevel_six
     * refer to the same view id.
     */
    private void init() {
        rl_fare = (RelativeLayout) findViewById(R.id.rl_fare);
        et_mes = (EditText) findViewById(R.id.et_mes);
        tv_no_adress = (TextView) findViewById(R.id.tv_no_adress);
        level_balance = (RelativeLayout) findViewById(R.id.level_balance);
        level_balance.setOnClickListener(this);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        tv_fare = (TextView) findViewById(R.id.tv_fare);
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        level_six = (RelativeLayout) findViewById(R.id.level_six);
        mTv_chongxinjiazai = (TextView) findViewById(R.id.tv_chongxinjiazai);
        llNoNet = (LinearLayout) findViewById(R.id.ll_no_net);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_actual = (TextView) findViewById(R.id.tv_actual);
        tv_credit = (TextView) findViewById(R.id.tv_credit);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left.setOnClickListener(this);
        mTv_chongxinjiazai.setOnClickListener(this);
        tv_title.setText("确认订单");

        mLevel_two = (RelativeLayout) findViewById(R.id.level_two);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        mShuohuo_name = (TextView) findViewById(R.id.shuohuo_name);
        mPhone_icon = (ImageView) findViewById(R.id.phone_icon);
        mShouhuoicon = (ImageView) findViewById(R.id.shouhuoicon);
        mShouhuodizhi = (TextView) findViewById(R.id.shouhuodizhi);
        mConfim_back = (ImageView) findViewById(R.id.confim_back);
        mLevel_four = (ListView) findViewById(R.id.level_four);
        mLevel_six = (RelativeLayout) findViewById(R.id.level_six);
        mBack_fapiao = (ImageView) findViewById(R.id.back_fapiao);
        mLevel_senve = (RelativeLayout) findViewById(R.id.level_senve);
        mJifenzhifu = (TextView) findViewById(R.id.jifenzhifu);
        mNouse_fapiao = (ImageView) findViewById(R.id.nouse_fapiao);
        mShangpin_count = (TextView) findViewById(R.id.shangpin_count);
        mTv_confirm = (TextView) findViewById(R.id.tv_confirm);
        mJifenzhifu.setOnClickListener(this);
        confrimAdapter = new GoodsCheckAdapter(this, cartlist);
        mLevel_four.setAdapter(confrimAdapter);
        mLevel_senve.setOnClickListener(this);
        level_six.setOnClickListener(this);
        mLevel_two.setOnClickListener(this);
        mTv_confirm.setOnClickListener(this);
        rl_pay_method = (RelativeLayout) findViewById(R.id.rl_pay_method);
        tv_pay_method = (TextView) findViewById(R.id.tv_pay_method);
        rl_pay_method.setOnClickListener(this);
    }

    /**
     * Handles clicks by view id.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // Retry from the no-network panel repeats whichever load path this page uses.
            case R.id.tv_chongxinjiazai:
                if (isService) {
                    getServiceInfo();
                } else {
                    getInfo();
                }
                break;
            // Submits with the pay method picked in the sheet, which is 0 unless changed. It needs
            // a loaded address.
            case R.id.tv_confirm://点击确认提交订单
                if (memberAddressDto == null) {
                    Toast.makeText(this, "请先选择收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                String json = setOrderRequest(pay_method);
                LogUtil.e("TAG", "提交订单返回的json");
                submitOrder(json);
                break;
            case R.id.level_two:
                // Address selection happens in another screen, and onRestart reloads with the new
                // address id afterwards.
                mIntent = new Intent(this, AdressMennargeActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_pay_method://支付方式
                ShowPayMethod();
                break;
            case R.id.level_six://是否开发票
                mIntent = new Intent(this, InvoiceActivity.class);
                startActivity(mIntent);
                break;
            // Points payment builds the request with payStyle 3 and hands the same JSON under both
            // "req" and "submitReq". isShop travels under the "isService" key.
            case R.id.level_senve://积分支付
                if (memberAddressDto == null) {
                    Toast.makeText(this, "请先选择收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                String req = setOrderRequest(3);
                mIntent = new Intent(this, IntegralPayActivity.class);
                mIntent.putExtra("req", req);
                mIntent.putExtra("submitReq", req);
                mIntent.putExtra("isService",isShop);
                startActivity(mIntent);
                break;
            // Balance payment works like points payment but with payStyle 4 and the keys
            // "balance1" and "submitReq".
            case R.id.level_balance://余额支付
                if (memberAddressDto == null) {
                    Toast.makeText(this, "请先选择收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                String balance1 = setOrderRequest(4);
                mIntent = new Intent(this, SubmitBalanceActivity.class);
                mIntent.putExtra("balance1", balance1);
                mIntent.putExtra("submitReq", balance1);
                mIntent.putExtra("isService",isShop);
                startActivity(mIntent);
                break;


        }
    }
    /**
     * Shows a bottom sheet for the payment method. A new Dialog is built on each call and the row
     * matching pay_method is preselected. The two clickable rows set pay_method to 0 or 2, update
     * the icons and label, and close the sheet.
     */
    private void ShowPayMethod() {
        dialog = new Dialog(this,
                R.style.ActionSheetDialogStyle);
        // 填充对话框的布局
        View inflate = View.inflate(this, R.layout.pop_pay_method, null);
        final ImageView iv_online = (ImageView) inflate.findViewById(R.id.iv_online);
        final ImageView iv_company_transfer = (ImageView) inflate.findViewById(R.id.iv_company_transfer);
        final ImageView iv_mail_remittance = (ImageView) inflate.findViewById(R.id.iv_mail_remittance);
        switch (pay_method) {
            case 0://在线支付
                iv_online.setSelected(true);
                break;
            case 2://转账汇款
                iv_company_transfer.setSelected(true);
                break;
        }
        inflate.findViewById(R.id.rl_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_method = 0;
                iv_online.setSelected(true);
                iv_company_transfer.setSelected(false);
                iv_mail_remittance.setSelected(false);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                tv_pay_method.setText("在线支付");
            }
        });
        inflate.findViewById(R.id.rl_company_transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_method = 2;
                iv_online.setSelected(false);
                iv_company_transfer.setSelected(true);
                iv_mail_remittance.setSelected(false);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                tv_pay_method.setText("转账汇款");
            }
        });
        // Uses the display width saved in onCreate so the sheet spans the full screen.
        inflate.setMinimumWidth(display.getWidth());
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Pins the window to the bottom-left corner with zero offsets, so it sits flush along the
        // bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Serializes the submit request for the given payStyle: 0 online, 2 offline, 3 points, 4
     * balance. memberAddressDto must be non-null, which every caller checks first. For service
     * goods, skuId and buyNum must be decimal strings, or Long.valueOf throws.
     */
    private String setOrderRequest(int paystyle) {
        SubmitOrderReq submitOrderReq = new SubmitOrderReq();
        // Service goods are a direct purchase ("Y") of one SKU and quantity, with a mall type
        // taken from isShop. Cart goods always use "shopping_mall" and buyNow "N".
        if (isService){//服务类商品
            if (isShop){
                submitOrderReq.setMallType("shopping_mall");//商城类型
            }else {
                submitOrderReq.setMallType("service_mall");
            }
            submitOrderReq.setSkuId(Long.valueOf(skuId));
            submitOrderReq.setBuyNum(Long.valueOf(buyNum));
            submitOrderReq.setBuyNow("Y");
        }else {
            submitOrderReq.setMallType("shopping_mall");
            submitOrderReq.setBuyNow("N");
        }
        if (!isJiCai)
            submitOrderReq.setIsJicai("0");//是否是集材的订单
        else
            submitOrderReq.setIsJicai("1");
        submitOrderReq.setCustomerNote(et_mes.getText().toString().trim());//买家备注
        submitOrderReq.setGuid(sp.getString("guid", ""));
        submitOrderReq.setToken(sp.getString("token", ""));
        submitOrderReq.setAddressId(memberAddressDto.addressId + "");
        submitOrderReq.setSendGoodsDate("2017-11-31");
        submitOrderReq.setDeliveryType("sellerSend");
        submitOrderReq.setPayType(1);//订单类型，默认为1
        submitOrderReq.setPayStyle(paystyle);//支付方式码,0在线支付 2 线下支付 3 积分支付 4 余额支付
        submitOrderReq.setIsInvoice(Constant.NEED_INVOICE);//是否需要发票
        // The invoice type is "p" for a personal invoice (INVOICE_STATE 0) and "c" otherwise. The
        // title is set either way and is empty after the onCreate reset unless the invoice screen
        // changed it.
        if (Constant.NEED_INVOICE) {
            if (Constant.INVOICE_STATE == 0) {
                submitOrderReq.setInvoiceType("p");
            } else {
                submitOrderReq.setInvoiceType("c");
            }
        }
        submitOrderReq.setInvoiceTitle(Constant.INVOICE_NAME);
        submitOrderReq.setskuIds(infoList);
        // Shop ids are compared as strings, so items from the same shop add its id once.
        for (int i = 0; i <cartlist.size() ; i++) {//判断有多少个商家
            if (!shopIds.contains(cartlist.get(i).shopId+"")){
                shopIds.add(cartlist.get(i).shopId+"");
            }
        }
        submitOrderReq.setShopIds(shopIds);
        Gson gson = new Gson();
        String json = gson.toJson(submitOrderReq);
        // For sourcing orders, the submit JSON is parsed into SubmitSourceReq to keep its fields,
        // and the sourcing cart list from the source payload is added.
        if (source != null) {//寻源下单提交选中的货品和数量
            SubmitSourceReq submitSourceReq = gson.fromJson(json, SubmitSourceReq.class);
            submitSourceReq.sourcingSkuCartList = gson.fromJson(source, ConfrimSourceReq.class).sourcingSkuCartList;
            json = gson.toJson(submitSourceReq);
        }
        return json;
    }
    /**
     * Posts the submit request. On an "OK" code, it opens the next screen for the order's tids and
     * finishes this one. Any other code shows the server's message and stays on this page so the
     * user can try again.
     */
    private void submitOrder(final String json) {
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(this, "提交中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/order/submitOrder.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("TAG", "确认订单返回的json===>>>>" + s);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        try {
                            OrdersRes ordersRes = JSONObject.parseObject(s, OrdersRes.class);
                            if ("OK".equalsIgnoreCase(ordersRes.respHead.respCode)) {
                                ArrayList<String> tids = ordersRes.respBody.tid;
                                // Collective orders go to WaitAssignActivity without order ids.
                                if (isJiCai){//如果是集材
                                    Intent choosePay = new Intent(ConfrimActivity.this, WaitAssignActivity.class);
                                    startActivity(choosePay);
                                }else {
                                    // Online payment passes the order ids to ChoosePayActivity.
                                    // Offline payment passes the remittance code, mobile number,
                                    // amount and package id along with the ids.
                                    if (pay_method == 0) {//在线支付
                                        Intent choosePay = new Intent(ConfrimActivity.this, ChoosePayActivity.class);
                                        choosePay.putStringArrayListExtra("tids", tids);
                                        choosePay.putExtra("isConfrim", true);
                                        startActivity(choosePay);
                                    } else {//非在线支付
                                        Intent choosePay = new Intent(ConfrimActivity.this, OffOnlinePayActivity.class);
                                        choosePay.putExtra("offlineRemitCode", ordersRes.respBody.offlineRemitCode);
                                        choosePay.putExtra("mobil", ordersRes.respBody.mobil);
                                        choosePay.putExtra("amount", ordersRes.respBody.amount);
                                        choosePay.putExtra("packageId", ordersRes.respBody.packageId);
                                        choosePay.putStringArrayListExtra("tids", tids);
                                        startActivity(choosePay);
                                    }
                                }
                                // Closes the confirm page after a successful submit so going back
                                // does not reach an already placed order.
                                finish();
                            } else {
                                Toast.makeText(ConfrimActivity.this, ordersRes.respHead.respShow, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ConfrimActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A network failure keeps the page open, so the user can press confirm again.
                Toast.makeText(ConfrimActivity.this, "请查看网络连接", Toast.LENGTH_SHORT).show();
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data",json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Removes this page from the pay activity list that onCreate added it to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removePayActivity(this);
    }

    /**
     * Builds the service check request with fastjson. skuId and buyNum are converted to numbers,
     * and the current global address id is included.
     */
    private String setServiceReq() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid",sp.getString("guid",""));
        jsonObject.put("token",sp.getString("token",""));
        jsonObject.put("skuId",Long.valueOf(skuId));
        jsonObject.put("buyNum",Long.valueOf(buyNum));
        jsonObject.put("id",Constant.ADDRESSId);
        return jsonObject.toString();
    }

    /**
     * 服务类商品
     */
    private void getServiceInfo() {
        // A new presenter is made on each load, and its results arrive through WaitMes,
        // DrawSuccess and DrawFail. The catch covers exceptions thrown while building or starting
        // the request, such as a non-numeric skuId.
        try {
            BuyServicePresenter buyServicePresenter = new BuyServicePresenter(this);
            buyServicePresenter.BuyService(setServiceReq());
        } catch (Exception e) {
            e.printStackTrace();
            if (LodingDialog != null && LodingDialog.isShowing()) {
                LodingDialog.dismiss();
            }
            showToast("获取失败");
        }
    }
    /**
     * Shared end point of both load paths. An "OK" code fills and shows the content, and any other
     * code hides it and shows the server's message. In both cases the invoice label is refreshed
     * and the no-network panel is hidden.
     */
    private void ShowData(GoodsCheckRes goodsCheckRes) {
        if ("OK".equalsIgnoreCase(goodsCheckRes.respHead.respCode)) {
            setDataList(goodsCheckRes);
            rl_show.setVisibility(View.VISIBLE);
        }else {
            rl_show.setVisibility(View.GONE);
            Toast.makeText(this,goodsCheckRes.respHead.respShow,Toast.LENGTH_SHORT).show();
        }
        if (Constant.NEED_INVOICE){
            if (Constant.INVOICE_STATE == 0){
                tv_invoice.setText("个人");
            }else {
                tv_invoice.setText(Constant.INVOICE_NAME);
            }
        }else {
            tv_invoice.setText("不需要开发票");
        }
        llNoNet.setVisibility(View.GONE);
    }
    /**
     * Only a payload whose runtime class is GoodsCheckRes is drawn. Other payloads are ignored,
     * although the loading dialog is still dismissed.
     */
    @Override
    public void DrawSuccess(Object data) {
        if (LodingDialog != null&&LodingDialog.isShowing()) {
            LodingDialog.dismiss();
        }
        if (data !=null && data.getClass().isAssignableFrom(GoodsCheckRes.class)) {
            GoodsCheckRes goodsCheckRes = (GoodsCheckRes)data;
            ShowData(goodsCheckRes);
        }
    }

    /**
     * Keeps the dialog so DrawSuccess or DrawFail can dismiss it when the presenter answers.
     */
    @Override
    public void WaitMes(String mes) {
        LodingDialog = DialogUtil.creatProgress(this,mes,"请稍后...");
    }

    /**
     * The check request reports no progress on this page, so nothing is drawn.
     */
    @Override
    public void DrawProgress(long pos, long totalSize) {

    }

    /**
     * Shows the presenter's error text and switches to the no-network panel, which offers a retry.
     */
    @Override
    public void DrawFail(ErrMsgBase err) {
        if (LodingDialog != null&&LodingDialog.isShowing()) {
            LodingDialog.dismiss();
        }
        showToast(err.getErrMsg());
        llNoNet.setVisibility(View.VISIBLE);
        rl_show.setVisibility(View.GONE);
    }
}
