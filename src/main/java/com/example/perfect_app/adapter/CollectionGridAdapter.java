/*
 * Supplies a fixed grid of eight category cells, each an icon and a label, to an AdapterView.
 * getView chooses the icon and label by position through a switch and reuses inflated cells
 * through a holder stored in the view's tag. getItem returns null, so callers have only the
 * position to tell cells apart.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;

public class CollectionGridAdapter extends BaseAdapter
{
	private Context ctx;
	
	public CollectionGridAdapter(Context ctx)
	{
		super();
		this.ctx = ctx;
	}

	

	@Override
	public int getCount() {
		// The count is fixed at eight to match the eight cases in getView; any higher position
		// hits default, which leaves a recycled cell's icon and text as they were.
		return 8;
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
		  ViewHoder viewHoder = null;
	        // Each cell view is inflated and its children looked up once; later binds take the
	        // holder back from the tag instead of calling findViewById again.
	        if (convertView == null) {
	            convertView = View.inflate(ctx, R.layout.adapter_home_fragment, null);
	            viewHoder = new ViewHoder();
	            viewHoder.iv_z = (ImageView) convertView.findViewById(R.id.iv_z);
	            viewHoder.tv_style = (TextView) convertView.findViewById(R.id.tv_style);
	            convertView.setTag(viewHoder);
	        } else {
	            viewHoder = (ViewHoder) convertView.getTag();
	        }
	        // Every case sets both the background and the text, overwriting what a recycled cell
	        // showed; for example position 2 gets icon_03 and its label.
	        switch (position) {
			case 0:// 01金属建材
				  viewHoder.iv_z.setBackgroundResource(R.drawable.icon_01);
				  viewHoder.tv_style.setText("金属建材");
				break;
			case 1:// 02化工材料
				  viewHoder.iv_z.setBackgroundResource(R.drawable.icon_02);
				  viewHoder.tv_style.setText("化工材料");
				break;
			case 2:// 03冶金材料
				  viewHoder.iv_z.setBackgroundResource(R.drawable.icon_03);
				  viewHoder.tv_style.setText("冶金材料");
				break;
			case 3:// 04纺织皮革
				  viewHoder.iv_z.setBackgroundResource(R.drawable.icon_04);
				  viewHoder.tv_style.setText("纺织皮革");
				break;
			case 4:// 05能源石化
				  viewHoder.iv_z.setBackgroundResource(R.drawable.icon_05);
				  viewHoder.tv_style.setText("能源石化");
				break;
			case 5:// 06工程机械
				  viewHoder.iv_z.setBackgroundResource(R.drawable.icon_06);
				  viewHoder.tv_style.setText("工程机械");
				break;
			case 6:// 07安防设备
				  viewHoder.iv_z.setBackgroundResource(R.drawable.icon_07);
				  viewHoder.tv_style.setText("安防设备");
				break;
			case 7:// 08五金器械
				  viewHoder.iv_z.setBackgroundResource(R.drawable.icon_08);
				  viewHoder.tv_style.setText("五金器械");
				break;

			default:
				break;
			}
	        return convertView;
	}
		  /**
		   * Holds the icon and label views of one inflated cell, kept as that cell's tag.
		   */
		  private class ViewHoder {
		        private ImageView iv_z;
		        private TextView tv_style;
		  }
	
}
