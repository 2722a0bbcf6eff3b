/*
 * Lets the user edit an existing sourcing order and resubmit it. The order comes either from a
 * Gson-serialized "data" extra or from a detail request by formId. Goods items are edited in a
 * bottom-sheet dialog, and a second dialog picks, adds, edits or deletes shipping addresses. Every
 * request goes through a presenter that reports back through DrawSuccess, WaitMes and DrawFail.
 * DrawSuccess routes each reply by its runtime class, and the state field tells it which action a
 * GetSmsNumberResult confirms. Amounts are sent as whole hundredths and shown divided by 100. The
 * unit and category lists from getUnit must arrive before the item dialog can open.
 */
package com.example.perfect_app.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.example.perfect_app.adapter.AdapterForModify;
import com.example.perfect_app.adapter.AdapterPhoto;
import com.example.perfect_app.adapter.AdressDialogAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.AddAddressReq;
import com.example.perfect_app.bean.AddAddressRes;
import com.example.perfect_app.bean.AddressListRes;
import com.example.perfect_app.bean.ForShopDetailRes;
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
import com.example.perfect_app.widget.GridViewForScrollView;
import com.example.perfect_app.widget.NoScrollListview;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForModifyDetailActivity extends BaseActivity implements OnClickListener,IView {
	private ImageView iv_left;
	private ImageView iv_agree;
	private TextView tv_now_adress;
	private EditText et_title;
	private TextView tv_title;
	private TextView tv_submit;
	private TextView tv_cancel;
	private EditText et_client_name;
	private EditText et_for_phone;
	private EditText et_for_mobile_phone;
	private EditText et_for_email;
	private TextView tv_shipping_address;
	private TextView et_overall_budget;
	private View inflate;
	private TextView tv_right;
	private InputMethodManager manager;
	private LinearLayout ll_explain;
	private ImageView iv_select;
	private RelativeLayout rl_add_shop;
	private RelativeLayout rl_edit;
	private Dialog dialog;
	private EditText et_people;
	private EditText et_phone;
	private EditText et_xiangxi_adress;
	private AdapterPhoto adapterPhoto;
	private EditText et_search_classify;
	private ImageView iv_search;
	private ChangeScrollView scrollView;
	private ForShopDetailRes forShopDetailRes;
	
	
	
	/**
	 * Id of the chosen shipping address, sent as addressId on submit; it is static, so onCreate
	 * clears it each time the screen opens.
	 */
	public static String addressId="";
	private ProgressDialog waitDialog;
	/**
	 * Request code that onActivityResult matches to merge the photos picked from the album.
	 */
	private final int PHOTO_ALBUM_CODE=101;
	private RelativeLayout rl_time;
	private TextView tv_time;
	private NoScrollListview lv_shop;
	/**
	 * Goods items shown in lv_shop and sent as skus; setData replaces it with the loaded list, and
	 * addForShop sets or appends entries.
	 */
	private List<ForShopReq.SourcingShopOrderSku> shopList=new ArrayList<ForShopReq.SourcingShopOrderSku>();
	private String title;
	private String time;
	private String address;
	private String client_name;
	private String fixed_phone;
	private String mobile_phone;
	private String e_mail;
	/**
	 * Marks the pending action for DrawSuccess: 1 add address, 2 modify address, 3 delete address,
	 * 4 submit the order.
	 */
	private int state;
	/**
	 * Local photo paths that still need uploading for the item being saved; cleared each time the
	 * item dialog opens.
	 */
	private List<String> uploadImages_path=new ArrayList<String>();
	/**
	 * Sum of item budgets in hundredths, rebuilt from scratch by calculate.
	 */
	private double totalPrice;
	private AdapterForModify adapterForRelease;
	private LinearLayout ll_bottom;
	/**
	 * Photo paths of the item open in the dialog; entries starting with "img" or "/img" count as
	 * already uploaded and all others as local files.
	 */
	private List<String> tempTakeLists;
	private List<AddressListRes.RespBody.MemberAddressList> AddressList;
	private AdressDialogAdapter adressDialogAdapter;
	/**
	 * Index into AddressList recorded by setRequest_deleteAddress and removed in DrawSuccess once
	 * the delete succeeds.
	 */
	private int deletePos;
	private String upFilePath="";
	/**
	 * Non-null once getUnit has answered; showAddShopDialog and the add-item click check it before
	 * opening the dialog.
	 */
	private UnitRes unitRes;

	private List<UnitRes.RespBody.PriceUnitList> priceUnitList;
	private List<UnitRes.RespBody.ManagementCategoryList> managementCategoryList=new ArrayList<UnitRes.RespBody.ManagementCategoryList>();
	private LinearLayout ll_add;

	private TextView tv_unit;
	private ListView lv_unit;
	private LinearLayout ll_unit;
	private EditText et_unit;
	private TextView tv_sure_unit;
	private LinearLayout ll_add_bottom;

	private UnitRes.RespBody.PriceUnitList chooseUnit;
	private String choose_classify;
	private String choose_spec;
	private String choose_num;
	private String add_des;
	private GridViewForScrollView gv_photo;
	private LinearLayout ll_classify;
	private TextView tv_choose_classify;
	private ListView lv_classify;
	private AdapterChooseClassify adapterChooseClassify;
	/**
	 * True while lv_classify shows the full category list and false while it shows searchList, so
	 * click positions index the right list.
	 */
	private boolean serachAll;
	/**
	 * Category chosen for the item being edited; addForShop reads its catCode and catName.
	 */
	private UnitRes.RespBody.ManagementCategoryList category;
	private RelativeLayout rl_choose_classify;
	private List<UnitRes.RespBody.ManagementCategoryList> searchList=new ArrayList<UnitRes.RespBody.ManagementCategoryList>();
	/**
	 * True while the category pane covers the item form, so the dialog's cancel and confirm
	 * buttons act on that pane instead.
	 */
	private boolean classify;
	private String shop_name;
	private EditText et_shop_name;
	private EditText et_choose_spec;
	private EditText et_choose_num;
	private EditText et_add_des;
	private EditText et_budget;
	private String budget;
	private String unit;
	private TextView tv_classify_title;
	private String formId;
	private String addAddress="";
	/**
	 * Display text for a saved address, built by checkData and shown once an add or modify
	 * succeeds.
	 */
	private String addressPath="";
	private String now_adress;
	private String people;
	private String phone;
	private String xiangxi_adress;
	private int Height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_modify);
		String data = getIntent().getStringExtra("data");
		formId = getIntent().getStringExtra("formId");
        //每次进入的时候都置空
		Constant.ADDRESS="";
		Constant.ADDRESS_KEY="";
		addressId="";
		// Views must be bound before setData fills them.
		initView();
		initListeners();
		// A serialized order passed in the intent is used directly; without one the detail is
		// fetched by formId and filled in later by DrawSuccess.
		if (!TextUtils.isEmpty(data)) {
			forShopDetailRes = new Gson().fromJson(data, ForShopDetailRes.class);
			setData();
		} else {
			getData();
		}
		// Units and categories are requested in both cases, because the item dialog cannot open
		// without them.
		getOther();
	}

	private void getData() {
		ForShopPresenter forShopPresenter=new ForShopPresenter(this);
		try {
			// The reply arrives in DrawSuccess as a ForShopDetailRes, which stores it and calls
			// setData.
			forShopPresenter.GetDetail(setRequest());
		}catch (Exception e){
			if (waitDialog!=null&&waitDialog.isShowing()){
				waitDialog.dismiss();
			}
			showToast("获取失败,数据异常");
		}
	}

	private String setRequest(){
		com.alibaba.fastjson.JSONObject jsonObject=new com.alibaba.fastjson.JSONObject();
		jsonObject.put("guid",sp.getString("guid",""));
		jsonObject.put("token",sp.getString("token",""));
		jsonObject.put("formId",formId);
		return com.alibaba.fastjson.JSONObject.toJSONString(jsonObject);
	}
	private void getOther() {
		try {
			ForShopPresenter forShopPresenter=new ForShopPresenter(this);
			com.alibaba.fastjson.JSONObject jsonObject=new com.alibaba.fastjson.JSONObject();
			jsonObject.put("guid",sp.getString("guid",""));
			jsonObject.put("token",sp.getString("token",""));
			// The UnitRes reply is kept by DrawSuccess, which fills priceUnitList and
			// managementCategoryList from it.
			forShopPresenter.getUnit(jsonObject.toJSONString());
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
			if (waitDialog!=null&&waitDialog.isShowing()){
				waitDialog.dismiss();
			}
		}
	}

	

	private void setData() {
		et_title.setText(forShopDetailRes.respBody.title);
		tv_time.setText(forShopDetailRes.respBody.sourcingShopEndTime);
		addressId = forShopDetailRes.respBody.addressId;
		// The stored budget is in hundredths; the reverse of the conversion in setAddShopRequest,
		// so 12345 is shown as 123.45.
		et_overall_budget.setText(Arith.div_two(forShopDetailRes.respBody.budget, "100", 2));
		ForShopDetailRes.RespBody.MemberAddressDto address = forShopDetailRes.respBody.address;
		// Two-line address text: contact and phone, then province, city, district and street;
		// showAllAddress formats a picked address the same way.
		tv_shipping_address.setText(address.contextName + "  " + address.mobile +
				"\n" + address.provinceAbbName + " " + address.cityAbbName + " " + address.districtAbbName +
				" " + address.address);
		et_client_name.setText(forShopDetailRes.respBody.contactName);
		et_for_phone.setText(forShopDetailRes.respBody.telePhone);
		et_for_mobile_phone.setText(forShopDetailRes.respBody.mobilePhone);
		et_for_email.setText(forShopDetailRes.respBody.emall);
		// The adapter is bound to this same list object, so later set and add calls on shopList
		// only need notifyDataSetChanged.
		shopList = forShopDetailRes.respBody.skus;
		adapterForRelease = new AdapterForModify(this, shopList);
		lv_shop.setAdapter(adapterForRelease);
		// Tapping an item opens the item dialog filled with that item, and saving replaces the
		// item at the same index.
		lv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showAddShopDialog(position);
			}
		});
	}

	private void initView() {
		manager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		rl_add_shop = (RelativeLayout) findViewById(R.id.rl_add_shop);
		scrollView = (ChangeScrollView) findViewById(R.id.scrollView);
		ll_explain = (LinearLayout) findViewById(R.id.ll_explain);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("修改寻购单");
		tv_title.setVisibility(View.VISIBLE);
		tv_right = (TextView) findViewById(R.id.tv_right);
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
		lv_shop = (NoScrollListview) findViewById(R.id.lv_shop);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		rl_edit = (RelativeLayout) findViewById(R.id.rl_edit);
		tv_shipping_address = (TextView) findViewById(R.id.tv_shipping_address);
		iv_select = (ImageView) findViewById(R.id.iv_select);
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
	}


	@Override
	public void widgetClick(View v) {
		// Click handler for the views registered in initListeners.
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			case R.id.tv_right:
				ll_explain.setVisibility(View.VISIBLE);
				scrollView.scrollTo(0, 0);
				break;
			case R.id.tv_submit:
				// CheckSubmitData also copies the form into the fields that setAddShopRequest
				// sends, so it must run first.
				boolean isOk = CheckSubmitData();
				if (isOk) {
					// Set before the request so that the GetSmsNumberResult reply is treated as
					// submit success.
					state = 4;
					upLoad();
				}
				break;
			case R.id.tv_cancel:
				finish();
				break;
			case R.id.rl_time:
				showDateDialog();
				break;
			case R.id.rl_add_shop:
				if (unitRes != null) {
					// Clears selection flags left over from an earlier edit, so a new item starts
					// with no category highlighted.
					for (int i = 0; i < managementCategoryList.size(); i++) {
						managementCategoryList.get(i).isChoose = false;
					}
					showAddShopDialog(-1);
				} else {
					
					// Units are not loaded yet, so they are fetched again; the dialog does not
					// open here, and the user taps again once they arrive.
					ForShopPresenter forShopPresenter = new ForShopPresenter(this);
					com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
					jsonObject.put("guid", sp.getString("guid", ""));
					jsonObject.put("token", sp.getString("token", ""));
					try {
						state = 4;
						forShopPresenter.getUnit(jsonObject.toJSONString());
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
						if (waitDialog != null && waitDialog.isShowing()) {
							waitDialog.dismiss();
						}
					}
				}
				break;
			case R.id.rl_edit:
				try {
					AddressPresenter addressPresenter = new AddressPresenter(this);
					// The list comes back as AddressListRes, and DrawSuccess then opens the
					// address dialog.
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
				// The selected state of this checkbox is the agreement that CheckSubmitData
				// requires.
				iv_select.setSelected(!iv_select.isSelected());
				break;
		}
	}
	private void upLoad() {
		try {
			ForShopPresenter forShopPresenter = new ForShopPresenter(this);
			// Success comes back as a GetSmsNumberResult, handled under state 4.
			forShopPresenter.Add(setAddShopRequest());
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
			if (waitDialog != null && waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
		}
	}

	private String setAddShopRequest() {
		ForShopReq forShopReq = new ForShopReq();
		forShopReq.guid = sp.getString("guid", "");
		forShopReq.token = sp.getString("token", "");
		forShopReq.title = title;
		forShopReq.sourcingShopEndTime = time;
		// The total is read from the budget field, not from totalPrice; "123.45" becomes
		// Math.round(12345.0), sent as "12345".
		String all = et_overall_budget.getText().toString().trim();
		forShopReq.budget = "" + Math.round(Double.valueOf(all) * 100);
		forShopReq.addressId = addressId;
		forShopReq.contactName = client_name;
		forShopReq.telePhone = fixed_phone;
		forShopReq.mobilePhone = mobile_phone;
		forShopReq.emall = e_mail;
		forShopReq.skus = shopList;
		forShopReq.formId = formId;
		// The status is copied from the loaded detail, so forShopDetailRes must be set before
		// submitting.
		forShopReq.status = forShopDetailRes.respBody.status;
		return com.alibaba.fastjson.JSONObject.toJSONString(forShopReq);
	}
	/**
	 * Checks run in a fixed order and the first failure shows its toast and returns false; true
	 * only when every check passes and the agreement is ticked.
	 */
	private boolean CheckSubmitData() {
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
		} else {
			try {
				// 9.99999999999E09 is just under 10^10, so any budget that reaches ten integer
				// digits is refused; a value that does not parse returns false without a toast.
				Double over_all = Double.valueOf(overall_budget);
				if (over_all > 9.99999999999E09) {
					showToast("总体预算请控制在10位数以内");
					return false;
				}

			} catch (Exception e) {
				return false;
			}
			if (TextUtils.isEmpty(address)) {
				showToast("收货地址不能为空");
			} else {
				if (TextUtils.isEmpty(client_name)) {
					showToast("姓名不能为空");
				} else if (TextUtils.isEmpty(fixed_phone)) {
					showToast("固定电话不能为空");
				} else {
					// A leading 0, then 2 or 3 area-code digits, an optional hyphen and 6 to 8
					// digits; "0755-1234567" matches, and "755-1234567" fails for lack of the
					// leading 0.
					String regx = "0\\d{2,3}+(-)?\\d{6,8}";
					Pattern p = Pattern.compile(regx);
					Matcher m = p.matcher(fixed_phone);
					if (!m.matches()) {
						Toast.makeText(this, "请填写正确的固定电话(带区号)", Toast.LENGTH_SHORT).show();
					} else if (CommonUtils.isNull(mobile_phone) || !CommonUtils.isPhone(mobile_phone)) {
						showToast("请填写正确的手机号码");
					} else {
						if (TextUtils.isEmpty(e_mail) || !CommonUtils.isEmail(e_mail)) {
							showToast("请填写正确的邮箱地址");
						} else {
							boolean select=iv_select.isSelected();
							if (!select){
								showToast("请确认勾选寻购协议");
                               return false;
							}
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	private String setRequest_getAll() {
		MyInfoReq myInfoReq = new MyInfoReq();
		myInfoReq.guid = sp.getString("guid", "");
		myInfoReq.token = sp.getString("token", "");
		String json = com.alibaba.fastjson.JSONObject.toJSONString(myInfoReq);
		return json;
	}
	
	@Override
	public void DrawSuccess(Object data) {
		// Any reply ends the wait dialog that WaitMes opened.
		if (waitDialog!=null&&waitDialog.isShowing()){
			waitDialog.dismiss();
		}
		if(data!=null){
			// GetSmsNumberResult is a plain acknowledgement shared by several actions, so state
			// decides what it confirms.
			if (data.getClass().isAssignableFrom(GetSmsNumberResult.class)) {
			switch (state){
				case 2:
					// Modify succeeded: show the text checkData built and select the edited
					// address, whose id EditAddress stored in addAddress.
					tv_shipping_address.setText(addressPath);
					addressId=addAddress;
					DialogDismiss();
					break;
				case 3:
					// Delete succeeded: remove the row recorded in deletePos and refresh the open
					// list.
					AddressList.remove(deletePos);
					adressDialogAdapter.notifyDataSetChanged();
					break;
					case 4:
						showToast("修改成功");
						// Sets the shared refresh flag before opening the audit list and closing
						// this screen.
						Constant.shouldRefresh=true;
						startActivity(new Intent(this, FortheSingleAuditActivty.class));
						finish();
					break;
			}
			}else if(data.getClass().isAssignableFrom(AddressListRes.class)){
				AddressListRes addressListRes= (AddressListRes) data;
				// A missing list becomes an empty one, so the adapter and the 20-address limit
				// check always have a list.
				if(addressListRes.respBody.memberAddressList!=null){
					AddressList = addressListRes.respBody.memberAddressList;
				}else {
					AddressList=new ArrayList<>();
				}
				showAllAddress();
			}else if(data.getClass().isAssignableFrom(UnitRes.class)){
				// The category list is replaced by the new reply objects, so earlier isChoose
				// flags do not carry over.
				unitRes= (UnitRes) data;
				priceUnitList=unitRes.respBody.priceUnitList;
				managementCategoryList=unitRes.respBody.managementCategoryList;
			}else if(data.getClass().isAssignableFrom(ForShopDetailRes.class)){
				forShopDetailRes= (ForShopDetailRes) data;
				setData();
			}else if(data.getClass().isAssignableFrom(AddAddressRes.class)){
				AddAddressRes addAddressRes= (AddAddressRes) data;
				addressId = addAddressRes.respBody.addressId;
				tv_shipping_address.setText(addressPath);
				DialogDismiss();
			}
		}
	}

	@Override
	public void WaitMes(String mes) {
		// A wait dialog opens only if none is showing, so repeated calls do not stack dialogs.
		if (waitDialog == null || !waitDialog.isShowing()) {
			waitDialog = DialogUtil.creatProgress(this, mes, "请稍后...");
		}
	}

	@Override
	public void DrawProgress(long pos, long totalSize) {
		
	}

	@Override
	public void DrawFail(ErrMsgBase err) {
		// A failed request closes the wait dialog and shows the server's error message.
		if (waitDialog!=null&&waitDialog.isShowing()){
			waitDialog.dismiss();
		}
		Toast.makeText(this, err.getErrMsg(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Closes whichever dialog currently sits in the shared dialog field.
	 */
	private void DialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	private void showDateDialog() {
		// The picker opens on the current date.
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				String month;
				String day;
				// monthOfYear is zero-based, so index 2 becomes "03"; month and day are padded to
				// two digits to fit the yyyy-MM-dd pattern used for parsing.
				if (monthOfYear + 1 < 10) {
					month = "0" + (monthOfYear + 1);
				} else {
					month = "" + (monthOfYear + 1);
				}
				if (dayOfMonth < 10) {
					day = "0" + dayOfMonth;
				} else {
					day = "" + dayOfMonth;
				}
				String date = year + "-" + month + "-" + day;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// The parsed date is midnight of the chosen day compared with the current
					// time, so the current day itself is also refused once the day has begun.
					if (sdf.parse(date).getTime() < new Date().getTime()) {
						showToast("截止日期不能小于今天");
					} else {
						tv_time.setText(date);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
	private void showAllAddress() {
		// Clears the shared region so that adding a new address starts with no region until one is
		// picked.
		Constant.ADDRESS="";
		Constant.ADDRESS_KEY="";
		// The shared dialog field now holds this sheet, and EditAddress later swaps its content in
		// place.
		dialog = new Dialog(this,R.style.ActionSheetDialogStyle1);
		inflate = LayoutInflater.from(this).inflate(R.layout.choose_address_dialog, null);
		ListView lv_address= (ListView) inflate.findViewById(R.id.lv_address);
		TextView tv_add=(TextView)inflate.findViewById(R.id.tv_add);
		tv_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				EditAddress(-1, true);
			}
		});
		
		adressDialogAdapter=new AdressDialogAdapter(this, AddressList);
		lv_address.setAdapter(adressDialogAdapter);
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a row selects that address and shows it in the same two-line format
				// setData uses.
				AddressListRes.RespBody.MemberAddressList address = AddressList.get(position);
				addressId=address.addressId + "";
				// An empty district becomes "" so the text shows no "null".
				if (TextUtils.isEmpty(address.districtAbbName)) {
					address.districtAbbName="";
				}
				tv_shipping_address.setText(address.contextName + "  " + address.mobile +
						"\n" + address.provinceAbbName + " " + address.cityAbbName + " " + address.districtAbbName +
						" " + address.address);
				dialog.dismiss();
			}
		});
		dialog.setContentView(inflate);
		Window dialogWindow=dialog.getWindow();
		// Bottom sheet at full width and content height; the item dialog uses the same layout
		// settings.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp=dialogWindow.getAttributes();
		lp.width=WindowManager.LayoutParams.MATCH_PARENT;
		lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.show();
		
		
	}
	/**
	 * Binds the views of a newly inflated item dialog; these fields are rebound every time the
	 * dialog opens.
	 */
	private void initAddShop(View view) {
		et_unit=(EditText)view.findViewById(R.id.et_unit);
		tv_sure_unit=(TextView)view.findViewById(R.id.tv_sure_unit);
		ll_add_bottom=(LinearLayout)view.findViewById(R.id.ll_add_bottom);
		ll_unit=(LinearLayout)view.findViewById(R.id.ll_unit);
		lv_unit=(ListView)view.findViewById(R.id.lv_unit);
		rl_choose_classify=(RelativeLayout)view.findViewById(R.id.rl_choose_classify);
		//添加照相
		gv_photo= (GridViewForScrollView) view.findViewById(R.id.gv_photo);
		//分类页面
		ll_add=(LinearLayout)view.findViewById(R.id.ll_add);
		ll_classify= (LinearLayout) view.findViewById(R.id.ll_classify);
		lv_classify= (ListView) view.findViewById(R.id.lv_classify);
		
		et_shop_name=(EditText)view.findViewById(R.id.et_shop_name);
		et_choose_spec=(EditText)view.findViewById(R.id.et_choose_spec);
		et_choose_num=(EditText)view.findViewById(R.id.et_choose_num);
		et_budget=(EditText)view.findViewById(R.id.et_budget);
		et_add_des=(EditText)view.findViewById(R.id.et_add_des);
		
		tv_choose_classify=(TextView)view.findViewById(R.id.tv_choose_classify);
		tv_unit=(TextView)view.findViewById(R.id.tv_unit);
		tv_classify_title=(TextView)view.findViewById(R.id.tv_classify_title);
		
		et_search_classify= (EditText) view.findViewById(R.id.et_search_classify);
		iv_search= (ImageView) view.findViewById(R.id.iv_search);
	}
	/**
	 * Checks run in a fixed order and the first failure shows its toast; the checked values are
	 * stored in fields that addForShop reads.
	 */
	private boolean checkAddShopData(){
		shop_name=et_shop_name.getText().toString().trim();
		if (TextUtils.isEmpty(shop_name)){
			showToast("商品名称不能为空");
		}else if (shop_name.length()>15){
			showToast("商品名称请控制在15字以内");
		}else {
			choose_classify = tv_choose_classify.getText().toString().trim();
			if (TextUtils.isEmpty(choose_classify)) {
				showToast("请选择分类");
			} else {
				choose_spec = et_choose_spec.getText().toString().trim();
				if (TextUtils.isEmpty(choose_spec)) {
					showToast("请填写属性规格");
				} else if (choose_spec.length()>30){
                  showToast("属性规格请控制在30字以内");
				}else {
					choose_num = et_choose_num.getText().toString().trim();
					if (TextUtils.isEmpty(choose_num)) {
						showToast("请填写采购数量");
					} else {
						unit = tv_unit.getText().toString().trim();
				if (TextUtils.isEmpty(unit)){
					showToast("请选择单位");
				}else {
				budget = et_budget.getText().toString().trim();
				if (TextUtils.isEmpty(budget)) {
					showToast("请填写采购预算");
				} else if (budget.startsWith("-")){
					showToast("采购预算不能为负数");
				}else {
					// Parsed only to catch malformed text such as "1.2.3".
					try {
						double bu = Double.valueOf(budget);
					} catch (Exception e) {
						showToast("请填写正确的采购预算");
						return false;
					}
					// The same limit just under 10^10 as the total budget.
					if (Double.valueOf(budget) > 9.99999999999E09) {
						showToast("采购预算请控制在10位数以内");
					} else {
						add_des = et_add_des.getText().toString().trim();
						if (TextUtils.isEmpty(add_des)) {
							showToast("请填写详细描述");
						} else if (add_des.length() > 100) {
							showToast("详细描述请控制在100字以内");
						} else {
							return true;
						}
					}
				}
					}
				}
				}
			}
		}
		
		return false;

	}
	private void setModifyData(int pos){
		ForShopReq.SourcingShopOrderSku model = shopList.get(pos);
		chooseUnit=new UnitRes.RespBody.PriceUnitList();
		chooseUnit.id=model.priceUnitId;
		category=new UnitRes.RespBody.ManagementCategoryList();
		category.catName=model.managementCategoryName;
		category.catCode = model.managementCategoryId;
		et_shop_name.setText(model.skuName);
		tv_choose_classify.setText( model.managementCategoryName);
		et_choose_spec.setText(model.specification);
		et_choose_num.setText(model.sourcingShopNumber);
		tv_unit.setText(model.priceUnitName);
		// The item budget is stored in hundredths, so 1250 is shown as 12.50.
		et_budget.setText(Arith.div_two(model.sourcingShopBudget,"100",2));
		et_add_des.setText(model.describe);
		if (model.uploadFileList != null && model.uploadFileList.size() > 0) {
			// tempTakeLists is a copy of the item's photo list, so photo changes reach the item
			// only when it is saved.
			tempTakeLists = new ArrayList<>(model.uploadFileList);
		} else {
			tempTakeLists = new ArrayList<>();
		}
		// upFilePath carries the item's uploadFile back unchanged when the item is saved.
		if (TextUtils.isEmpty(model.uploadFile)) {
			upFilePath = "";
		} else {
			upFilePath = model.uploadFile;
		}
	}
	/**
	 * pos is the index of the item being edited, or -1 for a new item.
	 */
	private void showAddShopDialog(final int pos) {
		// Without units it only starts fetching them and no dialog appears.
		if (unitRes==null){
			getOther();
		}else{
			uploadImages_path.clear();
			dialog = new Dialog(this, R.style.ActionSheetDialogStyle1);
			inflate = LayoutInflater.from(this).inflate(R.layout.add_shop_dialog, null);
			initAddShop(inflate);
			if (pos>=0) {
				setModifyData(pos);
			} else{
				// A new item starts with no category and no photos, with the form pane active.
				category=null;
				tempTakeLists = new ArrayList<>();
				classify=false;
			}
			adapterPhoto = new AdapterPhoto(ForModifyDetailActivity.this, tempTakeLists);
			gv_photo.setAdapter(adapterPhoto);
			
			// Opens the category pane, highlighting the current category by name and showing it in
			// the title.
			rl_choose_classify.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					hideKeyboard();
					serachAll=true;
					classify=true;
					if (category!=null){
						for (int i=0;i<managementCategoryList.size();i++){
							if (category.catName.equalsIgnoreCase(managementCategoryList.get(i).catName)){
								managementCategoryList.get(i).isChoose=true;
								tv_classify_title.setText("请选择: "+managementCategoryList.get(i).catName);
							}else {
								managementCategoryList.get(i).isChoose=false;
							}
						}
					}else {
						for (int i=0;i<managementCategoryList.size();i++){
							managementCategoryList.get(i).isChoose=false;
							tv_classify_title.setText("请选择:");
						}
					}
					ll_add.setVisibility(View.GONE);
					ll_classify.setVisibility(View.VISIBLE);
					adapterChooseClassify=new AdapterChooseClassify(ForModifyDetailActivity.this,managementCategoryList);
					lv_classify.setAdapter(adapterChooseClassify);
				}
			});
			// In search mode the position indexes searchList, so the match is also flagged by id
			// in the full list, which keeps it highlighted after the search is cleared.
			lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
					for (int i=0;i<managementCategoryList.size();i++){
						managementCategoryList.get(i).isChoose=false;
					}
					if (serachAll){
						managementCategoryList.get(pos).isChoose=true;
						category=managementCategoryList.get(pos);
					}else {
						for (int i=0;i<managementCategoryList.size();i++){
							if (managementCategoryList.get(i).id.equalsIgnoreCase(searchList.get(pos).id)){
								managementCategoryList.get(i).isChoose=true;
							}
						}
						searchList.get(pos).isChoose=true;
						category=searchList.get(pos);
					}
					tv_classify_title.setText("请选择: "+category. catName);
					adapterChooseClassify.notifyDataSetChanged();
				}
			});
			// In the category pane cancel returns to the form; otherwise it closes the dialog
			// without saving.
			inflate.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (classify){
						et_search_classify.setText("");
						tv_classify_title.setText("请选择:");
						ll_add.setVisibility(View.VISIBLE);
						ll_classify.setVisibility(View.GONE);
						classify=false;
					}else {
						dialog.dismiss();
					}
				}
			});
			iv_search.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The search is a case-sensitive substring match on catName; results go to a
					// fresh searchList.
					String search=et_search_classify.getText().toString().trim();
					if (TextUtils.isEmpty(search)){
						showToast("搜索不能为空");
					}else {
						searchList=new ArrayList<>();
						for (int i=0;i<managementCategoryList.size();i++){
							if (managementCategoryList.get(i).catName.contains(search)){
								searchList.add(managementCategoryList.get(i));
							}
						}
						serachAll=false;
						adapterChooseClassify=new AdapterChooseClassify(ForModifyDetailActivity.this,searchList);
						lv_classify.setAdapter(adapterChooseClassify);
					}
				}
			});
			// Confirm has two roles: in the category pane it commits the category to the form;
			// otherwise it validates and saves the item.
			inflate.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (classify){
						if (category==null){
							showToast("请选择分类");
						}else {
							tv_choose_classify.setText(category.catName);
							ll_add.setVisibility(View.VISIBLE);
							ll_classify.setVisibility(View.GONE);
							classify=false;
						}
					}else {
						boolean isOK = checkAddShopData();
						boolean upImage = false;
						if (isOK) {
							for (int i = 0; i < tempTakeLists.size(); i++) {
								// Only local paths are uploaded; a path starting with "img" or
								// "/img" is already on the server.
								if (!tempTakeLists.get(i).startsWith("/img") && !tempTakeLists.get(i).startsWith("img")) {
									upImage = true;
									uploadImages_path.add(tempTakeLists.get(i));
								}
							}
							if (upImage) {
								// With photos to send, UploadImages saves the item after the
								// upload; otherwise it is saved at once.
								waitDialog= DialogUtil.creatProgress(ForModifyDetailActivity.this,"保存中...","请稍后...");
								UploadImages(pos);
							} else {
								addForShop(pos);
								dialog.dismiss();
							}
						}
					}
				}
			});
			
			et_search_classify.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					
				}
				
				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					// Clearing the search box brings back the full category list and full-list
					// click indexing.
					if (TextUtils.isEmpty(et_search_classify.getText().toString().trim())){
						serachAll=true;
						adapterChooseClassify=new AdapterChooseClassify(ForModifyDetailActivity.this,managementCategoryList);
						lv_classify.setAdapter(adapterChooseClassify);
					}
				}
				
				@Override
				public void afterTextChanged(Editable editable) {
					
				}
			});
			// Shows the unit pane, where a unit is picked from priceUnitList or typed by hand.
			tv_unit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					hideKeyboard();
				AdapterChooseUnit adapterChooseUnit=new AdapterChooseUnit(ForModifyDetailActivity.this, priceUnitList);
				lv_unit.setAdapter(adapterChooseUnit);
					ll_add_bottom.setVisibility(View.GONE);
					ll_unit.setVisibility(View.VISIBLE);
					ll_add.setVisibility(View.GONE);
					et_unit.setText("");
				}
			});
			lv_unit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// A picked unit sets both the name and the chooseUnit whose id addForShop
					// sends.
					chooseUnit=priceUnitList.get(i);
					tv_unit.setText(chooseUnit.priceName);
					ll_unit.setVisibility(View.GONE);
					ll_add.setVisibility(View.VISIBLE);
					ll_add_bottom.setVisibility(View.VISIBLE);
				}
			});
			tv_sure_unit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// A typed unit sets only the text; chooseUnit is left unchanged.
					String ut=et_unit.getText().toString().trim();
					if (TextUtils.isEmpty(ut)){
						showToast("单位不能为空");
					}else {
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
	}
	
	/**
	 * Runs on a worker thread; on success it swaps local paths in tempTakeLists for server paths,
	 * then saves the item on the UI thread.
	 */
	private void UploadImages(final int myPos) {
		new Thread(new Runnable() {
			public void run() {
				 Compress compress= new Compress(ForModifyDetailActivity.this);
				Map<String, File> upfile = new HashMap<String, File>();
				for (int i = 0; i < uploadImages_path.size(); i++) {
					String path=compress.compressImage(uploadImages_path.get(i));
					LogUtil.e("tag","上传图片数据==>"+path);
					File myCaptureFile = new File(path);
					// Files are keyed by name, so two files with the same name end up as a single
					// map entry.
					upfile.put(myCaptureFile.getName(), myCaptureFile);
				}
				try {
					String result = ImagLoad.post("http://images.example:8071/image/uploadImage.htm", upfile);
					LogUtil.e("tag", "上传图片后返回的数据==>" + result);
					PhotoEditReq photoEditReq = com.alibaba.fastjson.JSONObject.parseObject(result, PhotoEditReq.class);
					// Only the response code "OK" counts as success; otherwise the server's
					// respShow text is shown.
					if (photoEditReq.respHead.respCode != null && "OK".equals(photoEditReq.respHead.respCode)) {
						List<String> images = new ArrayList<>();
						if (!TextUtils.isEmpty(photoEditReq.respBody.imgUrl)) {
							// imgUrl holds several paths joined by "|", so "a|b" yields two
							// entries.
							String[] imgs = photoEditReq.respBody.imgUrl.split("\\|");
							for (int i = 0; i < imgs.length; i++) {
								images.add(imgs[i]);
							}
						}
						// Walks backwards so removals do not shift the indexes still to visit;
						// only the uploaded paths stay.
						for (int i = tempTakeLists.size() - 1; i >= 0; i--) {
							if (!tempTakeLists.get(i).startsWith("img") && !tempTakeLists.get(i).startsWith("/img")) {
								tempTakeLists.remove(i);
							}
						}
						if (waitDialog!=null&&waitDialog.isShowing()){
							waitDialog.dismiss();
						}
						if (dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						// The server paths go after the kept uploaded ones, so [img/1, /sd/x.jpg]
						// becomes [img/1, <server path for x>].
						tempTakeLists.addAll(images);
						// addForShop updates the list adapter, so it runs on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								addForShop(myPos);
							}
						});
						
					} else {
						final String respShow = photoEditReq.respHead.respShow;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ForModifyDetailActivity.this, respShow, Toast.LENGTH_SHORT).show();
							}
						});
						if (waitDialog!=null&&waitDialog.isShowing()){
							waitDialog.dismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ForModifyDetailActivity.this, "请查看网络连接", Toast.LENGTH_SHORT).show();
						}
					});
					if (waitDialog!=null&&waitDialog.isShowing()) {
						waitDialog.dismiss();
					}
				}
			}
		}).start();
	}
	/**
	 * Builds a fresh item from the fields set by checkAddShopData and setModifyData, then replaces
	 * the item at pos or appends it.
	 */
	private void addForShop(int pos){
		ForShopReq forShopReq=new ForShopReq();
		ForShopReq.SourcingShopOrderSku model = forShopReq.new SourcingShopOrderSku();

		model.skuName = shop_name;
		// category is non-null here, because checkAddShopData requires a category and one is set
		// when the pane's confirm is pressed.
		model.managementCategoryId = category.catCode;
		model.managementCategoryName = category.catName;
		model.specification = choose_spec;
		model.describe = add_des;
		model.sourcingShopNumber = choose_num;
		// The budget is stored in hundredths: "12.5" becomes 1250.
		model.sourcingShopBudget = "" + Math.round(Double.valueOf(budget) * 100);
		// The item keeps the tempTakeLists object itself; the next dialog opening assigns a new
		// list to the field.
		model.uploadFileList = tempTakeLists;
		model.priceUnitName = unit;
		if (chooseUnit != null) {
			model.priceUnitId = chooseUnit.id;
		}
		model.uploadFile = upFilePath;
		if (pos >= 0) {
			shopList.set(pos, model);
		} else {
			shopList.add(model);
		}
		// Updating the list changes the total, so the overall budget is recomputed.
		adapterForRelease.notifyDataSetChanged();
		calculate();
	}
	
	/**
	 * Adds every item's hundredths with Arith.add and shows the sum divided by 100; items of 1250
	 * and 300 give 1550, shown as 15.50.
	 */
	public void calculate() {
		totalPrice = 0D;
		for (int i = 0; i < shopList.size(); i++) {
			totalPrice = Arith.add(totalPrice, Double.valueOf(shopList.get(i).sourcingShopBudget));
		}
		et_overall_budget.setText(Arith.div_two("" + totalPrice, "100", 2));
	}
	
	
	//收货地址部分
	@Override
	protected void onRestart() {
		// Back from ProvinceActivity, the region stored in Constant.ADDRESS is shown in the open
		// address form.
		super.onRestart();
		if (!TextUtils.isEmpty(Constant.ADDRESS)&&tv_now_adress!=null) {
			tv_now_adress.setText(Constant.ADDRESS);
		}
	}
	/**
	 * 添加或编辑收货地址弹窗
	 */
	public void EditAddress(final int position, final boolean newAddress) {
		// Replaces the content of the dialog that showAllAddress opened, so that dialog must
		// already exist.
		inflate = LayoutInflater.from(this).inflate(R.layout.modify_address_dialog, null);
		TextView tv_use=(TextView)inflate.findViewById(R.id.tv_use);
		TextView tv_title=(TextView)inflate.findViewById(R.id.tv_title);
		if (!newAddress){
			tv_title.setText("编辑收货地址");
		}
		RelativeLayout ll_adress=(RelativeLayout)inflate.findViewById(R.id.ll_adress);
		et_people=(EditText)inflate.findViewById(R.id.et_people);
		et_phone=(EditText)inflate.findViewById(R.id.et_phone);
		tv_now_adress=(TextView)inflate.findViewById(R.id.et_now_adress);
		et_xiangxi_adress=(EditText)inflate.findViewById(R.id.et_xiangxi_adress);
		iv_agree = (ImageView) inflate.findViewById(R.id.iv_agree);
		// Default-address flag starts ticked; for an existing address showAddress sets it from
		// isDefault.
		iv_agree.setSelected(true);
		iv_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_agree.setSelected(!iv_agree.isSelected());
			}
		});
		if (!newAddress){
			showAddress(AddressList.get(position));
		}
		tv_use.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean check=checkData();
				if (check) {
					try {
						if (newAddress){
							// Adding is refused once 20 addresses exist.
							if (AddressList!=null&&AddressList.size()>=20){
								showToast("收货地址不能超过20个");
							}else {
								addAddress="";
								AddAddress();
							}
						}else {
							// Saves the edited id so DrawSuccess can select it when state 2
							// succeeds.
							addAddress=AddressList.get(position).addressId;
							ModifyAddress(AddressList.get(position));
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ForModifyDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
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
				// The region picked there is read back from Constant.ADDRESS in onRestart.
				Intent intent=new Intent(ForModifyDetailActivity.this, ProvinceActivity.class);
				startActivity(intent);
			}
		});
		dialog.setContentView(inflate);
		
	}
	private void showAddress(AddressListRes.RespBody.MemberAddressList memberAddressList) {
		if(TextUtils.isEmpty(memberAddressList.districtAbbName)){
			memberAddressList.districtAbbName="";
		}
		// The region names and keys are stored dash-joined, and the request builders split them
		// again; an empty district gives "P-C-".
		Constant.ADDRESS=memberAddressList.provinceAbbName+"-"+memberAddressList.cityAbbName+"-"+memberAddressList.districtAbbName;
		Constant.ADDRESS_KEY=memberAddressList.province+"-"+memberAddressList.city+"-"+memberAddressList.district;
		et_people.setText(memberAddressList.contextName);
		et_phone.setText(memberAddressList.mobile);
		String res=memberAddressList.provinceAbbName+" "+memberAddressList.cityAbbName+" "+memberAddressList.districtAbbName;
		tv_now_adress.setText(res);
		et_xiangxi_adress.setText(memberAddressList.address);
		// Only isDefault "1" ticks the default box.
		if (memberAddressList.isDefault!=null&& memberAddressList.isDefault.equalsIgnoreCase("1")){
			iv_agree.setSelected(true);
		}else {
			iv_agree.setSelected(false);
		}
	}
	private void ModifyAddress(AddressListRes.RespBody.MemberAddressList model) throws Exception{
		// Modify success arrives as a GetSmsNumberResult, handled under state 2.
		state=2;
		AddressPresenter addressPresenter=new AddressPresenter(this);
		addressPresenter.Modify(setRequest_modifyAddress(model));
	}
	private void AddAddress() throws Exception{
		// Add success arrives as an AddAddressRes, which DrawSuccess handles by its class.
		state=1;
		AddressPresenter addressPresenter=new AddressPresenter(this);
		addressPresenter.Add(setRequest_newAddress());
	}
	public void DeleteAddress(int pos) {
		// Delete success arrives as a GetSmsNumberResult, handled under state 3, which removes
		// deletePos.
		state=3;
		try {
			AddressPresenter addressPresenter=new AddressPresenter(this);
			addressPresenter.Delete(setRequest_deleteAddress(pos));
		} catch (Exception e) {
			Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
			if (waitDialog!=null&&waitDialog.isShowing()){
				waitDialog.dismiss();
			}
		}
	}
	/**
	 * Network state is checked before any field; the fields are then checked in order, and on
	 * success addressPath is built for display.
	 */
	private boolean checkData() {
		people=et_people.getText().toString().trim();
		phone=et_phone.getText().toString().trim();
		now_adress=tv_now_adress.getText().toString().trim();
		xiangxi_adress=et_xiangxi_adress.getText().toString().trim();
		if (CommonUtils.isNetworkAvailable(getApplicationContext())) {
			if (CommonUtils.isNull(people)) {
				Toast.makeText(ForModifyDetailActivity.this, "请填写收货人名字", Toast.LENGTH_SHORT).show();
			}else if (people.length() < 2) {
				showToast("收货人姓名应不少于2个字");
			} else if (CommonUtils.isNull(phone)||!CommonUtils.isPhone(phone)) {
				Toast.makeText(ForModifyDetailActivity.this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
			}  else if (CommonUtils.isNull(now_adress)) {
				Toast.makeText(ForModifyDetailActivity.this, "请填写所在地区", Toast.LENGTH_SHORT).show();
			} else if (CommonUtils.isNull(xiangxi_adress)) {
				Toast.makeText(ForModifyDetailActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
			}else if (xiangxi_adress.length() <5) {
				Toast.makeText(ForModifyDetailActivity.this, "详细地址应不少于5个字", Toast.LENGTH_SHORT).show();
			}else{
				// Dashes become spaces, so "P-C-D" is shown as "P C D".
				String my=now_adress.replaceAll("-"," ");
				addressPath=people+" "+phone+"\n"+my+" "+xiangxi_adress;
				return true;
			}
		} else {
			Toast.makeText(ForModifyDetailActivity.this, "网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
		}
		return false;
	}
	
	private String setRequest_newAddress() {
		AddAddressReq addAddressReq=new AddAddressReq();
		addAddressReq.setToken(sp.getString("token",""));
		addAddressReq.setGuid(sp.getString("guid",""));
		AddAddressReq.Address address = new AddAddressReq().new Address();
		address.setContextName(people);
		address.setMobile(phone);
		address.setAddress(xiangxi_adress);
		
		// split drops trailing empty strings, so "P-C-" gives two parts and the district is left
		// out; a full region gives three parts.
		String[] address_values=Constant.ADDRESS.split("-");
		String[] address_keys=Constant.ADDRESS_KEY.split("-");
		address.setProvince(address_keys[0]);
		address.setCity(address_keys[1]);
		address.setProvinceAbbname(address_values[0]);
		address.setCityAbbname(address_values[1]);
		if(address_values.length==3){
			address.setDistrict(address_keys[2]);
			address.setDistrictAbbname(address_values[2]);
		}
		if (iv_agree.isSelected()){
			address.setIsDefault("1");
		}
		addAddressReq.setAddress(address);
		Gson gson = new Gson();
		String json=gson.toJson(addAddressReq);
		return json;
		
	}
	
	private String setRequest_modifyAddress(AddressListRes.RespBody.MemberAddressList model ) {
		AddAddressReq addAddressReq=new AddAddressReq();
		addAddressReq.setToken(sp.getString("token",""));
		addAddressReq.setGuid(sp.getString("guid",""));
		AddAddressReq.Address address = new AddAddressReq().new Address();
		address.setId(model.addressId+"");
		address.setContextName(people);
		address.setMobile(phone);
		address.setAddress(xiangxi_adress);
		
		String[] address_values=Constant.ADDRESS.split("-");
		String[] address_keys=Constant.ADDRESS_KEY.split("-");
		address.setProvince(address_keys[0]);
		address.setCity(address_keys[1]);
		address.setProvinceAbbname(address_values[0]);
		address.setCityAbbname(address_values[1]);
		if(address_values.length==3){
			address.setDistrict(address_keys[2]);
			address.setDistrictAbbname(address_values[2]);
		}
		// Unused fields are sent as empty strings, and an unticked default box is sent as "".
		address.setCountry("");
		address.setZipcode("");
		address.setTel("");
		address.setArea("");
		address.setAreaAbbname("");
		if (iv_agree.isSelected()){
			address.setIsDefault("1");
		}else {
			address.setIsDefault("");
		}
		addAddressReq.setAddress(address);
		Gson gson = new Gson();
		String json=gson.toJson(addAddressReq);
		return json;
		
	}
	
	
	
	private String setRequest_deleteAddress(int postion ) {
		// The index is stored for DrawSuccess, which removes that row after the delete succeeds.
		deletePos=postion;
		AddAddressReq req=new AddAddressReq();
		req.setToken(sp.getString("token",""));
		req.setGuid(sp.getString("guid",""));
		AddAddressReq.Address ress = new AddAddressReq().new Address();
		ress.setId(AddressList.get(postion).addressId+"");
		req.setAddress(ress);
		Gson gson = new Gson();
		String json=gson.toJson(req);
		return json;
		
	}
	
	//添加照片操作===================================================================================
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Album selections are merged into the open item's photos with duplicates skipped: [a,b]
		// plus [b,c] gives [a,b,c].
		if (requestCode == PHOTO_ALBUM_CODE) {//相册返回
			if (data != null) {
				ArrayList<String> selectPics = data.getStringArrayListExtra("selectedPhotos");
				if (selectPics != null && selectPics.size() > 0) {
					for (String str : selectPics) {
						boolean isExist = false;
						for (String str1 : tempTakeLists) {
							if (str.equals(str1)) {
								isExist = true;
								break;
							}
						}
						if (!isExist) {
							tempTakeLists.add(str);
						}
					}
				}
				// The grid is refreshed whenever data came back, even if nothing new was added.
				setImage(tempTakeLists);
			}
		}
	}
	

	private void setImage(List<String> selectPics) {
		adapterPhoto.setData(selectPics);
		adapterPhoto.notifyDataSetChanged();
	}
	
	/**
	 * Uses the window token of et_shop_name, so the item dialog's views must already be bound.
	 */
	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_shop_name.getWindowToken(), 0); //隐藏键盘
	}
	
}
