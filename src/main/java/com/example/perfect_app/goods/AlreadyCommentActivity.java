/*
 * Shows the existing review of one order item, fetched from the server, and lets the user append a
 * follow-up comment with photos. onCreate reads tid, skuId and creditRateStatus from the Intent,
 * then getData posts the JSON from setRequest, and setData fills the views from the reply. Photos
 * picked through the action sheet are added to tempTakeLists, which the grid adapter displays. On
 * submit, widgetClick checks the input, UploadImages compresses and uploads the photos on a worker
 * thread, and subAddContent posts the follow-up JSON to the endpoint held in url, which setData
 * may switch.
 */
package com.example.perfect_app.goods;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.example.perfect_app.adapter.EvaliateAdapter;
import com.example.perfect_app.adapter.EvaluationAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.EvaluateDetailRes;
import com.example.perfect_app.bean.PhotoEditReq;
import com.example.perfect_app.bean.SubAddEvalauteReq;
import com.example.perfect_app.bean.SubEvalauteReq;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.ui.TakeOrChooseActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Compress;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.ImagLoad;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.TakeOrChooseAdapter;
import com.example.perfect_app.widget.ActionSheetDialog;
import com.example.perfect_app.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.example.perfect_app.widget.ActionSheetDialog.SheetItemColor;
import com.example.perfect_app.widget.GirdViewTest1;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * 已评价页面
 */
public class AlreadyCommentActivity extends BaseActivity implements
		EvaluationAdapter.OnItemClicklistener {
	/**
	 * 属性名称
	 */
	private LinearLayout rl_des;
	private TextView seller_content_1;
	private TextView tv_des;
	private TextView seller_content_2;
	private RelativeLayout rl_seller_1;
	private RelativeLayout rl_seller_2;
	private LinearLayout ll_add_image;
	private TextView tv_image;
	private ImageView iv_left;
	private TextView tv_title;
	private RatingBar rtbProductRating;
	private ImageView iv_photo;
	private TextView tv_goods_name;
	private TextView tv_goods_price;
	private TextView tv_time_1;
	private TextView tv_time_2;
	private TextView tv_time_3;
	private TextView tv_time_4;
	private TextView my_content_1;	//评论内容
	private EditText et_picture_miaoshu;	//图片描述
	private EditText et_add_content;	//追加的评论
	private GirdViewTest1 gv_property;
	private TextView tv_submit;	//追加评论
	private RecyclerView gv_grid;
	private EvaluationAdapter evaluationAdapter;
	/**
	 * Relative endpoint for the submit request. It starts as appendCreditGoods.json and setData
	 * replaces it with addShowOrders.json when creditRateStatus is "2".
	 */
	private String url;
	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;
	private String skuId;
	private String tid;
	private String creditRateStatus;
	/**
	 * Local paths of the photos picked for this submission. The grid adapter, onDelClick, the
	 * album picker count and UploadImages all share this one list.
	 */
	private List<String> tempTakeLists;
	/**
	 * Null until setData runs; widgetClick reads it to decide whether the user must add new
	 * photos.
	 */
	private List<String> images;	//默认评论的图片地址
	/**
	 * Request codes that let onActivityResult tell album results from camera results.
	 */
	private final int PHOTO_ALBUM_CODE = 101;
	private final int TAKE_PHOTO_CODE = 102;
	/**
	 * Set by getTakePhoto before the camera starts, so onActivityResult can find the file the
	 * camera wrote.
	 */
	private File currentFile;// 当前图片的路径
	private ExecutorService executor;
	private List<String> picUrls = new ArrayList<String>();
	/**
	 * Submit progress dialog, shared by widgetClick, the subAddContent callbacks and the upload
	 * thread; getContent shows its own local dialog instead.
	 */
	private ProgressDialog dialog;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_comment);
		tempTakeLists = new ArrayList<String>();
		// Default submit endpoint, used unless setData switches it.
		url = "appendCreditGoods.json";
		tid = getIntent().getStringExtra("tid");
		skuId = getIntent().getStringExtra("skuId");
		creditRateStatus = getIntent().getStringExtra("creditRateStatus");
		// init must run before getData, because setData writes into the views that init looks up.
		init();
		getData();
	}

	/*
	 * 初始化
	 */
	private void init() {
		rl_des = (LinearLayout) findViewById(R.id.rl_des);
		tv_des = (TextView) findViewById(R.id.tv_des);
		seller_content_1 = (TextView) findViewById(R.id.seller_content_1);
		seller_content_2 = (TextView) findViewById(R.id.seller_content_2);
		et_picture_miaoshu = (EditText) findViewById(R.id.et_picture_miaoshu);
		ll_add_image = (LinearLayout) findViewById(R.id.ll_add_image);
		rl_seller_1 = (RelativeLayout) findViewById(R.id.rl_seller_1);
		tv_image = (TextView) findViewById(R.id.tv_image);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("已评价");
		iv_left.setOnClickListener(this);
		rtbProductRating = (RatingBar) findViewById(R.id.rtbProductRating);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
		tv_time_1 = (TextView) findViewById(R.id.tv_time_1);
		tv_time_2 = (TextView) findViewById(R.id.tv_time_2);
		tv_time_3 = (TextView) findViewById(R.id.tv_time_3);
		tv_time_4 = (TextView) findViewById(R.id.tv_time_4);
		my_content_1 = (TextView) findViewById(R.id.my_content_1);
		et_add_content = (EditText) findViewById(R.id.et_add_content);
		gv_property = (GirdViewTest1) findViewById(R.id.gv_property);
		rl_seller_2 = (RelativeLayout) findViewById(R.id.rl_seller_2);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		gv_grid = (RecyclerView) findViewById(R.id.gv_grid);
		// The adapter gets the tempTakeLists object itself, so later edits to that list show once
		// notifyDataSetChanged is called.
		evaluationAdapter = new EvaluationAdapter(this, tempTakeLists);
		gv_grid.setAdapter(evaluationAdapter);
		evaluationAdapter.setOnItemClicklistener(this);
		// Lays the picked photos out in a grid of four columns.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
		gv_grid.setLayoutManager(gridLayoutManager);
	}

	/*
	 * 获取已评价内容
	 */
	private void getData() {
		// Builds the query JSON (guid, token, tid, skuId) and sends it; the reply arrives
		// asynchronously in getContent's listener.
		String json = setRequest();
		getContent(json);
	}
	
	/*
	 * 设置数据
	 */
	private void setData(EvaluateDetailRes.RespBody.EvaluateDetail evaluateDetail){
		rtbProductRating.setRating(evaluateDetail.creditPoint);	//设置评分
		ImageLoader.getInstance().displayImage("http://www.mall.example/img1/" + evaluateDetail.defaultImage, iv_photo);
		tv_goods_name.setText(evaluateDetail.skuName);
		// The price is divided by 100 with two decimal places, e.g. 1999 is shown as ¥19.99.
		tv_goods_price.setText("¥"+Arith.div(evaluateDetail.price+"", "100", 2));
		my_content_1.setText(evaluateDetail.content);	//评论的内容
		tv_time_1.setText(evaluateDetail.gmtCreate);
		String replyContent = evaluateDetail.replyContent;
		// The first seller-reply block stays visible only when a reply exists; otherwise it is
		// removed from the layout.
		if (!TextUtils.isEmpty(replyContent)) {
			seller_content_1.setText(replyContent);
			tv_time_2.setText(evaluateDetail.gmtReply);
		} else {
			rl_seller_1.setVisibility(View.GONE);
		}
		images = evaluateDetail.images;
		// When the review already has images, they go into gv_property and the add-photo area is
		// hidden, and the photo description shows only if showOrdersContent is non-empty. Without
		// images, the images label is hidden and the add-photo area is shown.
		if (images!= null && images.size() > 0){
			//展示默认的图片列表
			EvaliateAdapter adapter = new EvaliateAdapter(this, images);
			gv_property.setAdapter(adapter);
			ll_add_image.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(evaluateDetail.showOrdersContent)){
				tv_des.setText(evaluateDetail.showOrdersContent);
				rl_des.setVisibility(View.VISIBLE);
			}
			
		}else{
			tv_image.setVisibility(View.GONE);
			ll_add_image.setVisibility(View.VISIBLE);
		}
		// An existing follow-up is shown in the input box, and the box is made non-clickable and
		// non-focusable so it reads as fixed text.
		if (!TextUtils.isEmpty(evaluateDetail.appendContent)){
			et_add_content.setClickable(false);
			et_add_content.setFocusable(false);
			et_add_content.setText(evaluateDetail.appendContent);
		}
		// With status "2" the submit goes to addShowOrders.json, and the button stays visible only
		// if the review has no images or its follow-up text is empty.
		if (creditRateStatus.equalsIgnoreCase("2")){	//追加过内容
			tv_time_3.setText(evaluateDetail.appendGmtCreate);	//追加的内容评论时间
			tv_submit.setVisibility(View.GONE);	///已经追加评论，不再需要追加了
			url = "addShowOrders.json";
			if (images == null || images.size() == 0 || TextUtils.isEmpty(evaluateDetail.appendContent)){
				tv_submit.setVisibility(View.VISIBLE);
			}
		}
		// The second seller-reply block is shown only when the seller answered the follow-up.
		if (!TextUtils.isEmpty(evaluateDetail.replyAppendContent)){
			rl_seller_2.setVisibility(View.VISIBLE);
			seller_content_2.setText(evaluateDetail.replyAppendContent);
			tv_time_4.setText(evaluateDetail.appendGmtReply);
		}else{
			rl_seller_2.setVisibility(View.GONE);
		}
		
	}
	
	/*
	 * 获取评论的内容
	 */
	private void getContent(final String json) {
		LogUtil.e("TAG", "请求获取已评价内容的json===>>>>");
		// The queue is created once and reused by subAddContent.
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		// This local dialog hides the field of the same name, so only these callbacks dismiss it.
		final ProgressDialog dialog = DialogUtil.creatProgress(this, "获取中...",
				"请稍后...");
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST,
				"http://www.mall.example:8071/order/evaluateOrderGoodsDetail.json", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.e("TAG", "已评价内容返回的json===>>>>" + response);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							Gson gson = new Gson();
							EvaluateDetailRes evaluateDetailRes = gson.fromJson(response, EvaluateDetailRes.class);
							// Only respCode "OK" (any case) fills the views; any other code leaves
							// them unfilled and shows no message.
							if ("OK".equalsIgnoreCase(evaluateDetailRes.respHead.respCode)){
								setData(evaluateDetailRes.respBody.evaluateDetail);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A reply that can't be parsed also hides the submit button, so the
							// user can't append to a review that was never loaded.
							tv_submit.setVisibility(View.GONE);
							Toast.makeText(AlreadyCommentActivity.this, "数据异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(AlreadyCommentActivity.this, "请查看网络连接",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				// The params hold the JSON under "data". Because getBody below returns the raw
				// JSON bytes whenever json is non-null, Volley sends those bytes as the body and
				// these params are not encoded.
				param.put("data", json);
				return param;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Charset", "UTF-8");
				// Declares the body as JSON, to match the raw JSON that getBody sends.
				headers.put("Content-Type", "application/json");
				return headers;
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				// getBytes uses the platform default charset to encode the JSON.
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		// Timeout of 10 s, one retry and a backoff multiplier of 1.0: Volley adds timeout ×
		// multiplier on a retry, so the second try waits up to 20 s.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000, 1, 1.0f));
		mRequestQueue.add(mStringRequest);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:	//返回上一页
			finish();
			break;
		case R.id.tv_submit:	//追加评论
			String content = et_add_content.getText().toString();
			if (TextUtils.isEmpty(content)){
				Toast.makeText(this, "追评内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Under 10 characters is always rejected, but over 200 is rejected only when the
			// status is not "2". For example, a 250-character text passes with status "2" and
			// fails otherwise.
			if (content.length() < 10 || (content.length() > 200 && !creditRateStatus.equalsIgnoreCase("2"))){
				Toast.makeText(this, "评价内容需为10~200个字", Toast.LENGTH_SHORT).show();
				return;
			}
			if (creditRateStatus.equalsIgnoreCase("2")){	//第二次评论，需要图片
				// For status "2" the submit needs either newly picked photos or images already on
				// the review.
				if ((tempTakeLists == null || tempTakeLists.size() == 0) && (images == null || images.size() == 0)){
					Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The dialog stays up until a subAddContent callback or an upload failure dismisses
			// it.
			dialog = DialogUtil.creatProgress(this, "提交中...", "请稍后...");
			dialog.show();
			UploadImages();	//上传图片
			break;

		default:
			break;
		}
	}
	
	/*
	 * 获取评论的数据
	 */
	private String setRequest(){
		SubEvalauteReq subEvalauteReq = new SubEvalauteReq();
		// guid and token come from the shared preferences in sp; a missing key gives an empty
		// string.
		subEvalauteReq.setGuid(sp.getString("guid", ""));
		subEvalauteReq.setToken(sp.getString("token", ""));
		subEvalauteReq.setTid(tid);
		subEvalauteReq.setSkuId(skuId);
		Gson gson = new Gson();
		return gson.toJson(subEvalauteReq);
	}

	/*
	 * 提交请求参数json数据
	 */
	private String setAddRequest(String imageurls){
		SubAddEvalauteReq subAddEvalauteReq = new SubAddEvalauteReq();
		subAddEvalauteReq.setGuid(sp.getString("guid", ""));
		subAddEvalauteReq.setToken(sp.getString("token", ""));
		subAddEvalauteReq.setTid(tid);
		subAddEvalauteReq.setSkuId(skuId);
		subAddEvalauteReq.setAppendContent(et_add_content.getText().toString());
		subAddEvalauteReq.setShowOrdersContent(et_picture_miaoshu.getText().toString());	//设置图片描述
		// The uploaded image URLs arrive as one string joined by "|". split takes a regex, so the
		// pipe is escaped. "a.jpg|b.jpg" gives two entries, and an empty string gives an empty
		// list.
		List<String> images = new ArrayList<String>();
		if (!TextUtils.isEmpty(imageurls)){
			String[] imgs = imageurls.split("\\|");
			for (int i = 0; i < imgs.length; i++) {
				images.add(imgs[i]);
			}
		}
		subAddEvalauteReq.setUrlImages(images);
		Gson gson = new Gson();
		return gson.toJson(subAddEvalauteReq);
	}
	
	/*
	 * 提交追加内容，图片信息
	 */
	private void subAddContent(final String json) {
		LogUtil.e("TAG", "请求追评内容的json===>>>>");
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		// The endpoint is url as set in onCreate or switched by setData, so the call must come
		// after setData has run.
		mStringRequest = new StringRequest(Request.Method.POST,
				"http://www.mall.example:8071/order/" + url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.e("TAG", "追评内容返回的json===>>>>" + response);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							Gson gson = new Gson();
							GetSmsNumberResult result = gson.fromJson(response, GetSmsNumberResult.class);
							// On "OK" it sets the shared Constant.isModify flag and closes the
							// screen. Other codes leave the screen open with the dialog already
							// dismissed and no message.
							if ("OK".equalsIgnoreCase(result.respHead.respCode)){
								Toast.makeText(AlreadyCommentActivity.this, "追评成功",
										Toast.LENGTH_SHORT).show();
								Constant.isModify = true;
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(AlreadyCommentActivity.this, "数据异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(AlreadyCommentActivity.this, "请查看网络连接",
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
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000, 1, 1.0f));
		mRequestQueue.add(mStringRequest);
	}

	/*
	 * 点击添加照片
	 */
	@Override
	public void onItemClick(View view, int position) {
		// The clicked cell's tag is a Boolean set by the adapter; the photo chooser opens only
		// when it is false.
		boolean is_add = (boolean) view.getTag();
		if (!is_add) {
			showChoose();
		}
	}

	/*
	 * 删除图片列表中的一个项目
	 */
	@Override
	public void onDelClick(int postion) {
		// Removes by position, so the position must be a valid index into tempTakeLists.
		tempTakeLists.remove(postion);
		evaluationAdapter.notifyDataSetChanged();
	}

	protected void showChoose() {
		// 弹出选择窗口
		new ActionSheetDialog(AlreadyCommentActivity.this)
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("拍照", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								getTakePhoto();
							}
						})
				.addSheetItem("去相册选择", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								getFromPhotoAlbum();
							}
						}).show();

	}

	private void getTakePhoto() {
		// Photos are saved in a fanseaCache folder under external storage, which is created if it
		// doesn't exist.
		String cacheDir = Environment.getExternalStorageDirectory().getPath()
				+ "/fanseaCache";
		File photoFile = new File(cacheDir);
		if (!photoFile.exists()) {
			photoFile.mkdirs();
		}
		// The file is named by the current time in milliseconds, so each capture gets a new path.
		currentFile = new File(photoFile, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentFile));
		startActivityForResult(intent, TAKE_PHOTO_CODE);
	}

	private void getFromPhotoAlbum() {
		Intent intent = new Intent(AlreadyCommentActivity.this,
				TakeOrChooseActivity.class);
		// Tells the picker how many photos are already chosen.
		intent.putExtra("count", tempTakeLists.size());
		startActivityForResult(intent, PHOTO_ALBUM_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_ALBUM_CODE) {
			if (data != null) {
				ArrayList<String> selectPics = data.getStringArrayListExtra("selectedPhotos");
				if (selectPics != null && selectPics.size() > 0) {
					// Each picked path is compared with the ones already listed; only new paths
					// are appended and passed to loadPicToNet, so picking the same photo twice
					// doesn't add it twice.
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
							loadPicToNet(str);
						}
					}
				}
				// The grid refreshes even when nothing new was added.
				setImage(tempTakeLists);
			}
		}else if(requestCode == TAKE_PHOTO_CODE){
			// resultCode is not checked: a photo is taken as captured whenever the target file
			// exists. The path is also added to the static TakeOrChooseAdapter.mSelectedImage
			// list.
			if(currentFile != null && currentFile.exists()){
				loadPicToNet(currentFile.getPath());
				tempTakeLists.add(currentFile.getPath());
				TakeOrChooseAdapter.mSelectedImage.add(currentFile.getPath());
			}
			setImage(tempTakeLists);
		}
	}

	private void loadPicToNet(String picturePath) {
		if (executor == null)
			executor = Executors.newSingleThreadExecutor();

	}
	
	
	/*
	 * 设置要显示的图片
	 */
	private void setImage(List<String> selectPics){
		// Hands the list to the adapter, then redraws the grid.
		evaluationAdapter.setData(selectPics);
		evaluationAdapter.notifyDataSetChanged();
	}
	
	/*
	 * 首先上传图片，成功后提交追评内容，图片信息
	 */
	private void UploadImages(){
		// With no photos, the follow-up is sent at once with an empty image string, which
		// setAddRequest turns into an empty list.
		if (tempTakeLists == null || tempTakeLists.size() == 0){//没有追评图片
			subAddContent(setAddRequest(""));
			return;
		}
		// Compression and the upload block, so they run on a new background thread rather than the
		// main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Compress compress = new Compress(AlreadyCommentActivity.this);
				
				Map<String, File> upfile = new HashMap<String, File>();
				// Each photo is compressed and stored in a map keyed by file name, so two
				// compressed files with the same name would become one entry.
				for (int i = 0; i < tempTakeLists.size(); i++) {
					String path = compress.compressImage(tempTakeLists.get(i));
					File myCaptureFile = new File(path);
					upfile.put(myCaptureFile.getName(), myCaptureFile);
				}
					try {
						// A successful reply carries imgUrl as the "|"-joined string that
						// setAddRequest splits.
						String result = ImagLoad.post("http://www.mall.example:8071/image/uploadImage.htm", upfile);
						LogUtil.e("tag", "上传头像后返回的数据==>" + result);
						PhotoEditReq photoEditReq = JSONObject.parseObject(result, PhotoEditReq.class);
						if ("OK".equals(photoEditReq.respHead.respCode)){	//上传图片成功
							// subAddContent is called from this worker thread; Volley still
							// delivers its callbacks on the main thread.
							subAddContent(setAddRequest(photoEditReq.respBody.imgUrl));
						}else{
							// When the server rejects the upload, its respShow text is shown to
							// the user.
							final String respShow = photoEditReq.respHead.respShow;
							// Toast 只能在主线程显示
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(AlreadyCommentActivity.this, respShow, Toast.LENGTH_SHORT).show();
								}
							});
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
						
					} catch (Exception e1) {
						e1.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(AlreadyCommentActivity.this, "请查看网络连接", Toast.LENGTH_SHORT).show();
							}
						});
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}
		}).start();
		
	}
	
}
