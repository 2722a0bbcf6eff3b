/*
 * A RecyclerView adapter that shows each order item as an image with a price. onCreateViewHolder
 * inflates adapter_girdview and stores its image and price views on the holder, and
 * onBindViewHolder fills them for a position. Clicks go to the optional OnItemClickLitener.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.OrderListRes;
import com.example.perfect_app.util.Arith;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderListAdapter extends
		RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Only rows bound after setOnItemClickLitener get a click handler.
	 */
	private OnItemClickLitener mOnItemClickLitener;
	private List<OrderListRes.RespBody.OrderList.OrderItem> orderItems;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public OrderListAdapter(Context context, List<OrderListRes.RespBody.OrderList.OrderItem> orderItems) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.orderItems = orderItems;

	}

	@Override
	public int getItemCount() {
		return orderItems.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(R.layout.adapter_girdview, viewGroup,
				false);
		ViewHolder viewHolder = new ViewHolder(view);

		viewHolder.mImg = (ImageView) view.findViewById(R.id.iv_z);
		viewHolder.mTxt = (TextView) view.findViewById(R.id.tv_style_price);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder,
			final int position) {
		// Universal Image Loader's singleton must be initialized before displayImage is called, or
		// it throws IllegalStateException.
		ImageLoader.getInstance().displayImage(
				"http://img.shop.example/img1/" + orderItems.get(position).defaultImage,
				viewHolder.mImg);
		// prices are stored in cents
		viewHolder.mTxt.setText("¥"
				+ Arith.div_two(orderItems.get(position).goodsPrice, "100", 2));
		// With no listener registered, none is attached, but a recycled view keeps any handler set
		// in an earlier bind.
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the position captured when the row was bound.
					mOnItemClickLitener.onItemClick(viewHolder.itemView,
							position);
				}

			});
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View view) {
			super(view);
		}

		ImageView mImg;
		TextView mTxt;
	}

	/**
	 * Callback receiving the clicked row view and its adapter position.
	 */
	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}
}
