/*
 * Frame layout that takes the decor view's first child as its content and uses ViewDragHelper to
 * drag it right from the left edge. If the content is released past 30% of the width, it settles
 * off the right edge, and computeScroll finishes the activity when it gets there. Otherwise it
 * slides back to 0. enableGesture gates interception, touch handling and capture. The finishing
 * flag keeps finish from running twice.
 */
package com.raltetix.news.zsluancheng.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 从左边缘向右拖动页面内容，超过三分之一宽度松手即关闭页面。
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Fraction of the width the content's left edge must pass when released. For a layout 1080 px
     * wide, that is 324 px.
     */
    private static final float FINISH_THRESHOLD = 0.3f;
    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only drags that start at the left edge are tracked, and tryCaptureView checks the same
        // edge again.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 把页面原来的内容移到本布局中。
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        // Returns early when there is no content or this layout is already attached, so a second
        // call does not nest the layout inside itself.
        if (content == null || content == this) {
            return;
        }
        // The content must leave the decor first, because a view can have only one parent. This
        // layout then takes the content's place in the decor.
        decor.removeView(content);
        addView(content);
        contentView = content;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** 滑出内容后关闭页面 */
    public void scrollToFinish() {
        // Finishes at once when there is no content or smoothSlideViewTo reports nothing to
        // animate. Otherwise frames are driven by computeScroll.
        if (contentView == null || !dragHelper.smoothSlideViewTo(contentView, getWidth(), 0)) {
            finishActivity();
            return;
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void finishActivity() {
        // The flag makes finish run once, even if both scrollToFinish and computeScroll reach this
        // method.
        if (!finishing && activity != null) {
            finishing = true;
            activity.finish();
            // Zero animations, because the content has already slid out by itself.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enableGesture && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Consumes every event while enabled, so the drag helper receives the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling advances one animation frame. Once settling stops, a left edge at or
        // beyond the width means the slide-out completed. The width check stops a finish before
        // layout, when both values are 0.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (contentView != null && contentView.getLeft() >= getWidth() && getWidth() > 0) {
            finishActivity();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Captures only the content view, and only for a pointer that first touched the left
            // edge.
            return enableGesture && child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the drag helper accept horizontal drags of this child.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Clamps to [0, width], so the content never moves left of its place or past the right
            // edge.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Velocity is ignored. With a width of 1080, a release at left 400 (over 324) settles
            // at 1080 and leads to finish, while a release at 300 returns to 0.
            int left = releasedChild.getLeft() > getWidth() * FINISH_THRESHOLD ? getWidth() : 0;
            if (left > 0) {
                // Made translucent before settling starts, so the page below shows while the
                // content slides out.
                SwipeBackUtils.prepareToFinish(activity);
            }
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
