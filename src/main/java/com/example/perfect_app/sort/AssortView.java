/*
 * Draws 27 index letters spaced evenly down the view's height and maps the touch's vertical
 * position to one of them. While the finger is down or moving, each change to a new letter
 * highlights that letter in red and notifies the listener. Moves that stay within the same letter
 * send nothing. Lifting the finger or a cancelled gesture clears the highlight and calls
 * onTouchAssortUP.
 */
package com.example.perfect_app.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条 A-Z、#: 按住或滑到哪个字母就通知哪个, 松手时通知抬起
 */
public class AssortView extends View {

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String letter);

        void onTouchAssortUP();
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchAssortListener mListener;
    /**
     * -1 means no letter is highlighted; it also makes sure the first touch on any letter counts
     * as a change and fires the listener.
     */
    private int mSelected = -1;

    public AssortView(Context context) {
        this(context, null);
    }

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 11sp is converted to pixels so the letters follow the device's font scaling.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mSelected ? Color.RED : Color.DKGRAY);
            // The baseline sits at the bottom of slot i, raised by half the gap between slot
            // height and text size; for example, a height of 540 gives 20 px slots, and with 11 px
            // text letter 0's baseline is at 20 - 4.5 = 15.5.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - (itemHeight - mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The slot comes from the fraction of the height; for example, at height 540 a touch at y
        // 100 gives 100 / 540 * 27 = 5.0, which is "F". Indexes outside 0..26 from drags past the
        // ends are ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index >= 0 && index < LETTERS.length && index != mSelected) {
                    mSelected = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouchAssortListener(LETTERS[index]);
                    }
                }
                // Returning true on ACTION_DOWN keeps the later move and up events of the gesture
                // coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelected = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onTouchAssortUP();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
