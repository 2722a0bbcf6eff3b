/*
 * Shows the shopping cart as a fragment. It posts the stored guid, token and device id as JSON to
 * a cart-list endpoint, parses the reply with Gson, and splits the items into an ordinary list
 * (isJicai "0") and a group-purchase list. Only one list is shown at a time, chosen by number.
 * calculate() points cartlist at that visible list, and the item-tap, select-all, delete and
 * checkout handlers all read cartlist afterwards, so every tab switch goes through showHasSize(),
 * which calls calculate(). Checkout validates the selection before starting ConfrimActivity with
 * sku ids and shop ids. Deletion asks for confirmation and then passes item ids to the adapter.
 */
package com.example.perfect_app.shopping;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.perfect_app.goodsalways.ConfrimActivity;
import com.example.perfect_app.adapter.GoShoppingAdapter;
import com.example.perfect_app.adapter.GuideClassifyAdapter;
import com.example.perfect_app.base.BaseFragment;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.fragment.NewsHomeFragment;
import com.example.perfect_app.news.NewsActivity;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.result.CartListResult;
import com.example.perfect_app.ui.LoginActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.SystemBarTintUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 购物车界面
 */
public class GoWuCheActivity extends BaseFragment implements View.OnClickListener {

    /**
     * Preferences file "config", which supplies guid, token and the login status that formOrder
     * checks.
     */
    private SharedPreferences sp;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;

    private TextView tv_mes;
    private TextView tv_chongxinjiazai;
    private TextView tv_goto_look;
    private LinearLayout ll_jicai;
    private LinearLayout ll_putong;
    private LinearLayout ll_no;
    private TextView tv_count_title;
    private RelativeLayout rl_show;
    /**
     * Set true after the first load in onCreateView, so the following onResume does not send a
     * second request.
     */
    private boolean isfirst;

    private TextView tv_taday;
    private LinearLayout rl_always;
    private LinearLayout rl_home;
    private LinearLayout ll_bottom;//默认显示（总金额、优惠、立即选购）
    private LinearLayout ll_bottom_del;// 编辑时显示删除
    private ImageView iv_always;
    private TextView tv_liulan_delete;
    private PullToRefreshListView lv_list;
    private ImageView iv_home;
    /**
     * Its tag holds ACTION_EDIT or ACITON_COMPLETE. The tag decides which bottom bar the next tap
     * shows and how calculate judges select-all, so it must be set before calculate casts it to
     * Integer.
     */
    public static TextView tv_edit;
    private TextView tv_price_always;
    private TextView tv_fav_price;
    private TextView tv_all_goods_price;
    private TextView tv_count;

    /**
     * The totals are rebuilt from zero on every calculate() call. They stay in the units the reply
     * uses and are divided by 100 only for display.
     */
    private double totalPrice = 0;
    private double allPrice = 0;
    private double favPrice = 0;
    private int totalCount = 0;
    /**
     * Holds the raw server list after a load, but calculate reassigns it to putong or jicai. After
     * any calculate it is the list of the visible tab.
     */
    private List<CartListResult.RespBody.ShoppingCartList> cartlist;
    /**
     * Reset to 0 when the view is created. It becomes ACTION_EDIT when select-all turns on and
     * ACITON_COMPLETE when selections are cleared, and getData sets 2 after each successful load.
     */
    public static int state = 0;
    private GuideClassifyAdapter guideClassifyAdapter;
    private GoShoppingAdapter goShoppingAdapter;
    private LinearLayout ll_no_net;
    /**
     * Set by showNetFail and cleared by a successful reply; showHasSize reads it to decide whether
     * the no-network banner stays visible.
     */
    private boolean no_net;
    /**
     * True only until the first successful reply, and only then may the group-purchase tab be
     * chosen automatically.
     */
    private boolean first_entry;
    public static final int ACTION_EDIT = 1;
    public static final int ACITON_COMPLETE = 2;
    private NewsHomeFragment newsHomeFragment;

    /**
     * 0 selects the ordinary tab and 1 the group-purchase tab. It chooses the list in showHasSize
     * and calculate and enables the single-item rule in formOrder.
     */
    private int number = 0;
    private TextView tv_jc_size;
    private TextView tv_putong_size;
    private TextView tv_jicai;
    private TextView tv_putong;
    private String Isjicai;

    private List<CartListResult.RespBody.ShoppingCartList> putong = new ArrayList<CartListResult.RespBody.ShoppingCartList>();//普通商品
    private List<CartListResult.RespBody.ShoppingCartList> jicai = new ArrayList<>();//集采商品
    /**
     * cos counts checked items and sos counts on-sale items from the last pass over a non-empty
     * list. When the list is empty, both keep their previous values.
     */
    private int cos = 0;
    private int sos = 0;
    private FrameLayout mFlShop;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a NewsHomeFragment, otherwise this cast throws
        // ClassCastException. The reference is used later to switch the host to its first tab.
        newsHomeFragment = (NewsHomeFragment) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shop, null);
        sp = getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE);
        first_entry = true;
        // Each new view starts on the ordinary tab and outside edit mode. init must run before
        // getData because the callbacks write to the views it binds.
        number = 0;
        state = 0;
        init(view);
        getData(true);
        isfirst = true;
        return view;
    }
    /**
     * Convenience entry that performs the same load as getData(true).
     */
    public void getData(){
        getData(true);
    }

    /**
     * Missing preference entries go into the JSON body as empty strings; the body is sent as JSON
     * content in a POST.
     */
    private RequestParams setParams() {
        RequestParams params = new RequestParams("http://cart-api.example:8071/cart/shoppingCartList.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");

        JSONObject js_request = new JSONObject();

        js_request.put("guid", sp.getString("guid", ""));
        js_request.put("token", sp.getString("token", ""));
        js_request.put("visitId", Constant.DeviceID);      //唯一标识

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        return params;
    }

    /**
     * The dialog cannot be dismissed by the user; getData shows it and dismisses it in onError or
     * onFinished.
     */
    public ProgressDialog setDialog(String meseage) {
        ProgressDialog setDialog = new ProgressDialog(getActivity());
        setDialog.setTitle(meseage);
        setDialog.setMessage("请稍候...");
        setDialog.setCancelable(false);
        return setDialog;
    }

    /**
     * Empty-cart state: zeroes the amount texts and hides the list, both bottom bars, the edit
     * button and the tab row.
     */
    public void showSizeIsNull() {

        tv_count.setText("0");
        tv_price_always.setText("¥0.00");
        tv_all_goods_price.setText("¥0.00");
        tv_fav_price.setText("¥0.00");

        lv_list.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        ll_no.setVisibility(View.VISIBLE);
        tv_edit.setClickable(false);

        ll_bottom_del.setVisibility(View.GONE);
        tv_edit.setVisibility(View.GONE);
        rl_show.setVisibility(View.GONE);
    }

    /**
     * A new adapter is built on every call, both on each reload and on each tab switch. If the
     * chosen tab is empty, the empty view shows while the tab row stays visible, so the user can
     * still switch to the other tab.
     */
    public void showHasSize() {
        ll_no.setVisibility(View.GONE);
        if (number == 0) {
            goShoppingAdapter = new GoShoppingAdapter(getActivity(), putong, tv_price_always, this);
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
            //集采
            goShoppingAdapter = new GoShoppingAdapter(getActivity(), jicai, tv_price_always, this);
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
        // calculate must follow the adapter change so that cartlist, the totals and the select-all
        // icons match the tab now shown.
        lv_list.setAdapter(goShoppingAdapter);
        calculate();

        // A banner left over from an earlier failure stays visible until a successful reply clears
        // no_net.
        if (no_net) {
            ll_no_net.setVisibility(View.VISIBLE);
        } else {
            ll_no_net.setVisibility(View.GONE);
        }
        lv_list.setVisibility(View.VISIBLE);
        rl_show.setVisibility(View.VISIBLE);

    }

    /**
     * Marks no_net so that a later showHasSize keeps the banner until a request succeeds.
     */
    public void showNetFail() {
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
     * Shows the progress dialog and sends the POST asynchronously; the view changes happen in the
     * callbacks below.
     */
    public void getData(final boolean res) {
        RequestParams params = setParams();
        final ProgressDialog dialog = setDialog("获取中");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                // The pull-to-refresh indicator is stopped on the error path as well as on the
                // success path.
                lv_list.onRefreshComplete();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getActivity(), "请求数据失败!", Toast.LENGTH_SHORT).show();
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
                    // Only the exact code "OK" counts as success. Any other code shows the
                    // server's respShow text and the failure view.
                    if ("OK".equals(cartListResult.respHead.respCode)) { //请求成功
                        Constant.NUM = cartListResult.respBody.cartOrders;// 得到订单数量
                        tv_count_title.setText("(" + Constant.NUM + ")");//购物车数量

                        // 购物车数量标题始终隐藏
                        if (Constant.NUM != 0) {

                            tv_count_title.setVisibility(View.GONE);
                        } else {
                            tv_count_title.setVisibility(View.GONE);
                        }

                        //请求成功，清除网络异常状态
                        no_net = false;
                        ll_no_net.setVisibility(View.GONE);

                        cartlist = cartListResult.respBody.shoppingCartList;

                        // Both lists are cleared before the split so that a reload does not add
                        // items twice.
                        putong.clear();//普通商品
                        jicai.clear();//集采商品

                        if (cartlist != null && cartlist.size() > 0) {
                            for (int i = 0; i < cartlist.size(); i++) {
                                // Only the exact string "0" goes to the ordinary list. Any other
                                // value, including null, goes to the group-purchase list, so "1"
                                // lands in jicai.
                                if ("0".equals(cartlist.get(i).isJicai)) {
                                    putong.add(cartlist.get(i));
                                } else
                                    jicai.add(cartlist.get(i));
                            }
                        }

                        if (cartlist != null && cartlist.size() > 0) {
                            tv_jc_size.setVisibility(View.VISIBLE);
                            tv_putong_size.setVisibility(View.VISIBLE);

                            // For example, 3 group-purchase items and 2 ordinary items display as
                            // "( 3 )" and "( 2 )".
                            tv_jc_size.setText("( " + jicai.size() + " )");
                            tv_putong_size.setText("( " + putong.size() + " )");

                        } else {
                            tv_jc_size.setVisibility(View.GONE);
                            tv_putong_size.setVisibility(View.GONE);
                        }

                        //有数据
                        if (cartlist != null && cartlist.size() != 0) {
                            // On the first load only, if every item is a group-purchase item, the
                            // highlight and number move to that tab so a non-empty list appears.
                            // Later loads keep whichever tab the user chose.
                            if (jicai != null && jicai.size() > 0 && first_entry
                                    && (putong == null || putong.size() == 0)) {//普通为空
                                tv_jicai.setTextColor(getResources().getColor(R.color.title_color));
                                tv_jc_size.setTextColor(getResources().getColor(R.color.title_color));
                                tv_putong.setTextColor(getResources().getColor(R.color.text_color_25));
                                tv_putong_size.setTextColor(getResources().getColor(R.color.text_color_25));

                                number = 1;
                            }
                            showHasSize();
                        }
                        //数据为空
                        else {
                            showSizeIsNull();
                        }
                        // calculate runs again here so that an empty reply, which skips
                        // showHasSize, still resets the totals and the select-all icons.
                        first_entry = false;
                        state = 2;          //取消编辑
                        calculate();
                    } else {
                        Toast.makeText(getActivity(), cartListResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                        showNetFail();
                    }

                } catch (Exception e) {
                    // Any exception while parsing or updating the views falls back to the failure
                    // view.
                    e.printStackTrace();
                    showNetFail();
                    tv_count_title.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Binds the views and registers this fragment as click listener. The ordinary tab is
     * highlighted first, and the edit button stays unclickable until data arrives.
     */
    private void init(View view) {
        //集采与普通
        ll_putong = (LinearLayout) view.findViewById(R.id.ll_putong);
        ll_jicai = (LinearLayout) view.findViewById(R.id.ll_jicai);

        tv_mes = (TextView) view.findViewById(R.id.tv_mes);
        tv_mes.setOnClickListener(this);
        tv_count_title = (TextView) view.findViewById(R.id.tv_count_title);
        rl_show = (RelativeLayout) view.findViewById(R.id.rl_show);
        tv_goto_look = (TextView) view.findViewById(R.id.tv_goto_look);
        tv_goto_look.setOnClickListener(this);
        tv_chongxinjiazai = (TextView) view.findViewById(R.id.tv_chongxinjiazai);

        tv_jicai = (TextView) view.findViewById(R.id.tv_jicai);
        tv_putong_size = (TextView) view.findViewById(R.id.tv_putong_size);
        tv_jc_size = (TextView) view.findViewById(R.id.tv_jc_size);
        tv_putong = (TextView) view.findViewById(R.id.tv_putong);

        ll_no_net = (LinearLayout) view.findViewById(R.id.ll_no_net);

        iv_home = (ImageView) view.findViewById(R.id.iv_home);
        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);

        ll_bottom_del = (LinearLayout) view.findViewById(R.id.ll_bottom_del);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);

        rl_always = (LinearLayout) view.findViewById(R.id.rl_always);
        rl_home = (LinearLayout) view.findViewById(R.id.rl_home);

        iv_always = (ImageView) view.findViewById(R.id.iv_always);
        tv_liulan_delete = (TextView) view.findViewById(R.id.tv_liulan_delete);


        tv_price_always = (TextView) view.findViewById(R.id.tv_price_always);
        tv_fav_price = (TextView) view.findViewById(R.id.tv_fav_price);
        tv_all_goods_price = (TextView) view.findViewById(R.id.tv_all_goods_price);
        tv_taday = (TextView) view.findViewById(R.id.tv_taday);// 立即选购
        tv_count = (TextView) view.findViewById(R.id.tv_shuliang);
        ll_no = (LinearLayout) view.findViewById(R.id.ll_no);

        tv_putong.setTextColor(getResources().getColor(R.color.title_color));
        tv_putong_size.setTextColor(getResources().getColor(R.color.title_color));

        tv_jicai.setTextColor(getResources().getColor(R.color.text_color_25));
        tv_jc_size.setTextColor(getResources().getColor(R.color.text_color_25));


        // The tag must exist before calculate unboxes it; a missing tag would make that cast
        // throw.
        tv_edit.setTag(ACTION_EDIT);
        rl_home.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_liulan_delete.setOnClickListener(this);
        rl_always.setOnClickListener(this);
        tv_taday.setOnClickListener(this);
        tv_chongxinjiazai.setOnClickListener(this);

        ll_putong.setOnClickListener(this);
        ll_jicai.setOnClickListener(this);
        tv_edit.setClickable(false);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The tap position is reduced by one before indexing cartlist, which is the
                // visible tab's list. The deleted check comes first, so an item that is both
                // deleted and off sale shows only the deleted message.
                if ("Y".equalsIgnoreCase(cartlist.get(i - 1).isDeleted)) {
                    Toast.makeText(getActivity(), "此商品已删除", Toast.LENGTH_SHORT).show();
                    return;
                } else if ("N".equalsIgnoreCase(cartlist.get(i - 1).saleState)) {
                    Toast.makeText(getActivity(), "此商品已下架", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), FragmentGoods.class);
                // productId is passed as a string under the key "goodSn".
                intent.putExtra("goodSn", "" + cartlist.get(i - 1).productId);
                getActivity().startActivity(intent);
            }
        });

        //下拉刷新
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the current date and time, abbreviated, as the last-updated label, then
                // reloads. Pulling up does nothing.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }


    /**
     * 设置购物车商品信息初始状态
     */
    public void Chongzhi() {
        // Called on every edit tap and after each tab switch, so selections never carry over
        // between modes or tabs. It unchecks each item of the current cartlist.
        state = ACITON_COMPLETE;

        if (cartlist != null) {
            for (int i = 0; i < cartlist.size(); i++) {  //未编辑效果
                cartlist.get(i).setIsCheck(false);
            }
        }
        if (goShoppingAdapter != null && cartlist != null) {
            goShoppingAdapter.notifyDataSetChanged();
            calculate();
        }
    }

    /**
     * 功能      设置商品列表底部信息
     *
     * @param isSelecte true时只选中在售商品，false时选中全部商品
     */
    public void SetListState(ImageView iv_all, boolean isSelecte) {
        // The icon is toggled first and the branch follows its new state. With isSelecte true,
        // only items whose saleState is "Y" get checked; with false, every item does.
        iv_all.setSelected(!iv_all.isSelected()); //全选状态
        if (iv_all.isSelected()) {
            state = ACTION_EDIT;
            if (cartlist != null) {
                for (int i = 0; i < cartlist.size(); i++) {   //编辑后效果

                    if (isSelecte) {
                        if ("Y".equalsIgnoreCase(cartlist.get(i).saleState)) {
                            cartlist.get(i).setIsCheck(true);
                        }
                    } else {
                        cartlist.get(i).setIsCheck(true);
                    }


                    // An item asking for more than its stock is flagged, for example buyNumber 5
                    // against stockAmount 3. formOrder refuses checkout while any checked item
                    // carries the flag.
                    if (cartlist.get(i).buyNumber > cartlist.get(i).stockAmount) {
                        cartlist.get(i).setOverTop(true);
                    }

                }
            }
        } else {
            // Only the check marks are cleared here; any overTop flags set earlier stay as they
            // are.
            state = ACITON_COMPLETE;
            if (cartlist != null) {
                for (int i = 0; i < cartlist.size(); i++) {  //未编辑效果

                    cartlist.get(i).setIsCheck(false);
                }
            }
        }
        // calculate may select the icons again afterwards, based on the counts it finds.
        if (goShoppingAdapter != null && cartlist != null) {
            goShoppingAdapter.notifyDataSetChanged();
            calculate();
        }
    }


    /**
     * 移除购物车数据提示框
     *
     * @param lt 已选择需要删除的列表
     */
    private void showDeleteDialog(final ArrayList<String> lt) {
        final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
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
                // The negative button only closes the dialog; this button hands the chosen ids to
                // the adapter's upDateshopCartInfos.
                goShoppingAdapter.upDateshopCartInfos(lt);
            }
        });
        alert.show();
    }

    /**
     * 方法名称:	formOrder
     * 功能描述:	点击立即选购按钮 跳转到确认订单页面
     */
    private void formOrder() {
        // Users whose "status" is not "1" are sent to LoginActivity with the extra "shop" instead
        // of checking out.
        if (!"1".equals(sp.getString("status", ""))) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("shop", "shop");
            startActivity(intent);
        } else {
            ArrayList<String> lt = new ArrayList<String>(); // 所选商品的ID集合
            ArrayList<String> shopIds = new ArrayList<>();//已选择商品的店铺ID集合
            List<String> ltType = new ArrayList<>();
            boolean isXiaJia = false;
            // Collects the sku ids of the checked items, their distinct non-empty shop ids and
            // their distinct mallType values. An off-sale mark is noted at the same time.
            for (int i = 0; i < cartlist.size(); i++) {
                if (cartlist.get(i).isCheck()) {
                    if ("N".equalsIgnoreCase(cartlist.get(i).saleState)) {
                        isXiaJia = true;
                    }

                    lt.add(cartlist.get(i).skuId + "");

                    if (!TextUtils.isEmpty(cartlist.get(i).shopId) && !shopIds.contains(cartlist.get(i).shopId)) {
                        shopIds.add(cartlist.get(i).shopId);
                    }

                    if (!ltType.contains(cartlist.get(i).mallType)) {
                        ltType.add(cartlist.get(i).mallType);
                    }
                }
            }
            // The checks run in order: nothing selected, then an off-sale item, then mixed types,
            // then over-stock, then the group-purchase limit. The first check that fails shows its
            // toast and stops.
            if (goShoppingAdapter == null || lt.size() == 0) {
                Toast.makeText(getActivity(), "请选择要结算的商品!", Toast.LENGTH_SHORT).show();
            } else {
                if (isXiaJia) {
                    Toast.makeText(getActivity(), "已下架或已删除商品不能去支付!", Toast.LENGTH_SHORT).show();
                } else {
                    // For example, two checked items with mallType "1" and "2" give ltType two
                    // entries and are rejected.
                    if (ltType.size() > 1) {
                        Toast.makeText(getActivity(), "请选择相同的产品类型去支付!", Toast.LENGTH_SHORT).show();
                    } else {
                        Constant.Is_Shopping_Mall = true;
                        boolean overTop = false;
                        for (int j = 0; j < cartlist.size(); j++) {
                            if (cartlist.get(j).isCheck() && cartlist.get(j).overTop()) {
                                overTop = true;
                                break;
                            }
                        }
                        if (overTop) {
                            Toast.makeText(getActivity(), "需要结算的商品超过库存!", Toast.LENGTH_SHORT).show();
                        } else {
                            LogUtil.e("TAG", "结算商品的集合===>>>>" + lt.toString());
                            // lt holds one entry per checked row, so two checked rows on the
                            // group-purchase tab are rejected.
                            if (number == 1 && lt.size() > 1) {
                                Toast.makeText(getActivity(), "集采商品只能单个购买!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), ConfrimActivity.class);
                                // isJiCai is sent only from the group-purchase tab; infoList
                                // carries the sku ids and shopIds the distinct shop ids.
                                if (number == 1) {
                                    intent.putExtra("isJiCai", true);
                                }
                                intent.putStringArrayListExtra("infoList", lt);
                                intent.putStringArrayListExtra("shopIds", shopIds);
                                startActivity(intent);

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_chongxinjiazai:
                getData(true);
                break;
            case R.id.tv_mes:
                startActivity(new Intent(getActivity(), NewsActivity.class));
                break;
            case R.id.rl_home:// 全选
                SetListState(iv_home, true);
                break;
            case R.id.tv_taday:// 立即选购 (确认订单)
                formOrder();
                break;
            case R.id.tv_edit:// 编辑
                // The selection is cleared first, whether entering or leaving edit mode; the
                // current tag then decides which bar to show.
                Chongzhi();
                int action = (Integer) tv_edit.getTag();
                if (action == ACTION_EDIT) { // 显示删除（不做逻辑处理）
                    showDeleteText();
                    break;
                } else if (action == ACITON_COMPLETE) {// 显示总金额及立即选购
                    hideDeleteText();

                }
                break;
            case R.id.rl_always:
                SetListState(iv_always, false);
                break;
            case R.id.tv_goto_look:// 空购物车时切换到第一个标签页

                // The empty-cart link asks the host activity to switch to its first tab.
                newsHomeFragment.setCurrentTab(0);

                break;
            case R.id.tv_liulan_delete:

                // Deletion collects each checked item's id, while checkout uses skuId.
                ArrayList<String> lt = new ArrayList<String>(); // 所选商品的ID集合
                for (int i = 0; i < cartlist.size(); i++) {
                    if (cartlist.get(i).isCheck()) {
                        lt.add(cartlist.get(i).id + "");
                    }
                }

                if (goShoppingAdapter == null || lt.size() == 0) {
                    Toast.makeText(getActivity(), "请选择要删除的商品!", Toast.LENGTH_SHORT).show();
                } else {
                    showDeleteDialog(lt);
                }
                break;
            case R.id.ll_putong:
                tv_putong.setTextColor(getResources().getColor(R.color.title_color));
                tv_putong_size.setTextColor(getResources().getColor(R.color.title_color));

                tv_jc_size.setTextColor(getResources().getColor(R.color.text_color_25));
                tv_jicai.setTextColor(getResources().getColor(R.color.text_color_25));
                // The order matters. showHasSize rebuilds the adapter and lets calculate point
                // cartlist at the new tab, and only then does Chongzhi uncheck that tab's items.
                number = 0;
                showHasSize();
                Chongzhi();
                break;
            case R.id.ll_jicai:
                tv_jicai.setTextColor(getResources().getColor(R.color.title_color));
                tv_putong_size.setTextColor(getResources().getColor(R.color.text_color_25));

                tv_jc_size.setTextColor(getResources().getColor(R.color.title_color));
                tv_putong.setTextColor(getResources().getColor(R.color.text_color_25));
                number = 1;
                showHasSize();
                Chongzhi();
                break;

        }
    }


    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static GoWuCheActivity newInstance() {
        Bundle args = new Bundle();
        GoWuCheActivity fragment = new GoWuCheActivity();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        SystemBarTintUtil.setThem(getActivity());
        // Reloads on every resume except the first after view creation, which onCreateView has
        // already covered.
        if (!isfirst) getData(true);
        if (isfirst) {
            isfirst = false;
        }
        super.onResume();
    }


    /**
     * 隐藏删除，显示总金额
     */
    private void hideDeleteText() {

        // Returns to the totals bar and sets the tag back to ACTION_EDIT, then recalculates so
        // that the amounts and icons match.
        ll_bottom.setVisibility(View.VISIBLE);
        ll_bottom_del.setVisibility(View.GONE);

        tv_edit.setText("编辑");
        tv_edit.setTag(ACTION_EDIT);

        calculate();

    }

    /**
     * 显示删除提示
     */
    private void showDeleteText() {

        // Swaps in the delete bar and sets the tag to ACITON_COMPLETE, so the next tap on tv_edit
        // calls hideDeleteText. No recalculation happens here.
        ll_bottom_del.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.GONE);


        tv_edit.setText("完成");
        tv_edit.setTag(ACITON_COMPLETE);

    }

    /**
     * 方法名称:	calculate
     * 功能描述:	计算 全部 优惠 立即付款
     */
    public void calculate() {

        // Totals restart from zero, and cartlist is repointed to the visible tab before the loop.
        totalCount = 0;
        totalPrice = 0;
        allPrice = 0;
        favPrice = 0;
        if (number == 0) {
            cartlist = putong;
        } else {
            cartlist = jicai;
        }

        if (cartlist != null && cartlist.size() > 0) {
            cos = 0;
            sos = 0;
            // Each checked row adds buyNumber to the count, and Arith.mul's results for
            // buyNumber×discountPrice and buyNumber×price to the two totals. For example, 2 items
            // at 1550 and 1800 add 3100 and 3600.
            for (int i = 0; i < cartlist.size(); i++) {

                CartListResult.RespBody.ShoppingCartList cart = cartlist.get(i);
                if ("Y".equalsIgnoreCase(cart.saleState)) {
                    sos += 1;
                }
                if (cart.isCheck()) {
                    cos += 1;
                    //计数
                    totalCount += cart.buyNumber;
                    totalPrice += Arith.mul(cart.buyNumber + "", cart.discountPrice + "");
                    allPrice += Arith.mul(cart.buyNumber + "", cart.price + "");

                }
            }
            // Both select-all icons are selected only when every item of the list is checked; an
            // empty list clears them.
            if (cos == cartlist.size()) {
                iv_home.setSelected(true);
                iv_always.setSelected(true);
            } else {
                iv_home.setSelected(false);
                iv_always.setSelected(false);
            }
        } else {
            iv_home.setSelected(false);
            iv_always.setSelected(false);
        }

        int action = (Integer) tv_edit.getTag();
        if (action == ACTION_EDIT) {
            // 非编辑状态下，选中个数与在售商品个数相同时视为全选
            if (cos == sos && sos != 0) {
                iv_home.setSelected(true);//设置该按钮为选中状态
            }
        }

        // For example, 7 items display as "(7)" and 120 as " 99+".
        if (totalCount < 100) {
            tv_count.setText("(" + totalCount + ")");
        } else {
            tv_count.setText(" 99+");
        }

        // The discount is the list-price total minus the discounted total. With 3600 and 3100 it
        // is 500, and the three texts read ¥31.00, ¥36.00 and ¥5.00 after division by 100 to two
        // decimals.
        favPrice += Arith.sub(allPrice + "", totalPrice + "");
        tv_price_always.setText("¥" + Arith.div_two(totalPrice + "", "100", 2));      // 总的价格
        tv_all_goods_price.setText("¥" + Arith.div_two(allPrice + "", "100", 2));     // 原价
        tv_fav_price.setText("¥" + Arith.div_two(favPrice + "", "100", 2));           // 优惠的价格
    }


}
