/*
 * Feeds a grid with one cell per entry of buttonList, each cell showing the entry's name and an
 * image loaded through Universal Image Loader. Cells are recycled, and each keeps a view holder in
 * its tag, so the layout lookups run only when a cell is first inflated.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.result.HomeBannerResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoShopppingGridAdapter extends BaseAdapter {

    private Context ctx;
    private List<HomeBannerResult.RespBody.AppMallIndexManage> buttonList;

    public GoShopppingGridAdapter(Context ctx, List<HomeBannerResult.RespBody.AppMallIndexManage> buttonList) {
        this.ctx = ctx;
        this.buttonList = buttonList;
    }

    @Override
    public int getCount() {
        return buttonList.size();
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
        ViewHoder viewHoder;
        // A recycled cell already carries its holder in its tag, so only a freshly inflated cell
        // needs findViewById.
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.adapter_home_fragment, null);
            viewHoder = new ViewHoder();
            viewHoder.iv_z = (ImageView) convertView.findViewById(R.id.iv_z);
            viewHoder.tv_style = (TextView) convertView.findViewById(R.id.tv_style);

            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        viewHoder.tv_style.setText(buttonList.get(position).name);

        // The entry's image path is appended to a fixed base URL. ImageLoader must have been
        // initialized before any cell binds.
        ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + buttonList.get(position).image_url, viewHoder.iv_z);

        return convertView;
    }

    private class ViewHoder {
        private ImageView iv_z;
        private TextView tv_style;
    }
}
