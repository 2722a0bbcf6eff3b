/*
 * Fills a fixed grid of eight service categories, each cell getting an icon background and a label
 * chosen by position in a switch. No data list is held: getCount returns the constant 8, and the
 * labels and drawables live in getView. Adding a category therefore means raising the count and
 * adding a matching case. getItemId returns the position itself.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;

public class ServiceGridAdapter extends BaseAdapter {
    private Context ctx;

    public ServiceGridAdapter(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return 8;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts as null, then takes either a new holder or the tag of a recycled view, so it is
        // always set before the switch uses it.
        ViewHoder viewHoder = null;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.adapter_home_fragment, null);
            viewHoder = new ViewHoder();
            viewHoder.iv_z = (ImageView) convertView.findViewById(R.id.iv_z);
            viewHoder.tv_style = (TextView) convertView.findViewById(R.id.tv_style);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        // Each case sets both the icon and the text, which overwrites whatever a recycled cell
        // showed. A position outside 0 to 7 would match no case and keep the old content, but
        // getCount keeps positions in that range.
        switch (position){
            case 0:
                viewHoder.iv_z.setBackgroundResource(R.drawable.ser_icon_01);
                viewHoder.tv_style.setText("餐饮美食");
                break;
            case 1:
                viewHoder.iv_z.setBackgroundResource(R.drawable.ser_icon_02);
                viewHoder.tv_style.setText("酒店住宿");
                break;
            case 2:
                viewHoder.iv_z.setBackgroundResource(R.drawable.ser_icon_03);
                viewHoder.tv_style.setText("休闲娱乐");
                break;
            case 3:
                viewHoder.iv_z.setBackgroundResource(R.drawable.ser_icon_04);
                viewHoder.tv_style.setText("生活服务");
                break;
            case 4:
                viewHoder.iv_z.setBackgroundResource(R.drawable.ser_icon_05);
                viewHoder.tv_style.setText("养老服务");
                break;
            case 5:
                viewHoder.iv_z.setBackgroundResource(R.drawable.ser_icon_06);
                viewHoder.tv_style.setText("旅游度假");
                break;
            case 6:
                viewHoder.iv_z.setBackgroundResource(R.drawable.ser_icon_07);
                viewHoder.tv_style.setText("商务服务");
                break;
            case 7:
                viewHoder.iv_z.setBackgroundResource(R.drawable.ser_icon_08);
                viewHoder.tv_style.setText("教育培训");
                break;
        }
        return convertView;
    }
    
    private class  ViewHoder{
        private ImageView iv_z;
        private TextView tv_style;
    }
}
