/*
 * Shows and edits the signed-in member's profile: account name, nickname or company name, sex,
 * birthday and avatar. Fields are first filled from the "config" SharedPreferences. Each resume
 * then asks an AcountManagerPresenter for the details, and the reply comes back through the IView
 * callbacks, which cache it and redraw the fields. Most rows open other activities. Birthday and
 * avatar are edited here: birthday through a date picker and a Volley POST, and avatar through
 * camera or gallery, a crop, a threaded upload and a second POST that records the returned image
 * path. Both POSTs share the lazily created nRequestQueue and the stored guid and token. The
 * "dealer" user type swaps the personal rows for company rows.
 */
package com.example.perfect_app.goodsalways;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.perfect_app.CompanyMessage.ContactMeassageActivity;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.EditMemberInfo;
import com.example.perfect_app.bean.PhotoEditReq;
import com.example.perfect_app.my.AccountSecurityActivity;
import com.example.perfect_app.my.AddressAdministrationActivity;
import com.example.perfect_app.my.BabyModifyNameActivity;
import com.example.perfect_app.my.BabyModifySexActivity;
import com.example.perfect_app.my.CompanydataSaveActivty;
import com.example.perfect_app.my.MemberLevelActivity;
import com.example.perfect_app.my.ModifyAcountActivity;
import com.example.perfect_app.presenter.AcountManagerPresenter;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.result.MyInfoDetailResult;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.ImagLoad;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.UserAcount;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.example.perfect_app.widget.ActionSheetDialog;
import com.example.perfect_app.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//个人信息---详细
public class AcountManagerActivity extends BaseActivity implements
		View.OnClickListener, GestureDetector.OnGestureListener, IView {
	private TextView et_username, et_ziliao, et_lianxiren;
	// 地址
	private TextView tv_xiangxiadress;
	private TextView et_nickname, et_sex, et_birthday;
	private TextView tv_now_adress, tv_acount_huiyuan;
	private RelativeLayout rl_acount_reall_name;
	private RelativeLayout rl_lianxiren;
	private RelativeLayout rl_ziliao;
	private RelativeLayout rl_xiangxiadress;
	private ProgressDialog progressDialog;
	private TextView tv_acount_reall_name, tv_user, tv_cardtype;
	private ImageView iv_back, iv_photo, iv_acc;
	private ImageView iv_back1, iv_back2, iv_back3, iv_back4, iv_back5,
			iv_back6, iv_back7;
	private RelativeLayout rl_my_uasername, rl_sex, rl_birthday,
			rl_nacount_huiyandengji;
	private Intent intent;
	/**
	 * Progress dialog for the member-detail request. It is created in WaitMes and dismissed in
	 * DrawSuccess, DrawFail or the catch in getMemberDetail.
	 */
	private ProgressDialog dialog;
	private RelativeLayout rl_head_pic, rl_nickname, rl_acount_zhanghaoanquan;
	private Context ctx;
	/**
	 * Request codes that tell apart the gallery pick, the camera capture and the crop.
	 * onActivityResult passes the first two into the crop step, and only the crop result reaches
	 * the upload.
	 */
	private static final int PHOTO_ALBUM_CODE = 1061, TAKE_PHOTO_CODE = 1062,
			PHOTO_RESOULT = 1063;
	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * File the camera app is asked to write into. getTakePhoto sets it, and onActivityResult
	 * starts the crop only if this file exists.
	 */
	private File currentFile;
	private SharedPreferences sp;
	private TextView tv_sex, tv_birthday, tv_chongxinjiazai, tv_nickname;
	private LinearLayout ll_no_net;
	/**
	 * Set true when the birthday row opens the picker and cleared by this class's onBackPressed.
	 * The date listener submits only while it is true.
	 */
	private boolean isBirth;
	private RequestQueue nRequestQueue;
	private StringRequest nStringRequest;
	/**
	 * Last date picked, as yyyy-MM-dd. KeepMemberInfo sends it, and it is written to prefs and to
	 * the field only after the server answers OK.
	 */
	private String birth = "";
	private DisplayImageOptions options;
	/**
	 * Progress dialog for the avatar flow. loadImg shows it, and it is dismissed by the upload
	 * failure paths or by either KeepHead listener.
	 */
	ProgressDialog dialogHead;
	public String headImgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acount_manager);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// Avatar display options: the default head icon shows while loading, for an empty URI and
		// on failure, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_my_head)
				.showImageForEmptyUri(R.mipmap.icon_my_head)
				.showImageOnFail(R.mipmap.icon_my_head)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		ctx = this;
		Constant.isNextPwd = false;
		// init must run before the dealer branch, which uses views that init looks up; in the
		// other order those fields are still null.
		init();
		// Dealer accounts hide member level, sex and birthday, show the contact and company-data
		// rows, and relabel the nickname row as the company name.
		if ("dealer".equals(sp.getString("userType", ""))) {
			iv_back2.setVisibility(View.INVISIBLE);
			rl_nacount_huiyandengji.setVisibility(View.GONE);
			rl_sex.setVisibility(View.GONE);
			rl_birthday.setVisibility(View.GONE);
			iv_acc.setVisibility(View.VISIBLE);
			rl_lianxiren.setVisibility(View.VISIBLE);
			rl_ziliao.setVisibility(View.VISIBLE);
			tv_nickname.setText("企业名称");
			// init already called setOnClickListener on this view, which makes it clickable.
			// Calling setClickable(false) afterwards keeps the listener attached but stops taps
			// from reaching it.
			et_nickname.setClickable(false);
		}
	}

	@Override
	protected void onResume() {
		// Refetches on every return to the screen, so edits saved by the activities started from
		// here appear once the reply arrives.
		super.onResume();
		getMemberDetail();
	}

	// 设置请求参数
	private String setParams() {
		// Builds {"guid":…, "token":…} from the stored credentials. A missing key is sent as an
		// empty string, not left out.
		JSONObject js_request = new JSONObject();
		js_request.put("guid", sp.getString("guid", ""));
		js_request.put("token", sp.getString("token", ""));
		return js_request.toJSONString();
	}

	private void getMemberDetail() {
		try {
			// A new presenter is created for each call, and its reply arrives via DrawSuccess or
			// DrawFail. The catch only covers exceptions thrown while starting the request,
			// dismissing any dialog that WaitMes created.
			AcountManagerPresenter getShoppingPresenter = new AcountManagerPresenter(
					this);
			getShoppingPresenter.getUser(setParams());
		} catch (Exception e) {
			if ((dialog != null) && dialog.isShowing()) {
				dialog.dismiss();
			}
			LogUtil.e("检查失败异常---", e.getMessage());
			Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Looks up every view, routes clicks to this activity, shows the cached avatar and fills the
	 * text fields from cached prefs before the network reply arrives.
	 */
	private void init() {
		tv_chongxinjiazai = (TextView) findViewById(R.id.tv_chongxinjiazai);
		tv_chongxinjiazai.setOnClickListener(this);
		ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
		ImageView tv_left = (ImageView) findViewById(R.id.iv_left);
		iv_acc = (ImageView) findViewById(R.id.iv_acc);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		rl_lianxiren = (RelativeLayout) findViewById(R.id.rl_lianxiren);
		rl_ziliao = (RelativeLayout) findViewById(R.id.rl_ziliao);
		rl_head_pic = (RelativeLayout) findViewById(R.id.rl_head_pic);
		iv_photo = (CircleImageView) findViewById(R.id.iv_photo);
		rl_my_uasername = (RelativeLayout) findViewById(R.id.rl_my_uasername);
		tv_user = (TextView) findViewById(R.id.tv_user);
		et_username = (TextView) findViewById(R.id.et_username);
		et_ziliao = (TextView) findViewById(R.id.et_ziliao);
		et_lianxiren = (TextView) findViewById(R.id.et_lianxiren);
		iv_back1 = (ImageView) findViewById(R.id.iv_back1);
		rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		et_nickname = (TextView) findViewById(R.id.et_nickname);
		iv_back2 = (ImageView) findViewById(R.id.iv_back2);
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		et_sex = (TextView) findViewById(R.id.et_sex);
		iv_back3 = (ImageView) findViewById(R.id.iv_back3);
		rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		et_birthday = (TextView) findViewById(R.id.et_birthday);
		iv_back4 = (ImageView) findViewById(R.id.iv_back4);
		rl_nacount_huiyandengji = (RelativeLayout) findViewById(R.id.rl_nacount_huiyandengji);
		tv_now_adress = (TextView) findViewById(R.id.tv_now_adress);
		tv_acount_huiyuan = (TextView) findViewById(R.id.tv_acount_huiyuan);
		iv_back5 = (ImageView) findViewById(R.id.iv_back5);
		rl_xiangxiadress = (RelativeLayout) findViewById(R.id.rl_xiangxiadress);
		tv_xiangxiadress = (TextView) findViewById(R.id.tv_xiangxiadress);
		iv_back6 = (ImageView) findViewById(R.id.iv_back6);
		rl_acount_reall_name = (RelativeLayout) findViewById(R.id.rl_acount_reall_name);
		tv_acount_reall_name = (TextView) findViewById(R.id.tv_acount_reall_name);
		iv_back7 = (ImageView) findViewById(R.id.iv_back7);
		rl_acount_zhanghaoanquan = (RelativeLayout) findViewById(R.id.rl_acount_zhanghaoanquan);
		tv_cardtype = (TextView) findViewById(R.id.tv_cardtype);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_acount_reall_name.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		tv_title.setText("账户管理");
		rl_nacount_huiyandengji.setOnClickListener(this);
		rl_head_pic.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_lianxiren.setOnClickListener(this);
		rl_ziliao.setOnClickListener(this);
		et_username.setOnClickListener(this);
		rl_xiangxiadress.setOnClickListener(this);
		rl_acount_zhanghaoanquan.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);
		et_nickname.setOnClickListener(this);
		// An empty headPic falls to showImageForEmptyUri, so the default head icon shows until a
		// URL has been cached.
		ImageLoader.getInstance().displayImage(sp.getString("headPic", ""),
				iv_photo, options);
		setRefreshData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart is followed by onResume, so cached values show first and getMemberDetail's
		// reply overwrites them.
		setRefreshData();
	}

	/**
	 * Writes a field only when its cached value is non-empty, so a missing key never blanks text
	 * already shown. Sex codes map 1 to 女, 2 to 男 and 0 to 保密; any other code leaves the field as
	 * it was.
	 */
	private void setRefreshData() {
		if (!TextUtils.isEmpty(sp.getString("ACCOUNT", ""))) {
			et_username.setText(sp.getString("ACCOUNT", ""));
		}
		if ("dealer".equals(sp.getString("userType", ""))) {
			if (!TextUtils.isEmpty(sp.getString("dealerName", ""))) {
				et_nickname.setText(sp.getString("dealerName", ""));
			}
		} else {
			if (!TextUtils.isEmpty(sp.getString("nickName", ""))) {
				et_nickname.setText(sp.getString("nickName", ""));
			}
		}
		if (!TextUtils.isEmpty(sp.getString("birthday", ""))) {
			et_birthday.setText(sp.getString("birthday", ""));
		}
		String sex = sp.getString("sex", "");
		if (!TextUtils.isEmpty(sex)) {
			if (sex.equals("1")) {
				et_sex.setText("女");
			} else if (sex.equals("2")) {
				et_sex.setText("男");
			} else if (sex.equals("0")) {
				et_sex.setText("保密");
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		// Dispatches clicks by view id for every listener that init registers on this activity.
		switch (v.getId()) {
		case R.id.iv_left:
			// Calls the superclass method directly, so this class's onBackPressed override, which
			// clears isBirth, does not run for the title-bar back button.
			super.onBackPressed();
			break;
		case R.id.tv_chongxinjiazai:
			getMemberDetail();
			break;
		case R.id.rl_head_pic:
			showChoose();
			break;
		case R.id.et_username://用户名
			// Passes the shown account text to the edit screen. DrawSuccess may replace this
			// listener when the server reports that the name can no longer change.
			intent = new Intent(this, ModifyAcountActivity.class);
			intent.putExtra("acount", et_username.getText().toString().trim());
			startActivity(intent);
			break;
		case R.id.et_nickname://昵称
            intent = new Intent(this, BabyModifyNameActivity.class);
            intent.putExtra("nickname", et_nickname.getText().toString().trim());
            startActivity(intent);
            break;
		case R.id.rl_ziliao: // 资料
			intent = new Intent(this, CompanydataSaveActivty.class);
			startActivity(intent);
			break;
		case R.id.rl_lianxiren: // 联系人
			intent = new Intent(this, ContactMeassageActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_sex:
			intent = new Intent(this, BabyModifySexActivity.class);
			intent.putExtra("sex", et_sex.getText().toString().trim());
			startActivity(intent);
			break;
		case R.id.rl_birthday:
			// The picker's month is zero-based, so 1 is added. For example, year 2020, monthOfYear
			// 2 and dayOfMonth 5 give 2020-03-05. Parts under 10 get a leading zero to match the
			// yyyy-MM-dd parse below.
			isBirth = true;
			// 使用Calendar对象获取日期
			Calendar c = Calendar.getInstance();
			// The dialog opens on today's date, taken from the Calendar created just above.
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					String month;
					if ((monthOfYear + 1) < 10) {
						month = "0" + (monthOfYear + 1);
					} else {
						month = (monthOfYear + 1) + "";
					}
					String day;
					if (dayOfMonth < 10) {
						day = "0" + dayOfMonth;
					} else {
						day = dayOfMonth + "";
					}
					birth = year + "-" + month + "-" + day;
					// 格式化时间
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					if (isBirth) {
						try {
							// A date after now is rejected and nothing is sent. A parse failure is
							// only logged, and the submit below still runs.
							if (sdf.parse(birth).getTime() > new Date().getTime()) {
								showToast("请选择合适的出生年月");
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						KeepMemberInfo();
					}
				}

			}, c.get(Calendar.YEAR), // 获取年月日
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.rl_nacount_huiyandengji:
			intent = new Intent(this, MemberLevelActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_xiangxiadress://收货地址管理
			// Opens address management with its own local Intent; the shared intent field is left
			// alone.
			Intent intent2 = new Intent(this, AddressAdministrationActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_acount_reall_name:
			intent = new Intent(this, RenZhengActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_acount_zhanghaoanquan:
			intent = new Intent(this, AccountSecurityActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the superclass handles back, so a later date callback finds isBirth false and
		// does not submit.
		isBirth = false;
	}

	// 提交生日信息
	private void KeepMemberInfo() {
		// Posts the picked birthday with the stored guid, token and sex. Sex is sent as 1 or 2
		// when stored that way; any other stored value, including 0 or empty, is sent as 3.
		EditMemberInfo editMemberInfo = new EditMemberInfo();
		editMemberInfo.guid = sp.getString("guid", "");
		editMemberInfo.token = sp.getString("token", "");
		editMemberInfo.birthday = this.birth;
		String sex = sp.getString("sex", "");
		if (sex.equals("1")) {
			editMemberInfo.sex = 1;
		} else if (sex.equals("2")) {
			editMemberInfo.sex = 2;
		} else {
			editMemberInfo.sex = 3;
		}
		// getBody below returns this JSON whenever it is non-null, so the raw JSON is the request
		// body. The form map from getParams would only feed the superclass body.
		String json = JSONObject.toJSONString(editMemberInfo);
		// The queue is created once and reused by KeepHead, so both POSTs go through the same
		// Volley queue.
		if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(this);
		// A local dialog separate from the field of the same name, so a member-detail reply cannot
		// dismiss it while the save is running.
		final ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setTitle("保存中...");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		nStringRequest = new StringRequest(Request.Method.POST,
				"http://www.shop.example:8071/member/editMemberInfo.json",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if ((dialog != null) && dialog.isShowing()) {
							dialog.dismiss();
						}
						LogUtil.e("TAG", "返回的json===>>>>" + response);
						try {
							GetSmsNumberResult getSmsNumberResult = JSONObject
									.parseObject(response,
											GetSmsNumberResult.class);
							// Only on OK is the new birthday cached and shown. Otherwise the
							// server's respShow text is toasted and the field keeps the old date.
							if ("OK".equals(getSmsNumberResult.respHead.respCode)) {
								SharedPreferences.Editor et = sp.edit();
								et.putString("birthday", AcountManagerActivity.this.birth);
								// commit writes synchronously, so the next setRefreshData already
								// sees the new birthday.
								et.commit();
								AcountManagerActivity.this.et_birthday
										.setText(AcountManagerActivity.this.birth);
							} else {
								showToast(getSmsNumberResult.respHead.respShow);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if ((dialog != null) && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(AcountManagerActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<>();
				param.put("data", json);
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
		// The timeout is 10 s with 1 retry and backoff 1.0. Volley grows the timeout by itself
		// times the multiplier, so there are at most two attempts, of 10 s and then 20 s.
		nStringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				1,
				1.0F));
		nRequestQueue.add(nStringRequest);
	}

	protected void showChoose() {
		// Action sheet with two entries, camera capture and gallery pick; each starts a result
		// flow that ends in the crop.
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						getTakePhoto();
					}
				})
				.addSheetItem("去相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								getFromPhotoAlbum();
							}
						}).show();
	}

	// 拍照取得图片
	private void getTakePhoto() {
		// 用户点击了从照相机获取
		String cacheDir = Environment.getExternalStorageDirectory().getPath()
				+ "/fanseaCache";
		File photoFile = new File(cacheDir);
		if (!photoFile.exists()) {
			photoFile.mkdirs();
		}
		// A millisecond timestamp names each capture, so repeated shots do not reuse one file in
		// the cache folder.
		currentFile = new File(photoFile, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentFile));
		startActivityForResult(intent, TAKE_PHOTO_CODE);
	}

	private void getFromPhotoAlbum() {
		// 用户点击了从相册选择
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent, PHOTO_ALBUM_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the request code only. The null-data check and the file-exists check are
		// what stop a cancelled pick or a capture with no file from reaching the crop.
		switch (requestCode) {
		case PHOTO_ALBUM_CODE: // 取得相册图片
			if (data != null)
				startPhotoZoom(data.getData());
			break;
		case TAKE_PHOTO_CODE:// 拍照 获取图片
			if (currentFile != null && currentFile.exists())
				startPhotoZoom(Uri.fromFile(currentFile));
			break;
		case PHOTO_RESOULT:// 获取裁剪后的图片
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Because the crop asked for return-data, the cropped bitmap arrives inline in
					// the "data" extra instead of as a file.
					Bitmap photo = extras.getParcelable("data");
					loadImg(photo);
				}
			}
			break;
		}
	}

	public void startPhotoZoom(Uri uri) {
		// Asks the cropper for a square crop, aspect 1:1, scaled to 300×300 and returned inline
		// with the result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESOULT);
	}

	// 上传头像
	private void loadImg(final Bitmap photo) {
		// Shows the dialog on the calling thread, then saves and uploads on a new thread, because
		// ImagLoad.post returns the server's reply as its return value.
		dialogHead = new ProgressDialog(ctx);
		dialogHead.setTitle("上传中...");
		dialogHead.setMessage("请稍后...");
		dialogHead.setCancelable(false);
		dialogHead.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Every upload reuses the same temp.jpg path, so each one overwrites the last.
				String path = Environment.getExternalStorageDirectory().getPath()
						+ "/fanseaCache/" + "temp" + ".jpg";
				final File myCaptureFile = new File(path);
				if (!myCaptureFile.getParentFile().exists()) {
					myCaptureFile.getParentFile().mkdirs();
				}
				// Whether the file is created or an old one is deleted, the FileOutputStream below
				// opens it fresh before the JPEG is written.
				if (!myCaptureFile.exists()) {
					try {
						myCaptureFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					myCaptureFile.delete();
				}
				try {
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(myCaptureFile));
					// Quality 100 keeps the full quality of the 300×300 crop in the saved JPEG.
					photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Map<String, File> upfile = new HashMap<>();
					// The form key is the file name, so the server receives the part as temp.jpg.
					upfile.put(myCaptureFile.getName(), myCaptureFile);
					String result = ImagLoad
							.post("http://www.shop.example:8071/image/uploadImage.htm",
									upfile);
					LogUtil.e("tag", "上传头像后返回的数据==>" + result);
					final PhotoEditReq photoEditReq = JSONObject.parseObject(result,
							PhotoEditReq.class);
					if ("OK".equals(photoEditReq.respHead.respCode)) {
						// KeepHead is called from this worker thread. Volley delivers its
						// listeners on the main thread, which is where dialogHead is dismissed on
						// success.
						KeepHead(photoEditReq.respBody.imgUrl);
					} else {
						if ((dialogHead != null) && dialogHead.isShowing()) {
							dialogHead.dismiss();
						}
						showToast(photoEditReq.respHead.respCode);
					}
				} catch (Exception e) {
					// Any exception lands here, including a null reply or a missing respHead, and
					// ends with the dialog closed and a failure toast.
					if ((dialogHead != null) && dialogHead.isShowing()) {
						dialogHead.dismiss();
					}
					showToast("上传失败！");
				}
			}
		}).start();
	}

	// 提交头像
	private void KeepHead(final String path) {
		// Sends the uploaded image path with the cached birthday and sex so those fields are
		// resubmitted unchanged. Sex maps as in KeepMemberInfo.
		EditMemberInfo editMemberInfo = new EditMemberInfo();
		editMemberInfo.guid = sp.getString("guid", "");
		editMemberInfo.token = sp.getString("token", "");
		editMemberInfo.headUrl = path;
		editMemberInfo.birthday = sp.getString("birthday", "");
		String sex = sp.getString("sex", "");
		if (sex.equals("1")) {  //1是女，2是男
			editMemberInfo.sex = 1;
		} else if (sex.equals("2")) {
			editMemberInfo.sex = 2;
		} else {
			editMemberInfo.sex = 3;
		}
		String json = JSONObject.toJSONString(editMemberInfo);
		// Reuses the queue that KeepMemberInfo may already have created; the retry policy and body
		// handling below match that method.
		if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(this);
		nStringRequest = new StringRequest(Request.Method.POST,
				"http://www.shop.example:8071/member/editMemberInfo.json",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if ((dialogHead != null) && dialogHead.isShowing()) {
							dialogHead.dismiss();
						}
						LogUtil.e("TAG", "返回的json===>>>>" + response);
						try {
							GetSmsNumberResult getSmsNumberResult = JSONObject
									.parseObject(response,
											GetSmsNumberResult.class);
							// On OK the avatar loads from the image-host prefix plus the returned
							// path. Both the full URL (headPic) and the bare path (headUrl) are
							// cached, because init reads headPic and setdatas reads headUrl.
							if ("OK".equals(getSmsNumberResult.respHead.respCode)) {
								showToast("上传成功");
								ImageLoader
										.getInstance()
										.displayImage(
												"http://www.shop.example/img1/" + path,
												AcountManagerActivity.this.iv_photo,
												options);
								SharedPreferences.Editor edit = sp.edit();
								edit.putString("headPic",
										"http://www.shop.example/img1/" + path);
								edit.putString("headUrl", path);
								edit.commit();
							} else {
								showToast(getSmsNumberResult.respHead.respShow);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if ((dialogHead != null) && dialogHead.isShowing()) {
							dialogHead.dismiss();
						}
						Toast.makeText(AcountManagerActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<>();
				param.put("data", json);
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
		nStringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				1,
				1.0F));
		nRequestQueue.add(nStringRequest);
	}

	/**
	 * Every gesture callback of this listener does nothing, and those that return a value return
	 * false, so no event is consumed.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void DrawSuccess(Object data) {
		// The dialog is closed first, then only a MyInfoDetailResult is handled; any other reply
		// type is ignored.
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		}
		LogUtil.e("积分团队打印数据", data);
		if (null != data) {
			if (data.getClass().isAssignableFrom(MyInfoDetailResult.class)) {
				MyInfoDetailResult myInfoDetailResult = (MyInfoDetailResult) data;
				if ("OK".equals(myInfoDetailResult.respHead.respCode)) {
					if (myInfoDetailResult != null) {
						if ("1"
								.equals(myInfoDetailResult.respBody.accountChangeable)) {
							iv_back1.setVisibility(View.INVISIBLE);
							et_username.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showToast("用户名已修改过");
								}
							});
						} else {
							iv_back1.setVisibility(View.VISIBLE);
							et_username.setClickable(true);
						}
						// Caching runs before setdatas, which builds the avatar URL from the
						// headUrl preference, not from the reply.
						UserAcount.KeepPerMes(sp, myInfoDetailResult);
						setdatas(myInfoDetailResult);
					}
				} else {
					Toast.makeText(ctx, myInfoDetailResult.respHead.respShow, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void setdatas(MyInfoDetailResult myInfoDetailResult) {
		// "Y" or "N", in any case, sets the global hasPwd flag; an empty or other value leaves it
		// as it was.
		String setPwdOrNot = myInfoDetailResult.respBody.setPwdOrNot;
		if (!TextUtils.isEmpty(setPwdOrNot)
				&& setPwdOrNot.equalsIgnoreCase("Y")) {
			Constant.hasPwd = true;
		}
		if (!TextUtils.isEmpty(setPwdOrNot)
				&& setPwdOrNot.equalsIgnoreCase("N")) {
			Constant.hasPwd = false;
		}
		// A successful reply hides the no-network panel.
		ll_no_net.setVisibility(View.GONE);
		if (myInfoDetailResult != null) {
			// The reply uses numeric sex codes: 2 for 男, 1 for 女 and 0 for 保密. Any other value
			// leaves the cached text in place.
			if (myInfoDetailResult.respBody.sex == 2) {
				et_sex.setText("男");
			} else if (myInfoDetailResult.respBody.sex == 1) {
				et_sex.setText("女");
			} else if (myInfoDetailResult.respBody.sex == 0) {
				et_sex.setText("保密");
			}
			ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + sp.getString("headUrl", ""), this.iv_photo, options);
			if (!TextUtils.isEmpty(myInfoDetailResult.respBody.account)) {
				et_username.setText(myInfoDetailResult.respBody.account);
			}
			// Dealers show dealerName and others show nickName, matching the label change made in
			// onCreate. Empty values keep the cached text.
			if ("dealer".equals(sp.getString("userType", ""))) {
				if (!TextUtils.isEmpty(myInfoDetailResult.respBody.dealerName)) {
					et_nickname.setText(myInfoDetailResult.respBody.dealerName);
				}
			} else {
				if (!TextUtils.isEmpty(myInfoDetailResult.respBody.nickName)) {
					et_nickname.setText(myInfoDetailResult.respBody.nickName);
				}
			}
			if (!TextUtils.isEmpty(myInfoDetailResult.respBody.birthday)) {
				et_birthday.setText(myInfoDetailResult.respBody.birthday);
			}
		} else {
			Toast.makeText(ctx, "获取信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void DrawProgress(long pos, long totalSize) {
	}

	@Override
	public void WaitMes(String mes) {
		// Stores the created dialog in the field that DrawSuccess, DrawFail and getMemberDetail
		// dismiss.
		dialog = DialogUtil.creatProgress(this, mes, "请稍后...");
	}

	@Override
	public void DrawFail(ErrMsgBase err) {
		// On failure the dialog is closed and the error text is toasted. The fields keep the
		// values cached by setRefreshData.
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		}
		Toast.makeText(this, err.getErrMsg(), Toast.LENGTH_SHORT).show();
	}

}
