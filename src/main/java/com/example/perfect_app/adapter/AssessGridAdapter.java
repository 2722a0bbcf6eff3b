/*
 * Shows review images in a grid. Each cell loads a fixed base URL followed by the stored image
 * name. Tapping a cell opens ShowBigPictrue with the tapped index and the full list of names, so
 * the viewer can page through every image.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.perfect_app.R;
import com.example.perfect_app.horpager.ShowBigPictrue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AssessGridAdapter extends BaseAdapter {

	private Context ctx;
    private ArrayList<String> reviewImg;
	public AssessGridAdapter(Context ctx, ArrayList<String> reviewImg) {
		super();
		this.ctx = ctx;
        this.reviewImg=reviewImg;

    }

	@Override
	public int getCount() {
		return reviewImg.size();
	}

	@Override
	public Object getItem(int position) {
		return reviewImg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		if(convertView ==null){
			// The view is inflated only when none can be recycled; the ViewHoder in the tag caches
			// the ImageView lookup.
			convertView = View.inflate(ctx, R.layout.griditem_asssesss, null);
			viewHoder = new ViewHoder();
			viewHoder.layout = (LinearLayout)convertView.findViewById(R.id.layout);
			viewHoder.iv_photo = (ImageView)convertView.findViewById(R.id.iv_photo);
			convertView.setTag(viewHoder);
		}
		else{
			viewHoder = (ViewHoder)convertView.getTag();
		}
        // Loaded on every bind, so a recycled cell is repointed at this position's image.
        ImageLoader.getInstance().displayImage(
                "http://www.store.example/img1/"
                        + reviewImg.get(position),
                viewHoder.iv_photo);
        // The listener is set on each bind so its captured position matches the current cell. The
        // list passed along is this adapter's own reviewImg.
        viewHoder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ctx, ShowBigPictrue.class);
                intent.putExtra("position",position);
                intent.putStringArrayListExtra("list",reviewImg);
                ctx.startActivity(intent);
            }
        });
		return convertView;
	}
	private class ViewHoder{
		private LinearLayout layout;
		private ImageView iv_photo;
	}

}
