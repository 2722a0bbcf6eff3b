/*
 * Builds a home screen from two server calls: a banner carousel fetched with a Volley POST, and a
 * paged goods feed per ad-position tab fetched with an xUtils POST. Both responses are cached raw
 * in the "cache" preferences, and showCache replays them when the device is offline. The tab bar
 * exists twice, an inline copy and a floating copy, with buttons paired by ids 1000 apart.
 * Pull-to-refresh, tab clicks and a background scroll scan share the paging state (pagNum,
 * totalPage, canRefresh, pos_xunazhong, list_posi, list_result). A side drawer shows member data
 * from the "config" preferences and offers WeChat sharing.
 */
package com.example.perfect_app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.example.perfect_app.activity.LinkPageActivity;
import com.example.perfect_app.adapter.GoodViewAdapter;
import com.example.perfect_app.adapter.GoodsDetailGridAdapter;
import com.example.perfect_app.adapter.GridListAdapter;
import com.example.perfect_app.adapter.MyPagerHomeAdapter;
import com.example.perfect_app.adapter.NewsListAdapter;
import com.example.perfect_app.base.BaseFragment;
import com.example.perfect_app.bean.CombineBean;
import com.example.perfect_app.bean.FragmentBean;
import com.example.perfect_app.bean.GoodBean;
import com.example.perfect_app.bean.HomeBaner;
import com.example.perfect_app.bean.LargeAdBean;
import com.example.perfect_app.bean.SmallAdBean;
import com.example.perfect_app.fragment.NewsHomeFragment;
import com.example.perfect_app.goods.SearchActivity;
import com.example.perfect_app.my.JiangliJifenActivity;
import com.example.perfect_app.my.MemberActivity;
import com.example.perfect_app.my.MemberLevelActivity;
import com.example.perfect_app.my.YanglaoJifenActivity;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshObservableScrollView;
import com.example.perfect_app.result.HomeBannerResult;
import com.example.perfect_app.ui.LoginActivity;
import com.example.perfect_app.ui.RegistTwoActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.MyHorizontalScrollView;
import com.example.perfect_app.util.ObservableScrollView;
import com.example.perfect_app.util.SystemBarTintUtil;
import com.example.perfect_app.widget.GridViewForScrollView;
import com.example.perfect_app.widget.NoScrollListview;
import com.example.perfect_app.widget.ToTopImageView;
import com.example.perfect_app.zxing.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentMessage extends BaseFragment implements View.OnClickListener {
    /**
     * Index into list_posi of the selected tab. It is static, so every instance of this fragment
     * shares it, and it is read when loading further pages.
     */
    public static int pos_xunazhong = 0;
    private StringRequest mStringRequest;
    private RequestQueue mRequestQueue;
    private Context context;
    private ToTopImageView imageView_to_top;
    private TextView tv_more;
    private TextView tv_right;
    private IWXAPI api;
    private LinearLayout titleLayout;
    // 整体
    private LinearLayout layout;
    private ImageView mImageView;
    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    private MyHorizontalScrollView mHorizontalScrollView;//上面的水平滚动控件
    private int lastPosition = 0;
    private List<FragmentBean.RespBody.AdImages> adOneImage = new ArrayList<>();
    private List<FragmentBean.RespBody.AdImages> adTwoImage = new ArrayList<>();
    private List<FragmentBean.RespBody.RecommendGoods> recommendGoodsList = new ArrayList<>();
    private GridListAdapter mAdapter;
    private ImageView tv_down;
    private LinearLayout ll_xiala, ll_zxing;
    private RelativeLayout rl_serch;
    /**
     * The pull-to-refresh wrapper; every feed and banner callback calls onRefreshComplete on it so
     * the refresh indicator stops.
     */
    public PullToRefreshObservableScrollView pull_sc;
    private LinearLayout ll_xiaoxi;
    /**
     * Pages are numbered from 1. The code bumps this before a request is sent and decrements it
     * again when that request fails or returns a non-OK code.
     */
    private int pagNum = 1;//第几页
    private PopupWindow popupWindow;

    /**
     * Stop flag for ScanThread. clearCallBacks sets it, and the thread clears it again after it
     * leaves its loop.
     */
    private boolean isQuit = false;
    /**
     * A single Runnable instance; onTouch may start it on a new Thread each time isStarting is
     * false.
     */
    private ScanThread scanThread;
    private RelativeLayout rl_pop_0;
    private RelativeLayout rl_pop;
    private ObservableScrollView scrollView;
    /**
     * Gate for the scroll-driven prefetch in MyCallback. It is cleared when a prefetch starts and
     * set again in onFinished and showGoodsList.
     */
    private boolean canRefresh = false;
    /**
     * Page count from the last successful feed response; pull-up and MyCallback compare pagNum
     * against it.
     */
    private int totalPage;
    private NoScrollListview lv_list;
    private GoodViewAdapter goodViewAdapter;
    private NewsListAdapter newsListAdapter;
    private View view_touch;//触摸的view
    /**
     * The host activity, cast in onAttach; the drawer listener calls refresh on it with false when
     * the drawer opens and true when it closes.
     */
    private NewsHomeFragment newsHomeFragment;
    LocalActivityManager manager = null;
    private TextView show_bottom;
    /**
     * Id base for the floating tab row: button j gets id 2000 + j, exactly 1000 above its inline
     * twin.
     */
    private int _id1 = 2000;
    private GoodsDetailGridAdapter goodsDetailGridAdapter;
    private ArrayList<View> mViews;
    private RadioGroup myRadioGroup;
    private RadioGroup myRadioGroup1;
    private ImageView tv_down1;
    private LinearLayout titleLayout1;
    private LinearLayout layout1;
    private ImageView mImageView1;
    private MyHorizontalScrollView horizontalScrollView1;
    private LinearLayout ll_xiala1;
    private ScrollView ll_logged_in;
    private TextView login,regist;
    private LinearLayout ll_no_login;
    /**
     * Screen coordinates filled by getLocationOnScreen; index 1 holds the Y of rl_pop_0 and rl_pop
     * respectively.
     */
    private int[] location = new int[2];
    private int[] location2 = new int[2];
    /**
     * Set to 0 while the floating tab bar is visible and to 1 while it is hidden.
     */
    private int style;
    private ImageView iv_two_code;
    private TextView tv_info_nickname;
    private TextView tv_level;
    private TextView tv_my_code;
    private TextView tv_rewards_points;
    private TextView tv_integration_team;
    private TextView tv_endowment_points;
    private TextView tv_empiric_value;
    private ImageView iv_level;
    private View view;
    private DrawerLayout drawer_layout;
    private RelativeLayout rl_member;
    private ImageView iv_wechat;
    private ImageView iv_circle_of_friends;
    private LinearLayout content;
    private RelativeLayout rl_rewards_points;
    private RelativeLayout rl_integration_team;
    private RelativeLayout rl_endowment_points;
    private RelativeLayout rl_empiric_value;
    private Intent intent;

    // 存放轮播图控件
    private ViewPager vp_homepage;
    // 存放轮播图上的小红点
    private LinearLayout ll_point_group;

    private ArrayList<ImageView> imageViews;
    private FragmentBean fragmentBean;
    private MyPagerHomeAdapter adapter;

    private float scrollY;
    private float scrollX;
    /**
     * Visible window size in pixels. showPop measures it once, on the first call, while height is
     * still 0.
     */
    private int width;
    private int height;
    private boolean isUp;//是否向上滑动
    /**
     * MyCallback compares the current scroll offset with this value every 100 ms; an equal value
     * means scrolling has stopped.
     */
    private float endScrollY;//停止的时候Y的位置
    private int index = 0;
    /**
     * Holds raw JSON under "initPage" (banner) and "goodsList" (first page of the default feed)
     * for offline display.
     */
    public SharedPreferences spCache;

    private List<HomeBannerResult.RespBody.IconInfo> iconInfoList = new ArrayList<>();
    /**
     * Keeps the banner auto-advance loop rescheduling itself; onDestroy sets it false so the loop
     * stops after its next tick.
     */
    private boolean isStop = true;

    /**
     * Banner auto-advance: each message moves the pager one item forward and, while isStop holds,
     * posts the next message 3.5 s later. showData sends the first message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            vp_homepage.setCurrentItem(vp_homepage.getCurrentItem() + 1);
            if (isStop) {
                handler.sendEmptyMessageDelayed(0, 3500);
            }

        }
    };
    /**
     * Session and profile values such as status, userType, guid, token and the member fields shown
     * in the drawer.
     */
    private SharedPreferences sp;
    /**
     * 35 000 ms connect timeout for feed requests.
     */
    private int connectTimeout = 35 * 1000;
    /**
     * Ad-position tabs from the latest feed response that carried a non-empty list; an empty or
     * null list in a response leaves the previous tabs in place.
     */
    private List<FragmentBean.RespBody.APPIndexAdPositionName> list_posi = new ArrayList<>();

    /**
     * Accumulator for the feed: page 1 replaces it, and later pages append their goods to its
     * recommendGoodsList.
     */
    private FragmentBean list_result = new FragmentBean();
    /**
     * Runs on the main thread after getList's worker thread has rebuilt combineBeanList. On page 1
     * it re-sets the adapter so the list starts over; on later pages it only swaps the data.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (pagNum == 1) {
                goodViewAdapter.setData(combineBeanList);
                lv_list.setAdapter(goodViewAdapter);
            } else {
                goodViewAdapter.setData(combineBeanList);
            }


        };
    };
    /**
     * Rows built by randomDataGrow; a worker thread writes it and mHandler reads it.
     */
    private List<CombineBean> combineBeanList = new ArrayList<>();
    private GoodViewAdapter.ScrollToLastCallBack scrollToLastCallBack;
    /**
     * True while a ScanThread run is looping, so onTouch does not start a second one.
     */
    private boolean isStarting = false;

    /**
     * The host activity must be a NewsHomeFragment, otherwise the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        newsHomeFragment = (NewsHomeFragment) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and wires the views, then loads from the network or from the cache
     * depending on connectivity.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_navigation, null);
        // The manager is created with singleMode true and receives the saved state before anything
        // else uses it.
        manager = new LocalActivityManager(getActivity(), true);
        manager.dispatchCreate(savedInstanceState);
        spCache = getActivity().getSharedPreferences("cache", getActivity().MODE_PRIVATE);
        sp = getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE);
        //初始化微信分享
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Resets paging so the first feed request asks for page 1 even when the view is recreated.
        pagNum = 1;
        init(view);
        // With a network, the banner and the first page of the default feed (empty pageType) load
        // in parallel; otherwise the cached JSON is shown.
        try {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                getData();
                getDataList("");
            } else {
                showCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Rebuilds the screen from cached JSON: the banner from "initPage" and the feed and tabs from
     * "goodsList". With nothing cached, only the default banner image appears.
     */
    private void showCache() {
        String initPage = spCache.getString("initPage", "");
        if (!TextUtils.isEmpty(initPage)) {
            HomeBannerResult homeBannerResult = JSONObject.parseObject(initPage, HomeBannerResult.class);
            showData(homeBannerResult);
        } else {
            vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
        }
        String goodsList = spCache.getString("goodsList", "");
        if (!TextUtils.isEmpty(goodsList)) {
            fragmentBean = JSONObject.parseObject(goodsList, FragmentBean.class);
            // Cached tabs are adopted only when non-empty, matching the rule used for live
            // responses.
            if (fragmentBean.respBody.adPositionList != null && fragmentBean.respBody.adPositionList.size() > 0) {
                list_posi = fragmentBean.respBody.adPositionList;
            }
            // The empty code makes showGoodsList build both tab rows. pagNum is 1 here, so the
            // cached page becomes list_result.
            showGoodsList("");
        }
    }

    /**
     * Looks up every view, attaches click, refresh, scroll, touch and drawer listeners, and
     * creates the adapter that the feed callbacks later fill.
     */
    private void init(View view) {
        // The same Vector is handed to ScanThread, which records each posted MyCallback in it so
        // they can be removed later.
        callbacks = new Vector<MyCallback>();
        scanThread = new ScanThread(callbacks);

        // Opens LinkPageActivity with a push-down/push-up transition.
        view.findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        LinkPageActivity.class);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_down,
                        R.anim.push_up);
            }
        });
        show_bottom = (TextView) view.findViewById(R.id.show_bottom);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        iv_two_code = (ImageView) view.findViewById(R.id.iv_two_code);
        tv_info_nickname = (TextView) view.findViewById(R.id.tv_info_nickname);
        iv_level = (ImageView) view.findViewById(R.id.iv_level);
        tv_level = (TextView) view.findViewById(R.id.tv_level);
        tv_down = (ImageView) view.findViewById(R.id.tv_down);
        tv_down1 = (ImageView) view.findViewById(R.id.tv_down1);
        tv_my_code = (TextView) view.findViewById(R.id.tv_my_code);
        tv_rewards_points = (TextView) view.findViewById(R.id.tv_rewards_points);
        tv_integration_team = (TextView) view.findViewById(R.id.tv_integration_team);
        tv_endowment_points = (TextView) view.findViewById(R.id.tv_endowment_points);
        tv_empiric_value = (TextView) view.findViewById(R.id.tv_empiric_value);
        ll_no_login = (LinearLayout) view.findViewById(R.id.ll_no_login);
        ll_logged_in = (ScrollView) view.findViewById(R.id.ll_logged_in);
        iv_wechat = (ImageView) view.findViewById(R.id.iv_wechat);
        iv_circle_of_friends = (ImageView) view.findViewById(R.id.iv_circle_of_friends);
        iv_wechat.setOnClickListener(this);
        iv_circle_of_friends.setOnClickListener(this);
        rl_rewards_points = (RelativeLayout) view.findViewById(R.id.rl_rewards_points);
        rl_integration_team = (RelativeLayout) view.findViewById(R.id.rl_integration_team);
        rl_endowment_points = (RelativeLayout) view.findViewById(R.id.rl_endowment_points);
        rl_empiric_value = (RelativeLayout) view.findViewById(R.id.rl_empiric_value);
        rl_rewards_points.setOnClickListener(this);
        rl_integration_team.setOnClickListener(this);
        rl_endowment_points.setOnClickListener(this);
        rl_empiric_value.setOnClickListener(this);
        login = (TextView) view.findViewById(R.id.login);
        regist = (TextView) view.findViewById(R.id.regist);
        login.setOnClickListener(this);
        regist.setOnClickListener(this);
        rl_pop_0 = (RelativeLayout) view.findViewById(R.id.rl_pop_0);
        rl_pop = (RelativeLayout) view.findViewById(R.id.rl_pop);
        imageView_to_top = (ToTopImageView) view.findViewById(R.id.imageView_to_top);
        // The to-top button uses 800 as its scroll threshold; tellMe is called with the scroll
        // view on moves and page-1 reloads.
        imageView_to_top.setLimitHeight(800);

        ll_xiaoxi = (LinearLayout) view.findViewById(R.id.ll_xiaoxi);
        ll_xiala = (LinearLayout) view.findViewById(R.id.ll_xiala);
        ll_xiala1 = (LinearLayout) view.findViewById(R.id.ll_xiala1);
        pull_sc = (PullToRefreshObservableScrollView) view.findViewById(R.id.pull_sc);
        ll_xiala.setOnClickListener(this);
        ll_xiaoxi.setOnClickListener(this);

        ll_zxing = (LinearLayout) view.findViewById(R.id.ll_zxing);
        ll_zxing.setOnClickListener(this);
        // 轮播图下面的小红点
        ll_point_group = (LinearLayout) view.findViewById(R.id.ll_point_group);
        //---------------轮播图数据-------------------------
        vp_homepage = (ViewPager) view.findViewById(R.id.vp_homepage);
        titleLayout = (LinearLayout) view.findViewById(R.id.title_lay);
        layout = (LinearLayout) view.findViewById(R.id.lay);
        mImageView = (ImageView) view.findViewById(R.id.img);
        // 顶部水平滚动控件
        mHorizontalScrollView = (MyHorizontalScrollView) view.findViewById(R.id.horizontalScrollView);


        titleLayout1 = (LinearLayout) view.findViewById(R.id.title_lay1);
        layout1 = (LinearLayout) view.findViewById(R.id.lay1);
        mImageView1 = (ImageView) view.findViewById(R.id.img1);
        horizontalScrollView1 = (MyHorizontalScrollView) view.findViewById(R.id.horizontalScrollView1);
        // Each horizontal strip receives a reference to the other, tying the inline and floating
        // tab rows together.
        mHorizontalScrollView.setAnotherView(horizontalScrollView1);
        horizontalScrollView1.setAnotherView(mHorizontalScrollView);


        // This listener replaces the fragment-level one set on ll_xiaoxi above, so a tap opens the
        // QR scanner.
        ll_xiaoxi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(mIntent);
            }
        });
        lv_list = (NoScrollListview) view.findViewById(R.id.lv_list);
        scrollToLastCallBack = new GoodViewAdapter.ScrollToLastCallBack() {
            @Override
            public void onScrollToLast(Integer pos) {
            }
        };
        //初始化适配器
        goodViewAdapter = new GoodViewAdapter(getActivity(), lv_list, scrollToLastCallBack);
        lv_list.setAdapter(goodViewAdapter);
        // Focus is taken by the scroll view before its children.
        pull_sc.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        pull_sc.setFocusable(true);
        pull_sc.setFocusableInTouchMode(true);
        // Pull down reloads page 1 of the selected tab. Pull up loads the next page unless all
        // pages are shown.
        pull_sc.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {

                pagNum = 1;
                // The banner is fetched again only if no banner items are held yet.
                if (iconInfoList == null || iconInfoList.size() == 0) {
                    getData();
                }
                // With no tabs known, the default feed (empty pageType) is requested.
                if (list_posi != null && list_posi.size() > 0) {
                    getDataList(list_posi.get(pos_xunazhong).positionCode);
                } else {
                    getDataList("");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                pagNum++;
                // Example: with totalPage 3 and pagNum at 3, the increment gives 4 > 3, so after 1
                // s pagNum returns to 3, a toast says there is no more data, and the refresh
                // indicator closes.
                if (pagNum > totalPage) {// 如果大于一共页，就不让刷新，直接返回即可
                    lv_list.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            pagNum--;
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            pull_sc.onRefreshComplete();
                        }
                    }, 1000);

                } else {
                    if (list_posi != null && list_posi.size() > 0) {
                        getDataList(list_posi.get(pos_xunazhong).positionCode);
                    } else {
                        getDataList("");
                    }
                }

            }
        });
        scrollView = pull_sc.getRefreshableView();

        // Direction 1 marks upward swiping; MyCallback only checks for prefetching while isUp is
        // true.
        scrollView.setScrollListener(new ObservableScrollView.ScrollListener() {

            @Override
            public void scrollOritention(int oritention) {
                // 1 表示向上滑动
                if (oritention == 1) {
                    isUp = true;
                } else {
                    isUp = false;
                }
            }
        });
        // Touches on the scroll view drive two things: a 5 ms polling loop that shows or hides the
        // floating tab bar, and ScanThread for near-bottom prefetching.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            private int lastY = 0;//上次滚动距离
            // Fixed message code that tells this handler's own polling messages apart.
            private int touchEventId = -9983761;
            Handler handler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    // 每5毫秒检查一次位置，决定悬浮的标签栏是否显示
                    if (msg.what == touchEventId) {
                        // Re-posts itself every 5 ms, so once a move or up event starts the loop
                        // it keeps polling the scroll position.
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, pull_sc), 5);
                        int scrollY = pull_sc.getScrollY();
                        lastY = scrollY;
                        // rl_pop_0 is the inline slot and rl_pop the floating bar. When the slot's
                        // top reaches or passes the floating bar's top, the floating bar is shown;
                        // otherwise it is hidden.
                        rl_pop_0.getLocationOnScreen(location);
                        rl_pop.getLocationOnScreen(location2);
                        if (location[1] <= location2[1]) {
                            style = 0;
                            rl_pop.setVisibility(View.VISIBLE);
                        } else {
                            style = 1;
                            rl_pop.setVisibility(View.GONE);
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Saved so MyCallback can read the scroll view's child height and offset.
                view_touch = v;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollX = event.getX();// 获取点击时的X Y 坐标位置
                    scrollY = event.getY();
                }
                // Move and up events each schedule a poll, so the floating bar state follows both
                // dragging and flinging.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // Each move updates the to-top button and starts ScanThread unless a run is
                    // already active.
                    case MotionEvent.ACTION_MOVE:
                        index++;
                        imageView_to_top.tellMe(scrollView);
                        if (isStarting) {
                            return false;
                        } else {
                            new Thread(scanThread).start();
                        }
                    // The move case has no break and falls into this case, which just breaks.
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false lets the scroll view handle the touch itself.
                return false;
            }
        });

        rl_member = (RelativeLayout) view.findViewById(R.id.rl_member);
        content = (LinearLayout) view.findViewById(R.id.content);
        drawer_layout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        // Keeps the main content beside the drawer and refreshes the host and member panel when
        // the drawer opens.
        drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                LogUtil.e("-----", slideOffset + "");
                // Shifts the content by the revealed drawer width: a 600 px drawer at offset 0.5
                // moves content to x = 300.
                content.setX(drawerView.getWidth() * slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                newsHomeFragment.refresh(false);
                // Member details are only filled when status is "1".
                if ("1".equals(sp.getString("status", ""))) {
                    setMemberData();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                newsHomeFragment.refresh(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Copies member fields from the "config" preferences into the drawer. A userLevel ending in
     * one to five replaces levelName with a star label and icon; any other value leaves the
     * levelName text.
     */
    private void setMemberData() {
        // The QR image path from preferences is appended to the image host and loaded by the
        // Universal Image Loader.
        ImageLoader.getInstance().displayImage("http://shop.example/img1/" + sp.getString("qRCodeUrl", ""), iv_two_code);
        tv_info_nickname.setText(sp.getString("nickName", ""));
        tv_level.setText(sp.getString("levelName", ""));
        tv_my_code.setText("我的邀请码: " + sp.getString("userId", ""));
        tv_rewards_points.setText(sp.getString("usableAwardPoint", ""));
        tv_integration_team.setText(sp.getString("teamTotalNumberStr", ""));
        tv_endowment_points.setText(sp.getString("usablePensionPoint", "")); //使用养老金积分的地方
        tv_empiric_value.setText(sp.getString("memberPoint", ""));
        String uerlevel = sp.getString("userLevel", "");
        if (!TextUtils.isEmpty(uerlevel)) {
            // Only the suffix counts: a level value "levelthree" selects the three-star icon.
            if (uerlevel.endsWith("one")) {
                iv_level.setBackgroundResource(R.mipmap.oneji);
                tv_level.setText("一星会员");
            } else if (uerlevel.endsWith("two")) {
                iv_level.setBackgroundResource(R.mipmap.twoji);
                tv_level.setText("二星会员");
            } else if (uerlevel.endsWith("three")) {
                iv_level.setBackgroundResource(R.mipmap.threeji);
                tv_level.setText("三星会员");
            } else if (uerlevel.endsWith("four")) {
                iv_level.setBackgroundResource(R.mipmap.fourji);
                tv_level.setText("四星会员");
            } else if (uerlevel.endsWith("five")) {
                iv_level.setBackgroundResource(R.mipmap.fiveji);
                tv_level.setText("五星会员");
            }
        }
    }
    /**
     * Id base for the inline tab row: button i gets id 1000 + i.
     */
    private int _id = 1000;

    /**
     * Builds the inline tab row from the ad positions and adds it to layout. The first button
     * starts selected, and its indicator is sized to its text. Selecting a button recolours both
     * rows, moves both indicators and reloads page 1 of that tab.
     */
    private void initGroup(final List<FragmentBean.RespBody.APPIndexAdPositionName> appIndexAdPositionNames) {
        // 线性布局，横向
        myRadioGroup = new RadioGroup(getActivity());
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        // 动态创建RadioButton
        layout.addView(myRadioGroup);
        // 向RadioGroup布局中加入RadioButton
        for (int i = 0; i < appIndexAdPositionNames.size(); i++) {

            LinearLayout.LayoutParams l;
            RadioButton radio = new RadioButton(getActivity());
            // 设置按钮背景色全部透明
            radio.setButtonDrawable(android.R.color.transparent);
            // 设置RadioButton的参数
            l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 17);
            // Weight 17 is passed with a WRAP_CONTENT width.
            radio.setLayoutParams(l);
            radio.setGravity(Gravity.CENTER);
            // 设置RadioButton 的padding
            radio.setPadding((int) getResources().getDimension(R.dimen.size_dp_12), (int) getResources().getDimension(R.dimen.size_dp_7), (int) getResources().getDimension(R.dimen.size_dp_12), (int) getResources().getDimension(R.dimen.size_dp_7));
            // The paired ids (1000 + i here, 2000 + i in initGroup1) are how each listener finds
            // the twin button in the other row.
            radio.setId(_id + i);
            radio.setTextSize(15);
            //添加文字
            radio.setText(appIndexAdPositionNames.get(i).positionName);
            if (i == 0) {
                // Building the row always selects the first tab.
                pos_xunazhong = 0;
                radio.setTextColor(getResources().getColor(R.color.title_color));
                radio.setTextSize(16);
            } else {
                radio.setTextColor(getResources().getColor(R.color.text_color_25));
                radio.setTextSize(15);
            }
            // 为RadioButton设置数据
            radio.setTag(appIndexAdPositionNames);
            // The first button is checked before the listener is attached further down, so this
            // causes no fetch.
            if (i == 0) {
                radio.setChecked(true);
                // The indicator width is the measured text width of the first tab name, in pixels.
                int itemWidth = (int) radio.getPaint().measureText(appIndexAdPositionNames.get(i).positionName);
                // 按钮1的动画效果
                AnimationSet animationSet = new AnimationSet(true);
                // Slides the indicator 12 dp right to line up with the text inside the button's 12
                // dp left padding.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, (int) getResources().getDimension(R.dimen.size_dp_12), 0, 0);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                mImageView.startAnimation(animationSet);
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, (int) getResources().getDimension(R.dimen.size_dp_2)));
            }
            // 将RadioButton添加到RadioGroup中

            myRadioGroup.addView(radio);
        }

        // On a change this finds the checked button and its twin, resets every button in both rows
        // to the normal style, highlights the pair, fetches page 1, then animates, scrolls and
        // resizes the indicators.
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取选中的RadioButton的id
                int radioButtonId = group.getCheckedRadioButtonId();
                // 根据选中的RadioButton的id得到对应的Button对象
                RadioButton rb = (RadioButton) getActivity().findViewById(radioButtonId);
                // Twin lookup: the inline id 1003 maps to the floating id 2003.
                RadioButton rb_1 = (RadioButton) getActivity().findViewById(radioButtonId + 1000);
                // 处理RadioButton点击的逻辑
                int childCount = group.getChildCount();
                // The loop indexes myRadioGroup1 with this group's child count, so initGroup1 must
                // already have built a row of the same size.
                for (int i = 0; i < childCount; i++) {
                    RadioButton r = (RadioButton) group.getChildAt(i);
                    r.setTextColor(getResources().getColor(R.color.text_color_25));
                    r.setTextSize(15);
                    RadioButton r_1 = (RadioButton) myRadioGroup1.getChildAt(i);
                    r_1.setTextColor(getResources().getColor(R.color.text_color_25));
                    r_1.setTextSize(15);
                }
                // The id converts back to a list index: 1003 - 1000 gives tab 3.
                pos_xunazhong = checkedId - 1000;
                rb.setTextColor(getResources().getColor(R.color.title_color));
                rb_1.setTextColor(getResources().getColor(R.color.title_color));
                rb.setTextSize(16);
                rb_1.setTextSize(16);
                // Switching tabs restarts paging before the request reads pagNum.
                pagNum = 1;//从第一页开始
                getDataList(appIndexAdPositionNames.get(pos_xunazhong).positionCode);

                AnimationSet animationSet = new AnimationSet(true);
                // The animation runs from the last indicator position to the new button's left
                // edge plus its 12 dp padding, and plays on both indicators.
                TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft() + (int) getResources().getDimension(R.dimen.size_dp_12), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView.startAnimation(animationSet);
                mImageView1.startAnimation(animationSet);
                mCurrentCheckedRadioLeft = rb.getLeft();// 更新当前横条距离左边的距离
                // Scrolls the strip so the selected tab sits 100 dp in from the left edge.
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.pad_100dp), 0);
                // Indicator width is the button width minus its 24 dp of horizontal padding: a 200
                // px button at 2x density (48 px padding) gives 152 px.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft() - (int) getResources().getDimension(R.dimen.size_dip_24), (int) getResources().getDimension(R.dimen.size_dp_2)));
                mImageView1.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft() - (int) getResources().getDimension(R.dimen.size_dip_24), (int) getResources().getDimension(R.dimen.size_dp_2)));
            }
        });
    }

    /**
     * Mirror of initGroup for the floating row in layout1, using ids 2000 + j; its listener maps
     * back to the inline row by subtracting 1000.
     */
    private void initGroup1(final List<FragmentBean.RespBody.APPIndexAdPositionName> appIndexs) {
        // 线性布局，横向
        myRadioGroup1 = new RadioGroup(getActivity());
        myRadioGroup1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myRadioGroup1.setOrientation(LinearLayout.HORIZONTAL);
        layout1.addView(myRadioGroup1);
        // 向RadioGroup布局中加入RadioButton
        for (int j = 0; j < appIndexs.size(); j++) {
            LinearLayout.LayoutParams l;
            RadioButton radio1 = new RadioButton(getActivity());
            // 不显示图标
            radio1.setButtonDrawable(android.R.color.transparent);
            // 设置RadioButton的参数
            l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 17);
            radio1.setLayoutParams(l);
            radio1.setGravity(Gravity.CENTER);
            radio1.setPadding((int) getResources().getDimension(R.dimen.size_dp_12), (int) getResources().getDimension(R.dimen.size_dp_7), (int) getResources().getDimension(R.dimen.size_dp_12), (int) getResources().getDimension(R.dimen.size_dp_7));
            // Ids must stay exactly 1000 above the inline row for the twin lookups in both
            // listeners.
            radio1.setId(_id1 + j);
            radio1.setTextSize(15);
            // 添加文字
            radio1.setText(appIndexs.get(j).positionName);
            if (j == 0) {
                pos_xunazhong = 0;
                radio1.setTextColor(getResources().getColor(R.color.title_color));
                radio1.setTextSize(16);
            } else {
                radio1.setTextColor(getResources().getColor(R.color.text_color_25));
                radio1.setTextSize(15);
            }
            // 为RadioButton设置数据
            radio1.setTag(appIndexs);
            if (j == 0) {
                radio1.setChecked(true);
                int itemWidth = (int) radio1.getPaint().measureText(appIndexs.get(j).positionName);
                // 按钮1的动画效果
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation = new TranslateAnimation(0, (int) getResources().getDimension(R.dimen.size_dp_12), 0, 0);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                mImageView1.startAnimation(animationSet);
                mImageView1.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, (int) getResources().getDimension(R.dimen.size_dp_2)));
            }
            // 将RadioButton添加到RadioGroup中
            myRadioGroup1.addView(radio1);
        }
        // Same steps as the inline listener, seen from the floating row; it also requires
        // myRadioGroup to hold the same number of buttons.
        myRadioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取选中的RadioButton的id
                int radioButtonId1 = group.getCheckedRadioButtonId();
                // 根据选中的RadioButton的id得到对应的Button对象
                RadioButton rb1 = (RadioButton) getActivity().findViewById(radioButtonId1);
                // Twin lookup in the other direction: 2003 maps to 1003.
                RadioButton rb1_1 = (RadioButton) getActivity().findViewById(radioButtonId1 - 1000);
                // 处理RadioButton点击的逻辑
                int childCount = group.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    RadioButton r1 = (RadioButton) group.getChildAt(j);
                    r1.setTextColor(getResources().getColor(R.color.text_color_25));
                    RadioButton r1_1 = (RadioButton) myRadioGroup.getChildAt(j);
                    r1_1.setTextColor(getResources().getColor(R.color.text_color_25));
                    r1.setTextSize(15);
                    r1_1.setTextSize(15);
                }
                // 2003 - 2000 gives tab 3, the same index the inline row would produce.
                pos_xunazhong = checkedId - 2000;
                rb1.setTextColor(getResources().getColor(R.color.title_color));
                rb1_1.setTextColor(getResources().getColor(R.color.title_color));
                rb1.setTextSize(16);
                rb1_1.setTextSize(16);
                pagNum = 1;//从第一页开始
                getDataList(appIndexs.get(pos_xunazhong).positionCode);
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb1.getLeft() + (int) getResources().getDimension(R.dimen.size_dp_12), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mImageView1.startAnimation(animationSet);
                mImageView.startAnimation(animationSet);
                mCurrentCheckedRadioLeft = rb1.getLeft();// 更新当前横条距离左边距离
                mImageView1.setLayoutParams(new LinearLayout.LayoutParams(rb1.getRight() - rb1.getLeft() - (int) getResources().getDimension(R.dimen.size_dip_24), (int) getResources().getDimension(R.dimen.size_dp_2)));
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb1.getRight() - rb1.getLeft() - (int) getResources().getDimension(R.dimen.size_dip_24), (int) getResources().getDimension(R.dimen.size_dp_2)));
            }
        });
    }

    /**
     * Runs on every return to the screen: applies the system bar theme, switches the drawer
     * between logged-in and logged-out panels, and applies any pending tab request.
     */
    @Override
    public void onResume() {
        super.onResume();
        SystemBarTintUtil.setThem(getActivity());
        // A logged-in user (status "1") sees the member panel with fresh data; anyone else sees
        // the login and register panel.
        if ("1".equals(sp.getString("status", ""))) {
            ll_logged_in.setVisibility(View.VISIBLE);
            ll_no_login.setVisibility(View.GONE);
            setMemberData();
        } else {
            ll_logged_in.setVisibility(View.GONE);
            ll_no_login.setVisibility(View.VISIBLE);
        }
        // Dealers get no drawer button, and the drawer is locked closed so it cannot be swiped
        // open.
        if ("dealer".equals(sp.getString("userType", ""))) {
            ll_zxing.setVisibility(View.GONE);
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            ll_zxing.setVisibility(View.VISIBLE);
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        // Constant.page_pos is a pending tab index set elsewhere. A valid index selects that tab,
        // and -1 marks it consumed so it applies once.
        if (Constant.page_pos >= 0 && list_posi.size() > Constant.page_pos) {
            pos_xunazhong = Constant.page_pos;
            Onrefersh();
            Constant.page_pos = -1;
        }
    }

    // -----------------轮播图数据-------------------------------
    private void getData() {
        // Requests the banner and icon data as a JSON body. A modal dialog blocks the screen until
        // the reply, and a successful reply is cached before showData renders it.
        HomeBaner homeBannerReq = new HomeBaner();
        homeBannerReq.btn_code = "app_consumer_index_button";
        homeBannerReq.position_type = "app_consumer_index_roll";
        String json = JSONObject.toJSONString(homeBannerReq);
        context = getActivity();
        // The Volley queue is created lazily and reused for later banner requests.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getActivity());
        // The dialog cannot be cancelled by the user; both the success and error listeners dismiss
        // it.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        // Each listener closes the dialog and the pull-to-refresh indicator before handling the
        // result.
        mStringRequest = new StringRequest(Request.Method.POST, "http://shop.example:8071/home/initPage.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                pull_sc.onRefreshComplete();
                LogUtil.e("TAG", "Home-Home-Home-Home返回的json===>>>>" + response);

                try {
                    HomeBannerResult homeBannerResult = JSONObject.parseObject(response, HomeBannerResult.class);
                    // Only an "OK" respCode is cached under "initPage", so showCache never replays
                    // an error reply.
                    if ("OK".equals(homeBannerResult.respHead.respCode)) {
                        // commit writes the preferences synchronously on the main thread.
                        SharedPreferences.Editor editor = spCache.edit();
                        editor.putString("initPage", response);
                        editor.commit();

                        showData(homeBannerResult);
                    } else {
                        Toast.makeText(getActivity(), homeBannerResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                        vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
                    }
                } catch (Exception e) {
                    // A reply that does not parse shows the default banner image instead.
                    e.printStackTrace();
                    vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                pull_sc.onRefreshComplete();
                vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
                Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Builds a form parameter "data" holding the JSON; getBody below supplies the request
            // body itself.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>" + json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            // Sends the JSON text as the raw body, matching the application/json header.
            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };

        // 10 s timeout, one retry, backoff multiplier 1.0.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Replaces the indicator dots with one per banner item, sets the pager adapter, jumps to an
     * item near 500 and starts auto-advance 2 s later. With no items, the default banner image is
     * shown.
     */
    private void showData(HomeBannerResult homeBannerResult) {
        iconInfoList = homeBannerResult.respBody.iconInfoList;

        // 移除所有的点
        ll_point_group.removeAllViews();

        // The dot list is rebuilt on every call.
        if (iconInfoList != null) {
            imageViews = new ArrayList<ImageView>();
        }

        for (int i = 0; i < iconInfoList.size(); i++) {
            // 初始化小红点，加入到LinearLayout中(动态的加入到LinearLayout中)
            ImageView ponit = new ImageView(getActivity());
            ponit.setBackgroundResource(R.drawable.point_selector);
            // Dots are 15 x 15 px with a 20 px left margin. Enabled marks the current dot through
            // point_selector.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    15, 15);
            layoutParams.leftMargin = 20;
            ponit.setLayoutParams(layoutParams);
            if (i == 0) {
                ponit.setEnabled(true);
            } else {
                ponit.setEnabled(false);
            }
            ll_point_group.addView(ponit);
        }

        if (iconInfoList.size() == 0) {
            vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
        }

        if (iconInfoList != null && iconInfoList.size() > 0) {
            adapter = new MyPagerHomeAdapter(getActivity(), iconInfoList);
            vp_homepage.setAdapter(adapter);
            // viewpager设置页面变化监听
            vp_homepage.setOnPageChangeListener(new MyOnPageChangeListener());
            // 初始化ViewPager时让ViewPager滚动到第500个附近
            int item = 500;
            // The start item is rounded down to a multiple of the item count, so it maps to the
            // first image: with 3 items, 500 / 3 * 3 = 498.
            int firstItem = item / iconInfoList.size() * iconInfoList.size();
            LogUtil.e("tag", "firstItem===" + firstItem);
            vp_homepage.setCurrentItem(item / iconInfoList.size()
                    * iconInfoList.size());

            // 设置当前高亮的点
            ll_point_group.getChildAt(item % iconInfoList.size()).setEnabled(
                    true);

            // 界面轮换
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }
    // 设置ViewPager页面变化监听器
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Maps the pager position to an image index by modulo: position 499 with 3 items gives
         * index 1. It enables that dot and disables the one stored in lastPosition.
         */
        @Override
        public void onPageSelected(int position) {
            // 设置当前的引导页高亮，其余页面不高亮
            // 轮播图下标 = 当前位置 对 总数取余
            int indext = position % iconInfoList.size();

            ll_point_group.getChildAt(indext).setEnabled(true);
            ll_point_group.getChildAt(lastPosition).setEnabled(false);
            lastPosition = indext;

        }

    }

    /**
     * Stops the banner rescheduling, clears the to-top button's callbacks and asks ScanThread to
     * finish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isStop = false;
        imageView_to_top.clearCallBacks();
        clearCallBacks();
    }

    /**
     * Clicks from views that registered this fragment as their listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both views open the member page with nickname, user id and QR path from preferences.
            case R.id.tv_right:
            case R.id.tv_more:
                intent = new Intent(getActivity(), MemberActivity.class);
                intent.putExtra("nickname", sp.getString("nickName", ""));
                intent.putExtra("code", sp.getString("userId", ""));
                intent.putExtra("qr", sp.getString("qRCodeUrl", ""));
                startActivity(intent);
                break;
            // This button opens the member drawer rather than a scanner.
            case R.id.ll_zxing:
                drawer_layout.openDrawer(rl_member);
                break;
            // 0 shares to a WeChat chat and 1 to Moments; see shareWX.
            case R.id.iv_wechat:
                shareWX(0);
                break;
            case R.id.iv_circle_of_friends:
                shareWX(1);
                break;
            case R.id.rl_rewards_points:
                intent = new Intent(getActivity(), JiangliJifenActivity.class);
                startActivity(intent);
                break;
            // The team entry opens the same screen as reward points.
            case R.id.rl_integration_team:
                intent = new Intent(getActivity(), JiangliJifenActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_endowment_points:
                intent = new Intent(getActivity(), YanglaoJifenActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_empiric_value:
                intent = new Intent(getActivity(), MemberLevelActivity.class);
                startActivity(intent);
                break;
            case R.id.login:
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.regist:
                intent = new Intent(getActivity(), RegistTwoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns a non-cancellable dialog that is not yet shown, with the given title; the caller
     * decides when to show it.
     */
    public ProgressDialog setDialog(String meseage) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Builds the feed request: a JSON body with session guid and token, the tab code as pageType,
     * the current pagNum, and 30 items per page.
     */
    private RequestParams setParams(String code) {
        RequestParams params = new RequestParams("http://shop.example:8071/home/showIndexList.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");
        JSONObject js_request = new JSONObject();
        js_request.put("guid", sp.getString("guid", ""));
        js_request.put("token", sp.getString("token", ""));
        js_request.put("pageType", code);
        // pagNum is read here, so callers must set or increment it before calling getDataList.
        js_request.put("currentPage", pagNum);
        js_request.put("pageSize", 30);
        params.setAsJsonContent(true);
        // 转换成json
        params.setBodyContent(js_request.toString());
        LogUtil.e("TAGTAGATGATAGA", "pageType=" + code + ", currentPage=" + pagNum);
        return params;
    }

    /**
     * Fetches one feed page for the given tab code. Success caches the default first page and
     * renders it. Failure or a non-OK code undoes the page increment, or on page 1 clears the list
     * with an empty adapter.
     */
    private void getDataList(String code) {
        RequestParams params = setParams(code);
        params.setConnectTimeout(connectTimeout);
        //设置弹出层
        final ProgressDialog dialog = setDialog("获取中...");
        // Only page-1 loads scroll to the top, show the dialog and hide the end-of-list marker;
        // later pages load quietly.
        if (pagNum == 1) {//点击刷新要回到顶部
            scrollView.scrollTo(0, 0);
            imageView_to_top.tellMe(scrollView);
            dialog.show();
            show_bottom.setVisibility(View.GONE);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            // Runs on the main thread and closes the pull-to-refresh indicator first.
            @Override
            public void onSuccess(String result) {
                LogUtil.e("TAG首页里面的数据", "返回的json===>>>>" + result);
                pull_sc.onRefreshComplete();
                try {
                    fragmentBean = JSONObject.parseObject(result, FragmentBean.class);
                    if ("OK".equals(fragmentBean.respHead.respCode)) {

                        // Tabs are replaced only when the response lists some.
                        if (fragmentBean.respBody.adPositionList != null && fragmentBean.respBody.adPositionList.size() > 0) {
                            list_posi = fragmentBean.respBody.adPositionList;
                        }
                        // Only the default feed's first page is cached, because showCache rebuilds
                        // the tabs from it.
                        if (TextUtils.isEmpty(code) && pagNum == 1) {
                            SharedPreferences.Editor editor = spCache.edit();
                            editor.putString("goodsList", result);
                            editor.commit();
                        }

                        showGoodsList(code);
                    } else {
                        // The server's message is shown for a non-OK code.
                        Toast.makeText(getActivity(), fragmentBean.respHead.respShow, Toast.LENGTH_SHORT).show();
                        //没有数据，如果超出页码
                        if (pagNum > 1) {
                            // Undoes the increment made before the request, so the same page is
                            // asked for next time.
                            pagNum--;
                        } else {
                            // On page 1 a fresh, empty adapter clears the list.
                            goodViewAdapter = new GoodViewAdapter(getActivity(), lv_list, scrollToLastCallBack);
                            lv_list.setAdapter(goodViewAdapter);
                        }

                    }
                    // totalPage was just updated by showGoodsList on success, so the marker
                    // appears on the final page: page 3 of 3 shows it.
                    if (totalPage == pagNum) {
                        show_bottom.setVisibility(View.VISIBLE);
                    } else {
                        show_bottom.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A parse failure rolls paging back the same way as a non-OK reply.
                    e.printStackTrace();
                    if (pagNum > 1) {
                        pagNum--;
                    } else {
                        goodViewAdapter = new GoodViewAdapter(getActivity(), lv_list, scrollToLastCallBack);
                        lv_list.setAdapter(goodViewAdapter);
                    }

                }
            }

            // Network failure: closes the indicators, re-enables prefetching, and rolls back or
            // clears like the other failure paths.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                pull_sc.onRefreshComplete();
                canRefresh = true;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getActivity(), "网络连接失败!", Toast.LENGTH_SHORT).show();
                if (pagNum > 1) {
                    pagNum--;
                } else {
                    goodViewAdapter = new GoodViewAdapter(getActivity(), lv_list, scrollToLastCallBack);
                    lv_list.setAdapter(goodViewAdapter);
                }
            }

            // Runs after success or error, so prefetching is re-enabled and the dialog closed in
            // both cases.
            @Override
            public void onFinished() {
                canRefresh = true;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Renders the parsed page: sets the accumulator on page 1, builds the tab rows for the default
     * feed, starts row building, records totalPage and re-arms the dropdown buttons.
     */
    private void showGoodsList(String code) {
        if (pagNum == 1) {
            list_result = fragmentBean;
        }

        // Tab rows are built only for the default feed (empty code); selecting a tab keeps the
        // existing rows.
        if (TextUtils.isEmpty(code)) {
            // ---------------------------处理上面的标签----------------------------
            initGroup(list_posi);
            initGroup1(list_posi);
        }

        // Row building runs on a worker thread; the list updates later through mHandler.
        showDataList(fragmentBean);
        totalPage = fragmentBean.respBody.totalPage;
        canRefresh = true;
        // Listeners are re-set on each render so the dropdowns show the current list_posi.
        ll_xiala1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop(ll_xiala1, list_posi,tv_down1);
            }
        });
        ll_xiala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop(ll_xiala, list_posi,tv_down);
            }
        });
    }

    /**
     * Page 1 builds rows from the new response alone. Later pages append their goods to
     * list_result and rebuild every row from it: 30 + 30 goods give 60 goods in the rebuilt rows.
     */
    private void showDataList(FragmentBean fragmentBean) {
        if (pagNum == 1) {
            getList(fragmentBean);
        } else {//具体实现方法，请返回看getDataList这个方法里面参数赋值
            // Ads in the rebuilt rows come from list_result, so later pages add goods only.
            list_result.respBody.recommendGoodsList.addAll(fragmentBean.respBody.recommendGoodsList);
            getList(list_result);
        }
    }

    /**
     * Shows a dropdown under the given anchor with a search entry and a grid of all tabs. The
     * arrow image stays selected while the popup is open.
     */
    private void showPop(View ll_xiala, List<FragmentBean.RespBody.APPIndexAdPositionName> appIndexs,ImageView im) {
        im.setSelected(true);
        // The visible window frame is measured only on the first call.
        if(height==0){
            Rect outRect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            height = outRect.height();
            width = outRect.width();
        }
        // A new popup view and grid adapter are built on each call.
        View view = View.inflate(getActivity(), R.layout.pop_team_frag_home, null);
        rl_serch = (RelativeLayout) view.findViewById(R.id.rl_serch);
        rl_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        GridViewForScrollView gridViewForScrollView = (GridViewForScrollView) view.findViewById(R.id.gview);
        // The adapter receives this fragment together with the tab list.
        goodsDetailGridAdapter = new GoodsDetailGridAdapter(this, appIndexs);
        gridViewForScrollView.setAdapter(goodsDetailGridAdapter);
        //创建并显示popWindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup takes focus, and an outside tap dismisses it; the background drawable set
        // below goes with that setting.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The literal is zero, so the background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0000000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(ll_xiala);
        // Dismissing resets the arrow image to unselected.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                im.setSelected(false);

            }
        });
    }

    /**
     * 刷新页面
     */
    public void Onrefersh() {
        // Checks the buttons with ids pos_xunazhong + 2000 and + 1000. Checking a button that was
        // not checked fires its group's listener, which reloads page 1 for that tab. Any open tab
        // popup is then closed.
        RadioButton rb = (RadioButton) getActivity().findViewById(pos_xunazhong + 2000);
        RadioButton rb_1 = (RadioButton) getActivity().findViewById(pos_xunazhong + 1000);
        rb.setChecked(true);
        rb_1.setChecked(true);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    // -----------结合商品和广告，生成数据-----------------------
    private List<CombineBean> randomDataGrow(FragmentBean fragmentBean) {

        // Turns one feed page into list rows: goods become GoodBeans, the first small ad goes
        // after item 7 and the first large ad after item 12, then items are paired two per row.
        List<FragmentBean.RespBody.RecommendGoods> recommendGoodsList = fragmentBean.respBody.recommendGoodsList;
        List<FragmentBean.RespBody.AdImages> adImagesOneList = fragmentBean.respBody.adImagesOneList;
        List<FragmentBean.RespBody.AdImages> adImagesTwoList = fragmentBean.respBody.adImagesTwoList;
        ArrayList<GoodBean> goodList = new ArrayList<>();
        // A missing goods list is treated as empty.
        if (recommendGoodsList == null) {
            recommendGoodsList = new ArrayList<>();
        }
        for (int i = 0; i < recommendGoodsList.size(); i++) {
            GoodBean goodBean = new GoodBean();
            // goodName receives the lower price run through Arith.div_two with "100" and 2,
            // prefixed with ¥; goodPrice receives the goods name.
            goodBean.goodName = "¥" + Arith.div_two(recommendGoodsList.get(i).goodsLowerPrice, "100", 2);
            goodBean.goodPrice = recommendGoodsList.get(i).goodsName;
            goodBean.goodPic = recommendGoodsList.get(i).goodsImg;
            goodBean.goodsId = "" + recommendGoodsList.get(i).goodsId;
            goodBean.linkProductId = recommendGoodsList.get(i).linkProductId;
            goodBean.buyAttributeStr = recommendGoodsList.get(i).buyAttributeStr;
            goodBean.pointsPoint = recommendGoodsList.get(i).pointsPoint;
            goodBean.awardPoint = recommendGoodsList.get(i).awardPoint;
            goodBean.tieredPriceList = recommendGoodsList.get(i).tieredPriceList;
            goodBean.mallType = recommendGoodsList.get(i).mallType;
            goodBean.stockAmount = recommendGoodsList.get(i).stockAmount;
            goodBean.isJicai = recommendGoodsList.get(i).isJicai;
            goodList.add(goodBean);
        }
        // Ad list one becomes small ads and list two large ads; each keeps its image code and
        // link.
        ArrayList<SmallAdBean> smallAds = new ArrayList<>();
        ArrayList<LargeAdBean> largeAds = new ArrayList<>();
        for (int i = 0; i < adImagesOneList.size(); i++) {
            SmallAdBean smallAdBean = new SmallAdBean();
            smallAdBean.adPic = adImagesOneList.get(i).code;
            smallAdBean.adTarget = adImagesOneList.get(i).adLink;
            smallAds.add(smallAdBean);
        }
        for (int i = 0; i < adImagesTwoList.size(); i++) {
            LargeAdBean largeAdBean = new LargeAdBean();
            largeAdBean.adPic = adImagesTwoList.get(i).code;
            largeAdBean.adTarget = adImagesTwoList.get(i).adLink;
            largeAds.add(largeAdBean);
        }
        ArrayList<Object> tempList = new ArrayList<>();
        tempList.addAll(goodList);
        //第一个广告图放在第七个条目后面
        if (smallAds.size() > 0 && tempList.size() > 7) {
            // Needs more than 7 goods: with 30 goods the small ad becomes item 7, pushing goods 7
            // onward down by one.
            tempList.add(7, smallAds.get(0));
        }
        //第一个广告栏放在第十二个条目后面
        if (largeAds.size() > 0 && tempList.size() > 12) {
            // Counted after the small ad is inserted, so the list must hold more than 12 items.
            tempList.add(12, largeAds.get(0));
        }

        ArrayList<CombineBean> combineList = new ArrayList<>();
        //合并成行
        boolean shouldANewCom = true;
        // Pairs items into rows. Modes: 0 two goods, 1 good then small ad, 2 small ad then good, 3
        // large ad alone, 4 single good, 5 single small ad. shouldANewCom is true when the next
        // item starts a new row.
        for (int i = 0; i < tempList.size(); i++) {
            Object o = tempList.get(i);
            // A good opens a row as mode 4 or completes the open row. With 30 goods and the small
            // ad at 7, goods 0-5 make three mode-0 rows, and good 6 opens a row that the small ad
            // completes as mode 1.
            if (o instanceof GoodBean) {
                if (shouldANewCom) {
                    CombineBean combineBean = new CombineBean();
                    combineBean.goodInfo1 = (GoodBean) o;
                    combineList.add(combineBean);
                    combineBean.mode = 4;//数组已经添加了，Mode应该设置为4
                    shouldANewCom = false;
                } else {
                    CombineBean combineBean = combineList.get(combineList.size() - 1);
                    combineBean.goodInfo2 = (GoodBean) o;
                    if (combineBean.goodInfo1 != null) {
                        combineBean.mode = 0;
                    } else if (combineBean.smallAd != null) {
                        combineBean.mode = 2;
                    }
                    shouldANewCom = true;
                }
            } else if (o instanceof SmallAdBean) {
                // A small ad opens a row as mode 5 or joins an open good row as mode 1.
                if (shouldANewCom) {
                    CombineBean combineBean = new CombineBean();
                    combineBean.smallAd = (SmallAdBean) o;
                    combineList.add(combineBean);
                    combineBean.mode = 5;
                    shouldANewCom = false;
                } else {
                    CombineBean combineBean = combineList.get(combineList.size() - 1);
                    combineBean.smallAd = (SmallAdBean) o;
                    combineBean.mode = 1;
                    shouldANewCom = true;
                }
            }
            // 除了商品和小广告栏的，其他的不回合并
            else if (o instanceof LargeAdBean) {
                // On a fresh row a large ad takes a row of its own as mode 3.
                if (shouldANewCom) {
                    CombineBean combineBean = new CombineBean();
                    combineBean.largeAd = (LargeAdBean) o;
                    combineList.add(combineBean);
                    combineBean.mode = 3;
                } else {
                    // When a row is open, its mode is set back to its single-item value, 4 for a
                    // good or 5 for a small ad.
                    CombineBean combineBean = combineList.get(combineList.size() - 1);
                    if (combineBean.goodInfo1 != null) {
                        combineBean.mode = 4;
                    } else if (combineBean.smallAd != null) {
                        combineBean.mode = 5;
                    }
                }
                // After a large ad the next item always starts a new row.
                shouldANewCom = true;
            }
        }
        return combineList;

    }

    /**
     * 微信分享
     *
     * @param style 0 分享给好友，其他值分享到朋友圈
     */
    private void shareWX(int style) {
        // The shared page URL comes from the "marketUrl" preference, with a fixed title,
        // description and a thumbnail decoded from share_logo.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = sp.getString("marketUrl", "");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "示例商城-开启全民创富新时代";
        msg.description = "点击注册，成为示例商城奖励积分会员，购物送积分，积分当钱花！";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (style == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * Closes the drawer whenever the fragment stops, so it comes back closed.
     */
    @Override
    public void onStop() {
        super.onStop();
        drawer_layout.closeDrawer(rl_member);
    }

    /**
     * Builds the rows off the main thread, then signals mHandler to apply them to the adapter on
     * the main thread.
     */
    private void getList(final FragmentBean fragmentBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                combineBeanList = randomDataGrow(fragmentBean);
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Every MyCallback that ScanThread posts is kept here so it can be removed when the scan ends.
     */
    private Vector<MyCallback> callbacks;
    /**
     * Created on the main thread, so each MyCallback runs there and may touch views.
     */
    private Handler mHandler_callback = new Handler();

    /**
     * Only sets the stop flag; ScanThread notices it within about 100 ms and cleans up.
     */
    public void clearCallBacks() {
        isQuit = true;
    }

    /**
     * While a scroll is in progress, posts a MyCallback to the main thread every 100 ms;
     * MyCallback prefetches near the bottom and ends the scan once scrolling stops.
     */
    private class ScanThread implements Runnable {

        private Vector<MyCallback> callbacks;

        public ScanThread(Vector<MyCallback> callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void run() {
            // Set at the start of the run so later move events do not start another thread.
            isStarting = true;
            while (!isQuit) {
                try {

                    Thread.sleep(100);
                    MyCallback callback = new MyCallback();
                    callbacks.add(callback);
                    // Each check runs on the main thread 100 ms after posting and is recorded for
                    // removal.
                    mHandler_callback.postDelayed(callback, 100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            // Removes any checks still pending so none run after the scan ends.
            int size = callbacks.size();
            for (int i = 0; i < size; i++) {
                mHandler_callback.removeCallbacks(callbacks.get(i));
            }
            // Both flags are reset so the next touch move can start a fresh scan.
            isQuit = false;
            isStarting = false;
        }

    }

    /**
     * Runs on the main thread every 100 ms during a scan: prefetches the next page near the
     * bottom, and ends the scan when the offset has not changed since the last tick.
     */
    private class MyCallback implements Runnable {
        @Override
        public void run() {
            int scrollY = scrollView.getScrollY();
            // Prefetching is only considered while the last reported direction is upward swiping.
            if (isUp) {
                index = 0;
                // view_touch is the scroll view itself, since the touch listener is attached to
                // scrollView; its first child holds the whole content height.
                View view = ((ScrollView) view_touch).getChildAt(0);
                Log.i("滑动距离", "+++" + view.getMeasuredHeight() + "+++" + view_touch.getScrollY() + "+++" + view_touch.getHeight());
                // Loads the next page within 4000 px of the bottom: content 10000, scroll 4300 and
                // viewport 1800 give 4300 + 1800 + 4000 = 10100 ≥ 10000. canRefresh and pagNum <
                // totalPage must also hold.
                if (view.getMeasuredHeight() <= view_touch.getScrollY() + view_touch.getHeight() + 4000 && canRefresh && pagNum < totalPage) {
                    // Cleared first so later ticks cannot start a second request before this one
                    // finishes.
                    canRefresh = false;
                    pagNum++;
                    if (list_posi != null && list_posi.size() > 0) {
                        getDataList(list_posi.get(pos_xunazhong).positionCode);
                    } else {
                        getDataList("");
                    }

                }
            }
            // Two ticks with the same offset mean scrolling has stopped, which ends the scan.
            if (endScrollY != scrollY) {
                endScrollY = scrollY;
            } else {
                clearCallBacks();
            }

        }
    }
}
