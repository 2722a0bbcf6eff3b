/*
 * Shows the signed-in member's profile. On create and on resume it posts the guid and token from
 * the preferences `sp` as JSON to a member-detail endpoint through Volley. It then fills the
 * read-only rows and the head photo from the reply and writes the same fields back to `sp`. The
 * edit action reads only that cache to build the extras for EditMyInfoActivity, so the edit screen
 * sees what the last successful response stored. A progress dialog that the user cannot cancel
 * stays up during each request, and both the success and error listeners dismiss it.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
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
import com.example.perfect_app.bean.MyInfoReq;
import com.example.perfect_app.result.MyInfoDetailResult;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Every view field is assigned in init, so all of them stay null until onCreate has set the
 * content view and called it.
 */
public class MyInfoAtivity extends BaseActivity implements View.OnClickListener {

    /**
     * Head photo, looked up in setHeadInfo and filled from respBody.headUrl by ImageLoader using
     * options.
     */
    private CircleImageView iv_photo;

    /**
     * Despite the et_ prefix these are TextViews that the response listener only writes to; no
     * code here reads their text back.
     */
    private TextView et_username;

    private TextView et_nickname;
    private TextView et_sex;
    private TextView et_birthday;
    private TextView et_now_adress;
    private TextView et_xiangxiadress;
    private TextView et_telphone;
    private TextView et_cardtype;
    private TextView et_cardcode;
    private TextView et_qq;
    private TextView et_weixin;
    private TextView et_zhengjiannews;
    /**
     * Holds the "userId" preference read in onCreate; it is shown in the nickname row and passed
     * as the "nickname" extra, not taken from the response.
     */
    private String nickname;
    /**
     * Assigned in getMemberDetail and used for the progress dialog and the network-error toast.
     */
    private Context ctx;
    /**
     * Created lazily on the first getMemberDetail call and reused by later calls, such as the one
     * from onResume.
     */
    private RequestQueue nRequestQueue;
    private StringRequest nStringRequest;
    /**
     * Built in onCreate before getMemberDetail runs, because the response listener passes it to
     * displayImage.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, since every findViewById there looks inside this layout.
        setContentView(R.layout.activity_myinfo);

        // One head icon serves for loading, for an empty URL and for a failed decode, so the photo
        // is never blank. RGB_565 uses 2 bytes per pixel instead of 4 and drops transparency.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.mipmap.icon_my_head)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.mipmap.icon_my_head)
                        // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.mipmap.icon_my_head)
                        // 设置加载前是否重置控件
                .resetViewBeforeLoading(true)
                        // 设置下载的图片是否缓存在SD卡和内存中
                .cacheOnDisk(true).cacheInMemory(true).cacheOnDisc(true)
                        // 设置图片的缩放方式
                .imageScaleType(ImageScaleType.EXACTLY)
                        // 设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)
                        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .considerExifParams(true)
                        // 设置图片的显示方式
                .displayer(new SimpleBitmapDisplayer());

        options = builder.build();

        init();
        // Read before the request is sent; the listener reads this field later on the main thread,
        // when the row is filled.
        nickname = sp.getString("userId", "");
        getMemberDetail();
    }

    private void init() {
        // activity_myinfo is also the "my" tab's layout (fragment.MyFrament): this screen shows its title and info rows instead
        findViewById(R.id.rl_myinfo_title).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_my_tab).setVisibility(View.GONE);
        findViewById(R.id.ll_myinfo_rows).setVisibility(View.VISIBLE);

        // 头部
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        // The back icon and this "edit" text are the only views with cases in widgetClick.
        tv_title.setText(getResources().getString(R.string.my_info));
        tv_right .setText(getResources().getString(R.string.edit));
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        // 头像
        setHeadInfo();

        // 头像区域
        RelativeLayout rl_head_pic = (RelativeLayout) findViewById(R.id.rl_head_pic);

        // 用户名
        RelativeLayout rl_my_uasername = (RelativeLayout) findViewById(R.id.rl_my_uasername);
        // 昵称
        RelativeLayout rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        // 出生日期
        RelativeLayout rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        // 现在所在地
        RelativeLayout rl_now_adress = (RelativeLayout) findViewById(R.id.rl_now_adress);
        // 详细地址
        RelativeLayout rl_xiangxiadress = (RelativeLayout) findViewById(R.id.rl_xiangxiadress);
        // 家庭电话
        RelativeLayout rl_telphone = (RelativeLayout) findViewById(R.id.rl_telphone);
        // 证件号
        RelativeLayout rl_cardcode = (RelativeLayout) findViewById(R.id.rl_cardcode);
        // 证件类型
        RelativeLayout rl_cardtype = (RelativeLayout) findViewById(R.id.rl_cardtype);
        // QQ 
        RelativeLayout rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        // 微信
        RelativeLayout rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);

        et_username = (TextView) findViewById(R.id.et_username);
        et_nickname = (TextView) findViewById(R.id.et_nickname);
        et_sex = (TextView) findViewById(R.id.et_sex);
        et_birthday = (TextView) findViewById(R.id.et_birthday);
        et_now_adress = (TextView) findViewById(R.id.et_now_adress);
        et_xiangxiadress = (TextView) findViewById(R.id.et_xiangxiadress);
        et_telphone = (TextView) findViewById(R.id.et_telphone);
        et_cardtype = (TextView) findViewById(R.id.et_cardtype);
        et_cardcode = (TextView) findViewById(R.id.et_cardcode);
        et_qq = (TextView) findViewById(R.id.et_qq);
        et_weixin = (TextView) findViewById(R.id.et_weixin);

        // These rows share this listener, but widgetClick has no case for their ids, so tapping
        // them does nothing here.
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


    /**
     * Builds a MyInfoReq from the cached guid and token and serializes it once. It then queues a
     * POST whose listeners fill the screen and refresh the cached profile keys that widgetClick
     * later reads.
     */
    private void getMemberDetail() {
        MyInfoReq myInfoReq = new MyInfoReq();
        // Missing keys become empty strings and the request is still sent; the server's reply then
        // decides which toast appears.
        myInfoReq.guid = sp.getString("guid", "");
        myInfoReq.token = sp.getString("token", "");
        // Final so the anonymous request subclass below can read it in getParams and getBody.
        final String json = JSONObject.toJSONString(myInfoReq);

        // 请求体含有token，不写入日志
        LogUtil.e("TAG", "返回的json===>>>>");

        //创建请求队列
        ctx = MyInfoAtivity.this;
        if (nRequestQueue == null) {
            if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(MyInfoAtivity.this);
        }

        // A new dialog is made per call and captured by both listeners. Since it cannot be
        // cancelled, only a listener can close it.
        final ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        // Volley delivers both listeners on the main thread, which is why they can set view text
        // directly.
        nStringRequest = new StringRequest(Request.Method.POST,
                "http://api.shop.example:8071/member/getMemberDetail.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "返回的json===>>>>" + response);
                        try {
                            MyInfoDetailResult myInfoDetailResult =
                                    JSONObject.parseObject(response, MyInfoDetailResult.class);
                            // Only the code "OK" counts as success; any other code shows the
                            // server's own respShow text as a toast.
                            if ("OK".equals(myInfoDetailResult.respHead.respCode)) {

                                if (myInfoDetailResult != null) {

                                    et_username.setText(myInfoDetailResult.respBody.account);
                                    ImageLoader.getInstance().displayImage(myInfoDetailResult.respBody.headUrl, iv_photo, options);
                                    et_nickname.setText(nickname);

                                    // Sex code 2 displays "男"; any other value displays "女".
                                    if (myInfoDetailResult.respBody.sex == 2) {
                                        et_sex.setText("男");
                                    } else {
                                        et_sex.setText("女");
                                    }

                                    et_birthday.setText(myInfoDetailResult.respBody.birthday);
                                    // Joins the three area names with dashes, for example province
                                    // "A", city "B" and district "C" give "A-B-C". The same string
                                    // is also cached under "adress".
                                    String adress = myInfoDetailResult.respBody.areaInfo.provinceName + "-"
                                            + myInfoDetailResult.respBody.areaInfo.cityName + "-"
                                            + myInfoDetailResult.respBody.areaInfo.districtName;
                                    et_now_adress.setText(adress);
                                    et_xiangxiadress.setText(myInfoDetailResult.respBody.detailAddress);
                                    et_telphone.setText(myInfoDetailResult.respBody.homeTel);
                                    et_cardtype.setText(myInfoDetailResult.respBody.idCardType);
                                    et_cardcode.setText(myInfoDetailResult.respBody.idCardNum);
                                    et_qq.setText(myInfoDetailResult.respBody.qq);
                                    et_weixin.setText(myInfoDetailResult.respBody.weixin);

                                    // Caches the displayed values so the edit action can forward
                                    // them without a new request.
                                    SharedPreferences.Editor et = sp.edit();
                                    et.putString("birthday", myInfoDetailResult.respBody.birthday);
                                    et.putString("ACCOUNT", myInfoDetailResult.respBody.account);
                                    // Stored as text, for example code 2 becomes "2", because
                                    // widgetClick reads every key with getString.
                                    String sex = String.valueOf(myInfoDetailResult.respBody.sex);
                                    et.putString("sex", sex);
                                    et.putString("adress", adress);
                                    et.putString("detailAddress", myInfoDetailResult.respBody.detailAddress);
                                    et.putString("homeTel", myInfoDetailResult.respBody.homeTel);
                                    et.putString("idCardType", myInfoDetailResult.respBody.idCardType);
                                    et.putString("idCardNum", myInfoDetailResult.respBody.idCardNum);
                                    et.putString("qq", myInfoDetailResult.respBody.qq);
                                    et.putString("weixin", myInfoDetailResult.respBody.weixin);
                                    et.putString("headUrl", myInfoDetailResult.respBody.headUrl);
                                    // commit writes synchronously, so the keys are saved before
                                    // this callback returns.
                                    et.commit();

                                } else {
                                    MyInfoAtivity.this.showToast("获取信息失败");
                                }
                            } else {
                                MyInfoAtivity.this.showToast(myInfoDetailResult.respHead.respShow);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyInfoAtivity.this.showToast("获取失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Covers timeouts and HTTP errors once the retry below is used up.
                Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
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
                // The body is the serialized MyInfoReq itself; getBytes() uses the platform
                // default charset, which is UTF-8 on Android.
                return json == null ? super.getBody() : json.getBytes();
            }
        };

        // A 10000 ms first timeout, one retry and backoff 1.0 make Volley's second attempt wait
        // 10000 + 10000 × 1.0 = 20000 ms, so a dead server reaches the error listener after about
        // 30 seconds.
        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        //将请求加入请求队列
        nRequestQueue.add(nStringRequest);
    }


    /**
     * Only finds the photo view and registers the click listener; the image itself arrives later
     * from getMemberDetail.
     */
    private void setHeadInfo() {
        iv_photo = (CircleImageView) this.findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(this);
    }

    /**
     * The back icon closes the screen, and the edit text opens EditMyInfoActivity; other view ids
     * match no case.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // Each extra comes from the preference cache and falls back to an empty string.
                // Before any successful response in this or an earlier session, the edit screen
                // therefore gets blanks.
                Intent intent = new Intent(this, EditMyInfoActivity.class);
                intent.putExtra("nickname", nickname);
                // The account is cached under "ACCOUNT" but forwarded under the extra name
                // "account".
                intent.putExtra("account", sp.getString("ACCOUNT", ""));
                intent.putExtra("sex", sp.getString("sex", ""));
                intent.putExtra("adress", sp.getString("adress", ""));
                intent.putExtra("detailAddress", sp.getString("detailAddress", ""));
                intent.putExtra("homeTel", sp.getString("homeTel", ""));
                intent.putExtra("idCardType", sp.getString("idCardType", ""));
                intent.putExtra("idCardNum", sp.getString("idCardNum", ""));
                intent.putExtra("qq", sp.getString("qq", ""));
                intent.putExtra("weixin", sp.getString("weixin", ""));
                intent.putExtra("birthday", sp.getString("birthday", ""));
                intent.putExtra("headUrl", sp.getString("headUrl", ""));
                startActivity(intent);

                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs whenever the screen returns to the foreground, for example after EditMyInfoActivity
        // finishes, so the rows and the cache pick up saved changes.
        super.onResume();
        //刷新个人信息
        getMemberDetail();
    }

    /**
     * Defers entirely to the default behaviour, which finishes the activity just as the back icon
     * does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
