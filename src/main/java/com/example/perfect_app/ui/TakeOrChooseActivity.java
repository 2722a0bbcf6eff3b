/*
 * Queries all external images newest first, groups their file names by parent directory, and shows
 * only the largest folder in a grid, with an empty first entry for the camera cell. The adapter
 * records chosen paths in its static mSelectedImage. This activity clears that set on start and
 * returns it as "selectedPhotos" when the user taps done or a photo is taken. takePath, the camera
 * file name, is kept in the saved state so it survives recreation and the result can still be
 * found.
 */
package com.example.perfect_app.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.util.TakeOrChooseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选图片: 第一格拍照, 其余是相册里图片最多的文件夹; 完成时返回 "selectedPhotos"
 */
public class TakeOrChooseActivity extends BaseActivity {
    private static final int TAKE_PHOTO_CODE = 102;
    private String takePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_or_choose);
        ((TextView) findViewById(R.id.tv_title)).setText("选择图片");
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        // A new name built from the current time, unless one was saved; restoring it after
        // recreation makes onActivityResult look for the same file.
        takePath = savedInstanceState != null && savedInstanceState.getString("takePath") != null
                ? savedInstanceState.getString("takePath") : System.currentTimeMillis() + ".jpg";
        TakeOrChooseAdapter.mSelectedImage.clear(); // each pick starts with none chosen; the caller keeps the photos it has
        Map<String, List<String>> folders = imageFolders();
        String dirPath = "";
        List<String> names = new ArrayList<String>();
        for (Map.Entry<String, List<String>> folder : folders.entrySet()) {
            // The strict > keeps the first of several equally large folders in HashMap iteration
            // order, which is unspecified. With no images at all, dirPath stays "" and names stays
            // empty.
            if (folder.getValue().size() > names.size()) {
                dirPath = folder.getKey();
                names = folder.getValue();
            }
        }
        List<String> items = new ArrayList<String>();
        // The empty string at index 0 is the take-photo cell, so the images occupy positions 1 to
        // n.
        items.add("");
        items.addAll(names);
        // 0 when the caller passes no count; the value goes to the adapter unchanged.
        int count = getIntent().getIntExtra("count", 0);
        ((GridView) findViewById(R.id.gv_photos)).setAdapter(
                new TakeOrChooseAdapter(this, items, R.layout.item_choose_photo, dirPath, count, takePath));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("takePath", takePath);
    }

    /** 相册里的图片, 按所在文件夹分组 */
    private Map<String, List<String>> imageFolders() {
        Map<String, List<String>> folders = new HashMap<String, List<String>>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty map, which leaves only the camera cell in the grid.
        if (cursor == null) {
            return folders;
        }
        while (cursor.moveToNext()) {
            File file = new File(cursor.getString(0));
            List<String> names = folders.get(file.getParent());
            if (names == null) {
                names = new ArrayList<String>();
                folders.put(file.getParent(), names);
            }
            names.add(file.getName());
        }
        cursor.close();
        return folders;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                done();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Where the camera file is expected: takePath under fanseaCache in external storage.
        File photo = new File(Environment.getExternalStorageDirectory().getPath() + "/fanseaCache", takePath);
        // resultCode is not checked; the file's existence decides. If no file was written, the
        // picker stays open.
        if (requestCode == TAKE_PHOTO_CODE && photo.exists()) {
            TakeOrChooseAdapter.mSelectedImage.add(photo.getPath());
            // A captured photo ends the pick at once and is returned together with any images
            // already chosen.
            done();
        }
    }

    private void done() {
        Intent data = new Intent();
        // The selection is copied into a new ArrayList, which the extra requires and which the
        // next pick's clear() cannot reach.
        data.putStringArrayListExtra("selectedPhotos", new ArrayList<String>(TakeOrChooseAdapter.mSelectedImage));
        setResult(RESULT_OK, data);
        finish();
    }
}
