/*
 * Backs a photo-picking grid: position 0 is a camera tile that launches the system camera, and
 * every other cell shows a thumbnail of mDirPath plus "/" plus its item name that toggles
 * selection when tapped. Selected images are tracked as full paths in the static mSelectedImage
 * list, so selections survive rebinding and adapter recreation. Each bind first resets the cell
 * and then reapplies the selected look if its path is already in the list.
 */
package com.example.perfect_app.util;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.perfect_app.R;
import com.example.perfect_app.ui.TakeOrChooseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自己代码封装的baseadapter
 * 
 */
public class TakeOrChooseAdapter extends CommonCameraAdapter<String> {

	/**
	 * Holds full paths, not bare file names; being static, it is shared by every adapter instance
	 * until something clears it.
	 */
	public static ArrayList<String> mSelectedImage = new ArrayList<String>();


	private TakeOrChooseActivity context;

	/**
	 * 用户选择的文件夹路径
	 */
	private String mDirPath;
	private String takePath;

	private File currentFile;
	/**
	 * Subtracted from 4 to cap new selections, e.g. count 1 allows at most 3 paths in
	 * mSelectedImage.
	 */
	private int count;
	private final int TAKE_PHOTO_CODE=102;
	public TakeOrChooseAdapter(TakeOrChooseActivity context, List<String> mDatas, int itemLayoutId, String dirPath,int count,String takePath) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.mDirPath = dirPath;
		this.count=count;
		this.takePath=takePath;
	}

	@Override
	public void convert(final ViewHolder helper, final String item,final int pos) {
		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);
		// The data item at position 0 is never displayed; the cell always acts as the camera
		// button.
		if(pos==0){//第一个显示拍照，点击弹出系统照相机
			helper.setImageResource(R.id.id_item_image,R.mipmap.actionbar_camera_icon);
			mSelect.setVisibility(View.GONE);
		}else {
			// 重置状态
			helper.setImageResource(R.id.id_item_image, R.mipmap.pictures_no);
			helper.setImageResource(R.id.id_item_select, R.mipmap.picture_unselected);
			// 设置图片
			helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
			mSelect.setVisibility(View.VISIBLE);
		}


		// Clears any tint left on a reused view; the check at the end tints it again only if this
		// item is selected.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pos==0){//拍照
					getTakePhoto();
				}else{
					// 已经选择过该图片
					if (mSelectedImage.contains(mDirPath + "/" + item)) {
						mSelectedImage.remove(mDirPath + "/" + item);
						mSelect.setImageResource(R.mipmap.picture_unselected);
						mImageView.setColorFilter(null);
					} else if (mSelectedImage.size()==(4-count)){
						Toast.makeText(mContext, "最多选择4张图片哦,亲", Toast.LENGTH_SHORT).show();
					}else{
						// 未选择该图片
						mSelectedImage.add(mDirPath + "/" + item);
						mSelect.setImageResource(R.mipmap.pictures_selected);

					}
				}

			}
		});
		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */

		if (mSelectedImage.contains(mDirPath + "/" + item)) {
			mSelect.setImageResource(R.mipmap.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

	private void getTakePhoto() {
		String savePath = Environment.getExternalStorageDirectory().getPath() + "/fanseaCache";
		File savedir = new File(savePath);
		if (!savedir.exists()) {
			savedir.mkdirs();
		}
		// takePath is used as the file name inside the cache folder, so the same name is
		// overwritten on each shot.
		currentFile = new File(savedir, takePath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT tells the camera app to write the full image to currentFile.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(currentFile));
		// The hosting activity receives the outcome with request code 102.
		context.startActivityForResult(intent, TAKE_PHOTO_CODE);
	}



}
