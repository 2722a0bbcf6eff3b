/*
 * Runs a product-detail screen: a three-page ViewPager (detail, HTML info, reviews) under a tab
 * strip with cursor images, plus a bottom bar for following, cart, buy-now, sharing and
 * customer-service chat. Product state comes in through the public setters and the showType
 * callback. The activity calls back into the detail fragment for the purchase count, follow
 * toggling, adding to the cart and reloading. A purchase goes through Check_Number, then Buy_Now,
 * which checks sale state, the login flag in the "config" preferences, the chosen sku and stock
 * before opening the confirm screen. A chat broadcast receiver is live between onStart and onStop,
 * and the global Constant flags IsShopping and detailRefresh are shared with other screens.
 */
package com.example.perfect_app.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.interfaces.KFCallBack;
import com.appkefu.lib.utils.KFLog;
import com.example.perfect_app.R;
import com.example.perfect_app.goodsalways.ConfrimActivity;
import com.example.perfect_app.adapter.MFragmentPagerAdapter;
import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.goodsdetial.AssessActivity;
import com.example.perfect_app.goodsdetial.GoodsDetailActivity;
import com.example.perfect_app.goodsdetial.GoodsInfoHtml;
import com.example.perfect_app.home.MyAboutActivity;
import com.example.perfect_app.news.NewsActivity;
import com.example.perfect_app.ui.LoginActivity;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.LogUtil;

import java.util.ArrayList;

/**
 * Implementing GoodsDetailActivity.MyListener lets follow results come back through showType.
 */
public class FragmentGoods extends FragmentActivity implements View.OnClickListener, GoodsDetailActivity.MyListener {

    public static final String TAG = "MainActivity";
    private ArrayList<Fragment> fragmentArrayList;
    private FragmentManager fragmentManager;
    private GoodsDetailActivity goodsDetailActivity;
    private GoodsInfoHtml goodsInfoHtmlextends;
    public Context context;
    private Dialog dialog;
    /**
     * Buy_Now refuses to continue while this is null or empty and asks the user to pick a type
     * first.
     */
    private String skuid;
    /**
     * Filled by Check_Number from the detail fragment, so Check_Number must run before Buy_Now
     * reads it.
     */
    private String count;
    /**
     * Only stored here; Buy_Now compares the parsed count against it.
     */
    private int stockAmount;
    /**
     * "N", in any case, marks the product as off sale; null or any other value is treated as on
     * sale.
     */
    private String saleState;
    /**
     * Only forwarded to the confirm screen as the "isJiCai" extra.
     */
    private boolean isJiCai = false;
    /**
     * True means the main bottom button adds to the cart and a separate buy-now button may show;
     * false turns the main button into buy-now.
     */
    private boolean isShopping = false;
    /**
     * Starts false, so showType stays silent until a logged-in follow click sets it; a click that
     * redirects to login clears it again.
     */
    private boolean canToast;
    private SharedPreferences sp;
    //客服商品信息
    private String shopImage;
    private String shopDes;
    private String shopPrice;
    private String shopLink;


    /**
     * 设置sku id
     */
    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    /**
     * 设置客服的参数
     *
     * @param shopImage
     * @param shopDes
     * @param shopPrice
     * @param shopLink
     */
    public void setKeFu(String shopImage, String shopDes, String shopPrice, String shopLink) {
        this.shopImage = shopImage;
        this.shopDes = shopDes;
        this.shopPrice = shopPrice;
        this.shopLink = shopLink;
    }

    /**
     * 设置商品售卖状态
     */
    public void setSaleState(String saleState) {
        this.saleState = saleState;

        // Off sale hides both purchase buttons and shows the not-for-sale label instead.
        if (saleState.equalsIgnoreCase("N")) {
            tv_buy.setVisibility(View.GONE);
            rl_shoppingCircle.setVisibility(View.GONE);
            tv_no_shop.setVisibility(View.VISIBLE);
        } else {
            tv_no_shop.setVisibility(View.GONE);
            rl_shoppingCircle.setVisibility(View.VISIBLE);
            // The separate buy button appears only in cart mode, so setShopType(true) must come
            // before this call; setShopType itself never makes tv_buy visible.
            if (isShopping) {
                tv_buy.setVisibility(View.VISIBLE);
            }
        }
    }


    //查询商品数量
    public void setAmount(int cont) {
        stockAmount = cont;
    }

    /**
     * 设置是否有立即购买与加入到购物车
     */
    public void setShopType(boolean type) {
        isShopping = type;
        // In direct-buy mode the cart entry and the extra buy button are hidden and the main
        // button is relabelled, so its click reaches Buy_Now(false). Passing true changes no
        // views.
        if (!type) {
            ll_shop.setVisibility(View.GONE);
            tv_buy.setVisibility(View.GONE);
            tv_taday.setText("立即购买");
        }
    }

    /**
     * 是否是集采商品
     */
    public void setIsJiCai(boolean IsJiCai) {
        isJiCai = IsJiCai;
    }

    /**
     * 是否已经关注
     */
    @Override
    public void showType(boolean type) {
        // Selected state of the follow icon and the label text follow the result. A toast appears
        // only once canToast has been set by a click.
        if (type) {
            iv_home.setSelected(true);
            tv_about.setText("已关注");
            if (canToast) Toast.makeText(this, "关注成功!", Toast.LENGTH_SHORT).show();
        } else {
            iv_home.setSelected(false);
            tv_about.setText("关注");
            if (canToast) Toast.makeText(this, "已取消关注!", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * 底部布局是否现实
     */
    public void showBottom(boolean isShow) {
        Log.e("1111111111", isShow + "");
        // This can only reveal the bottom bar and share entry; hideFoot hides the bar, but nothing
        // here hides the share entry again.
        if (isShow) {
            ll_bottom.setVisibility(View.VISIBLE);
            ll_share.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 购物车是否显示
     */
    public void showCount(String count) {
        tv_goshop_count.setVisibility(View.VISIBLE);
    }

    private int bmpW;// 动画图片宽度
    private int offset = 0;// 动画图片偏移量
    /**
     * Index of the page shown before the current selection; onPageSelected compares against it and
     * then overwrites it.
     */
    private int currIndex = 0;// 当前页卡编号
    private ViewPager mViewPager;
    private ImageView cursor, cursor2, cursor3;
    private RelativeLayout rl_engagedService;
    private LinearLayout rl_home, rl_shoppingCircle;
    private TextView tv_engagedService, pictureTextView, movieTextView, musicTextView, tv_taday;
    private LinearLayout ll_shop;
    private TextView tv_buy;
    private TextView tv_about, tv_no_shop;//已关注  关注
    private ImageView iv_home, iv_engagedService;
    private LinearLayout ll_bottom, ll_kefu, ll_share;
    private ImageView iv_back;
    private TextView tv_goshop_count;
    private int position_one, position_two;
    private boolean first_entry, no_net, isOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init order matters: the views must exist before InitViewPager recolours the first
        // tab, and InitFragment must build the list and manager before the adapter is created.
        setContentView(R.layout.activity_fragmentgoods);
        MyApplication.getInstance().addActivity(this);
        context = this;
        // Clears global flags left by earlier screens so a stale detailRefresh can't trigger a
        // reload in onRestart.
        Constant.IsShopping = false;
        Constant.detailRefresh = false;
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        InitTextView();
        InitImageView();
        InitFragment();
        InitViewPager();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onResume() {
        // Logs in to the chat service on each resume. The receiver registered in onStart, which
        // the lifecycle runs before onResume, is already listening for connection-change
        // broadcasts.
        KFAPIs.visitorLogin(this);
        // Forces portrait, and only requests it when the current orientation differs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Another screen may set Constant.detailRefresh; returning here then reloads the detail
        // data once without follow views, and the flag is cleared so the reload doesn't repeat.
        if (Constant.detailRefresh) {
            goodsDetailActivity.getdata(null, null);
            Constant.detailRefresh = false;
        }

    }

    private void InitTextView() {
        ll_kefu = (LinearLayout) findViewById(R.id.ll_kefu);
        tv_no_shop = (TextView) findViewById(R.id.tv_no_shop);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
        tv_taday = (TextView) findViewById(R.id.tv_taday);
        ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
        ll_shop.setOnClickListener(this);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        pictureTextView = (TextView) findViewById(R.id.picture_text);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        tv_goshop_count = (TextView) findViewById(R.id.tv_goshop_count);
        movieTextView = (TextView) findViewById(R.id.movie_text);
        musicTextView = (TextView) findViewById(R.id.music_text);
        rl_home = (LinearLayout) findViewById(R.id.rl_home);
        rl_engagedService = (RelativeLayout) findViewById(R.id.rl_engagedService);
        rl_shoppingCircle = (LinearLayout) findViewById(R.id.rl_shoppingCircle);
        iv_home = (ImageView) findViewById(R.id.iv_home);
        iv_engagedService = (ImageView) findViewById(R.id.iv_engagedService);
        tv_engagedService = (TextView) findViewById(R.id.tv_engagedService);
        tv_about = (TextView) findViewById(R.id.tv_about);
        rl_home.setOnClickListener(this);
        rl_engagedService.setOnClickListener(this);
        rl_shoppingCircle.setOnClickListener(this);
        iv_home.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        tv_goshop_count.setOnClickListener(this);
        ll_kefu.setOnClickListener(this);

        // Tab labels map to page indices 0, 1 and 2, matching the order in which InitFragment
        // fills the list.
        pictureTextView.setOnClickListener(new MyOnClickListener(0));
        movieTextView.setOnClickListener(new MyOnClickListener(1));
        musicTextView.setOnClickListener(new MyOnClickListener(2));
    }

    private void InitViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        // The adapter shows fragmentArrayList in list order, so list position equals page index.
        mViewPager.setAdapter(new MFragmentPagerAdapter(fragmentManager, fragmentArrayList));
        // A limit of 2 keeps both neighbours of any page alive, so all three fragments stay
        // created while switching.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        // Highlights the first tab to match page 0, since onPageSelected isn't called for the
        // initial item.
        resetTextViewTextColor();
        pictureTextView.setTextColor(getResources().getColor(R.color.title_color));
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        cursor2 = (ImageView) findViewById(R.id.cursor2);
        cursor3 = (ImageView) findViewById(R.id.cursor3);

        // Only one cursor is visible at a time, and it starts under the first tab.
        cursor.setVisibility(View.VISIBLE);
        cursor2.setVisibility(View.INVISIBLE);
        cursor3.setVisibility(View.INVISIBLE);

    }

    private void InitFragment() {
        fragmentArrayList = new ArrayList<>();
        // goodsDetailActivity is kept in a field because the activity calls it directly for
        // counts, follow, cart and reloads.
        goodsDetailActivity = new GoodsDetailActivity();
        goodsInfoHtmlextends = new GoodsInfoHtml();
        fragmentArrayList.add(goodsDetailActivity);
        fragmentArrayList.add(goodsInfoHtmlextends);
        fragmentArrayList.add(new AssessActivity());
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Switching the page this way fires onPageSelected, which updates the tab highlight.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    }

    public void refresh() {

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Each case acts only when the previous page differs, so reselecting the same page
            // changes nothing. For example, going from page 0 to tab 2 takes case 2 with currIndex
            // 0: the third label is highlighted, cursor3 shows, and currIndex becomes 2.
            switch (position) {
                case 0:
                    if (currIndex == 1) {
                        resetTextViewTextColor();
                        pictureTextView.setTextColor(getResources().getColor(R.color.title_color));
                        cursor.setVisibility(View.VISIBLE);
                        cursor2.setVisibility(View.INVISIBLE);
                        cursor3.setVisibility(View.INVISIBLE);

                    } else if (currIndex == 2) {
                        resetTextViewTextColor();
                        pictureTextView.setTextColor(getResources().getColor(R.color.title_color));
                        cursor.setVisibility(View.VISIBLE);
                        cursor2.setVisibility(View.INVISIBLE);
                        cursor3.setVisibility(View.INVISIBLE);
                    }

                    break;
                case 1:
                    if (currIndex == 0) {
                        resetTextViewTextColor();
                        movieTextView.setTextColor(getResources().getColor(R.color.title_color));
                        cursor.setVisibility(View.INVISIBLE);
                        cursor2.setVisibility(View.VISIBLE);
                        cursor3.setVisibility(View.INVISIBLE);

                    } else if (currIndex == 2) {
                        resetTextViewTextColor();
                        movieTextView.setTextColor(getResources().getColor(R.color.title_color));
                        cursor.setVisibility(View.INVISIBLE);
                        cursor2.setVisibility(View.VISIBLE);
                        cursor3.setVisibility(View.INVISIBLE);

                    }

                    break;
                case 2:
                    if (currIndex == 0) {
                        resetTextViewTextColor();
                        musicTextView.setTextColor(getResources().getColor(R.color.title_color));
                        cursor.setVisibility(View.INVISIBLE);
                        cursor2.setVisibility(View.INVISIBLE);
                        cursor3.setVisibility(View.VISIBLE);

                    } else if (currIndex == 1) {
                        resetTextViewTextColor();
                        musicTextView.setTextColor(getResources().getColor(R.color.title_color));
                        cursor.setVisibility(View.INVISIBLE);
                        cursor2.setVisibility(View.INVISIBLE);
                        cursor3.setVisibility(View.VISIBLE);

                    }

                    break;
            }
            // This must be last, so the branches above compare against the previous page rather
            // than the new one.
            currIndex = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_home:
            case R.id.iv_home:
            case R.id.tv_about:
                // Following requires status "1" in the preferences; when it is set, the fragment
                // gets the label and icon to update, and otherwise the login screen opens with a
                // "shop" extra.
                canToast = true;
                if ("1".equals(sp.getString("status", ""))) {
                    goodsDetailActivity.getdata(tv_about, iv_home);
                } else {
                    canToast = false;
                    Intent intent = new Intent(FragmentGoods.this, LoginActivity.class);
                    intent.putExtra("shop", "shop");
                    startActivity(intent);
                }
                break;
            case R.id.rl_engagedService:
            case R.id.ll_shop:
                // Sets the global shopping flag before opening the same screen the share menu's
                // home entry opens without it.
                Constant.IsShopping = true;
                Intent intent = new Intent(FragmentGoods.this, NewsHomeFragment.class);
                intent.putExtra("q", "q");
                startActivity(intent);

                break;
            case R.id.rl_shoppingCircle:
                // Only a count that passes goes on; cart mode adds to the cart and direct-buy mode
                // buys at once.
                isOk = Check_Number();
                if (isOk) {
                    if (isShopping) {
                        //加入购物车
                        goodsDetailActivity.getAddShoppingCart(tv_goshop_count);
                    } else {
                        //立即购买
                        Buy_Now(false);
                    }
                }
                break;
            case R.id.ll_share:
                showPop();
                break;
            case R.id.ll_kefu:
                // 联系客服
                startECChat();
                break;

            // The separate buy button passes true and the main button in direct-buy mode passes
            // false; the value travels to the confirm screen as "isShop".
            case R.id.tv_buy:
                isOk = Check_Number();
                if (isOk) {
                    //立即购买
                    Buy_Now(true);
                }
                break;
        }
    }

    /**
     * 检查商品数量
     */
    private boolean Check_Number() {
        boolean back = false;
        count = goodsDetailActivity.getCount();
        // Rejects an empty count or any count with a leading zero. For example, "0" and "05" fail
        // while "10" passes; the digits themselves aren't checked here.
        if (TextUtils.isEmpty(count) || count.startsWith("0")) {
            Toast.makeText(this, "请输入正确的购买数量", Toast.LENGTH_SHORT).show();
        } else {
            back = true;
        }
        return back;
    }

    /**
     * 点击立即购买
     */
    private void Buy_Now(boolean isShop) {
        // The checks run in order: off sale, then not logged in, then no sku, then over stock. The
        // first one that matches shows its message, and nothing else happens.
        if (!TextUtils.isEmpty(saleState) && saleState.equalsIgnoreCase("N")) {
            Toast.makeText(this, "此商品已下架", Toast.LENGTH_SHORT).show();
        } else if (!"1".equals(sp.getString("status", ""))) {
            Intent intent1 = new Intent(FragmentGoods.this, LoginActivity.class);
            intent1.putExtra("shop", "shop");
            startActivity(intent1);
        } else if (TextUtils.isEmpty(skuid)) {
            Toast.makeText(this, "请先选择类型", Toast.LENGTH_SHORT).show();
        } else if (Integer.valueOf(count) > stockAmount) {
            Toast.makeText(this, "此商品库存为" + stockAmount + ",\n已超出库存" + (Integer.valueOf(count) - stockAmount), Toast.LENGTH_SHORT).show();
        } else {//立即购买
            Intent intent = new Intent(this, ConfrimActivity.class);
            intent.putExtra("skuId", skuid);
            intent.putExtra("buyNum", count);
            intent.putExtra("isService", true);
            intent.putExtra("isShop", isShop);
            intent.putExtra("isJiCai", isJiCai);
            startActivity(intent);
            // Closing this screen after launching the confirm screen means Back from there skips
            // the detail page.
            finish();
        }
    }

    /**
     * Selects a page directly; for example, position 1 shows the HTML info page, and the tabs
     * update through onPageSelected.
     */
    public void Jump_Web(int position) {
        mViewPager.setCurrentItem(position);

    }


    private void resetTextViewTextColor() {
        pictureTextView.setTextColor(getResources().getColor(R.color.text_color_25));
        movieTextView.setTextColor(getResources().getColor(R.color.text_color_25));
        musicTextView.setTextColor(getResources().getColor(R.color.text_color_25));
    }

    //点击输入框以外的地方时，键盘消失
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isDispatch;
        // On a press only, hides the keyboard when the focused view is an EditText and the touch
        // lands outside it, then dispatches normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            isDispatch = super.dispatchTouchEvent(ev);
        } else {
            // Other actions go to the window first and fall back to onTouchEvent when nothing
            // consumed them.
            if (getWindow().superDispatchTouchEvent(ev)) {
                isDispatch = true;
            } else {
                isDispatch = onTouchEvent(ev);
            }
        }
        return isDispatch;
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean isShow = false;
        // Any focus other than an EditText returns false, so the keyboard stays as it is.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on the edge counts as outside. Example: a
            // field at left 100, top 400, 200 wide and 50 high keeps the keyboard for (150, 420)
            // and hides it for (50, 420).
            isShow = !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return isShow;
    }

    private View inflate;
    private PopupWindow popupWindow;
    private int height, width;

    /*
     * 弹出pop窗
     */
    private void showPop() {
        // Measures the window's visible frame only on the first call, because height is zero until
        // then.
        if (height == 0) {
            Rect outRect = new Rect();
            this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            height = outRect.height();
            width = outRect.width();
        }
        View view = View.inflate(this, R.layout.pop_shop, null);
        setOnclick(view);
        // A new popup of fixed pixel size is built on every call.
        popupWindow = new PopupWindow(view, 360, 520);
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable with a background drawable lets a touch outside the
        // popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // Anchored to the top right of the window, offset 5 px from the right edge and 160 px from
        // the top.
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 5, 160);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    //pop点击事件
    private void setOnclick(View view) {
        // None of these four entries dismisses the popup; each one only starts another screen.
        view.findViewById(R.id.tv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FragmentGoods.this, NewsHomeFragment.class));
            }
        });
        view.findViewById(R.id.tv_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Differs from the home entry above only in setting the global shopping flag
                // before launching the same screen.
                Constant.IsShopping = true;
                startActivity(new Intent(FragmentGoods.this, NewsHomeFragment.class));
            }
        });
        view.findViewById(R.id.tv_my_concern).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FragmentGoods.this, MyAboutActivity.class));
            }
        });
        view.findViewById(R.id.rl_my_mes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FragmentGoods.this, NewsActivity.class));
            }
        });
    }

    //聊天
    private BroadcastReceiver mXmppreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver reacts only to the three actions added to the filter in onStart.
            if (action.equals("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED")) {
                // A missing state extra defaults to 0, which updateStatus logs as unknown.
                int newstate = intent.getIntExtra("new_state", 0);  // 获得新状态
                updateStatus(newstate);
            } else if (action.equals("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED")) {  // 接收到新消息
                String message = intent.getStringExtra("body");
                String from = intent.getStringExtra("from");
                KFLog.d("消息来自于:" + from + " 消息内容:" + message);
            } else if (action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS")) {  // 查询到某个工作组在线状态
                String workgroup = intent.getStringExtra("from");
                String onlineStatus = intent.getStringExtra("onlinestatus");
                KFLog.d("客服工作组:" + workgroup + " 在线状态:" + onlineStatus);
            }
        }
    };

    /**
     * Known states are 1 to 6. Any other value is only logged. State 3 is a successful login and
     * starts the workgroup online checks.
     */
    private void updateStatus(int status) {
        switch (status) {
            case 1:
                LogUtil.e("----------", "未连接");
                break;
            case 2:
                LogUtil.e("----------", "登录中");
                break;
            case 4:
                LogUtil.e("----------", "登出中");
                break;
            case 3:
                LogUtil.e("----------", "微客服登录成功");
                // The receiver's workgroup-status branch only logs what comes back for these two
                // workgroups.
                KFAPIs.checkKeFuIsOnlineAsync("wgdemo", this);
                KFAPIs.checkKeFuIsOnlineAsync("wgdemo2", this);
                break;
            case 5:
            case 6:
                LogUtil.e("----------", "等待中");
                break;
            default:
                LogUtil.e("----------", "未知状态:" + status);
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop, so chat broadcasts are handled only while
        // the screen is started.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
        filter.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
        filter.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");

        this.registerReceiver(mXmppreceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mXmppreceiver != null) {
            this.unregisterReceiver(mXmppreceiver);
        }
    }


    private void startECChat() {
        // The chat target id and display name are fixed; the avatar comes from the "headPic"
        // preference, with an empty default when none is stored.
        String kefuId = "wmg_kefu";
        String kefuName = "客服小秘书";
        String chatName = "";
        boolean showHeadFlag = false;//隐藏头像昵称
        String headPic = sp.getString("headPic", "");//如果有头像则为头像
        int top_right_btn_type = 5;//右上角按钮类型
        // The goods card uses the fields from setKeFu, which are null if setKeFu hasn't run. Every
        // callback below only logs, apart from the two Boolean answers.
        KFAPIs.startECChat(this, kefuId, kefuName, chatName, false, top_right_btn_type, null, headPic, showHeadFlag, true, shopImage, shopDes, shopPrice, shopLink, "goodsCallbackId", false, new KFCallBack() {

            @Override
            public Boolean useTopRightBtnDefaultAction() {//使用默认的点击事件
                return true;
            }

            @Override
            public void OnChatActivityTopRightButtonClicked() {
                Log.d("KFMainActivity", "右上角回调接口调用");
            }

            @Override
            public void OnECGoodsImageViewClicked(String imageURL) {
                Log.d("KFMainActivity", "OnECGoodsImageViewClicked" + imageURL);
            }

            @Override
            public void OnECGoodsTitleDetailClicked(String ecGoodsTitleDetailString) {
                Log.d("KFMainActivity", "OnECGoodsIntroductionClicked" + ecGoodsTitleDetailString);
            }

            @Override
            public void OnECGoodsPriceClicked(String ecGoodsPriceString) {
                Log.d("KFMainActivity", "OnECGoodsPriceClicked" + ecGoodsPriceString);
            }

            @Override
            public void OnEcGoodsInfoClicked(String callbackId) {
                Log.d("KFMainActivity", "OnEcGoodsInfoClicked" + callbackId);
            }

            @Override
            public Boolean userSelfFaqAction() {//用户自己的faqaction
                return false;
            }

            @Override
            public void OnFaqButtonClicked() {
                Log.d("KFMainActivity", "OnFaqButtonClicked");
            }
        });
    }

    public void showFoot() {
        // Toggles only the bottom bar; the share entry shown by showBottom stays as it is.
        ll_bottom.setVisibility(View.VISIBLE);
    }

    public void hideFoot() {
        ll_bottom.setVisibility(View.GONE);
    }
}
