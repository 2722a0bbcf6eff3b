/*
 * Balance-payment screen: it loads the account balance and the amount due, then takes a pay
 * password and submits the payment. There are two paths, chosen by the isJiCai extra. One goes
 * through OrderPresenter, which reports back through the IView callbacks at the end of the class.
 * The other posts raw JSON with Volley. showBalance converts the amounts from cents and writes the
 * phone-bound and password-set flags into static Constant fields. The submit button reads those
 * flags to decide between the phone-binding screen, the set-password popup and the password
 * dialog. A successful payment clears the pay activities and opens one of two order screens.
 */
package com.example.perfect_app.goodsalways;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.perfect_app.bangdingshouji.BindphoneActivity;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.bean.GetBalance;
import com.example.perfect_app.bean.SubmitSourceReq;
import com.example.perfect_app.bean.SubmitOrder_PointReq;
import com.example.perfect_app.my.WaitSendActivity;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.service.ServiceOrderActivity;
import com.example.perfect_app.ui.SetPayPwdActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 * 余额支付
 *
 */
public class SubmitBalanceActivity extends BaseActivity implements IView {
	/**
	 * These views are filled by x.view().inject(this) in onCreate and are null before that call.
	 */
	@ViewInject(R.id.iv_left)
	ImageView iv_left;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.tv_balance)
	TextView tv_balance;
	@ViewInject(R.id.tv_order_money)
	TextView tv_order_money;
	@ViewInject(R.id.tv_pay_money)
	TextView tv_pay_money;
	@ViewInject(R.id.tv_submit)
	TextView tv_submit;
	@ViewInject(R.id.tv_yue_tishi)
	TextView tv_yue_tishi;
	@ViewInject(R.id.ll_no_net)
	LinearLayout ll_no_net;
	@ViewInject(R.id.tv_chongxinjiazai)
	TextView tv_chongxinjiazai;
	private StringRequest mStringRequest;
	private RequestQueue mRequestQueue;
	/**
	 * JSON request body taken from the intent and posted unchanged by submitOrder on the
	 * non-isJiCai path.
	 */
	private String balance1;
	/**
	 * JSON of a SubmitSourceReq from the intent; the password dialog parses it with Gson, adds the
	 * hashed password and serialises it again.
	 */
	private String submitReq;
	/**
	 * Scratch value reused for each of the three amounts in showBalance, so afterwards it holds
	 * only the last converted amount.
	 */
	private double cos;
	// 需要支付
	private double needPayMoney;
	private PopupWindow popupWindow;
	/**
	 * Password dialog; showPayPwd replaces it on every call, and its cancel button dismisses
	 * whatever this field currently points to.
	 */
	Dialog dialog;
	private EditText et_password;

	/**
	 * When true, the presenter path is used with Tid and Pid; when false, the Volley path is used
	 * with balance1 and submitReq.
	 */
	private boolean isJiCai;
	private String Tid;
	private String Pid;
	/**
	 * Created by WaitMes on presenter requests and dismissed in the callbacks and catch blocks;
	 * nothing in this class calls show on it.
	 */
	private ProgressDialog mesDialog;
	/**
	 * Hint view inside the password dialog, hidden again whenever the password text changes.
	 */
	private TextView tv_tishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		isJiCai = getIntent().getBooleanExtra("isJiCai", false);
		Tid = getIntent().getStringExtra("Tid");
		Pid = getIntent().getStringExtra("Pid");
		// Injection has to come before init(), which dereferences the injected views.
		x.view().inject(this);
		balance1 = getIntent().getStringExtra("balance1");
		submitReq = getIntent().getStringExtra("submitReq");
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fetching in onResume instead of onCreate re-reads the amounts and the Constant flags
		// each time the screen returns, e.g. from the phone-binding or set-password screen.
		if (isJiCai) {
			// 获取金额详情
			getValue();
		} else {
			// 获取金额详情
			submitOrder(balance1);
		}
	}

	/**
	 * Builds the same request as the payment on this path (payStyle 4, guid and token from sp) but
	 * without a password; the reply arrives through DrawSuccess, which routes a GetBalance to
	 * showBalance.
	 */
	private void getValue() {
		try {
			SubmitOrder_PointReq request = new SubmitOrder_PointReq();
			request.setGuid(sp.getString("guid", ""));
			request.setToken(sp.getString("token", ""));
			request.setPackageId(Pid);
			request.setTid(Tid);
			request.setPayStyle(4);

			OrderPresenter orderPresenter = new OrderPresenter(this);
			orderPresenter.JicaiPayBy_Balance(JSONObject.toJSONString(request));
		} catch (Exception e) {
			if (mesDialog != null && mesDialog.isShowing()) {
				mesDialog.dismiss();
			}
			Toast.makeText(this, "数据异常,获取失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void init() {
		tv_title.setText("余额支付");
		// The activity itself is the click listener for all three views; widgetClick handles their
		// ids.
		iv_left.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		tv_chongxinjiazai.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		// The reload button in the no-network layout repeats exactly the request that onResume
		// sends.
		case R.id.tv_chongxinjiazai:
			if (isJiCai) {
				// 获取金额详情
				getValue();
			} else {
				// 获取金额详情
				submitOrder(balance1);
			}
			break;
		case R.id.tv_submit:
			// Constant.bindMobileOrNot and Constant.hasPwd are static and written by the last
			// showBalance, so before the first successful response they keep whatever values they
			// already held.
			if (Constant.bindMobileOrNot == 0) {//没有绑定手机
				Constant.isNextPwd = true;
				 i = new Intent(this, BindphoneActivity.class);
				 startActivity(i);
			}else {//有绑定手机
				if (!Constant.hasPwd) {//没有设置支付密码
					showpop();
				}else {
					showPayPwd();
				}
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 显示获取到的余额
	 * 
	 * @param getBalance
	 */
	private void showBalance(GetBalance getBalance) {
		if (!TextUtils.isEmpty("" + getBalance.respBody.accountBalance)) {
			// Server amounts are in cents and are divided by 100 for display, e.g. accountBalance
			// 12345 is shown as 123.45.
			cos = Double.parseDouble("" + getBalance.respBody.accountBalance);
			cos = cos / 100;
			tv_balance.setText("" + cos);
		} else {
			tv_balance.setText("");
		}
		if (!TextUtils.isEmpty("" + getBalance.respBody.needPayMoney)) {
			cos = Double.parseDouble("" + getBalance.respBody.needPayMoney);
			cos = cos / 100;
			tv_order_money.setText("" + cos);
			// Arith.div with scale 2 gives the amount shown in the password dialog, e.g. 1999
			// cents becomes 19.99; until a response arrives the field stays 0.0.
			needPayMoney = Arith.div("" + getBalance.respBody.needPayMoney,
					"100", 2);
		} else {
			tv_order_money.setText("");
		}
		if (!TextUtils.isEmpty("" + getBalance.respBody.needPayBalance)) {
			cos = Double.parseDouble("" + getBalance.respBody.needPayBalance);
			cos = cos / 100;
			tv_pay_money.setText("" + cos);
		} else {
			tv_pay_money.setText("");
		}
		// Stored globally so the submit click can branch without another request.
		Constant.bindMobileOrNot = getBalance.respBody.bindMobileOrNot;
		Constant.hasPwd = getBalance.respBody.setPwdOrNot;
		SharedPreferences.Editor et = sp.edit();
		et.putString("mobileNum", getBalance.respBody.mobilePhone);
		// commit writes the phone number synchronously before continuing.
		et.commit();
		ll_no_net.setVisibility(View.GONE);
		// Compares the raw cent values, so submit appears only when the balance covers the amount
		// due; e.g. balance 5000 and due 6000 shows the insufficient-balance hint and hides
		// submit.
		if (getBalance.respBody.accountBalance >= getBalance.respBody.needPayBalance) {
			tv_submit.setVisibility(View.VISIBLE);
			tv_yue_tishi.setVisibility(View.GONE);
		} else {
			tv_yue_tishi.setVisibility(View.VISIBLE);
			tv_submit.setVisibility(View.GONE);
		}
	}

	/**
	 * 获得余额
	 * 
	 * @param json
	 */
	private void submitOrder(final String json) {
		// Posts json to the balance endpoint and parses the reply as GetBalance. The request queue
		// is created lazily and shared with getData.
		LogUtil.e("TAG", "余额明细请求的json===>>>>" + json);
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		// Each request has its own local progress dialog, captured by both listeners, so each
		// listener dismisses only the dialog for its own request.
		final ProgressDialog dialog = DialogUtil.creatProgress(this, "获取中...", "请稍后...");
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST,
				"http://www.shop.example:8071/pay/payByBalance.json", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.e("TAG", "余额支付返回的json===>>>>" + response);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							GetBalance getBalance = JSONObject.parseObject(
									response, GetBalance.class);

							// respCode is matched case-insensitively; any other code shows the
							// server's respShow text and leaves the layout unchanged.
							if ("OK".equalsIgnoreCase(getBalance.respHead.respCode)) {
								showBalance(getBalance);
							} else {
								Toast.makeText(SubmitBalanceActivity.this,
										getBalance.respHead.respShow,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(SubmitBalanceActivity.this,
									"数据异常", Toast.LENGTH_SHORT).show();
							// A reply that fails to parse shows the no-network layout, so the user
							// can retry with the reload button.
							ll_no_net.setVisibility(View.VISIBLE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(SubmitBalanceActivity.this, "请查看网络连接",
								Toast.LENGTH_SHORT).show();
						ll_no_net.setVisibility(View.VISIBLE);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("data", json);
				LogUtil.e("TAG-->获取余额信息接口", param);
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
				// The JSON string is sent as the raw body, encoded with String.getBytes in the
				// platform default charset.
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		// 10-second timeout, one retry and backoff multiplier 1.0, so the retry also waits 10
		// seconds.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		mRequestQueue.add(mStringRequest);
	};

	/***
	 * 显示支付密码
	 */
	private void showPayPwd() {
		dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		View view = View.inflate(this, R.layout.pop_pwd, null);
		final EditText et_pwd = (EditText) view.findViewById(R.id.et_pwd);
		tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
		et_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_tishi.setVisibility(View.GONE);
			}
		});
		TextView tv_pay = (TextView) view.findViewById(R.id.tv_pay);
		// Shows needPayMoney as set by showBalance, e.g. 19.99 becomes "¥19.99".
		tv_pay.setText("¥" + needPayMoney);
		view.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
		view.findViewById(R.id.tv_sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The input is trimmed, and a blank password is rejected before any
						// hashing or request.
						String pwd = et_pwd.getText().toString().trim();
						if (TextUtils.isEmpty(pwd)) {
							Toast.makeText(SubmitBalanceActivity.this,
									"密码不能为空", Toast.LENGTH_SHORT).show();
						} else {
							if (isJiCai) {
								SubmitOrder_PointReq request = new SubmitOrder_PointReq();
								request.setGuid(sp.getString("guid", ""));
								request.setToken(sp.getString("token", ""));
								request.setPackageId(Pid);
								request.setTid(Tid);
								request.setPayStyle(4);
								// Only the MD5 hash from CommonUtils.toMd5 goes into the request,
								// never the plain password.
								request.setPayPassword(CommonUtils.toMd5(pwd));
								try {
									OrderPresenter orderPresenter = new OrderPresenter(
											SubmitBalanceActivity.this);
									// The outcome comes back through DrawSuccess, where a
									// GetSmsNumberResult triggers the same navigation that getData
									// does.
									orderPresenter
											.Submit_OrderPoint(JSONObject
													.toJSONString(request));
								} catch (Exception e) {
									e.printStackTrace();
									if (mesDialog != null
											&& mesDialog.isShowing()) {
										mesDialog.dismiss();
									}
									Toast.makeText(SubmitBalanceActivity.this,
											"数据异常,支付失败", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								// Gson round-trips the stored order JSON so that only the password
								// field is added to the request.
								Gson gson = new Gson();
								SubmitSourceReq submitOrderReq = gson
										.fromJson(submitReq,
												SubmitSourceReq.class);//寻源下单时带着选中的货品
								submitOrderReq.setPassword(CommonUtils
										.toMd5(pwd));
								String order = gson.toJson(submitOrderReq);
								getData(order);
							}
						}
					}
				});

		// Opens the set-password screen while leaving this dialog open.
		view.findViewById(R.id.tv_forget_pwd).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(SubmitBalanceActivity.this,
								SetPayPwdActivity.class);
						startActivity(i);
					}
				});
		dialog.setContentView(view);
		dialog.show();
		// Forces the soft keyboard open so the user can type the password straight away.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * 提交订单
	 * 
	 * @param json
	 */
	private void getData(final String json) {
		// the request carries the hashed pay password, so it is not logged
		LogUtil.e("TAG", "余额支付请求的参数");
		// Same request setup as submitOrder, but it posts the order and parses the reply as
		// GetSmsNumberResult; on failure it shows only a toast, not the no-network layout.
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		final ProgressDialog dialog = DialogUtil.creatProgress(this, "提交中...", "请稍后...");
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST,
				"http://www.shop.example:8071/order/submitOrder.json", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.e("TAG", "余额支付返回的json===>>>>" + response);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							Intent i = null;
							GetSmsNumberResult getSmsNumberResult = JSONObject
									.parseObject(response,
											GetSmsNumberResult.class);

							if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {
								Toast.makeText(SubmitBalanceActivity.this,
										"支付成功", Toast.LENGTH_SHORT).show();
								// Pay-related activities are cleared before the next screen
								// starts, and this activity finishes afterwards.
								MyApplication.getInstance().clearPayActivity();
								// The static Is_Shopping_Mall flag picks the destination; only
								// ServiceOrderActivity receives the "state" extra.
								if (Constant.Is_Shopping_Mall) {
									i = new Intent(SubmitBalanceActivity.this,
											WaitSendActivity.class);
									startActivity(i);
								} else {
									i = new Intent(SubmitBalanceActivity.this,
											ServiceOrderActivity.class);
									i.putExtra("state", "state");
									startActivity(i);
								}
								finish();
							} else {
								Toast.makeText(SubmitBalanceActivity.this,
										getSmsNumberResult.respHead.respShow,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(SubmitBalanceActivity.this,
									"数据异常", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(SubmitBalanceActivity.this, "请查看网络连接",
								Toast.LENGTH_SHORT).show();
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

			@Override
			public byte[] getBody() throws AuthFailureError {
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		mRequestQueue.add(mStringRequest);
	}

	/***
	 * 弹出设置支付密码的框
	 */
	private void showpop() {
		// Shown when the phone is bound but no pay password is set; the set button dismisses the
		// popup and opens SetPayPwdActivity.
		View view = View.inflate(this, R.layout.pop_set_pay_pwd, null);
		view.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});
		view.findViewById(R.id.tv_set).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						Intent i = new Intent(SubmitBalanceActivity.this,
								SetPayPwdActivity.class);
						startActivity(i);
					}
				});
		// Fixed width of 600 pixels with the height wrapping the content.
		popupWindow = new PopupWindow(view, 600,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		// Focusable together with a background drawable lets taps outside the popup, and the back
		// key, dismiss it.
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// 设置背景半透明
		backgroundAlpha(0.5f);
		// The dismiss listener restores full window opacity, undoing the 0.5 dim that showpop
		// applies.
		popupWindow.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Dims the whole activity window by setting its alpha, e.g. 0.5 while the popup is up and 1
	 * after it closes; FLAG_DIM_BEHIND is added on every call.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}

	// 实现OnDismissListener接口
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Runs on every dismissal, whether from cancel, set or an outside tap.
			backgroundAlpha(1f);
		}

	}

	/**
	 * Upload progress is not used on this screen.
	 */
	@Override
	public void DrawProgress(long pos, long totalSize) {
	}

	@Override
	public void DrawSuccess(Object data) {
		// The waiting dialog is dismissed before the result is handled, whatever the result type.
		if (mesDialog != null && mesDialog.isShowing()) {
			mesDialog.dismiss();
		}
		if (data != null) {
			// Routes by runtime type: a payment result navigates exactly as getData's success
			// branch does, a GetBalance fills the amounts, and any other type is ignored.
			if (data.getClass().isAssignableFrom(GetSmsNumberResult.class)) {
				Intent i = null;
				Toast.makeText(SubmitBalanceActivity.this, "支付成功",
						Toast.LENGTH_SHORT).show();
				MyApplication.getInstance().clearPayActivity();
				if (Constant.Is_Shopping_Mall) {
					i = new Intent(SubmitBalanceActivity.this,
							WaitSendActivity.class);
					startActivity(i);
				} else {
					i = new Intent(SubmitBalanceActivity.this,
							ServiceOrderActivity.class);
					i.putExtra("state", "state");
					startActivity(i);
				}
				finish();
			} else if (data.getClass().isAssignableFrom(GetBalance.class)) {//余额明细
				showBalance((GetBalance) data);
			} 
		}
	}

	@Override
	public void WaitMes(String mes) {
		// Only creates and stores the progress dialog so that the callbacks and catch blocks can
		// dismiss it.
		mesDialog = DialogUtil.creatProgress(SubmitBalanceActivity.this, mes,
				"请稍后...");
	}

	@Override
	public void DrawFail(ErrMsgBase err) {
		// Failures from the presenter show the server message but leave the no-network layout
		// hidden.
		if (mesDialog != null && mesDialog.isShowing()) {
			mesDialog.dismiss();
		}
		Toast.makeText(SubmitBalanceActivity.this, err.getErrMsg(),
				Toast.LENGTH_SHORT).show();
	}
}
