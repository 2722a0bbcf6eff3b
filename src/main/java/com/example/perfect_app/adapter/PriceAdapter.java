/*
 * Lists the tiered prices of a SKU while skipping the first tier: getCount reports one fewer than
 * the list size, and getView shifts each position up by one before reading. Each row shows the
 * tier price, passed through Arith.div_two with "100" and scale 2. It also shows "满" followed by
 * the tier's minNum and the unit text given in the constructor.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.result.GoodsInfoResponseBody.RespBody.LinkSkuAppDto.TieredPrice;
import com.example.perfect_app.util.Arith;

import java.util.List;

public class PriceAdapter extends BaseAdapter {

	private Context ctx;
	private List<TieredPrice> tieredPriceListDtos;
	private String mes;

	public PriceAdapter(Context ctx, List<TieredPrice> tieredPriceListDtos,
			String mes) {
		this.ctx = ctx;
		this.tieredPriceListDtos = tieredPriceListDtos;
		this.mes = mes;
	}

	@Override
	public int getCount() {
		// With four tiers this gives three rows, which display entries 1 to 3.
		return tieredPriceListDtos.size() - 1;
	}

	@Override
	public Object getItem(int position) {
		// No shift is applied here, so this returns the entry one before the one the same row
		// displays.
		return tieredPriceListDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		// Shifts the index so that row 0 reads entry 1; view recycling is unaffected because only
		// data lookups use position.
		position++;
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.price_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_buy_price = (TextView) convertView
					.findViewById(R.id.tv_buy_price);
			viewHolder.tv_acount = (TextView) convertView
					.findViewById(R.id.tv_acount);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_buy_price.setText(""
				+ Arith.div_two(tieredPriceListDtos.get(position).tieredPrice,
						"100", 2));
		// mes is appended as given after the minimum quantity.
		viewHolder.tv_acount.setText("满"
				+ tieredPriceListDtos.get(position).minNum + mes);
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_buy_price;
		private TextView tv_acount;
	}
}
