/*
 * ListView version of the pull-to-refresh layout. Instead of stacking header, list and footer in
 * the outer layout, it puts the header and footer prompts inside the list as non-selectable header
 * and footer rows, so they scroll with the content. The list fills the whole layout, and edge
 * detection looks at where its first and last visible children sit.
 */
package com.example.perfect_app.pull2refush;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView. 开头的提示是列表的第一个 header, 所以条目的位置从 1 开始
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Gives the list the standard android.R.id.list id.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected void addRefreshableView(ListView listView, View header, View footer) {
        // Each prompt is wrapped in a FrameLayout so the list row stays put while the prompt
        // inside switches between hidden and visible.
        FrameLayout headerFrame = new FrameLayout(getContext());
        headerFrame.addView(header);
        // Added as a non-selectable header, so it takes adapter position 0 and item clicks start
        // at 1.
        listView.addHeaderView(headerFrame, null, false);
        FrameLayout footerFrame = new FrameLayout(getContext());
        footerFrame.addView(footer);
        listView.addFooterView(footerFrame, null, false);
        // The list alone fills the layout; the base class's default arrangement is replaced.
        addViewInternal(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        View first = listView.getChildAt(0);
        // An empty list counts as at the top; otherwise the first row, here the header frame, must
        // be visible and not scrolled above the top padding.
        return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        // The count includes the header and footer rows.
        int count = listView.getCount();
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // At the end when the last row is visible and its bottom is inside the bottom padding; an
        // empty list also counts.
        return last == null || (listView.getLastVisiblePosition() >= count - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom());
    }
}
