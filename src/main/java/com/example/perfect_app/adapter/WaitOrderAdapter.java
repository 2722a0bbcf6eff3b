/*
 * Feeds a horizontal list of TradeOrderApp entries, one cell each, showing the item's image
 * through Universal Image Loader and its pay amount after a yuan sign. A caller sets an
 * OnItemClickLitener with setOnItemClickLitener; rows bound while no listener is set get no click
 * handler.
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
import com.example.perfect_app.bean.WaitPayRes;
import com.example.perfect_app.util.Arith;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WaitOrderAdapter extends RecyclerView.Adapter<WaitOrderAdapter.ViewHolder>
{

	private LayoutInflater mInflater;
	// 图片采用开源框架universalImageLoader
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private List<WaitPayRes.RespBody.PackageOrderApp.TradeDetailApp.TradeOrderApp> orderItems;

	public static interface OnItemClickLitener
	{
		void onItemClick(View view, int position);

	}

	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public WaitOrderAdapter(Context context,List<WaitPayRes.RespBody.PackageOrderApp.TradeDetailApp.TradeOrderApp> orderItems)
	{
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.orderItems=orderItems;
	}

	@Override
	public int getItemCount()
	{
		return orderItems.size();
	}

	/**
	 * Finds the image and price views once per inflated cell, so onBindViewHolder only fills them.
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		View view = mInflater.inflate(R.layout.adapter_girdview, viewGroup,
				false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.mImg = (ImageView) view
				.findViewById(R.id.iv_z);
		viewHolder.mTxt = (TextView) view
				.findViewById(R.id.tv_style_price);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int i)
	{
		// defaultImage is appended to a fixed host prefix, and ImageLoader loads the result into
		// mImg asynchronously.
		imageLoader.displayImage("http://www.shop.example/img1/"+ orderItems.get(i).defaultImage, viewHolder.mImg);
		viewHolder.mTxt.setText("\u00A5" + Arith.div_two(orderItems.get(i).payAmount,"100",2));
		// 如果设置了回调，则设置点击事件
		if (mOnItemClickLitener != null)
		{
			viewHolder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Reports the index captured at bind time. The listener is attached again on
					// every bind, so a recycled cell reports its new index.
					mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
				}
			});
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{

		ImageView mImg;
		TextView mTxt;

		public ViewHolder(View view)
		{
			super(view);
		}
	}

}
