/*
 * List adapter for refund order lines: each row shows the SKU name, the refund quantity prefixed
 * with an x, and the item image. The constructor builds one DisplayImageOptions set that every
 * image load reuses. It shows a placeholder drawable while loading, for an empty address and on
 * failure, and it caches images in memory and on disk. Rows use the holder pattern, so views are
 * looked up once per inflated row.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.InhandResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * 退款商品条目：名称、数量和图片
 */
public class InhandAdapter extends BaseAdapter {

	private Context context;
	private List<InhandResult.RespBody.RefundResp.RefundOrderAppResp> refundOrderAppResps;
	private DisplayImageOptions options;

	public InhandAdapter(Context context,
			List<InhandResult.RespBody.RefundResp.RefundOrderAppResp> refundOrderAppResps) {
		this.context = context;
		this.refundOrderAppResps = refundOrderAppResps;
		// resetViewBeforeLoading clears a recycled row's image before the new load, so a reused
		// row does not briefly show the previous item; RGB_565 decodes at two bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_img_big)
		.showImageForEmptyUri(R.drawable.default_img_big)
		.showImageOnFail(R.drawable.default_img_big)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer())
		.build();
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size sets the row count.
		return refundOrderAppResps.size();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.inhand_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_goods_des = (TextView) convertView.findViewById(R.id.tv_goods_des);
			viewHolder.photo_des = (ImageView) convertView.findViewById(R.id.photo_des);
			viewHolder.tv_counts = (TextView) convertView.findViewById(R.id.tv_counts);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_goods_des.setText(refundOrderAppResps.get(position).skuName);
		// The quantity is string-concatenated, so a refundNumber of 3 shows as x3.
		viewHolder.tv_counts.setText("x"+refundOrderAppResps.get(position).refundNumber);
		ImageLoader.getInstance().displayImage("http://www.mall.example/img1/" + refundOrderAppResps.get(position).imgUrl, viewHolder.photo_des,options);
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_goods_des;
		private ImageView photo_des;
		private TextView tv_counts;
	}

}
