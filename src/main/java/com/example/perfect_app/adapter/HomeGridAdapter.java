/*
 * Grid adapter for the home buttons: each cell shows one entry's name as text and loads its image
 * through the shared ImageLoader, using a fixed address prefix plus the entry's image_url. The
 * list is held by reference, so its size sets getCount and each getView reads the entry at the
 * same position.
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

/**
* GridView适配器
 */
public class HomeGridAdapter extends BaseAdapter {
    private List<HomeBannerResult.RespBody.AppMallIndexManage> buttonList ;
    private Context ctx;

    public HomeGridAdapter(Context ctx, List<HomeBannerResult.RespBody.AppMallIndexManage> buttonList) {
    this.ctx = ctx;
    this.buttonList  = buttonList;
}

    @Override
    public int getCount() {
        // buttonList must be non-null; an empty list gives an empty grid.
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
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHoder viewHoder;
    // Holder pattern: views are inflated and looked up only for a fresh cell, while a recycled
    // cell carries its holder in its tag.
    if(convertview==null){
        convertview = View.inflate(ctx, R.layout.adapter_home_fragment, null);
        viewHoder = new ViewHoder();
        viewHoder.iv_z = (ImageView) convertview.findViewById(R.id.iv_z);
        viewHoder.tv_style = (TextView) convertview.findViewById(R.id.tv_style);
        convertview.setTag(viewHoder);
    }else{
        viewHoder = (ViewHoder) convertview.getTag();
    }
        // Text and image are set on every call, recycled or not, so a reused cell never keeps the
        // previous entry's content.
        viewHoder.tv_style.setText(buttonList.get(position).name);
        ImageLoader.getInstance().displayImage("http://www.mall.example/img1/" + buttonList.get(position).image_url,viewHoder.iv_z);
    return convertview;
}

    private class ViewHoder{
    private TextView tv_style;
    private ImageView iv_z;
}
}
