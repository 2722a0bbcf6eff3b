/*
 * Shows in-progress refund requests. Each row has its refund id, status, creation time and a
 * nested non-scrolling list of the refund's order lines. getView inflates adapter_chulizhong for
 * new rows and caches views in a ViewHolder tag. On every call it builds a fresh InhandAdapter for
 * refundOrderAppResp and rebinds the text and listeners. The progress link and any nested item
 * both open a detail activity, passing refundId as the "Id" extra.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.InhandResult;
import com.example.perfect_app.nojiekou.TuihuanHuoActivity;
import com.example.perfect_app.policy.DaishangjiaChuliShouhouActivity;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.List;

@SuppressWarnings("all")
public class ChuliZhongAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list held by reference; its size is the row count, while getItem and getItemId give
	 * null and 0.
	 */
	private List<InhandResult.RespBody.RefundResp> refundResp;

	public ChuliZhongAdapter(Context context,

	List<InhandResult.RespBody.RefundResp> refundResp) {
		super();
		this.context = context;
		this.refundResp = refundResp;
	}

	@Override
	public int getCount() {
		return refundResp.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_chulizhong,
					null);
			vh = new ViewHolder();

			vh.tv_dingdanbianhao = (TextView) convertView
					.findViewById(R.id.tv_dingdanbianhao);
			vh.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			vh.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			vh.tv_goto_look = (TextView) convertView
					.findViewById(R.id.tv_goto_look);

			vh.lv_inhand_list = (NoScrollListview) convertView
					.findViewById(R.id.lv_inhand_list);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The link text is reset on every bind.
		vh.tv_goto_look.setText("查看进度");
		// A new nested adapter is built on each bind, since a recycled row's inner list would
		// otherwise still show another refund's lines.
		InhandAdapter inhandAdapter = new InhandAdapter(context,
				refundResp.get(position).refundOrderAppResp);
		vh.lv_inhand_list.setAdapter(inhandAdapter);
		vh.tv_dingdanbianhao.setText(refundResp.get(position).refundId);
		vh.tv_status.setText(refundResp.get(position).status);
		vh.tv_count.setText(refundResp.get(position).gmtCreate);

		// Listeners are replaced on each bind so they capture this row's position rather than that
		// of the row the view was recycled from.
		vh.tv_goto_look.setOnClickListener(new View.OnClickListener() {
			// 待商家处理的 售后状态页面
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						DaishangjiaChuliShouhouActivity.class);
				intent.putExtra("Id", refundResp.get(position).refundId);
				context.startActivity(intent);
			}
		});
		// Every nested item leads to the same screen: position2 is ignored and the outer
		// position's refundId is sent.
		vh.lv_inhand_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 退换货 审核中页面
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position2, long id) {
				Intent intent = new Intent(context, TuihuanHuoActivity.class);
				intent.putExtra("Id", refundResp.get(position).refundId);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private class ViewHolder {

		private TextView tv_dingdanbianhao;
		private TextView tv_status;
		private TextView tv_count;
		private TextView tv_goto_look;
		private NoScrollListview lv_inhand_list;

	}

}
