/*
 * Forwards a click to onSingleClick only when at least 800 ms have passed since the last forwarded
 * click.
 */
package com.raltetix.news.zsluancheng.weiget.payment;

import android.view.View;

/**
 * 防重复点击：两次点击间隔太短时只响应第一次。
 */
public abstract class SingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 800;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes.
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
