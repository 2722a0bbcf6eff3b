/*
 * Builds a bottom sheet of text rows inside a full-width Dialog. builder creates the container,
 * the grey cancel row and the dialog; addSheetItem inserts rows above cancel; show displays the
 * sheet. builder must be called first, because every other method uses the dialog or container it
 * creates. Each row, cancel included, dismisses the dialog when tapped.
 */
package com.example.perfect_app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfect_app.R;

/**
 * 从底部弹出的选项菜单, 如 "拍照 / 去相册选择", 下面是取消
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Row text colours, which Color.parseColor reads when each row is made.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        /** @param which 选项的序号, 从 1 开始 */
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView cancel = item("取消", "#333333");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(cancel);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // The width is the screen width in pixels, so the sheet spans the whole display; the
        // height wraps the rows.
        dialog.setContentView(content, new ViewGroup.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // Pins the dialog window to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** 选项按添加的顺序排在取消的上面 */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The child count before insertion, which includes the cancel row, becomes the item's
        // number: the first item added sees 1, the second sees 2.
        final int which = content.getChildCount();
        // A null color falls back to Blue.
        TextView item = item(text, (color == null ? SheetItemColor.Blue : color).color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(which);
                }
                dialog.dismiss();
            }
        });
        // Inserting at which - 1 keeps cancel last. The first item goes to index 0 and the second
        // to index 1, so rows keep the order they were added in and are numbered from 1.
        content.addView(item, which - 1);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView item(String text, String color) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(Color.parseColor(color));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundResource(R.drawable.bg_row);
        // Each row is 48dp tall, converted to pixels with the display density, and shows its text
        // at 17sp.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return item;
    }
}
