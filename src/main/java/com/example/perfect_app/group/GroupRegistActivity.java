/*
 * Runs a group (company) registration form inside a Fragment. When the view is created it fetches
 * four option maps (purchase types, enterprise nature, industry, staff count) with xUtils and
 * turns them into a grid and three pop-up pickers. Province, city and district are picked in a
 * cascade: the province list comes back through GroupRegistProPresenter into DrawSuccess, and the
 * city and district lists come from Volley POSTs, with each step installing the click listener for
 * the next. Submitting runs CheckData, builds the JSON in setParam and hands it to
 * MemberPresenter; a RegistResultBean in DrawSuccess saves the account and opens the home screen.
 */
package com.example.perfect_app.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.example.perfect_app.bean.AdressReq;
import com.example.perfect_app.bean.DeviceInfo;
import com.example.perfect_app.bean.GetSmsNumeber;
import com.example.perfect_app.bean.GroupBeanRegst;
import com.example.perfect_app.bean.GroupRestResult;
import com.example.perfect_app.fragment.NewsHomeFragment;
import com.example.perfect_app.my.YanglaoJifenXieyiWeb;
import com.example.perfect_app.presenter.GroupRegistProPresenter;
import com.example.perfect_app.presenter.MemberPresenter;
import com.example.perfect_app.result.AdressResult;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.result.RegistResultBean;
import com.example.perfect_app.ui.RegistActivity;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.UserKeep;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.example.perfect_app.widget.CountDownHelper;
import com.example.perfect_app.widget.GridViewForScrollView;
import com.example.perfect_app.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as click handler for the seven views wired in initView. Its gesture callbacks all do
 * nothing or return false. Its IView methods show a waiting dialog, handle AdressResult or
 * RegistResultBean data, or toast an error, for the presenters built with this fragment.
 */
public class GroupRegistActivity extends Fragment implements View.OnClickListener, GestureDetector.OnGestureListener, IView {
    /**
     * Holds a tag naming the picker that opened the latest popup ("commpany_nature",
     * "commpany_trade", "commpany_people" or "commpany_villege"). This file only writes it, and
     * because it is static every instance shares it.
     */
    public static String style = "";
    /**
     * Static reference to the most recent popup built by setPopSetting. Each new popup replaces
     * it, so ondismiss closes only the last one.
     */
    private static PopupWindow popupWindow;
    /**
     * Two separate preference files are used: "configs" (sharedPreferences) gets the account name
     * after registration, and "config" (sp) is handed to UserKeep.SaveRegistBack_Person.
     */
    protected SharedPreferences sharedPreferences;
    protected SharedPreferences sp;
    private GridViewForScrollView et_buytype;
    private Button btn_next;
    private EditText et_acountname, et_settingpassword, et_gotopassword,
            et_commpany_name, et_commpany_adress, et_contact_name,
            et_dept, et_landline_telephone, et_verify_phone,
            et_SMS_verification, et_contact_email,et_referee_phone;
    private TextView et_province, et_village, et_county, tv_sms_verty,
            et_commpany_people, et_commpany_trade, et_commpany_occupancy,tv_agree_show_detail;
    private LinearLayout ll_level;
    private ImageView iv_argree;
    /**
     * In setParam, str1, str3 and str2 fill the province, city and district, and str4 to str6 fill
     * staff count, industry and enterprise nature. str1 is also the province code for the city
     * lookup, and str3 the city code for the district lookup. Nothing in this file assigns them,
     * so they keep whatever value was last set and are shared by all instances.
     */
    public static String str1;
    public static String str2;
    public static String str3;
    public static String str4;
    public static String str5;
    public static String str6;
    public static int type1 = -1;
    public static int type2 = -1;
    public static int type3 = -1;
    public static int type4 = -1;
    public static int type5 = -1;
    public static int type6 = -1;
    private GroupProviceAdapter adapters;
    private CityGroupAdapter adapter;
    private DisctGroupAdapter adapter_dis;
    private GroupGridAdapter ggAdapter;
    private String p, c, v;
    private ListView listView;
    private ObservableScrollView scale_pic_item;
    private int connectTimeout = 1000 * 35;

    // 市、区的代码与名称
    private ArrayList<String> list_city1 = new ArrayList<>();
    /**
     * The key and name lists run in parallel: index i of list_city1 is the code whose display name
     * is index i of lists_city1. The "1" pair holds the cities of the chosen province and the "2"
     * pair the districts of the chosen city. Both pairs are cleared before each response is copied
     * in.
     */
    private ArrayList<String> list_city2 = new ArrayList<>();
    private ArrayList<String> lists_city1 = new ArrayList<>();
    private ArrayList<String> lists_city2 = new ArrayList<>();

    // 经营类型  存放 经营类型 的code
    private ArrayList<String> jingyingleixing_key = new ArrayList<>();
    /**
     * setCaigou fills this pair in the map's key-set order and hands both lists to
     * GroupGridAdapter. The three pairs below follow the same parallel-index rule, but they are
     * only appended to and never cleared.
     */
    private ArrayList<String> jingyingleixing_value = new ArrayList<>();

    //企业性质
    private ArrayList<String> qiyexingzhi_key = new ArrayList<>();
    private ArrayList<String> qiyexingzhi_value = new ArrayList<>();

    //所属行业
    private ArrayList<String> hangyeshuxing_key = new ArrayList<>();
    private ArrayList<String> hangyeshuxing_value = new ArrayList<>();

    //集团人数
    private ArrayList<String> jituanrenshu_key = new ArrayList<>();
    private ArrayList<String> jituanrenshu_value = new ArrayList<>();

    /**
     * WaitMes creates dialog, and the presenter callbacks and catch blocks dismiss it. getData,
     * getSms and the two area lookups declare a local with the same name, which hides this field
     * inside them.
     */
    private ProgressDialog dialog, progressDialog;
    /**
     * countDown creates a new helper for each SMS request, and only the successful SMS response
     * starts it. countDown must therefore run before that response arrives.
     */
    private CountDownHelper mCountDownHelper;

    /**
     * Created on the first Volley call and reused by getSms and both area lookups; nStringRequest
     * is overwritten by each new request.
     */
    private RequestQueue nRequestQueue;
    private com.android.volley.toolbox.StringRequest nStringRequest;
    private Context ctx;
    private Context contexts;
    private String SMS_verification;
    private String commpanyName;
    private String comADress;
    /**
     * A single iterator shared by setCaigou, setXingzhi, setArr and setPeople, each of which
     * reassigns it.
     */
    private Iterator<String> it;
    /**
     * Holds the codes of the selected purchase types. CheckData rejects an empty list and setParam
     * joins it. Nothing in this file adds to it, and being static it outlives any one fragment
     * instance.
     */
    public static List<String> key_goumai_leixing = new ArrayList<>();
    private String settingPWD;
    private String querenPWD;
    private String contact_name;
    private String dept;
    private String landline_telephone;
    private String verify_phone;
    private String contact_email;
    private String acountName;
    private String referee_phone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.activity_group_regist, null);
        sp = getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE);
        sharedPreferences = getActivity().getSharedPreferences("configs", getActivity().MODE_PRIVATE);
        initView(view);
        // The option-map request starts as soon as the views exist. The trade, nature and staff
        // fields get their click listeners only when that request succeeds.
        getData();
        return view;
    }

    private void initView(View view) {
        scale_pic_item = (ObservableScrollView) view.findViewById(R.id.scale_pic_item);
        et_acountname = (EditText) view.findViewById(R.id.et_acountname);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        et_settingpassword = (EditText) view.findViewById(R.id.et_settingpassword);
        // Removes every space from the password as it is typed. The setText call re-enters
        // onTextChanged, but that second pass finds no space, so the recursion goes only one level
        // deep.
        et_settingpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    et_settingpassword.setText(str1);
                    // Puts the cursor back where the edit began. The field keeps no spaces, so the
                    // text before start has none and start can never pass the new length. Example:
                    // typing a space after "ab" gives s = "ab " with start 2; the text becomes
                    // "ab" and the cursor sits at 2.
                    et_settingpassword.setSelection(start);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_gotopassword = (EditText) view.findViewById(R.id.et_gotopassword);
        // The same space filter as the password field, applied to the confirmation field.
        et_gotopassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    et_gotopassword.setText(str1);
                    et_gotopassword.setSelection(start);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_commpany_name = (EditText) view.findViewById(R.id.et_commpany_name);
        ll_level = (LinearLayout) view.findViewById(R.id.ll_level);
        et_province = (TextView) view.findViewById(R.id.et_province);
        et_county = (TextView) view.findViewById(R.id.et_county);
        tv_agree_show_detail = (TextView) view.findViewById(R.id.tv_agree_show_detail);
        et_village = (TextView) view.findViewById(R.id.et_village);
        et_commpany_adress = (EditText) view.findViewById(R.id.et_commpany_adress);
        et_buytype = (GridViewForScrollView) view.findViewById(R.id.et_buytype);
        et_referee_phone= (EditText) view.findViewById(R.id.et_referee_phone);
        et_commpany_people = (TextView) view.findViewById(R.id.et_commpany_people);
        et_commpany_trade = (TextView) view.findViewById(R.id.et_commpany_trade);
        et_commpany_occupancy = (TextView) view.findViewById(R.id.et_commpany_occupancy);
        et_contact_name = (EditText) view.findViewById(R.id.et_contact_name);
        et_dept = (EditText) view.findViewById(R.id.et_dept);
        et_landline_telephone = (EditText) view
                .findViewById(R.id.et_landline_telephone);
        et_verify_phone = (EditText) view.findViewById(R.id.et_verify_phone);
        et_SMS_verification = (EditText) view
                .findViewById(R.id.et_SMS_verification);
        tv_sms_verty = (TextView) view.findViewById(R.id.tv_sms_verty);
        et_contact_email = (EditText) view.findViewById(R.id.et_contact_email);
        iv_argree = (ImageView) view.findViewById(R.id.iv_argree);

        // Only these seven views go through onClick. et_county and et_village start out showing
        // the "choose first" toasts there, until the area responses replace their listeners.
        et_province.setOnClickListener(this);
        et_village.setOnClickListener(this);
        iv_argree.setOnClickListener(this);
        et_county.setOnClickListener(this);
        tv_agree_show_detail.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_sms_verty.setOnClickListener(this);
    }

    /**
     * Builds the xUtils POST that getData sends for the four option maps. It sets JSON content
     * headers and adds no body parameters.
     */
    private RequestParams setParams() {

        RequestParams params = new RequestParams("http://www.groupshop.example:8071//member/initGroupResist.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");
        return params;
    }

    /**
     * Builds the registration JSON from the fields CheckData has just copied out of the views. It
     * must run after a passing CheckData; before that, those strings are null or hold the values
     * from an earlier attempt.
     */
    private String setParam() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.appType = "andriod";
        // The version field carries the number RegistActivity.getVersionCode returns for the host
        // activity, turned into a string.
        deviceInfo.version = String.valueOf(RegistActivity.getVersionCode(getActivity()));

        // MODEL is a static field, so this Build instance is used only to reach it.
        Build build = new Build();
        deviceInfo.deviceType = build.MODEL;
        deviceInfo.osVersion = Build.VERSION.RELEASE;

        GroupBeanRegst bean = new GroupBeanRegst();
        bean.account = acountName; //账号
        // Both password fields receive the output of CommonUtils.toMd5 rather than the typed text.
        bean.password = CommonUtils.toMd5(settingPWD); //密码
        bean.confirmPassword = CommonUtils.toMd5(querenPWD); //确认密码
        // Read straight from the view, so the value is the trimmed referee text. CheckData puts no
        // condition on this field.
        bean.introducerId = et_referee_phone.getText().toString().trim();//推荐人id
        bean.visitorId = Constant.DeviceID;//访客id
        bean.dealerName = commpanyName;//商户名称
        // Note the mapping: str3 goes into city and str2 into district.
        bean.province = str1;//省
        bean.city = str3;//市
        bean.district = str2;//地区
        bean.companyAddr = comADress;//公司地址
        // 购买类型，以逗号连接
        String j = "";
        // Every code is followed by a comma, including the last: ["A", "B"] becomes "A,B,".
        for (int i = 0; i < key_goumai_leixing.size(); i++) {
            j += key_goumai_leixing.get(i) + ",";
        }
        bean.businessScope = j;
        bean.groupPeoplenumber = str4;//集团人数
        bean.industrycode = str5;//所属行业
        bean.enterpriseNature = str6;//企业性质
        bean.contanctName = contact_name;//联系人姓名
        bean.contractDept = dept;//所在部门
        bean.contractPhone = landline_telephone;//固定电话
        bean.contractMobile = verify_phone;//手机号码
        bean.authNo = SMS_verification;//短信验证码
        bean.contractEmail = contact_email;//邮箱

        // The device info is attached last, and fastjson serializes it together with the bean.
        bean.setDeviceInfo(deviceInfo);

        return JSONObject.toJSONString(bean);
    }

    /**
     * Returns a progress dialog that cannot be cancelled and is titled with the given message. The
     * caller must show and dismiss it.
     */
    public ProgressDialog setDialog(String meseage) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The submit path. The presenter is created only when CheckData returns a non-empty string
     * ("ok"); when it returns "", CheckData has already toasted the reason.
     */
    private void getDatas() {
        String res = CheckData();
        if (!TextUtils.isEmpty(res)) {
            try {
                // The catch covers only exceptions thrown while building the JSON or starting the
                // call; failures reported later never reach it.
                MemberPresenter memberPresenter = new MemberPresenter(this);
                memberPresenter.groupRegist(setParam());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "注册异常", Toast.LENGTH_SHORT).show();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Copies every input into its field, then runs the checks in a fixed order. At the first
     * failure it toasts and returns ""; if all pass it returns "ok". The network check comes
     * first, so when offline the user sees only that message. The referee field is copied but not
     * checked.
     */
    private String CheckData() {
        String result;
        acountName = et_acountname.getText().toString().trim();
        settingPWD = et_settingpassword.getText().toString().trim();
        querenPWD = et_gotopassword.getText().toString().trim();
        commpanyName = et_commpany_name.getText().toString().trim();
        p = et_province.getText().toString().trim();
        c = et_county.getText().toString().trim();
        v = et_village.getText().toString().trim();
        comADress = et_commpany_adress.getText().toString().trim();
        contact_name = et_contact_name.getText().toString().trim();
        dept = et_dept.getText().toString().trim();
        landline_telephone = et_landline_telephone.getText().toString().trim();
        verify_phone = et_verify_phone.getText().toString().trim();
        SMS_verification = et_SMS_verification.getText().toString().trim();
        contact_email = et_contact_email.getText().toString().trim();
        referee_phone=et_referee_phone.getText().toString().trim();
        if (!CommonUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            Toast.makeText(getActivity(), "网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
            result = "";
            return result;
        } else if (CommonUtils.isNull(acountName)) {
            Toast.makeText(getActivity(), "请填写用户名", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (acountName.length() < 6 || acountName.length() > 20) {
            Toast.makeText(getActivity().getApplicationContext(), "用户名为6-20个以字母开头,可带数字", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (CommonUtils.isNull(settingPWD)) {
            Toast.makeText(getActivity(), "请填写设置密码", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (settingPWD.length() < 6 || settingPWD.length() > 21) {
            Toast.makeText(getActivity(), "密码6-21个数字、字母、符号两者以上的组合（不能输入汉字）", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (CommonUtils.isNull(querenPWD)) {
            Toast.makeText(getActivity(), "请填写确认密码", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (!settingPWD.equals(querenPWD)) {
            Toast.makeText(getActivity(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (settingPWD.length() < 6 || settingPWD.length() > 20) {
            Toast.makeText(getActivity().getApplicationContext(), "密码应在6-20位", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (CommonUtils.isNull(commpanyName)) {
            Toast.makeText(getActivity(), "请填写公司名称", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (CommonUtils.isNull(p)) {
            Toast.makeText(getActivity(), "请填写所在地省", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (CommonUtils.isNull(c)) {
            Toast.makeText(getActivity(), "请填写所在地市", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (CommonUtils.isNull(v)) {
            Toast.makeText(getActivity(), "请填写所在地区", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (CommonUtils.isNull(comADress)) {
            Toast.makeText(getActivity(), "请填写公司地址", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (key_goumai_leixing.size() == 0) {
            Toast.makeText(getActivity(), "请填写购买类型", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (CommonUtils.isNull(contact_name)) {
            Toast.makeText(getActivity(), "请填写联系人姓名", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (contact_name.length() < 2 || contact_name.length() > 6) {
            Toast.makeText(getActivity().getApplicationContext(), "联系人姓名至少2到6个文字", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (CommonUtils.isNull(dept)) {
            Toast.makeText(getActivity(), "请填写所在部门", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (dept.length() < 1 || dept.length() > 20) {
            Toast.makeText(getActivity().getApplicationContext(), "所在部门不能超过20个汉字,40个字符", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (CommonUtils.isNull(landline_telephone)) {
            Toast.makeText(getActivity(), "请正确填写固定电话", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (CommonUtils.isNull(verify_phone) || !CommonUtils.isPhone(verify_phone)) {
            Toast.makeText(getActivity(), "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (CommonUtils.isNull(SMS_verification)) {
            Toast.makeText(getActivity(), "请填写短信验证码", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (CommonUtils.isNull(contact_email) || !CommonUtils.isEmail(contact_email)) {
            Toast.makeText(getActivity(), "请填写正确的联系人邮箱", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else if (!iv_argree.isSelected()) {
            Toast.makeText(getActivity(), "请勾选注册协议", Toast.LENGTH_SHORT).show();
            result = "";
            return result;
        } else {
            result = "ok";
        }
        return result;
    }

    /**
     * Runs once each time the view is created. It POSTs with xUtils and shows a progress dialog
     * that onError or onFinished closes. On an "OK" respCode it fills the four option lists;
     * otherwise it toasts respShow. A parsing exception is printed and swallowed, which leaves the
     * three pickers without listeners.
     */
    private void getData() {
        RequestParams params = setParams();
        final ProgressDialog dialog = setDialog("获取中...");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("TAG", "返回的json===>>>>"+result);
                try {
                    GroupRestResult bean=  JSONObject.parseObject(result,GroupRestResult.class);
                    if ("OK".equals(bean.respHead.respCode)) {
                        setCaigou(bean);
                        setXingzhi(bean);
                        setArr(bean);
                        setPeople(bean);

                    }else{
                        Toast.makeText(getActivity(),bean.respHead.respShow,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getActivity(), "网络连接失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Copies coreGroupUsedType into its parallel key/value lists in key-set order and binds them
     * to the purchase-type grid.
     */
    private void setCaigou(GroupRestResult bean) {
        it = bean.respBody.coreGroupUsedType.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            String values = bean.respBody.coreGroupUsedType.get(key);
            jingyingleixing_key.add(key);
            jingyingleixing_value.add(values);
        }
        ggAdapter = new GroupGridAdapter(getActivity(), jingyingleixing_key, jingyingleixing_value);
        et_buytype.setAdapter(ggAdapter);
    }

    /**
     * Copies coreGroupEnterpriseNatureType, then makes et_commpany_occupancy open a popup over
     * those lists through showpop_city_disct. setArr and setPeople follow the same pattern for
     * industry and staff count.
     */
    private void setXingzhi(GroupRestResult bean) {
        it = bean.respBody.coreGroupEnterpriseNatureType.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            String values = bean.respBody.coreGroupEnterpriseNatureType.get(key);
            qiyexingzhi_key.add(key);
            qiyexingzhi_value.add(values);
        }
        et_commpany_occupancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set before the popup opens, so it names this picker while the list is
                // showing.
                style = "commpany_nature";
                showpop_city_disct(et_commpany_occupancy,qiyexingzhi_key,qiyexingzhi_value);
            }
        });
    }

    private void setArr(GroupRestResult bean) {
        it = bean.respBody.coreGroupIndustrycodeType.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            String values = bean.respBody.coreGroupIndustrycodeType.get(key);
            hangyeshuxing_key.add(key);
            hangyeshuxing_value.add(values);
        }
        et_commpany_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                style = "commpany_trade";
                showpop_city_disct(et_commpany_trade,hangyeshuxing_key,hangyeshuxing_value);
            }
        });
    }

    private void setPeople(GroupRestResult bean) {
        it = bean.respBody.coreGroupPeopleNumberType.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            String values = bean.respBody.coreGroupPeopleNumberType.get(key);
            jituanrenshu_key.add(key);
            jituanrenshu_value.add(values);
        }
        et_commpany_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                style = "commpany_people";
                showpop_city_disct(et_commpany_people,jituanrenshu_key,jituanrenshu_value);
            }
        });
    }

    /**
     * Acts only on the listed ids; any other id falls through without doing anything.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_province:
                getAllAreaInfo();
                break;
            // These toasts appear only until DrawSuccess and getAllAreaInfo_city put their own
            // listeners on et_county and et_village.
            case R.id.et_county:
                Toast.makeText(getActivity(), "请先选择省", Toast.LENGTH_SHORT).show();
                break;
            case R.id.et_village:
                Toast.makeText(getActivity(), "请先选择市", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_sms_verty:
                checkVer();
                break;
            case R.id.iv_argree:
                // Toggles the agreement image; CheckData reads its isSelected state.
                iv_argree.setSelected(!iv_argree.isSelected());
                break;
            case R.id.tv_agree_show_detail:
                // Opens YanglaoJifenXieyiWeb with the extra type "regist_agreement".
                Intent intent = new Intent(getActivity(), YanglaoJifenXieyiWeb.class);
                intent.putExtra("type", "regist_agreement");
                startActivity(intent);
                break;
            case R.id.btn_next:
                getDatas();
                break;
        }
    }

    /**
     * Checks the network and the mobile number. It then calls countDown to prepare the timer and
     * getSms to send the request; the timer starts only when the server answers "OK".
     */
    private void checkVer() {
        if (!CommonUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            Toast.makeText(getActivity(), "网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
        } else if (CommonUtils.isNull(et_verify_phone.getText().toString().trim()) || !CommonUtils.isPhone(et_verify_phone.getText().toString().trim())) {
            Toast.makeText(getActivity(), "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            countDown();
            getSms(); //请求网络
        }
    }

    /**
     * Builds a CountDownHelper(60) and its listener without starting it. onStart and onCount show
     * the remaining time rounded up to whole units and keep the button disabled; onComplete and
     * onInterrupt restore it. Each update is posted to the UI thread and skipped when
     * getActivity() returns null.
     */
    private void countDown() {
        tv_sms_verty.setTag(0);
        mCountDownHelper = new CountDownHelper(60);
        mCountDownHelper.setOnCountListener(new CountDownHelper.OnCountListener() {

            @Override
            public void onStart(final long remainingTime) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // remainingTime is divided by 1000.0 and rounded up, so 59400 shows as
                            // 60 and 1 shows as 1.
                            tv_sms_verty
                                    .setText(String
                                            .format("%d秒后",
                                                    (int) Math
                                                            .ceil(remainingTime / 1000.0)));
                            setBack();

                        }
                    });
                }

            }

            @Override
            public void onCount(final long remainingTime) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            tv_sms_verty
                                    .setText(String
                                            .format("%d秒后",
                                                    (int) Math
                                                            .ceil(remainingTime / 1000.0)));
                            setBack();
                        }
                    });
                }

            }

            public void onComplete(long remainingTime) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            setBackGray();
                        }
                    });
                }

            }

            public void onInterrupt(long remainingTime) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            setBackGray();

                        }
                    });
                }

            }
        });
    }

    /**
     * Disables the SMS button and switches it to the pressed background with white text. It runs
     * on every tick.
     */
    private void setBack() {
        tv_sms_verty.setClickable(false);
        tv_sms_verty.setEnabled(false);
        tv_sms_verty.setBackgroundDrawable(getResources().getDrawable(R.drawable.yanzheng_pressed));
        tv_sms_verty.setTextColor(Color.WHITE);
    }

    /**
     * Restores the button's label, clickability, background and text color.
     */
    private void setBackGray() {
        tv_sms_verty.setTag(0);
        tv_sms_verty.setText(getResources().getString(R.string.get_code));
        tv_sms_verty.setClickable(true);
        tv_sms_verty.setEnabled(true);
        tv_sms_verty.setBackgroundDrawable(getResources().getDrawable(R.drawable.yunajiao_touming));
        tv_sms_verty.setTextColor(getResources().getColor(R.color.title_color));
    }

    /**
     * Posts the mobile number to the SMS endpoint with Volley, sending the JSON as the raw body.
     * It shows its own progress dialog, which either listener closes. On "OK" it starts the
     * countdown and toasts a reminder; on any other code it toasts respShow. Parsing errors are
     * printed and swallowed.
     */
    private void getSms() {
        GetSmsNumeber sms = new GetSmsNumeber();
        sms.mobileNum = et_verify_phone.getText().toString().trim();
        // The values "P01" and "dealer" are sent as written.
        sms.mobileType = "P01";
        sms.memberType = "dealer";
        final String con = JSONObject.toJSONString(sms);

        contexts = getActivity();
        // The queue is created only on first use and kept for later requests.
        if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(getActivity());

        final ProgressDialog dialog = new ProgressDialog(contexts);
        dialog.setTitle("验证码发送中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        nStringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, "http://www.groupshop.example:8071/member/sendSmsAuth.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG","返回的json===>>>>"+s);
                try {
                    GetSmsNumberResult bean=  JSONObject.parseObject(s, GetSmsNumberResult.class);
                    if ("OK".equals(bean.respHead.respCode)) {
                        if (!"手机号已经注册".equals(bean.respHead.respCode)) {
                            mCountDownHelper.start(); //网络回调成功后才开始计时
                            Toast.makeText(contexts, "请查收验证码", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(contexts,bean.respHead.respShow,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(contexts, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("data", con);
                LogUtil.e("TAG", "请求的json===>>>>" + con);
                return map;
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
                // The JSON string is the whole body. getParams and its "data" map are used only by
                // the super.getBody() fallback, which runs when con is null.
                return con == null ? super.getBody() : con.getBytes();
            }

        };
        // Allows 10 000 ms per attempt, with Volley's default retry count and backoff multiplier.
        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        nRequestQueue.add(nStringRequest);
    }


    //三级行政地址接口
    private String setParams_Pro() {
        // The province-level request sends both codes empty; the city and district lookups each
        // fill one of them.
        JSONObject js_request = new JSONObject();
        js_request.put("cityCode", "");
        js_request.put("provinceCode", "");
        return js_request.toJSONString();
    }

    /**
     * Sends the request through GroupRegistProPresenter with this fragment, and the province list
     * is handled in DrawSuccess. Only exceptions thrown synchronously reach the catch, which
     * dismisses the shared dialog if it is showing.
     */
    private void getAllAreaInfo() {
        try {
            GroupRegistProPresenter memberPresenter = new GroupRegistProPresenter(this);
            memberPresenter.getAllPro(setParams_Pro());
        } catch (Exception e) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            LogUtil.e("检查失败异常---",e.getMessage());
            Toast.makeText(getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The district lookup sends the chosen city key as cityCode and leaves provinceCode empty. On
     * "OK" it clears and refills the list_city2 pair and shows it through showpop_city_disct,
     * which fills txt.
     */
    private void getAllAreaInfo_city1(final TextView txt, String tmp_pro_key) {
        AdressReq adressReq = new AdressReq();
        adressReq.cityCode = tmp_pro_key;
        adressReq.provinceCode = "";

        final String con = JSONObject.toJSONString(adressReq);
        LogUtil.e("TAG","返回的json===>>>>"+con);
        ctx = getActivity();
        if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(getActivity());

        final ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setTitle("保存中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        nStringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, "http://www.groupshop.example:8071/location/getAllAreaInfo.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG",  "返回的json===>>>>"+s);
                try {
                    AdressResult bean=  JSONObject.parseObject(s, AdressResult.class);
                    if ("OK".equals(bean.respHead.respCode)) {
                        // Clearing first means a second tap on the district field does not stack
                        // duplicate entries.
                        list_city2.clear();
                        lists_city2.clear();

                        Iterator<String> it = bean.respBody.regions.keySet().iterator();
                        while(it.hasNext()){
                            String key = it.next().toString();
                            String values = bean.respBody.regions.get(key);
                            list_city2.add(key);
                            lists_city2.add(values);
                        }
                        showpop_city_disct(txt,list_city2,lists_city2);
                    }else{
                        Toast.makeText(ctx,bean.respHead.respShow,Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("data", con);
                LogUtil.e("TAG", "请求的json===>>>>" + con);
                return map;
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
                return con == null ? super.getBody() : con.getBytes();
            }

        };
        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        nRequestQueue.add(nStringRequest);
    }


    /**
     * A single-list popup used both for districts and for the nature, industry and staff pickers.
     * DisctGroupAdapter receives the key list, the name list and the TextView to fill. The
     * parameters hide the fields of the same names.
     */
    private void showpop_city_disct(TextView txt,ArrayList<String> list_city2,ArrayList<String> lists_city2) {
        View view = View.inflate(getActivity(), R.layout.listview_group, null);
        listView = (ListView) view.findViewById(R.id.listView);

        //地级
        adapter_dis = new DisctGroupAdapter(getActivity(), list_city2, lists_city2, txt);
        listView.setAdapter(adapter_dis);
        setPopSetting(view);
    }

    /**
     * The city lookup sends the chosen province key as provinceCode. On "OK" it fills the
     * list_city1 pair, opens the city popup, and only then gives et_village a listener that looks
     * up districts. That listener replaces the "choose city first" toast.
     */
    private void getAllAreaInfo_city(final TextView txt, String tmp_pro_key) {

        AdressReq adressReq = new AdressReq();
        adressReq.cityCode = "";
        adressReq.provinceCode = tmp_pro_key;

        final String con = JSONObject.toJSONString(adressReq);
        LogUtil.e("TAG","返回的json===>>>>"+con);
        ctx = getActivity();
        if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(getActivity());

        final ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setTitle("保存中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        nStringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, "http://www.groupshop.example:8071/location/getAllAreaInfo.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG",  "返回的json===>>>>"+s);
                try {
                    AdressResult bean=  JSONObject.parseObject(s, AdressResult.class);
                    if ("OK".equals(bean.respHead.respCode)) {
                        list_city1.clear();
                        lists_city1.clear();

                        Iterator<String> it = bean.respBody.regions.keySet().iterator();
                        while(it.hasNext()){
                            String key = it.next().toString();
                            String values = bean.respBody.regions.get(key);
                            list_city1.add(key);
                            lists_city1.add(values);
                        }
                        showpop_city(txt,list_city1,lists_city1);
                        et_village.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                style = "commpany_villege";
                                // str3 is read when the field is tapped, not when the listener is
                                // created.
                                getAllAreaInfo_city1(et_village, str3);
                            }
                        });
                    }else{
                        Toast.makeText(ctx, bean.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("data", con);
                LogUtil.e("TAG", "请求的json===>>>>" + con);
                return map;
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
                return con == null ? super.getBody() : con.getBytes();
            }

        };
        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        nRequestQueue.add(nStringRequest);
    }


    //省
    private void showpop(Map<String, String> map,TextView tv) {
        // Builds a province popup from a code-to-name map through GroupProviceAdapter; DrawSuccess
        // builds the same kind of popup inline.
        View view = View.inflate(getActivity(), R.layout.listview_group, null);
        listView = (ListView) view.findViewById(R.id.listView);

        adapters = new GroupProviceAdapter(getActivity(), map,tv);
        listView.setAdapter(adapters);
        setPopSetting(view);
    }

    //市，，，，区，，，
    private void showpop_city(TextView tv,List<String> names,List<String> values) {
        // Builds a city popup backed by CityGroupAdapter with the parallel name and value lists.
        View view = View.inflate(getActivity(), R.layout.listview_group, null);
        listView = (ListView) view.findViewById(R.id.listView);

        adapter = new CityGroupAdapter(getActivity(), names, values, tv);
        listView.setAdapter(adapter);
        setPopSetting(view);
    }

    /**
     * Shows the view centered in an 800×1000 pixel popup and dims the activity to half alpha until
     * the popup is dismissed.
     */
    private void setPopSetting(View view) {
        popupWindow = new PopupWindow(view, 800, 1000);
        popupWindow.setFocusable(true);
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // A fully transparent background. Together with focusable and outside-touchable, it lets a
        // tap outside the popup close it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
        // Any dismissal, by an outside tap or by ondismiss, restores full window alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so the popup sits over a faded screen.
        // FLAG_DIM_BEHIND is added on every call and never cleared here.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Returns false, so no gesture is consumed; the other gesture callbacks are also empty or
     * return false.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent e, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent e, float v, float v1) {
        return false;
    }

    /**
     * Dismisses the WaitMes dialog, then branches on the class of data. An "OK" AdressResult opens
     * the province popup and makes et_county look up cities for str1. A RegistResultBean counts as
     * success: the account is saved, "PSW" is removed, UserKeep stores the result, the home screen
     * opens and the host activity finishes.
     */
    @Override
    public void DrawSuccess(Object data) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LogUtil.e("积分团队打印数据",data);
        // isAssignableFrom matches when the class of data is AdressResult or one of its
        // supertypes; a null data skips this branch.
        if (data != null && data.getClass().isAssignableFrom(AdressResult.class)) {
            AdressResult team = (AdressResult) data;
            if ("OK".equals(team.respHead.respCode)) {
                View view = View.inflate(getActivity(), R.layout.listview_group, null);
                listView = (ListView) view.findViewById(R.id.listView);

                adapters = new GroupProviceAdapter(getActivity(), team.respBody.regions,et_province);
                listView.setAdapter(adapters);
                setPopSetting(view);
                et_county.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // str1 is read at tap time, so it holds the province last picked in the
                        // popup.
                        getAllAreaInfo_city(et_county, str1);

                    }
                });
            }

        }else if (data.getClass().isAssignableFrom(RegistResultBean.class)) {
            final RegistResultBean bean = (RegistResultBean) data;
            Toast.makeText(getActivity(),"注册成功",Toast.LENGTH_SHORT).show();
            // commit writes the change synchronously, before the activity finishes.
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("ACCOUNT", et_acountname.getText().toString().trim());
            // Removing "PSW" means only the account name carries over to the login data.
            edit.remove("PSW");
            edit.commit();
            UserKeep.SaveRegistBack_Person(sp, bean);
            // NewsHomeFragment is started as the target class of an Intent.
            Intent intent = new Intent(getActivity(), NewsHomeFragment.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void WaitMes(String mes) {
        // Replaces the shared dialog field; whether the new dialog is shown is up to
        // DialogUtil.creatProgress.
        dialog = DialogUtil.creatProgress(getActivity(), mes, "请稍后...");
    }

    /**
     * Dismisses the shared dialog if it is showing and toasts the error's message.
     */
    @Override
    public void DrawFail(ErrMsgBase err) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Toast.makeText(getActivity(), err.getErrMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void DrawProgress(long l, long l1) {

    }

    /**
     * Being static, it can be called without a reference to the fragment. It closes the latest
     * popup and needs setPopSetting to have run at least once, since popupWindow starts as null.
     */
    public static void ondismiss(){

        popupWindow.dismiss();
    }
}
