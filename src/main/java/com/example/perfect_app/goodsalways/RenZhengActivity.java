/*
 * Shows and submits a real-name identity verification form: document type, document number, real
 * name, mobile phone and three document photos (front, back and hand-held). On creation, getData
 * posts the stored guid and token to the server and, on an OK reply, setResData fills the fields,
 * loads the photos and shows the review status, locking the form for the pending and verified
 * states. Each photo slot records its index in pos, then opens a camera-or-album sheet;
 * onActivityResult compresses the chosen image and UploadImage sends it on a worker thread,
 * storing the returned image path in the slot that pos names. Submit validates the form in
 * widgetClick, serialises it in setRequest and posts it as the raw JSON body.
 */
package com.example.perfect_app.goodsalways;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.bumptech.glide.Glide;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.PhotoEditReq;
import com.example.perfect_app.bean.RealNameReq;
import com.example.perfect_app.bean.RealNameRes;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Compress;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.GetUriPath;
import com.example.perfect_app.util.ImagLoad;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.ActionSheetDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 身份认证界面
 */
public class RenZhengActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_front;
    private ImageView iv_inverse;
    private ImageView iv_hand;
    private TextView tv_status;
    private TextView tv_chongxinjiazai;
    private LinearLayout ll_no_net;
    private EditText et_phone;
    private TextView et_true_name;
    private EditText et_code;
    private TextView tv_submit;

    private ImageView iv_delete_username;
    private ImageView iv_delete_php;
    private ImageView iv_delete_name;
    private Spinner spinner;
    private RelativeLayout rl_code_name;
    /**
     * Spinner position last reported by the selection listener: 0 blocks submission, 1 is the
     * identity card and 2 the passport.
     */
    private int style;

    private ProgressDialog dialog;
    private RequestQueue nRequest;
    private StringRequest nString;
    /**
     * Photo slot awaiting an image (0 front, 1 back, 2 hand-held). It is written by widgetClick
     * before the chooser opens and read when an upload response arrives, so the image lands in
     * whichever slot pos names at that moment.
     */
    private int pos;
    /**
     * These three hold the server-side image paths: imgUrl from an upload, or the stored URLs from
     * setResData. They are not local file paths, and they are sent unchanged in the submit
     * request.
     */
    private String path_front;
    private String path_inverse;
    private String path_hand;

    private Compress compress;

    /**
     * Request codes that onActivityResult uses to tell the album, camera and crop results apart.
     */
    private static final int PHOTO_ALBUM_CODE = 1061;// 相册
    private static final int TAKE_PHOTO_CODE = 1062;// 拍照

    private final String IMAGE_UNSPECIFIED = "image/*";
    private static final int PHOTO_RESOULT = 1063;

    /**
     * Target file that the camera app writes into; onActivityResult reads it back for the camera
     * result.
     */
    private File currentFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // compress must exist before any picker result comes back, and init must bind the views
        // before getData, whose callbacks write into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_renzheng);
        compress = new Compress(this);
        init();
        getData();

    }

    /**
     * Binds the views and registers this activity as click listener for the back, reload, submit,
     * clear and photo controls, so all clicks go through widgetClick's switch.
     */
    private void init() {
        tv_status = (TextView) findViewById(R.id.tv_status);


        tv_chongxinjiazai = (TextView) findViewById(R.id.tv_chongxinjiazai);
        tv_chongxinjiazai.setOnClickListener(this);

        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_true_name = (TextView) findViewById(R.id.et_true_name);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        iv_front = (ImageView) findViewById(R.id.iv_front);
        iv_inverse = (ImageView) findViewById(R.id.iv_inverse);
        iv_hand = (ImageView) findViewById(R.id.iv_hand);
        iv_delete_name = (ImageView) findViewById(R.id.iv_delete_name);
        iv_delete_php = (ImageView) findViewById(R.id.iv_delete_php);
        iv_delete_username = (ImageView) findViewById(R.id.iv_delete_username);
        iv_delete_username.setOnClickListener(this);
        iv_delete_name.setOnClickListener(this);
        iv_delete_php.setOnClickListener(this);


        iv_front.setOnClickListener(this);
        iv_inverse.setOnClickListener(this);
        iv_hand.setOnClickListener(this);

        // Each of the three field listeners below shows its clear icon only while the field has
        // focus and its trimmed text is non-empty, and hides it on focus loss. For example, typing
        // "  " leaves the icon invisible.
        et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    iv_delete_username.setVisibility(et_code.getText().toString().trim().length() > 0 ? View.VISIBLE :
                            View
                                    .INVISIBLE);
                    // A new watcher is registered every time the field gains focus, and it
                    // re-evaluates the icon visibility on each text change.
                    et_code.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            iv_delete_username.setVisibility(et_code.getText().toString().trim().length() > 0 ? View
                                    .VISIBLE : View
                                    .INVISIBLE);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                } else {
                    iv_delete_username.setVisibility(View.INVISIBLE);
                }
            }
        });

        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    iv_delete_php.setVisibility(et_phone.getText().toString().trim().length() > 0 ? View.VISIBLE :
                            View
                                    .INVISIBLE);
                    et_phone.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            iv_delete_php.setVisibility(et_phone.getText().toString().trim().length() > 0 ? View
                                    .VISIBLE : View
                                    .INVISIBLE);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                } else {
                    iv_delete_php.setVisibility(View.INVISIBLE);
                }
            }
        });

        et_true_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    iv_delete_name.setVisibility(et_true_name.getText().toString().trim().length() > 0 ? View
                            .VISIBLE :
                            View
                                    .INVISIBLE);
                    et_true_name.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            iv_delete_name.setVisibility(et_true_name.getText().toString().trim().length() > 0 ? View
                                    .VISIBLE : View
                                    .INVISIBLE);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                } else {
                    iv_delete_name.setVisibility(View.INVISIBLE);
                }
            }
        });

        spinner = (Spinner) findViewById(R.id.spinner1);
        rl_code_name = (RelativeLayout) findViewById(R.id.rl_code_name);


        ImageView tv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left.setOnClickListener(this);
        tv_title.setText("身份认证");

        //用来判断用户选中的是哪个,0不能提交，“1”身份证，“2”护照
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // style takes the raw spinner index, so the order of the spinner entries decides
                // the mapping used in setRequest and in the submit checks.
                style = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_chongxinjiazai:
                getData();
                break;
            case R.id.tv_submit:
                String phone_num = et_phone.getText().toString().trim();
                // The checks run in order and only the first failing one shows a toast, so Submit
                // is reached only when every field and all three photo paths are present. The
                // identity-card format check applies only when style is 1; for a passport (style
                // 2), any non-empty number passes.
                if (style == 0) {
                    Toast.makeText(this, "请先选择认证方式", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    Toast.makeText(this, "证件编码不能为空", Toast.LENGTH_SHORT).show();
                } else if (style == 1 && !CommonUtils.isIDCard(et_code.getText().toString().trim())) {
                    Toast.makeText(this, "身份证号码格式不正确", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_true_name.getText().toString().trim())) {
                    Toast.makeText(this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
                } else if (CommonUtils.isNull(phone_num) || !CommonUtils.isPhone(phone_num)) {
                    Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(path_front)) {
                    Toast.makeText(this, "请先添加正面照片", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(path_inverse)) {
                    Toast.makeText(this, "请先添加反面照片", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(path_hand)) {
                    Toast.makeText(this, "请先添加手持照片", Toast.LENGTH_SHORT).show();
                } else {
                    Submit();
                }

                break;
            case R.id.iv_delete_username:
                // Clearing sets an empty string, and the focus watcher then hides the clear icon
                // again.
                et_code.setText("");
                break;
            case R.id.iv_delete_name:
                et_true_name.setText("");
                break;
            case R.id.iv_delete_php:
                et_phone.setText("");
                break;

            case R.id.iv_front:
                pos = 0;
                showChoose();
                break;
            case R.id.iv_inverse:
                pos = 1;
                showChoose();
                break;
            case R.id.iv_hand:
                pos = 2;
                showChoose();
                break;
        }
    }

    /**
     * Posts the verification form and shows a progress dialog that both callbacks dismiss. On an
     * OK response code the activity finishes; otherwise the server's respShow message is shown.
     */
    private void Submit() {

        // The JSON is built once, before the request object exists, and is captured by getParams
        // and getBody. Edits made after this point do not reach the server.
        final String json = setRequest();
        LogUtil.e("TAG", "添加个人身份认证请求json===>>>>");
        // A single queue is created lazily and shared with getData.
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        dialog = DialogUtil.creatProgress(this, "保存中...", "请稍后...");
        dialog.show();
        nString = new StringRequest(Request.Method.POST, "http://www.shop-server.example:8071/myspace/member/real_name_apply" +
                ".json", new Response
                .Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "返回的json===>>>>" + s);
                try {
                    Gson gson = new Gson();
                    // The reply is parsed into GetSmsNumberResult, which only needs a respHead
                    // with respCode and respShow.
                    GetSmsNumberResult asd = gson.fromJson(s, GetSmsNumberResult.class);
                    if ("OK".equals(asd.respHead.respCode)) {
                        Toast.makeText(RenZhengActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(RenZhengActivity.this, asd.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RenZhengActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(RenZhengActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Wraps the JSON under the key "data". Because getBody is overridden, this map is used
            // only when json is null and super.getBody encodes the parameters.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>");
                return param;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            // Sends the JSON text itself as the body to match the application/json header.
            // getBytes uses the platform default charset.
            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // 10000 ms timeout, one retry and a backoff multiplier of 1.0. The retry therefore waits
        // 10000 + 10000 × 1.0 = 20000 ms.
        nString.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        nRequest.add(nString);

    }

    /**
     * Builds the request bean from the stored guid and token, the trimmed field text and the three
     * stored photo paths, then serialises it with Gson.
     */
    private String setRequest() {
        RealNameReq realNameReq = new RealNameReq();
        realNameReq.guid = sp.getString("guid", "");
        realNameReq.token = sp.getString("token", "");
        realNameReq.userName = et_true_name.getText().toString().trim();
        realNameReq.idCardNum = et_code.getText().toString().trim();
        realNameReq.mobilePhone = et_phone.getText().toString().trim();
        // Maps the spinner index to the server card type: 1 becomes "0" and 2 becomes "3", the
        // same codes that setResData maps back. Index 0 sets no type, but the submit checks stop
        // that case before this point.
        if (style == 1) {
            realNameReq.cardType = "0";
        } else if (style == 2) {
            realNameReq.cardType = "3";
        }
        realNameReq.positiveIdPhotoUrl = path_front;
        realNameReq.backIdphotoUrl = path_inverse;
        realNameReq.handHeldIdPhotoUrl = path_hand;

        Gson gson = new Gson();
        return gson.toJson(realNameReq);

    }

    /**
     * Uploads one local image file and, on success, stores and displays the returned path for the
     * slot in pos. The network call runs on a new thread because ImagLoad.post blocks.
     */
    private void UploadImage(final String path) {
        dialog = DialogUtil.creatProgress(this, "上传中...", "请稍后...");
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, File> upfile = new HashMap<>();
                File file = new File(path);
                // The multipart map is keyed by the file name, so exactly one file is sent per
                // call.
                upfile.put(file.getName(), file);
                try {
                    String result = ImagLoad.post("http://www.shop-server.example:8071/image/uploadImage.htm", upfile);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    LogUtil.e("tag", "上传图片后返回的数据==>" + result);
                    // fastjson parses the reply into PhotoEditReq. A null or malformed result
                    // throws into the catch below, which shows "上传失败".
                    final PhotoEditReq photoEditReq = JSONObject.parseObject(result, PhotoEditReq.class);
                    String res = photoEditReq.respHead.respCode;
                    if ("OK".equals(res)) {
                        // Fields and views may only be changed on the UI thread, so storing the
                        // path and loading the image are posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any pos other than 0 or 1 falls through to the hand-held slot.
                                if (pos == 0) {
                                    path_front = photoEditReq.respBody.imgUrl;
                                    // The preview URL is the image host prefix plus the relative
                                    // imgUrl returned by the server; the same prefix is used in
                                    // setResData.
                                    Glide.with(RenZhengActivity.this).load("http://www.shop-server.example/img1/" +
                                            photoEditReq.respBody.imgUrl).fitCenter().dontAnimate
                                            ().into(
                                            iv_front);
                                } else if (pos == 1) {
                                    path_inverse = photoEditReq.respBody.imgUrl;
                                    Glide.with(RenZhengActivity.this).load("http://www.shop-server.example/img1/" +
                                            photoEditReq.respBody.imgUrl).fitCenter().dontAnimate
                                            ().into(
                                            iv_inverse);
                                } else {
                                    path_hand = photoEditReq.respBody.imgUrl;
                                    Glide.with(RenZhengActivity.this).load("http://www.shop-server.example/img1/" +
                                            photoEditReq.respBody.imgUrl).fitCenter().dontAnimate
                                            ().into(
                                            iv_hand);
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RenZhengActivity.this, photoEditReq.respHead.respShow, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure in the upload, parsing or field access dismisses the dialog and
                    // reports the upload failure on the UI thread.
                    e.printStackTrace();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RenZhengActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }).start();
    }


    /**
     * 显示底部图片来源选择界面
     */
    protected void showChoose() {
        // Bottom sheet with two choices: the camera (getTakePhoto) or the gallery
        // (getFromPhotoAlbum). Cancelling it leaves pos set but starts nothing.
        new ActionSheetDialog(RenZhengActivity.this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                getTakePhoto();
                            }
                        })
                .addSheetItem("去相册选择",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                getFromPhotoAlbum();
                            }
                        }).show();
    }


    private void getTakePhoto() {
        // Creates the cache directory under external storage on first use, since the camera app
        // needs an existing folder to write into.
        String path = Environment.getExternalStorageDirectory().getPath() + "/fanseaCache";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file is named after the current time in milliseconds, so each capture gets a new
        // name, for example 1700000000000.jpg.
        currentFile = new File(file, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera stores the full image in currentFile, which is why the
        // TAKE_PHOTO_CODE branch reads that file rather than the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(currentFile));
        startActivityForResult(intent, TAKE_PHOTO_CODE);

    }

    private void getFromPhotoAlbum() {
        // ACTION_PICK over the external image collection, limited to image MIME types, lets the
        // user choose an existing photo.
        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
        intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_UNSPECIFIED);
        startActivityForResult(intent1, PHOTO_ALBUM_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch turns its result into a compressed local path and then calls UploadImage.
        // resultCode is not consulted; the null and existence checks decide whether an upload
        // starts.
        switch (requestCode) {
            case PHOTO_ALBUM_CODE:// 相册
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The content Uri is turned into a file path by GetUriPath and passed to
                        // Compress, which returns the path of the compressed copy that gets
                        // uploaded.
                        String path = compress.compressImage(GetUriPath.getPath(this, uri));
                        LogUtil.e("图片地址", path);
                        UploadImage(path);

                    }
                }
                break;
            case TAKE_PHOTO_CODE:// 拍照
                // The file exists only after the camera app has written to it, so an empty capture
                // starts no upload.
                if (currentFile != null && currentFile.exists()) {
                    String photo_path = compress.compressImage(currentFile.getAbsolutePath());
                    UploadImage(photo_path);
                }
                break;
            case PHOTO_RESOULT:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The crop result arrives as a Bitmap in the "data" extra because
                        // startPhotoZoom sets return-data to true.
                        Bitmap photo = extras.getParcelable("data");
                    }
                }
                break;
        }
    }

    /**
     * Starts the system crop activity for a square 1:1 crop scaled to 300×300 pixels, with the
     * bitmap returned in the result extras under PHOTO_RESOULT.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent1 = new Intent("com.android.camera.action.CROP");
        intent1.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent1.putExtra("crop", "true");
        intent1.putExtra("aspectX", 1);
        intent1.putExtra("aspectY", 1);
        intent1.putExtra("outputX", 300);
        intent1.putExtra("outputY", 300);
        intent1.putExtra("return-data", true);
        startActivityForResult(intent1, PHOTO_RESOULT);
    }


    /**
     * Loads any earlier application for the stored guid and token. On success setResData fills the
     * form; on a non-OK code, a parse error or a network error the reload panel ll_no_net is
     * shown, and its button calls this method again.
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        final String json = jsonObject.toString();
        LogUtil.e("TAG", "返回的json===>>>>");
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        // A fresh progress dialog replaces the field, and both callbacks dismiss whatever dialog
        // the field holds when they run.
        dialog = DialogUtil.creatProgress(this, "获取中...", "请稍后...");
        nString = new StringRequest(Request.Method.POST, "http://www.shop-server.example:8071/myspace/member/find_real_name_apply" +
                ".json", new Response
                .Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A reply means the network is reachable, so the panel is hidden first; the
                // branches below show it again on a non-OK or unparsable reply.
                ll_no_net.setVisibility(View.GONE);
                LogUtil.e("TAG", "返回的json===>>>>" + s);
                try {
                    Gson gson = new Gson();
                    RealNameRes res = gson.fromJson(s, RealNameRes.class);
                    // Only an OK reply changes the form. Otherwise the fields keep their current
                    // content and the server's message is shown.
                    if ("OK".equals(res.respHead.respCode)) {
                        setResData(res);
                        ll_no_net.setVisibility(View.GONE);
                    } else {
                        ll_no_net.setVisibility(View.VISIBLE);
                        Toast.makeText(RenZhengActivity.this, res.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RenZhengActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    ll_no_net.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ll_no_net.setVisibility(View.VISIBLE);
                Toast.makeText(RenZhengActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>");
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
        nString.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        nRequest.add(nString);
    }

    /**
     * Copies the stored application into the form, skipping empty values so typed text is not
     * overwritten, and sets the status text. Pending and verified states make the form read-only.
     */
    private void setResData(RealNameRes res) {
        String status = res.respBody.status;//    审核状态
        String userName = res.respBody.userName;//    姓名
        if (!TextUtils.isEmpty(userName)) {
            et_true_name.setText(userName);
        }
        String idCardNum = res.respBody.idCardNum;//    证件编码
        if (!TextUtils.isEmpty(idCardNum)) {
            et_code.setText(idCardNum);
        }
        String mobilePhone = res.respBody.mobilePhone;//    手机号码
        if (!TextUtils.isEmpty(mobilePhone)) {
            et_phone.setText(mobilePhone);
        }
        String cardType = res.respBody.cardType;//    证件类型

        /**
         * 选择的是0:选择身份证 3:选择护照
         */
        if (!TextUtils.isEmpty(cardType) && cardType.equalsIgnoreCase("0")) {
            spinner.setSelection(1);
        }
        if (!TextUtils.isEmpty(cardType) && cardType.equalsIgnoreCase("3")) {
            spinner.setSelection(2);

        }


        // These overwrite any earlier local values, even with null, so an application without
        // photos requires all three to be uploaded again before submitting.
        path_front = res.respBody.positiveIdPhotoUrl;//    身份证正面照
        path_inverse = res.respBody.backIdphotoUrl;//    身份证反面照
        path_hand = res.respBody.handHeldIdPhotoUrl;//    手持身份证照

        // All three previews are loaded only when the front path is present, on the basis that the
        // three photos are stored together.
        if (!TextUtils.isEmpty(path_front)) {
            Glide.with(this).load("http://www.shop-server.example/img1/" + path_front).fitCenter().dontAnimate().into(iv_front);
            Glide.with(this).load("http://www.shop-server.example/img1/" + path_inverse).fitCenter().dontAnimate().into(iv_inverse);
            Glide.with(this).load("http://www.shop-server.example/img1/" + path_hand).fitCenter().dontAnimate().into(iv_hand);
        }

        // "0" pending and "2" verified lock the form; "1" rejected and "3" unverified leave it
        // editable. Unknown codes change neither the status text nor the editability.
        switch (status) {
            case "0"://   0 待审核
                tv_status.setText("待审核");
                setNotEditable();
                break;
            case "1"://    1 未通过
                tv_status.setText("未通过");
                break;
            case "2"://   2 已认证
                tv_status.setText("已认证");
                setNotEditable();
                break;
            case "3"://   3 未认证
                tv_status.setText("未认证");
                break;
            default:
                break;
        }

    }


    /**
     * Locks the form by hiding the submit button and the clear icons, making the photo slots and
     * spinner unclickable and removing focusability from the three text fields.
     */
    private void setNotEditable() {
        tv_submit.setVisibility(View.GONE);
        iv_front.setClickable(false);
        iv_inverse.setClickable(false);
        iv_hand.setClickable(false);
        spinner.setClickable(false);
        // Without focus the fields cannot get the focus listener's clear icon again, so the icons
        // stay hidden.
        et_code.setFocusable(false);
        et_true_name.setFocusable(false);
        et_phone.setFocusable(false);
        iv_delete_username.setVisibility(View.GONE);
        iv_delete_php.setVisibility(View.GONE);
        iv_delete_name.setVisibility(View.GONE);
    }
}
