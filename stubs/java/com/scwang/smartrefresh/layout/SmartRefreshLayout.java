// Stand-in for SmartRefreshLayout 1.1 (not served by Maven Central): a vertical layout around its content child
// from XML. Pulling down at the top (or autoRefresh) starts a refresh, pulling up at the bottom (or autoLoadMore)
// starts loading more; it calls the listeners and tracks the refreshing/loading state until finishRefresh/finishLoadMore.
// No header/footer animation is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** Starts a refresh; the listener is called from the main looper, as the real layout does after its animation. */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing && mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mRefreshing || mLoading || !mEnableLoadMore) {
            return false;
        }
        mLoading = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoading && mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        // Only the flag is cleared after the delay; the real SmartRefreshLayout also plays the
        // header's finish animation and springs the content back, and here nothing was ever moved.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshing = false;
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the finger moved far enough in a direction the content can no longer scroll to. */
    private void updateDragging(MotionEvent ev) {
        if (!mDragging) {
            float dy = ev.getY() - mDownY;
            mDragging = Math.abs(dy) > mTouchSlop
                    && (dy > 0 ? !contentCanScroll(-1) : mEnableLoadMore && !contentCanScroll(1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            updateDragging(ev);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                updateDragging(ev);
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                // A release starts the refresh or load once the drag passes eight touch slops,
                // whereas the real layout triggers when the pulled header or footer reaches its
                // height times the trigger rate, so the distance here does not depend on any
                // header.
                if (mDragging && dy > 8 * mTouchSlop) {
                    autoRefresh();
                } else if (mDragging && dy < -8 * mTouchSlop) {
                    autoLoadMore();
                }
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return true;
    }
}
