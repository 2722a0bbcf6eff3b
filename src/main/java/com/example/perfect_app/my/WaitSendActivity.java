/*
 * Shows the user's orders awaiting shipment in a pull-to-refresh list, ten per page, requested
 * through OrderPresenter, whose results come back through the IView callbacks. onResume and
 * pull-down reset pageNo to 1 and pull-up advances it. DrawFail, or an exception thrown while
 * starting the request, steps a pulled-up page back. WaitMes stores a progress dialog that
 * DrawSuccess and DrawFail dismiss. DrawSuccess either replaces the list and adapter on page 1 or
 * appends to the existing list.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.OrderSendAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.bean.OrdersReq;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

import java.util.List;

/**
 * 待发货订单
 */
public class WaitSendActivity extends BaseActivity implements View.OnClickListener, IView {

	private ImageView tv_right;
	private TextView tv_title;
	private RelativeLayout rl_pop;

	private SharedPreferences sp; // 用于读取用户保存的信息
	private LinearLayout ll_null;

	private PullToRefreshListView lv_list;

	/**
	 * Stays 0 until the first successful response, so any pull-up before then is rolled back.
	 */
	private int totalPage;
	private int pageNo = 1;

	private OrderSendAdapter waitSendAdapter;
	private ProgressDialog mesDialog;

	/**
	 * Null until a non-empty page 1 arrives; appending a later page depends on that list already
	 * existing.
	 */
	private List<AllOrdersRes.RespBody.OrderList> orderList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist_show);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen always reloads from page 1.
		pageNo = 1;
		setData();
	}

    /**
     * 设置请求数据
     */
    private void setData() {
        String json = setRequest();
        getOrders(json);
    }


	/**
	 * 获取待发货订单的请求
	 *
	 * @return
	 */
	private String setRequest() {
		OrdersReq req = new OrdersReq();
		req.guid = sp.getString("guid", "");
		req.token = sp.getString("token", "");
		req.pageNo = pageNo;
		req.onePageCount = 10;
		// Selects orders waiting for the seller to ship. In this request the page size field is
		// named onePageCount.
		req.status = "wait_seller_send_goods";
		String json = JSONObject.toJSONString(req);
		return json;
	}

	/**
	 * 获取待发货订单
	 *
	 * @param json
	 */
	private void getOrders(final String json) {
		LogUtil.e("TAG", "请求获取待发货订单");
		try {
			// Creates a new presenter on every call. Only exceptions thrown directly by
			// GetOrderList_Old reach the catch below.
			OrderPresenter orderPresenter=new OrderPresenter(this);
			orderPresenter.GetOrderList_Old(json);
		} catch (Exception e) {
            e.printStackTrace();
			if (mesDialog != null && mesDialog.isShowing()) {
				mesDialog.dismiss();
			}
			if (pageNo > 1) {
				pageNo--;
			}
			showToast("数据异常,获取失败");
		}

	}

	private void init() {
		ll_null = (LinearLayout) findViewById(R.id.ll_null);
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (ImageView) findViewById(R.id.tv_right);
		rl_pop = (RelativeLayout) findViewById(R.id.rl_pop);
		iv_left.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		tv_right.setVisibility(View.INVISIBLE);
		tv_title.setText("待发货");

		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(WaitSendActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageNo = 1;
				setData();
			}

			@Override
			public void onPullUpToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				// Worked case: with totalPage 2 and pageNo 2, pull-up gives 3. One second later
				// pageNo returns to 2, a toast is shown and the refresh completes.
				pageNo = pageNo + 1;
				if (pageNo > totalPage) {
					lv_list.postDelayed(new Runnable() {
						@Override
						public void run() {
							pageNo--;
							Toast.makeText(WaitSendActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
							lv_list.onRefreshComplete();
						}
					}, 1000);
				} else {
					setData();
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			// Back icon only; the title click registered in init is ignored.
			case R.id.iv_left:
				finish();
				break;
			default:
				break;
		}
	}


	@Override
	public void DrawSuccess(Object data) {
		if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
		lv_list.onRefreshComplete();
		// Acts only on an AllOrdersRes result; anything else just closes the dialog and ends the
		// refresh.
		if (data != null && data.getClass().isAssignableFrom(AllOrdersRes.class)) {
            AllOrdersRes orderListRes = (AllOrdersRes) data;
            totalPage = orderListRes.respBody.totalPage;
			if (orderListRes.respBody.orderList!=null&&orderListRes.respBody.orderList.size()>0) {
				ll_null.setVisibility(View.GONE);
				lv_list.setVisibility(View.VISIBLE);
				if (pageNo == 1) {
                    orderList = orderListRes.respBody.orderList;
					waitSendAdapter = new OrderSendAdapter(WaitSendActivity.this, orderList);
					lv_list.setAdapter(waitSendAdapter);
				} else {
					orderList.addAll(orderListRes.respBody.orderList);
					waitSendAdapter.notifyDataSetChanged();
				}
			} else {
				// An empty page at any page number, not only the first, hides the list and shows
				// the empty view, and pageNo is not stepped back.
				ll_null.setVisibility(View.VISIBLE);
				lv_list.setVisibility(View.GONE);
			}
        }
	}

	@Override
	public void DrawProgress(long pos, long totalSize) {

	}

	@Override
	public void WaitMes(String mes) {
		// Only creates and stores the dialog; the success and failure callbacks dismiss it if it
		// is showing.
		mesDialog = DialogUtil.creatProgress(this, mes, "请稍后...");
	}

	@Override
	public void DrawFail(ErrMsgBase err) {
		if (mesDialog != null && mesDialog.isShowing()) {
			mesDialog.dismiss();
		}
		lv_list.onRefreshComplete();
		// A failed pulled-up page is rolled back so the next pull asks for it again.
		if (pageNo > 1) {
			pageNo--;
		}
		showToast(err.getErrMsg());
	}

}
