/*
 * Drives the home banner pager. When at least one banner exists it reports Integer.MAX_VALUE pages
 * and maps each page to the banner at position modulo size, so swiping wraps around. Each page is
 * a new ImageView loaded with the shared display options. Clicking a page opens the banner's link
 * in the web activity with the home-banner type.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.perfect_app.R;
import com.example.perfect_app.my.YanglaoJifenXieyiWeb;
import com.example.perfect_app.result.HomeBannerResult;
import com.example.perfect_app.util.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页轮播图: 无限循环, 第 position 页显示第 position % size 张; 点击打开广告链接
 */
public class MyPagerHomeAdapter extends PagerAdapter {
    private final Context context;
    private final List<HomeBannerResult.RespBody.IconInfo> iconInfoList;
    /**
     * One loading image covers the loading, empty-URI and failed cases. Memory and disk caching
     * let the repeated pages of the loop reuse a banner that has already loaded.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_banner_loading)
            .showImageForEmptyUri(R.mipmap.icon_banner_loading)
            .showImageOnFail(R.mipmap.icon_banner_loading)
            .cacheInMemory(true).cacheOnDisk(true).build();

    public MyPagerHomeAdapter(Context context, List<HomeBannerResult.RespBody.IconInfo> iconInfoList) {
        this.context = context;
        this.iconInfoList = iconInfoList;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, so instantiateItem never takes a modulo by zero.
        return iconInfoList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With three banners, page 7 shows banner 7 % 3 = 1.
        final HomeBannerResult.RespBody.IconInfo iconInfo = iconInfoList.get(position % iconInfoList.size());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The banner name becomes the content description that accessibility services read.
        imageView.setContentDescription(iconInfo.name);
        ImageLoader.getInstance().displayImage("http://shop.example/img1/" + iconInfo.iconImage, imageView, options);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YanglaoJifenXieyiWeb.class);
                intent.putExtra("type", Constant.HOME_BANNER);
                intent.putExtra("url", iconInfo.link);
                context.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView returned by instantiateItem, which matches the identity check in
        // isViewFromObject.
        container.removeView((View) object);
    }
}
