/*
 * Binds a list of icon groups to list rows, each showing the group's name, a banner image fetched
 * through the shared ImageLoader, and a horizontal RecyclerView of that group's recommended goods
 * driven by a new subAdapter. getView reuses inflated rows through a ViewHolder stored as the view
 * tag, so the findViewById lookups happen only on first inflation. Tapping a goods item starts
 * FragmentGoods with its goodsId as the "goodSn" extra, and tapping the banner starts
 * YanglaoJifenXieyiWeb with a fixed "type" extra.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.my.YanglaoJifenXieyiWeb;
import com.example.perfect_app.result.GoodsRecommendDtoListResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    private List<GoodsRecommendDtoListResult.RespBody.IconInfo> datats;
    private Context ctx;
    public GalleryAdapter(Context ctx, List<GoodsRecommendDtoListResult.RespBody.IconInfo> datats) {
        this.ctx = ctx;
        this.datats=datats;
    }

    @Override
    public int getCount() {
        // datats must be non-null; its size is the row count.
        return datats.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the IconInfo, so getItem callers receive an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            convertView=View.inflate(ctx, R.layout.adapter_home,null);
            viewHolder=new ViewHolder();
            viewHolder.tv_shangpin_topic=(TextView) convertView.findViewById(R.id.tv_shangpin_topic);
            viewHolder.iv_broadcast2=(ImageView) convertView.findViewById(R.id.iv_broadcast2);
            viewHolder.id_recyclerview=(RecyclerView) convertView.findViewById(R.id.id_recyclerview);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        viewHolder.tv_shangpin_topic.setText(datats.get(position).name);
        ImageLoader.getInstance().displayImage("http://www.shop.example/img1/"+datats.get(position).iconImage, viewHolder.iv_broadcast2);
        // May be null; the click handler below checks for that before indexing.
        final List<GoodsRecommendDtoListResult.RespBody.IconInfo.GoodsRecommendDto> mDatas = datats.get(position).goodsRecommendDtos;
        // Each bind gives the row's RecyclerView a fresh horizontal layout manager and adapter,
        // because a layout manager cannot be attached to more than one RecyclerView.
        LinearLayoutManager  linearLayoutManager=new LinearLayoutManager(ctx);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subAdapter ada=new subAdapter(ctx,mDatas);
        ada.setOnItemClickLitener(new subAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int positions) {
                // A click reported at an index equal to the list size is skipped, so only other
                // indices reach mDatas.get.
                if (mDatas!=null&&(positions!=mDatas.size())){
                    Intent mIntent=new Intent(ctx, FragmentGoods.class);
                    // Appending "" turns the numeric id into the String extra.
                    mIntent.putExtra("goodSn",mDatas.get(positions).goodsId+"");
                    ctx.startActivity(mIntent);
                }
            }
        });
        viewHolder.id_recyclerview.setLayoutManager(linearLayoutManager);
        viewHolder.id_recyclerview.setAdapter(ada);

        // Replaced on every bind; the handler does not depend on position, so every banner opens
        // the same screen.
        viewHolder.iv_broadcast2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Intent1=new Intent(ctx, YanglaoJifenXieyiWeb.class);
                Intent1.putExtra("type","009");
                ctx.startActivity(Intent1);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_shangpin_topic;
        private ImageView iv_broadcast2;
        private RecyclerView id_recyclerview;
    }
}
