/*
 * Feeds a list with one row per price unit, showing only that unit's priceName in the item_unit
 * layout. A new row is inflated with its TextView cached in a ViewHolder stored as the view's tag.
 * A reused row gets that holder back, so each bind only resets the text.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.UnitRes;

import java.util.List;

public class AdapterChooseUnit extends BaseAdapter {
    private Activity ctx;
    private List<UnitRes.RespBody.PriceUnitList> priceUnitList;



    public AdapterChooseUnit(Activity ctx, List<UnitRes.RespBody.PriceUnitList> priceUnitList) {
        this.ctx = ctx;
        this.priceUnitList = priceUnitList;
    }

    @Override
    public int getCount() {
        return priceUnitList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the unit, so a caller that needs the unit must index
        // the list it passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_unit, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind, because a recycled row still shows the previous unit's name.
        viewHolder.tv_unit_name.setText(priceUnitList.get(position).priceName);

        return convertView;
    }

    private class ViewHolder {
        private TextView tv_unit_name;
    }
}
