/*
 * A LinearLayout that keeps only one RadioButton checked, even when the buttons are nested at any
 * depth. addView runs watch on each added child, which gives every RadioButton inside it one
 * shared listener and records any button already checked. When a button becomes checked, the
 * listener unchecks all others through uncheckOthers, stores the button's id and notifies the
 * group listener.
 */
package com.example.perfect_app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组: 和 RadioGroup 一样只能选中一个, 但 RadioButton 可以放在子布局里
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener mListener;
    /**
     * Holds View.NO_ID until some button is checked. It changes only when a button becomes
     * checked, never when one is unchecked.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True while uncheckOthers is running, so the listener ignores the changes caused by its own
     * walk.
     */
    private boolean mChanging;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecks also arrive here, from the user and from uncheckOthers. They are ignored,
            // so only a newly checked button changes the state.
            if (mChanging || !isChecked) {
                return;
            }
            mChanging = true;
            uncheckOthers(MyRadioGroup.this, button);
            mChanging = false;
            mCheckedId = button.getId();
            if (mListener != null) {
                mListener.onCheckedChanged(MyRadioGroup.this, mCheckedId);
            }
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The child is scanned only at the moment it is added; a RadioButton put into an already
        // added layout later gets no listener.
        watch(child);
    }

    /** 给 view 里所有的 RadioButton 加上监听 */
    private void watch(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(mChildListener);
            if (((RadioButton) view).isChecked()) {
                mCheckedId = view.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(View view, CompoundButton checked) {
        if (view instanceof RadioButton) {
            if (view != checked) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }
}
