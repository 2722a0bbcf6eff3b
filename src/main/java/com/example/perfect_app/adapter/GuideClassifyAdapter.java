/*
 * Grid adapter that always reports six cells. For each cell it inflates a shop item layout once
 * and caches the photo, name and price views in a holder stored as the view's tag, so recycled
 * cells skip the findViewById lookups.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.result.SearchGoodsRespBody;

import java.util.List;

public class GuideClassifyAdapter extends BaseAdapter {
    private Context ctx;
	public GuideClassifyAdapter(Context ctx) {
		this.ctx = ctx;
	}
	public void setMessageData(List<SearchGoodsRespBody.RespBody.EmallGoodsInfo> list_goods) {
	}
	@Override
	public int getCount() {
		// Fixed count: the grid always has six cells.
		return 6;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHoleder holeder;
		// A null convertview means no recycled cell is available, so the layout is inflated and a
		// new holder is attached; otherwise the holder is read back from the tag.
		if(convertview==null){
			convertview = View.inflate(ctx , R.layout.item_grid_shop, null);
			holeder = new ViewHoleder();
			holeder.iv_shop_photo = (ImageView) convertview.findViewById(R.id.iv_shop_photo);
			holeder.tv_name_shop = (TextView) convertview.findViewById(R.id.tv_name_shop);
			holeder.tv_price_shop = (TextView) convertview.findViewById(R.id.tv_price_shop);
			convertview.setTag(holeder);
		}else{
			holeder = (ViewHoleder) convertview.getTag();
		}
		return convertview;
	}
	private class ViewHoleder{
		private ImageView iv_shop_photo;
		private TextView tv_name_shop;
		private TextView tv_price_shop;
	}
}
