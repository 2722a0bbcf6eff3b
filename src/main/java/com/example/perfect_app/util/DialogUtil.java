/*
 * Creates and shows a progress dialog that the back key cannot dismiss, so the caller must keep
 * the returned dialog and dismiss it.
 */
package com.example.perfect_app.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {

    /**
     * 创建并显示进度框
     */
    public static ProgressDialog creatProgress(Context ctx, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
