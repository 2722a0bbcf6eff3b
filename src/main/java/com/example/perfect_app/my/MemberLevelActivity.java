/*
 * Shows the signed-in user's membership level, points and progress toward the next level. On
 * creation it posts the stored guid and token as JSON to the member-points endpoint, and the reply
 * is handed to setMemberValue. That method parses it with Gson and fills in nickname, points and
 * avatar. It then calls JudgeLevel to map the level code to a badge and the next level's code,
 * looks up that code's required points in the reply's rule list, and ends with setEmpiric, which
 * turns the two values into text and a bar width. Clicks open the growth-value screen or rule web
 * pages.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.example.perfect_app.bean.MemberPoint;
import com.example.perfect_app.bean.MyInfoReq;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.DensityUtil;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.CircleImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员等级
 */
public class MemberLevelActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView iv_left, iv_huiyuandengji;
    private TextView tv_title, tv_right, tv_member_chengzhangzhi, tv_code,
            tv_member_chenghznag, tv_member_guize, tv_member_quanyi,
            v_xingji, tv_progress, tv_chengzhizhi, tv_member_distance,
            tv_info_nickname;

    private String current_level;// 当前用户等级
    private CircleImageView iv_info_touxiang;
    /**
     * Empty means no next level: JudgeLevel leaves it empty for five stars, and setEmpiric then
     * takes its top-level branch.
     */
    private String next_level = ""; // 下一个等级
    /**
     * Filled from the rule list in setMemberValue; stays at its last value if no rule matches
     * next_level.
     */
    private int next_value = 0; // 升级经验值
    private String next_level_value = ""; // 升级等级对应的中文名称
    private int empiric_value; // 当前经验值

    private StringRequest nString;
    private RequestQueue nRequest;
    /**
     * Copies of empiric_value and next_value taken in setEmpiric for the bar and distance
     * calculation.
     */
    private int currentValue, targetValue; // 升级当前经验值对应的值，目标等级升级对应的值
    private int distance; // 经验值相差多少
    /**
     * Width in pixels applied to tv_progress; derived from a 160 dp full-length bar.
     */
    private int progressWidth; // 绿色进度条长度
    private DisplayImageOptions options;
    private String indexToString;
    /**
     * 请求所需数据
     */
    private String setParms() {
        // guid and token come from the shared preferences and fall back to empty strings when
        // absent; fastjson serialises the bean into the request body.
        MyInfoReq mMyInfoReq = new MyInfoReq();
        mMyInfoReq.guid = sp.getString("guid", "");
        mMyInfoReq.token = sp.getString("token", "");
        String jsonString = JSONObject.toJSONString(mMyInfoReq);
        LogUtil.e("TAG", "成长经验值请求的json===>>>>");
        return jsonString;
    }

    private int index;

    /**
     * 计算会员等级
     */
    public void JudgeLevel(String uerlevel) {
        // Matches by suffix, so a code such as "member_two" selects the two-star branch. A code
        // matching none of the five suffixes leaves the badge, labels and next_level untouched. A
        // null code throws, and the exception is caught by the catch around setMemberValue in
        // getInfo.
        if (uerlevel.endsWith("one")) {
            iv_huiyuandengji.setBackgroundResource(R.mipmap.oneji);
            v_xingji.setText("一星会员");
            next_level = "member_two";

            next_level_value = "二星会员";
            current_level = "一星会员";
        } else if (uerlevel.endsWith("two")) {
            iv_huiyuandengji.setBackgroundResource(R.mipmap.twoji);
            v_xingji.setText("二星会员");
            next_level = "member_three";
            next_level_value = "三星会员";
            current_level = "二星会员";
        } else if (uerlevel.endsWith("three")) {
            iv_huiyuandengji.setBackgroundResource(R.mipmap.threeji);
            v_xingji.setText("三星会员");
            next_level = "member_four";
            next_level_value = "四星会员";
            current_level = "三星会员";
        } else if (uerlevel.endsWith("four")) {
            iv_huiyuandengji.setBackgroundResource(R.mipmap.fourji);
            v_xingji.setText("四星会员");
            next_level = "member_five";
            next_level_value = "五星会员";
            current_level = "四星会员";
        } else if (uerlevel.endsWith("five")) {
            // The top level sets no next_level, so it stays empty and setEmpiric shows the fixed
            // top-level text.
            iv_huiyuandengji.setBackgroundResource(R.mipmap.fiveji);
            v_xingji.setText("五星会员");
            current_level = "五星会员";
        }


    }

    /**
     * 根据经验值设置成长值
     */
    private void setEmpiric() {
        if (!TextUtils.isEmpty(next_level)) {
            // Example: 1200 points toward a 3000-point level shows "1200/3000" and a distance of
            // 1800.
            tv_chengzhizhi.setText(empiric_value + "/" + next_value);

            currentValue = empiric_value;
            targetValue = next_value;
            distance = targetValue - currentValue;

            // 转为字符串 相除
            String divString = "" + Arith.div(currentValue + "", targetValue + "", 2);
            // 相乘后转为float型
            float mulFloat = (float) Arith.mul(divString, "160");
            progressWidth = DensityUtil.dip2px(this, mulFloat);

            String distanceStr = String.valueOf(distance);
            tv_member_distance.setText("还差" + distanceStr + "经验值升级为"
                    + next_level_value);
            ViewGroup.LayoutParams lp = tv_progress.getLayoutParams();
            lp.width = progressWidth;
            tv_progress.setLayoutParams(lp);
        } else {
            // No next level: the bar and its label are hidden and a fixed "0/5000" is shown
            // instead of real numbers.
            tv_code.setVisibility(View.GONE);
            tv_progress.setVisibility(View.GONE);
            tv_chengzhizhi.setText("0/5000");
        }
    }

    private void setMemberValue(String response) {
        Gson gson = new Gson();
        // Any missing part of the reply (respBody, memberPoints, rule list) throws here or below,
        // and getInfo's catch turns that into a failure toast.
        MemberPoint poit = gson.fromJson(response, MemberPoint.class);

        // 获取当前经验值
        empiric_value = poit.getRespBody().getMemberPoints().getUsablePoints();
        if(poit.getRespBody().getMemberPoints().getUserNick()==null){
            tv_info_nickname.setText("我的昵称");
        }else{
            tv_info_nickname.setText(poit.getRespBody().getMemberPoints().getUserNick());
        }
        tv_member_chengzhangzhi.setText(empiric_value + "");


        // 获取当前等级
        String uerlevel = poit.getRespBody().getMemberPoints().getUserLevelCode();
        // Must run before the rule loop, because the loop searches for the next_level that
        // JudgeLevel sets.
        JudgeLevel(uerlevel);

        // Uses the avatar URL cached in preferences, not the reply; an empty URL falls back to the
        // placeholder set in options.
        ImageLoader.getInstance().displayImage(sp.getString("headPic",""), iv_info_touxiang, options);

        // 遍历网路请求集合
        List<MemberPoint.MemberLevelRuleDtoList> mRuleDtoLists = poit.getRespBody()
                .getMemberLevelRuleDtoList();
        // 查找下一等级升级所需的经验值
        for (int i = 0; i < mRuleDtoLists.size(); i++) {
            // Case-insensitive match; the first matching rule wins and the loop stops.
            if (mRuleDtoLists.get(i).getUserLevelCode().equalsIgnoreCase(
                    next_level)) {
                next_value = mRuleDtoLists.get(i).getValue();
                break;
            }
        }
        setEmpiric();
    }

    /**
     * 获取成长经验值
     */
    private void getInfo() {
        final String tag = "TAG";
        final String jString = setParms();
        // The queue is created once and reused on later calls.
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(this, "获取中...",
                "请稍后...");
        nString = new StringRequest(Request.Method.POST,
                "http://www.shop.example:8071/member/getMemberPoints.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed before parsing so the dialog closes even if setMemberValue throws.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e(tag, "返回的json===>>>>" + response);
                try {

                    setMemberValue(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(MemberLevelActivity.this, "获取信息失败", 0).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                Toast.makeText(MemberLevelActivity.this, "网络连接异常", 0).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // Only reached through super.getBody when jString is null; otherwise the JSON
                // string is the raw body and this form map is not sent.
                Map<String, String> param = new HashMap<String, String>();

                param.put("data", jString);
                LogUtil.e(tag, "请求的json===>>>>");
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // 设置字符集
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");

                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Sends the JSON text itself as the POST body, encoded with the platform default
                // charset.
                return jString == null ? super.getBody() : jString.getBytes();
            }

        };
        // 10-second timeout, one retry, backoff multiplier 1.0, so the retry also waits 10
        // seconds.
        nString.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        nRequest.add(nString);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_level);
        // Views must be bound before the request, because the response handler writes to them.
        init();
        getInfo();
        // Built after getInfo queues the request; Volley delivers the response later on the main
        // thread, after onCreate has returned, so options is set by then.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_my_experience_head)
                .showImageForEmptyUri(R.mipmap.bg_my_experience_head)
                .showImageOnFail(R.mipmap.bg_my_experience_head)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    private void init() {
        tv_code = (TextView) findViewById(R.id.tv_code);
        v_xingji = (TextView) findViewById(R.id.v_xingji);
        tv_chengzhizhi = (TextView) findViewById(R.id.tv_chengzhizhi);
        tv_info_nickname = (TextView) findViewById(R.id.tv_info_nickname);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_member_chengzhangzhi = (TextView) findViewById(R.id.tv_member_chengzhangzhi);
        tv_member_chenghznag = (TextView) findViewById(R.id.tv_member_chenghznag);
        tv_member_guize = (TextView) findViewById(R.id.tv_member_guize);
        tv_member_quanyi = (TextView) findViewById(R.id.tv_member_quanyi);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_member_distance = (TextView) findViewById(R.id.tv_member_distance);
        iv_huiyuandengji = (ImageView) findViewById(R.id.iv_huiyuandengji);
        iv_info_touxiang = (CircleImageView) findViewById(R.id.iv_info_touxiang);
        tv_member_chengzhangzhi.setOnClickListener(this);
        tv_member_chenghznag.setOnClickListener(this);
        tv_member_guize.setOnClickListener(this);
        tv_member_quanyi.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        tv_title.setText("会员等级");
    }

    /**
     * 跳转到我的成长值
     */
    private void nextActivity() {
        Intent mIntent = new Intent(this, WodeChengzhangZhiActivity.class);
        // The extra named next_member carries the current level's label, not the next one.
        mIntent.putExtra("empiric_value", empiric_value);
        mIntent.putExtra("next_member", current_level);
        startActivity(mIntent);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_member_chengzhangzhi:
            case R.id.tv_member_chenghznag:
                nextActivity();
                break;
            case R.id.tv_member_quanyi:
                Intent mIntent3 = new Intent(this,
                        YanglaoJifenXieyiWeb.class);
                // Both web entries open the same activity and differ only in the type extra.
                mIntent3.putExtra("type", "member_rules");
                startActivity(mIntent3);


                break;
            case R.id.tv_member_guize:
                Intent mIntent4 = new Intent(this,
                        YanglaoJifenXieyiWeb.class);
                mIntent4.putExtra("type", "ratingRules");
                startActivity(mIntent4);
                break;
            default:
                break;
        }
    }

}
