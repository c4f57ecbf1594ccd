/*
 * Lets a row slide left, by up to its second child's measured width, to bring that child into view
 * from just past the right edge. A gesture is claimed in onInterceptTouchEvent, or in onTouchEvent
 * when no child took the down. From then on onTouchEvent moves the scroll with the finger and
 * settles it on release. open and close animate through the shared Scroller, which computeScroll
 * advances each frame, and they notify the listener as soon as the animation starts.
 */
package com.raltetix.news.zsluancheng.weiget.pullto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 左滑露出操作按钮（如“删除”）的列表项：第一个子视图为内容，第二个为右侧按钮，滑过按钮宽度一半松手即展开。
 */
public class SwipeView extends FrameLayout {
    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private OnSwipeChangeListener listener;

    /**
     * 开始滑动、收起、展开时回调（列表用它保证只有一项展开）
     */
    public interface OnSwipeChangeListener {
        void onStart(SwipeView v);

        void onClose(SwipeView v);

        void onOpen(SwipeView v);
    }

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeChangeListener(OnSwipeChangeListener listener) {
        this.listener = listener;
    }

    private View menu() {
        return getChildAt(1);
    }

    private int menuWidth() {
        // This is the measured width, so it is 0 before the first measure or when there is no
        // second child, and drags then stay at 0.
        return menu() == null ? 0 : menu().getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View content = getChildAt(0);
        int width = right - left;
        int height = bottom - top;
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        if (menu() != null) {
            // 按钮排在内容右侧，滑动时露出
            menu().layout(width, 0, width + menuWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only a mostly horizontal move past the slop is taken, for example 20 px across
                // against 5 px down; mostly vertical moves stay with the parent list.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    startDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startDrag() {
        dragging = true;
        // Stops the parent, such as a scrolling list, from taking the gesture back for the rest of
        // the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (listener != null) {
            listener.onStart(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Taking the down lets the later moves and the up reach this view when no child
                // took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    // A move to the left makes lastX minus x positive and scrolls further open;
                    // e.g. with a 200 px menu, scrollX 150 and a finger moving 80 px left give
                    // 230, which is clamped to 200.
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // With a 200 px menu, letting go at scrollX 101 opens and at 100 closes.
                    if (getScrollX() > menuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                    return true;
                }
                // A tap without a drag falls to FrameLayout, so normal click handling still
                // applies.
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    public void open() {
        smoothTo(menuWidth());
        if (listener != null) {
            listener.onOpen(this);
        }
    }

    public void close() {
        smoothTo(0);
        if (listener != null) {
            listener.onClose(this);
        }
    }

    private void smoothTo(int x) {
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Requests another frame so computeScroll runs again until the Scroller reports it has
            // finished.
            postInvalidate();
        }
    }
}
