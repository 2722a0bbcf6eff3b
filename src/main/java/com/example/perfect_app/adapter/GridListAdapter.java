/*
 * Builds a list with one row per adTwoimag entry, each showing that entry's ad image above a
 * nested grid of recommended goods. Tapping the ad opens YanglaoJifenXieyiWeb with the ad's link,
 * and tapping a grid cell opens FragmentGoods for that goods id. Each row's grid gets a fresh
 * GalleryHomeAdapter built from the same recommendGoodsList and adOneImage, so every row shows the
 * same grid contents.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.FragmentBean;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.my.YanglaoJifenXieyiWeb;
import com.example.perfect_app.widget.GridViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridListAdapter extends BaseAdapter {
    private List<FragmentBean.RespBody.AdImages> adTwoimag;
    private List<FragmentBean.RespBody.RecommendGoods> recommendGoodsList;
    private List<FragmentBean.RespBody.AdImages> adOneImage;
    private Activity ctx;

    public GridListAdapter(Activity ctx, List<FragmentBean.RespBody.AdImages> adTwoimag, List<FragmentBean.RespBody.RecommendGoods> recommendGoodsList, List<FragmentBean.RespBody.AdImages> adOneImage) {
        this.ctx = ctx;
        this.adTwoimag = adTwoimag;
        this.recommendGoodsList = recommendGoodsList;
        this.adOneImage = adOneImage;
    }

    /**
     * Only adTwoimag sets the row count, while the goods and adOneImage lists feed the nested grid
     * in every row.
     */
    @Override
    public int getCount() {
        return adTwoimag.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = View.inflate(ctx, R.layout.adapter_grid_list, null);
            viewHolder = new ViewHolder();
            viewHolder.gv_view = (GridViewForScrollView) convertView.findViewById(R.id.gv_view);
            viewHolder.iv_guanggaowei = (ImageView) convertView.findViewById(R.id.iv_guanggaowei);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //图片
        ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + adTwoimag.get(position).code, viewHolder.iv_guanggaowei);

        // The click handler is rebuilt on each bind, so it reads the adLink of the row now shown.
        // The type extra is always the fixed string "0006".
        viewHolder.iv_guanggaowei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, YanglaoJifenXieyiWeb.class);
                intent.putExtra("type", "0006");
                intent.putExtra("url", adTwoimag.get(position).adLink);
                ctx.startActivity(intent);
            }
        });

        // A new adapter is created and set on every bind, including for recycled rows, so the
        // nested grid is rebuilt from the current lists each time.
        GalleryHomeAdapter mAdapter = new GalleryHomeAdapter(ctx, recommendGoodsList, adOneImage);
        viewHolder.gv_view.setAdapter(mAdapter);
        viewHolder.gv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Checks and indexes with the tapped cell i, so each cell opens its own goods.
                // A cell at or past the end of the goods list opens nothing.
                if (recommendGoodsList == null || i >= recommendGoodsList.size()) {
                    return;
                }
                Intent mIntent = new Intent(ctx, FragmentGoods.class);
                // goodsId is turned into a string for the goodSn extra that FragmentGoods
                // receives.
                mIntent.putExtra("goodSn", recommendGoodsList.get(i).goodsId + "");
                ctx.startActivity(mIntent);
            }
        });

        return convertView;
    }

    /**
     * The holder class is static, so holders carry no reference to the adapter instance.
     */
    private static class ViewHolder {
        private GridViewForScrollView gv_view;
        private ImageView iv_guanggaowei;
    }
}
