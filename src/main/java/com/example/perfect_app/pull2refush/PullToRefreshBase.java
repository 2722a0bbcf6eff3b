/*
 * Base layout for pull-to-refresh: a subclass supplies the scrolling view and says when it sits at
 * its start or end. The layout watches touches in onInterceptTouchEvent and, once a drag past the
 * touch slop begins at an allowed edge, takes over the gesture. onTouchEvent then shows the header
 * or footer prompt, switches it to the release text once the drag reaches 60dp, and on release
 * either calls the listener and enters the refreshing state or hides the prompt again. The
 * refreshing flag blocks new pulls until onRefreshComplete clears it, so callers must call it when
 * their load ends.
 */
package com.example.perfect_app.pull2refush;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfect_app.R;

/**
 * 下拉刷新、上拉加载更多的基类: 可刷新的 View 在中间, 拉动时在开头或结尾显示提示
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which edges may be pulled; the ptrMode attribute picks a constant by index: 0 start only, 1
     * end only, 2 both.
     */
    public enum Mode {
        /** 只能下拉刷新 */
        PULL_FROM_START,
        /** 只能上拉加载 */
        PULL_FROM_END,
        BOTH;

        boolean canPullStart() {
            // True for PULL_FROM_START and BOTH.
            return this != PULL_FROM_END;
        }

        boolean canPullEnd() {
            // True for PULL_FROM_END and BOTH.
            return this != PULL_FROM_START;
        }
    }

    /**
     * Receives one call per completed pull, chosen by its direction; the view stays in the
     * refreshing state until onRefreshComplete.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 拉过这个距离(dp)松手才刷新 */
    private static final int TRIGGER_DP = 60;

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    /**
     * Minimum movement in pixels before a drag counts as a pull.
     */
    private final int mTouchSlop;
    /**
     * TRIGGER_DP in pixels, e.g. 120 at a density of 2.
     */
    private final float mTrigger;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    /**
     * True from a triggering release until onRefreshComplete; while set, touches go to the child.
     */
    private boolean mRefreshing;
    /**
     * Y of the last ACTION_DOWN; every pull distance is measured from it.
     */
    private float mDownY;
    /** 正在拉: 1 下拉, -1 上拉, 0 没有 */
    private int mPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // Without the attribute the index is 0, i.e. PULL_FROM_START.
        mMode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, 0)];
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TRIGGER_DP, getResources().getDisplayMetrics());
        mHeader = new LoadingLayout(context, "下拉刷新", "松开刷新");
        mFooter = new LoadingLayout(context, "上拉加载更多", "松开加载");
        // Called from this constructor, before the subclass's own fields are initialised, so
        // implementations must not depend on them.
        mRefreshableView = createRefreshableView(context, attrs);
        addRefreshableView(mRefreshableView, mHeader, mFooter);
    }

    /** 创建中间可刷新的 View */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 已在开头, 可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 已在结尾, 可以上拉 */
    protected abstract boolean isReadyForPullEnd();

    /** 把可刷新的 View 和开头、结尾的提示放好; 默认依次放在本布局里 */
    protected void addRefreshableView(T refreshableView, View header, View footer) {
        // Header and footer take their natural height; the middle view has weight 1 and fills the
        // rest.
        addViewInternal(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addViewInternal(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addViewInternal(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected final void addViewInternal(View child, ViewGroup.LayoutParams params) {
        // Goes straight to LinearLayout, bypassing the addView override that redirects children
        // into the refreshable view.
        super.addView(child, -1, params);
    }

    /** 布局文件里写在里面的子 View 放进可刷新的 View */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children declared inside this layout in XML end up inside a ViewGroup refreshable view;
        // otherwise they are added here.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        // Each setter is forwarded to both the header and the footer, so they always share labels,
        // typeface and icon.
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeader.setLastUpdatedLabel(label);
                mFooter.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                mHeader.setPullLabel(pullLabel);
                mFooter.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                mHeader.setRefreshingLabel(refreshingLabel);
                mFooter.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                mHeader.setReleaseLabel(releaseLabel);
                mFooter.setReleaseLabel(releaseLabel);
            }

            @Override
            public void setTextTypeface(Typeface tf) {
                mHeader.setTextTypeface(tf);
                mFooter.setTextTypeface(tf);
            }

            @Override
            public void setLoadingDrawable(Drawable imageDrawable) {
                mHeader.setLoadingDrawable(imageDrawable);
                mFooter.setLoadingDrawable(imageDrawable);
            }
        };
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** 刷新或加载结束, 收起提示 */
    public void onRefreshComplete() {
        // Resets the pull direction and hides both prompts; until this runs no new pull can start.
        mRefreshing = false;
        mPull = 0;
        mHeader.hide();
        mFooter.hide();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, touches pass straight through to the child.
        if (mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // Each new gesture starts undecided.
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moved down. E.g. with a 16px slop, a 20px downward move
                // while the list is at its top and the mode allows it sets mPull to 1.
                float dy = event.getY() - mDownY;
                if (dy > mTouchSlop && mMode.canPullStart() && isReadyForPullStart()) {
                    mPull = 1;
                } else if (-dy > mTouchSlop && mMode.canPullEnd() && isReadyForPullEnd()) {
                    mPull = -1;
                }
                // Returning true steals the rest of the gesture, so later events reach
                // onTouchEvent; the direction is not reset until the next ACTION_DOWN.
                return mPull != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only gestures this layout has claimed are handled.
        if (mPull == 0 || mRefreshing) {
            return false;
        }
        // Multiplying by the direction makes the distance positive in the pull direction, e.g. an
        // upward drag of 150px gives (-150)*(-1) = 150.
        float distance = (event.getY() - mDownY) * mPull;
        LoadingLayout loading = mPull > 0 ? mHeader : mFooter;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The prompt shows the release text once the distance reaches the trigger, the
                // pull text otherwise.
                loading.pulling(distance >= mTrigger);
                return true;
            case MotionEvent.ACTION_UP:
                // Release decides: at or beyond the trigger the listener is called, below it the
                // prompt is hidden.
                if (distance >= mTrigger) {
                    mRefreshing = true;
                    // The state is set before the listener runs, so a listener that finishes at
                    // once and calls onRefreshComplete leaves a clean state.
                    loading.refreshing();
                    if (mListener != null) {
                        if (mPull > 0) {
                            mListener.onPullDownToRefresh(this);
                        } else {
                            mListener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is treated like a short pull and reset.
                onRefreshComplete();
                return true;
        }
        // Other actions of a claimed gesture are consumed.
        return true;
    }

    /** 开头或结尾的提示: 拉动、松开、刷新中的文字, 以及最后更新时间 */
    static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        /**
         * Main line showing the pull, release or refreshing text.
         */
        private final TextView mLabel;
        /**
         * Last-update line, hidden until a label is set.
         */
        private final TextView mUpdated;
        private CharSequence mPullLabel;
        private CharSequence mReleaseLabel;
        private CharSequence mRefreshingLabel = "正在刷新...";

        LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel) {
            super(context);
            mPullLabel = pullLabel;
            mReleaseLabel = releaseLabel;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            setPadding(0, pad, 0, pad);
            mLabel = new TextView(context);
            mUpdated = new TextView(context);
            mUpdated.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mUpdated.setVisibility(GONE);
            addView(mLabel);
            addView(mUpdated);
            // Starts hidden; the prompt appears only while a pull is in progress or refreshing.
            hide();
        }

        void hide() {
            setVisibility(GONE);
        }

        void pulling(boolean canRelease) {
            setVisibility(VISIBLE);
            mLabel.setText(canRelease ? mReleaseLabel : mPullLabel);
        }

        void refreshing() {
            setVisibility(VISIBLE);
            mLabel.setText(mRefreshingLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            // Prefixes the label with "最后更新: " and makes the line visible from then on.
            mUpdated.setText("最后更新: " + label);
            mUpdated.setVisibility(VISIBLE);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            // New labels take effect on the next pulling() or refreshing() call, not on the text
            // already shown.
            mPullLabel = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            mLabel.setTypeface(tf);
        }

        @Override
        public void setLoadingDrawable(Drawable imageDrawable) {
            // Puts the drawable to the left of the main label.
            mLabel.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
        }
    }
}
