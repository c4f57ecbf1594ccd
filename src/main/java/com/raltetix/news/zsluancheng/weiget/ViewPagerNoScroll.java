/*
 * Page container that changes pages only from code: both touch hooks return false, so swipes never
 * move pages, and one-argument setCurrentItem calls jump with no scroll animation.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能手势滑动、切换时不做动画的 ViewPager（底部页签切换页面）。
 */
public class ViewPagerNoScroll extends ViewPager {

    public ViewPagerNoScroll(Context context) {
        super(context);
    }

    public ViewPagerNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The two-argument setCurrentItem is not overridden, so passing true there still animates.
        super.setCurrentItem(item, false);
    }
}
