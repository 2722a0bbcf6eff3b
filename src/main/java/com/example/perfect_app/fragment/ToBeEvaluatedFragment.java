/*
 * Shows a paged list of orders awaiting evaluation, fetched by POSTing a JSON request with Volley
 * and shown through DaipingjiaAdapter. onCreateView builds the views and loads page 1. A pull-down
 * reloads page 1 and a pull-up moves pageNum forward; every load goes through setData, which
 * builds the request from the saved guid and token and passes it to getOrders. The response
 * handler replaces the list on page 1, appends to it on later pages, and moves pageNum back after
 * any failure so the next pull-up asks for the same page again. The shared Constant.isModify flag
 * is cleared on creation and checked in onResume to trigger a reload from page 1.
 */
package com.example.perfect_app.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.example.perfect_app.adapter.DaipingjiaAdapter;
import com.example.perfect_app.base.BaseFragment;
import com.example.perfect_app.bean.EvalauteReq;
import com.example.perfect_app.bean.EvalauteRes;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 待评价AF
 */
public class ToBeEvaluatedFragment extends BaseFragment implements View.OnClickListener

{

	private RelativeLayout rl_pop;
	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;
	private PullToRefreshListView lv_list;
	private LinearLayout ll_null;
	/**
	 * Page to request next. It starts at 1 and is moved back after a failure or after going past
	 * totalPage, so it always names the last page that was asked for successfully.
	 */
	private int pageNum = 1;
	/**
	 * The adapter shares this list. An OK page-1 response replaces it with the response's list,
	 * and later pages are appended to it in place.
	 */
	private List<EvalauteRes.RespBody.OrderEvaluateGoodsList> orderEvaluateGoodsLists = new ArrayList<EvalauteRes.RespBody.OrderEvaluateGoodsList>();
	/**
	 * Set from each OK response and 0 before the first one, so a pull-up made before any load
	 * finds pageNum greater than totalPage and sends nothing.
	 */
	private int totalPage;
	private LinearLayout ll_bottom;
	private DaipingjiaAdapter daipingjiaAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.activity_dingdanguanli, null);
		sp = getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE);
		init(view);
		// Cleared before the first load so a flag left set earlier does not cause a second reload
		// on the first onResume.
		Constant.isModify = false;
		setData();
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads from page 1 only when the flag was set after the last load, then clears it so
		// later resumes do not reload again.
		if(Constant.isModify)
		{
			pageNum = 1;
			setData();
			Constant.isModify = false;
		}
	}
	private void init(View view)
	{
		rl_pop = (RelativeLayout) view.findViewById(R.id.rl_pop);
		rl_pop.setVisibility(View.GONE);
		ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
		ll_bottom.setVisibility(View.GONE);

		lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
		ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);

		// Set a listener to be invoked when the list should be refreshed.
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				//下拉
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageNum = 1;
				setData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				//上拉
				pageNum++;
				// Example: totalPage is 3 and page 3 is shown; the pull-up makes pageNum 4, which
				// is greater than 3, so no request is sent and the delayed task restores 3 and
				// ends the refresh after 1000 ms.
				if(pageNum > totalPage)
				{
					lv_list.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							pageNum--;
							Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
							lv_list.onRefreshComplete();
						}
					}, 1000);
				}
				else
					setData();
			}
		});

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(getActivity(), DingdanXiangqingActivity.class);
				// List positions are one ahead of the data list, so position 1 maps to element 0.
				intent.putExtra("tid", orderEvaluateGoodsLists.get(position - 1).tid);
				startActivity(intent);
			}
		});
	}
	private void setData()
	{
		String json = setRequest();
		getOrders(json);
	}

	private String setRequest()
	{
		EvalauteReq evalauteReq = new EvalauteReq();
		evalauteReq.guid = sp.getString("guid", "");
		evalauteReq.token = sp.getString("token", "");
		// Page number and page size are sent as strings, with 10 rows per page.
		evalauteReq.pageNo = pageNum + "";
		evalauteReq.onePageCount = "10";

		String json = JSONObject.toJSONString(evalauteReq);
		return json;
	}

	private void getOrders(final String json)
	{
		LogUtil.e("TAG", "请求获取待评价的页码===>>>>" + pageNum);
		// The queue is created once and reused for every later page.
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getActivity());
		// Each request gets its own progress dialog, and each callback dismisses the instance it
		// captured.
		final ProgressDialog dialog = DialogUtil.creatProgress(getActivity(), "获取中...", "请稍后...");
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/order/evaluateList.json", new Response.Listener<String>()
		{

			@Override
			public void onResponse(String response)
			{
				LogUtil.e("TAG", "待评价订单返回的json===>>>>" + response);
				if(dialog != null && dialog.isShowing())
					dialog.dismiss();

				// Ends the pull animation before parsing, so it stops even when parsing throws.
				lv_list.onRefreshComplete();
				try
				{
					EvalauteRes evalauteRes = JSONObject.parseObject(response, EvalauteRes.class);
					// Any respCode other than OK, compared without case, shows respShow and moves
					// the page back.
					if("OK".equalsIgnoreCase(evalauteRes.respHead.respCode))
					{
						totalPage = evalauteRes.respBody.totalPage;
						if(evalauteRes.respBody.OrderEvaluateGoodsList != null && evalauteRes.respBody.OrderEvaluateGoodsList.size() != 0)
						{
							ll_null.setVisibility(View.GONE);
							lv_list.setVisibility(View.VISIBLE);
							// Page 1 builds a new adapter over the response list; later pages add
							// to that same list and only notify the adapter.
							if(pageNum == 1)
							{
								orderEvaluateGoodsLists = evalauteRes.respBody.OrderEvaluateGoodsList;
								daipingjiaAdapter = new DaipingjiaAdapter(getActivity(), orderEvaluateGoodsLists);
								lv_list.setAdapter(daipingjiaAdapter);
							}
							else
							{
								orderEvaluateGoodsLists.addAll(evalauteRes.respBody.OrderEvaluateGoodsList);
								daipingjiaAdapter.notifyDataSetChanged();
							}
						}
						else
						{
							// A missing or empty list shows the empty view and hides the list,
							// whatever page was requested.
							ll_null.setVisibility(View.VISIBLE);
							lv_list.setVisibility(View.GONE);
						}
					}
					else
					{
						Toast.makeText(getActivity(), evalauteRes.respHead.respShow, Toast.LENGTH_SHORT).show();
						// Undoes the pull-up increment so the page can be asked for again; pageNum
						// never drops below 1.
						if(pageNum > 1)
							pageNum--;
					}
				}
				catch(Exception e)
				{
					// Also reached when respHead or respBody is missing, because reading their
					// fields then throws.
					e.printStackTrace();
					Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
					if(pageNum > 1)
						pageNum--;
				}
			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
				lv_list.onRefreshComplete();
				if(pageNum > 1)
					pageNum--;
				Toast.makeText(getActivity(), "请查看网络连接", Toast.LENGTH_SHORT).show();
			}
		})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> param = new HashMap<String, String>();
				param.put("data", json);
				return param;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Charset", "UTF-8");
				headers.put("Content-Type", "application/json");
				return headers;
			}

			@Override
			public byte[] getBody() throws AuthFailureError
			{
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		//设置超时和重新连接
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		// The policy gives a 10000 ms timeout with one retry; the 1.0 multiplier raises the
		// retry's timeout to 20000 ms before onErrorResponse runs.
		mRequestQueue.add(mStringRequest);
	}

	@Override
	public void onClick(View view)
	{
	}
}
