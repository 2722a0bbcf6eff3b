/*
 * Feeds a horizontal RecyclerView strip of recommended goods, one cell per GoodsRecommendDto with
 * an image and a price label. Images load through Universal Image Loader, using the shared options
 * built in the constructor, from a fixed base URL plus goodsImg. A click listener set with
 * setOnItemClickLitener is attached at bind time and reports the cell view and its position.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.result.GoodsRecommendDtoListResult;
import com.example.perfect_app.util.Arith;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class subAdapter extends RecyclerView.Adapter<subAdapter.ViewHolder>
{

	/**
	 * Callback for cell clicks; it has to be set before cells are bound, because onBindViewHolder
	 * wires it in only when it is present.
	 */
	public interface OnItemClickLitener
	{
		void onItemClick(View view, int position);
	}

	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(
			OnItemClickLitener mOnItemClickLitener)
	{
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	/**
	 * Held by reference; the item count follows the caller's list.
	 */
	List<GoodsRecommendDtoListResult.RespBody.IconInfo.GoodsRecommendDto> mDatas;

	public subAdapter(Context context, List<GoodsRecommendDtoListResult.RespBody.IconInfo.GoodsRecommendDto> datats)
	{
		mInflater = LayoutInflater.from(context);
		mDatas = datats;

		// One image is used for loading, empty URI and failure. Resetting before load keeps
		// recycled cells from briefly showing an old picture, and RGB_565 uses 2 bytes per pixel,
		// not the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.defalt_img_1) // resource or
				// drawable
				.showImageForEmptyUri(R.mipmap.defalt_img_1) // resource or
				// drawable
				.showImageOnFail(R.mipmap.defalt_img_1) // resource or drawable
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getItemCount()
	{
		return mDatas.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{

		public ViewHolder(View arg0)
		{
			super(arg0);
		}

		ImageView mImg;
		TextView mTxt;


	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1)
	{
		// Inflated against the parent for layout params but not attached; RecyclerView attaches
		// the view itself.
		View view = mInflater.inflate(
				R.layout.horizontallistview_item, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(
				view);

		viewHolder.mImg = (ImageView) view
				.findViewById(R.id.iv_pic);
		viewHolder.mTxt = (TextView) view
				.findViewById(R.id.tv_name);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position)
	{
		if (position == mDatas.size())
		{
			viewHolder.mImg.setImageResource(R.mipmap.more_inx);
			viewHolder.mTxt.setText("");
		} else
		{
			// A null goodsImg shows the default image directly and skips the loader.
			if (mDatas.get(position).goodsImg != null)
			{
				ImageLoader.getInstance().displayImage(
						"http://www.shop.example/img1/"
								+ mDatas.get(position).goodsImg,
						viewHolder.mImg, options);
			} else
			{
				viewHolder.mImg.setImageResource(R.mipmap.defalt_img_1);
			}

			// goodsLowerPrice is turned into a whole-number string, which must not be null at this
			// point.
			String price = Long.toString(mDatas.get(position).goodsLowerPrice.longValue());
			if (!TextUtils.isEmpty(price))
			{
				double d = Double.parseDouble(price) / 100.0d;
				// The amount is divided by 100 with a scale argument of 2; for example, "1999"
				// gives the quotient 19.99 after the ¥ sign.
				viewHolder.mTxt.setText("¥"+
								Arith.div(price,
										"100", 2));
			}

		}

		// 如果设置了回调，则设置点击事件
		if (mOnItemClickLitener != null)
		{
			// A new listener is set on each bind and replaces the old one, so position always
			// matches the latest bind of this cell.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mOnItemClickLitener.onItemClick(viewHolder.itemView,
							position);
				}
			});
		}
	}

};
