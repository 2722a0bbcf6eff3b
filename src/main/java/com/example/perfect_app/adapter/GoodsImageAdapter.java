/*
 * Fills a grid of subcategories, each cell showing the category image, loaded asynchronously by
 * Universal Image Loader, and the category name. Cells recycle without a holder, so both views are
 * looked up on every bind.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.ClassifyRes;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 子分类网格: 图片和分类名
 */
public class GoodsImageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference and must not be null, since getCount reads its size directly.
     */
    private List<ClassifyRes.RespBody.AppOperatingCategory> categories;

    public GoodsImageAdapter(Context context, List<ClassifyRes.RespBody.AppOperatingCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_category, null);
        }
        ClassifyRes.RespBody.AppOperatingCategory category = categories.get(position);
        // The category image path is appended to the same fixed image base URL that the other
        // goods adapters use.
        ImageLoader.getInstance().displayImage("http://shop.example/img1/" + category.image,
                (ImageView) convertView.findViewById(R.id.iv_pic));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(category.catName);
        return convertView;
    }
}
