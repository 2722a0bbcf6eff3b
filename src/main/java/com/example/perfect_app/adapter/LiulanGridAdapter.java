/*
 * Outer list of browsing history grouped by time. Each row shows a record's browseTime and hosts a
 * nested grid. That grid's LiulanAdapter receives the record's product list, its browse time and
 * the three empty-state views handed in here. These views are passed through unchanged, so the
 * inner adapter can switch the screen to its empty state after a delete.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.LiulanResposeBody;
import com.example.perfect_app.widget.GridViewForScrollView;

import java.util.List;

public class LiulanGridAdapter extends BaseAdapter {

	private Context ctx;
	private List<LiulanResposeBody.RespBody.LinkProductRecord> linkpqrd;
	private LiulanAdapter liulanAdapter;
	private RelativeLayout relativeLayout;
	private TextView textView;
	private LinearLayout linearLayout;
	public LiulanGridAdapter(Context ctx, List<LiulanResposeBody.RespBody.LinkProductRecord>linkpqrd,
							 RelativeLayout relativeLayout, LinearLayout linearLayout,TextView textView) {

		this.ctx = ctx;
		this.linkpqrd = linkpqrd;
		this.textView = textView;
		this.linearLayout = linearLayout;
		this.relativeLayout = relativeLayout;
	}

	@Override
	public int getCount() {
		// linkpqrd must be non-null; each record becomes one row.
		return linkpqrd.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder ViewHolder;
		if(convertview==null){
			convertview = View.inflate(ctx, R.layout.adapter_listview, null);
			ViewHolder = new ViewHolder();
			ViewHolder.tv_time = (TextView) convertview.findViewById(R.id.tv_time);
			ViewHolder.rv_liulan = (GridViewForScrollView) convertview.findViewById(R.id.rv_liulan);

			convertview.setTag(ViewHolder);
		}else{
			ViewHolder = (ViewHolder) convertview.getTag();
		}
		if (linkpqrd != null && linkpqrd.size()>0) {
			ViewHolder.tv_time.setText(linkpqrd.get(position).browseTime);
			// A new LiulanAdapter is built on every bind, even for a recycled row, so the nested
			// grid always reflects the product list of the record now at this position.
			liulanAdapter = new LiulanAdapter(ctx, linkpqrd.get(position).linkProductList,linkpqrd.get(position).browseTime,
					relativeLayout,linearLayout,textView);
			ViewHolder.rv_liulan.setAdapter(liulanAdapter);
		}
		return convertview;
	}
	private class ViewHolder{
		private GridViewForScrollView rv_liulan;
		private TextView tv_time;
	}
}
