package com.raltetix.news.zsluancheng.swipeback;

/**
 * 可侧滑返回的页面。
 */
public interface SwipeBackActivity2 {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /** 滑出并关闭当前页面 */
    void scrollToFinishActivity();
}
