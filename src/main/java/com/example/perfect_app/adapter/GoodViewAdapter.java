/*
 * Backs a ListView of home-page rows: each CombineBean can hold up to two goods, a small ad and a
 * large ad, and is bound into a recycled GoodView row. Clicking a good opens its detail screen,
 * clicking an ad opens a web screen with the ad's target, and clicking a good's add button opens a
 * quantity popup built by showpop. From that popup, service-mall goods go through Check_Number and
 * Buy_Now to the order confirmation screen, while other goods are posted to the cart endpoint by
 * getAddShoppingCart. The popup's widgets are kept in fields that its listeners and those later
 * methods read when they run, so they act on the most recently opened popup. The SharedPreferences
 * file "config" supplies userType, status, guid and token, and getView asks the caller for more
 * data when the list nears its end.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.goodsalways.ConfrimActivity;
import com.example.perfect_app.bean.CombineBean;
import com.example.perfect_app.bean.FragmentBean;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.my.YanglaoJifenXieyiWeb;
import com.example.perfect_app.result.AddCartResult;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.NoScrollListview;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

/**
 * 描述: 首页第二级页面的列表适配器
 */

public class GoodViewAdapter extends BaseAdapter {
    /**
     * Row data owned by the adapter; setData and addData change it in place, so the final
     * reference never changes and every click listener reads the current contents at click time.
     */
    private final ArrayList<CombineBean> mData = new ArrayList<>();
    /**
     * Kept as an Activity rather than a plain Context because showpop reads and changes its window
     * (visible frame and alpha) and every click starts an activity from it.
     */
    private Activity mContext;
    private ScrollToLastCallBack mScrollToLastCallBack = null;
    /**
     * Opened in the constructor; read for userType in getView and showpop, for status in Buy_Now,
     * and for guid and token in getAddShoppingCart.
     */
    protected SharedPreferences sp;//存值
    private LinearLayout ll_jianglijifen;
    private LinearLayout ll_ponits;
    /**
     * Quantity field of the most recent popup; the cart request and Buy_Now read the amount to buy
     * from here.
     */
    private EditText et_cont; //购买数量
    private TextView tv_aword; //奖励积分
    /**
     * Visible-frame size, filled on the first showpop call only while height is still 0 and reused
     * after that.
     */
    private int height;
    private int width;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv_im1;
    private ImageView iv_im;
    private TextView tv_pontis; //产生积分
    private TextView tv_sure;//确定
    private PopupWindow popupWindow;
    private TextView tv_kucun;//库存量
    /**
     * Host list, read in getView for its last visible position to decide when to fire the scroll
     * callback.
     */
    private ListView listView;
    private RelativeLayout rl_give;//积分
    private RelativeLayout ll_lis;//阶梯价格的显示
    private NoScrollListview lv_list;

    /**
     * The callback must not be null: getView calls it without a check once the list nears its end.
     */
    public GoodViewAdapter(Activity context, ListView listView, ScrollToLastCallBack scrollToLastCallBack) {
        mContext = context;
        // Private preferences file "config", shared with whatever code writes the login and user
        // fields read here.
        sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        this.listView = listView;
        mScrollToLastCallBack = scrollToLastCallBack;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change when setData replaces the rows.
        return position;
    }

    /**
     * Binds one CombineBean into a GoodView, filling only the parts whose data is present, and may
     * ask for more data through the scroll callback.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodView mGoodView;
        // View-holder pattern: a new GoodView is built only when no row is recycled, and it is
        // kept in the view's tag so a recycled row reuses it.
        if (null == convertView) {
            mGoodView = new GoodView(mContext);
            convertView = mGoodView.getView();
            convertView.setTag(mGoodView);
        } else {
            mGoodView = (GoodView) convertView.getTag();
        }

        // The row's mode is passed to GoodView before any content is set; getLastSmallAdPosition
        // and getLastLargeAdPosition read the same mode values.
        mGoodView.setMode(mData.get(position).mode);

        if (null != mData.get(position).goodInfo1) {
            mGoodView.setGood1Pic(mData.get(position).goodInfo1.goodPic);
            mGoodView.setGood1Name(mData.get(position).goodInfo1.goodName);
            mGoodView.setGood1Price(mData.get(position).goodInfo1.goodPrice);
            // "service_mall" goods get the service style of the add button; any other mallType,
            // including null, gets the shop style.
            if ("service_mall".equals(mData.get(position).goodInfo1.mallType)) {
                mGoodView.setGood1AddTo1_service1();
            } else {
                mGoodView.setGood1AddTo_shop1();
            }
            //商品的参数属性
            if (!TextUtils.isEmpty(mData.get(position).goodInfo1.buyAttributeStr)) {
                // Character class of ASCII and full-width punctuation; each listed character is
                // removed, e.g. "【红色】, 500ml" becomes "红色 500ml".
                String regEx = "[`~!@#$%^&*()+=|{}';',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；”“’。，、？\"]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(mData.get(position).goodInfo1.buyAttributeStr);
                String specialStr = m.replaceAll("").trim();
                mGoodView.setAtrr1(specialStr + "");
            } else {
                mGoodView.setAtrr1("");
            }
            //产生积分判断
            if ("dealer".equals(sp.getString("userType", ""))) {
                mGoodView.setPontGon1();
                mGoodView.setiv_yanglaoG1();
            } else {
                // A null pointsPoint leaves the label and icon as the GoodView already has them.
                if (mData.get(position).goodInfo1.pointsPoint != null) {
                    if (mData.get(position).goodInfo1.pointsPoint != 0) {
                        mGoodView.setPontVis1();
                        mGoodView.setiv_yanglaoV1();
                        String str_atrr = mData.get(position).goodInfo1.pointsPoint + "分";
                        mGoodView.setPont1(str_atrr);
                    } else {
                        mGoodView.setPontGon1();
                        mGoodView.setiv_yanglaoG1();
                    }
                }
            }

            //点击加入购物车
            mGoodView.setGood1AddTo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All data the quantity popup needs is pulled here: id, tiered prices,
                    // produced and award points, mall type, stock and isJicai.
                    String goodId = String.valueOf(mData.get(position).goodInfo1.goodsId);
                    List<FragmentBean.RespBody.RecommendGoods.TieredPriceList> listData = mData.get(position).goodInfo1.tieredPriceList;
                    Long ponts = mData.get(position).goodInfo1.pointsPoint;//产生积分
                    Long asws = mData.get(position).goodInfo1.awardPoint;//奖励积分
                    String mall_type = mData.get(position).goodInfo1.mallType;
                    Long stockAmount = mData.get(position).goodInfo1.stockAmount;
                    String isJicai = mData.get(position).goodInfo1.isJicai;
                    showpop(goodId, listData, ponts, asws, mall_type, stockAmount, isJicai);
                }
            });

            //点击连接 点击进入详情
            mGoodView.setGoodLinear1(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an index equal to the list size is skipped here.
                    if (mData == null || position == mData.size()) {
                        return;
                    }
                    Intent mIntent = new Intent(mContext, FragmentGoods.class);
                    // The detail screen gets goodsId as "linkSkuId" and linkProductId as "goodSn".
                    mIntent.putExtra("linkSkuId", mData.get(position).goodInfo1.goodsId);
                    mIntent.putExtra("goodSn", mData.get(position).goodInfo1.linkProductId);
                    mContext.startActivity(mIntent);
                }
            });

        }


        // Second good of the row, bound the same way as the first through the setters numbered 2.
        if (null != mData.get(position).goodInfo2) {
            mGoodView.setGood2Pic(mData.get(position).goodInfo2.goodPic);
            mGoodView.setGood2Name(mData.get(position).goodInfo2.goodName);
            mGoodView.setGood2Price(mData.get(position).goodInfo2.goodPrice);
            if ("service_mall".equals(mData.get(position).goodInfo2.mallType)) {
                mGoodView.setGood1AddTo_service2();
            } else {
                mGoodView.setGood1AddTo_shop2();
            }

            //商品的参数属性
            if (!TextUtils.isEmpty(mData.get(position).goodInfo2.buyAttributeStr)) {
                String regEx = "[`~!@#$%^&*()+=|{}';',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；”“’。，、？\"]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(mData.get(position).goodInfo2.buyAttributeStr);
                String specialStr = m.replaceAll("").trim();
                mGoodView.setAtrr2(specialStr + "");
            }
            //产生积分判断
            if ("dealer".equals(sp.getString("userType", ""))) {
                mGoodView.setPontGon2();
                mGoodView.setiv_yanglaoG2();
            } else {
                if (mData.get(position).goodInfo2.pointsPoint != null) {
                    if (mData.get(position).goodInfo2.pointsPoint != 0) {
                        mGoodView.setPontVis2();
                        mGoodView.setiv_yanglaoV2();
                        String str_atrr = mData.get(position).goodInfo2.pointsPoint + "分";
                        mGoodView.setPont2(str_atrr);
                    } else {
                        mGoodView.setPontGon2();
                        mGoodView.setiv_yanglaoG2();
                    }
                }
            }
            // Same popup flow as the first good's add button, with the second good's fields.
            mGoodView.setGood2AddTo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String goodId = String.valueOf(mData.get(position).goodInfo2.goodsId);
                    Long ponts = mData.get(position).goodInfo2.pointsPoint;//产生积分
                    Long asws = mData.get(position).goodInfo2.awardPoint;//奖励积分
                    List<FragmentBean.RespBody.RecommendGoods.TieredPriceList> listData = mData.get(position).goodInfo2.tieredPriceList;
                    String mall_type = mData.get(position).goodInfo2.mallType;
                    Long stockAmount = mData.get(position).goodInfo2.stockAmount;
                    String isJicai = mData.get(position).goodInfo2.isJicai;
                    showpop(goodId, listData, ponts, asws, mall_type, stockAmount, isJicai);
                }
            });

            //点击连接 点击进入详情
            mGoodView.setGoodLinear2(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mData == null || position == mData.size()) {
                        return;
                    }
                    Intent mIntent = new Intent(mContext, FragmentGoods.class);
                    mIntent.putExtra("linkSkuId", mData.get(position).goodInfo2.goodsId);
                    mIntent.putExtra("goodSn", mData.get(position).goodInfo2.linkProductId);
                    mContext.startActivity(mIntent);
                }
            });
        }

        // Small-ad clicks open the web screen with type "0007" and the ad's target as "url".
        if (null != mData.get(position).smallAd) {
            mGoodView.setSmallAdContent(mData.get(position).smallAd.adPic);

            mGoodView.setSmallAdTarget(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            mContext,
                            YanglaoJifenXieyiWeb.class);
                    intent.putExtra("type", "0007");
                    intent.putExtra("url", mData.get(position).smallAd.adTarget);
                    mContext.startActivity(intent);
                }
            });
        }

        // Large-ad clicks open the same web screen with type "0006".
        if (null != mData.get(position).largeAd) {
            mGoodView.setLargeAdContent(mData.get(position).largeAd.adPic);

            mGoodView.setLargeAdTarget(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            mContext,
                            YanglaoJifenXieyiWeb.class);
                    intent.putExtra("type", "0006");
                    intent.putExtra("url", mData.get(position).largeAd.adTarget);
                    mContext.startActivity(intent);
                }
            });
        }

        // Index of the last row the ListView currently shows, taken while this row is being bound.
        int end = listView.getLastVisiblePosition();
        // Since positions are integers, the first two tests hold only when end equals getCount() -
        // 2; with 10 rows the callback fires only while row 8 is the last visible one.
        if (end > getCount() - 3 && end < getCount() - 1 && end <= getCount()) {
            // The callback gets the position of the row being bound, not the last visible index.
            mScrollToLastCallBack.onScrollToLast(position);
        }

        return convertView;
    }

    /*
     * 设置/添加Adapter数据
     */
    public void setData(List<CombineBean> newData) {
        if (null != newData) {
            mData.clear();
            mData.addAll(newData);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends rows after the current ones, used for paging; a null list is ignored.
     */
    public void addData(List<CombineBean> newData) {
        if (null != newData) {
            mData.addAll(mData.size(), newData);
            notifyDataSetChanged();
        }
    }

    /*
     * 记录最后一个小广告及大广告的位置
     */
    public int getLastSmallAdPosition() {
        int ret = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(mData.size() - i - 1).mode == 1) {
                ret = (mData.size() - i) * 2;
                break;
            } else if (mData.get(mData.size() - i - 1).mode == 2) {
                ret = (mData.size() - i) * 2 - 1;
                break;
            } else if (mData.get(mData.size() - i - 1).mode == 4) {
                ret = (mData.size() - i) * 2;
                break;
            }
        }

        return ret;
    }

    /**
     * Same backward scan for the last row of mode 3, returning rowCount*2-1 for it (last row of 4
     * gives 7) or 0 when none exists.
     */
    public int getLastLargeAdPosition() {
        int ret = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(mData.size() - i - 1).mode == 3) {
                ret = (mData.size() - i) * 2 - 1;
                break;
            }
        }

        return ret;
    }

    /**
     * Implemented by the list's owner; getView calls it when the list is near its end, as
     * described above.
     */
    public interface ScrollToLastCallBack {

        abstract public void onScrollToLast(Integer scrollY);
    }

    /**
     * 点击加入购物车的详情
     *
     * @param goodId 商品的id
     */
    private void showpop(String goodId, List<FragmentBean.RespBody.RecommendGoods.TieredPriceList> listData, Long pontes, Long aswrod, String mall_type, Long stockAmount, String isJicai) {
        // The frame size is measured only once, on the first call, because height starts at 0.
        if (height == 0) {
            Rect outRect = new Rect();
            mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            height = outRect.height();
            width = outRect.width();
        }
        View view = View.inflate(mContext, R.layout.goumai_coungt, null);
        // Width is a fixed 650 pixels and height wraps the content; the true flag makes the popup
        // focusable so the quantity field can take input.
        popupWindow = new PopupWindow(view, 650,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        rl_give = (RelativeLayout) view.findViewById(R.id.rl_give);//积分
        ll_lis = (RelativeLayout) view.findViewById(R.id.ll_lis);
        ll_jianglijifen = (LinearLayout) view.findViewById(R.id.ll_jianglijifen);
        ll_ponits = (LinearLayout) view.findViewById(R.id.ll_ponits);
        et_cont = (EditText) view.findViewById(R.id.tv_counnt);
        tv_aword = (TextView) view.findViewById(R.id.tv_aword);
        iv1 = (ImageView) view.findViewById(R.id.iv1);
        iv2 = (ImageView) view.findViewById(R.id.iv2);
        iv_im1 = (ImageView) view.findViewById(R.id.iv_im1);
        iv_im = (ImageView) view.findViewById(R.id.iv_im);
        tv_pontis = (TextView) view.findViewById(R.id.tv_pontis);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_kucun = (TextView) view.findViewById(R.id.tv_kucun);
        lv_list = (NoScrollListview) view.findViewById(R.id.lv_list);

        // mall_type picks both the button label and what the confirm button does.
        if ("service_mall".equals(mall_type)) {
            tv_sure.setText("立即购买");
            view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Check_Number()) {//检查购买数量是否合理
                        // isShop is passed as false for this service-mall path.
                        Buy_Now(false, stockAmount, goodId, isJicai);
                    }
                }
            });
        } else {
            tv_sure.setText("加入购物车");
            view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input shows a toast; an amount above stockAmount shows "库存N件" under
                    // the field and keeps the popup open. E.g. 5 with stock 3 shows "库存3件".
                    if ("".equals(et_cont.getText().toString().trim())) {
                        Toast.makeText(mContext, "请先填写数量", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (Long.valueOf(et_cont.getText().toString().trim()) > stockAmount) {
                        tv_kucun.setVisibility(View.VISIBLE);
                        tv_kucun.setText("库存" + String.valueOf(stockAmount) + "件");
                        return;
                    }
                    // The popup is dismissed before the request, so the dim background is removed
                    // by the dismiss listener while the request runs.
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                    }
                    getAddShoppingCart(goodId);
                }
            });
        }
        // The tiered price block is shown only for a non-empty list, and an empty list hides it; a
        // null list leaves it as the layout defines it.
        if (listData != null) {
            if (listData.size() != 0) {
                AdapterPriceHome adapter = new AdapterPriceHome(mContext, listData);
                lv_list.setAdapter(adapter);
                ll_lis.setVisibility(View.VISIBLE);
            } else {
                ll_lis.setVisibility(View.GONE);
            }
        }

        //添加光标到最后
        et_cont.setSelection(et_cont.getText().toString().length());

        // Points display rules: dealers never see the points block; for others, nothing changes
        // when both values are null, otherwise nulls count as 0.
        if ("dealer".equals(sp.getString("userType", ""))) {              //经销商不显示赠送积分
            rl_give.setVisibility(View.GONE);
            iv_im.setVisibility(View.GONE);
            iv1.setVisibility(View.GONE);
            iv2.setVisibility(View.GONE);

        } else {
            if (aswrod != null || pontes != null) {
                if (aswrod == null) {
                    aswrod = 0L;
                }
                if (pontes == null) {
                    pontes = 0L;
                }
                // Both zero hides the whole block; otherwise the block and both values show, and
                // the two checks below then hide whichever single part is 0. E.g. award 5 and
                // produced 0 shows only the award row and the icon iv2.
                if (aswrod == 0 && pontes == 0) {
                    rl_give.setVisibility(View.GONE);
                    iv_im.setVisibility(View.GONE);
                    iv1.setVisibility(View.GONE);
                    iv2.setVisibility(View.GONE);
                } else {
                    rl_give.setVisibility(View.VISIBLE);
                    tv_aword.setText(String.valueOf(aswrod));
                    tv_pontis.setText(String.valueOf(pontes));
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.VISIBLE);
                }

                if (aswrod != 0) {
                    ll_jianglijifen.setVisibility(View.VISIBLE);
                    tv_aword.setText(String.valueOf(aswrod));
                    iv2.setVisibility(View.VISIBLE);
                } else {
                    ll_jianglijifen.setVisibility(View.GONE);
                    iv2.setVisibility(View.GONE);
                }
                if (pontes != 0) {
                    ll_ponits.setVisibility(View.VISIBLE);
                    tv_pontis.setText(String.valueOf(pontes));
                    iv1.setVisibility(View.VISIBLE);
                } else {
                    ll_ponits.setVisibility(View.GONE);
                    iv1.setVisibility(View.GONE);
                }
            }
        }
        //点击加
        view.findViewById(R.id.ll_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = et_cont.getText().toString();
                if (TextUtils.isEmpty(count)) {
                    count = "0";
                } else if (count.startsWith("0")) {
                    count = "0";
                }
                int my_count = Integer.parseInt(count);
                my_count++;
                et_cont.setText(my_count + "");
            }
        });

        //点击减
        view.findViewById(R.id.ll_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String con = et_cont.getText().toString();
                if (TextUtils.isEmpty(con))
                    return;
                if (con.startsWith("0")) {
                    return;
                }
                int parse = Integer.parseInt(con);
                if (parse == 1) {
                } else {
                    parse = parse - 1;
                    et_cont.setText(parse + "");
                }
            }
        });
        //关闭
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                }
            }
        });
        // 背景变暗
        WindowManager.LayoutParams lp = mContext.getWindow()
                .getAttributes();
        lp.alpha = 0.4f;
        mContext.getWindow().setAttributes(lp);
        popupWindow.setFocusable(true);
        // A background drawable is set so that outside touches, enabled next, can close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Set after showAtLocation, but it only runs when the popup closes, so every way of
        // closing restores the window alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 加入购物车
     *
     * @param id 商品的id
     */
    public void getAddShoppingCart(String id) {
        RequestParams params = new RequestParams("http://shop.example:8071/cart/addShoppingCart.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");
        JSONObject js_request = new JSONObject();
        // An empty id sends nothing and shows a toast; otherwise the body carries the sku, the
        // amount, type "1", the stored guid and token, and Constant.DeviceID as visitId.
        if (!TextUtils.isEmpty(id)) {
            js_request.put("skuId", id);
            js_request.put("bundlingId", "");
            js_request.put("buyNum", et_cont.getText().toString().trim());
            js_request.put("type", "1");
            js_request.put("guid", sp.getString("guid", ""));
            js_request.put("token", sp.getString("token", ""));
            js_request.put("visitId", Constant.DeviceID);
            params.setAsJsonContent(true);
            params.setBodyContent(js_request.toString());
        } else {
            Toast.makeText(mContext, "请先选择商品型号", Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtil.e("加入购物车的请求参数--", "skuId=" + id + ", buyNum=" + et_cont.getText().toString().trim());
        // Dialog object returned by DialogUtil; each callback below closes it only when it is
        // still showing, so closing it more than once does no harm.
        final ProgressDialog dialog = DialogUtil.creatProgress(mContext,
                "加入中...", "请稍后...");
        x.http().post(params, new Callback.CommonCallback<String>() {

            // Cancellation does nothing here; onFinished is left to close the dialog.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(mContext, "请求数据失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(final String result) {
                LogUtil.e("TAG", "返回的json===>>>>" + result);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Failures in parsing or reading the result, such as a missing respHead, are
                // caught and shown as "数据异常".
                try {
                    // 获取cookie
                    DbCookieStore cookieStore = DbCookieStore.INSTANCE;
                    List<HttpCookie> cookies = cookieStore.getCookies();
                    for (HttpCookie cookie : cookies) {
                        LogUtil.e("TAG", "cookie的名字===>>>>" + cookie.getName());
                    }


                    AddCartResult mResult = JSONObject.parseObject(result, AddCartResult.class);
                    // On "OK" the cart count from the reply goes into Constant.NUM and
                    // Constant.shopRefresh is set to true for other screens to read; any other
                    // code shows the server's respShow text.
                    if ("OK".equals(mResult.respHead.respCode)) {
                        Toast.makeText(mContext, "加入购物车成功!", Toast.LENGTH_SHORT).show();
                        Constant.NUM = mResult.respBody.cartOrders;
                        Constant.shopRefresh = true;
                    } else {
                        Toast.makeText(mContext, mResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 检查购买数量是否合理
     */
    private boolean Check_Number() {
        // Rejects empty input and any text starting with "0", such as "0" or "012", with a toast.
        if (TextUtils.isEmpty(et_cont.getText().toString().trim()) || et_cont.getText().toString().trim().startsWith("0")) {
            Toast.makeText(mContext, "请输入正确的购买数量", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 立即购买
     */
    private void Buy_Now(boolean isShop, Long stockAmount, String goodId, String isJicai) {
        // Only a stored status of "1" counts as logged in; a missing value reads as "" and fails.
        if (!"1".equals(sp.getString("status", ""))
                ) {
            Toast.makeText(mContext, "请先登录后再购买", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(goodId)) {
            Toast.makeText(mContext, "请先选择服务类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(et_cont.getText().toString().trim())) {
            Toast.makeText(mContext, "请先填写数量", Toast.LENGTH_SHORT).show();
            return;
        } else if (Long.valueOf(et_cont.getText().toString().trim()) > stockAmount) {
            tv_kucun.setVisibility(View.VISIBLE);
            tv_kucun.setText("库存" + stockAmount + "件");
            return;
        }
        Intent intent = new Intent(mContext,
                ConfrimActivity.class);
        intent.putExtra("skuId", goodId);
        intent.putExtra("buyNum", et_cont.getText().toString()
                .trim());
        // "isService" is always true here, while "isShop" comes from the caller.
        intent.putExtra("isService", true);
        intent.putExtra("isShop", isShop);
        intent.putExtra("isJiCai", false);
        mContext.startActivity(intent);
        // The popup is dismissed only after the activity start has been requested, which also
        // restores the window alpha through its dismiss listener.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

        }
    }
}
