/*
 * Shows the account page: it reads the login state, user type, invite code and cached profile from
 * the "config" SharedPreferences, switches groups of views on or off, and sends taps to other
 * screens. onCreateView must run first, because it sets sp, the image options, the WeChat handle
 * and, through init, the views and ctx. After that, each onResume reapplies visibility and calls
 * setData, which, for a logged-in user, posts a Volley request in getMembers. setResData writes
 * the response fields back into the same preferences and fills in the avatar, level badge and
 * pending-item counters. show and shareWX build a bottom share sheet and send a webpage message to
 * WeChat.
 */
package com.example.perfect_app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.example.perfect_app.R;
import com.example.perfect_app.activity.ForReleaseActivity;
import com.example.perfect_app.base.BaseFragment;
import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.bean.MyInfoReq;
import com.example.perfect_app.eroll.SupplierRegistrationActivity;
import com.example.perfect_app.goodsalways.AcountManagerActivity;
import com.example.perfect_app.home.MyAboutActivity;
import com.example.perfect_app.my.AllOrderFragment;
import com.example.perfect_app.my.DaishouHuoActivity;
import com.example.perfect_app.my.JiangliJifenActivity;
import com.example.perfect_app.my.LiulanActivity;
import com.example.perfect_app.my.MemberActivity;
import com.example.perfect_app.my.MemberLevelActivity;
import com.example.perfect_app.my.MyBalanceActivity;
import com.example.perfect_app.my.MySettingActivity;
import com.example.perfect_app.my.WaitAssignActivity;
import com.example.perfect_app.my.WaitJudgeActivity;
import com.example.perfect_app.my.WaitPayActivity;
import com.example.perfect_app.my.WaitSendActivity;
import com.example.perfect_app.my.YanglaoJifenActivity;
import com.example.perfect_app.nojiekou.ReturnPolicyHelpActivity;
import com.example.perfect_app.result.GetMemberInfoResult;
import com.example.perfect_app.service.ServiceOrderActivity;
import com.example.perfect_app.sourcing.FortheSingleAuditActivty;
import com.example.perfect_app.sourcing.SourceListActivty;
import com.example.perfect_app.ui.LoginActivity;
import com.example.perfect_app.util.DensityUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.SystemBarTintUtil;
import com.example.perfect_app.widget.CircleImageView;
import com.example.perfect_app.widget.ObservableScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的页面Fragment
 */
public class MyFrament extends BaseFragment implements View.OnClickListener {

    private ObservableScrollView scrollView;
    /**
     * getMembers creates a new request here on each call, and the queue below is made once and
     * reused until onDestroy stops it and sets it to null.
     */
    private StringRequest nString;
    private RequestQueue nRequest;
    /**
     * Ten density-independent pixels, converted to pixels through DensityUtil in onCreateView.
     */
    private int height;
    private MyApplication mApplication;
    private ImageView iv_share, iv_code;
    /**
     * Shared by every click branch, and each branch assigns a new Intent before starting it, so no
     * extras carry over between taps.
     */
    private Intent intent;
    private LinearLayout ll_balance, ll_service, ll_enroll;
    /**
     * Tappable rows for sourcing and order states, plus the containers that onResume swaps between
     * the logged-in and logged-out headers.
     */
    private RelativeLayout rl_send_purchasing, rl_look_through, rl_sourcing, rl_place_order, rl_done, rl_to_be_assigned, rl_no_login,
            rl_logged_in, rl_myinfo_daifukuan, rl_myinfo_daifahuo, rl_minfo_daishouhuo, rl_myinfo_daipingjia, rl_myinfo_mydingdan;
    private LinearLayout ll_evaluate, ll_tuihuan, ll_huiyuandengji, ll_liulan, ll_guanzhu, my_code, ll_code, ll_caigou, tv_content, ll_liulan1, ll_jiangli, ll_yanglaojifen, ll_koa, ll_guanzhu1;
    /**
     * Counters often come in pairs: the plain view shows the number, and the "_th" or "tv_myinfo_"
     * view is switched in when the number text reaches three characters. For the place-order pair
     * the roles are reversed: tv_place_order_th holds the count and tv_place_order is the one
     * switched in.
     */
    private TextView tv_woyaocaigou, tv_login_regist, tv_info_nickname, tv_assigned, tv_sourcing, tv_look_through, tv_send_purchasing, tv_place_order, tv_place_order_th,
            tv_level, tv_regist_code, tv_myinfo_waitconfrim, tv_myinfo_daifukuan, tv_myinfo_daifahuo, tv_myinfo_daishouhuo, tv_myinfo_daipingjia,
            tv_myinfo_waitconfrim_th, tv_myinfo_daifukuan_th, tv_myinfo_daifahuo_th, tv_myinfo_daipingjia_th, tv_myinfo_look_through, tv_myinfo_sourcing, tv_myinfo_assigned;

    /**
     * Bound to R.id.iv_head, so taps on the avatar reach the iv_head case in onClick.
     */
    private CircleImageView iv_info_touxiang;
    private ImageView iv_img, iv_huiyuandengji, iv_set, iv_info1, iv_info2, iv_info3, iv_info4, iv_info5;
    /**
     * "config" preferences, the single source of status, userType, userId, qRCodeUrl, guid and
     * token; setResData also writes into it.
     */
    private SharedPreferences sp;
    private LinearLayout ll_balance1, ll_jine;
    /**
     * Activity context captured in init; the Volley queue and every Toast in this class use it.
     */
    private Context ctx;
    /**
     * Share-sheet dialog and its views, rebuilt from scratch on every call to show.
     */
    private Dialog dialog;
    private View inflate;
    private ImageView iv_weixin, iv_pengyouquan, iv_qq, iv_weibo, iv_kongjian;
    private TextView tv_quxiao;
    private RequestQueue nRequestQueue;
    private StringRequest nStringRequest;
    /**
     * Avatar display options, built in onCreateView and passed to the avatar loads in setData and
     * setResData.
     */
    private DisplayImageOptions options;
    /**
     * WeChat API handle created in onCreateView; show checks installation through it and shareWX
     * sends through it.
     */
    private IWXAPI api;
    public String share_url = "http://www.portal.example/shop/index.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the whole account layout; every view field is then bound from this view by
        // init.
        View view = inflater.inflate(R.layout.activity_myinfo, null);

        // The cast requires the app's Application class to be MyApplication, or it throws
        // ClassCastException.
        mApplication = (MyApplication) getActivity().getApplication();
        // The handle is created and then registered with the same app id; this must happen before
        // shareWX can send anything.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Must be assigned before init, because init reads userId and qRCodeUrl from it.
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        height = DensityUtil.dip2px(getActivity(), 10);
        // Binds the views and sets ctx, which later network calls and Toasts depend on.
        init(view);
        // Dealer accounts hide ll_koa and show iv_img; onResume repeats this so the state survives
        // a return to the screen.
        if ("dealer".equals(sp.getString("userType", ""))) {
            ll_koa.setVisibility(View.GONE);
            iv_img.setVisibility(View.VISIBLE);
        }

        // The head icon is used as the placeholder while loading, for an empty URI and on failure;
        // the image is cached in memory and on disk. RGB_565 uses two bytes per pixel instead of
        // four for ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.icon_my_head)
                .showImageForEmptyUri(R.mipmap.icon_my_head)
                .showImageOnFail(R.mipmap.icon_my_head).resetViewBeforeLoading(true)
                .cacheOnDisk(true).cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        // The views are bound, but no data is loaded yet; onResume fills them in.
        return view;
    }

    /**
     * Binds every view by id and registers this fragment as the click listener, so all taps funnel
     * into the onClick switch. Views such as ll_code, ll_caigou, ll_jine, ll_koa and my_code are
     * only bound here, and onResume sets their visibility.
     */
    private void init(View view) {
        rl_send_purchasing = (RelativeLayout) view.findViewById(R.id.rl_send_purchasing);
        rl_look_through = (RelativeLayout) view.findViewById(R.id.rl_look_through);
        rl_sourcing = (RelativeLayout) view.findViewById(R.id.rl_sourcing);
        rl_place_order = (RelativeLayout) view.findViewById(R.id.rl_place_order);
        rl_done = (RelativeLayout) view.findViewById(R.id.rl_done);
        ll_code = (LinearLayout) view.findViewById(R.id.ll_code);
        ll_enroll = (LinearLayout) view.findViewById(R.id.ll_enroll);
        ll_caigou = (LinearLayout) view.findViewById(R.id.ll_caigou);
        ll_evaluate = (LinearLayout) view.findViewById(R.id.ll_evaluate);
        // Listeners are attached in several places as views are bound; a view is fine as long as
        // it has been found before its setOnClickListener call.
        ll_evaluate.setOnClickListener(this);
        rl_to_be_assigned = (RelativeLayout) view.findViewById(R.id.rl_to_be_assigned);
        rl_to_be_assigned.setOnClickListener(this);
        tv_assigned = (TextView) view.findViewById(R.id.tv_assigned);
        tv_myinfo_look_through = (TextView) view.findViewById(R.id.tv_myinfo_look_through);
        tv_myinfo_sourcing = (TextView) view.findViewById(R.id.tv_myinfo_sourcing);
        tv_place_order = (TextView) view.findViewById(R.id.tv_place_order);
        tv_myinfo_assigned = (TextView) view.findViewById(R.id.tv_myinfo_assigned);
        tv_place_order_th = (TextView) view.findViewById(R.id.tv_place_order_th);
        tv_sourcing = (TextView) view.findViewById(R.id.tv_sourcing);
        tv_look_through = (TextView) view.findViewById(R.id.tv_look_through);
        tv_send_purchasing = (TextView) view.findViewById(R.id.tv_send_purchasing);
        tv_woyaocaigou = (TextView) view.findViewById(R.id.tv_woyaocaigou);
        tv_regist_code = (TextView) view.findViewById(R.id.tv_regist_code);
        tv_level = (TextView) view.findViewById(R.id.tv_level);
        rl_no_login = (RelativeLayout) view.findViewById(R.id.rl_no_login);
        my_code = (LinearLayout) view.findViewById(R.id.my_code);
        tv_content = (LinearLayout) view.findViewById(R.id.tv_content);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        iv_code = (ImageView) view.findViewById(R.id.iv_code);
        iv_share.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        rl_logged_in = (RelativeLayout) view.findViewById(R.id.rl_logged_in);
        tv_login_regist = (TextView) view.findViewById(R.id.tv_login_regist);
        tv_login_regist.setOnClickListener(this);
        iv_set = (ImageView) view.findViewById(R.id.iv_set);
        iv_set.setOnClickListener(this);
        ll_balance1 = (LinearLayout) view.findViewById(R.id.ll_balance1);
        ll_jine = (LinearLayout) view.findViewById(R.id.ll_jine);
        ll_koa = (LinearLayout) view.findViewById(R.id.ll_koa);
        iv_img = (ImageView) view.findViewById(R.id.iv_img);
        tv_myinfo_waitconfrim = (TextView) view.findViewById(R.id.tv_myinfo_waitconfrim);
        ll_service = (LinearLayout) view.findViewById(R.id.ll_service);
        ll_service.setOnClickListener(this);
        ll_enroll.setOnClickListener(this);
        tv_myinfo_daifahuo_th = (TextView) view.findViewById(R.id.tv_myinfo_daifahuo_th);
        // The field name differs from the layout id; onClick matches on R.id.iv_head.
        iv_info_touxiang = (CircleImageView) view.findViewById(R.id.iv_head);
        tv_info_nickname = (TextView) view.findViewById(R.id.tv_info_nickname);
        iv_huiyuandengji = (ImageView) view.findViewById(R.id.iv_huiyuandengji);
        rl_myinfo_daifukuan = (RelativeLayout) view.findViewById(R.id.rl_myinfo_daifukuan);
        iv_info1 = (ImageView) view.findViewById(R.id.iv_info1);
        tv_myinfo_daifukuan = (TextView) view.findViewById(R.id.tv_myinfo_daifukuan);
        rl_myinfo_daifahuo = (RelativeLayout) view.findViewById(R.id.rl_myinfo_daifahuo);
        iv_info2 = (ImageView) view.findViewById(R.id.iv_info2);
        tv_myinfo_daifahuo = (TextView) view.findViewById(R.id.tv_myinfo_daifahuo);
        rl_minfo_daishouhuo = (RelativeLayout) view.findViewById(R.id.rl_minfo_daishouhuo);
        iv_info3 = (ImageView) view.findViewById(R.id.iv_info3);
        tv_myinfo_daishouhuo = (TextView) view.findViewById(R.id.tv_myinfo_daishouhuo);
        rl_myinfo_daipingjia = (RelativeLayout) view.findViewById(R.id.rl_myinfo_daipingjia);
        iv_info4 = (ImageView) view.findViewById(R.id.iv_info4);
        tv_myinfo_daipingjia = (TextView) view.findViewById(R.id.tv_myinfo_daipingjia);
        tv_myinfo_daipingjia_th = (TextView) view.findViewById(R.id.tv_myinfo_daipingjia_th);
        tv_myinfo_waitconfrim_th = (TextView) view.findViewById(R.id.tv_myinfo_waitconfrim_th);
        tv_myinfo_daifukuan_th = (TextView) view.findViewById(R.id.tv_myinfo_daifukuan_th);
        rl_myinfo_mydingdan = (RelativeLayout) view.findViewById(R.id.rl_myinfo_mydingdan);
        iv_info5 = (ImageView) view.findViewById(R.id.iv_info5);
        ll_jiangli = (LinearLayout) view.findViewById(R.id.ll_jiangli);
        ll_yanglaojifen = (LinearLayout) view.findViewById(R.id.ll_yanglaojifen);
        ll_huiyuandengji = (LinearLayout) view.findViewById(R.id.ll_huiyuandengji);
        ll_liulan = (LinearLayout) view.findViewById(R.id.ll_liulan);
        ll_liulan1 = (LinearLayout) view.findViewById(R.id.ll_liulan1);
        ll_tuihuan = (LinearLayout) view.findViewById(R.id.ll_tuihuan);
        ll_guanzhu = (LinearLayout) view.findViewById(R.id.ll_guanzhu);
        ll_guanzhu1 = (LinearLayout) view.findViewById(R.id.ll_guanzhu1);
        ll_tuihuan.setOnClickListener(this);
        ll_jiangli.setOnClickListener(this);
        ll_yanglaojifen.setOnClickListener(this);
        ll_liulan.setOnClickListener(this);
        ll_liulan1.setOnClickListener(this);
        ll_huiyuandengji.setOnClickListener(this);
        ll_balance1.setOnClickListener(this);
        ll_guanzhu.setOnClickListener(this);
        ll_guanzhu1.setOnClickListener(this);
        tv_info_nickname.setOnClickListener(this);
        rl_myinfo_mydingdan.setOnClickListener(this);
        rl_myinfo_daipingjia.setOnClickListener(this);
        rl_minfo_daishouhuo.setOnClickListener(this);
        rl_myinfo_daifahuo.setOnClickListener(this);
        rl_myinfo_daifukuan.setOnClickListener(this);
        iv_info_touxiang.setOnClickListener(this);
        ll_balance = (LinearLayout) view.findViewById(R.id.ll_balance);
        ll_balance.setOnClickListener(this);
        rl_send_purchasing.setOnClickListener(this);
        rl_look_through.setOnClickListener(this);
        rl_sourcing.setOnClickListener(this);
        rl_place_order.setOnClickListener(this);
        rl_done.setOnClickListener(this);
        // ctx is set only here, so init must run before onResume's getMembers call, which passes
        // ctx to Volley.newRequestQueue.
        ctx = getActivity();
        // The invite-code label and QR image below are filled from cached preferences; setResData
        // reloads the QR when the server sends a non-empty path.
        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollview);
        //展示注册邀请码
        tv_regist_code.setText("注册邀请码: " + sp.getString("userId", ""));
        //下载邀请码二维码
        ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + sp.getString("qRCodeUrl", ""), iv_code);
    }

    /**
     * Runs each time the fragment becomes visible again, so returning from login or settings
     * refreshes the data and the layout state.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Applies the status-bar tint from SystemBarTintUtil before the views are refreshed.
        SystemBarTintUtil.setRed(getActivity());
        //填充数据
        setData();
        // 已登录显示个人信息
        if ("1".equals(sp.getString("status", ""))) {
            // Logged-in branch, taken when status is exactly "1": shows the profile header, the QR
            // entry and the share icon, and hides the login prompt and the purchasing blocks.
            rl_logged_in.setVisibility(View.VISIBLE);
            tv_login_regist.setVisibility(View.GONE);
            my_code.setVisibility(View.VISIBLE);
            tv_woyaocaigou.setVisibility(View.GONE);
            ll_caigou.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
            iv_share.setVisibility(View.VISIBLE);
            // Only this branch sets the background colour, so the logged-out branch leaves the
            // colour that was last applied.
            rl_no_login.setBackgroundColor(getResources().getColor(R.color.myhome));
        } else {
            //未登录,显示登录信息
            rl_logged_in.setVisibility(View.GONE);
            // Logged-out branch for any status other than "1", including a missing one: only the
            // login/register prompt is shown.
            tv_login_regist.setVisibility(View.VISIBLE);
            my_code.setVisibility(View.GONE);
            tv_woyaocaigou.setVisibility(View.GONE);
            ll_caigou.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
        }
        // Runs after the status branches, so its settings win in both cases. For example, for a
        // logged-in dealer, my_code and iv_share were just made visible and are hidden again here,
        // while the purchasing blocks and ll_jine appear.
        if ("dealer".equals(sp.getString("userType", ""))) {
            ll_koa.setVisibility(View.GONE);
            iv_img.setVisibility(View.VISIBLE);
            my_code.setVisibility(View.GONE);
            tv_woyaocaigou.setVisibility(View.VISIBLE);
            ll_caigou.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            iv_share.setVisibility(View.GONE);
            // Dealers get a white header background instead of the myhome colour set above.
            rl_no_login.setBackgroundColor(getResources().getColor(R.color.color_white));
            iv_huiyuandengji.setVisibility(View.GONE);
            tv_level.setVisibility(View.GONE);
            ll_code.setVisibility(View.GONE);
            ll_jine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the cached name and avatar at once, then refreshes them from the server. A network
     * call is made only when status is "1"; otherwise the login hint text is shown.
     */
    private void setData() {
        if ("1".equals(sp.getString("status", ""))) {
            if ("dealer".equals(sp.getString("userType", ""))) {
                // Dealers are labelled with dealerName and all other users with nickName, matching
                // the same rule in setResData.
                tv_info_nickname.setText(sp.getString("dealerName", ""));
            } else {
                tv_info_nickname.setText(sp.getString("nickName", ""));
            }
            // headPic is stored by setResData as a full URL, prefix included, so it is loaded here
            // without adding the image host.
            ImageLoader.getInstance().displayImage(sp.getString("headPic", ""), iv_info_touxiang, options);
            //联网获取我的信息
            getMembers();
        } else {
            // The nickname view doubles as the login prompt; its click case in onClick opens login
            // only while logged out.
            tv_info_nickname.setText(getResources().getString(R.string.qu_login));
        }
    }

    /**
     * Used only by the ll_jiangli case: logged-in users go to JiangliJifenActivity, and everyone
     * else is sent to LoginActivity.
     */
    private void IsJoin() {
        if ("1".equals(sp.getString("status", ""))) {
            intent = new Intent(getActivity(), JiangliJifenActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Dispatches on view id. Most cases check status "1" and fall back to LoginActivity. iv_share,
     * iv_code, tv_login_regist, iv_set and rl_send_purchasing open their screens with no check.
     * tv_info_nickname acts only when logged out.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar check is inverted compared with the other cases: logged out opens login,
            // and logged in opens AcountManagerActivity.
            case R.id.iv_head:
                if (!"1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), AcountManagerActivity.class);
                    startActivity(intent);
                }
                break;
            // iv_share and iv_code start MemberActivity with the same three extras; "qr" carries
            // the stored qRCodeUrl path without the image host prefix.
            case R.id.iv_share:
                intent = new Intent(getActivity(), MemberActivity.class);
                intent.putExtra("nickname", sp.getString("nickName", ""));
                intent.putExtra("code", sp.getString("userId", ""));
                intent.putExtra("qr", sp.getString("qRCodeUrl", ""));
                startActivity(intent);
                break;
            case R.id.ll_jiangli:
                IsJoin();
                break;

            // Two separate balance views share one case and open the same screen.
            case R.id.ll_balance:
            case R.id.ll_balance1:
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), MyBalanceActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // When logged in this case does nothing; setResData may also replace the nickname
            // listener entirely, after which taps on it no longer reach this switch.
            case R.id.tv_info_nickname:
                if (!"1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.tv_login_regist:
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_set:
                intent = new Intent(getActivity(), MySettingActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_code:
                intent = new Intent(getActivity(), MemberActivity.class);
                intent.putExtra("nickname", sp.getString("nickName", ""));
                intent.putExtra("code", sp.getString("userId", ""));
                intent.putExtra("qr", sp.getString("qRCodeUrl", ""));
                startActivity(intent);
                break;
            case R.id.rl_send_purchasing://点击采购
                intent = new Intent(getActivity(), ForReleaseActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_look_through:
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), FortheSingleAuditActivty.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Sends "pos" 0 to SourceListActivty; the place-order and done rows below open the
            // same activity with 1 and 2.
            case R.id.rl_sourcing:
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), SourceListActivty.class);
                    intent.putExtra("pos", 0);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_place_order: //点击已竞价
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), SourceListActivty.class);
                    intent.putExtra("pos", 1);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_done://已成交
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), SourceListActivty.class);
                    intent.putExtra("pos", 2);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

            // Same login check as the other rows; the counter shown on this row comes from
            // waitDistributeGoods in setResData.
            case R.id.rl_to_be_assigned://待分配
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), WaitAssignActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            //我的订单
            case R.id.rl_myinfo_daifukuan: //待付款
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), WaitPayActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_myinfo_daifahuo://待发货
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), WaitSendActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_minfo_daishouhuo://待收货
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), DaishouHuoActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_myinfo_daipingjia://待评价
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), WaitJudgeActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_myinfo_mydingdan:
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), AllOrderFragment.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_yanglaojifen:
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), YanglaoJifenActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_service:
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), ServiceOrderActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // ll_evaluate and rl_myinfo_daipingjia both open WaitJudgeActivity.
            case R.id.ll_evaluate:
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), WaitJudgeActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_tuihuan:
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), ReturnPolicyHelpActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_huiyuandengji:
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), MemberLevelActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Both follow views share one case and open MyAboutActivity.
            case R.id.ll_guanzhu:
            case R.id.ll_guanzhu1:
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), MyAboutActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Both browsing-history views share one case and open LiulanActivity.
            case R.id.ll_liulan:
            case R.id.ll_liulan1:
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), LiulanActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Supplier registration, shown only to logged-in users.
            case R.id.ll_enroll:
                if ("1".equals(sp.getString("status", ""))) {
                    intent = new Intent(getActivity(), SupplierRegistrationActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 构造获取我的信息的请求参数
     */
    private String setnRequest() {
        // Builds the request from the cached guid and token; a missing key gives an empty string,
        // not null.
        MyInfoReq req = new MyInfoReq();
        req.guid = sp.getString("guid", "");
        req.token = sp.getString("token", "");
        // Serialized with fastjson; getMembers captures the result and sends it as the request
        // body.
        String json = JSONObject.toJSONString(req);
        return json;
    }

    /**
     * 处理返回的数据
     */
    private void setResData(GetMemberInfoResult fragResult) {

        // Reads respBody directly and assumes it is present. A null result skips everything and
        // only shows the failure Toast at the end.
        if (fragResult != null) {
            // commission holds usablePensionPoint; the long values are turned into strings because
            // all cached values are stored with putString.
            String commission = Long.toString(fragResult.respBody.usablePensionPoint);
            // 可用奖励积分
            String award = Long.toString(fragResult.respBody.usableAwardPoint);
            // 可用等级积分
            String levelPoint = Long.toString(fragResult.respBody.memberPoint);
            // 我的招募
            String recruit = fragResult.respBody.teamTotalNumberStr;
            // 展示我的头像
            ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + fragResult.respBody.headUrl, iv_info_touxiang, options);

            // 存储数据
            SharedPreferences.Editor et = sp.edit();
            // The image host is prepended before storing, so setData can load headPic directly on
            // the next resume.
            et.putString("headPic", "http://www.shop.example/img1/" + fragResult.respBody.headUrl);
            et.putString("nickName", fragResult.respBody.nickName);
            et.putString("ACCOUNT", fragResult.respBody.account);
            // The reward points are stored under two keys that differ only in case,
            // "usableawardpoint" and "usableAwardPoint", with the same value.
            et.putString("usableawardpoint", Long.toString(fragResult.respBody.usableAwardPoint));
            et.putString("usablePensionPoint", commission);
            et.putString("usableAwardPoint", award);
            et.putString("memberPoint", levelPoint);
            et.putString("teamTotalNumberStr", recruit);

            // The level display name and the raw level code are cached; the code is stored under
            // "userLevel".
            et.putString("levelName", fragResult.respBody.levelName);
            et.putString("userLevel", fragResult.respBody.levelCode);

            //海报相关信息
            //用户邀请码对应的二维码分享URL
            if (!TextUtils.isEmpty(fragResult.respBody.qRCodeUrl)) {
                // Overwritten only when the server sends a non-empty path, so an empty value keeps
                // the last cached QR; the image is reloaded with the host prefix.
                et.putString("qRCodeUrl", fragResult.respBody.qRCodeUrl);
                ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + fragResult.respBody.qRCodeUrl, iv_code);
            }
            //商城访问URL,微信分享URL
            if (!TextUtils.isEmpty(fragResult.respBody.marketUrl)) {
                // Kept only when non-empty; shareWX reads this key as the shared webpage URL.
                et.putString("marketUrl", fragResult.respBody.marketUrl);
            }
            // commit writes to disk synchronously on the calling thread, and the values are
            // already visible to the sp reads just below.
            et.commit();

            // tv_regist_code is rebuilt from the cached userId, which this response does not
            // change.
            tv_level.setText(fragResult.respBody.levelName);
            tv_regist_code.setText("注册邀请码: " + sp.getString("userId", ""));
            if ("dealer".equals(sp.getString("userType", ""))) {
                // Priority for the name: a dealer gets dealerName, an empty nickName gets a
                // placeholder, and any other value is shown as is.
                tv_info_nickname.setText(fragResult.respBody.dealerName);
            } else if ("".equals(fragResult.respBody.nickName)) {
                tv_info_nickname.setText("昵称");
                // Replaces this fragment as the nickname listener, so from now on a tap opens
                // AcountManagerActivity rather than the onClick switch.
                tv_info_nickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AcountManagerActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                tv_info_nickname.setText(fragResult.respBody.nickName);
            }


            // The badge is picked by the suffix of levelCode: for example, a code ending in
            // "three" shows threeji. A code matching none of the five suffixes leaves the previous
            // image in place.
            if (!TextUtils.isEmpty(fragResult.respBody.levelCode)) {
                //如果对应为 oneCode、twoCode、threeCode、fourCode、fiveCode 设置不同的参数值
                if (fragResult.respBody.levelCode.endsWith("one")) {
                    iv_huiyuandengji.setImageResource(R.mipmap.oneji);
                } else if (fragResult.respBody.levelCode.endsWith("two")) {
                    iv_huiyuandengji.setImageResource(R.mipmap.twoji);
                } else if (fragResult.respBody.levelCode.endsWith("three")) {
                    iv_huiyuandengji.setImageResource(R.mipmap.threeji);
                } else if (fragResult.respBody.levelCode.endsWith("four")) {
                    iv_huiyuandengji.setImageResource(R.mipmap.fourji);
                } else if (fragResult.respBody.levelCode.endsWith("five")) {
                    iv_huiyuandengji.setImageResource(R.mipmap.fiveji);
                }
            }

            // 待付款数量
            int waitPay = fragResult.respBody.waitPay;

            // Count of goods awaiting confirmation, shown on tv_myinfo_waitconfrim below.
            int waitConfirmGoods = fragResult.respBody.waitConfirmGoods;

            //待评价数量
            int waitEvaluate = (fragResult.respBody.waitEvaluate);

            // waitSendGoods is shown on the daifahuo counter, and waitDistributeGoods on the
            // to-be-assigned counter.
            int waitfahuo = fragResult.respBody.waitSendGoods;

            int waitDistributeGoods = fragResult.respBody.waitDistributeGoods;

            // Counter pattern used for every badge below: zero hides the number view; otherwise
            // the text is set and shown, and if it has three or more characters, for example 120
            // giving "120", it is hidden again and the alternate view is shown.
            if (waitPay == 0) {
                tv_myinfo_daifukuan.setVisibility(View.GONE);
            } else {
                tv_myinfo_daifukuan.setText("" + waitPay);
                tv_myinfo_daifukuan.setVisibility(View.VISIBLE);
                if (tv_myinfo_daifukuan.getText().toString().trim().length() >= 3) {
                    tv_myinfo_daifukuan.setVisibility(View.GONE);
                    tv_myinfo_daifukuan_th.setVisibility(View.VISIBLE);
                }
            }

            // Same pattern as above, using the waitconfrim pair.
            if (waitConfirmGoods == 0) {
                tv_myinfo_waitconfrim.setVisibility(View.GONE);
            } else {
                tv_myinfo_waitconfrim.setText("" + waitConfirmGoods);
                tv_myinfo_waitconfrim.setVisibility(View.VISIBLE);
                if (tv_myinfo_waitconfrim.getText().toString().trim().length() >= 3) {
                    tv_myinfo_waitconfrim.setVisibility(View.GONE);
                    tv_myinfo_waitconfrim_th.setVisibility(View.VISIBLE);
                }
            }

            // A zero count hides both views of the to-be-assigned pair, unlike the other counters,
            // which hide only the number view.
            if (waitDistributeGoods == 0) {
                tv_assigned.setVisibility(View.GONE);
                tv_myinfo_assigned.setVisibility(View.GONE);
            } else {
                tv_assigned.setText("" + waitDistributeGoods);
                tv_assigned.setVisibility(View.VISIBLE);
                if (tv_assigned.getText().toString().trim().length() >= 3) {
                    tv_assigned.setVisibility(View.GONE);
                    tv_myinfo_assigned.setVisibility(View.VISIBLE);
                }
            }

            // Same pattern, applied to the pending-evaluation pair.
            if (waitEvaluate == 0) {
                tv_myinfo_daipingjia.setVisibility(View.GONE);
            } else {
                tv_myinfo_daipingjia.setText("" + waitEvaluate);
                tv_myinfo_daipingjia.setVisibility(View.VISIBLE);
                if (tv_myinfo_daipingjia.getText().toString().trim().length() >= 3) {
                    tv_myinfo_daipingjia.setVisibility(View.GONE);
                    tv_myinfo_daipingjia_th.setVisibility(View.VISIBLE);
                }
            }

            // Same pattern, applied to the pending-shipment pair.
            if (waitfahuo == 0) {
                tv_myinfo_daifahuo.setVisibility(View.GONE);
            } else {
                tv_myinfo_daifahuo.setText("" + waitfahuo);
                tv_myinfo_daifahuo.setVisibility(View.VISIBLE);
                if (tv_myinfo_daifahuo.getText().toString().trim().length() >= 3) {
                    tv_myinfo_daifahuo.setVisibility(View.GONE);
                    tv_myinfo_daifahuo_th.setVisibility(View.VISIBLE);
                }
            }

            //待审核
            if (Integer.parseInt(fragResult.respBody.waitReview) == 0) {
                // The counters from here on are strings passed to Integer.parseInt. A null or
                // non-numeric value throws before this point, and the exception escapes to the
                // catch in onResponse, so the later counters are left unchanged.
                tv_look_through.setVisibility(View.GONE);
            } else {
                // The raw server string is shown, so the three-character check measures that
                // string as sent.
                tv_look_through.setText(fragResult.respBody.waitReview);
                tv_look_through.setVisibility(View.VISIBLE);
                if (tv_look_through.getText().toString().trim().length() >= 3) {
                    tv_look_through.setVisibility(View.GONE);
                    tv_myinfo_look_through.setVisibility(View.VISIBLE);
                }
            }
            //待竞价
            if (Integer.parseInt(fragResult.respBody.waitSourcing) == 0) {
                tv_sourcing.setVisibility(View.GONE);//竞价数量
            } else {
                // Same pattern for the pending-sourcing count, using the tv_sourcing pair.
                tv_sourcing.setText(fragResult.respBody.waitSourcing);
                tv_sourcing.setVisibility(View.VISIBLE);
                if (tv_sourcing.getText().toString().trim().length() >= 3) {
                    tv_sourcing.setVisibility(View.GONE);
                    tv_myinfo_sourcing.setVisibility(View.VISIBLE);
                }
            }
            // The place-order pair is reversed: tv_place_order_th carries the number, and
            // tv_place_order is the view switched in for three or more characters.
            if (Integer.parseInt(fragResult.respBody.waitTrade) == 0) {
                tv_place_order_th.setVisibility(View.GONE);
            } else {
                tv_place_order_th.setText(fragResult.respBody.waitTrade);
                tv_place_order_th.setVisibility(View.VISIBLE);
                if (tv_place_order_th.getText().toString().trim().length() >= 3) {
                    tv_place_order_th.setVisibility(View.GONE);
                    tv_place_order.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Shown when the method is called with a null result.
            Toast.makeText(ctx, "获取信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    //联网获取我的信息
    private void getMembers() {
        // Built once per call and captured by the anonymous request; getParams and getBody both
        // use this same string.
        final String json = setnRequest();
        // The queue is created on the first call with ctx and reused afterwards; onDestroy sets it
        // back to null.
        if (nRequest == null) {
            if (nRequest == null) nRequest = Volley.newRequestQueue(ctx);
        }
        // POSTs the JSON to the member-centre endpoint. The listeners run on the main thread
        // through Volley's default delivery, so they may update views directly.
        nString = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/member/getMyCenterInfo.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Logs the raw response before parsing, which helps when the parse below
                        // fails silently.
                        LogUtil.e("TAG", "返回的json===>>>>" + s);
                        try {
                            // Parses into GetMemberInfoResult. respCode "OK" fills the views; any
                            // other code shows the server's respShow text. Any exception,
                            // including one thrown inside setResData, is printed and swallowed, so
                            // some views may be left part updated.
                            GetMemberInfoResult getMemberInfoResult = JSONObject.parseObject(s, GetMemberInfoResult.class);
                            if ("OK".equals(getMemberInfoResult.respHead.respCode)) {
                                setResData(getMemberInfoResult);
                            } else {
                                Toast.makeText(ctx, getMemberInfoResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Covers Volley failures such as a timeout after the retry or a connection
                        // error; the views keep their cached values.
                        Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley's default getBody encodes this map as a form body, but the getBody
                // override below sends the raw JSON whenever json is non-null, so this map is used
                // only when json is null.
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The headers declare a JSON body, which matches the raw JSON bytes sent by
                // getBody.
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // String.getBytes uses the platform default charset, which on Android is UTF-8.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // Allows 10000 ms per attempt and one retry. With a backoff multiplier of 1.0, Volley
        // grows the timeout by 10000 × 1.0, so the retry gets 20000 ms.
        nString.setRetryPolicy(new DefaultRetryPolicy
                (10000, 1, 1.0f));
        // Queued requests run on Volley's worker threads; the result comes back through the
        // listeners above.
        nRequest.add(nString);
    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatcher threads and sets the field to null, so a later getMembers
        // call builds a fresh queue.
        if (nRequest != null) {
            nRequest.stop();
            nRequest = null;
        }
        super.onDestroy();
    }

    /**
     * 分享
     */
    private void show() {
        // Builds a new bottom sheet on every call, replacing the dialog and view fields from any
        // earlier call.
        dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle1);

        inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dalog_share_goods, null);
        iv_weixin = (ImageView) inflate.findViewById(R.id.iv_weixin);
        iv_pengyouquan = (ImageView) inflate.findViewById(R.id.iv_pengyouquan);
        iv_qq = (ImageView) inflate.findViewById(R.id.iv_qq);
        iv_weibo = (ImageView) inflate.findViewById(R.id.iv_weibo);
        iv_kongjian = (ImageView) inflate.findViewById(R.id.iv_kongjian);
        tv_quxiao = (TextView) inflate.findViewById(R.id.tv_quxiao);
        // All six views first get this fragment as their listener; the WeChat, Moments and cancel
        // views are then given their own listeners below, which replace it.
        iv_weixin.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
        iv_pengyouquan.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_weibo.setOnClickListener(this);
        iv_kongjian.setOnClickListener(this);

        // The window attributes are set after setContentView and before show: aligned to the
        // bottom edge, full width, and as tall as its content.
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();

        // Shares to a WeChat chat. If WeChat is not installed, a Toast is shown and the sheet
        // stays open; otherwise the sheet is dismissed after the request is sent.
        iv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否安装微信
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    shareWX(SendMessageToWX.Req.WXSceneSession);
                    dialog.dismiss();
                }
            }
        });

        // Same check as above, but shares to the WeChat timeline scene.
        iv_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否安装微信
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    shareWX(SendMessageToWX.Req.WXSceneTimeline);
                    dialog.dismiss();
                }
            }
        });

        // Cancel only dismisses; no share request is made.
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 分享至微信
     */
    private void shareWX(int flag) {
        // The page URL is the cached marketUrl, which setResData stores only when the server sends
        // a non-empty value.
        WXWebpageObject webpage = new WXWebpageObject();
        //商城访问URL,微信分享页面
        webpage.webpageUrl = sp.getString("marketUrl", "");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "乐享商城-开启全民创富新时代";
        msg.description = "点击注册，成为乐享商城奖励积分会员，购物送积分，积分当钱花！";
        // The thumbnail is decoded from the bundled share_logo resource on each share.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
        msg.setThumbImage(thumb);
        //构造一个请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction string that identifies this request in WeChat's response.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Only WXSceneSession selects a chat; any other flag value is sent to the timeline scene.
        if (flag == SendMessageToWX.Req.WXSceneSession) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        //调用api接口 发送数据到微信
        api.sendReq(req);
    }

}
