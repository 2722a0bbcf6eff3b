/*
 * Shows one product's detail screen and lets the user pick a variant (SKU), set a quantity and add
 * it to the cart. Creating the view reads goodSn from the host Intent and queues a Volley POST;
 * setResData then fills the name, follower count, price range, member level, banner images and the
 * variant grid. Tapping a grid cell calls confirmNature, which stores linkSkuId, purchasePrice,
 * stockAmount and the tier list in fields that changePrice, showSave and getAddShoppingCart read
 * afterwards. Quantity edits, whether typed or made with the plus and minus buttons, recompute the
 * savings line only while canSave is true.
 */
package com.example.perfect_app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.example.perfect_app.adapter.PriceAdapter;
import com.example.perfect_app.bean.AnchoredGoodsRequest;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.goodsdetial.GoodsInfoHtml;
import com.example.perfect_app.horpager.ShowBigPictrue;
import com.example.perfect_app.result.AddCartResult;
import com.example.perfect_app.result.GoodsInfoResponseBody;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.DensityUtil;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.viewpagerutils.HackyViewPager;
import com.example.perfect_app.widget.GridViewForScrollView;
import com.example.perfect_app.widget.NoScrollListview;
import com.example.perfect_app.widget.ObservableScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ServiceDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag passed to LogUtil for every request and response log in this class.
     */
    private static final String TAG = "TAG";//打印Log的标记

    private NoScrollListview lv_price;
    private PriceAdapter priceAdapter;
    private TextView tv_save_price, tv_price_now;
    private List<String> resId;
    private ViewPagerAdapter adapter;
    private HackyViewPager viewPager;
    private TextView tv_always;//图片点的动画
    private TextView tv_goods_name;// 商品名称名称
    private TextView tv_people;//商品人气
    private TextView tv_goods_price;//商品价格
    private EditText tv_counnt;//商品数量
    private TextView tv_jian;//减号
    private TextView tv_jia;//加号
    private TextView tv_style;//商品型号
    /**
     * Read from the host Intent extra "goodSn" and sent as goodsAnchoredId in every detail
     * request.
     */
    private String goodSn;//商品-定向-分类ID
    private RequestQueue nRequestQueue;
    private StringRequest nStringRequest;
    private View view;
    protected SharedPreferences sp;//用于读取本地存储的数据
    private GoodsInfoResponseBody goodsInfoResponseBody;
    private FragmentGoods fragmentGoods;//引入FragMent
    private TranslateAnimation mShowAction;//动画
    private MyListener myListener;//回调接口
    /**
     * Filled from respBody.type after each detail load; setRequest turns it into request type "0"
     * when true and "1" when false.
     */
    private boolean isConcern = false;//此商品是否被关注
    /**
     * Price text built in setResData from priceMin/priceMax; it is put back into tv_prime_cost
     * when the selected variant is tapped again.
     */
    private String prime_price = "";//原价
    private GoodsDetailGridAdapter goodsDetailGridAdapter;
    /**
     * Id of the selected variant; an empty value makes getAddShoppingCart refuse with a toast.
     */
    private String linkSkuId;
    private List<GoodsInfoResponseBody.RespBody.LinkSkuAppDto> arrlistshow;
    /**
     * Suffix taken from the text after "/" in the first variant's factoryPriceShow; it is appended
     * after the stock count in each savings line and handed to PriceAdapter.
     */
    private String mes = "";
    private  GridViewForScrollView gridview;
    /**
     * Gates the quantity TextWatcher: it becomes true when a variant is selected and false when it
     * is deselected, so typing before any selection changes no price text.
     */
    private boolean canSave = false;




    /**
     * Runs before onCreateView. The cast throws ClassCastException if the host activity does not
     * implement MyListener, and setResData relies on myListener being set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myListener = (MyListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Order matters here: options must exist before any banner image loads, and goodSn and sp must
     * be read before init, because init calls getdata, whose setRequest reads both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        view = inflater.inflate(R.layout.fragment_service_detail, null);
        // One shared set of display options for every banner image: a placeholder for loading,
        // empty and failed states, memory and disk caching, and RGB_565 bitmaps.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.shopdetail_dufault)
                .showImageForEmptyUri(R.mipmap.shopdetail_dufault)
                .showImageOnFail(R.mipmap.shopdetail_dufault)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        goodSn = getActivity().getIntent().getStringExtra("goodSn");//获取数据

        // Private "config" preferences; guid and token are read from here for both the detail
        // request and the add-to-cart request.
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);

        init(view);
        // Slide-in for the tier price panel: it moves from one full own height above its place
        // down to its place (Y from -1.0 to 0 relative to itself) over 500 ms, and is started in
        // confirmNature.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);

        return view;
    }

    private ObservableScrollView scrollView;

    private TextView tv_xinghao;
    private TextView tv_star_level;//会员等级
    private ImageView tv_gold;
    private RelativeLayout rl_member, rl_price;
    private TextView tv_prime_cost;//原价
    private String levelCode;
    /**
     * Member discount from the detail response; confirmNature multiplies purchasePrice by it and
     * divides by 100 to get cos.
     */
    private Long discount;
    /**
     * Tier list of the selected variant. Index 0 is the base tier; changePrice and confirmNature
     * only compare the count against the minNum of indexes 1 and above.
     */
    private List<GoodsInfoResponseBody.RespBody.LinkSkuAppDto.TieredPrice> tieredPriceListDtos;
    /**
     * Per-unit price of the selected variant. Every savings figure is this minus a lower unit
     * price, times the quantity.
     */
    private double purchasePrice;
    /**
     * Stock of the last tapped variant. It is set before confirmNature runs, so the stock shown in
     * the savings text and the limit checked by getAddShoppingCart belong to that variant.
     */
    private int stockAmount;
    /**
     * 初始化组件
     */
    private void init(View view) {
        // Binds the views, wires the quantity controls and starts the first detail load.
        tv_price_now = (TextView) view.findViewById(R.id.tv_price_now);
        tv_save_price = (TextView) view.findViewById(R.id.tv_save_price);
        tv_style = (TextView) view.findViewById(R.id.tv_style);
        rl_price = (RelativeLayout) view.findViewById(R.id.rl_price);
        lv_price = (NoScrollListview) view.findViewById(R.id.lv_price);
        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollview);
        tv_xinghao = (TextView) view.findViewById(R.id.tv_xinghao);
        gridview = (GridViewForScrollView) view.findViewById(R.id.gridview);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        viewPager = (HackyViewPager) view.findViewById(R.id.iv_baby);
        tv_always = (TextView) view.findViewById(R.id.tv_always);//图片点的动画
        tv_people = (TextView) view.findViewById(R.id.tv_people);//商品人气
        tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);//商品名称
        tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);//商品价格
        tv_jian = (TextView) view.findViewById(R.id.tv_jian);//减号
        tv_jia = (TextView) view.findViewById(R.id.tv_jia);//加号
        tv_counnt = (EditText) view.findViewById(R.id.tv_counnt);//商品数量
        tv_jian.setOnClickListener(this);
        tv_jia.setOnClickListener(this);

        // Focusing the quantity field lets the user type a count straight away.
        tv_counnt.setFocusable(true);
        tv_counnt.setFocusableInTouchMode(true);
        tv_counnt.requestFocus();
        // Only queues the request with a null TextView, so the request type is "". Volley delivers
        // the response later on the main thread, so the views looked up below are already bound
        // when setResData uses them.
        getdata(null, null);

        rl_member = (RelativeLayout) view.findViewById(R.id.rl_member);
        tv_star_level = (TextView) view.findViewById(R.id.tv_star_level);
        tv_gold = (ImageView) view.findViewById(R.id.tv_gold);
        tv_prime_cost = (TextView) view.findViewById(R.id.tv_prime_cost);


        // Recomputes the savings text whenever the quantity changes, including changes made by
        // addCount and reduceCount through setText.
        tv_counnt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(canSave) {
                    String cont = tv_counnt.getText().toString().trim();
                    // An empty count, or text starting with "0" (such as "0" or "05"), shows zero
                    // savings rather than being parsed.
                    if (!TextUtils.isEmpty(cont) && !cont.startsWith("0")) {
                        changePrice(cont);
                    } else {
                        showSaveNull();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Chooses the highest tier whose minNum the count reaches and shows the savings against
     * purchasePrice. With tiers whose minNum values are 1, 10 and 50 and a count of 20, the loop
     * tries index 2 (20 < 50), then index 1 (20 ≥ 10), and uses that tier's price. Index 0 is
     * never tested; when no upper tier matches, showSave falls back to cos.
     */
    private void changePrice(String cont) {
        int num = Integer.valueOf(cont);
        boolean isDelete = false;
        if (tieredPriceListDtos != null && tieredPriceListDtos.size() > 1) {
            for (int i = 1; i < tieredPriceListDtos.size(); i++) {
                String minNum = tieredPriceListDtos.get(tieredPriceListDtos.size() - i).minNum;
                int max = Integer.valueOf(minNum);
                if (num >= max) {
                    isDelete = true;
                    // The savings is Arith.sub(purchasePrice, tier price), then Arith.mul by the
                    // count. For example purchasePrice 12.0, tier price 9.0 and count 20 go in as
                    // the strings "12.0", "9.0" and "20".
                    double myPrice = Double.valueOf(tieredPriceListDtos.get(tieredPriceListDtos.size() - i).tieredPrice);
                    double cha = Arith.sub("" + purchasePrice, "" + myPrice);
                    double save = Arith.mul("" + cha, "" + num);
                    String str = "<font color='#999999'>总计帮您节省</font><font color= '#ec6360'>" + save + "</font>" + "<font color='#999999'>元</font>" +
                            "<font color='#999999'>" + "&nbsp;库存: " + stockAmount + mes + "</font>";
                    tv_save_price.setText(Html.fromHtml(str));
                    tv_save_price.setVisibility(View.VISIBLE);
                    break;
                } else {
                    continue;
                }
            }
            // No upper tier matched, so the base unit price in cos is used instead.
            if (!isDelete) {
                showSave(cont);
            }
        } else {
            showSave(cont);
        }
    }

    /**
     * Builds a fresh adapter over the given URL list each call, which is how Refresh swaps between
     * the product's images and a variant's images.
     */
    private void initViewPager(View vi, final List<String> list) {
        viewPager = (HackyViewPager) vi.findViewById(R.id.iv_baby);
        adapter = new ViewPagerAdapter(getActivity(), list);
        // Keeps the counter in step with the swipes: page index 2 of 5 images shows "3/5".
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ServiceDetailFragment.this.position = position;
                tv_always.setText(position + 1 + "/" + list.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {// 滑动
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {// 状态改变
            }
        });
        viewPager.setAdapter(adapter);
    }

    private int position = 0;


    /**
     * 设置请求的数据
     *
     * @return 请求的json
     */
    private String setRequest(TextView textView) {
        // 拼接json
        AnchoredGoodsRequest anchoredGoodsRequest = new AnchoredGoodsRequest();
        //商品定向分类id
        anchoredGoodsRequest.goodsAnchoredId = goodSn;
        // guid and token default to "" when they are not stored, so the request is still sent.
        anchoredGoodsRequest.guid = sp.getString("guid", "");
        anchoredGoodsRequest.token = sp.getString("token", "");
        // A null TextView means a plain load and sends type "". A non-null one sends "0" when
        // isConcern is true and "1" otherwise, which flips the current state.
        if (textView != null) {
            if (isConcern) {
                anchoredGoodsRequest.type = "0";
            } else {
                anchoredGoodsRequest.type = "1";
            }
        } else {
            anchoredGoodsRequest.type = "";
        }
        anchoredGoodsRequest.shopId = "";
        // fastjson serializes the bean; the resulting string is sent as the POST body by getdata.
        final String json = JSONObject.toJSONString(anchoredGoodsRequest);
        LogUtil.e(TAG, "商品详情请求的数据" + anchoredGoodsRequest.goodsAnchoredId);
        return json;
    }

    /**
     * 解析返回的数据
     */
    private void setResData() {
        // Only respCode "OK" fills the screen; any other code shows the server's respShow text in
        // a toast.
        if ("OK".equals(goodsInfoResponseBody.respHead.respCode)) {

            if (!TextUtils.isEmpty(goodsInfoResponseBody.respBody.goodsIntroduce)) {
                tv_goods_name.setText(goodsInfoResponseBody.respBody.goodsIntroduce);
            }
            String s = String.valueOf(goodsInfoResponseBody.respBody.collectCount + "人已关注");
            tv_people.setText(s);
            // Recreated on every successful load.
            fragmentGoods = new FragmentGoods();
            isConcern = goodsInfoResponseBody.respBody.type;
            String url = goodsInfoResponseBody.respBody.mPhoneDescription;
            GoodsInfoHtml.initWidget(url);
            // Passes the follow flag to the host activity through the MyListener callback bound in
            // onAttach.
            myListener.showType(goodsInfoResponseBody.respBody.type);
            //设置轮播图数据
            resId = goodsInfoResponseBody.respBody.goodsImagesList;

            arrlistshow = goodsInfoResponseBody.respBody.linkSkuList;
            // Only the first variant is inspected for the "/" unit suffix; with no variants, or no
            // "/", mes keeps its previous value.
            String factoryPriceShow = (arrlistshow != null && !arrlistshow.isEmpty()) ? arrlistshow.get(0).factoryPriceShow : null;
            if (factoryPriceShow != null && factoryPriceShow.contains("/")) {
                mes = factoryPriceShow.split("/")[1];
            }
            // The grid is only built when the list exists; each cell is one variant, and tapping
            // it drives confirmNature.
            if (arrlistshow != null) {
                goodsDetailGridAdapter = new GoodsDetailGridAdapter(getActivity(), arrlistshow);
                gridview.setAdapter(goodsDetailGridAdapter);
            }
            // The banner stays empty when there are no product images.
            if (resId != null && resId.size() > 0) {
                initViewPager(view, resId);
                tv_always.setText("1/" + resId.size());
            }
            levelCode = goodsInfoResponseBody.respBody.levelCode;
            discount = goodsInfoResponseBody.respBody.discount;
            // When priceMin equals priceMax (ignoring case) a single price is shown; otherwise a
            // "min~max" range. Both bounds are divided by 100 to 2 decimal places.
            if (!TextUtils.isEmpty(goodsInfoResponseBody.respBody.priceMin)) {
                if (goodsInfoResponseBody.respBody.priceMin.equalsIgnoreCase(goodsInfoResponseBody.respBody.priceMax)) {
                    prime_price = "¥" + Arith.div_two(goodsInfoResponseBody.respBody.priceMin, 100 + "", 2);
                } else {
                    prime_price = "¥" + Arith.div_two(goodsInfoResponseBody.respBody.priceMin, 100 + "", 2) + "~"
                            + "¥" + Arith.div(goodsInfoResponseBody.respBody.priceMax, 100 + "", 2);
                }
                tv_prime_cost.setText(prime_price);
            }

            // Only the code's ending is matched, so "level_three" shows the three-star label and
            // icon. An unmatched ending leaves both views as they were.
            if (levelCode != null && levelCode.length() > 0) {
                if (levelCode.endsWith("one")) {
                    tv_star_level.setText("一星会员价");
                    tv_gold.setImageResource(R.mipmap.putong_1);
                } else if (levelCode.endsWith("two")) {
                    tv_star_level.setText("二星会员价");
                    tv_gold.setImageResource(R.mipmap.putong_2);
                } else if (levelCode.endsWith("three")) {
                    tv_star_level.setText("三星会员价");
                    tv_gold.setImageResource(R.mipmap.putong_3);
                } else if (levelCode.endsWith("four")) {
                    tv_star_level.setText("四星会员价");
                    tv_gold.setImageResource(R.mipmap.putong_4);
                } else if (levelCode.endsWith("five")) {
                    tv_star_level.setText("五星会员价");
                    tv_gold.setImageResource(R.mipmap.putong_5);
                }
            }


        } else {
            Toast.makeText(getActivity(), goodsInfoResponseBody.respHead.respShow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取后端返回的数据联网操作（Volley）
     */
    public void getdata(final TextView textView, ImageView im) {
        // The JSON is built before the request object so the anonymous overrides below can capture
        // it.
        final String json = setRequest(textView);
        // Created lazily once and reused by later calls.
        if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(getActivity());
        final ProgressDialog dialog = DialogUtil.creatProgress(getActivity(), "获取中...", "请稍后...");

        nStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/goods/getGoodsInfo.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismissed on every outcome so the progress dialog never stays on screen.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                LogUtil.e(TAG, "返回的json===>>>>" + response);
                // Any parse failure or missing field while filling the views lands here, and the
                // banner shows the default image.
                try {
                    goodsInfoResponseBody = JSONObject.parseObject(response, GoodsInfoResponseBody.class);
                    setResData();
                } catch (Exception e) {
                    e.printStackTrace();
                    viewPager.setBackgroundResource(R.mipmap.shopdetail_dufault);
                    Toast.makeText(getActivity(), "获取信息失败", Toast.LENGTH_SHORT).show();

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // On a network error the banner falls back to the default image and a toast
                // reports the failure.
                viewPager.setBackgroundResource(R.mipmap.shopdetail_dufault);
                Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {

            // Sends the JSON as form parameter "data"; the base getBody only reads these when json
            // is null.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            // Overriding the body means the raw JSON string is what is actually posted when json
            // is non-null.
            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };

        // 10-second timeout with one retry, using Volley's default backoff multiplier.
        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        nRequestQueue.add(nStringRequest);
    }


    //定义一个图片列表Adapter
    private class ViewPagerAdapter extends PagerAdapter {
        /**
         * The URL suffixes shown as banner pages; each one is appended to the image host path.
         */
        private List<String> list;
        private Context ctx;

        private ViewPagerAdapter(Context ctx, List<String> list) {
            this.list = list;
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (View) arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Creates one page for each position. The position is wrapped with % size before the list
         * lookup, and the tap handler captures the same position for the full-screen viewer.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(ctx);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // With an empty list the ImageView is returned without being added to the container.
            if (list != null && list.size() != 0) {
                ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + list.get(position % list.size()), iv, options);
                ViewGroup parent = (ViewGroup) iv.getParent();// 判断是否已有父布局，若果有，先将该组件从父布局中移除出
                if (parent != null) {
                    parent.removeAllViews();
                }

                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The viewer receives the tapped index and a copy of the URL list, because
                        // putStringArrayListExtra needs an ArrayList.
                        Intent intent = new Intent(getActivity(), ShowBigPictrue.class);
                        intent.putExtra("position", position);
                        ArrayList<String> lists = new ArrayList<String>();
                        for (int i = 0; i < list.size(); i++) {
                            lists.add(list.get(i));
                        }
                        intent.putStringArrayListExtra("list", lists);
                        startActivity(intent);
                    }
                });
                container.addView(iv);
            }
            return iv;
        }
    }

    private DisplayImageOptions options;


    /**
     * <p>功能描述：-------添加数量-------<br>
     */

    private void addCount() {
        // An empty field becomes "1"; otherwise the number is parsed and increased by one, for
        // example "4" becomes "5". The setText call also fires the TextWatcher.
        String count = tv_counnt.getText().toString().trim();
        if (TextUtils.isEmpty(count)) {
            tv_counnt.setText("1");
        } else {
            int parseInt = Integer.parseInt(count);
            int next = parseInt + 1;
            tv_counnt.setText("" + next);
        }
    }

    /**
     * <p>功能描述：-------减少数量-------<br>
     */

    private void reduceCount() {
        // The count never goes below 1, and an empty field or one starting with "0" is left as it
        // is; for example "3" becomes "2".
        String cot = tv_counnt.getText().toString().trim();
        if (!TextUtils.isEmpty(cot) && !cot.startsWith("0")) {
            int parse = Integer.parseInt(cot);
            if (parse == 1) {
                return;
            } else {
                parse--;
                tv_counnt.setText("" + parse);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Handles only the minus and plus buttons registered in init.
        switch (view.getId()) {
            case R.id.tv_jian: {
                reduceCount();
                break;
            }
            case R.id.tv_jia: {
                addCount();
                break;
            }

        }
    }

    /**
     * <p>功能描述：获取商品的数量<br>
     *
     * @return Count
     */

    public String getCount() {
        // Returns the trimmed text, which may be empty or not numeric.
        return tv_counnt.getText().toString().trim();
    }


    /**
     * Adds the selected variant to the cart through xUtils. A variant must be chosen, and the
     * count must be non-empty and not above stockAmount; for example stock 5 with 7 entered shows
     * that the stock is exceeded by 2. On success, tv_goshop_count shows the cart count from the
     * response.
     */
    public void getAddShoppingCart(final TextView tv_goshop_count) {

        RequestParams params = new RequestParams("http://www.shop.example:8071/cart/addShoppingCart.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");

        JSONObject js_request = new JSONObject();
        if (!TextUtils.isEmpty(linkSkuId)) {
            js_request.put("skuId", linkSkuId);

            String cont = tv_counnt.getText().toString().trim();
            if (TextUtils.isEmpty(cont)) {
                Toast.makeText(getActivity(), "请输入商品数量", Toast.LENGTH_SHORT).show();
                return;
            }

            int stock = Integer.valueOf(cont);
            if (stock > stockAmount) {
                Toast.makeText(getActivity(), "此商品库存为" + stockAmount + ",\n已超出库存" + (stock - stockAmount), Toast.LENGTH_SHORT).show();
                return;
            }
            // The body carries the variant id, the quantity, guid and token from preferences, and
            // the device id as visitId.
            js_request.put("bundlingId", "");
            js_request.put("buyNum", tv_counnt.getText().toString().trim());
            js_request.put("guid", sp.getString("guid", ""));
            js_request.put("token", sp.getString("token", ""));
            js_request.put("visitId", Constant.DeviceID);
            js_request.put("type", "1");


            // Marks the body as JSON so xUtils posts js_request's text as the raw body.
            params.setAsJsonContent(true);
            params.setBodyContent(js_request.toString());


            final ProgressDialog dialog = DialogUtil.creatProgress(getActivity(), "加入中...", "请稍后...");

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e(TAG, "返回的json===>>>>" + result);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    try {
                        AddCartResult addCartResult = JSONObject.parseObject(result, AddCartResult.class);
                        if ("OK".equals(addCartResult.respHead.respCode)) {
                            // cartOrders from the response becomes the badge text, and the badge
                            // is made visible.
                            tv_goshop_count.setText("" + addCartResult.respBody.cartOrders);
                            tv_goshop_count.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), "加入购物车成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), addCartResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getActivity(), "请求数据失败!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException ex) {

                }

                // Runs after success or error as well, so the isShowing guard keeps the second
                // dismiss harmless.
                @Override
                public void onFinished() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "请先选择商品型号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * <p>功能描述：图片刷新操作<br>
     *
     * @param path       图片路径
     * @param isResetRes 是否重置
     */
    public void Refresh(List<String> path, boolean isResetRes) {
        // With isResetRes true the path argument is ignored, and the product-level images in resId
        // are shown again if there are any. With false, path must be non-null, since its size is
        // read for the counter.
        if (isResetRes) {
            if (resId != null && resId.size() > 0) {
                initViewPager(view, resId);
                tv_always.setText("1/" + resId.size());
            }
        } else {
            initViewPager(view, path);
            tv_always.setText("1/" + path.size());
        }
    }




    /**
     * Set from factoryPriceShow or the first tier price in confirmNature.
     */
    private double initPrice;
    /**
     * Base unit price for the selected variant, used by showSave and shown as the current price.
     * It is first purchasePrice × discount / 100 and is replaced by tier 0's price when the
     * variant has more than one tier.
     */
    private double cos;

    /**
     * Applies a variant selection: it shows that variant's images and stores its id, tiers and
     * purchasePrice. It then either shows the tier panel, when there is more than one tier, or
     * hides it, and writes the matching savings text for the current quantity.
     */
    private void confirmNature(List<GoodsInfoResponseBody.RespBody.LinkSkuAppDto> arrayShow, int position) {
        Refresh(arrayShow.get(position).goodsImagesList, false);

        linkSkuId = arrayShow.get(position).linkSkuId;
        tieredPriceListDtos = arrayShow.get(position).tieredPriceList;
        String price = arrayShow.get(position).factoryPriceShow;

        purchasePrice = arrayShow.get(position).purchasePrice;
        // Only the text before "/" is parsed, so factoryPriceShow must start with a number when it
        // contains "/".
        if (price != null && price.contains("/")) {
            initPrice = Double.valueOf(price.split("/")[0]);
        }
        double endPrice = Arith.mul("" + purchasePrice, "" + discount);
        cos = Arith.div("" + endPrice, "100", 2);
        tv_prime_cost.setText("¥" + purchasePrice);
        if (tieredPriceListDtos != null && tieredPriceListDtos.size() == 1) {
            initPrice = Double.valueOf(tieredPriceListDtos.get(0).tieredPrice);
            if (!TextUtils.isEmpty(levelCode)) {
            }
        }

        String cont = tv_counnt.getText().toString().trim();
        if (tieredPriceListDtos != null && tieredPriceListDtos.size() > 1) {
            canSave = true;
            initPrice = Double.valueOf(tieredPriceListDtos.get(0).tieredPrice);
            if (!TextUtils.isEmpty(levelCode)) {
            }
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rl_price.getLayoutParams(); //取控件当前的布局参数
            // The panel grows 30 dip for each tier after the first, on top of a 73 dip base; 3
            // tiers give (3−1)×30+73 = 133 dip, converted with DensityUtil.dip2px into the pixel
            // height.
            int height = (tieredPriceListDtos.size() - 1) * 30 + 73;
            linearParams.height = DensityUtil.dip2px(getActivity(), height);
            rl_price.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            // The list lays out every tier, and the panel then slides in with mShowAction.
            priceAdapter = new PriceAdapter(getActivity(), tieredPriceListDtos, mes);
            lv_price.setAdapter(priceAdapter);
            String tier = tieredPriceListDtos.get(0).tieredPrice;
            cos = Double.valueOf(tier);
            tv_goods_price.setText("¥" + tier);
            tv_price_now.setText("现价  ¥" + tier);
            rl_price.startAnimation(mShowAction);
            rl_price.setVisibility(View.VISIBLE);

            // Same top-down tier search as changePrice, repeated here so the savings line matches
            // the quantity already entered when the variant is picked.
            if (!TextUtils.isEmpty(cont) && !cont.startsWith("0")) {
                int count = Integer.valueOf(cont);
                boolean isDelete = false;
                for (int i = 1; i < tieredPriceListDtos.size(); i++) {
                    String minNum = tieredPriceListDtos.get(tieredPriceListDtos.size() - i).minNum;
                    int max = Integer.valueOf(minNum);
                    if (count >= max) {
                        isDelete = true;
                        double myPrice = Double.valueOf(tieredPriceListDtos.get(tieredPriceListDtos.size() - i).tieredPrice);
                        double cha = Arith.sub("" + purchasePrice, "" + myPrice);
                        double save = Arith.mul("" + cha, "" + count);
                        String str = "<font color='#999999'>总计帮您节省</font><font color= '#ec6360'>" + save + "</font>" + "<font color='#999999'>元</font>" +
                                "<font color='#999999'>" + "&nbsp;库存:" + stockAmount + mes + "</font>";
                        tv_save_price.setText(Html.fromHtml(str));
                        tv_save_price.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        continue;
                    }
                }
                if (!isDelete) {
                    showSave(cont);
                }

            } else {
                showSaveNull();
            }
        } else {
            // With one tier or none there is no panel; the price shown is cos from the discount
            // formula.
            rl_price.setVisibility(View.GONE);
            tv_goods_price.setText("¥" + cos);
            tv_price_now.setText("现价  ¥" + cos);
            if (!TextUtils.isEmpty(cont) && !cont.startsWith("0")) {
                showSave(cont);
            } else {
                showSaveNull();
            }
        }
    }


    /**
     * Savings at the base price: Arith.sub(purchasePrice, cos) times the quantity string, with the
     * stock and unit suffix appended. It is used when no upper tier applies.
     */
    private void showSave(String cot) {
        double cha = Arith.sub("" + purchasePrice, "" + cos);
        double save = Arith.mul("" + cha, cot);

        String str = "<font color='#999999'>总计帮您节省</font><font color= '#ec6360'>" + save + "</font>" + "<font color='#999999'>元</font>" +
                "<font color='#999999'>" + "&nbsp;库存:" + stockAmount + mes + "</font>";
        tv_save_price.setText(Html.fromHtml(str));
    }


    /**
     * Shown for an empty quantity or one starting with "0": fixed zero savings, still with the
     * current stock and suffix.
     */
    private void showSaveNull() {
        String str = "<font color='#999999'>总计帮您节省</font><font color= '#ec6360'>0</font>" + "<font color='#999999'>元</font>" +
                "<font color='#999999'>" + "&nbsp;库存:" + stockAmount + mes + "</font>";
        tv_save_price.setText(Html.fromHtml(str));
    }


    /**
     * Grid of variants that allows at most one selection. pos holds the selected index, or -1 when
     * nothing is selected, and every redraw paints from it.
     */
    class GoodsDetailGridAdapter extends BaseAdapter {
        private int pos = -1;
        private Context ctx;
        private List<GoodsInfoResponseBody.RespBody.LinkSkuAppDto> arrayShow;

        public GoodsDetailGridAdapter(Context ctx, List<GoodsInfoResponseBody.RespBody.LinkSkuAppDto> arrayShow) {
            this.ctx = ctx;
            this.arrayShow = arrayShow;

        }

        @Override
        public int getCount() {
            return arrayShow.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.item_params, null);
                viewHoder = new ViewHoder();
                viewHoder.ItemText = (TextView) convertView.findViewById(R.id.ItemText);
                viewHoder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            final ViewHoder finalViewHoder = viewHoder;
            finalViewHoder.ItemText.setText(arrayShow.get(position).buyArrtisShow);
            // The selected cell also writes its label into tv_style, so the selection summary is
            // refreshed on each redraw.
            if (pos == position) {
                finalViewHoder.layout.setBackgroundResource(R.drawable.flag_04);
                finalViewHoder.ItemText.setTextColor(ctx.getResources().getColor(R.color.white));
                tv_style.setText("已选" + arrlistshow.get(position).buyArrtisShow);
            } else {
                finalViewHoder.layout.setBackgroundResource(R.drawable.flag_02);
                finalViewHoder.ItemText.setTextColor(ctx.getResources().getColor(R.color.black));
            }

            // With no selection both price rows are hidden. With a selection, the member row shows
            // when levelCode is present, and otherwise the plain current-price line shows.
            if (pos == -1) {
                tv_style.setText("");
                rl_member.setVisibility(View.GONE);
                tv_price_now.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(levelCode)) {
                    rl_member.setVisibility(View.VISIBLE);
                } else {
                    tv_price_now.setVisibility(View.VISIBLE);
                }
            }

            // Tapping the selected cell deselects it; tapping another cell selects that one.
            // stockAmount is read first so the text written by confirmNature already carries the
            // new variant's stock.
            viewHoder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    stockAmount = arrayShow.get(position).stockAmount;
                    if (pos == position) {
                        // Deselecting undoes a selection: the tier panel is hidden, the product
                        // images come back, linkSkuId is cleared so adding to the cart is refused,
                        // and the price text is restored.
                        canSave = false;
                        rl_price.setVisibility(View.GONE);
                        pos = -1;
                        Refresh(null, true);
                        linkSkuId = "";
                        tv_prime_cost.setText(prime_price);
                        tv_save_price.setVisibility(View.GONE);
                    } else {
                        canSave = true;
                        pos = position;
                        confirmNature(arrayShow, position);
                        tv_save_price.setVisibility(View.VISIBLE);
                    }

                    // Redraws every cell from pos, which removes the highlight from the previous
                    // selection.
                    notifyDataSetChanged();

                    finalViewHoder.layout.setBackgroundResource(R.drawable.flag_04);
                    finalViewHoder.ItemText.setTextColor(ctx.getResources().getColor(R.color.white));

                }
            });
            return convertView;
        }

        private class ViewHoder {
            private TextView ItemText;
            private LinearLayout layout;
        }
    }

    /**
     * Must be implemented by the host activity; it receives the follow flag from each successful
     * detail load.
     */
    public interface MyListener {
        void showType(boolean b);
    }
}
