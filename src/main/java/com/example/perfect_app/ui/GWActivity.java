/*
 * Shows the signed-in user's shopping cart, split into two tabs: ordinary items and items whose
 * isJicai flag is not "0". getData posts the session credentials, splits the reply into the putong
 * and jicai lists, and showHasSize binds the selected tab's list to a fresh GoGWAdapter. calculate
 * then points the shared cartlist field at that tab's list and totals the checked rows.
 * Select-all, delete, checkout and row clicks all act on that cartlist. So calculate must have run
 * after every load or tab switch before those handlers use it.
 */
package com.example.perfect_app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.GoGWAdapter;
import com.example.perfect_app.adapter.GuideClassifyAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.fragment.NewsHomeFragment;
import com.example.perfect_app.goodsalways.ConfrimActivity;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.result.CartListResult;
import com.example.perfect_app.result.CartListResult.RespBody.ShoppingCartList;
import com.example.perfect_app.shopping.GoWuCheActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GWActivity extends BaseActivity {
    /**
     * Values stored in tv_edit's tag: ACTION_EDIT means the next tap opens the delete bar, and
     * ACITON_COMPLETE means the next tap closes it.
     */
    private static final int ACTION_EDIT = 0x01;
    private static final int ACITON_COMPLETE = 0x02;
    private PullToRefreshListView lv_list;
    private TextView tv_edit;
    private LinearLayout ll_bottom_del, ll_bottom;
    private LinearLayout rl_always, rl_home;
    private ImageView iv_always, iv_home;// 全选
    private GuideClassifyAdapter guideClassifyAdapter;
    private GoGWAdapter goShoppingAdapter;
    private TextView tv_count, tv_price_always;
    private TextView tv_taday, tv_liulan_delete;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    private LinearLayout ll_no_net;
    private SharedPreferences sp;
    /**
     * Holds the full server list only for a moment inside onSuccess. Every calculate call rebinds
     * it to putong or jicai, so the click, select-all, delete and checkout handlers see only the
     * visible tab's items.
     */
    private List<ShoppingCartList> cartlist;
    /**
     * True until the first successful load. Only that load may switch to the jicai tab on its own.
     */
    private boolean first_entry;
    private TextView tv_count_title;
    private TextView tv_chongxinjiazai;
    /**
     * Static select-all marker: reset to 0 on create, set to 1 when everything is checked, and set
     * to 2 when everything is unchecked or a load succeeds.
     */
    public static int state = 0;
    private double totalPrice = 0;
    private int totalCount = 0;

    private FrameLayout mFlShop;
    /**
     * Set by showNetFail and cleared on a successful reply. While it is set, showHasSize keeps the
     * error banner visible above the list.
     */
    private boolean no_net;
    private LinearLayout ll_no;
    private TextView tv_goto_look;

    /**
     * Partitions of the last server reply, rebuilt on every successful load. Items whose isJicai
     * is "0" go to putong and all others, including null, go to jicai.
     */
    private List<ShoppingCartList> putong = new ArrayList<>(), jicai = new ArrayList<>();
    private TextView tv_jc_size, tv_putong_size, tv_jicai, tv_putong;
    private int number; // 区分是否是 普通商品 0 或者集采商品
    /**
     * Number of checked rows in the active list at the last calculate. When it equals the list
     * size, both select-all icons are lit.
     */
    private int cos = 0;
    private RelativeLayout rl_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop);
        // The tab, prefs, state and first-load flag must be set before init and getData. setParams
        // reads sp, and onSuccess reads first_entry and number.
        number = 0;
        sp = getSharedPreferences("config", MODE_PRIVATE);
        state = 0;
        first_entry = true;
        init();
        getData(true);

    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Builds the cart-list POST with a JSON body of guid and token from the "config" prefs plus
     * the device id. A missing pref is sent as an empty string.
     */
    private RequestParams setParams() {
        String url = "http://api.shop.example:8071/cart/shoppingCartList.json";
        RequestParams mustParam = new RequestParams(url);

        mustParam.addHeader("Charset", "UTF-8");
        mustParam.addHeader("Content-Type", "application/json");

        JSONObject js_request = new JSONObject();
        js_request.put("guid", sp.getString("guid", ""));
        js_request.put("token", sp.getString("token", ""));
        js_request.put("visitId", Constant.DeviceID);
        mustParam.setAsJsonContent(true);

        mustParam.setBodyContent(js_request.toString());
        return mustParam;
    }

    /**
     * The dialog cannot be cancelled by the user, so each request path must dismiss it itself.
     */
    public ProgressDialog setDialog(String meseage) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }

    // 数据为空
    public void showSizeIsNull() {
        // Empty-cart state: zeroes the totals and hides the list, both bottom bars, the edit
        // button and rl_show, leaving only the empty placeholder.
        tv_count.setText("0件");
        tv_price_always.setText("¥0.00");
        lv_list.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        ll_no.setVisibility(View.VISIBLE);
        tv_edit.setClickable(false);
        ll_bottom_del.setVisibility(View.GONE);
        tv_edit.setVisibility(View.GONE);
        rl_show.setVisibility(View.GONE);
    }

    // 数据不为空
    public void showHasSize()

    {
        // Called after each load and each tab tap. A new adapter is built for the chosen list
        // every time, so per-item check marks live on the ShoppingCartList objects, not in the
        // adapter.
        ll_no.setVisibility(View.GONE);
        // 切换不同的list
        if (number == 0) {
            // Tab 0 binds putong. If it is empty, the empty placeholder returns and the edit and
            // bottom bars are hidden even though the other tab may hold items.
            goShoppingAdapter = new GoGWAdapter(GWActivity.this, putong, tv_price_always, GWActivity.this);
            if (putong.size() == 0) {
                ll_no.setVisibility(View.VISIBLE);
                tv_edit.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
                ll_bottom_del.setVisibility(View.GONE);
            } else {
                tv_edit.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                tv_edit.setClickable(true);
            }
        } else {
            goShoppingAdapter = new GoGWAdapter(GWActivity.this, jicai, tv_price_always, GWActivity.this);
            if (jicai.size() == 0) {
                ll_no.setVisibility(View.VISIBLE);
                tv_edit.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
                ll_bottom_del.setVisibility(View.GONE);
            } else {
                tv_edit.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                tv_edit.setClickable(true);
            }
        }
        lv_list.setAdapter(goShoppingAdapter);
        // Recounts totals and the select-all icons for the newly bound list. This call also
        // rebinds cartlist to it.
        calculate();
        // After a failed load, switching tabs shows the list again but keeps the error banner.
        if (no_net) {
            ll_no_net.setVisibility(View.VISIBLE);
        } else {
            ll_no_net.setVisibility(View.GONE);
        }
        lv_list.setVisibility(View.VISIBLE);
        rl_show.setVisibility(View.VISIBLE);
    }

    // 网络异常
    public void showNetFail() {
        // Hides the list and every action bar and sets no_net, so a later showHasSize keeps the
        // banner until a load succeeds.
        tv_edit.setVisibility(View.GONE);
        ll_no_net.setVisibility(View.VISIBLE);
        lv_list.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        ll_bottom_del.setVisibility(View.GONE);
        tv_edit.setVisibility(View.GONE);
        rl_show.setVisibility(View.GONE);
        no_net = true;
    }

    /**
     * Each call shows a blocking progress dialog and stops the pull-to-refresh spinner when any
     * callback arrives. Both onCreate and the pull, retry and restart paths reach it.
     */
    public void getData(boolean res) {
        RequestParams params = setParams();
        final ProgressDialog dialog = setDialog("获取中");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                lv_list.onRefreshComplete();
                // The dialog is dismissed both here and in onFinished. The isShowing check lets
                // whichever runs second do nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(GWActivity.this, "请求数据失败!", Toast.LENGTH_SHORT).show();
                // Any transport error swaps the screen to the retry banner. The tv_chongxinjiazai
                // button calls getData again.
                showNetFail();
            }

            @Override
            public void onFinished() {
                lv_list.onRefreshComplete();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String json) {
                lv_list.onRefreshComplete();
                LogUtil.e("TAG", "返回的json===>>>>" + json);
                try {
                    Gson gson = new Gson();
                    CartListResult cartListResult = gson.fromJson(json, CartListResult.class);
                    // Only respCode "OK" counts as success. Any other code shows the server's
                    // respShow text and falls back to the error view.
                    if ("OK".equals(cartListResult.respHead.respCode)) {
                        // cartOrders is copied into the static Constant.NUM and written into the
                        // title counter text.
                        Constant.NUM = cartListResult.respBody.cartOrders;
                        tv_count_title.setText("(" + Constant.NUM + ")");
                        if (Constant.NUM != 0) {
                            tv_count_title.setVisibility(View.GONE);
                        } else {
                            tv_count_title.setVisibility(View.GONE);
                        }
                        ll_no_net.setVisibility(View.GONE);
                        no_net = false;
                        cartlist = cartListResult.respBody.shoppingCartList;
                        // Both partitions are cleared first, so a refresh replaces the tabs rather
                        // than appending duplicates.
                        putong.clear();
                        jicai.clear();
                        if (cartlist != null && cartlist.size() > 0) {
                            for (int q = 0; q < cartlist.size(); q++) {
                                // For example, a reply with isJicai values "0", "1" and null gives
                                // putong one item and jicai two, so the tab labels read "( 1 )"
                                // and "( 2 )".
                                if ("0".equals(cartlist.get(q).isJicai)) {
                                    putong.add(cartlist.get(q));
                                } else {
                                    jicai.add(cartlist.get(q));
                                }
                            }
                        }
                        if (cartlist != null && cartlist.size() > 0) {
                            tv_jc_size.setVisibility(View.VISIBLE);
                            tv_putong_size.setVisibility(View.VISIBLE);
                            tv_jc_size.setText("( " + jicai.size() + " )");
                            tv_putong_size.setText("( " + putong.size() + " )");
                        } else {
                            tv_jc_size.setVisibility(View.GONE);
                            tv_putong_size.setVisibility(View.GONE);
                        }
                        if (cartlist != null && cartlist.size() != 0) {
                            // Only on the first load, and only when every item is jicai, does the
                            // screen open on the jicai tab. Later refreshes keep whichever tab the
                            // user picked.
                            if (jicai != null && jicai.size() > 0 && first_entry && (putong == null || putong.size() == 0)) {
                                tv_jicai.setTextColor(getResources().getColor(R.color.title_color));
                                tv_jc_size.setTextColor(getResources().getColor(R.color.title_color));
                                tv_putong.setTextColor(getResources().getColor(R.color.text_color_25));
                                tv_putong_size.setTextColor(getResources().getColor(R.color.text_color_25));
                                number = 1;
                            }
                            // The null check only guards an empty reply. An empty selected tab is
                            // still handled inside showHasSize.
                            showHasSize();
                        } else {
                            showSizeIsNull();
                        }
                        // Cleared after both the empty and non-empty paths, so an empty first
                        // reply also ends the automatic tab choice.
                        first_entry = false;
                        state = 2;
                        // Runs even after showSizeIsNull, so cartlist always ends up as the active
                        // tab's list after a successful reply.
                        calculate();
                    } else {
                        Toast.makeText(GWActivity.this, cartListResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                        showNetFail();
                    }
                } catch (Exception e) {
                    // A parse failure or null field in the reply lands here and is shown as a
                    // network failure.
                    e.printStackTrace();
                    showNetFail();
                    tv_count_title.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Binds the views and routes every clickable view to onClick. It must run before getData,
     * whose callbacks write to these views.
     */
    private void init() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        tv_count_title = (TextView) findViewById(R.id.tv_count_title);
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        tv_goto_look = (TextView) findViewById(R.id.tv_goto_look);
        tv_goto_look.setOnClickListener(this);
        tv_chongxinjiazai = (TextView) findViewById(R.id.tv_chongxinjiazai);
        tv_jicai = (TextView) findViewById(R.id.tv_jicai);
        tv_putong = (TextView) findViewById(R.id.tv_putong);
        tv_jc_size = (TextView) findViewById(R.id.tv_jc_size);
        tv_putong_size = (TextView) findViewById(R.id.tv_putong_size);
        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
        iv_home = (ImageView) findViewById(R.id.iv_home);
        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        ll_bottom_del = (LinearLayout) findViewById(R.id.ll_bottom_del);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_always = (LinearLayout) findViewById(R.id.rl_always);
        rl_home = (LinearLayout) findViewById(R.id.rl_home);
        iv_always = (ImageView) findViewById(R.id.iv_always);
        tv_liulan_delete = (TextView) findViewById(R.id.tv_liulan_delete);
        tv_price_always = (TextView) findViewById(R.id.tv_price_always);
        tv_taday = (TextView) findViewById(R.id.tv_taday);
        tv_count = (TextView) findViewById(R.id.tv_shuliang);
        ll_no = (LinearLayout) findViewById(R.id.ll_no);
        // The ordinary tab starts highlighted, matching number 0 set in onCreate.
        tv_putong.setTextColor(getResources().getColor(R.color.title_color));
        tv_putong_size.setTextColor(getResources().getColor(R.color.title_color));
        tv_jicai.setTextColor(getResources().getColor(R.color.text_color_25));
        tv_jc_size.setTextColor(getResources().getColor(R.color.text_color_25));
        tv_edit.setTag(ACTION_EDIT);
        rl_home.setOnClickListener(this);
        tv_putong.setOnClickListener(this);
        tv_jicai.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_liulan_delete.setOnClickListener(this);
        rl_always.setOnClickListener(this);
        tv_taday.setOnClickListener(this);
        tv_chongxinjiazai.setOnClickListener(this);
        // Edit stays disabled until showHasSize finds items in the selected tab.
        tv_edit.setClickable(false);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses position minus one as the index into cartlist, treating the first row as
                // not a cart item. Items whose saleState is "N" only show a toast instead of
                // opening the goods page.
                if (cartlist.get(position - 1).saleState.equalsIgnoreCase("N")) {
                    Toast.makeText(GWActivity.this, "此商品已下架", Toast.LENGTH_SHORT).show();
                } else {
                    Intent mIntent = new Intent(GWActivity.this, FragmentGoods.class);
                    mIntent.putExtra("goodSn", "" + cartlist.get(position - 1).productId);
                    startActivity(mIntent);
                }
            }
        });
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current date and time, abbreviated, before
                // reloading.
                String label = DateUtils.formatDateTime(GWActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    /**
     * Flips the tapped select-all icon and checks or unchecks every item in the active tab.
     * calculate afterwards brings the other icon to the same state.
     */
    public void SetListState(ImageView iv_all) {
        iv_all.setSelected(!iv_all.isSelected());
        if (iv_all.isSelected()) {  // 全选
            state = 1;
            if (cartlist != null) {
                for (int i = 0; i < cartlist.size(); i++) {
                    cartlist.get(i).setIsCheck(true);
                    // Only select-all marks overstock here: an item with buyNumber 5 and
                    // stockAmount 3 gets overTop true. Unchecking does not clear the flag.
                    if (cartlist.get(i).buyNumber > cartlist.get(i).stockAmount) {
                        cartlist.get(i).setOverTop(true);
                    }
                }
            }
        } else {
            state = 2;
            if (cartlist != null) {
                for (int i = 0; i < cartlist.size(); i++) {
                    cartlist.get(i).setIsCheck(false);
                }
            }
        }
        // Nothing is redrawn or totaled before the first adapter and list exist.
        if (goShoppingAdapter != null && cartlist != null) {
            goShoppingAdapter.notifyDataSetChanged();
            calculate();
        }
    }

    /**
     * Asks for confirmation. Only the positive button hands the collected ids to the adapter's
     * upDateshopCartInfos, and cancel does nothing.
     */
    private void showDeleteDialog(final ArrayList<String> lt) {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("操作提示");
        alert.setMessage("您确定要将商品从购物车中移除吗？");
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goShoppingAdapter.upDateshopCartInfos(lt);
            }
        });
        alert.show();
    }

    /**
     * Checkout: the user must be logged in, and the checked rows of the active tab must pass each
     * check before the confirm screen opens.
     */
    private void formOrder() {

        // A status other than "1" sends the user to login with the "shop" extra. onRestart reloads
        // the cart on return.
        if (!"1".equals(sp.getString("status", ""))) {
            Intent intent = new Intent(GWActivity.this, LoginActivity.class);
            intent.putExtra("shop", "shop");
            startActivity(intent);
        } else {
            ArrayList<String> lt = new ArrayList<String>();
            List<String> ltType = new ArrayList<String>();
            boolean isXiaJia = false;
            // Gathers skuIds of the checked rows, marks whether any is delisted (saleState "N"),
            // and records each distinct mallType seen.
            for (int i = 0; i < cartlist.size(); i++) {
                if (cartlist.get(i).isCheck()) {
                    if (cartlist.get(i).saleState.equalsIgnoreCase("N")) {
                        isXiaJia = true;
                    }
                    lt.add("" + cartlist.get(i).skuId);
                    if (!ltType.contains(cartlist.get(i).mallType)) {
                        ltType.add(cartlist.get(i).mallType);
                    }
                }
            }
            // Checks run in a fixed order: nothing selected, then a delisted item, then mixed mall
            // types, then stock. Only the first failure is reported.
            if (goShoppingAdapter == null || lt.size() == 0) {
                Toast.makeText(GWActivity.this, "请选择要结算的商品!", Toast.LENGTH_SHORT).show();
            } else if (isXiaJia) {
                Toast.makeText(GWActivity.this, "下架商品不能去支付!", Toast.LENGTH_SHORT).show();
            } else if (ltType.size() > 1) {
                Toast.makeText(GWActivity.this, "请选择相同的产品类型去支付!", Toast.LENGTH_SHORT).show();
            } else {
                boolean overTop = false;
                // Any single checked row flagged overTop blocks the whole checkout.
                for (int i = 0; i < cartlist.size(); i++) {
                    if (cartlist.get(i).isCheck() && cartlist.get(i).overTop()) {
                        overTop = true;
                        break;
                    }
                }
                if (overTop) {
                    Toast.makeText(GWActivity.this, "需要结算的商品超过库存!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Set before the jicai quantity check, so it is already true when that check
                    // rejects the order.
                    Constant.Is_Shopping_Mall = true;
                    LogUtil.e("TAG", "结算商品的集合===>>>>" + lt.toString());
                    // On the jicai tab only one distinct item may be ordered. Two checked rows are
                    // rejected even if each has a quantity of one.
                    if(number==1&&lt.size()>1){
                        Toast.makeText(GWActivity.this, "集采商品只能单个购买!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(GWActivity.this, ConfrimActivity.class);
                    if(number==1){
                        intent.putExtra("isJiCai",true);
                    }
                    // The confirm screen receives skuIds, while the delete path sends item ids
                    // instead.
                    intent.putStringArrayListExtra("infoList", lt);
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * Single dispatcher for every view registered in init, keyed on view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_chongxinjiazai:
                getData(true);
                break;
            case R.id.rl_home:
                SetListState(iv_home);
                break;
            case R.id.tv_taday:
                formOrder();
                break;
            case R.id.tv_edit:
                // The tag decides the direction of the edit toggle, so both show and hide must
                // rewrite it.
                int action = (int) tv_edit.getTag();
                switch (action) {
                    case ACTION_EDIT:
                        showDeleteText();
                        break;
                    case ACITON_COMPLETE:
                        hideDeleteText();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.rl_always:
                SetListState(iv_always);
                break;
            case R.id.tv_jicai:
                // Switching tabs changes only colors and number. showHasSize then rebinds the
                // adapter and recomputes totals for that list.
                tv_jicai.setTextColor(getResources().getColor(R.color.title_color));
                tv_putong_size.setTextColor(getResources().getColor(R.color.text_color_25));
                tv_jc_size.setTextColor(getResources().getColor(R.color.title_color));
                tv_putong.setTextColor(getResources().getColor(R.color.text_color_25));
                number = 1;
                showHasSize();
                break;
            case R.id.tv_goto_look: {
                Constant.IsHomePage = true;
                Intent i = new Intent(GWActivity.this, NewsHomeFragment.class);
                startActivity(i);
                finish();
                break;
            }
            case R.id.tv_liulan_delete:
                // Collects the id field, not skuId, of every checked row in the active tab for
                // removal.
                ArrayList<String> lt = new ArrayList<String>();
                for (int i = 0; i < cartlist.size(); i++) {
                    if (cartlist.get(i).isCheck()) {
                        lt.add("" + cartlist.get(i).id);
                    }
                }
                if (goShoppingAdapter == null || lt.size() == 0) {
                    Toast.makeText(GWActivity.this, "请选择要删除的商品!", Toast.LENGTH_SHORT).show();
                } else {
                    showDeleteDialog(lt);
                }
                break;
            case R.id.tv_putong:
                tv_putong.setTextColor(getResources().getColor(R.color.title_color));
                tv_putong_size.setTextColor(getResources().getColor(R.color.title_color));
                tv_jc_size.setTextColor(getResources().getColor(R.color.text_color_25));
                tv_jicai.setTextColor(getResources().getColor(R.color.text_color_25));
                number = 0;
                showHasSize();
                break;
            default:
                break;
        }
    }

    public static GoWuCheActivity newInstance() {
        Bundle args = new Bundle();
        GoWuCheActivity fragment = new GoWuCheActivity();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected void onRestart() {
        // Reloads the cart whenever the activity returns from another screen, such as login or
        // order confirmation.
        getData(true);
        super.onRestart();
    }
    /**
     * Leaves delete mode: restores the checkout bar, resets the label and tag, and recomputes
     * totals, since checks may have changed meanwhile.
     */
    private void hideDeleteText() {
        ll_bottom.setVisibility(View.VISIBLE);
        ll_bottom_del.setVisibility(View.GONE);
        tv_edit.setText("编辑");
        tv_edit.setTag(ACTION_EDIT);
        calculate();
    }

    /**
     * Enters delete mode by swapping the checkout bar for the delete bar. It does not recalculate
     * because only visibility changes.
     */
    private void showDeleteText() {
        ll_bottom_del.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.GONE);
        tv_edit.setText("完成");
        tv_edit.setTag(ACITON_COMPLETE);
    }



    /**
     * Recomputes quantity and price for the active tab and syncs both select-all icons. It is also
     * the only place that decides which list cartlist refers to.
     */
    public void calculate() {
        totalCount = 0;
        totalPrice = 0;
        // Tab 0 binds cartlist to putong, and any other value binds it to jicai.
        if (number == 0)
            cartlist = putong;
        else cartlist = jicai;
        if (cartlist != null && cartlist.size() > 0) {
            cos = 0;
            for (int i = 0; i < cartlist.size(); i++) {
                ShoppingCartList cart = cartlist.get(i);
                if (cart.isCheck()) {
                    cos++;
                    totalCount += cart.buyNumber;
                    totalPrice += Arith.mul(cart.buyNumber + "", cart.discountPrice + "");
                }
            }
            // For example, with three rows of which two are checked, cos is 2 and both icons are
            // cleared. With all three checked, both light, and an empty tab always clears them.
            if(cos==cartlist.size()){
                iv_home.setSelected(true);
                iv_always.setSelected(true);
            }else{
                iv_home.setSelected(false);
                iv_always.setSelected(false);
            }
        } else {
            iv_home.setSelected(false);
            iv_always.setSelected(false);

        }
        tv_count.setText(totalCount + "件");
        // The running sum of Arith.mul results is passed through Arith.div with 100 and 2 before
        // it is shown after the "¥" sign. Two checked rows with buyNumber 2 and 3 show "5件".
        totalPrice = Arith.div(totalPrice + "", 100 + "", 2);
        tv_price_always.setText("¥" + totalPrice);
    }
}
