/*
 * Base activity that pulls a SlidingLayout out of the content view and forwards each show,
 * is-shown and ignored-view call to it. Those calls work only after setContentView(int) has run,
 * since mSlidingLayout stays null until then.
 */
package com.raltetix.news.zsluancheng.app;

import android.view.View;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.view.SlidingLayout;

/**
 * Base Activity with sliding layout; the content view must contain a SlidingLayout
 * with the id sliding_layout.
 */
public class SlidingActivity extends BaseActivity {

    private SlidingLayout mSlidingLayout;

    /**
     * Only the layout-id overload is overridden; the other setContentView overloads leave
     * mSlidingLayout unset.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View view = findViewById(R.id.sliding_layout);
        // instanceof is false for null, so a missing view and a view of another type both throw
        // here, at layout time.
        if (view == null || !(view instanceof SlidingLayout)) {
            throw new IllegalArgumentException("must contain SlidingLayout");
        }
        mSlidingLayout = (SlidingLayout) view;
    }

    public void showFrontLayout() {
        mSlidingLayout.showFrontLayout();
    }

    public void showLeftLayout() {
        mSlidingLayout.showLeftLayout();
    }

    public void showRightLayout() {
        mSlidingLayout.showRightLayout();
    }

    public boolean isLeftShow() {
        return mSlidingLayout.isLeftShow();
    }

    public boolean isRightShow() {
        return mSlidingLayout.isRightShow();
    }

    public boolean isFrontShow() {
        return mSlidingLayout.isFrontShow();
    }

    public void addIgnoredView(View v) {
        mSlidingLayout.addIgnoredView(v);
    }
}
