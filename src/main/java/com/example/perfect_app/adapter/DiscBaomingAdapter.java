/*
 * Shows a single-choice list of options for a sign-up form, one row per value and label pair. The
 * static JicaiBaomingActivity.style picks which field the list serves, and the chosen index and
 * value go into that activity's static fields: type4/str4 for "commpany_people", type5/str5 for
 * "commpany_trade", type6/str6 for "commpany_nature" and type2/str2 for "commpany_villege". A
 * click writes the label to the given TextView, stores the value and index, calls
 * JicaiBaomingActivity.ondismiss() and refreshes the list.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.eroll.JicaiBaomingActivity;

import java.util.List;

public class DiscBaomingAdapter extends BaseAdapter {
    private Context context;
    /**
     * Display texts, matched to values by index; getCount uses values.size(), so labels needs at
     * least that many entries.
     */
    private List<String> labels;
    /**
     * Codes stored into the activity's static str fields when a row is chosen.
     */
    private List<String> values;
    /**
     * Receives the label of the chosen row.
     */
    private TextView txt;

    public DiscBaomingAdapter(Context context, List<String> values, List<String> labels,
                              TextView txt) {
        this.context = context;
        this.values = values;
        this.labels = labels;//集采报名的数据
        this.txt = txt;
    }

    @Override
    public int getCount() {
        return values.size();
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dalog_group_provice_activity, null);
            viewHolder = new ViewHolder();
            viewHolder.ib_no_invoice2 = (ImageButton) convertView.findViewById(R.id.ib_no_invoice2);
            viewHolder.tv_zhiliang = (TextView) convertView.findViewById(R.id.tv_zhiliang);
            viewHolder.rl_one = (RelativeLayout) convertView.findViewById(R.id.rl_one);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalViewHolder1 = viewHolder;

        // A row is marked selected when its position equals the stored index for the current
        // style; for example, with style "commpany_trade" and type5 equal to 3, only row 3 is
        // selected. With a style outside these four, the button keeps its recycled state.
        if ("commpany_people".equals(JicaiBaomingActivity.style)) {
            if (JicaiBaomingActivity.type4 == position) {
                viewHolder.ib_no_invoice2.setSelected(true);
            } else {
                viewHolder.ib_no_invoice2.setSelected(false);
            }
        } else if ("commpany_trade".equals(JicaiBaomingActivity.style)) {
            if (JicaiBaomingActivity.type5 == position) {
                viewHolder.ib_no_invoice2.setSelected(true);
            } else {
                viewHolder.ib_no_invoice2.setSelected(false);
            }
        } else if ("commpany_nature".equals(JicaiBaomingActivity.style)) {
            if (JicaiBaomingActivity.type6 == position) {
                viewHolder.ib_no_invoice2.setSelected(true);
            } else {
                viewHolder.ib_no_invoice2.setSelected(false);
            }
        } else if ("commpany_villege".equals(JicaiBaomingActivity.style)) {
            if (JicaiBaomingActivity.type2 == position) {
                viewHolder.ib_no_invoice2.setSelected(true);
            } else {
                viewHolder.ib_no_invoice2.setSelected(false);
            }
        }

        finalViewHolder1.tv_zhiliang.setText(labels.get(position));
        // The label, value and index are all written before ondismiss and the refresh, so both
        // already see the new choice.
        viewHolder.rl_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt.setText(labels.get(position));
                if ("commpany_people".equals(JicaiBaomingActivity.style)) {
                    JicaiBaomingActivity.str4 = values.get(position);
                    JicaiBaomingActivity.type4 = position;
                }else if("commpany_trade".equals(JicaiBaomingActivity.style)){
                    JicaiBaomingActivity.str5 = values.get(position);
                    JicaiBaomingActivity.type5 = position;
                }else if("commpany_nature".equals(JicaiBaomingActivity.style)){
                    JicaiBaomingActivity.str6 = values.get(position);
                    JicaiBaomingActivity.type6 = position;
                }else if("commpany_villege".equals(JicaiBaomingActivity.style)){
                    JicaiBaomingActivity.str2 = values.get(position);
                    JicaiBaomingActivity.type2 = position;
                }
                JicaiBaomingActivity.ondismiss();
                // Re-runs getView for the visible rows, so each row checks the newly stored index
                // again.
                notifyDataSetChanged();
        }
    });
    return convertView;
}


/**
 * Holder for one option row's views, kept in the row's tag.
 */
class ViewHolder {
    public ImageButton ib_no_invoice2;
    public TextView tv_zhiliang;
    public RelativeLayout rl_one;
}

}
