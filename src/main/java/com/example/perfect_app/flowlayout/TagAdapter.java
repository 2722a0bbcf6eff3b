/*
 * Holds tag data and the set of selected positions for a TagFlowLayout. The layout builds one view
 * per item from getView and asks isSelected for each child. setSelectedList replaces the selection
 * and, once the adapter is attached, makes the layout refresh every child's selected state.
 */
package com.example.perfect_app.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的数据: 每个标签一个 View, 以及选中的标签
 */
public abstract class TagAdapter<T> {
    private final List<T> mDatas;
    private final Set<Integer> mSelected = new HashSet<Integer>();
    /**
     * Set by TagFlowLayout.setAdapter; null until the adapter is attached.
     */
    TagFlowLayout mLayout;

    public TagAdapter(T[] datas) {
        // Copies the array into a new ArrayList, so later changes to the array are not seen.
        this(new ArrayList<T>(Arrays.asList(datas)));
    }

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** 选中这些位置的标签, 其余的不选中 */
    public void setSelectedList(int... positions) {
        // Replaces the selection instead of adding to it; calling with no arguments deselects
        // everything. Positions past the item count are stored but match no child.
        mSelected.clear();
        for (int position : positions) {
            mSelected.add(position);
        }
        if (mLayout != null) {
            mLayout.showSelected();
        }
    }

    boolean isSelected(int position) {
        return mSelected.contains(position);
    }
}
