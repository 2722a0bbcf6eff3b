/*
 * Builds its children from a TagAdapter and reports clicks together with the tag's position.
 * setAdapter links the adapter back to this layout, replaces all children with one view per item,
 * wires each click to the listener, and applies the current selection. Later selection changes
 * arrive through showSelected.
 */
package com.example.perfect_app.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局: 标签来自 TagAdapter, 可点击, 选中的标签处于 selected 状态
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        /**
         * This layout ignores the returned boolean.
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mAdapter;
    private OnTagClickListener mListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        // The back link lets setSelectedList on the adapter redraw the selection here.
        adapter.mLayout = this;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so that each click listener keeps its own index.
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a click does nothing, and a click never changes the
                    // selection by itself.
                    if (mListener != null) {
                        mListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
        showSelected();
    }

    void showSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            // Child index equals adapter position, because setAdapter adds exactly one child per
            // item, in order.
            getChildAt(i).setSelected(mAdapter.isSelected(i));
        }
    }
}
