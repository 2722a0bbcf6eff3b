/*
 * Renders the goods of an order, each with its name, attributes, image, current and original
 * prices, quantity and an optional stock-up time. Child views are cached in a ViewHolder on the
 * row's tag. Tapping a row starts FragmentGoods with that item's productId.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.perfect_app.R;
import com.example.perfect_app.bean.OrderDetailRes;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.util.Arith;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
	private Context context;
	private List<OrderDetailRes.RespBody.OrderEvaluateGoodsList> orderEvaluateGoodsLists;

	public OrderDetailAdapter(Context context,
			List<OrderDetailRes.RespBody.OrderEvaluateGoodsList> orderEvaluateGoodsLists) {
		this.context = context;
		this.orderEvaluateGoodsLists = orderEvaluateGoodsLists;
	}

	@Override
	public int getCount() {
		return orderEvaluateGoodsLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters, this one returns the actual record.
		return orderEvaluateGoodsLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shop_comfrim,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_param = (TextView) convertView
					.findViewById(R.id.tv_param);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tv_prime_cost = (TextView) convertView
					.findViewById(R.id.tv_prime_cost);
			viewHolder.tv_current = (TextView) convertView
					.findViewById(R.id.tv_current);
			viewHolder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			viewHolder.iv_shop = (ImageView) convertView
					.findViewById(R.id.iv_shop);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_param.setText(orderEvaluateGoodsLists.get(position).buyAttri);
		viewHolder.tv_name.setText(orderEvaluateGoodsLists.get(position).skuName);
		// The image URL is a fixed path prefix followed by defaultImage. The placeholder shows
		// while the image loads, and dontAnimate skips Glide's fade.
		Glide.with(context)
				.load("http://img.shop.example/img1/"
						+ orderEvaluateGoodsLists.get(position).defaultImage).placeholder(
								R.mipmap.defalt_img_1).centerCrop().dontAnimate().into(viewHolder.iv_shop);
		// prices are stored in cents
		viewHolder.tv_current.setText("¥"
				+ Arith.div_two(orderEvaluateGoodsLists.get(position).goodsPrice + "","100",2));
		viewHolder.tv_count.setText("X " + orderEvaluateGoodsLists.get(position).goodsNumber);
		viewHolder.tv_prime_cost.setText("¥"
				+ Arith.div_two(orderEvaluateGoodsLists.get(position).originalPrice + "","100",2));
		// Paint.setFlags replaces every flag with strike-through alone, which clears
		// anti-aliasing, so the next line turns it back on.
		viewHolder.tv_prime_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.tv_prime_cost.getPaint().setAntiAlias(true);
		// TextUtils.isEmpty is true for both null and "". Visibility is set in both branches
		// because a recycled row may have hidden the view.
		if (TextUtils.isEmpty(orderEvaluateGoodsLists.get(position).deliveryPeriod)) {
			viewHolder.tv_time.setVisibility(View.GONE);
		} else {
			viewHolder.tv_time.setVisibility(View.VISIBLE);
			viewHolder.tv_time.setText("备货时间:"
					+ orderEvaluateGoodsLists.get(position).deliveryPeriod + "天");
		}
		// A new listener is set on every bind, so the position refers to the row currently shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, FragmentGoods.class);
				// The product id travels under the extra key "goodSn".
				mIntent.putExtra("goodSn", orderEvaluateGoodsLists.get(position).productId);
				context.startActivity(mIntent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name, tv_param, tv_current, tv_count,
				tv_prime_cost, tv_time;
		private ImageView iv_shop;
	}
}
