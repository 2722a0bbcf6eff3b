/*
 * Runs a return-request form for one trade. On start it posts the trade id to the server, fills
 * the contact fields and the item list from the reply, and only then enables submit. Submitting
 * checks the items, reason, description, name, phone and photos. It then compresses and uploads
 * the photos on a background thread and passes the returned image URLs to getData, which builds
 * the request and posts it with Volley. Photos come from the camera or a picker activity and are
 * kept in tempTakeLists, which the grid adapter shares. The static str holds the reason code that
 * submit requires.
 */
package com.example.perfect_app.nojiekou;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.example.perfect_app.adapter.AdapterShenqingTuihuanEdit;
import com.example.perfect_app.adapter.EvaluationAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.PhotoEditReq;
import com.example.perfect_app.bean.ReturnGoodsResult;
import com.example.perfect_app.bean.ShenqingTuihuanHuoReq;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.ui.TakeOrChooseActivity;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Compress;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.ImagLoad;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.TakeOrChooseAdapter;
import com.example.perfect_app.widget.ActionSheetDialog;
import com.example.perfect_app.widget.NoScrollListview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Also receives photo-grid item and delete callbacks from EvaluationAdapter through
 * OnItemClicklistener.
 */
public class ShenqingTuihuanHuoActivity extends BaseActivity implements View.OnClickListener, EvaluationAdapter.OnItemClicklistener{
    /**
     * Being static, this value outlives any single screen; onCreate resets it to -1.
     */
    public static int type = -1;
    /**
     * Read at submit as the refund reason code and copied into refundReasonCd. Because it is
     * static it survives between screen instances, which is why onCreate sets it back to empty.
     */
    public static String str;
    private TextView tv_title, tv_right;
    private NoScrollListview listView;
    private RelativeLayout rl_fapiao;

    private TextView tv_ll,tv_jieti_jian;//申请退货楼梯
    private TextView tv_submit;

    private TextView tv_return_count,tv_allreturn_count;

    private ImageButton ib_no_invoice,ib_invoice;
    private TextView tv_no_invoice,tv_ofcause,tv_miaoshu,tv_count_xianzhi,tv_have,fapiaotaitou;
    private EditText et_miaoshu;

    //发票抬头
    private RelativeLayout fapiao_zong;

    private TextView personage,company,conmany_name;
    private ImageButton yuan_personage,yuan_company;

    private TextView tv_shoujihaoma;
    private EditText et_num,et_conmany;

    private ImageView iv_attention,iv_attention1;

    private TextView gongsimingchen,tv_iphone,tv_huanhuo;
    private ImageView iv_delete_username,iv_delete_phone;

    private ListView lv_return;
    /**
     * Adapter for the reason list inside the popup; showpop builds a new one on each call.
     */
    private MyReturnAdapter adapter;
    private PopupWindow popupWindow;

    private RecyclerView gv_grid;
    /**
     * Created on first need by loadPicToNet as a single-thread executor.
     */
    private ExecutorService executor;
    private AdapterShenqingTuihuanEdit adapterShenqingTuihuanEdit;

    private final int PHOTO_ALBUM_CODE = 101;   // 相册请求返回的ID
    private final int TAKE_PHOTO_CODE = 102; // 拍照请求返回的ID
    /**
     * File the camera is asked to write into; onActivityResult counts a photo as taken only if
     * this file exists.
     */
    private File currentFile;
    private EvaluationAdapter evaluationAdapter;
    /**
     * Local paths of the chosen images, shared by reference with evaluationAdapter. Submit needs
     * at least one entry, and UploadImages compresses each entry.
     */
    private List<String> tempTakeLists;

    private String content, people, number;//问题描述,联系人和联系电话
    /**
     * Order lines from the first load. This is null until that load returns OK, and submit stays
     * disabled until then because widgetClick and getData walk this list.
     */
    private List<ReturnGoodsResult.RespBody.OrderListAppResp> orderList;

    /**
     * Trade id from the intent extra "tid", sent with both the first load and the submit.
     */
    private String intentTid;

    private TextView canshu_one, tv_count, tv_goods_des, iv_price_con;
    private ImageView photo_des;
    private List<String> picUrls = new ArrayList<String>();

    //dialog
    private ProgressDialog dialog;

    //提交申请的json
    private String json;

    private Context contexts;
    /**
     * Volley queue, created on the first submit and reused by later submits.
     */
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenqingtuihuanhuo);
        tempTakeLists=new ArrayList<String>();

        // Views must be bound before the load, because the success callback writes into
        // et_conmany, et_num and listView, and bindViews needs tempTakeLists to exist already.
        bindViews();

        intentTid = getIntent().getStringExtra("tid");

            // The load runs on every create; submit stays disabled until it returns OK.
            getTradeRefundFirst();

        // Resets the static reason state so that a reason picked on an earlier instance of this
        // screen is not submitted again.
        str="";
        type=-1;

    }


    /**
     * Builds the first-load request: a JSON body with guid and token read from sp (empty when
     * absent) plus intentTid.
     */
    private RequestParams setRequest() {
        RequestParams params = new RequestParams("http://api.example:8071/refund/tradeRefundFirst.json");
        params.addHeader("Charset","UTF-8");
        params.addHeader("Content-Type","application/json");

        JSONObject js_request = new JSONObject();
        js_request.put("guid", sp.getString("guid",""));
        js_request.put("token", sp.getString("token",""));
        js_request.put("tid", intentTid);

        // setAsJsonContent makes xUtils send the body as a raw JSON string instead of form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        LogUtil.e("TAg","申请退货" + intentTid);
        return  params;

    }

    /**
     * Builds a progress dialog titled with the given text. It is not cancelable, so the back key
     * cannot close it while a request runs.
     */
    public ProgressDialog setDialog(String meseage){
        ProgressDialog dialog=new ProgressDialog(this);
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Posts the first-load request behind a progress dialog. Both onError and onFinished dismiss
     * the dialog; the isShowing check turns the second dismiss into a no-op.
     */
    private void getTradeRefundFirst() {
        RequestParams params = setRequest();
        LogUtil.e("TAg","申请退货" +params);
        final ProgressDialog dialog = setDialog("获取中");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            /**
             * 成功时的数据回调
             *
             * @param result 数据Result,始终为 String
             */
            @Override
            public void onSuccess(String result) {
                LogUtil.e("TAG", "返回的json===>>>>" + result);
                try {
                    final ReturnGoodsResult returnGoods = JSONObject.parseObject(result, ReturnGoodsResult.class);
                    // respCode is compared ignoring case, so ok and OK both count as success; any
                    // other code shows respShow and leaves submit disabled.
                    if ("OK".equalsIgnoreCase(returnGoods.respHead.respCode)) {

                        // This is the only place submit is enabled, which guarantees that
                        // orderList and adapterShenqingTuihuanEdit are set before widgetClick or
                        // getData use them.
                        tv_submit.setClickable(true);
                        tv_submit.setEnabled(true);
                        et_conmany.setText(returnGoods.respBody.memberName);
                        et_num.setText(returnGoods.respBody.memberPhone);
                        //填充数据
                        orderList = returnGoods.respBody.orderListAppList;

                        // The list adapter gets the three count TextViews. getData later reads its
                        // sumReturnMoney, sumRefundNumber and sumLadderMoney fields.
                        adapterShenqingTuihuanEdit=new AdapterShenqingTuihuanEdit(ShenqingTuihuanHuoActivity.this, orderList, tv_return_count, tv_jieti_jian, tv_allreturn_count);
                        listView.setAdapter(adapterShenqingTuihuanEdit);
                        // This listener replaces the activity listener that bindViews set on
                        // tv_ofcause. The reason popup can therefore open only after a successful
                        // load, and it uses the reason map from this reply.
                        tv_ofcause.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showpop(returnGoods.respBody.refundReasonMap);
                            }
                        });

                    }else{
                        showToast(returnGoods.respHead.respShow);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast("数据异常");
                }
            }

            /**
             * 网络请求异常回调
             *
             * @param ex          异常对象
             * @param isOnCallback 是否产生了一个回调
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                showToast("请查看网络连接");
            }

            /**
             * 主动调用取消请求的回调
             *
             * @param cex
             */
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            /**
             * 网络请求完成时调用, 不管成功或失败
             */
            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Looks up every view, wires the listeners and sets the initial selection. It also creates
     * evaluationAdapter over tempTakeLists, so that list must already exist.
     */
    private void bindViews() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);

        iv_left.setOnClickListener(this);
        tv_title.setOnClickListener(this);

        tv_title.setText("申请退货");

        listView = (NoScrollListview) findViewById(R.id.listView);
        rl_fapiao = (RelativeLayout) findViewById(R.id.rl_fapiao);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        // Submit starts disabled; getTradeRefundFirst enables it after an OK reply.
        tv_submit.setClickable(false);
        tv_submit.setEnabled(false);

        tv_ll = (TextView) findViewById(R.id.tv_ll);
        tv_return_count = (TextView) findViewById(R.id.tv_return_count);
        tv_jieti_jian= (TextView) findViewById(R.id.tv_jieti_jian);
        tv_allreturn_count = (TextView) findViewById(R.id.tv_allreturn_count);

        //发票信息
        ib_no_invoice = (ImageButton) findViewById(R.id.ib_no_invoice);
        tv_no_invoice = (TextView) findViewById(R.id.tv_no_invoice);
        ib_invoice = (ImageButton) findViewById(R.id.ib_invoice);
        tv_ofcause = (TextView) findViewById(R.id.tv_ofcause);
        tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
        et_miaoshu = (EditText) findViewById(R.id.et_miaoshu);
        tv_count_xianzhi = (TextView) findViewById(R.id.tv_count_xianzhi);
        tv_have = (TextView) findViewById(R.id.tv_have);

        //发票抬头
        fapiao_zong= (RelativeLayout) findViewById(R.id.fapiao_zong);
        fapiaotaitou= (TextView) findViewById(R.id.fapiaotaitou);
        yuan_personage= (ImageButton) findViewById(R.id.yuan_personage);
        personage= (TextView) findViewById(R.id.personage);
        yuan_company= (ImageButton) findViewById(R.id.yuan_company);
        company= (TextView) findViewById(R.id.company);
        conmany_name= (TextView) findViewById(R.id.conmany_name);
        et_conmany= (EditText) findViewById(R.id.et_conmany);
        iv_attention= (ImageView) findViewById(R.id.iv_attention);
        gongsimingchen= (TextView) findViewById(R.id.gongsimingchen);

        tv_shoujihaoma= (TextView) findViewById(R.id.tv_shoujihaoma);
        et_num= (EditText) findViewById(R.id.et_num);
        iv_attention1= (ImageView) findViewById(R.id.iv_attention1);

        tv_iphone= (TextView) findViewById(R.id.tv_iphone);
        tv_huanhuo= (TextView) findViewById(R.id.tv_huanhuo);

        iv_delete_username= (ImageView) findViewById(R.id.iv_delete_username);
        iv_delete_phone= (ImageView) findViewById(R.id.iv_delete_phone);

        gv_grid=(RecyclerView) findViewById(R.id.gv_grid);
        evaluationAdapter=new EvaluationAdapter(this, tempTakeLists);
        gv_grid.setAdapter(evaluationAdapter);
        evaluationAdapter.setOnItemClicklistener(this);

        iv_left.setOnClickListener(this);

        // The photo grid shows four thumbnails per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this, 4);
        gv_grid.setLayoutManager(gridLayoutManager);

        ib_no_invoice.setOnClickListener(this);

        //手机号码可删除
        iv_delete_phone.setOnClickListener(this);
        iv_delete_username.setOnClickListener(this);


        // When the name field gains focus, its clear icon shows only if the trimmed text is
        // non-empty, and a text watcher keeps the icon in sync while typing. When the field loses
        // focus, the icon hides.
        et_conmany.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_delete_username.setVisibility(et_conmany.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    et_conmany.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            iv_delete_username.setVisibility(et_conmany.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } else {
                    iv_delete_username.setVisibility(View.INVISIBLE);
                }

            }
        });

        // Same clear-icon behaviour for the phone field, driving iv_delete_phone.
        et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_delete_phone.setVisibility(et_num.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    et_num.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            iv_delete_phone.setVisibility(et_num.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } else {
                    iv_delete_phone.setVisibility(View.INVISIBLE);
                }

            }
        });

        ib_invoice.setOnClickListener(this);

        yuan_company.setOnClickListener(this);
        yuan_personage.setOnClickListener(this);

        tv_ofcause.setOnClickListener(this);

        tv_submit.setOnClickListener(this);

        //初始化开发票为不开
        ib_no_invoice.setSelected(true);
        //初始化
        yuan_personage.setSelected(true);

    }


    /**
     * Dispatches on the clicked view id. The submit branch checks in a fixed order and stops at
     * the first failure with a toast: a checked item, a reason in str, a description of 1 to 200
     * characters, a valid name, a valid phone, then at least one photo.
     */
    @Override
    public void widgetClick(View v) {

        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_submit:
                boolean hasChecked = false;
                // Stops at the first checked line. orderList is non-null here because submit is
                // enabled only after a successful load.
                for (int m = 0; m < orderList.size(); m++) {
                    if (orderList.get(m).isCheck) {
                        hasChecked = true;
                        break;
                    }
                }

                if (!hasChecked) {
                    showToast("请选择退货商品!");
                    return;
                }
                if(TextUtils.isEmpty(str)){
                    showToast("请选择退货原因");
                    return;
                }

                content = et_miaoshu.getText().toString().trim();
                people = et_conmany.getText().toString().trim();
                number = et_num.getText().toString().trim();

                if (TextUtils.isEmpty(content)) {
                    showToast("问题描述不能为空");
                    return;
                }
                // Length is counted in Java chars after trimming: 200 passes and 201 fails.
                if (content.length() > 200) {
                    showToast("问题描述200字以内");
                    return;
                }

                if (CommonUtils.isNull(people)) {

                    Toast.makeText(this, "请填写收货人名字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (CommonUtils.isError(people)) {
                    Toast.makeText(this, "名字不能包含特殊字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 用于 设置输入 标题 的 最大长度
                int mTextMaxlenght = 0;

                // Weighted name length: chars from 0x20 to 0x7A count 1 and every other char
                // counts 2. Two Chinese characters give 4 and pass, "Li" gives 2 and fails, and 16
                // Chinese characters give 32 and fail the limit of 30.
                for (int i = 0; i < people.length(); i++) {
                    char temp = people.charAt(i);
                    // Chars 0x7B to 0x7E (braces, vertical bar, tilde) fall outside this range and
                    // count 2.
                    if (temp >= 0x20 && temp <= 0x7A) {
                        ++mTextMaxlenght;
                    } else {
                        mTextMaxlenght += 2;
                    }
                }
                if (mTextMaxlenght < 4) {
                    showToast("收货人姓名不能少于4个字符,2个字");
                    return;
                } else if (mTextMaxlenght > 30) {
                    showToast("收货人姓名不能超过30字符,15个字");
                    return;
                }
                if (CommonUtils.isNull(number)) {
                    showToast("请输入手机号！");
                    return;
                } else if (!CommonUtils.isPhone(number)) {
                    showToast("请输入正确的手机号！");
                    return;
                }

                // With no photo, submit stops after a toast. Otherwise the dialog shown here stays
                // up until the upload fails or the Volley reply arrives.
                if (tempTakeLists == null || tempTakeLists.size() == 0) {
                    showToast("请上传退货商品图片");
                } else {
                    dialog = DialogUtil.creatProgress(this, "提交中...", "请稍后...");
                    dialog.show();
                    UploadImages();
                }

                break;

            case R.id.iv_delete_phone:
                et_num.setText("");
                break;
            case R.id.iv_delete_username:
                et_conmany.setText("");
                break;

            // The two option buttons act as a radio pair: selecting one clears the other and swaps
            // the label colours. getData turns the selected one into applyShippingAmount.
            case R.id.ib_no_invoice:
                ib_no_invoice.setSelected(true);
                ib_invoice.setSelected(false);

                tv_no_invoice.setTextColor(getResources().getColor(R.color.title_color));
                tv_huanhuo.setTextColor(getResources().getColor(R.color.text_color));

                break;
            case R.id.ib_invoice:

                ib_no_invoice.setSelected(false);
                ib_invoice.setSelected(true);

                tv_huanhuo.setTextColor(getResources().getColor(R.color.title_color));
                tv_no_invoice.setTextColor(getResources().getColor(R.color.text_color));

                break;

            // The title-type buttons form another radio pair; getData reads which one is selected
            // to set hasInvoice.
            case R.id.yuan_personage:
                yuan_company.setSelected(false);
                yuan_personage.setSelected(true);


                break;
            case R.id.yuan_company:
                yuan_personage.setSelected(false);
                yuan_company.setSelected(true);


                break;

            default:
                break;
        }
    }


    /**
     * Builds and sends the submit request. It runs on the upload thread with the pipe-separated
     * image URLs returned by the server. It reads content, people and number as stored by
     * widgetClick, plus the static str.
     */
    private void getData(String url) {
        // orderApp is indexed from 0 to orderList.size()-1 below, so the request object must be
        // built with that size.
        final ShenqingTuihuanHuoReq orderAppReqAdapter = new ShenqingTuihuanHuoReq(orderList.size());
        orderAppReqAdapter.guid = sp.getString("guid", "");
        orderAppReqAdapter.token = sp.getString("token", "");
        orderAppReqAdapter.tid = intentTid;


        orderAppReqAdapter.refundRemark = content;
        // Up to five URLs fill refFileUrl to refFileUrl5 in order. For example, "a|b|c" fills the
        // first three and leaves slots 4 and 5 untouched; a sixth or later part is ignored.
        if (!TextUtils.isEmpty(url)) {
            String[] imgs = url.split("\\|");
            for (int i = 0; i < imgs.length; i++) {
                if (i == 0) {
                    orderAppReqAdapter.refFileUrl = imgs[0];
                } else if (i == 1) {
                    orderAppReqAdapter.refFileUrl2 = imgs[1];
                } else if (i == 2) {
                    orderAppReqAdapter.refFileUrl3 = imgs[2];
                } else if (i == 3) {
                    orderAppReqAdapter.refFileUrl4 = imgs[3];
                } else if (i == 4) {
                    orderAppReqAdapter.refFileUrl5 = imgs[4];
                }
            }
        } else {
            // An empty or null url sends empty strings in all five slots.
            orderAppReqAdapter.refFileUrl = "";
            orderAppReqAdapter.refFileUrl2 = "";
            orderAppReqAdapter.refFileUrl3 = "";
            orderAppReqAdapter.refFileUrl4 = "";
            orderAppReqAdapter.refFileUrl5 = "";

        }

        // Title choice maps to hasInvoice: personal gives Y and company gives N. If neither is
        // selected, the field is not set here.
        if(yuan_personage.isSelected()){
            yuan_personage.setSelected(true);
            //提交个人发票的字段
            orderAppReqAdapter.hasInvoice="Y";

        }else if(yuan_company.isSelected()){
            yuan_company.setSelected(true);
            //提交公司发票的字段
            orderAppReqAdapter.hasInvoice="N";



        }
        orderAppReqAdapter.refundBuyerName = people;
        orderAppReqAdapter.refundBuyerPhone = number;
        // ib_no_invoice maps to applyShippingAmount Y and ib_invoice to N. bindViews selects
        // ib_no_invoice and yuan_personage at start, so an untouched form sends Y for both fields.
        if(ib_no_invoice.isSelected()){
            ib_no_invoice.setSelected(true);
            orderAppReqAdapter.applyShippingAmount="Y";
        }else if(ib_invoice.isSelected()){
            ib_invoice.setSelected(true);
            orderAppReqAdapter.applyShippingAmount="N";
        }

        orderAppReqAdapter.refundReasonCd = str;
        // Totals are read from the list adapter's fields at the moment of submit.
        orderAppReqAdapter.goodsAmount = adapterShenqingTuihuanEdit.sumReturnMoney;

        orderAppReqAdapter.goodsNumber = adapterShenqingTuihuanEdit.sumRefundNumber;
        orderAppReqAdapter.ladderMoneySum = adapterShenqingTuihuanEdit.sumLadderMoney;


        // Every order line is sent, checked or not, with checkedBoolean marking the choice.
        for (int j = 0; j < orderList.size(); j++) {

            orderAppReqAdapter.orderApp.get(j).buyNumber=orderList.get(j).buyNumber;
            //判断是否为选中状态
            if (orderList.get(j).isCheck) {
                orderAppReqAdapter.orderApp.get(j).checkedBoolean = true;
                // A checked line with no refundCount returns the whole purchase: buyNumber 3 with
                // refundCount 0 sends 3, while refundCount 2 sends 2. Unchecked lines send
                // refundCount as it is.
                orderAppReqAdapter.orderApp.get(j).refundNumber = orderList.get(j).refundCount != 0
                        ? orderList.get(j).refundCount : orderList.get(j).buyNumber;

            } else {
                orderAppReqAdapter.orderApp.get(j).checkedBoolean = false;
                orderAppReqAdapter.orderApp.get(j).refundNumber = orderList.get(j).refundCount;


            }
            orderAppReqAdapter.orderApp.get(j).linkSkuId = orderList.get(j).linkSkuId;

            orderAppReqAdapter.orderApp.get(j).orderId = String.valueOf(orderList.get(j).orderId);

            // parseInt needs the text of price to be a plain whole number such as 1200. Text like
            // 12.5 throws NumberFormatException, which reaches the catch in UploadImages and only
            // closes the dialog.
            orderAppReqAdapter.orderApp.get(j).price = Integer.parseInt(String.valueOf(orderList.get(j).price));

        }

        // Serialized once into the json field, which getParams and getBody read when Volley sends
        // the request.
        json = JSONObject.toJSONString(orderAppReqAdapter);

        contexts=ShenqingTuihuanHuoActivity.this;
        // The queue is created on the first submit and kept for later submits from this screen.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        mStringRequest = new StringRequest(Request.Method.POST, "http://api.example:8071/refund/tradeRefundSubmit.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this callback on the main thread, so the dialog and
                        // toasts can be used directly.
                        if(dialog!=null&&dialog.isShowing()){
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "退换货返回的json===>>>>" + response);
                        try {
                            GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                            // On OK the screen closes and the shared flag
                            // Constant.tiaozhuan_chulizhong is set true. Any other code shows
                            // respShow and keeps the form open.
                            if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {
                                showToast("提交成功!");
                                finish();
                                Constant.tiaozhuan_chulizhong = true;
                            } else {
                                showToast(getSmsNumberResult.respHead.respShow);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("数据异常");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(ShenqingTuihuanHuoActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();

            }
        }) {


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

            // Sends the JSON text itself as the body, so the form-encoded data parameter from
            // getParams is not used while json is set. getBytes uses the platform default charset,
            // which is UTF-8 on Android.
            @Override
            public byte[] getBody() throws AuthFailureError {

                if (json == null) {
                    return super.getBody();
                } else {
                    return json.getBytes();
                }
            }
        };

        // Timeout of 10 seconds, one retry and backoff multiplier 1.0, so the retry also waits 10
        // seconds.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);



    }

    /**
     * 选择照片dialog
     */
    protected void showChoose() {
        // Offers camera or picker through an action sheet; both paths end in onActivityResult.
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        getTakePhoto();
                    }
                }).addSheetItem("去相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                getFromPhotoAlbum();
            }
        }).show();

    }

    /**
     * 调用相机拍照
     */
    private void getTakePhoto() {
        // Photos go to a folder under external storage, created if missing, and each file is named
        // by the current millisecond count.
        String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/fanseaCache";
        File photoFile = new File(cacheDir);
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }
        currentFile = new File(photoFile, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Passing EXTRA_OUTPUT makes the camera write the full image into currentFile instead of
        // returning a thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentFile));
        startActivityForResult(intent, TAKE_PHOTO_CODE);
    }

    private void getFromPhotoAlbum() {

        // Passes how many photos are already chosen as the count extra, and expects the picks back
        // as selectedPhotos.
        Intent intent = new Intent(this, TakeOrChooseActivity.class);
        intent.putExtra("count", tempTakeLists.size());
        startActivityForResult(intent, PHOTO_ALBUM_CODE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The clicked view's tag must be a Boolean; only false opens the chooser.
        Boolean isNet = (Boolean) view.getTag();
        if (!isNet) {
            showChoose();
        }
    }

    @Override
    public void onDelClick(int postion) {
        // Removes by position from the same list the grid shows, then redraws; the position must
        // be within tempTakeLists.
        tempTakeLists.remove(postion);
        evaluationAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. The picker branch decides from the returned data, and the
        // camera branch decides from whether the target file exists.
        if (requestCode == PHOTO_ALBUM_CODE) {
            if (data != null) {
                ArrayList<String> selectPics = data.getStringArrayListExtra("selectedPhotos");
                if (selectPics != null && selectPics.size() > 0) {
                    // A path already in tempTakeLists is skipped, so picking the same image twice
                    // keeps one entry.
                    for (String picPath : selectPics) {
                        boolean isExist = false;
                        for (String existingPath : tempTakeLists) {
                            if (picPath.equals(existingPath)) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            tempTakeLists.add(picPath);
                            loadPicToNet(picPath);
                        }
                    }
                }
                setImage(tempTakeLists);
            }
        } else if (requestCode == TAKE_PHOTO_CODE) {
            // A cancelled capture leaves no file, so nothing is added. A taken photo is also added
            // to the shared selection set TakeOrChooseAdapter.mSelectedImage.
            if (currentFile != null && currentFile.exists()) {
                loadPicToNet(currentFile.getPath());
                tempTakeLists.add(currentFile.getPath());
                TakeOrChooseAdapter.mSelectedImage.add(currentFile.getPath());
            }
            setImage(tempTakeLists);
        }
    }

    // 只初始化线程池,不上传
    private void loadPicToNet(String picturePath) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Hands the same list object to the adapter and redraws the grid.
     */
    private void setImage(List<String> selectPics) {
        evaluationAdapter.setData(selectPics);
        evaluationAdapter.notifyDataSetChanged();
    }


    /**
     * 上传照片
     */
    private void UploadImages() {
        // Runs on a plain thread so that compression and the blocking upload stay off the main
        // thread. Each path is compressed, all files go up in one request, and on OK the returned
        // imgUrl goes to getData; otherwise respShow is toasted on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Compress compress = new Compress(ShenqingTuihuanHuoActivity.this);
                Map<String, File> upfile = new HashMap<String, File>();

                for (int i = 0; i < tempTakeLists.size(); i++) {
                    String path = compress.compressImage(tempTakeLists.get(i));
                    File myCaptureFile = new File(path);
                    // Files are keyed by name, so if two compressed files share a name, only the
                    // last one stays in the map.
                    upfile.put(myCaptureFile.getName(), myCaptureFile);
                }

                try {
                    String result = ImagLoad.post("http://api.example:8071/image/uploadImage.htm", upfile);
                    LogUtil.e("tag", "上传头像后返回的数据==>" + result);
                    PhotoEditReq photoEditReq = JSONObject.parseObject(result, PhotoEditReq.class);
                    if ("OK".equals(photoEditReq.respHead.respCode)) {
                        getData(photoEditReq.respBody.imgUrl);
                    } else {
                        final String respShow = photoEditReq.respHead.respShow;
                        // Toast 需在主线程显示
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShenqingTuihuanHuoActivity.this, respShow, Toast.LENGTH_SHORT).show();
                            }
                        });
                        if(dialog!=null&&dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(dialog!=null&&dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Clears the static picker selection so the next screen starts empty, then drops the photo
        // list.
        super.onDestroy();
        LogUtil.e("NewAddRepairActivity", "执行了onDestory方法");
        TakeOrChooseAdapter.mSelectedImage.clear();
        evaluationAdapter = null;
        tempTakeLists.clear();
        tempTakeLists = null;

    }


    /**
     * 服务申请原因popupwindow
     * @param map
     */
    private void showpop(Map<String,String> map){
        // Builds the reason popup from the reason map in the first-load reply; MyReturnAdapter
        // also receives tv_ofcause.
        View view=View.inflate(this,R.layout.dialog_activity_return,null);
        lv_return=(ListView)view.findViewById(R.id.lv_return);
        adapter=new MyReturnAdapter(this,map,tv_ofcause);
        lv_return.setAdapter(adapter);
        // The popup is 600 pixels wide and as tall as the list. It is focusable and accepts
        // outside touches, and the transparent background drawable lets an outside touch or the
        // back key dismiss it.
        popupWindow=new PopupWindow(view, 600, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // The window is dimmed to half alpha while the popup shows; the dismiss listener restores
        // full alpha.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     * @param alpha
     */
    public void backgroundAlpha(float alpha) {
        // Changes alpha on the activity window's own attributes and adds FLAG_DIM_BEHIND; the
        // change takes effect through setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

    }
}
