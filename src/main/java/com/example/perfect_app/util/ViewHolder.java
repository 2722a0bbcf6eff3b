/*
 * Inflates a list row once and caches the views found in it, for an adapter's getView. get either
 * inflates a new row and stores the holder in the row's tag, or returns the holder already stored
 * on a recycled row. getView caches lookups by id, and the setters use it to fill ImageViews.
 */
package com.example.perfect_app.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * CommonCameraAdapter 的条目: 缓存查找过的 View
 */
public class ViewHolder {
    /** 本地图片按这个边长缩小后显示 */
    private static final int THUMB_SIDE = 200;
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled row must have been made by this class. layoutId is not checked, so rows of
        // different layouts must not share the same recycling.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails only where the result is
        // assigned.
        return (T) view;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** 显示本地图片文件 */
    public ViewHolder setImageByUrl(int viewId, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The first pass reads only the image size. The sample size is the longer side divided by
        // 200, so a 4000×3000 photo gives 20; images under 400px and unreadable files use 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIDE);
        options.inJustDecodeBounds = false;
        ImageView view = getView(viewId);
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
        return this;
    }
}
