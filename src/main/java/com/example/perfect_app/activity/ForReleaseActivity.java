/*
 * Lets the user compose a purchase request with a title, deadline, contact details, shipping
 * address and one or more items, then publish it. Each item is added or edited in a bottom-sheet
 * dialog that has a form, a category picker and a unit picker. Items are held twice, at the same
 * index, in shopList (request form) and showList (display form). The total budget is always
 * recomputed from the display list. On submit the data is validated, any item photos are
 * compressed and uploaded on a worker thread, each item's photo paths are swapped for the returned
 * URLs, and the request is posted through ForShopPresenter. Address listing, adding, editing and
 * deleting go through AddressPresenter, and the state field tells DrawSuccess which operation a
 * generic result answers.
 */
package com.example.perfect_app.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.AdapterChooseClassify;
import com.example.perfect_app.adapter.AdapterChooseUnit;
import com.example.perfect_app.adapter.AdapterForRelease;
import com.example.perfect_app.adapter.AdapterPhoto;
import com.example.perfect_app.adapter.AdressDialogAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.AddAddressReq;
import com.example.perfect_app.bean.AddAddressRes;
import com.example.perfect_app.bean.AddForShop;
import com.example.perfect_app.bean.AddressListRes;
import com.example.perfect_app.bean.ForShopReq;
import com.example.perfect_app.bean.MyInfoReq;
import com.example.perfect_app.bean.PhotoEditReq;
import com.example.perfect_app.bean.UnitRes;
import com.example.perfect_app.my.ProvinceActivity;
import com.example.perfect_app.presenter.AddressPresenter;
import com.example.perfect_app.presenter.ForShopPresenter;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.sourcing.FortheSingleAuditActivty;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Compress;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.ImagLoad;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.example.perfect_app.widget.ChangeScrollView;
import com.example.perfect_app.widget.ChangeScrollView.ScrollViewChangeListener;
import com.example.perfect_app.widget.GridViewForScrollView;
import com.example.perfect_app.widget.NoScrollListview;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Passes itself as the IView to each presenter it creates, so network outcomes arrive in
 * DrawSuccess, DrawFail and WaitMes.
 */
public class ForReleaseActivity extends BaseActivity implements OnClickListener, IView {

  /*标题部分**/
  private ImageView iv_left;

  private TextView tv_title;
  private TextView tv_right;

  /**
   * 主界面部分
   **/
  private EditText et_title;
  private EditText et_client_name;
  private EditText et_for_phone;
  private EditText et_for_email;
  private EditText et_for_mobile_phone;

  /**
   * Read-only total, written only by calculate and parsed again when the request is built.
   */
  private TextView et_overall_budget;//总预算
  private TextView tv_time;
  private TextView tv_submit, tv_cancel, tv_shipping_address;

  private RelativeLayout rl_time, rl_edit;
  /**
   * Fetched in initView but not used afterwards; hideKeyboard gets its own InputMethodManager.
   */
  private InputMethodManager manager;

  private NoScrollListview lv_shop;

  private AdapterForRelease adapterForRelease;
  private LinearLayout ll_bottom;

  private LinearLayout ll_explain;
  private RelativeLayout rl_add_shop;
  private GridViewForScrollView gv_photo;

  private ImageView iv_select;

  private ChangeScrollView scrollView;
  /**
   * Measured height of the explanation panel, taken once after the first layout; scrolling past it
   * hides the panel.
   */
  private int Height;

  /**
   * 添加商品部分
   **/
  private Dialog dialog;
  /**
   * Root view of whichever dialog was last built; showAllAddress, showAddShopDialog and
   * EditAddress each overwrite it.
   */
  private View inflate;
  private EditText et_shop_name, et_choose_spec, et_choose_num, et_budget, et_add_des;
  private EditText et_search_classify;

  private LinearLayout ll_add, ll_classify, ll_unit, ll_add_bottom;
  private RelativeLayout rl_choose_classify;
  private TextView tv_choose_classify, tv_classify_title, tv_unit, tv_sure_unit;
  private ListView lv_classify, lv_unit;
  private ImageView iv_search;

  /**
   * 选择地址对话窗部分
   **/
  private EditText et_people, et_phone, et_xiangxi_adress;
  private TextView tv_now_adress;
  private ImageView iv_agree;

  /**
   * 地址列表对话框部分
   **/
  private List<AddressListRes.RespBody.MemberAddressList> AddressList;
  private AdressDialogAdapter adressDialogAdapter;

  private EditText et_unit;
  private ProgressDialog waitDialog;
  /**
   * 网络请求用到的变量
   **/

  private int state;//状态控制，1为添加到网络，2为修改网络数据，3为删除网络
  /**
   * Static, so onCreate resets it; it holds the selected address id that setAddShopRequest sends.
   */
  public static String addressId = "";//地址id

  private String shop_name;//商品名称
  private String choose_classify;//分类
  private String choose_spec;//属性规格
  private String choose_num;//采购数量
  private String unit;//单位
  private String add_des;//详细描述

  /**
   * Filled by CheckSubmitData and checkAddShopData from the inputs, then read by the request
   * builders, so validation must run first.
   */
  private String title, time, client_name, e_mail, fixed_phone, mobile_phone, budget;//标题，时间，负责人，邮箱，固定电话，手机号,预算
  private String address;

  /**
   * Display rows for lv_shop, kept index-aligned with shopList by addForShop.
   */
  private List<AddForShop> showList = new ArrayList<>();//显示列表

  /**
   * 控制变量
   **/

  private int deletePos;
  /**
   * Only its id is copied into the item; after an edit it is rebuilt from the saved sku with only
   * that id.
   */
  private UnitRes.RespBody.PriceUnitList chooseUnit;//选择的单位
  private List<UnitRes.RespBody.PriceUnitList> priceUnitList;

  private double totalPrice;

  private final int PHOTO_ALBUM_CODE = 0X65;

  /**
   * Flattened photo paths of all items in shopList order; UploadImages relies on this order to
   * hand URLs back.
   */
  private List<String> uploadImages_path = new ArrayList<>();
  /**
   * Null until the unit/category response arrives; the add-item button refuses to open the dialog
   * until then.
   */
  private UnitRes unitRes;//单位分类

  private List<UnitRes.RespBody.ManagementCategoryList> managementCategoryList = new ArrayList<>();
  private List<UnitRes.RespBody.ManagementCategoryList> searchList = new ArrayList<>();
  private UnitRes.RespBody.ManagementCategoryList category; //选择的分类
  /**
   * True while the category panel replaces the item form, which changes what the dialog's cancel
   * and confirm buttons do.
   */
  private boolean classify;
  /**
   * True when lv_classify shows managementCategoryList, false when it shows searchList, so a
   * clicked position is looked up in the right list.
   */
  private boolean serachAll;//是否搜到全部
  private AdapterChooseClassify adapterChooseClassify;
  private AdapterPhoto adapterPhoto;
  /**
   * Photo paths for the item open in the dialog; shared by AdapterPhoto, onActivityResult and the
   * item objects that addForShop builds.
   */
  private List<String> tempTakeLists;

  /**
   * Id of the address being modified; copied into addressId when the modify succeeds.
   */
  private String addAddress = "";

  /**
   * 选择地址
   **/

  private String now_adress;
  private String xiangxi_adress;// 详细地址
  private String people;
  private String phone;

  /**
   * Display text for the shipping address built by checkData and shown only after an add or modify
   * succeeds.
   */
  private String addressPath = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_for_release);
    // Clears the shared region strings so a region picked on an earlier screen does not leak into
    // this screen's address form.
    Constant.ADDRESS = "";
    Constant.ADDRESS_KEY = "";
    addressId = "";

    initView();

    initListeners();

    // Runs after the listeners are set, so the response can fill views that are already wired.
    getInitData();
  }

  /**
   * Request-side items serialized as skus; the same list object is given to AdapterForRelease, so
   * in-place changes show after notifyDataSetChanged.
   */
  private List<ForShopReq.SourcingShopOrderSku> shopList = new ArrayList<>();

  private void initView() {
    manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
    // Keeps the keyboard from opening on its own when the screen starts.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    rl_add_shop = (RelativeLayout) findViewById(R.id.rl_add_shop);
    scrollView = (ChangeScrollView) findViewById(R.id.scrollView);
    ll_explain = (LinearLayout) findViewById(R.id.ll_explain);
    iv_left = (ImageView) findViewById(R.id.iv_left);
    tv_title = (TextView) findViewById(R.id.tv_title);
    tv_title.setText(getResources().getString(R.string.for_the_single_release));
    tv_title.setVisibility(View.VISIBLE);
    tv_right = (TextView) findViewById(R.id.tv_right);
    tv_right.setText("寻购说明");
    // Hidden until the explanation panel scrolls out of view.
    tv_right.setVisibility(View.GONE);

    et_title = (EditText) findViewById(R.id.et_title);

    et_client_name = (EditText) findViewById(R.id.et_client_name);
    et_for_phone = (EditText) findViewById(R.id.et_for_phone);
    et_for_mobile_phone = (EditText) findViewById(R.id.et_for_mobile_phone);
    et_for_email = (EditText) findViewById(R.id.et_for_email);
    et_overall_budget = (TextView) findViewById(R.id.et_overall_budget);
    tv_time = (TextView) findViewById(R.id.tv_time);
    rl_time = (RelativeLayout) findViewById(R.id.rl_time);

    tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    tv_submit = (TextView) findViewById(R.id.tv_submit);

    lv_shop = (NoScrollListview) findViewById(R.id.lv_shop);//用户添加的商品列表（在主界面显示）

    ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

    rl_edit = (RelativeLayout) findViewById(R.id.rl_edit);

    tv_shipping_address = (TextView) findViewById(R.id.tv_shipping_address);

    iv_select = (ImageView) findViewById(R.id.iv_select);

    // Returning false leaves the touch unconsumed, so the scroll view still scrolls normally.
    scrollView.setOnTouchListener(new OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return false;
      }
    });

    adapterForRelease = new AdapterForRelease(ForReleaseActivity.this, shopList, showList);
    lv_shop.setAdapter(adapterForRelease);
    lv_shop.setOnItemClickListener(new OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tapped row reopens the item dialog in edit mode with that row's index.
        showAddShopDialog(position);
      }
    });

  }

  private void initListeners() {

    rl_add_shop.setOnClickListener(this);
    iv_left.setOnClickListener(this);
    tv_right.setOnClickListener(this);
    rl_edit.setOnClickListener(this);
    tv_cancel.setOnClickListener(this);
    tv_submit.setOnClickListener(this);
    rl_time.setOnClickListener(this);
    iv_select.setOnClickListener(this);

    ViewTreeObserver vto = ll_explain.getViewTreeObserver();
    vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removed on the first call so the height is read once, after the panel has been laid out
        // and has a real size.
        ll_explain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        Height = ll_explain.getHeight();
        // Installed only after Height is known, so the threshold below is never compared against
        // zero.
        scrollView.setChangeListener(new ScrollViewChangeListener() {

          @Override
          public void onScrollChanged(ChangeScrollView scrollView, int x, int y, int oldx, int oldy) {

            // Once the scroll offset reaches the panel's height the panel is hidden for good and
            // the header button becomes the way to reopen it; requestLayout is needed because the
            // content height just shrank.
            if (y >= Height) {
              ll_explain.setVisibility(View.GONE);
              tv_right.setVisibility(View.VISIBLE);
              scrollView.requestLayout();
            }
          }
        });

      }
    });

  }

  @Override
  public void widgetClick(final View v) {
    switch (v.getId()) {
      case R.id.iv_left:
        finish();
        break;
      case R.id.tv_right:
        ll_explain.setVisibility(View.VISIBLE);
        // Reopens the explanation panel and scrolls back so it is visible.
        scrollView.scrollTo(0, 0);
        break;
      case R.id.tv_submit:
        boolean isOk = CheckSubmitData();
        if (isOk) {
          // Set before any request so the generic success result of the publish call is treated as
          // publication.
          state = 4;
          // Cleared first so a repeated submit does not upload the same photos twice.
          uploadImages_path.clear();
          for (int i = 0; i < shopList.size(); i++) {
            if (shopList.get(i).uploadFileList.size() != 0) {
              uploadImages_path.addAll(shopList.get(i).uploadFileList);
            }
          }
          // Shown before either path; it is dismissed by DrawSuccess, DrawFail or the upload
          // failure handlers.
          waitDialog = DialogUtil.creatProgress(ForReleaseActivity.this, "提交中...", "请稍后...");
          // Items with photos need their URLs before the request can be built, so the upload goes
          // first and calls upLoad itself when done.
          if (uploadImages_path.size() != 0) {
            UploadImages();
          } else {
            upLoad();
          }
        }

        break;
      case R.id.tv_cancel:
        finish();
        break;
      case R.id.rl_time:
        showDateDialog();
        break;
      case R.id.rl_add_shop:

        // Clears the previous highlight in the shared category list before a new item is started;
        // without loaded data it retries the fetch instead.
        if (unitRes != null) {
          for (int i = 0; i < managementCategoryList.size(); i++) {
            managementCategoryList.get(i).isChoose = false;
          }
          showAddShopDialog(-1);
        } else {
          getInitData();
        }

        break;
      case R.id.rl_edit:

        // The AddressListRes response opens the chooser via showAllAddress.
        try {
          AddressPresenter addressPresenter = new AddressPresenter(ForReleaseActivity.this);
          addressPresenter.getAll(setRequest_getAll());
        } catch (Exception e) {
          e.printStackTrace();
          Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
          if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
          }
        }

        break;
      case R.id.iv_select:
        // Agreement checkbox; CheckSubmitData refuses to submit while it is unselected.
        iv_select.setSelected(!iv_select.isSelected());
        break;
    }
  }

  /**
   * Requests units, categories and the user's profile defaults with the stored guid and token; the
   * UnitRes reply feeds setInitData.
   */
  private void getInitData() {
    ForShopPresenter forShopPresenter = new ForShopPresenter(ForReleaseActivity.this);
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("guid", sp.getString("guid", ""));
    jsonObject.put("token", sp.getString("token", ""));
    try {
      forShopPresenter.getUnit(jsonObject.toJSONString());
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
      if (waitDialog != null && waitDialog.isShowing()) {
        waitDialog.dismiss();
      }
    }
  }

  // 提交寻购数据
  private void upLoad() {
    try {
      ForShopPresenter forShopPresenter = new ForShopPresenter(ForReleaseActivity.this);
      forShopPresenter.Add(setAddShopRequest());
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
      if (waitDialog != null && waitDialog.isShowing()) {
        waitDialog.dismiss();
      }
    }
  }

  /**
   * Must run after CheckSubmitData, whose fields it reads; the budget goes out as whole cents,
   * e.g. "12.34" → 1234.0 → round → "1234".
   */
  private String setAddShopRequest() {

    ForShopReq forShopReq = new ForShopReq();
    forShopReq.guid = sp.getString("guid", "");
    forShopReq.token = sp.getString("token", "");
    forShopReq.title = title;
    forShopReq.sourcingShopEndTime = time;
    String all = et_overall_budget.getText().toString().trim();
    forShopReq.budget = Math.round(Double.valueOf(all) * 100) + "";
    forShopReq.addressId = addressId;
    forShopReq.contactName = client_name;
    forShopReq.telePhone = fixed_phone;
    forShopReq.mobilePhone = mobile_phone;
    forShopReq.emall = e_mail;
    // By now each sku's uploadFileList holds uploaded URLs when photos were sent, not local paths.
    forShopReq.skus = shopList;
    return JSONObject.toJSONString(forShopReq);
  }


  /**
   * Checks run in a fixed order and the first failure shows its toast and returns false; the read
   * values are also stored in fields for setAddShopRequest.
   */
  private boolean CheckSubmitData() {
    boolean result = false;
    title = et_title.getText().toString().trim();
    time = tv_time.getText().toString().trim();
    address = tv_shipping_address.getText().toString();
    client_name = et_client_name.getText().toString().trim();
    e_mail = et_for_email.getText().toString().trim();
    mobile_phone = et_for_mobile_phone.getText().toString().trim();
    fixed_phone = et_for_phone.getText().toString().trim();
    String overall_budget = et_overall_budget.getText().toString().trim();

    if (TextUtils.isEmpty(title)) {
      showToast("寻购标题不能为空");
    } else if (shopList.size() == 0) {
      showToast("请添加寻购商品");
    } else if (title.length() > 60) {
      showToast("寻购标题请控制在60字以内");
    } else if (TextUtils.isEmpty(time)) {
      showToast("请选择截止时间");
    }

    else {
      try {
        // A non-numeric total returns false without a toast; 9999999999.99 is the largest total
        // accepted.
        if (Double.valueOf(overall_budget) > 9999999999.99) {
          showToast("总体预算请控制在10位数以内");
          return result;
        }
      } catch (Exception e) {
        return result;
      }

      if (TextUtils.isEmpty(address)) {
        showToast("收货地址不能为空");
      } else if (TextUtils.isEmpty(client_name)) {
        showToast("姓名不能为空");
      } else if (TextUtils.isEmpty(fixed_phone)) {
        showToast("固定电话不能为空");
      }
      else {
        // Needs a leading 0, a 2–3 digit area code, an optional hyphen and 6–8 digits, e.g.
        // "010-12345678" matches but "12345678" does not.
        String regx = "0\\d{2,3}+(-)?\\d{6,8}";
        Pattern p = Pattern.compile(regx);
        Matcher m = p.matcher(fixed_phone);
        if (!m.matches()) {
          Toast.makeText(this, "请填写正确的固定电话(带区号)", Toast.LENGTH_SHORT).show();
        } else if (CommonUtils.isNull(mobile_phone) || CommonUtils.isPhone(mobile_phone)==false){
          showToast("请填写正确的手机号码");
        }
        else if (TextUtils.isEmpty(e_mail) || CommonUtils.isEmail(e_mail)==false) {
          showToast("请填写正确的邮箱地址");
        }
        else {
          // The last check: everything else is valid, so only the agreement decides the result.
          boolean select = iv_select.isSelected();
          if (select) {
            result = true;
          } else {
            showToast("请确认勾选寻购协议");
          }
        }
      }

    }
    return result;
  }

  /**
   * Builds the address list request from the stored guid and token.
   */
  private String setRequest_getAll() {
    // 返回请求数据
    MyInfoReq myInfoReq = new MyInfoReq();
    myInfoReq.guid = sp.getString("guid", "");
    myInfoReq.token = sp.getString("token", "");

    String json = JSONObject.toJSONString(myInfoReq);
    return json;
  }

  @Override
  public void DrawSuccess(Object data) {
    if (waitDialog != null && waitDialog.isShowing()) {
      waitDialog.dismiss();
    }
    if (data == null) {
      return;
    }
    // Several operations return this same generic type, so state says which one finished.
    if (data.getClass().isAssignableFrom(GetSmsNumberResult.class)) {

      switch (state) {
        // Modify succeeded: show the built text, make the edited address the selected one and
        // close the dialog.
        case 2:
          // 设置显示的地址
          tv_shipping_address.setText(addressPath);

          // 设置addressId
          addressId = addAddress;
          DialogDismiss();

          break;

        case 3:
          // Delete succeeded: drop the row at the recorded index and refresh the chooser.
          AddressList.remove(deletePos);
          adressDialogAdapter.notifyDataSetChanged();
          break;
        case 4:
          // Publish succeeded: move to the audit screen and close this one.
          showToast("发布成功");
          startActivity(new Intent(ForReleaseActivity.this, FortheSingleAuditActivty.class));
          finish();
          break;
      }


    } else if (data.getClass().isAssignableFrom(AddressListRes.class)) {
      AddressListRes addressListRes = (AddressListRes) data;

      if (addressListRes.respBody.memberAddressList != null) {
        AddressList = addressListRes.respBody.memberAddressList;
      } else {
        // A missing list becomes empty so the adapter and the 20-address limit check can use it.
        AddressList = new ArrayList<AddressListRes.RespBody.MemberAddressList>();
      }
      showAllAddress();
    } else if (data.getClass().isAssignableFrom(UnitRes.class)) {
      unitRes = (UnitRes) data;
      priceUnitList = unitRes.respBody.priceUnitList;
      managementCategoryList = unitRes.respBody.managementCategoryList;
      // Category positions again index the full list.
      serachAll = true;
      setInitData();
    } else if (data.getClass().isAssignableFrom(AddAddressRes.class)) {

      AddAddressRes addAddressRes = (AddAddressRes) data;

      // The server's id for the new address becomes the selected address.
      addressId = addAddressRes.respBody.addressId;
      tv_shipping_address.setText(addressPath);
      DialogDismiss();

    }
  }

  @Override
  public void WaitMes(String mes) {

    // Creates a progress dialog only when none is showing, so nested requests do not stack
    // dialogs.
    if (waitDialog == null || !waitDialog.isShowing())
      waitDialog = DialogUtil.creatProgress(ForReleaseActivity.this, mes, "请稍后...");
  }

  @Override
  public void DrawFail(ErrMsgBase err) {
    if (waitDialog != null && waitDialog.isShowing()) {
      waitDialog.dismiss();
    }
    Toast.makeText(this, err.getErrMsg(), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void DrawProgress(long pos, long totalSize) {

  }

  private void DialogDismiss() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  /**
   * Prefills contact fields from the profile and, when a default address exists, selects it and
   * shows it.
   */
  private void setInitData() {
    UnitRes.RespBody.MemberAddressDto memberAddressDto = unitRes.respBody.memberAddressDto;

    et_client_name.setText(unitRes.respBody.userName);
    et_for_phone.setText(unitRes.respBody.telePhone);
    et_for_mobile_phone.setText(unitRes.respBody.mobilePhone);
    et_for_email.setText(unitRes.respBody.email);

    if (memberAddressDto != null) {
      addressId = memberAddressDto.addressId + "";
      if (TextUtils.isEmpty(memberAddressDto.districtAbbName)) {
        // Without this, Java string concatenation would print "null" for a missing district.
        memberAddressDto.districtAbbName = "";
      }
      tv_shipping_address.setText(memberAddressDto.contextName + "  " + memberAddressDto.mobile + "\n" + memberAddressDto.provinceAbbName + " " + memberAddressDto.cityAbbName + " " + memberAddressDto.districtAbbName + " " + memberAddressDto.address);
    }

  }

  /**
   * 弹出时间选择对话框
   */
  private void showDateDialog() {
    Calendar c = Calendar.getInstance();
    DatePickerDialog dlg = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String m, d;
        // The picker's month is 0-based, so index 2 becomes "03"; months and days below 10 get a
        // leading zero, e.g. day 7 → "07".
        if (monthOfYear + 1 < 10) {
          m = "0" + (monthOfYear + 1);
        } else {
          m = (monthOfYear + 1) + "";
        }
        if (dayOfMonth < 10) {
          d = "0" + dayOfMonth;
        } else {
          d = dayOfMonth + "";
        }
        String date = year + "-" + m + "-" + d;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
          Date dt = sdf.parse(date);
          // The parsed date is midnight of the picked day in local time, compared with the current
          // instant; a rejected pick leaves tv_time unchanged.
          if (dt.getTime() < new Date().getTime()) {
            showToast("截止日期不能小于今天");
            return;
          } else {
            tv_time.setText(date);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    dlg.show();
  }

  /**
   * Builds the bottom-sheet address chooser over AddressList and stores it in dialog, whose
   * content EditAddress later replaces with the address form.
   */
  private void showAllAddress() {
    // Cleared so a new-address form starts without a region left over from an earlier edit.
    Constant.ADDRESS = "";
    Constant.ADDRESS_KEY = "";

    dialog = new Dialog(ForReleaseActivity.this, R.style.ActionSheetDialogStyle1);
    inflate = LayoutInflater.from(ForReleaseActivity.this).inflate(R.layout.choose_address_dialog, null);
    ListView lv_address = (ListView) inflate.findViewById(R.id.lv_address);

    TextView tv_add = (TextView) inflate.findViewById(R.id.tv_add);
    tv_add.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Opens the form in new-address mode; the position is unused there.
        EditAddress(-1, true);
      }
    });

    adressDialogAdapter = new AdressDialogAdapter(this, AddressList);
    lv_address.setAdapter(adressDialogAdapter);
    lv_address.setOnItemClickListener(new OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        AddressListRes.RespBody.MemberAddressList address = AddressList.get(position);
        // Picking a row selects it locally; no request is sent.
        addressId = address.addressId + "";
        //设置选中数据
        if (TextUtils.isEmpty(address.districtAbbName)) {
          address.districtAbbName = "";
        }
        tv_shipping_address.setText(address.contextName + "  " + address.mobile + "\n" + address.provinceAbbName + " " + address.cityAbbName + " " + address.districtAbbName + " " + address.address);
        dialog.dismiss();

      }
    });

    dialog.setContentView(inflate);
    Window dialogWindow = dialog.getWindow();
    // Pins the dialog to the bottom at full screen width, as a sheet.
    dialogWindow.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialogWindow.setAttributes(lp);
    dialog.show();
  }

  /**
   * Binds the views of the freshly inflated item dialog into fields; it must run before
   * showAddShopDialog wires listeners to them.
   */
  private void initAddShop(View v) {

    et_unit = (EditText) v.findViewById(R.id.et_unit);
    tv_sure_unit = (TextView) v.findViewById(R.id.tv_sure_unit);
    ll_add_bottom = (LinearLayout) v.findViewById(R.id.ll_add_bottom);
    ll_unit = (LinearLayout) v.findViewById(R.id.ll_unit);
    lv_unit = (ListView) v.findViewById(R.id.lv_unit);

    rl_choose_classify = (RelativeLayout) v.findViewById(R.id.rl_choose_classify);
    gv_photo = (GridViewForScrollView) v.findViewById(R.id.gv_photo);
    ll_add = (LinearLayout) v.findViewById(R.id.ll_add);
    ll_classify = (LinearLayout) v.findViewById(R.id.ll_classify);
    lv_classify = (ListView) v.findViewById(R.id.lv_classify);

    et_shop_name = (EditText) v.findViewById(R.id.et_shop_name);
    et_choose_spec = (EditText) v.findViewById(R.id.et_choose_spec);

    et_choose_num = (EditText) v.findViewById(R.id.et_choose_num);

    et_budget = (EditText) v.findViewById(R.id.et_budget);
    et_add_des = (EditText) v.findViewById(R.id.et_add_des);
    tv_choose_classify = (TextView) v.findViewById(R.id.tv_choose_classify);
    tv_unit = (TextView) v.findViewById(R.id.tv_unit);
    tv_classify_title = (TextView) v.findViewById(R.id.tv_classify_title);
    et_search_classify = (EditText) v.findViewById(R.id.et_search_classify);
    iv_search = (ImageView) v.findViewById(R.id.iv_search);

  }

  /**
   * Validates the item form in order and copies each value into its field for addForShop; the
   * first failure shows a toast and returns false.
   */
  private boolean checkAddShopData() {

    boolean result = false;
    shop_name = et_shop_name.getText().toString().trim();
    if (TextUtils.isEmpty(shop_name)) {
      showToast("商品名称不能为空");
    } else if (shop_name.length() > 15) {
      showToast("商品名称请控制在15字以内");
    } else {
      choose_classify = tv_choose_classify.getText().toString().trim();
      if (TextUtils.isEmpty(choose_classify)) {
        showToast("请选择分类");
      } else {
        choose_spec = et_choose_spec.getText().toString().trim();
        if (TextUtils.isEmpty(choose_spec)) {
          showToast("请填写属性规格");
        } else if (choose_spec.length() > 30) {
          showToast("属性规格请控制在30字以内");
        } else {
          choose_num = et_choose_num.getText().toString().trim();
          if (TextUtils.isEmpty(choose_num)) {
            showToast("请填写采购数量");
          } else {
            unit = tv_unit.getText().toString().trim();
            if (TextUtils.isEmpty(unit)) {
              showToast("请选择单位");
            } else {
              budget = et_budget.getText().toString().trim();
              if (TextUtils.isEmpty(budget)) {
                showToast("请填写采购预算");
              } else if (budget.startsWith("-")) {
                showToast("采购预算不能为负数");
              }

              else {
                try {

                  Double.valueOf(budget);

                } catch (Exception e) {
                  showToast("请填写正确的采购预算");

                  return result;
                }
                if (Double.valueOf(budget) > 9999999999.99) {
                  showToast("采购预算请控制在10位数以内");
                } else {
                  add_des = et_add_des.getText().toString().trim();
                  if (TextUtils.isEmpty(add_des)) {
                    showToast("请填写详细描述");
                  } else if (add_des.length() > 100) {
                    showToast("详细描述请控制在100字以内");
                  } else {
                    result = true;
                  }
                }
              }
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Refills the form from the saved item at pos and rebuilds chooseUnit and category from its
   * stored id, name and code, so saving without re-picking keeps them.
   */
  private void setModifyData(int pos) {
    ForShopReq.SourcingShopOrderSku sku = shopList.get(pos);
    AddForShop addForShop = showList.get(pos);
    chooseUnit = new UnitRes.RespBody.PriceUnitList();
    chooseUnit.id = sku.priceUnitId;
    category = new UnitRes.RespBody.ManagementCategoryList();
    category.catName = sku.managementCategoryName;
    category.catCode = sku.managementCategoryId;

    et_shop_name.setText(sku.skuName);
    tv_choose_classify.setText(sku.managementCategoryName);
    et_choose_spec.setText(sku.specification);
    et_choose_num.setText(sku.sourcingShopNumber);
    tv_unit.setText(addForShop.unit);
    // The budget comes from the display row, with two decimals, not from the sku's cents value.
    et_budget.setText(addForShop.money);
    et_add_des.setText(sku.describe);
    // A copy, so added photos change only the list this dialog works on until the item is saved.
    tempTakeLists = new ArrayList<>(sku.uploadFileList);

  }

  /**
   * Opens the item dialog: pos -1 adds a new item and pos ≥ 0 edits that index. The form, category
   * panel and unit panel live in one view and are switched by visibility.
   */
  private void showAddShopDialog(final int pos) {
    dialog = new Dialog(ForReleaseActivity.this, R.style.ActionSheetDialogStyle1);
    inflate = LayoutInflater.from(ForReleaseActivity.this).inflate(R.layout.add_shop_dialog, null);
    initAddShop(inflate);
    if (pos >= 0) {
      setModifyData(pos);
    } else {
      // 新添商品
      category = null;
      tempTakeLists = new ArrayList<>();
      classify = false;
    }

    adapterPhoto = new AdapterPhoto(ForReleaseActivity.this, tempTakeLists);
    gv_photo.setAdapter(adapterPhoto);

    // 选择分类
    rl_choose_classify.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        hideKeyboard();
        serachAll = true;
        classify = true;
        // Marks the current category by a case-insensitive name match and shows it in the panel
        // title.
        if (category != null) {
          for (int i = 0; i < managementCategoryList.size(); i++) {
            if (category.catName.equalsIgnoreCase(managementCategoryList.get(i).catName)) {
              managementCategoryList.get(i).isChoose = true;
              tv_classify_title.setText("请选择: " + managementCategoryList.get(i).catName);
            } else {
              managementCategoryList.get(i).isChoose = false;
            }
          }

        } else {
          for (int i = 0; i < managementCategoryList.size(); i++) {
            managementCategoryList.get(i).isChoose = false;
            tv_classify_title.setText("请选择:");
          }
        }

        ll_add.setVisibility(View.GONE);
        ll_classify.setVisibility(View.VISIBLE);
        adapterChooseClassify = new AdapterChooseClassify(ForReleaseActivity.this, managementCategoryList);
        lv_classify.setAdapter(adapterChooseClassify);

      }
    });

    // 点击处理
    lv_classify.setOnItemClickListener(new OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        for (int i = 0; i < managementCategoryList.size(); i++) {
          managementCategoryList.get(i).isChoose = false;
        }
        // A clicked position belongs to the full list or to the search results, depending on which
        // one is showing.
        if (serachAll) {
          managementCategoryList.get(position).isChoose = true;
          category = managementCategoryList.get(position);
        } else {
          for (int i = 0; i < managementCategoryList.size(); i++) {
            // In search mode the matching entry in the full list is marked too, by id, so the mark
            // survives when the search is cleared.
            if (managementCategoryList.get(i).id.equalsIgnoreCase(searchList.get(position).id)) {
              managementCategoryList.get(i).isChoose = true;
            }
          }
          searchList.get(position).isChoose = true;
          category = searchList.get(position);
        }
        tv_classify_title.setText("请选择: " + category.catName);
        adapterChooseClassify.notifyDataSetChanged();
      }
    });

    inflate.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        // Cancel first leaves the category panel; only from the form does it close the dialog and
        // discard the edit.
        if (classify) {
          et_search_classify.setText("");
          tv_classify_title.setText("请选择:");
          ll_add.setVisibility(View.VISIBLE);
          ll_classify.setVisibility(View.GONE);
          classify = false;
        } else {
          dialog.dismiss();
        }
      }
    });

    iv_search.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        String search = et_search_classify.getText().toString().trim();

        if (TextUtils.isEmpty(search)) {
          showToast("搜索不能为空");
        } else {
          searchList = new ArrayList<>();
          for (int i = 0; i < managementCategoryList.size(); i++) {
            // Case-sensitive substring match on category names; the results replace the list's
            // adapter.
            if (managementCategoryList.get(i).catName.contains(search)) {
              searchList.add(managementCategoryList.get(i));
            }
          }

          serachAll = false;
          adapterChooseClassify = new AdapterChooseClassify(ForReleaseActivity.this, searchList);
          lv_classify.setAdapter(adapterChooseClassify);

        }

      }
    });

    inflate.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        // Confirm commits the picked category in category mode; in form mode it validates and
        // saves the item into both lists at pos.
        if (classify) {
          if (category == null) {
            showToast("请选择分类");
          } else {
            tv_choose_classify.setText(category.catName);
            ll_add.setVisibility(View.VISIBLE);
            ll_classify.setVisibility(View.GONE);
            classify = false;

          }
        } else {
          boolean isOK = checkAddShopData();
          if (isOK) {
            addForShop(pos);
            dialog.dismiss();
          }
        }
      }
    });

    // 本地数据搜索
    et_search_classify.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the search text brings back the full category list.
        if (TextUtils.isEmpty(et_search_classify.getText().toString().trim())) {
          serachAll = true;
          adapterChooseClassify = new AdapterChooseClassify(ForReleaseActivity.this, managementCategoryList);
          lv_classify.setAdapter(adapterChooseClassify);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    tv_unit.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        hideKeyboard();
        final AdapterChooseUnit adapterChooseUnit = new AdapterChooseUnit(ForReleaseActivity.this, priceUnitList);
        lv_unit.setAdapter(adapterChooseUnit);
        // The unit panel replaces both the form and its bottom buttons, and the custom-unit field
        // starts empty.
        ll_add_bottom.setVisibility(View.GONE);
        ll_unit.setVisibility(View.VISIBLE);
        ll_add.setVisibility(View.GONE);
        et_unit.setText("");
      }
    });

    lv_unit.setOnItemClickListener(new OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A preset unit sets both the shown name and chooseUnit, whose id goes into the item.
        chooseUnit = priceUnitList.get(position);
        tv_unit.setText(chooseUnit.priceName);
        ll_unit.setVisibility(View.GONE);
        ll_add.setVisibility(View.VISIBLE);
        ll_add_bottom.setVisibility(View.VISIBLE);
      }
    });

    tv_sure_unit.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // A typed unit sets only the displayed name; chooseUnit is not touched.
        String ut = et_unit.getText().toString().trim();
        if (TextUtils.isEmpty(ut)) {
          showToast("单位不能为空");
        } else {
          hideKeyboard();
          tv_unit.setText(ut);
          ll_unit.setVisibility(View.GONE);
          ll_add.setVisibility(View.VISIBLE);
          ll_add_bottom.setVisibility(View.VISIBLE);
        }
      }
    });

    dialog.setContentView(inflate);
    Window dialogWindow = dialog.getWindow();
    dialogWindow.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialogWindow.setAttributes(lp);
    dialog.show();

  }

  /**
   * Builds the display row and the request sku from the fields set by checkAddShopData, then
   * replaces or appends them at the same index in both lists.
   */
  private void addForShop(int pos) {

    AddForShop addForShop = new AddForShop();

    ForShopReq.SourcingShopOrderSku upForShop = new ForShopReq().new SourcingShopOrderSku();

    addForShop.name = shop_name;
    addForShop.classify = choose_classify;
    addForShop.specification = choose_spec;
    addForShop.count = choose_num;
    // Passes the budget through Arith.div_two with divisor "1" and scale 2; calculate later parses
    // this money string.
    addForShop.money = Arith.div_two(budget, "1", 2);
    addForShop.describe = add_des;
    addForShop.uploadFileList = tempTakeLists;
    addForShop.unit = unit;

    upForShop.skuName = shop_name;
    // category is non-null here because the form's category text is only filled once one has been
    // picked.
    upForShop.managementCategoryId = category.catCode;
    upForShop.managementCategoryName = category.catName;
    upForShop.specification = choose_spec;
    upForShop.describe = add_des;
    upForShop.sourcingShopNumber = choose_num;
    // Sent as whole cents, e.g. "12.5" → 1250.0 → "1250".
    upForShop.sourcingShopBudget = Math.round(Double.valueOf(budget) * 100) + "";
    // Both objects share the tempTakeLists instance, so UploadImages can later replace the sku's
    // list without touching the display row.
    upForShop.uploadFileList = tempTakeLists;
    upForShop.priceUnitName = unit;
    if (chooseUnit != null) {
      upForShop.priceUnitId = chooseUnit.id;
    }

    if (pos >= 0) {
      showList.set(pos, addForShop); // 修改数据
      shopList.set(pos, upForShop);
    } else {

      showList.add(addForShop);
      shopList.add(upForShop);

    }

    adapterForRelease.notifyDataSetChanged();
    // Recomputed after every add or edit so the total always matches showList.
    calculate();

  }

  /**
   * 计算总预算
   */
  public void calculate() {
    totalPrice = 0.00;
    for (int i = 0; i < showList.size(); i++) {
      totalPrice = Arith.add(totalPrice, Double.valueOf(showList.get(i).money));
    }

    et_overall_budget.setText(Arith.div_two(totalPrice + "", "1", 2));
  }


  @SuppressWarnings("deprecation")
  @Override
  protected void onRestart() {
    super.onRestart();
    if (!TextUtils.isEmpty(Constant.ADDRESS)) {
      if (tv_now_adress != null) {
        tv_now_adress.setText(Constant.ADDRESS);
      }

    }

  }

  /**
   * Replaces the content of the current dialog (the address chooser) with a new or edit address
   * form; position is used only when newAddress is false.
   */
  public void EditAddress(final int position, final boolean newAddress) {

    inflate = LayoutInflater.from(ForReleaseActivity.this).inflate(R.layout.modify_address_dialog, null);

    TextView tv_use = (TextView) inflate.findViewById(R.id.tv_use);
    TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);

    if (!newAddress) {
      tv_title.setText("编辑收货地址");
    }

    RelativeLayout ll_adress = (RelativeLayout) inflate.findViewById(R.id.ll_adress);

    et_people = (EditText) inflate.findViewById(R.id.et_people);
    et_phone = (EditText) inflate.findViewById(R.id.et_phone);
    tv_now_adress = (TextView) inflate.findViewById(R.id.et_now_adress);
    et_xiangxi_adress = (EditText) inflate.findViewById(R.id.et_xiangxi_adress);

    iv_agree = (ImageView) inflate.findViewById(R.id.iv_agree);
    // New addresses are offered as default by default; showAddress overrides this for an edit.
    iv_agree.setSelected(true);
    iv_agree.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        iv_agree.setSelected(!iv_agree.isSelected());
      }
    });

    if (!newAddress)
      showAddress(AddressList.get(position));

    tv_use.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        boolean check = checkData();
        if (check) {

          try {

            if (newAddress) {
              // 添加地址
              if (AddressList != null && AddressList.size() >= 20) {
                showToast("收货地址不能超过20个");
              } else {
                // Cleared because a new address gets its id from AddAddressRes, not from this
                // field.
                addAddress = "";
                AddAddress();
              }

            } else {
              // 修改地址
              addAddress = AddressList.get(position).addressId;

              ModifyAddress(AddressList.get(position));
            }

          } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ForReleaseActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            if (waitDialog != null && waitDialog.isShowing()) {
              waitDialog.dismiss();
            }
          }

        }
      }
    });

    ll_adress.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ForReleaseActivity.this, ProvinceActivity.class);
        startActivity(intent);
      }
    });

    dialog.setContentView(inflate);

  }

  /**
   * Fills the form from an existing address and writes its region into Constant.ADDRESS and
   * ADDRESS_KEY as "-"-joined names and keys, the format the request builders split.
   */
  private void showAddress(AddressListRes.RespBody.MemberAddressList memberAddressList) {

    if (TextUtils.isEmpty(memberAddressList.districtAbbName)) {
      memberAddressList.districtAbbName = "";
    }

    Constant.ADDRESS = memberAddressList.provinceAbbName + "-" + memberAddressList.cityAbbName + "-" + memberAddressList.districtAbbName;
    Constant.ADDRESS_KEY = memberAddressList.province + "-" + memberAddressList.city + "-" + memberAddressList.district;

    et_people.setText(memberAddressList.contextName);
    et_phone.setText(memberAddressList.mobile);

    String res = memberAddressList.provinceAbbName + " " + memberAddressList.cityAbbName + " " + memberAddressList.districtAbbName;
    tv_now_adress.setText(res);
    et_xiangxi_adress.setText(memberAddressList.address);
    // Only "1" counts as default; null or any other value clears the checkbox.
    if (memberAddressList.isDefault != null && memberAddressList.isDefault.equalsIgnoreCase("1")) {
      iv_agree.setSelected(true);
    } else {
      iv_agree.setSelected(false);
    }
  }

  /**
   * 发送修改地址的请求
   */
  private void ModifyAddress(AddressListRes.RespBody.MemberAddressList memberAddressList) throws Exception {
    // Set before the request so the generic success result is read as a modify.
    state = 2;

    AddressPresenter addressPresenter = new AddressPresenter(ForReleaseActivity.this);
    addressPresenter.Modify(setRequest_modifyAddress(memberAddressList));
  }

  /**
   * 新增地址
   */
  private void AddAddress() throws Exception {
    // Set before the request; success for an add arrives as AddAddressRes, not via state.
    state = 1;

    AddressPresenter addressPresenter = new AddressPresenter(ForReleaseActivity.this);
    addressPresenter.Add(setRequest_newAddress());

  }

  public void DeleteAddress(final int pos) {
    // deletePos is recorded while the request is built, before any response, so case 3 in
    // DrawSuccess knows which row to drop.
    state = 3;
    try {
      AddressPresenter addressPresenter = new AddressPresenter(ForReleaseActivity.this);
      addressPresenter.Delete(setRequest_deleteAddress(pos));
    } catch (Exception e) {
      Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
      if (waitDialog != null && waitDialog.isShowing()) {
        waitDialog.dismiss();
      }
    }
  }

  // 点击对话框的确定按钮，对数据进行检查
  private boolean checkData() {
    boolean result = false;

    people = et_people.getText().toString().trim();
    phone = et_phone.getText().toString().trim();

    now_adress = tv_now_adress.getText().toString().trim();
    xiangxi_adress = et_xiangxi_adress.getText().toString().trim();

    if (!CommonUtils.isNetworkAvailable(this.getApplicationContext())) {
      Toast.makeText(ForReleaseActivity.this, "网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();

    } else if (CommonUtils.isNull(people)) {
      Toast.makeText(ForReleaseActivity.this, "请填写收货人名字", Toast.LENGTH_SHORT).show();

    } else if (people.length() < 2) {
      showToast("收货人姓名应不少于2个字");
    }

    else if (CommonUtils.isNull(phone) || CommonUtils.isPhone(phone)==false) {
      Toast.makeText(ForReleaseActivity.this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
    }

    else if (CommonUtils.isNull(now_adress)) {
      Toast.makeText(ForReleaseActivity.this, "请填写所在地区", Toast.LENGTH_SHORT).show();
    } else if (CommonUtils.isNull(xiangxi_adress)) {
      Toast.makeText(ForReleaseActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
    } else if (xiangxi_adress.length() < 5) {
      Toast.makeText(ForReleaseActivity.this, "详细地址应不少于5个字", Toast.LENGTH_SHORT).show();
    }

    else {
      // Turns a region like "A-B-C" into "A B C" for the display text.
      String my = now_adress.replaceAll("-", " ");

      // 设置显示的地址
      addressPath = people + " " + phone + "\n" + my + " " + xiangxi_adress;
      result = true;
    }

    return result;
  }

  /**
   * Splits the region strings by "-", which needs at least province and city; a district is sent
   * only when there are three parts, e.g. keys "p-c-d" give p, c and d.
   */
  private String setRequest_newAddress() {

    AddAddressReq addAddressReq = new AddAddressReq();
    addAddressReq.setToken(sp.getString("token", ""));
    addAddressReq.setGuid(sp.getString("guid", ""));

    AddAddressReq.Address address = new AddAddressReq().new Address();
    address.setContextName(people);
    address.setMobile(phone);
    address.setAddress(xiangxi_adress);

    String[] address_values = Constant.ADDRESS.split("-");
    String[] address_keys = Constant.ADDRESS_KEY.split("-");
    address.setProvince(address_keys[0]);
    address.setCity(address_keys[1]);
    address.setProvinceAbbname(address_values[0]);
    address.setCityAbbname(address_values[1]);
    if (address_values.length == 3) {
      address.setDistrict(address_keys[2]);
      address.setDistrictAbbname(address_values[2]);
    }

    // The default flag is sent only when checked; otherwise it is left unset.
    if (iv_agree.isSelected()) {
      address.setIsDefault("1");
    }

    addAddressReq.setAddress(address);

    Gson gson = new Gson();
    return gson.toJson(addAddressReq);
  }

  /**
   * Same region handling as a new address, plus the id; the unused fields are sent as blanks and
   * an unchecked default is sent as "".
   */
  private String setRequest_modifyAddress(AddressListRes.RespBody.MemberAddressList memberAddressList) {

    AddAddressReq addAddressReq = new AddAddressReq();
    addAddressReq.setToken(sp.getString("token", ""));
    addAddressReq.setGuid(sp.getString("guid", ""));

    AddAddressReq.Address address = new AddAddressReq().new Address();
    address.setId(memberAddressList.addressId + "");
    address.setContextName(people);
    address.setMobile(phone);
    address.setAddress(xiangxi_adress);

    String[] address_values = Constant.ADDRESS.split("-");
    String[] address_keys = Constant.ADDRESS_KEY.split("-");
    address.setProvince(address_keys[0]);
    address.setCity(address_keys[1]);
    address.setProvinceAbbname(address_values[0]);
    address.setCityAbbname(address_values[1]);
    if (address_values.length == 3) {
      address.setDistrict(address_keys[2]);
      address.setDistrictAbbname(address_values[2]);
    }
    address.setCountry("");
    address.setZipcode("");
    address.setTel("");
    address.setArea("");
    address.setAreaAbbname("");

    if (iv_agree.isSelected()) {
      address.setIsDefault("1");
    } else {
      address.setIsDefault("");
    }

    addAddressReq.setAddress(address);

    Gson gson = new Gson();

    return gson.toJson(addAddressReq);
  }

  /**
   * Also records the position in deletePos as a side effect.
   */
  private String setRequest_deleteAddress(int postion) {
    deletePos = postion;
    AddAddressReq req = new AddAddressReq();
    req.setToken(sp.getString("token", ""));
    req.setGuid(sp.getString("guid", ""));
    AddAddressReq.Address ress = new AddAddressReq().new Address();

    ress.setId(AddressList.get(postion).addressId + "");
    req.setAddress(ress);

    Gson gson = new Gson();
    return gson.toJson(req);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == PHOTO_ALBUM_CODE) {
      if (data != null) {
        ArrayList<String> selectPics = (ArrayList<String>) data.getStringArrayListExtra("selectedPhotos");
        if (selectPics != null && selectPics.size() > 0) {
          boolean isExist = false;
          for (String photo : selectPics) {
            isExist = false;
            for (String existing : tempTakeLists) {
              if (photo.equals(existing)) {
                isExist = true;
                break;
              }
            }
            if (!isExist) {
              tempTakeLists.add(photo);
            }
          }

        }
        setImage(tempTakeLists);
      }
    }
  }

  private void setImage(List<String> selectPics) {
    adapterPhoto.setData(selectPics);
    adapterPhoto.notifyDataSetChanged();
  }

  // 压缩并上传图片
  private void UploadImages() {
    new Thread(new Runnable() {

      @Override
      public void run() {
        Compress compress = new Compress(ForReleaseActivity.this);
        Map<String, File> upfile = new LinkedHashMap<String, File>(); // in the items' order, which the answer's paths keep
        for (int i = 0; i < uploadImages_path.size(); i++) {
          String path = compress.compressImage(uploadImages_path.get(i));
          LogUtil.e("tag", "上传图片数据==>" + path);
          File myCaptureFile = new File(path);
          // Files are keyed by name, so the post carries one entry per distinct file name.
          upfile.put(myCaptureFile.getName(), myCaptureFile);
        }

        try {
          String result = ImagLoad.post("http://upload.example:8071/image/uploadImage.htm", upfile);
          LogUtil.e("tag", "上传图片后返回的数据==>" + result);
          final PhotoEditReq photoEditReq = JSONObject.parseObject(result, PhotoEditReq.class);

          if (photoEditReq.respHead.respCode != null && "OK".equals(photoEditReq.respHead.respCode)) {
            List<String> images = new ArrayList<>();
            if (!TextUtils.isEmpty(photoEditReq.respBody.imgUrl)) {
              // The server returns all URLs in one "|"-separated string, in upload order.
              String[] imgs = photoEditReq.respBody.imgUrl.split("\\|");
              for (int i = 0; i < imgs.length; i++) {
                images.add(imgs[i]);
              }
            }
            int start = 0;
            int end = 0;
            // Hands URLs back to items in order, skipping items without photos, e.g. items with 2,
            // 0 and 1 photos and URLs [u1, u2, u3] get [u1, u2], none and [u3].
            for (int i = 0; i < shopList.size(); i++) {
              if (shopList.get(i).uploadFileList.size() != 0) {
                end = end + shopList.get(i).uploadFileList.size();
                shopList.get(i).uploadFileList = images.subList(start, end);
                start = end;
              }
            }
            // Still on the worker thread when the publish request is sent.
            upLoad();
          } else { //上传图片失败
            // Toasts and dialog dismissal must run on the UI thread.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                Toast.makeText(ForReleaseActivity.this, photoEditReq.respHead.respShow, Toast.LENGTH_SHORT).show();
                if (waitDialog != null && waitDialog.isShowing()) {
                  waitDialog.dismiss();
                }
              }
            });
          }

        } catch (Exception e) {
          // Any failure, including an unparseable reply, ends with the same network toast and
          // dismisses the progress dialog.
          e.printStackTrace();
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              Toast.makeText(ForReleaseActivity.this, "请查看网络连接", Toast.LENGTH_SHORT).show();
              if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
              }
            }
          });
        }

      }
    }).start();
  }
  private void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Uses the item dialog's window token, so it closes the keyboard opened from that dialog's
    // fields.
    imm.hideSoftInputFromWindow(et_shop_name.getWindowToken(), 0); //强制隐藏键盘
  }
}
