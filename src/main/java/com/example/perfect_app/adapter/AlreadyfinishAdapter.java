/*
 * Shows finished orders in the same row layout that the other order lists use. Each row relabels
 * the status and buttons and hides the cancel button. It shows the item count, order number and
 * total, and lists the order's items in a horizontal RecyclerView backed by AllOrderAdapter.
 * Tapping a row opens the order detail screen without any extras.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;

import java.util.List;

/**
 * 已完成的订单
 */
public class AlreadyfinishAdapter extends BaseAdapter {
	private Context context;
	private List<AllOrdersRes.RespBody.OrderList> orderList;

	public AlreadyfinishAdapter(Context context,
			List<AllOrdersRes.RespBody.OrderList> orderList) {
		super();
		this.context = context;
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled, so labels, the nested adapter and the click listener are set again on
	 * every call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_wait_confirm,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tv_dingdan_binahao = (TextView) convertView
					.findViewById(R.id.tv_dingdan_binahao);
			viewHolder.tv_daifukuan = (TextView) convertView
					.findViewById(R.id.tv_daifukuan);
			viewHolder.tv_goods_count = (TextView) convertView
					.findViewById(R.id.tv_goods_count);
			viewHolder.tv_name_shop_count = (TextView) convertView
					.findViewById(R.id.tv_name_shop_count);
			viewHolder.tv_buy_price = (TextView) convertView
					.findViewById(R.id.tv_buy_price);
			viewHolder.tv_quxiao = (TextView) convertView
					.findViewById(R.id.tv_quxiao);
			viewHolder.tv_quzhifu = (TextView) convertView
					.findViewById(R.id.tv_quzhifu);
			viewHolder.id_recyclerview = (RecyclerView) convertView
					.findViewById(R.id.id_recyclerview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_daifukuan.setText("已完成");
		viewHolder.tv_quzhifu.setText("查看");
		// Only the "view" button stays visible; the cancel button is hidden for completed orders.
		viewHolder.tv_quxiao.setVisibility(View.GONE);
		viewHolder.tv_goods_count.setText("共有"
				+ orderList.get(position).goodsNumber + "件商品");
		viewHolder.tv_dingdan_binahao.setText("订单编号: "
				+ orderList.get(position).tid);

		// The total is shown exactly as stored, with the yuan suffix appended and no conversion.
		viewHolder.tv_buy_price.setText(orderList.get(position).tatolAmount
				+ "元");
		// A new LayoutManager is made per bind because a RecyclerView cannot share one with
		// another RecyclerView.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		List<AllOrdersRes.RespBody.OrderList.OrderItem> orderItems = orderList
				.get(position).orderItem;
		if (orderItems != null && orderItems.size() > 0) {
			AllOrderAdapter ada = new AllOrderAdapter(context, orderItems);
			viewHolder.id_recyclerview.setLayoutManager(linearLayoutManager);
			viewHolder.id_recyclerview.setAdapter(ada);
		} else {
			// Clearing the adapter stops a recycled row from showing the previous order's items
			// when this order has none.
			viewHolder.id_recyclerview.setAdapter(null);
		}

		// The whole row opens DingdanXiangqingActivity, but no tid or other extra is put on the
		// intent.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						DingdanXiangqingActivity.class);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public TextView tv_dingdan_binahao;
		public TextView tv_daifukuan;
		public ImageView iv_photo;
		public TextView tv_goods_count;
		public TextView tv_name_shop_count;
		public TextView tv_buy_price;
		public TextView tv_quxiao;
		public TextView tv_quzhifu;
		private RecyclerView id_recyclerview;
	}
}
