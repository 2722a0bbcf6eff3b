/*
 * Lets the user rate and review a purchased item, with optional photos, and submit the review to
 * the server. The item's name, price, image and ids arrive as intent extras. The user sets a star
 * rating, a text review, a photo caption and an anonymity toggle. Photos come from the system
 * camera or from TakeOrChooseActivity and are kept as local paths in tempTakeLists, which the
 * four-column EvaluationAdapter grid shows. On submit the text is checked, photos are compressed
 * and uploaded on a worker thread, and the returned image URLs go into the JSON that setRequest
 * builds. SubmitEva posts that JSON through Volley, and a successful reply closes the screen.
 */
package com.example.perfect_app.goodsdetial;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.example.perfect_app.adapter.EvaluationAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.PhotoEditReq;
import com.example.perfect_app.bean.SubEvalauteReq;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.ui.TakeOrChooseActivity;
import com.example.perfect_app.util.Compress;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.ImagLoad;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.TakeOrChooseAdapter;
import com.example.perfect_app.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EvaluationDryingSheetActivity extends BaseActivity implements View.OnClickListener, EvaluationAdapter.OnItemClicklistener {
    private LinearLayout ll_v1;
    private TextView tv_title, tv_goods_price, tv_assess_count, tv_assess_goods, tv_assess_xingji, tv_miaoshu, tv_count, tv_right, tv_submit;
    private ImageView iv_photo, iv_left,iv_ifAnony;
    private RecyclerView gv_grid;
    private EditText et_miaoshu;
    private EvaluationAdapter evaluationAdapter;
    /**
     * content is filled by checkInputValue and later read by setRequest, so validation must run
     * before the request JSON is built.
     */
    private String price, image, name, tid, skuId,content;
    private ProgressDialog dialog;
    private List<String> tempTakeLists;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    private RatingBar rtbProductRating;
    private EditText et_picture_miaoshu;
    private ExecutorService executor;

    /**
     * Request codes that onActivityResult uses to tell album results from camera results.
     */
    private final int PHOTO_ALBUM_CODE = 0x065;
    private final int TAKE_PHOTO_CODE = 0x066;
    private List<String> picUrls = new ArrayList<>();
    /**
     * Starts at 1, so a rating bar the user never touches still sends a credit point of 1.
     */
    private int creditPoint = 1;
    /**
     * Camera target file, created in getTakePhoto and checked again in onActivityResult once the
     * camera returns.
     */
    private File currentFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_sheet);
        // Created before init because the adapter is built from this list there.
        tempTakeLists = new ArrayList<>();
        price = getIntent().getStringExtra("price");
        image = getIntent().getStringExtra("image");
        name = getIntent().getStringExtra("name");
        tid = getIntent().getStringExtra("tid");
        skuId = getIntent().getStringExtra("skuId");
        init();
    }

    private void init() {
        iv_ifAnony= (ImageView) findViewById(R.id.iv_ifAnony);
        et_picture_miaoshu = (EditText) findViewById(R.id.et_picture_miaoshu);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("评价晒单");
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        // The image extra is a relative name appended to the fixed image base URL.
        ImageLoader.getInstance().displayImage("http://www.storefront.example/img1/" + image, iv_photo);
        ll_v1 = (LinearLayout) findViewById(R.id.ll_v1);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_goods_price.setText(name);
        tv_assess_count = (TextView) findViewById(R.id.tv_assess_count);
        tv_assess_count.setText(price);
        tv_assess_goods = (TextView) findViewById(R.id.tv_assess_goods);
        tv_assess_xingji = (TextView) findViewById(R.id.tv_assess_xingji);
        rtbProductRating = (RatingBar) findViewById(R.id.rtbProductRating);
        tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
        et_miaoshu = (EditText) findViewById(R.id.et_miaoshu);
        tv_count = (TextView) findViewById(R.id.tv_count);

        gv_grid = (RecyclerView) findViewById(R.id.gv_grid);
        // Gets the local photo path list; later changes reach the grid through setImage or
        // notifyDataSetChanged.
        evaluationAdapter = new EvaluationAdapter(this, tempTakeLists);

        gv_grid.setAdapter(evaluationAdapter);
        evaluationAdapter.setOnItemClicklistener(this);
        iv_left.setOnClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gv_grid.setLayoutManager(gridLayoutManager);
        rtbProductRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates half stars, so a rating of 3.5 is sent as 3.
                creditPoint = (int) rating;
            }
        });
        iv_ifAnony.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state works as the anonymity flag that setRequest reads when the
                // request is built.
                if(iv_ifAnony.isSelected()){
                    iv_ifAnony.setSelected(false);
                }else {
                    iv_ifAnony.setSelected(true);
                }
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (checkInputValue()) {
                    // The progress dialog stays up until one of the upload or submit callbacks
                    // dismisses it.
                    dialog = DialogUtil.creatProgress(this, "提交中...", "请稍后...");
                    dialog.show();
                    UploadImages();
                }
                break;
            case R.id.iv_left:
                // Asks for confirmation before leaving, so a half-written review is not dropped by
                // accident.
                new AlertDialog.Builder(EvaluationDryingSheetActivity.this).setMessage("评价还未完成，您确定要离开？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(Html.fromHtml("<font color='#ff0000'>确认</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
                break;
        }
    }
    //检测限制条件
    public boolean checkInputValue() {
        boolean flag = false;
        content = et_miaoshu.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "评价内容不能为空", Toast.LENGTH_SHORT).show();
        } else if(content.length()<10||content.length()>100){
            Toast.makeText(this, "评价内容需为10~100个字", Toast.LENGTH_SHORT).show();
        }else {
            flag=true;
        }
        return flag;
    }

    private void UploadImages() {
        // With no photos there is nothing to upload, so the request is built with an empty URL
        // string and urlImages becomes an empty list.
        if (tempTakeLists == null || tempTakeLists.size() == 0) {
            String json=setRequest("");
            SubmitEva(json);
            return;
        }
        // Compressing and uploading run off the main thread. The Toasts and dialog calls below are
        // posted back with runOnUiThread, and SubmitEva is called straight from this worker
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                String result = null;
                Compress compress = new Compress(EvaluationDryingSheetActivity.this);
                Map<String, File> upfile = new HashMap<>();
                for (int i = 0; i < tempTakeLists.size(); i++) {
                    path = compress.compressImage(tempTakeLists.get(i));
                    File myCaptureFile = new File(path);
                    // Files are keyed by name, so two compressed files with the same name leave
                    // only the last one in the map.
                    upfile.put(myCaptureFile.getName(), myCaptureFile);
                }
                try {
                    result = ImagLoad.post("http://www.storefront.example:8071/image/uploadImage.htm", upfile);
                    LogUtil.e("tag", "上传头像后返回的数据==>" + result);
                    PhotoEditReq photoEditReq = JSONObject.parseObject(result, PhotoEditReq.class);
                    if ("OK".equals(photoEditReq.respHead.respCode)) {
                        // imgUrl holds every uploaded image URL in one string, which setRequest
                        // splits on "|".
                        String res=setRequest(photoEditReq.respBody.imgUrl);
                        SubmitEva(res);
                    } else {
                        final String respShow = photoEditReq.respHead.respShow;
                        // Toasts and dialogs must be handled on the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(EvaluationDryingSheetActivity.this, respShow, Toast.LENGTH_SHORT).show();
                                if(dialog!=null&&dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EvaluationDryingSheetActivity.this, "请查看网络连接", Toast.LENGTH_SHORT).show();
                            if(dialog!=null&&dialog.isShowing()){
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        }).start();
    }
    /***
     *装配请求的json字符串
     */
    private String setRequest(String urls) {
        SubEvalauteReq subEvalauteReq = new SubEvalauteReq();
        // guid and token come from sp, with an empty string if they are missing.
        subEvalauteReq.setGuid(sp.getString("guid",""));
        subEvalauteReq.setToken(sp.getString("token",""));
        subEvalauteReq.setTid(tid);
        subEvalauteReq.setSkuId(skuId);
        // Anonymity is sent as "1" when the toggle is selected and "0" otherwise.
        if(iv_ifAnony.isSelected()){
            subEvalauteReq.setIfAnony("1");
        }else {
            subEvalauteReq.setIfAnony("0");
        }
        subEvalauteReq.setShowOrdersContent(et_picture_miaoshu.getText().toString().trim());
        subEvalauteReq.setType("1");
        // The integer rating is sent as a string, for example 4 becomes "4".
        subEvalauteReq.setCreditPoint(creditPoint+"");
        subEvalauteReq.setContent(content);
        subEvalauteReq.setIfShare("0");
        List<String> images=new ArrayList<>();
        if(!TextUtils.isEmpty(urls)){
            // The pipe is escaped because split takes a regex. "a.jpg|b.jpg" gives two entries,
            // while a null or empty urls adds none.
            String[] imgs=urls.split("\\|");
            for(int i=0;i<imgs.length;i++){
                images.add(imgs[i]);
            }
        }
        subEvalauteReq.setUrlImages(images);
        Gson gson=new Gson();
        return gson.toJson(subEvalauteReq);
    }


    //提交评论
    private void SubmitEva(final String json) {
        LogUtil.e("TAG", "请求提交评价的json===>>>>");
        // The queue is created once on first submit and reused for later submits.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.storefront.example:8071/order/evaluateOrderGoods.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("TAG", "提交评价返回的json===>>>>"+response);
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                try {
                    GetSmsNumberResult getSmsNumberResult=JSONObject.parseObject(response,GetSmsNumberResult.class);
                    // The response code is compared case-insensitively here, so "ok" also counts
                    // as success.
                    if("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)){
                        Toast.makeText(EvaluationDryingSheetActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        // Sets the shared Constant.isModify flag before closing the screen.
                        Constant.isModify=true;
                        finish();
                    }else {
                        Toast.makeText(EvaluationDryingSheetActivity.this, getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(EvaluationDryingSheetActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(EvaluationDryingSheetActivity.this, "请查看网络连接", Toast.LENGTH_SHORT).show();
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
                // Because json is never null here, the body is the raw JSON bytes from
                // String.getBytes(), matching the application/json Content-Type header.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // 10 000 ms timeout per attempt, using Volley's default retry count and backoff
        // multiplier.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(mStringRequest);
    }

    protected void showChoose() {
        new ActionSheetDialog(EvaluationDryingSheetActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        getTakePhoto();
                    }
                }).addSheetItem("去相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        getFromPhotoAlbum();
                    }
                }).show();
    }

    /*
    调用系统相机拍照
     */
    private void getTakePhoto() {
        // Photos go into a fanseaCache folder under external storage, which is created on first
        // use.
        String fileDir = Environment.getExternalStorageDirectory().getPath() + "/fanseaCache";
        File photoFile = new File(fileDir);
        if (!photoFile.exists()) {
            photoFile.mkdirs();// 创建文件夹
        }
        // The millisecond timestamp gives each capture its own file name.
        currentFile = new File(photoFile, System.currentTimeMillis() + ".jpg");
        // 启动系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the image to currentFile, which onActivityResult
        // reads by path instead of from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentFile));
        startActivityForResult(intent, TAKE_PHOTO_CODE);// 采用ForResult打开
    }

    /*
调用本地相册
 */
    private void getFromPhotoAlbum() {
        Intent intent = new Intent(EvaluationDryingSheetActivity.this, TakeOrChooseActivity.class);
        // Passes the number of photos already chosen as "count".
        intent.putExtra("count", tempTakeLists.size());
        startActivityForResult(intent, PHOTO_ALBUM_CODE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The item view's tag is a Boolean. Only a false tag opens the camera/album sheet, and a
        // true tag is ignored here.
        if (!(boolean) view.getTag()) {
            showChoose();
        }
    }

    @Override
    public void onDelClick(int postion) {
        // Removes the path at the tapped position and redraws the whole grid.
        tempTakeLists.remove(postion);
        evaluationAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_ALBUM_CODE) {
            if (data != null) {
                ArrayList<String> selectPics = data.getStringArrayListExtra("selectedPhotos");
                if (selectPics != null && selectPics.size() > 0) {
                    // Skips paths already in the list. For example, if A is already chosen and the
                    // picker returns A and B, only B is added.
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
                // The grid is refreshed even when no new path was added.
                setImage(tempTakeLists);
            }
        } else if (requestCode == TAKE_PHOTO_CODE) {//拍照
            // The photo is added only if the target file exists when the camera returns.
            if (currentFile != null && currentFile.exists()) {
                loadPicToNet(currentFile.getPath());
                tempTakeLists.add(currentFile.getPath());
                // The path is also recorded in the static TakeOrChooseAdapter.mSelectedImage list
                // shared with the picker.
                TakeOrChooseAdapter.mSelectedImage.add(currentFile.getPath());
            }
            setImage(tempTakeLists);
        }

    }

    private void loadPicToNet(String picturePath) {
        if (executor == null)
            executor = Executors.newSingleThreadExecutor();
    }
    /**
     * Passes the path list to the adapter and redraws the grid.
     */
    private void setImage(List<String> selectPics) {
        evaluationAdapter.setData(selectPics);
        evaluationAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("NewAddRepairActivity", "执行了onDestory方法");
        // Clears the static selection list so picks from this screen do not carry over into a
        // later picker session.
        TakeOrChooseAdapter.mSelectedImage.clear();
        evaluationAdapter = null;
        tempTakeLists.clear();
        tempTakeLists = null;
    }
}
