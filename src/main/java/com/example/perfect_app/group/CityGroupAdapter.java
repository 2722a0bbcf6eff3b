/*
 * Backs a single-choice dialog list of cities. Each row shows an entry of values, and
 * GroupRegistActivity.type3 holds the chosen position, which getView uses to mark that row's
 * button as selected. Tapping a row copies the shown value into the caller's TextView, stores the
 * matching keys entry in GroupRegistActivity.str3, closes the dialog through ondismiss and redraws
 * the list.
 */
package com.example.perfect_app.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;

import java.util.List;

public class CityGroupAdapter extends BaseAdapter {
	
	private Context context;
	private List<String> keys;
	private List<String> values;
	private TextView txt;
	
	public CityGroupAdapter(Context context,List<String> keys,List<String> values,TextView txt){
		this.context = context;
		this.keys = keys;
		this.values = values;
		this.txt = txt;
	}
	
	@Override
	public int getCount() {
		// keys sets the row count, so values must hold at least as many entries, in the same
		// order, or getView fails with an index error.
		return keys.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			view = View.inflate(context,
					R.layout.dalog_group_provice_activity, null);
			holder = new ViewHolder();
			holder.ib_no_invoice2 = (ImageButton) view.findViewById(R.id.ib_no_invoice2);
			holder.tv_zhiliang = (TextView) view.findViewById(R.id.tv_zhiliang);
			holder.rl_one = (RelativeLayout) view.findViewById(R.id.rl_one);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if(GroupRegistActivity.type3 == position){
			holder.ib_no_invoice2.setSelected(true);
		}else{
			holder.ib_no_invoice2.setSelected(false);
		}
		
		holder.tv_zhiliang.setText(values.get(position));
		
		// The listener is set again on every bind because a recycled row may now show another
		// position. notifyDataSetChanged then moves the mark: for example, tapping row 2 after row
		// 0 sets type3 to 2, so only row 2 binds as selected.
		holder.rl_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt.setText(values.get(position));
				GroupRegistActivity.str3 = keys.get(position);
				GroupRegistActivity.type3 = position;
				GroupRegistActivity.ondismiss();
				notifyDataSetChanged();
			}
		});
		
		return view;
	}
	
	class ViewHolder {
		public RelativeLayout rl_one;
		public TextView tv_zhiliang;
		public ImageButton ib_no_invoice2;
	}

}
