package com.example.perfect_app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.perfect_app.R;
import com.example.perfect_app.horpager.ShowBigPictrue;
import com.example.perfect_app.ui.TakeOrChooseActivity;

import java.util.ArrayList;
import java.util.List;

public class AdapterPhoto extends BaseAdapter {


    private Activity ctx;
    private List<String> photos;
    /**
     * Request code under which the hosting Activity's onActivityResult receives the picker's
     * result.
     */
    private final int PHOTO_ALBUM_CODE = 101;

    public AdapterPhoto(Activity ctx, List<String> photos) {

        this.ctx = ctx;
        this.photos = photos;
        // A null list is replaced by an empty one, so getCount and getView need no null checks.
        if (photos == null) {
            this.photos = new ArrayList<>();
        }
    }

    /**
     * Null or empty data is ignored and the current list kept. Nothing is redrawn here, so the
     * caller has to call notifyDataSetChanged.
     */
    public void setData(List<String> data) {
        if (data != null && data.size() > 0) {
            photos = data;
        }
    }

    @Override
    public int getCount() {
        // Example: 2 photos give 3 slots, two photos plus the add tile. 4 or more photos give
        // exactly 4 slots and no add tile.
        return photos.size() < 4 ? photos.size() + 1 : 4;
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

        View view = View.inflate(ctx, R.layout.item_photo, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_add_pic);
        ImageView iv_del_pic = (ImageView) view.findViewById(R.id.iv_del_pic);
        // The add tile sits at index photos.size(), which is inside getCount only while there are
        // fewer than four photos.
        if (position == photos.size() && photos.size() < 4) {
            iv.setImageResource(R.mipmap.btn_pic_gra);
            iv_del_pic.setVisibility(View.GONE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, TakeOrChooseActivity.class);
                    // Passes the current count, e.g. 3, to the picker screen.
                    intent.putExtra("count", photos.size());
                    ctx.startActivityForResult(intent, PHOTO_ALBUM_CODE);
                }
            });
        } else {
            // A server-relative path gets the host prefix; any other string goes to Glide
            // unchanged.
            if (photos.get(position).startsWith("img") || photos.get(position).startsWith("/img")) {
                Glide.with(ctx).load("http://www.imgshop.example/img1/" + photos.get(position)).centerCrop().dontAnimate().into(iv);
            } else {
                Glide.with(ctx).load(photos.get(position)).centerCrop().dontAnimate().into(iv);
            }
            iv_del_pic.setVisibility(View.VISIBLE);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(ctx, ShowBigPictrue.class);
                    intent.putExtra("position", position);
                    ArrayList<String> lists = new ArrayList<>();
                    // The viewer receives every photo in the list, with the tapped position as its
                    // starting index.
                    for (int i = 0; i < photos.size(); i++) {

                        if (photos.get(i).startsWith("img") || photos.get(i).startsWith("/img")) {
                            lists.add("http://www.imgshop.example/img1/" + photos.get(i));
                        } else {
                            lists.add("file://" + photos.get(i));
                        }
                    }
                    intent.putStringArrayListExtra("list", lists);
                    ctx.startActivity(intent);
                }
            });
        }

        // Set on both tile kinds, but on the add tile the icon is GONE. Removing shifts later
        // photos down one index; notifyDataSetChanged rebuilds every view, so the listeners
        // capture the new positions.
        iv_del_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                photos.remove(position);
                notifyDataSetChanged();

            }
        });

        return view;
    }


}
