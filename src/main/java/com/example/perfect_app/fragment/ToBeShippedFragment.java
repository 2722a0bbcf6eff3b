/*
 * Loads orders with the status "wait_buyer_confirm_goods" by POSTing a JSON request with Volley
 * and shows them through WaitSendAdapter. onCreateView wires the views in init and then calls
 * setData, which builds the request from the saved guid and token and passes it to getOrders. Only
 * page 1 is ever requested. An OK response with a non-empty list sets a new adapter; any other
 * outcome leaves the list as it was. Clicks on iv_home and tv_taday are routed to onClick.
 */
package com.example.perfect_app.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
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
import com.example.perfect_app.adapter.WaitSendAdapter;
import com.example.perfect_app.base.BaseFragment;
import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.bean.OrdersReq;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 待发货af
 */
public class ToBeShippedFragment extends BaseFragment implements View.OnClickListener
{
	private ImageView iv_home;
	private TextView tv_price_always, tv_shuliang, tv_taday;
	private RelativeLayout rl_pop;
	private LinearLayout ll_bottom, ll_null;
	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;
	/**
	 * Replaced as a whole by each OK response; nothing is appended to it.
	 */
	private List<AllOrdersRes.RespBody.OrderList> orderList;
	/**
	 * Stays at 1, because nothing in this class changes it.
	 */
	private int pageNo = 1;
	private PullToRefreshListView lv_list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.activity_dingdanguanli, null);
		sp = getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE);
		init(view);
		setData();
		return view;
	}
	private void setData()
	{
		String json = setRequest();
		getOrders(json);
	}

	private String setRequest()
	{
		OrdersReq req = new OrdersReq();
		req.guid = sp.getString("guid", "");
		req.token = sp.getString("token", "");
		req.pageNo = pageNo;
		req.onePageCount = 10;
		// The status value sent with the request to pick which orders are returned; the response
		// list is shown as it comes.
		req.status = "wait_buyer_confirm_goods";

		String json = JSONObject.toJSONString(req);
		return json;
	}

	private void getOrders(final String json)
	{
		LogUtil.e("TAG", "请求获取待发货订单的页码===>>>>" + pageNo);
		// The queue is created on the first request and reused after that.
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getActivity());
		final ProgressDialog dialog = DialogUtil.creatProgress(getActivity(), "获取中...", "请稍后...");
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/order/orderList.json", new Response.Listener<String>()
		{

			@Override
			public void onResponse(String response)
			{
				LogUtil.e("TAG", "待发货订单返回的json===>>>>" + response);
				if(dialog != null && dialog.isShowing())
					dialog.dismiss();

				try
				{
					AllOrdersRes allOrdersRes = JSONObject.parseObject(response, AllOrdersRes.class);
					// A non-OK respCode does nothing visible: no toast is shown and the list is
					// unchanged.
					if("OK".equalsIgnoreCase(allOrdersRes.respHead.respCode))
					{
						orderList = allOrdersRes.respBody.orderList;
						// A null or empty list keeps whatever adapter was set before.
						if(orderList != null && orderList.size() > 0)
						{
							WaitSendAdapter waitSendAdapter = new WaitSendAdapter(getActivity(), orderList);
							lv_list.setAdapter(waitSendAdapter);
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					// Also reached when respHead or respBody is missing, because reading their
					// fields then throws.
					Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
				Toast.makeText(getActivity(), "请查看网络连接", Toast.LENGTH_SHORT).show();
			}
		})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				// Volley's default getBody reads these params, so they are used only when json is
				// null.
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
				// Sends the JSON string as the raw body, encoded with the platform default
				// charset.
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		//设置超时和重新连接
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		mRequestQueue.add(mStringRequest);
	}
	private void init(View view)
	{
		rl_pop = (RelativeLayout) view.findViewById(R.id.rl_pop);
		ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
		iv_home = (ImageView) view.findViewById(R.id.iv_home);
		tv_price_always = (TextView) view.findViewById(R.id.tv_price_always);
		tv_shuliang = (TextView) view.findViewById(R.id.tv_shuliang);
		tv_taday = (TextView) view.findViewById(R.id.tv_taday);
		iv_home.setOnClickListener(this);
		tv_taday.setOnClickListener(this);
		rl_pop.setVisibility(View.GONE);
		ll_bottom.setVisibility(View.GONE);
		lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
		ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
		// The empty view starts out visible.
		ll_null.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View view)
	{
		// A click on iv_home finishes the host activity; tv_taday is also registered, but it falls
		// to default and does nothing.
		switch(view.getId())
		{
		case R.id.iv_home:
		case R.id.iv_left:
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
