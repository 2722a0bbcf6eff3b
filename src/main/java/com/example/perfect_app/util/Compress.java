/*
 * Reads only the image's dimensions first, then picks a power-of-two sample size so the longer
 * side fits within MAX_SIDE. It decodes at that size and writes a JPEG at QUALITY into the app
 * cache. A decode or write failure falls back to the original path.
 */
package com.example.perfect_app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片: 缩到边长不超过 MAX_SIDE, 存成 JPEG
 */
public class Compress {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private final Context context;

    public Compress(Context context) {
        this.context = context;
    }

    /**
     * @return 压缩后图片的路径; 不是图片或写不出时返回原路径
     */
    public String compressImage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // For a file BitmapFactory cannot read, both outWidth and outHeight are -1, so side is -1,
        // the loop below never runs and the decode returns null.
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles until the sampled side fits; for example, 4000 goes 4000 to 2000 to 1000, giving
        // a sample size of 4. The result can end up well below MAX_SIDE.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        // Strips the last extension, so "IMG_1.png" becomes compress_IMG_1.jpg; sources with the
        // same base name overwrite each other's output.
        String name = new File(srcPath).getName().replaceAll("\\.[^.]*$", "");
        File out = new File(context.getCacheDir(), "compress_" + name + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            LogUtil.e("Compress", e);
            return srcPath;
        }
        return out.getAbsolutePath();
    }
}
