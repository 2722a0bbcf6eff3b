/*
 * Shows a paged list of goods from a search service and lets the user re-sort it and narrow it
 * with a filter side panel. onCreate stores the category path in the static urlcontent and the
 * keyword in goods, then init asks for page 1 through loadDataRefresh, which turns the current
 * sorts value into a sort code and calls getMessageList; that method posts a JSON body with Volley
 * and either replaces tempList or appends to it, depending on pageNums. Pull gestures and a
 * background scan of the scroll position change pageNums and call loadDataRefresh again. Once a
 * list response has arrived, the filter button fetches filter facets with xUtils in getSearchGoods
 * and builds a PopupWindow in showpop. Confirming that panel copies the working filter values into
 * the *_1 fields, which every later page request reuses. Constant.key_brank and Constant.list_my
 * hold static selection state shared with the filter adapters, and reset clears them.
 */
package com.example.perfect_app.goods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.example.perfect_app.adapter.ExpandableGridAdapter;
import com.example.perfect_app.adapter.FilterAdapter;
import com.example.perfect_app.adapter.FilterBrandAdapter;
import com.example.perfect_app.adapter.GoodsAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.SearchGoodsReq;
import com.example.perfect_app.bean.expand;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshObservableScrollView;
import com.example.perfect_app.result.AppBrandDetailDto;
import com.example.perfect_app.result.AppEmallGoods;
import com.example.perfect_app.result.AppOperatingCategoryResponse;
import com.example.perfect_app.result.SearchFiltersResult;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.ObservableScrollView;
import com.example.perfect_app.widget.CustExpandableListView;
import com.example.perfect_app.widget.GirdViewTest1;
import com.example.perfect_app.widget.NoScrollListview;
import com.example.perfect_app.widget.ToTopImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GoodsListActivity extends BaseActivity implements OnClickListener{

    /**
     * End-of-list footer; getMessageList shows it only when more than 5 goods are listed and the
     * last page held fewer than 10.
     */
    private TextView show_bottom;
    /**
     * width and height are measured once in showpop from the visible display frame; 0 means not
     * measured yet, and they size the filter popup.
     */
    private int width;
    private int height;


    /**
     * Runnable started on a new thread from the touch listener on ACTION_MOVE, but only while
     * isStarting is false.
     */
    private ScanThread scanThread;
    /**
     * Every MyCallback that ScanThread posts is kept here, so the ones still pending can be
     * removed when the scan loop ends; a Vector because the worker thread adds to it.
     */
    private Vector<MyCallback> callbacks;
    /**
     * MyCallback compares endScrollY with scrollY; once the two are equal it calls clearCallBacks,
     * which ends the scan loop.
     */
    private float endScrollY;
    private float scrollX;
    private float scrollY;
    /**
     * Created while the activity is constructed on the main thread, so each posted MyCallback runs
     * on the main thread and may touch views.
     */
    private Handler mHandler_callback = new Handler();
    /**
     * Set by the scroll listener when it reports orientation 1; MyCallback checks the distance to
     * the bottom only while this is true.
     */
    private boolean isUp;

    private ObservableScrollView scrollView;
    private PopupWindow popupWindow;
    /**
     * Filter button; the listener set in init hits no case in onClick, so the button only works
     * after getMessageList's response replaces that listener.
     */
    private RelativeLayout rl_shaixuan;//筛选
    private View view_touch;
    private RelativeLayout rl_xiaoliang;
    private RelativeLayout rl_price;
    private RelativeLayout rl_always;
    /**
     * Path segment placed in the search URL; "all" by default, emptied by a keyword search
     * (getMessageList then uses the all path) and replaced when a category is picked in the filter
     * panel.
     */
    public static String urlcontent;
    private TextView tv_shaixuan;//筛选
    private RelativeLayout rl_news_goods;
    private RelativeLayout layout_title;
    private TextView tv_xiaoliang;
    /**
     * Arrow next to the price tab that mirrors res: neutral, up for ascending or down for
     * descending.
     */
    private ImageView iv_price;//价格箭头
    private TextView tv_price;
    private TextView tv_always;
    private TextView tv_news_goods;
    private ImageView iv_price1;
    /**
     * Created on the first getMessageList call and reused; onDestroy stops it.
     */
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    private NoScrollListview lv_goods;
    private GoodsAdapter goodsAdapter;
    private GirdViewTest1 gv_classify;
    private RelativeLayout rl_topic;
    private RelativeLayout rl_branks;
    /**
     * Pull-to-refresh wrapper; its refreshable view is the ObservableScrollView whose touches
     * drive the scroll scan.
     */
    private PullToRefreshObservableScrollView lv_scroll;
    private EditText et_serach;
    private TextView tab_bar_cancel_tv;
    /**
     * Sort selector read by loadDataRefresh; the start value 1 sends code "9", the same as 9.
     */
    private int sorts = 1;

    /**
     * Page number of the next list request: 1 replaces tempList, higher values append. It is
     * stepped back by one when a later page fails or comes back empty, so the same page is asked
     * for again.
     */
    private int pageNums;
    /**
     * Becomes true once a response reports isSearchGoods. After that, a later page with
     * isSearchGoods false ends paging with a toast instead of showing the empty view.
     */
    private boolean isShow = false;

    /**
     * Data behind goodsAdapter; page 1 swaps in the response list, later pages add to it, and the
     * adapter is handed this list again after each change.
     */
    private List<AppEmallGoods> tempList;
    /**
     * Stop flag for the ScanThread loop; the loop resets it to false once it has stopped.
     */
    private boolean isQuit = false;
    /**
     * Allows the scroll scan to load the next page. It is true after a full page of 10 and false
     * after a shorter or empty page; MyCallback clears it before each request so only one page
     * load runs at a time.
     */
    private boolean canRefresh = false;
    /**
     * Price tab state: 0 neutral, 1 ascending (code "2"), 2 descending (code "3"); the other sort
     * tabs set it back to 0.
     */
    private int res=0;
    private Context context;
    /**
     * Search keyword sent with every list and facet request.
     */
    private String goods;
    private ToTopImageView imageView_to_top;
    private LinearLayout ll_search_null;
    /**
     * len, s, zuixiao, zuida, baoYou, haveGoods and jiCai are the working filter values edited
     * inside the popup; showpop blanks them each time it opens, and only the done button copies
     * them into the *_1 fields.
     */
    private String len;
    private String s;
    private String zuixiao;
    private String zuida;
    private String baoYou;
    private String haveGoods;
    private String jiCai;

    /**
     * Static expand toggle for the brand section; each tap flips it together with
     * Constant.isShow_brand and refreshes the brand adapter.
     */
    public static int tyle =0;
    private ExpandableGridAdapter arrbuTopicAdapter;
    private EditText et_low;
    private EditText et_high;
    private GirdViewTest1 gv_brand;
    private TextView tv_resert;
    private TextView tv_2;
    private TextView et_jicai;
    private TextView tv_jinkanyouhuo;
    private TextView tv_baoyou;
    private TextView tv_3;
    private TextView tv_done;
    private FilterAdapter adapter;
    private FilterBrandAdapter fil;
    /**
     * The *_1 fields are the committed filters passed to every later list request (attributes,
     * brands, price range, free shipping, in stock, jicai); reset clears them.
     */
    private String len_1;
    private String s_1;
    private String zuixiao_1;
    private String zuida_1;
    private String baoYou_1;
    private String haveGoods_1;
    private String jiCai_1;
    /**
     * Expand toggle for the category section; each tap flips it together with Constant.isShow and
     * refreshes the category adapter.
     */
    private int style = 0;

    /**
     * Static attribute list inside the current popup; the non-"all" branch of getSearchGoods gives
     * it a new adapter without rebuilding the popup.
     */
    public static CustExpandableListView custExpandableListView;

    /**
     * Connect timeout in milliseconds for the xUtils facet and filter requests.
     */
    private int connectTimeout = 25000;
    /**
     * True while ScanThread's run loop is active, so touch moves do not start another scan until
     * the loop has ended.
     */
    private boolean isStarting = false;
    /**
     * Last facet response fetched on an "all" path; the popup's reset button rebuilds the panel
     * from it.
     */
    SearchFiltersResult resulter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in order: reset clears the shared filter state, init binds views and queues
        // the first request, and initViews creates goodsAdapter. Volley delivers responses on the
        // main thread, which is busy until onCreate returns, so the adapter exists before the
        // first response is handled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        goods = getIntent().getStringExtra("goods");
        String content = getIntent().getStringExtra("content");
        // A missing or empty "content" extra falls back to the "all" path.
        if (!TextUtils.isEmpty(content)){
            urlcontent = content;
        }else {
            urlcontent = "all";
        }

        reset();
        init();
        initViews();
    }

    /**
     * Clears the static brand key and attribute selections shared with the filter adapters, plus
     * the committed *_1 filters, so a fresh list or a closing screen carries no old filter. It
     * leaves the working popup values alone.
     */
    private void reset() {
        Constant.key_brank = "";
        Constant.list_my = new ArrayList<>();
        jiCai_1 = "";
        baoYou_1= "";
        haveGoods_1 = "";
        len_1 = "";
        s_1 = "";
        zuixiao_1= "";
        zuida_1 = "";


    }

    @Override
    public void widgetClick(View v) {

    }
    private void init(){
        /*竖屏移动到顶部滚动组建*/
        callbacks = new Vector<>();
        // The thread and the activity share the same callbacks vector, so onDestroy-independent
        // cleanup in ScanThread can remove exactly what it posted.
        scanThread = new ScanThread(callbacks);

        show_bottom = (TextView) findViewById(R.id.show_bottom);
        imageView_to_top = (ToTopImageView) findViewById(R.id.imageView_to_top);
        imageView_to_top.setLimitHeight(800);

        lv_scroll = (PullToRefreshObservableScrollView) findViewById(R.id.lv_scroll);

        ll_search_null = (LinearLayout) findViewById(R.id.ll_search_null);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);

        rl_always = (RelativeLayout) findViewById(R.id.rl_always);
        rl_news_goods = (RelativeLayout) findViewById(R.id.rl_news_goods);
        rl_xiaoliang = (RelativeLayout) findViewById(R.id.rl_xiaoliang);
        rl_price = (RelativeLayout) findViewById(R.id.rl_price);
        rl_shaixuan = (RelativeLayout) findViewById(R.id.rl_shaixuan);

        tv_always = (TextView) findViewById(R.id.tv_always);
        tv_news_goods = (TextView) findViewById(R.id.tv_news_goods);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        tv_xiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);

        et_serach = (EditText) findViewById(R.id.et_serach);
        et_serach.setOnClickListener(this);
        // Prefills the search box with the keyword that opened this screen.
        et_serach.setText(goods);
        tab_bar_cancel_tv = (TextView) findViewById(R.id.tab_bar_cancel_tv);
        iv_price = (ImageView) findViewById(R.id.iv_price);
        iv_price.setBackgroundResource(R.mipmap.price);

        tempList = new ArrayList<>();
        // Page 1 makes the first response replace the list and show the progress dialog.
        pageNums=1;
        // First load uses sorts=1, which sends "9", with no filters, on the urlcontent path.
        loadDataRefresh(urlcontent,"","","","","","","");

        // Every tab has both its container and its label registered, and onClick treats each pair
        // as the same action.
        rl_always.setOnClickListener(this);
        rl_news_goods.setOnClickListener(this);
        tab_bar_cancel_tv.setOnClickListener(this);
        rl_xiaoliang.setOnClickListener(this);
        rl_shaixuan.setOnClickListener(this);
        rl_price.setOnClickListener(this);
        iv_price.setOnClickListener(this);
        tv_always.setOnClickListener(this);
        tv_news_goods.setOnClickListener(this);
        tv_price.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        tv_xiaoliang.setOnClickListener(this);

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageView_to_top.clearCallBacks();
        // The queue exists only after the first getMessageList call; stopping it keeps queued
        // requests from being sent after the screen is gone.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }


    private void initViews(){
        lv_goods = (NoScrollListview) findViewById(R.id.lv_goods);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        // The adapter starts with the empty tempList created in init; getMessageList later hands
        // it each new list through setMessageData.
        goodsAdapter = new GoodsAdapter(this,tempList);
        lv_goods.setAdapter(goodsAdapter);

        lv_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(GoodsListActivity.this,System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down restarts at page 1 with the committed filters and current sort, so the
                // response replaces the list.
                pageNums = 1;

                loadDataRefresh(urlcontent,zuixiao_1, zuida_1, s_1, len_1, baoYou_1, haveGoods_1, jiCai_1);

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // Do work to refresh the list here.
                pageNums++;
                // Pull-up asks for the next page with the same filters; if that page fails or is
                // empty, the response handlers step pageNums back.
                loadDataRefresh(urlcontent,zuixiao_1, zuida_1, s_1, len_1, baoYou_1, haveGoods_1, jiCai_1);

            }
        });
        lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes tempList directly, because the list view shows exactly that
                // list.
                if (tempList!=null) {
                    Intent mIntent = new Intent(GoodsListActivity.this, FragmentGoods.class);
                    /*传值*/
                    mIntent.putExtra("goodSn", tempList.get(i).id);

                    GoodsListActivity.this.startActivity(mIntent);

                }

            }
        });


        final ObservableScrollView scrollView = lv_scroll.getRefreshableView();
        scrollView.setScrollListener(new ObservableScrollView.ScrollListener() {
            @Override
            public void scrollOritention(int oritention) {
                // Only orientation 1 counts as isUp, which MyCallback needs before it checks for
                // the bottom.
                if (oritention == 1) {
                    isUp = true;
                } else {
                    isUp = false;
                }
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touched view is stored so MyCallback, running later on the main thread, can
                // measure its scroll position and content height.
                view_touch = v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Starts a scan thread only when none is running; ScanThread sets
                        // isStarting itself once its run begins.
                        if (!isStarting){
                            new Thread(scanThread).start();
                        }
                        // Lets the to-top button read the scroll view's current position.
                        imageView_to_top.tellMe(scrollView);
                        break;
                }
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                // The back arrow clears the shared filter state before the screen closes.
                reset();
                finish();
                break;
            case R.id.tv_price:
            case R.id.rl_price:
                setSelectFalse();
                tv_price.setTextColor(getResources().getColor(R.color.title_color));
                // Each tap cycles the price order: res 0 sends ascending "2", res 1 sends
                // descending "3", and res 2 goes back to ascending. For example, three taps from
                // neutral send 2, 3, 2. sorts mirrors the choice so later pages keep the same
                // order.
                if (res==0){
                    sorts =2;
                    res = 1;
                    iv_price.setBackgroundResource(R.mipmap.price_up);
                    pageNums = 1;
                    getMessageList(pageNums,goods,"2",urlcontent,this.zuixiao_1, zuida_1, s_1, len_1, baoYou_1, haveGoods_1, jiCai_1);
                }else if (res==1){
                    sorts =3;
                    res = 2;
                    iv_price.setBackgroundResource(R.mipmap.price_down);
                    pageNums = 1;
                    getMessageList(pageNums,goods,"3",urlcontent,this.zuixiao_1, zuida_1, s_1, len_1, baoYou_1, haveGoods_1, jiCai_1);
                }else {
                    sorts =2;
                    res = 1;
                    iv_price.setBackgroundResource(R.mipmap.price_up);
                    pageNums = 1;
                    getMessageList(pageNums,goods,"2",urlcontent,this.zuixiao_1, zuida_1, s_1, len_1, baoYou_1, haveGoods_1, jiCai_1);
                }
                break;
            case R.id.layout_title:
                Intent mIntent = new Intent(this, SearchActivity.class);
                startActivity(mIntent);
                break;
            // Tapping the search field closes this screen after clearing the filters, which
            // returns to whatever screen opened it.
            case R.id.et_serach://搜索框
                reset();
                finish();
                break;
            case R.id.tab_bar_cancel_tv://搜索
                // A blank or whitespace-only keyword only shows a toast and sends nothing.
                if (TextUtils.isEmpty(et_serach.getText().toString().trim())){
                    Toast.makeText(GoodsListActivity.this,"搜索不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    //点击搜索
                    isShow = false;
                    goods = et_serach.getText().toString().trim();
                    pageNums = 1;
                    urlcontent = "";
                    getMessageList(pageNums,goods,"9",urlcontent,this.zuixiao_1, zuida_1, s_1, len_1, baoYou_1, haveGoods_1, jiCai_1);
                }

                break;
            case R.id.rl_always://综合
            case R.id.tv_always:
                // The composite, new and sales tabs each set sorts to their code, highlight their
                // label, reset the price toggle so the next price tap starts ascending, and reload
                // page 1.
                sorts =9;
                setSelectFalse();
                tv_always.setTextColor(getResources().getColor(R.color.title_color));
                res = 0;
                iv_price.setBackgroundResource(R.mipmap.price);
                pageNums = 1;
                getMessageList(pageNums,goods,"9",urlcontent,this.zuixiao_1, zuida_1, s_1, len_1, baoYou_1, haveGoods_1, jiCai_1);
                break;
            case R.id.rl_news_goods://新品
            case R.id.tv_news_goods:

                sorts =0;
                setSelectFalse();
                tv_news_goods.setTextColor(getResources().getColor(R.color.title_color));
                res = 0;
                iv_price.setBackgroundResource(R.mipmap.price);
                pageNums = 1;
                getMessageList(pageNums,goods,"0",urlcontent,this.zuixiao_1, zuida_1, s_1, len_1, baoYou_1, haveGoods_1, jiCai_1);
                break;
            case R.id.rl_xiaoliang:
            case R.id.tv_xiaoliang:
                sorts =10;
                setSelectFalse();
                tv_xiaoliang.setTextColor(getResources().getColor(R.color.title_color));
                res = 0;
                iv_price.setBackgroundResource(R.mipmap.price);
                pageNums = 1;
                getMessageList(pageNums,goods,"10",urlcontent,this.zuixiao_1, zuida_1, s_1, len_1, baoYou_1, haveGoods_1, jiCai_1);
                break;
        }
    }
    /**
     * Builds a non-cancelable progress dialog; the caller shows it and dismisses it in its request
     * callbacks.
     */
    public ProgressDialog setDialog(String meseage){
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Builds an xUtils POST to the search/<urlcontent>/searchGoods.json path with a JSON body.
     * Price, brand and attribute filters, sort and keyword go in the body, with page size fixed at
     * "10" and current page fixed at "1". getSearchGoods uses it for the facet data only.
     */
    private RequestParams setParams(String urlcontent,String priceMinYuan,
                                    String priceMaxYuan,
                                    String brands ,
                                    String attributes ,
                                    String sort,
                                    String goods
    ){
        RequestParams params = new RequestParams("http://shop.example:8071/search/" + urlcontent + "/searchGoods.json");
        params.addHeader("Charset","UTF-8");
        params.addHeader("Content-Type", "application/json");
        JSONObject js_request = new JSONObject();
        js_request.put("priceMinYuan",priceMinYuan);
        js_request.put("priceMaxYuan",priceMaxYuan);
        js_request.put("brands",brands);
        js_request.put("attributes",attributes);
        js_request.put("sort",sort);
        js_request.put("keyword",goods);
        js_request.put("pageSize","10");
        js_request.put("currentPage","1");
        LogUtil.e("搜索的请求参数",js_request.toString());
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        return params;

    }
    /**
     * Same request as setParams plus the freeShipping, selectStockAmount and isJicai fields; the
     * done button in the filter panel uses it to apply the chosen filters.
     */
    private RequestParams setParams_shai(String  urlcontent,String priceMinYuan,
                                         String priceMaxYuan,
                                         String brands ,
                                         String attributes ,
                                         String sort,
                                         String goods,
                                         String  baoYou,
                                         String haveGoods,
                                         String jiCai
    ){
        RequestParams params = new RequestParams("http://shop.example:8071/search/" + urlcontent + "/searchGoods.json");
        params.addHeader("Charset","UTF-8");
        params.addHeader("Content-Type", "application/json");
        JSONObject js_request = new JSONObject();
        js_request.put("priceMinYuan",priceMinYuan);
        js_request.put("priceMaxYuan",priceMaxYuan);
        js_request.put("brands",brands);
        js_request.put("attributes",attributes);
        js_request.put("sort",sort);
        js_request.put("keyword",goods);
        js_request.put("pageSize","10");
        js_request.put("currentPage","1");

        js_request.put("freeShipping",baoYou);
        js_request.put("selectStockAmount",haveGoods);
        js_request.put("isJicai",jiCai);

        LogUtil.e("搜索的请求参数",js_request.toString());
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        return params;

    }
    /**
     * Fetches the facets for path url with the keyword and sort but no filters. On an OK reply, a
     * url containing "all" opens the full popup and stores the reply in resulter. Any other url
     * refreshes only the brand grid and attribute list of the popup already open, so that branch
     * needs showpop to have run first and bound gv_brand, rl_branks and custExpandableListView.
     */
    private void getSearchGoods(String url ,String sort){
        final RequestParams params = setParams(url, "","", "", "", sort, this.goods);
        params.setConnectTimeout(connectTimeout);
        LogUtil.e("TAG","筛选请求的参数===>>>>" + params);

        // The dialog is dismissed in both onError and onFinished; the isShowing check makes the
        // second dismiss a no-op.
        final ProgressDialog dialog = setDialog("获取中");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("CUOQUUuhku",ex);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(GoodsListActivity.this,"请求数据失败!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("TAG","返回的json===>>>>" + result);
                try{
                    // Any parse failure or missing nested field throws into the catch below, which
                    // shows a data-error toast instead of crashing.
                    SearchFiltersResult searchFiltersResult = JSONObject.parseObject(result, SearchFiltersResult.class);
                    if ("OK".equals(searchFiltersResult.respHead.respCode)) {
                        // A substring test, so any path containing "all" takes the full-popup
                        // branch.
                        if (searchFiltersResult != null && url != null && url.contains("all")) {
                            resulter = searchFiltersResult;
                            showpop(searchFiltersResult.respBody.hitCats,searchFiltersResult.respBody.hitBrands,searchFiltersResult.respBody.attrShowMap,searchFiltersResult.respBody.attrIdToBuyName,sort);
                        } else {
                            if (searchFiltersResult.respBody.hitBrands!=null) {
                                fil = new FilterBrandAdapter(GoodsListActivity.this, searchFiltersResult.respBody.hitBrands, goods, url, sort, rl_branks, iv_price1);
                                gv_brand.setAdapter(fil);
                                rl_branks.setVisibility(View.VISIBLE);
                                gv_brand.setVisibility(View.VISIBLE);
                            }else {
                                rl_branks.setVisibility(View.GONE);
                                gv_brand.setVisibility(View.GONE);
                            }

                            // Attribute group keys in the map's iteration order;
                            // ExpandableGridAdapter receives them as the group order.
                            List<String> value=new ArrayList<String>();



                            if(searchFiltersResult.respBody.attrShowMap!=null){
                                Set<String> aSet= searchFiltersResult.respBody.attrShowMap.keySet();
                                if(aSet!=null) {
                                    for (Iterator it = aSet.iterator(); it.hasNext(); ) {
                                        // 获得key
                                        String key = (String)it.next();
                                        value.add(key);
                                    }
                                }
                                arrbuTopicAdapter = new ExpandableGridAdapter(GoodsListActivity.this,searchFiltersResult.respBody.attrShowMap,searchFiltersResult.respBody.attrIdToBuyName,value);
                                custExpandableListView.setAdapter(arrbuTopicAdapter);
                                custExpandableListView.setVisibility(View.VISIBLE);

                            }else {
                                custExpandableListView.setVisibility(View.GONE);
                            }

                            // The brand header toggles the expanded state through the static tyle
                            // and Constant.isShow_brand, which the brand adapter reads when
                            // notified.
                            rl_branks.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (tyle==0){
                                        Constant.isShow_brand = true;
                                        iv_price1.setBackgroundResource(R.mipmap.arrow_up);
                                        tyle = 1;
                                        fil.notifyDataSetChanged();
                                    }else {
                                        Constant.isShow_brand = false;
                                        iv_price1.setBackgroundResource(R.mipmap.arrow_down);
                                        tyle = 0;
                                        fil.notifyDataSetChanged();
                                    }
                                }
                            });


                        }

                    }else{
                        showToast(searchFiltersResult.respHead.respShow);

                    }
                }catch (Exception e){
                    e.printStackTrace();

                    showToast("数据异常");
                }
            }
        });
    }
    /**
     * Sets all five tab labels back to the normal text colour; callers then highlight the one they
     * selected.
     */
    private void setSelectFalse() {
        tv_always.setTextColor(getResources().getColor(R.color.text_color));
        tv_news_goods.setTextColor(getResources().getColor(R.color.text_color));
        tv_price.setTextColor(getResources().getColor(R.color.text_color));
        tv_shaixuan.setTextColor(getResources().getColor(R.color.text_color));
        tv_xiaoliang.setTextColor(getResources().getColor(R.color.text_color));
    }
    /**
     * Turns sorts into the sort code sent to getMessageList: 0→"0", 1 and 9→"9", 2→"2", 3→"3",
     * 10→"10". Any other value sends no request. Page and keyword come from the pageNums and goods
     * fields, not from parameters.
     */
    private void loadDataRefresh(String  urlcontent,String priceMinYuan,
                                 String priceMaxYuan,
                                 String bran ,
                                 String attributes ,
                                 String  baoYou,
                                 String haveGoods,
                                 String jiCai) {
        switch (sorts){
            case 0:
                getMessageList(pageNums, goods, "0", urlcontent,priceMinYuan,
                        priceMaxYuan,
                        bran ,
                        attributes ,
                        baoYou,
                        haveGoods,
                        jiCai);
                break;
            case 1:
                getMessageList(pageNums, goods, "9", urlcontent,priceMinYuan,
                        priceMaxYuan,
                        bran ,
                        attributes ,
                        baoYou,
                        haveGoods,
                        jiCai);
                break;
            case 9:
                getMessageList(pageNums, goods, "9", urlcontent,priceMinYuan,
                        priceMaxYuan,
                        bran ,
                        attributes ,
                        baoYou,
                        haveGoods,
                        jiCai);
                break;
            case 2:
                getMessageList(pageNums, goods, "2", urlcontent,priceMinYuan,
                        priceMaxYuan,
                        bran ,
                        attributes ,
                        baoYou,
                        haveGoods,
                        jiCai);
                break;
            case 3:
                getMessageList(pageNums, goods, "3", urlcontent,priceMinYuan,
                        priceMaxYuan,
                        bran ,
                        attributes ,
                        baoYou,
                        haveGoods,
                        jiCai);
                break;
            case 10:
                getMessageList(pageNums, goods, "10", urlcontent,priceMinYuan,
                        priceMaxYuan,
                        bran ,
                        attributes ,
                        baoYou,
                        haveGoods,
                        jiCai);
                break;
        }
    }

    /***
     *
     * @param pageNum 当前页
     * @goods 搜索内容
     * @param sort  排序方式:0 =新品优先, 9= 综合,2= 价格 升,3= 降
     */
    private void getMessageList(final int pageNum,String goods,final String sort,String urlcontent,String priceMinYuan,
                                String priceMaxYuan,
                                String brands ,
                                String attributes ,
                                String baoYou,
                                String haveGoods,
                                String jiCai ){

        // Fills the request body from the arguments and serializes it with fastjson. currentPage
        // is pageNum as text, for example 3 → "3", and the page size is always "10", which the
        // response handler uses to detect the last page.
        SearchGoodsReq searchGoodsReq = new SearchGoodsReq();//新品优先, 9= 综合,2= 价格 升,3= 降
        searchGoodsReq.attributes = attributes;
        searchGoodsReq.brands = brands;
        searchGoodsReq.keyword = goods;
        searchGoodsReq.priceMaxYuan = priceMaxYuan;
        searchGoodsReq.priceMinYuan = priceMinYuan;
        searchGoodsReq.sort = sort;

        searchGoodsReq.freeShipping = baoYou;
        searchGoodsReq.selectStockAmount = haveGoods;
        searchGoodsReq.isJicai = jiCai;
        searchGoodsReq.currentPage = pageNum+"";
        searchGoodsReq.pageSize = "10";

        // Declared final so the anonymous request below can send it as the body.
        final String json = JSONObject.toJSONString(searchGoodsReq);
        LogUtil.e("TAG","商品列表请求的数据"+json);

        // The activity is kept as context for the dialog and for the error toast raised inside the
        // listeners.
        context = this;
        // The request queue is created on the first call and reused.
        if (mRequestQueue == null) {
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        }

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);

        // Only page 1 shows a blocking dialog; later pages load quietly under the list.
        if (pageNums == 1) {
            dialog.show();
        }

        String url ;
        // An empty path falls back to the all endpoint, which is what a keyword search relies on
        // after it clears urlcontent.
        if (TextUtils.isEmpty(urlcontent)) {
            url = "http://shop.example:8071/search/all/searchGoods.json";
        }else {
            url = "http://shop.example:8071/search/" + urlcontent + "/searchGoods.json";
        }
        LogUtil.e("TAG","搜索请求的url===>>>>" + url);


        mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The pull indicator is closed on every response, whether or not the data is
                // usable.
                lv_scroll.onRefreshComplete();
                LogUtil.e("TAG","返回的json===>>>>" + response);
                try{
                    SearchFiltersResult goods = JSONObject.parseObject(response, SearchFiltersResult.class);
                    //判断是否返回成功
                    if ("OK".equals(goods.respHead.respCode)){
                        // isSearchGoods false on a later page after earlier hits means the results
                        // have run out. The handler toasts and returns without changing the list,
                        // pageNums or the filter listeners. Otherwise the empty view is shown, and
                        // any result list in the reply is still processed below.
                        if(!goods.respBody.isSearchGoods) {
                            if (pageNums > 1 && isShow) {
                                canRefresh = false;
                                showToast("没有更多数据了");
                                return;
                            }else {
                                ll_search_null.setVisibility(View.VISIBLE);
                            }
                        }else {
                            isShow = true;
                            ll_search_null.setVisibility(View.GONE);
                        }

                        if (goods.respBody.result!=null && goods.respBody.result.size()>0) {

                            canRefresh = true;
                            show_bottom.setVisibility(View.GONE);


                            // A short page is the last one; for example 7 items turn automatic
                            // loading off until a pull or a new sort resets pageNums.
                            if (goods.respBody.result.size()<10){
                                canRefresh = false;
                            }

                            if (TextUtils.isEmpty(sort)){
                                setSelectFalse();
                                iv_price.setBackgroundResource(R.mipmap.price);
                            }

                            // Page 1 swaps in the reply's list, and later pages append to the
                            // current tempList.
                            if (pageNums ==1) {
                                tempList = goods.respBody.result;

                            }else {
                                tempList.addAll(goods.respBody.result);
                            }

                            goodsAdapter.setMessageData(tempList);
                            goodsAdapter.notifyDataSetChanged();

                            // For example, pages of 10, 10 and 4 give 24 goods, which is more than
                            // 5 with a short last page, so the footer shows; a single page of 4
                            // keeps it hidden.
                            if (tempList.size()>5 && goods.respBody.result.size() < 10){
                                show_bottom.setVisibility(View.VISIBLE);
                            }

                        }else{
                            // An empty page steps pageNums back so the next load asks for the same
                            // page again instead of skipping it.
                            canRefresh = false;
                            showToast("没有更多数据了");
                            if (pageNums > 1) {
                                pageNums--;
                            }

                        }
                    }else{
                        // A non-OK reply shows the server's respShow text and also steps back a
                        // later page.
                        showToast(goods.respHead.respShow);
                        if (pageNums > 1) {
                            pageNums--;
                        }
                    }
                    // The filter listeners are set again on each handled response and capture that
                    // response's sort code, so the panel always filters with the order of the most
                    // recent list request. The label and its container behave the same.
                    tv_shaixuan.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSelectFalse();
                            tv_shaixuan.setTextColor(getResources().getColor(R.color.title_color));
                            res=0;
                            iv_price.setBackgroundResource(R.mipmap.price);
                            getSearchGoods("all",sort);
                        }
                    });
                    rl_shaixuan.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSelectFalse();
                            tv_shaixuan.setTextColor(getResources().getColor(R.color.title_color));
                            res=0;
                            iv_price.setBackgroundResource(R.mipmap.price);
                            getSearchGoods("all",sort);

                        }
                    });

                }catch (Exception e){
                    // A parse failure rolls back the page and turns canRefresh on so scrolling can
                    // try again.
                    e.printStackTrace();
                    if (pageNums > 1) {
                        pageNums--;
                    }
                    canRefresh = true;
                    showToast("获取信息失败");

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lv_scroll.onRefreshComplete();
                canRefresh = true;
                LogUtil.e("TAGdsjkkkkkkkkkkkkkkkkk",error);
                if (pageNums > 1) {
                    pageNums--;
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();

                }
                Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }){
            // Puts the body under a "data" form key; because getBody below returns the raw JSON
            // whenever json is non-null, this map is only used through super.getBody.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);

                LogUtil.e("TAG","请求的json===>>>>" + json);

                return param;
            }
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Sends the serialized request as raw bytes in the platform default charset, which
                // is UTF-8 on Android.
                return json == null ? super.getBody() : json.getBytes();
            }

        };
        // Each attempt waits 10 seconds, with one retry and no backoff growth, so a request ends
        // after at most two attempts.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
                1,
                1.0f));
        mRequestQueue.add(mStringRequest);
    }



    /**
     * Builds the filter side panel from one facet reply: categories, brands, attribute groups,
     * flags and a price range. The working values are blanked first, so each opening starts empty
     * while the committed *_1 filters stay in force until done is pressed. Constant.isShow is
     * cleared so the category section starts folded.
     */
    private void showpop(List<AppOperatingCategoryResponse> hitCats ,List<AppBrandDetailDto>hitBrands,Map<String, List< String >> attrShowMapx,Map<String, String>attrShowBuy,final  String sort){
        /*重置*/
        Constant.isShow = false;
        jiCai = "";
        baoYou = "";
        haveGoods = "";

        len = "";
        s = "";
        zuixiao = "";
        zuida = "";


        // The visible frame is measured only on the first opening; later openings reuse the stored
        // size.
        if (height == 0) {
            /* 获得屏幕高度 */
            Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            height = outRect.height();
            width = outRect.width();
        }

        // A fresh layout is inflated on every opening, and the fields below are rebound to its new
        // views, which getSearchGoods then updates.
        View view = View.inflate(this, R.layout.filter, null);


        /*价格区间*/
        tv_resert = (TextView) view.findViewById(R.id.tv_resert);
        tv_2 = (TextView) view.findViewById(R.id.tv_2);
        et_jicai = (TextView) view.findViewById(R.id.et_jicai);
        tv_jinkanyouhuo = (TextView) view.findViewById(R.id.tv_jinkanyouhuo);
        tv_baoyou = (TextView) view.findViewById(R.id.tv_baoyou);
        // Free shipping and jicai exclude each other: selecting one clears the other's flag and
        // look. For example, tapping free shipping and then jicai leaves baoYou "" and jiCai "1".
        // Free shipping sends "Y".
        tv_baoyou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_baoyou.setSelected(!tv_baoyou.isSelected());
                if (tv_baoyou.isSelected()){
                    et_jicai.setSelected(false);
                    jiCai = "";
                    et_jicai.setBackgroundResource(R.drawable.flag_filter_gray);
                    et_jicai.setTextColor(getResources().getColor(R.color.text_color));

                    tv_baoyou.setBackgroundResource(R.drawable.flag_filter);
                    tv_baoyou.setTextColor(getResources().getColor(R.color.title_color));
                    baoYou ="Y";
                }else {
                    tv_baoyou.setBackgroundResource(R.drawable.flag_filter_gray);
                    tv_baoyou.setTextColor(getResources().getColor(R.color.text_color));
                    baoYou ="";
                }

            }
        });
        et_jicai.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_jicai.setSelected(!et_jicai.isSelected());
                if (et_jicai.isSelected()){
                    tv_baoyou.setSelected(false);
                    baoYou ="";
                    tv_baoyou.setBackgroundResource(R.drawable.flag_filter_gray);
                    tv_baoyou.setTextColor(getResources().getColor(R.color.text_color));

                    et_jicai.setBackgroundResource(R.drawable.flag_filter);
                    et_jicai.setTextColor(getResources().getColor(R.color.title_color));
                    jiCai = "1";
                }else {
                    et_jicai.setBackgroundResource(R.drawable.flag_filter_gray);
                    et_jicai.setTextColor(getResources().getColor(R.color.text_color));
                    jiCai = "";
                }

            }
        });
        // The in-stock flag toggles on its own and sends "1" while selected.
        tv_jinkanyouhuo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_jinkanyouhuo.setSelected(!tv_jinkanyouhuo.isSelected());
                if (tv_jinkanyouhuo.isSelected()){
                    tv_jinkanyouhuo.setBackgroundResource(R.drawable.flag_filter);
                    tv_jinkanyouhuo.setTextColor(getResources().getColor(R.color.title_color));
                    haveGoods = "1";
                }else {
                    tv_jinkanyouhuo.setBackgroundResource(R.drawable.flag_filter_gray);
                    tv_jinkanyouhuo.setTextColor(getResources().getColor(R.color.text_color));
                    haveGoods = "";
                }

            }
        });
        tv_3 = (TextView) view.findViewById(R.id.tv_3);
        et_low = (EditText) view.findViewById(R.id.et_low);
        et_high = (EditText) view.findViewById(R.id.et_high);
        tv_done = (TextView) view.findViewById(R.id.tv_done);





        /*分类*/
        gv_classify = (GirdViewTest1) view.findViewById(R.id.gv_classify);
        rl_topic = (RelativeLayout) view.findViewById(R.id.rl_topic);

        // Without categories the category header is hidden; the grid keeps no adapter.
        if (hitCats!=null) {
             adapter = new FilterAdapter(this, hitCats);
            gv_classify.setAdapter(adapter);
        }else {
            rl_topic.setVisibility(View.GONE);
        }

        // Picking a category stores its path in the static urlcontent and refetches facets for it.
        // Because that path does not contain "all", only the brand and attribute sections of this
        // popup are refreshed. The category section is then hidden, and later list requests use
        // the new path.
        gv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                  urlcontent = hitCats.get(i).urlContent;
                  getSearchGoods(urlcontent,sort);
                  gv_classify.setVisibility(View.GONE);
                  rl_topic.setVisibility(View.GONE);
                  tv_2.setVisibility(View.GONE);

                Constant.isShow_brand = false;
            }
        });

        /*品牌*/
         gv_brand = (GirdViewTest1) view.findViewById(R.id.gv_brand);
         rl_branks = (RelativeLayout) view.findViewById(R.id.rl_branks);
        iv_price1 = (ImageView) view.findViewById(R.id.iv_price1);
        iv_price1.setBackgroundResource(R.mipmap.arrow_down);
        // Final so the category header listener below can switch its arrow.
        final ImageView iv_price2 = (ImageView) view.findViewById(R.id.iv_price2);
        iv_price2.setBackgroundResource(R.mipmap.arrow_down);
        // The brand adapter also gets the header and arrow, so it can manage the expand state of
        // this section itself.
        if (hitBrands!=null) {
            fil = new FilterBrandAdapter(this, hitBrands,goods,urlcontent,sort,rl_branks,iv_price1);
            gv_brand.setAdapter(fil);
        }else {
            rl_branks.setVisibility(View.GONE);
            gv_brand.setVisibility(View.GONE);
            tv_3.setVisibility(View.GONE);
        }






        custExpandableListView = (CustExpandableListView) view.findViewById(R.id.expandableList);
         if (attrShowMapx!=null){
             // The group order given to the adapter is the map's key order.
             arrbuTopicAdapter = new ExpandableGridAdapter(this,attrShowMapx,attrShowBuy,new ArrayList<String>(attrShowMapx.keySet()));
             custExpandableListView.setAdapter(arrbuTopicAdapter);
         }else {
             custExpandableListView.setVisibility(View.GONE);
         }




        // Folds or unfolds the category grid through Constant.isShow, which the category adapter
        // reads when notified.
        rl_topic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (style==0){
                    Constant.isShow = true;
                    iv_price2.setBackgroundResource(R.mipmap.arrow_up);
                    style = 1;
                    adapter.notifyDataSetChanged();

                }else {
                    Constant.isShow = false;
                    iv_price2.setBackgroundResource(R.mipmap.arrow_down);
                    style = 0;
                    adapter.notifyDataSetChanged();
                }
            }
        });

        tv_resert.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset rebuilds the whole popup from the last full response kept in resulter. It
                // closes the current PopupWindow, opens a new one and clears the working filter values.
                popupWindow.dismiss();
                showpop(resulter.respBody.hitCats,resulter.respBody.hitBrands,resulter.respBody.attrShowMap,resulter.respBody.attrIdToBuyName,sort);
            }
        });
        //保存
        tv_done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Builds the attribute filter from the shared selections: for each group only
                    // the first checked child counts, written as "groupId:name,". For example,
                    // group 5 with red checked and group 8 with L checked give "5:red,8:L,", which
                    // is trimmed below to "5:red,8:L".
                    String id_arr = "";
                    String id_brank = Constant.key_brank;
                    List<expand> expands = Constant.list_my;

                    if (expands!=null && expands.size()>0){
                        for (int i=0;i<expands.size();i++){
                            List<expand.childExpand>ed = expands.get(i).getLt();
                            for (int j =0;j<ed.size();j++){
                                if (ed.get(j).isChecked()){
                                    id_arr = id_arr + expands.get(i).getId();
                                    id_arr = id_arr + ":";
                                    id_arr =id_arr + ed.get(j).getName();
                                    id_arr = id_arr + ",";
                                    break;
                                }
                            }

                        }
                    }


                    String low = et_low.getText().toString().trim();
                    String high = et_high.getText().toString().trim();

                    // Rejects a low price with a leading zero and more than one digit, such as
                    // "05", and any high price starting with "0". When both are set, it rejects
                    // high below low, for example low 100 and high 50. Text that is not an integer
                    // makes Integer.valueOf throw, and the catch shows a failure toast.
                    if ((low.startsWith("0")&& low.length()>1) || high.startsWith("0")){
                        GoodsListActivity.this.showToast("请输入正确的价格区间");
                    }else if (!TextUtils.isEmpty(low) && !TextUtils.isEmpty(high) && (Integer.valueOf(high)<Integer.valueOf(low))){
                        GoodsListActivity.this.showToast("最低价应小于最高价");
                    }else {

                        // Strips every character in this class from the brand key string before it
                        // is sent as the brands filter.
                        String regEx="[`~!@#$%^&*()+=|{}';',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；”“’。，、？\"]";
                        Pattern p = Pattern.compile(regEx);
                        Matcher m = p.matcher(id_brank);


                        len = id_arr;
                        // Drops the trailing comma only when some attribute was chosen; an empty
                        // string stays empty.
                        if (id_arr.length()>0)
                            len = id_arr.substring(0,id_arr.length()-1);
                        s = m.replaceAll("").trim()+"";
                        zuixiao = low;
                        zuida = high;

                        // From here the working values become the committed filters, so pull,
                        // scroll and sort requests keep applying them.
                        jiCai_1 = jiCai;
                        haveGoods_1 = haveGoods;
                        baoYou_1 = baoYou;
                        zuida_1 = zuida;
                        zuixiao_1 = zuixiao;
                        s_1 = s;
                        len_1 = len;


                        // Sends the filter request on the current path and sort and closes the
                        // panel; its handler then reloads the list from page 1.
                        RequestParams parm = setParams_shai(urlcontent,zuixiao_1,zuida_1,s_1,len_1,sort,goods,baoYou_1,haveGoods_1,jiCai_1);
                        getSearchGoods_Brank(parm);
                        popupWindow.dismiss();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    showToast("筛选失败");
                }

            }
        });

        //  创建 popwindow

        popupWindow = new PopupWindow(view, width / 5 * 4,height);
        popupWindow.setFocusable(true);

        // Resizes the panel when the keyboard opens for the price fields, so they stay reachable.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


//         点击外部关闭。该设置需要setBackgroundDrawable
        popupWindow.setOutsideTouchable(true);

        // 设置一个透明的背景，不然无法实现点击弹框外，弹框consume点击事件
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);

        // Anchored to the bottom-right, so the panel slides over the right part of the list.
        popupWindow.showAtLocation(view, Gravity.RIGHT
                | Gravity.BOTTOM, 0, 0);
        // Dims the activity while the panel is open; the dismiss listener restores full opacity,
        // whether the panel closes by an outside tap, reset or done.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });


    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Applies the alpha to the activity window. FLAG_DIM_BEHIND is added on every call and
        // never cleared, so opacity goes back to normal only through an alpha of 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getWindow().setAttributes(lp);
    }
    /**
     * Posts a filter request built by setParams_shai. When the OK reply has isSearchGoods true, it
     * hides the empty view and starts a page-1 Volley reload with the committed filters. A
     * non-empty result also replaces tempList right away, so the list may be set twice, once here
     * and once by that reload.
     */
    private void getSearchGoods_Brank(RequestParams params){

        params.setConnectTimeout(connectTimeout);
        LogUtil.e("TAG","筛选请求的json===>>>>" + params);

        final ProgressDialog dialog = setDialog("获取中");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("CUOQUUuhku",ex);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(GoodsListActivity.this,"请求数据失败!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("TAG","返回的json===>>>>" + result);
                try{
                    SearchFiltersResult searchFiltersResult = JSONObject.parseObject(result, SearchFiltersResult.class);
                    if ("OK".equals(searchFiltersResult.respHead.respCode)) {
                        if(!searchFiltersResult.respBody.isSearchGoods) {
                            ll_search_null.setVisibility(View.VISIBLE);

                        }else {

                            ll_search_null.setVisibility(View.GONE);
                            // Paging restarts from page 1 under the new filters.
                            pageNums = 1;
                            loadDataRefresh(urlcontent,zuixiao_1, zuida_1, s_1, len_1, baoYou_1, haveGoods_1, jiCai_1);

                        }

                        if (searchFiltersResult.respBody.result != null && searchFiltersResult.respBody.result.size()>0) {
                            tempList = searchFiltersResult.respBody.result;
                            goodsAdapter.setMessageData(tempList);
                            goodsAdapter.notifyDataSetChanged();

                        }else{

                            showToast("暂时没有您搜索的商品~");

                        }
                    }else{
                        showToast(searchFiltersResult.respHead.respShow);

                    }
                }catch (Exception e){
                    e.printStackTrace();

                    showToast("数据异常");
                }
            }
        });
    }


    /**
     * Sets the stop flag; ScanThread leaves its loop at the next check, at most about 100 ms
     * later.
     */
    public void clearCallBacks(){
        isQuit = true;
    }
    /*竖屏移动到顶部滚动组建*/
    private class ScanThread implements Runnable{
        private Vector<MyCallback> callbacks;

        public ScanThread(Vector<MyCallback> callbacks){
            this.callbacks = callbacks;
        }

        /**
         * Runs on a worker thread. Every 100 ms it posts a new MyCallback to the main handler with
         * a further 100 ms delay and records it. When isQuit stops the loop, it removes every
         * recorded callback still pending and clears both flags, so the next touch move can start
         * a new scan.
         */
        @Override
        public void run() {
            isStarting = true;
            while (!isQuit){
                try {
                    Thread.sleep(100);
                    MyCallback callback = new MyCallback();
                    callbacks.add(callback);
                    mHandler_callback .postDelayed(callback,100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The size is read once; callbacks already run are unaffected by removeCallbacks.
            int size = callbacks.size();
            for (int i=0;i < size;i++){
                mHandler_callback .removeCallbacks(callbacks.get(i));
            }

            isQuit = false;
            isStarting = false;
        }

    }

    /**
     * Runs on the main thread for each scan tick. While isUp is set and canRefresh allows, it
     * loads the next page once the content is within 2000 pixels of the bottom. It then either
     * records the scroll value or ends the scan.
     */
    private class MyCallback implements Runnable{
        @Override
        public void run() {


            if(isUp) {
                // view_touch is always assigned by the touch listener before that listener starts
                // a scan, so it holds the scroll view here.
                ScrollView scrollView = (ScrollView) view_touch;
                View contentView = scrollView.getChildAt(0);

                int contentHeight = contentView.getMeasuredHeight();
                Log.i("滑动距离", "+++" + contentHeight + "+++" + view_touch.getScrollY() + "+++" + view_touch.getHeight());
                // Load the next page once the content is close to the bottom
                if ((contentHeight <= (view_touch.getScrollY() + view_touch.getHeight()+2000))&&canRefresh) {
                    // Cleared before the request so the ticks that follow every 100 ms do not ask
                    // for the same page again; the response handlers turn it back on.
                    canRefresh = false;
                    LogUtil.e("Main", "已经滚动到底部");
                    pageNums++;
                    loadDataRefresh(urlcontent,zuixiao_1, zuida_1, s_1, len_1, baoYou_1, haveGoods_1, jiCai_1);
                }
            }

            // When endScrollY already equals scrollY, clearCallBacks ends the scan loop; otherwise
            // endScrollY takes the new value for the next comparison.
            if (endScrollY != scrollY){
                endScrollY = scrollY;
            }else{
                clearCallBacks();
            }
        }
    }
}
