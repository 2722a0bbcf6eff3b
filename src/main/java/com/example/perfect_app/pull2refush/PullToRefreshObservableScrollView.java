/*
 * ScrollView version of the pull-to-refresh layout: the base class stacks the prompts around an
 * ObservableScrollView, and the edge checks compare its scroll position with its content height.
 */
package com.example.perfect_app.pull2refush;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.example.perfect_app.util.ObservableScrollView;

/**
 * 可下拉刷新、上拉加载的 ObservableScrollView; 布局里写在里面的内容放进滚动区
 */
public class PullToRefreshObservableScrollView extends PullToRefreshBase<ObservableScrollView> {

    public PullToRefreshObservableScrollView(Context context) {
        super(context);
    }

    public PullToRefreshObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObservableScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ObservableScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // At the top only when not scrolled at all.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ObservableScrollView scrollView = getRefreshableView();
        View content = scrollView.getChildAt(0);
        // At the end once scrolled past content height minus view height, e.g. 2000px content in
        // an 800px view needs scrollY of at least 1200; no content counts as at the end.
        return content == null || scrollView.getScrollY() >= content.getHeight() - scrollView.getHeight();
    }
}
