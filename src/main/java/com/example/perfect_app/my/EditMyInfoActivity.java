/*
 * Lets the signed-in member edit their profile. Intent extras fill the form, pickers fill sex,
 * birthday and address, and the save action posts all fields as JSON. onCreate builds the image
 * options first, then init looks up views and registers listeners, then setdata copies the extras
 * into the views; setdata needs the views from init, and both use the options. A new head picture
 * goes from camera or album to a crop activity and then to a background upload. The returned URL
 * is kept in headImgUrl and sent with the next save. The preferences object sp supplies the
 * account, guid, token and area codes used in the save request.
 */
package com.example.perfect_app.my;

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
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.AreaInfo;
import com.example.perfect_app.bean.EditMemberInfo;
import com.example.perfect_app.bean.PhotoEditReq;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.ImagLoad;
import com.example.perfect_app.util.LogUtil;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Every view registered with setOnClickListener(this) is handled in widgetClick, which switches on
 * the view id.
 */
public class EditMyInfoActivity extends BaseActivity implements View.OnClickListener {


    private CircleImageView iv_photo;
    //修改个人信息得输入框
    private EditText et_username,et_nickname,et_sex,et_birthday,et_now_adress,et_xiangxiadress,et_telphone,et_cardtype,et_cardcode,et_qq,et_weixin,et_zhengjiannews;
    /**
     * Address text passed in as the "tmp" extra; when it is non-null it is shown instead of the
     * "adress" extra.
     */
    private String tmp;
    //个人信息得获取
    private String account,nickname,sex,adress,detailAddress,homeTel,idCardType,idCardNum,qq,weixin,birthday,headUrl;

    /**
     * Queue and request for the save call; the queue is created on the first save and reused by
     * later saves.
     */
    private StringRequest nStringRequest =	null;
    private RequestQueue nRequestQueue =	null;

    private StringRequest mStringRequest = null;
    private RequestQueue mRequestQueue = null;
    /**
     * Numeric sex sent to the server: 2 when the sex field reads 男, otherwise 1.
     */
    private int modifysex;
    private DisplayImageOptions options;
    private final String IMAGE_UNSPECIFIED = "image/*";
    private Context context;
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_myinfo);
        //  初始化
        options = new DisplayImageOptions.Builder()
                //加载图片时的图片
                .showImageOnLoading(R.mipmap.icon_my_head)
                //加载空图片时的图片
                .showImageForEmptyUri(R.mipmap.icon_my_head)
                //加载失败时的图片
                .showImageOnFail(R.mipmap.icon_my_head)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)                   //是否缓存到磁盘
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)             //根据Exif信息处理图片方向
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // Read before init, because init already writes tmp into the address field.
        tmp = getIntent().getStringExtra("tmp");
        init();
        // Must follow init, since setdata writes into the fields that init looks up.
        setdata();

    }

    /**
     * Copies each profile extra into its field. A missing extra arrives as null and shows as empty
     * text.
     */
    private void setdata() {
        nickname = getIntent().getStringExtra("nickname");//昵称
        account = getIntent().getStringExtra("account");//账号
        sex = getIntent().getStringExtra("sex");//性别
        adress = getIntent().getStringExtra("adress");//所在地址
        detailAddress = getIntent().getStringExtra("detailAddress");//详细地址
        homeTel = getIntent().getStringExtra("homeTel");//联系方式
        idCardType = getIntent().getStringExtra("idCardType");//身份证类型
        idCardNum = getIntent().getStringExtra("idCardNum");//身份证号码
        qq = getIntent().getStringExtra("qq");//qq号
        weixin = getIntent().getStringExtra("weixin");//微信号
        birthday = getIntent().getStringExtra("birthday");//生日
        headUrl = getIntent().getStringExtra("headUrl");//个人头像

        et_username.setText(account);
        // Replaces the picture that init loaded from the cached "headPic" preference; a null URL
        // or a failed load shows the default head icon set in options.
        ImageLoader.getInstance().displayImage(headUrl,iv_photo,options);
        et_nickname.setText(nickname);
        et_sex.setText(sex);
        et_birthday.setText(birthday);
        // Example: with tmp non-null, the field shows tmp; with tmp null, it shows the "adress"
        // extra.
        et_now_adress.setText(tmp != null ? tmp : adress);
        et_xiangxiadress.setText(detailAddress);
        et_telphone.setText(homeTel);
        et_cardtype.setText(idCardType);
        et_cardcode.setText(idCardNum);
        et_qq.setText(qq);
        et_weixin.setText(weixin);
    }

    /**
     * 初始化
     */
    private void init() {

        //获取控件
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        //赋值
        tv_title.setText(getResources().getString(R.string.my_info));
        tv_right.setText(getResources().getString(R.string.baocun));
        //添加点击事件
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_photo = (CircleImageView) findViewById(R.id.iv_photo);
        // Shows the last uploaded picture straight away; a missing key gives "", which falls to
        // the empty-URI placeholder.
        ImageLoader.getInstance().displayImage(sp.getString("headPic", ""),iv_photo,options);
        //设置监听点击事件
        iv_photo.setOnClickListener(this);
        RelativeLayout rl_head_pic = (RelativeLayout) findViewById(R.id.rl_head_pic);
        RelativeLayout rl_my_uasername = (RelativeLayout) findViewById(R.id.rl_my_uasername);
        RelativeLayout rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        RelativeLayout rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        RelativeLayout rl_now_adress = (RelativeLayout) findViewById(R.id.rl_now_adress);
        RelativeLayout rl_xiangxiadress = (RelativeLayout) findViewById(R.id.rl_xiangxiadress);
        RelativeLayout rl_telphone = (RelativeLayout) findViewById(R.id.rl_telphone);
        RelativeLayout rl_cardcode = (RelativeLayout) findViewById(R.id.rl_cardcode);
        RelativeLayout rl_cardtype = (RelativeLayout) findViewById(R.id.rl_cardtype);
        RelativeLayout rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        RelativeLayout rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);

        et_username = (EditText) findViewById(R.id.et_username);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_sex = (EditText) findViewById(R.id.et_sex);
        // The sex, birthday and address fields are not focusable, so a tap runs the click handler
        // and opens a picker instead of the keyboard.
        et_sex.setFocusable(false);
        et_birthday= (EditText) findViewById(R.id.et_birthday);
        et_birthday.setFocusable(false);
        et_now_adress= (EditText) findViewById(R.id.et_now_adress);
        et_now_adress.setFocusable(false);
        et_xiangxiadress= (EditText) findViewById(R.id.et_xiangxiadress);
        et_telphone= (EditText) findViewById(R.id.et_telphone);
        et_cardtype= (EditText) findViewById(R.id.et_cardtype);
        et_cardcode= (EditText) findViewById(R.id.et_cardcode);
        et_qq= (EditText) findViewById(R.id.et_qq);
        et_weixin= (EditText) findViewById(R.id.et_weixin);

        //设置Tmp
        et_now_adress.setText(tmp);

        //设置监听
        {
            rl_head_pic.setOnClickListener(this);
            rl_my_uasername.setOnClickListener(this);
            rl_nickname.setOnClickListener(this);
            rl_birthday.setOnClickListener(this);
            rl_now_adress.setOnClickListener(this);
            rl_xiangxiadress.setOnClickListener(this);
            rl_telphone.setOnClickListener(this);
            rl_cardcode.setOnClickListener(this);
            rl_cardtype.setOnClickListener(this);
            rl_qq.setOnClickListener(this);
            rl_weixin.setOnClickListener(this);
        }
        // These listeners make taps on the text itself open the pickers, not only taps on the
        // surrounding row.
        et_sex.setOnClickListener(this);
        et_birthday.setOnClickListener(this);
        et_now_adress.setOnClickListener(this);

    }


    /**
     * 修改个人信息并保存
     */
    private void getEditMemberInfo() {
        // Builds the request bean from trimmed field text plus ids stored in preferences. It then
        // sends the bean as JSON and shows a blocking dialog until Volley answers.
        EditMemberInfo editMemberInfo = new EditMemberInfo();
        editMemberInfo.account = sp.getString("ACCOUNT", "");
        editMemberInfo.accountChangeable = et_username.getText().toString().trim();
        editMemberInfo.birthday = et_birthday.getText().toString().trim();
        editMemberInfo.detailAddress = et_xiangxiadress.getText().toString().trim();
        editMemberInfo.guid = sp.getString("guid", "");
        editMemberInfo.token = sp.getString("token", "");
        // headImgUrl is set only by a successful upload in loadImg, so it is null until a new
        // picture has been uploaded on this screen.
        editMemberInfo.headUrl = headImgUrl;
        editMemberInfo.homeTel = et_telphone.getText().toString().trim();
        editMemberInfo.idCardNum = et_cardcode.getText().toString().trim();
        editMemberInfo.idCardType = et_cardtype.getText().toString().trim();
        editMemberInfo.nickName = et_nickname.getText().toString().trim();
        editMemberInfo.oldAccount = "hahaha";
        editMemberInfo.qq = et_qq.getText().toString().trim();
        // Example: "男" gives 2, while "女", empty text or any other text gives 1.
        if (et_sex.getText().toString().trim().equals("男")){
            modifysex = 2;
        }else {
            modifysex = 1;
        }
        editMemberInfo.sex = modifysex;
        editMemberInfo.weixin = et_weixin.getText().toString().trim();
        editMemberInfo.zipCode = "100000";
        // Area codes and names come from the tmp_* preferences, not from the address field's text.
        AreaInfo areaInfo = new AreaInfo();
        areaInfo.cityCode = sp.getString("tmp_city_key", "");
        areaInfo.cityName = sp.getString("tmp_city_value", "");
        areaInfo.districtCode = sp.getString("tmp_dis_key", "");
        areaInfo.districtName = sp.getString("tmp_dis_value", "");
        areaInfo.provinceCode = sp.getString("tmp_pro_key", "");
        areaInfo.provinceName = sp.getString("tmp_pro_value", "");
        editMemberInfo.setAreaInfo(areaInfo);
        String json = JSONObject.toJSONString(editMemberInfo);
        //日志中不输出token
        JSONObject logObject = JSONObject.parseObject(json);
        logObject.remove("token");
        String logJson = logObject.toJSONString();
        LogUtil.e("TAG","返回的json===>>>>"+logJson);
        //发送保存请求
        {
            ctx=this;
            // Created lazily, so repeated saves share one queue.
            if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(ctx);
            final ProgressDialog dialog = new ProgressDialog(
                    ctx);
            dialog.setTitle("保存中...");
            dialog.setMessage("请稍后...");
            // Not cancelable, so the screen stays blocked until one of the two listeners dismisses
            // the dialog.
            dialog.setCancelable(false);
            dialog.show();
            nStringRequest = new StringRequest(Request.Method.POST, "http://shop.example:8071/member/editMemberInfo.json",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            LogUtil.e("TAG","返回的json===>>>>" + response);
                            try {
                                // A parse failure or a null respHead throws into the catch below.
                                // "OK".equals also copes with a null respCode.
                                GetSmsNumberResult result = JSONObject.parseObject(response,GetSmsNumberResult.class);
                                if ("OK".equals(result.respHead.respCode)) {
                                    // On success this starts the profile screen; this activity is
                                    // not finished and stays on the back stack.
                                    Intent intent = new Intent(EditMyInfoActivity.this,MyInfoAtivity.class);
                                    startActivity(intent);
                                }else {
                                    showToast(result.respHead.respShow);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("登录失败");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(EditMyInfoActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();

                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Wraps json under "data". This method is reached only through the default
                    // getBody, which the override below bypasses whenever json is non-null.
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("data", json);
                    LogUtil.e("TAG","请求的json===>>>>"+logJson);
                    return param;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Charset", "UTF-8");
                    // Matches the body, which is the raw JSON text rather than form fields.
                    headers.put("Content-Type", "application/json");
                    return headers;
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    // json comes from toJSONString of a non-null bean, so the body sent is the
                    // JSON bytes.
                    return (json == null) ? super.getBody() : json.getBytes();
                }
            };
            // Ten-second timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            nRequestQueue.add(nStringRequest);
        }
    }

    /**
     * Offers camera or album. Each choice starts an activity whose result returns to
     * onActivityResult under its own request code.
     */
    protected void showChoose() {
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        getTakePhoto();
                                    }
                                })
                        .addSheetItem("去相册选择", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        getFromPhotoAlbum();

                                    }
                                }).show();
    }


    /**
     * Request codes that onActivityResult uses to tell album, camera and crop results apart.
     */
    private static final int PHOTO_ALBUM_CODE = 1061;
    private static final int TAKE_PHOTO_CODE = 1062;
    private static final int PHOTO_RESOULT = 1063;
    /**
     * Keeps the camera output path between getTakePhoto and its result, because the camera writes
     * to the file given as EXTRA_OUTPUT.
     */
    private File currentFile;

    private void getFromPhotoAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTO_ALBUM_CODE);

    }

    private void getTakePhoto() {
        String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/fanseaCache";
        File photoFile = new File(cacheDir);
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }
        // A timestamped name gives each capture its own file in the cache directory.
        currentFile = new File(photoFile, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentFile));
        startActivityForResult(intent, TAKE_PHOTO_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; each branch instead checks that it has something to use:
        // album data, an existing capture file, or crop extras.
        switch (requestCode) {
            case PHOTO_ALBUM_CODE:
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case TAKE_PHOTO_CODE:
                // The file exists on disk only after the camera has written it.
                if (currentFile != null && currentFile.exists()) {
                    startPhotoZoom(Uri.fromFile(currentFile));
                }
                break;

            case PHOTO_RESOULT:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Because return-data was requested, the crop activity hands back the
                        // bitmap itself under "data".
                        Bitmap photo = extras.getParcelable("data");
                        loadImg(photo);
                    }
                }
                break;
        }
    }

    /**
     * Runs on a new thread because it writes a file and makes a blocking upload; view and
     * preference updates go back through runOnUiThread.
     */
    private void loadImg(final Bitmap photo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = Environment.getExternalStorageDirectory().getPath() + "/fanseaCache/temp.jpg";
                File myCaptureFile = new File(path);
                if (!myCaptureFile.getParentFile().exists()){
                    myCaptureFile.getParentFile().mkdirs();
                }
                // In both branches, FileOutputStream then creates the file afresh, so temp.jpg
                // holds only the newest crop.
                if (!myCaptureFile.exists()){
                    try {
                        myCaptureFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    myCaptureFile.delete();
                }
                try {
                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(myCaptureFile));
                    // JPEG at quality 100 out of 100.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);//将图片压缩到流中  
                    bos.flush();//输出  
                    bos.close();//关闭  
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String url = "http://shop.example:8071/image/uploadImage.htm";
                try {
                    Map<String, File> upfile = new HashMap<String, File>();
                    // The upload part is keyed by the file's name, temp.jpg.
                    upfile.put(myCaptureFile.getName(), myCaptureFile);
                    String result = ImagLoad.post(url, upfile);
                    LogUtil.e("tag","上传头像后返回的数据==>" + result);
                    PhotoEditReq photoReq = JSONObject.parseObject(result,PhotoEditReq.class);
                    if ("OK".equals(photoReq.respHead.respCode)) {
                        showToast("上传成功");
                        // The server returns a relative imgUrl, which is joined to a fixed image
                        // host prefix; the full URL is kept for the next save.
                        headImgUrl = "http://shop.example/img1/" + photoReq.respBody.imgUrl;
                        // Views must be touched on the main thread. Storing headPic lets init show
                        // this picture the next time the screen opens.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoader.getInstance().displayImage(headImgUrl, iv_photo,options);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("headPic",headImgUrl);
                                edit.apply();
                            }
                        });


                    }else {
                        // On failure the response code is shown, not a message.
                        showToast(photoReq.respHead.respCode);
                    }
                } catch (Exception e) {
                    // Also catches parse failures and a null photoReq or respHead.
                    showToast("上传失败！");
                }
            }
        }).start();
    }

    /**
     * URL of the last successful upload; getEditMemberInfo sends it as headUrl.
     */
    private String headImgUrl;

    /**
     * Asks a crop activity for a square 1:1 box scaled to 300 by 300 pixels. The bitmap comes back
     * in the result extras under PHOTO_RESOULT.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);   //裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);  //输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true); //直接返回bitmap值
        startActivityForResult(intent, PHOTO_RESOULT);
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                Intent mintent = new Intent(this,MyInfoAtivity.class);
                startActivity(mintent);
                break;
            case R.id.tv_right:
                getEditMemberInfo();
                break;
            case R.id.rl_head_pic:
            case R.id.iv_photo:
                showChoose();
                break;
            case R.id.et_sex:
                showHomeCondition();
                break;
            case R.id.et_birthday:
                // The date picker starts at today's date.
                Calendar c = Calendar.getInstance();    //取当前日期
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String month;
                        // DatePicker months are zero-based, so one is added, and single digits get
                        // a leading zero. Example: monthOfYear 2 and dayOfMonth 5 give "03" and
                        // "05", so the text reads year-03-05.
                        if ((monthOfYear + 1) < 10) {
                            month = "0" + (monthOfYear + 1);
                        } else {
                            month = (monthOfYear + 1) + "";
                        }
                        String day;
                        if (dayOfMonth < 10) {
                            day = "0" + (dayOfMonth);
                        } else {
                            day = (dayOfMonth) + "";
                        }
                        et_birthday.setText(year + "-" + month + "-" + day);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.et_now_adress:
                // Started without awaiting a result; the save reads the chosen area from the tmp_*
                // preferences instead.
                Intent intent = new Intent(this,ProvinceActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 性别选择弹窗
     */
    private void showHomeCondition() {
        // Puts the chosen text into the sex field; getEditMemberInfo later maps it to a number.
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                et_sex.setText("男");
                            }}) 
                .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                et_sex.setText("女");
                            }}).show();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the profile screen is then started as a new
        // activity.
        super.onBackPressed();
        Intent intent = new Intent(this,MyInfoAtivity.class);
        startActivity(intent);
    }
}
