/*
 * Drives a single-choice list shown from CompanydataActivty, where the static field
 * CompanydataActivty.style decides which of four option groups the list edits. Each group stores
 * its chosen key and position in a pair of static fields: "commpany_people" uses str4/type4,
 * "commpany_trade" str5/type5, "commpany_nature" str6/type6, and "commpany_villege" str2/type2.
 * Binding marks the row whose position equals the group's stored type. A row tap writes the label
 * into the passed TextView, stores the key and position, calls CompanydataActivty.ondismiss(),
 * then refreshes the list.
 */
package com.example.perfect_app.CompanyMessage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.my.CompanydataActivty;

import java.util.List;

public class CompanyChAdapter extends BaseAdapter {
    private Context context;
    /**
     * Parallel key and display-value lists; getCount sizes by list_key, so list_value needs at
     * least as many entries or getView fails on the lookup.
     */
    private List<String> list_key, list_value;
    /**
     * Target view that shows the display value of the option just tapped.
     */
    private TextView txt;
    public CompanyChAdapter(Context context, List<String> list_key, List<String> list_value,TextView txt) {
        this.context = context;
        this.list_key = list_key;
        this.list_value = list_value;
        this.txt = txt;
    }

    @Override
    public int getCount() {
        return list_key.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Reuses a recycled row's holder from its tag and inflates only when there is nothing to
        // reuse.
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
        final ViewHolder finalViewHolder = viewHolder;
        // Only the group named by style is consulted; when style matches none of the four strings,
        // the button's selected state is not touched and keeps whatever a recycled row had.
        if("commpany_people".equals(CompanydataActivty.style)) {
            if(CompanydataActivty.type4 ==position) {
                viewHolder.ib_no_invoice2.setSelected(true);
            } else {
                viewHolder.ib_no_invoice2.setSelected(false);
            }
        }else if("commpany_trade".equals(CompanydataActivty.style)){
            if(CompanydataActivty.type5 == position) {
                viewHolder.ib_no_invoice2.setSelected(true);
            } else {
                viewHolder.ib_no_invoice2.setSelected(false);
            }
        }else if("commpany_nature".equals(CompanydataActivty.style)){
            if(CompanydataActivty.type6 == position) {
                viewHolder.ib_no_invoice2.setSelected(true);
            } else {
                viewHolder.ib_no_invoice2.setSelected(false);
            }
        }else if("commpany_villege".equals(CompanydataActivty.style)){
            if(CompanydataActivty.type2 == position) {
                viewHolder.ib_no_invoice2.setSelected(true);
            } else {
                viewHolder.ib_no_invoice2.setSelected(false);
            }
        }
        finalViewHolder.tv_zhiliang.setText(list_value.get(position));
        viewHolder.rl_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with style "commpany_trade", tapping position 3 shows list_value[3],
                // sets str5 to list_key[3] and type5 to 3, so on the next bind only row 3 is
                // selected.
                txt.setText(list_value.get(position));
                // Uses the same style check as getView, so the group being edited is the one whose
                // stored position drives the highlight.
                if("commpany_people".equals(CompanydataActivty.style)) {
                    CompanydataActivty.str4 = list_key.get(position);
                    CompanydataActivty.type4  = position;
                }else if("commpany_trade".equals(CompanydataActivty.style)){
                    CompanydataActivty.str5 = list_key.get(position);
                    CompanydataActivty.type5 = position;
                }else if("commpany_nature".equals(CompanydataActivty.style)){
                    CompanydataActivty.str6 = list_key.get(position);
                    CompanydataActivty.type6 = position;
                }else if("commpany_villege".equals(CompanydataActivty.style)){
                    CompanydataActivty.str2 = list_key.get(position);
                    CompanydataActivty.type2 = position;
                }
                // Dismissal goes through a static method on the activity; notifyDataSetChanged
                // follows so the highlight moves to the new position.
                CompanydataActivty.ondismiss();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        public RelativeLayout rl_one;
        public ImageButton ib_no_invoice2;
        public TextView tv_zhiliang;
    }

}
