/*
 * Loads a product's reviews page by page and shows them in a pull-to-refresh list with five filter
 * tabs. onCreateView reads the product id from the host activity's intent, wires the tabs and list
 * in init, then requests page 1. Tab clicks and pulls set the shared pageNo and classIfy fields
 * before calling setData, which puts them with productId into a JSON request for ProductPresenter.
 * Results arrive through the IView callbacks: DrawSuccess replaces the list on page 1 and appends
 * on later pages. DrawFail and the catch in setData step pageNo back so the same page can be asked
 * for again.
 */
package com.example.perfect_app.goodsdetial;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.AssessListAdapter;
import com.example.perfect_app.bean.ProductEvaluateRes;
import com.example.perfect_app.presenter.ProductPresenter;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

import java.util.ArrayList;
import java.util.List;

public class AssessActivity extends Fragment implements View.OnClickListener, IView {
    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_three;
    private ImageView iv_four;
    private ImageView iv_five;
    private TextView tv_shaitu;
    private TextView tv_jibie;
    private TextView tv_goods_good;
    private TextView tv_goods_count;
    private TextView tv_haoping;
    private TextView tv_zhongping;
    private TextView tv_chaping;
    private TextView tv_all;
    private RatingBar rtbProductRating;
    private PullToRefreshListView lv_list;
    /**
     * Upper bound for pull-up paging, copied from respBody.toteNum on each successful response. It
     * stays 0 until the first response, so an early pull-up moves pageNo to 2, which is greater
     * than 0, and no request is sent.
     */
    private int totalPage;
    /**
     * Filter code sent as the request's classIfy field; onCreateView starts it at "0" and each
     * onClick case sets one of "0" to "4".
     */
    private String classIfy;
    /**
     * One-based page sent as currentPage; DrawSuccess reads it to choose between replacing and
     * appending, so it must hold the page of the request in flight.
     */
    private int pageNo = 1;
    private String productId;
    /**
     * Backing list handed to the adapter; page 1 swaps in a new list and later pages extend this
     * one in place.
     */
    private List<ProductEvaluateRes.RespBody.showProductReviewList> showList = new ArrayList<ProductEvaluateRes.RespBody.showProductReviewList>();
    private AssessListAdapter assessListAdapter;
    private ProgressDialog mesDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_assess, null);
        // Reads the product id from the intent extra "goodSn"; if the extra is absent, productId
        // is null and goes into every request that way.
        productId = getActivity().getIntent().getStringExtra("goodSn");
        classIfy = "0";
        // init must run before setData, because the response callbacks use lv_list and the text
        // views that init binds.
        init(view);
        setData();
        return view;
    }

    private void init(View view) {
        iv_one = (ImageView) view.findViewById(R.id.iv_one);
        iv_two = (ImageView) view.findViewById(R.id.iv_two);
        iv_three = (ImageView) view.findViewById(R.id.iv_three);
        iv_four = (ImageView) view.findViewById(R.id.iv_four);
        iv_five = (ImageView) view.findViewById(R.id.iv_five);

        iv_one.setOnClickListener(this);
        iv_two.setOnClickListener(this);
        iv_three.setOnClickListener(this);
        iv_four.setOnClickListener(this);
        iv_five.setOnClickListener(this);

        tv_shaitu = (TextView) view.findViewById(R.id.tv_shaitu);
        tv_jibie = (TextView) view.findViewById(R.id.tv_jibie);
        tv_goods_good = (TextView) view.findViewById(R.id.tv_goods_good);
        tv_goods_count = (TextView) view.findViewById(R.id.tv_goods_count);
        tv_haoping = (TextView) view.findViewById(R.id.tv_haoping);
        tv_zhongping = (TextView) view.findViewById(R.id.tv_zhongping);
        tv_chaping = (TextView) view.findViewById(R.id.tv_chaping);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        rtbProductRating = (RatingBar) view.findViewById(R.id.rtbProductRating);


        tv_shaitu.setOnClickListener(this);
        tv_haoping.setOnClickListener(this);
        tv_zhongping.setOnClickListener(this);
        tv_chaping.setOnClickListener(this);
        tv_all.setOnClickListener(this);

        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_listview);
        // Starts with the first icon selected, matching classIfy "0" set in onCreateView.
        iv_one.setSelected(true);
        rtbProductRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
        // page.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Going back to page 1 makes DrawSuccess build a fresh adapter instead of
                // appending to the old rows.
                pageNo = 1;
                setData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPage 3 and pageNo 3, this sets 4, which is greater than 3, so
                // no request is sent and the runnable below sets pageNo back to 3.
                pageNo += 1;
                if (pageNo > totalPage) {
                    // After 1000 ms it restores the last loaded page, shows a toast and ends the
                    // refresh animation in place of a request.
                    lv_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageNo -= 1;
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            lv_list.onRefreshComplete();
                        }
                    }, 1000);

                } else {
                    setData();
                }
            }
        });
        lv_list.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        lv_list.setFocusable(true);
        lv_list.setFocusableInTouchMode(true);
    }

    @Override
    public void onClick(View v) {
        pageNo = 1;
        switch (v.getId()) {
            // Each icon shares a case with its text view, so tapping either selects the same icon
            // and filter; tv_all pairs with iv_one.
            case R.id.iv_one:
            case R.id.tv_all:
                setSelectFalse();
                iv_one.setSelected(true);
                // The filter changes and pageNo was reset to 1 above, so a tab switch made after
                // paging asks for the first page of the new filter and replaces the old list.
                classIfy = "0";
                setData();
                break;
            case R.id.iv_two:
            case R.id.tv_shaitu:
                setSelectFalse();
                iv_two.setSelected(true);
                classIfy = "3";
                setData();
                break;
            case R.id.iv_three:
            case R.id.tv_haoping:
                setSelectFalse();
                iv_three.setSelected(true);
                classIfy = "4";
                setData();
                break;
            case R.id.iv_four:
            case R.id.tv_zhongping:
                setSelectFalse();
                iv_four.setSelected(true);
                classIfy = "2";
                setData();
                break;
            case R.id.iv_five:
            case R.id.tv_chaping:
                setSelectFalse();
                iv_five.setSelected(true);
                classIfy = "1";
                setData();
                break;
        }
    }

    /**
     * Clears all five icons so each onClick case can then select exactly one.
     */
    private void setSelectFalse() {
        iv_one.setSelected(false);
        iv_two.setSelected(false);
        iv_three.setSelected(false);
        iv_four.setSelected(false);
        iv_five.setSelected(false);
    }

    /**
     * Creates a new presenter on every call and passes it the current request. An exception thrown
     * while sending is handled like a failed load.
     */
    private void setData() {
        try {
            ProductPresenter productPresenter = new ProductPresenter(this);
            productPresenter.GetProduct_Evaluations(setRequest());
        } catch (Exception e) {
            e.printStackTrace();
            if (mesDialog != null && mesDialog.isShowing()) {
                mesDialog.dismiss();
            }
            // Takes back the page that a pull-up added, so the next pull-up asks for it again;
            // page 1 is never lowered.
            if (pageNo > 1) {
                pageNo -= 1;
            }

            Toast.makeText(getActivity(), "数据异常,获取失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Example: productId "A1", pageNo 2 and classIfy "4" give a JSON object with productId "A1",
     * pageSize 10, currentPage 2 and classIfy "4".
     */
    private String setRequest() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productId", productId);
        jsonObject.put("pageSize", 10);
        jsonObject.put("currentPage", pageNo);
        jsonObject.put("classIfy", classIfy);
        return jsonObject.toString();

    }


    @Override
    public void DrawSuccess(Object data) {
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }

        lv_list.onRefreshComplete();
        if (null != data) {
            try {
                // The check passes when data's class is ProductEvaluateRes or a supertype of it. A
                // supertype instance would fail the cast and be caught below; any other type is
                // ignored.
                if ((data.getClass()).isAssignableFrom(ProductEvaluateRes.class)) {
                    ProductEvaluateRes mProductEvaluateRes = (ProductEvaluateRes) data;
                    totalPage = mProductEvaluateRes.respBody.toteNum;
                    //设置好评及评论人数
                    tv_goods_good.setText(mProductEvaluateRes.respBody.highoPinion);
                    // Appending "" turns the value into text, so setText cannot read it as a
                    // resource id.
                    tv_goods_count.setText(mProductEvaluateRes.respBody.reviewUserNum + "");
                    tv_jibie.setText(mProductEvaluateRes.respBody.orderOfEvaluation + " 星");
                    // Page 1 comes from the first load, a pull-down or a tab switch. It gets a new
                    // list and adapter, and a null or empty result becomes an empty list so rows
                    // from the old filter disappear.
                    if (pageNo == 1) {
                        if (mProductEvaluateRes.respBody.showProductReviewList != null && mProductEvaluateRes.respBody.showProductReviewList.size() > 0) {
                            showList = mProductEvaluateRes.respBody.showProductReviewList;
                        } else {
                            showList = new ArrayList<ProductEvaluateRes.RespBody.showProductReviewList>();
                        }
                        assessListAdapter = new AssessListAdapter(getActivity(), showList);
                        lv_list.setAdapter(assessListAdapter);
                    } else {
                        if (mProductEvaluateRes.respBody.showProductReviewList != null && mProductEvaluateRes.respBody.showProductReviewList.size() > 0) {
                            // Appends to the list the current adapter already holds, so notifying
                            // is enough and no new adapter is needed; an empty page leaves the
                            // rows unchanged.
                            showList.addAll(mProductEvaluateRes.respBody.showProductReviewList);

                            assessListAdapter.notifyDataSetChanged();
                        }
                    }

                }
            } catch (Exception e) {
                // A malformed response is only logged, and the list keeps whatever it showed
                // before.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void WaitMes(String mes) {
        // Kept in mesDialog so DrawSuccess, DrawFail and the catch in setData can dismiss it.
        mesDialog = DialogUtil.creatProgress(getActivity(), mes, "请稍后...");
    }

    @Override
    public void DrawProgress(long pos, long totalSize) {

    }

    @Override
    public void DrawFail(ErrMsgBase err) {
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        lv_list.onRefreshComplete();
        if (pageNo > 1) {
            pageNo -= 1;
        }
    }
}
