/*
 * Shows a pull-to-refresh list of refund records with status "finsh", ten per page, using the same
 * endpoint and response type as the in-progress list. The first load starts in onCreateView, and
 * becoming visible or a pull-down reloads from page 1; pull-up asks for the next page until
 * totalPage is reached. getData builds the body in setParams, shows a blocking dialog and posts
 * through xUtils with a 25-second connect timeout. Page 1 replaces the list and adapter, later
 * pages append, and failed requests step pageNum back so the next pull-up retries the same page.
 */
package com.example.perfect_app.policy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.TuihuanJiluAdapter;
import com.example.perfect_app.bean.InhandResult;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 退货记录
 */
public class TuihuanHuoJiluFragment extends Fragment {
    protected SharedPreferences sp;
    /**
     * Next page to request. It rises on pull-up before the call and falls again when the call
     * fails.
     */
    private int pageNum=1;
    private PullToRefreshListView lv_list;
    /**
     * respBody.maxPage from the last OK response; 0 before that, so an early pull-up reports no
     * more data.
     */
    private int totalPage;
    private List<InhandResult.RespBody.RefundResp> refundResp;
    /**
     * Holds a TuihuanJiluAdapter despite its name; it is created on page 1 and notified for later
     * pages.
     */
    private TuihuanJiluAdapter chuliZhongAdapter;
    /**
     * 25000 ms, applied as the connect timeout in getData.
     */
    private int connectTimeout = 25 * 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_shouhoushenqing,null);
        // sp and lv_list must be set before the getData call below, because setParams reads sp and
        // the callbacks use lv_list.
        sp=getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        init(view);
        // Initial load; this class has no onResume reload, so returning to the screen keeps the
        // current rows until the fragment becomes visible again or the user pulls down.
        getData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped until the view exists, since lv_list is null before onCreateView.
        if (isVisibleToUser && lv_list!=null) {
            pageNum=1;
            getData();
        }
    }

    /**
     *
     * 获取列表
     */
    private RequestParams setParams() {
        RequestParams params = new RequestParams("http://www.shop.example:8071/refund/tradeRefundSearchList.json");

        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");

        JSONObject js_request=new JSONObject();
        js_request.put("token", sp.getString("token", ""));
        js_request.put("guid",sp.getString("guid",""));
        js_request.put("pageNo",pageNum);
        js_request.put("onePageCount",10);
        // Only this status differs from the in-progress list's request, which uses the same
        // endpoint.
        js_request.put("status","finsh");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        return params;
    }

    /**
     * 设置dialog样式
     */
    public ProgressDialog setDialog(String meseage){
        ProgressDialog dialog=new ProgressDialog(getActivity());
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        // Cannot be cancelled by the user; onError or onFinished dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }
    private void getData(){
        RequestParams params=setParams();
        params.setConnectTimeout(connectTimeout);
        LogUtil.e("TAG", "筛选请求的参数===>>>>pageNo=" + pageNum);
        final ProgressDialog dialog=setDialog("获取中");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("TAG","返回的json===>>>>"+result);
                lv_list.onRefreshComplete();
                try {
                    InhandResult inhand = JSONObject.parseObject(result,InhandResult.class);
                    // On a non-OK respCode (case ignored), respShow is shown and the increment is
                    // undone: a rejected page 4 returns pageNum to 3, while page 1 stays at 1.
                    if(!"OK".equalsIgnoreCase(inhand.respHead.respCode)){
                        Toast.makeText(getActivity(),inhand.respHead.respShow,Toast.LENGTH_SHORT).show();
                        if (pageNum>1)pageNum--;
                    }else{
                        totalPage = inhand.respBody.maxPage;
                        // Replacing null with an empty list lets page 1 install an empty adapter
                        // and keeps addAll working.
                        if (inhand.respBody.refundListResp == null) {
                            List<InhandResult.RespBody.RefundResp> newRefundList = new ArrayList<>();
                            inhand.respBody.refundListResp = newRefundList;
                        }
                        // Page 1 discards earlier rows by building a new list and adapter; other
                        // pages extend the existing list.
                        if (pageNum == 1) {
                            refundResp = inhand.respBody.refundListResp;
                            chuliZhongAdapter = new TuihuanJiluAdapter(getActivity(), refundResp);
                            lv_list.setAdapter(chuliZhongAdapter);
                        } else {
                            refundResp.addAll(inhand.respBody.refundListResp);
                            chuliZhongAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"数据异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Closes the dialog, stops the refresh and restores pageNum to the last loaded
                // page.
                if (dialog!=null&&dialog.isShowing())dialog.dismiss();
                if (getActivity()!=null)Toast.makeText(getActivity(),"请求数据失败!",Toast.LENGTH_SHORT).show();
                lv_list.onRefreshComplete();
                if (pageNum>1)pageNum--;
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Runs after onSuccess or onError in xUtils, so the dialog and the indicator close
                // either way.
                if (dialog!=null&&dialog.isShowing())dialog.dismiss();
                lv_list.onRefreshComplete();
            }
        });


    }

    /**
     * 初始化
     */
    private void init(View view){
        lv_list=(PullToRefreshListView) view.findViewById(R.id.lv_list);
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label= DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageNum=1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum++;
                // Example: totalPage 1 and pageNum 1; a pull-up makes it 2 > 1, so no request is
                // sent, and a toast and the end of the refresh follow 1000 ms later. pageNum stays
                // at 2 until a pull-down or a visibility change resets it.
                if (pageNum>totalPage){
                    lv_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(),"没有更多数据了",Toast.LENGTH_SHORT).show();
                            lv_list.onRefreshComplete();
                        }
                    },1000);
                }else{
                    getData();
                }
            }
        });

    }
}
