/*
 * A Gallery that turns a fling into one left or right key press, so each swipe moves exactly one
 * item. It can also advance itself on a timer: startAutoScroll posts a repeating task every four
 * seconds that presses right when there is more than one item, and stopAutoScroll removes it.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 头条画廊：一次滑动只翻一张，可自动轮播
 */
public class MyGallery extends Gallery {
    /** 自动轮播间隔（毫秒） */
    private static final long AUTO_SCROLL_DELAY = 4000;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (getCount() > 1) {
                // The simulated right key moves to the next item.
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            // Reposts itself even with one item, so the loop keeps running until stopAutoScroll.
            postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 一次只翻一张
        int keyCode = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, null);
        return true;
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from stacking several timers.
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, AUTO_SCROLL_DELAY);
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScroll);
    }
}
