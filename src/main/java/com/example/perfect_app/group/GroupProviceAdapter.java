/*
 * Backs a single-choice province list built from a key/value map. getView copies the map's entries
 * into the parallel lists list_key and list_value, so each position maps to the entry at that
 * place in the map's key iteration order. GroupRegistActivity.type1 holds the chosen position and
 * str1 the chosen key. Tapping a row shows the value in the caller's TextView, stores both, closes
 * the dialog and redraws.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupProviceAdapter extends BaseAdapter {
	
	private Context context;
	private Map<String,String> map;
	private Iterator<String> it;
	private List<String> list_key = new ArrayList<String>();
	private List<String> list_value = new ArrayList<String>();
	private TextView txt;
	
	public GroupProviceAdapter(Context context,Map<String,String> map,TextView txt){
		this.context = context;
		this.map = map;
		this.txt = txt;
	}
	
	@Override
	public int getCount() {
		return map.size();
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
		// rebuild the key/value lists from the map so they don't grow on every call
		list_key.clear();
		list_value.clear();
		// Because the lists are rebuilt on each bind, positions stay valid only while the map
		// keeps the same iteration order. A map that reorders between binds would make type1 point
		// at a different entry.
		it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next().toString();
			String value = map.get(key);
			list_key.add(key);
			list_value.add(value);
		}
		if(GroupRegistActivity.type1 == position){
			holder.ib_no_invoice2.setSelected(true);
		}else{
			holder.ib_no_invoice2.setSelected(false);
		}
		
		holder.tv_zhiliang.setText(list_value.get(position));
		
		holder.rl_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click reads the shared lists as they are at tap time, after any later binds
				// have rebuilt them, not as a snapshot taken during this bind.
				txt.setText(list_value.get(position));
				GroupRegistActivity.str1 = list_key.get(position);
				GroupRegistActivity.type1 = position;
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
