/*
 * Full-screen image viewer. It reads a list of image paths and a start position from the launching
 * intent and shows one ImageView per page in a HackyViewPager. Each page is built on demand and
 * loaded through Universal Image Loader after uri() turns the path into a loadable address. The
 * shared list drives both the page count and the "n/total" label, which is refreshed on every page
 * change. A tap on any image closes the activity.
 */
package com.example.perfect_app.horpager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.viewpagerutils.HackyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 看大图: 左右滑动切换, 点击关闭
 * 图片可以是网址、本地文件路径或服务器上的相对路径
 */
public class ShowBigPictrue extends Activity {
    /**
     * Image paths from the intent extra "list"; never null after onCreate, so getCount and
     * showIndex can use it directly.
     */
    private ArrayList<String> list;
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_pictrue);
        list = getIntent().getStringArrayListExtra("list");
        // With no extra the viewer gets an empty list: zero pages and a blank index label.
        if (list == null) {
            list = new ArrayList<String>();
        }
        tv_index = (TextView) findViewById(R.id.tv_index);
        HackyViewPager vp_pictrue = (HackyViewPager) findViewById(R.id.vp_pictrue);
        vp_pictrue.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A bare ImageView is the page view and also the key object returned to the pager,
                // which is why isViewFromObject compares identity.
                ImageView imageView = new ImageView(ShowBigPictrue.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Universal Image Loader loads asynchronously into the view; uri() decides whether
                // the path is remote or a local file.
                ImageLoader.getInstance().displayImage(uri(list.get(position)), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Paired with instantiateItem: the key object is the ImageView itself, so it can
                // be removed directly.
                container.removeView((View) object);
            }
        });
        vp_pictrue.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Start page from the intent, 0 when absent.
        int position = getIntent().getIntExtra("position", 0);
        vp_pictrue.setCurrentItem(position);
        // Setting the page it is already on (the default 0) does not report it through
        // onPageSelected, so the label is filled here as well.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Shows a 1-based index, e.g. position 2 of 5 images gives "3/5"; an empty list gives a
        // blank label.
        tv_index.setText(list.isEmpty() ? "" : (position + 1) + "/" + list.size());
    }

    static String uri(String path) {
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")) {
            return path;
        }
        if (path.startsWith("/") && !path.startsWith("/img")) {
            return "file://" + path;
        }
        if (path.startsWith("/img")) {
            return "http://www.shop.example" + path;
        }
        return "http://www.shop.example/img1/" + path;
    }
}
