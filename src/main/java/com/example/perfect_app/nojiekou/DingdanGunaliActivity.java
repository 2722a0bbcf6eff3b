/*
 * Shows the user's shopping-mall orders in a pull-to-refresh list, loaded ten per page through
 * OrderPresenter, which reports back through the IView callbacks WaitMes, DrawSuccess and
 * DrawFail. onResume and pull-down reset pageNum to 1 and refetch, pull-up advances pageNum, and a
 * failed load steps it back. A Handler message loops once a second over the loaded orders, writing
 * each order's time left before its close date into remainTime and redrawing only rows that are on
 * screen. The loop starts in onCreateView and its queued messages are removed in onDestroy.
 */
package com.example.perfect_app.nojiekou;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.MyOrdersAdapter;
import com.example.perfect_app.base.BaseFragment;
import com.example.perfect_app.bean.OrderListRes;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DingdanGunaliActivity extends BaseFragment implements View.OnClickListener,
		IView {
	private ProgressDialog mesDialog;
	private LinearLayout ll_null;
	private PullToRefreshListView lv_list;
	private MyOrdersAdapter myOrdersAdapter;
	private RelativeLayout rl_pop;
	/**
	 * Page to request next; it is raised past totalPage only briefly during pull-up before being
	 * stepped back.
	 */
	private int pageNum = 1;
	/**
	 * Page count from the last successful response; zero until one arrives.
	 */
	private int totalPage;
	/**
	 * Read by the countdown handler and shown by the adapter; a page-1 response replaces this
	 * reference, later pages append to it.
	 */
	private List<OrderListRes.RespBody.OrderList> packageOrderAppList = new ArrayList<OrderListRes.RespBody.OrderList>();
	/**
	 * Parses each order's finalCloseDate; it is created in onCreateView before the first tick is
	 * sent.
	 */
	private SimpleDateFormat df;

	/**
	 * Message 1 is a self-repeating one-second tick that drives the countdown.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {

					for (int i = 0; i < packageOrderAppList.size(); i++) {

						OrderListRes.RespBody.OrderList temp = packageOrderAppList.get(i);

						String endlongtime = temp.finalCloseDate;

						// The close date must match df, "yyyy-MM-dd HH:mm:ss"; a parse failure or
						// a null date jumps to the catch below, which skips the rest of this tick,
						// and the re-post after it still schedules the next one.
						long enddate = df.parse(endlongtime).getTime();
						long nowdate = new Date().getTime();

						// Milliseconds left until close. Example: close 10:00:05, now 10:00:00
						// gives 5000, so remainTime becomes "4000"; at 1000 or less the text is
						// cleared instead.
						long time = enddate - nowdate;
						if (time > 1000) {
							long showtime = time - 1000;
							temp.remainTime = "" + showtime;

							if (myOrdersAdapter != null) {

								myOrdersAdapter.setData(packageOrderAppList);
							}

							// Passes i + 1 as the row position; updateView subtracts the first
							// visible position to find the on-screen child.
							updateView(i + 1);

						} else {

							temp.remainTime = "";

						}

					}


				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posted outside the try, so a date that fails to parse does not stop the
				// countdown; onDestroy removes it.
				handler.sendEmptyMessageDelayed(1, 1000);

				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_all_orders, null);

		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The guid and token sent with each request are read from these "config" preferences.
		sp = getActivity().getSharedPreferences("config",
				getActivity().MODE_PRIVATE);

		init(view);
		// Starts the countdown at once; until orders arrive it loops over an empty list.
		handler.sendEmptyMessage(1);

		return view;
	}

	public void onResume() {
		super.onResume();
		// Every return to the screen reloads from the first page, dropping appended pages.
		pageNum = 1;
		setData();
	}

	private void setData() {
		String request = setRequest();

		try {
			OrderPresenter presenter = new OrderPresenter(this);
			presenter.GetOrderList(request);
		} catch (Exception e) {
			e.printStackTrace();
			if (mesDialog != null && mesDialog.isShowing()) {
				mesDialog.dismiss();
			}
			// Steps back the page advanced for this failed request, so the next pull-up asks for
			// it again.
			if (pageNum > 1) {
				pageNum--;
			}
			showToast("数据异常,获取失败");

		}

	}

	private String setRequest() {

		// Example body for the second page: guid, token, type "shopping_mall", currentPage 2,
		// pageSize 10; absent preferences are sent as empty strings.
		JSONObject js = new JSONObject();

		js.put("guid", sp.getString("guid", ""));
		js.put("token", sp.getString("token", ""));
		js.put("type", "shopping_mall");
		js.put("currentPage", pageNum);
		js.put("pageSize", 10);

		return js.toString();
	}

	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			getActivity().finish();
			break;

		}

	}

	private void init(View view) {

		ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
		rl_pop = (RelativeLayout) view.findViewById(R.id.rl_pop);
		rl_pop.setVisibility(View.GONE);

		lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageNum = 1;
				setData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				pageNum++;

				// Past the last page no request is made; after one second pageNum is stepped back,
				// a toast reports no more data and the spinner stops.
				if (pageNum > totalPage) {

					lv_list.postDelayed(new Runnable() {

						@Override
						public void run() {
							pageNum--;
							Toast.makeText(getActivity(), "没有更多数据了", 0).show();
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
	public void onClick(View v) {

	}

	@Override
	public void DrawSuccess(Object object) {
		if (mesDialog != null && mesDialog.isShowing()) {
			mesDialog.dismiss();
		}
		// The spinner is stopped before the type check so it ends even when the result is ignored.
		lv_list.onRefreshComplete();

		// Returns early unless object's class is OrderListRes or a supertype of it.
		if (object == null || !object.getClass()
				.isAssignableFrom(OrderListRes.class)) {
			return;
		}

		OrderListRes list = (OrderListRes) object;

		totalPage = list.respBody.totalPage;

		// Only an empty first page shows the empty view; an empty later page keeps the list and
		// just refreshes it.
		if ((list.respBody.orderList == null
				|| list.respBody.orderList.size() == 0) && pageNum == 1) {

			ll_null.setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.GONE);

		} else {
			ll_null.setVisibility(View.GONE);
			lv_list.setVisibility(View.VISIBLE);

			if (pageNum == 1) {
				// Page 1 hands the response list itself to a new adapter, so later addAll calls
				// change what that adapter shows.
				packageOrderAppList = list.respBody.orderList;
				myOrdersAdapter = new MyOrdersAdapter(
						getActivity(),
						packageOrderAppList);
				lv_list.setAdapter(myOrdersAdapter);
			} else {
				if (list.respBody.orderList != null) {
					packageOrderAppList.addAll(list.respBody.orderList);
				}
				myOrdersAdapter.notifyDataSetChanged();
			}

		}

	}

	@Override
	public void WaitMes(String string) {
		mesDialog = DialogUtil.creatProgress(getActivity(), string,
				"请稍后...");

	}

	@Override
	public void DrawFail(ErrMsgBase errMsgBase) {
		if (mesDialog != null && mesDialog.isShowing()) {
			mesDialog.dismiss();
		}
		lv_list.onRefreshComplete();

		// Same rollback as in setData, so a failed load-more can be retried.
		if (pageNum > 1) {
			pageNum--;
		}
		showToast(errMsgBase.getErrMsg());

	}

	@Override
	public void DrawProgress(long l, long m) {

	}

	/**
	 * 刷新Item
	 * 
	 * @param index
	 *            item序号
	 */
	private void updateView(int index) {

		// 取得ListView当前可见的第一个子条目的位置
		int visiblePosition = lv_list.getRefreshableView()
				.getFirstVisiblePosition();
		// 取得用户设置的数据index处对应的可见View的Index.
		int offset = index - visiblePosition;

		// 只有在可见区域才更新
		if (offset >= 0) {
			// Children are counted from the first visible row, so a negative offset or a null
			// child means the row is off screen and nothing is redrawn.
			View view = lv_list.getRefreshableView().getChildAt(offset);
			if (view != null) {
				LogUtil.e("----", view.toString());
				if (myOrdersAdapter != null && view != null) {

					myOrdersAdapter.updateView(view, index);
				}
			}

		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Removes queued ticks so the countdown stops with the fragment.
		handler.removeMessages(1);
	}

}
