/*
 * A horizontal scroll strip that shows a left shade only when scrolled away from the start, and a
 * right shade only while content remains past the right edge. setParam must be called before the
 * shades react. Until then, and once the activity is finishing, the scroll and layout callbacks do
 * nothing. Both scrolling and every layout pass work out shade visibility again from the current
 * scroll offset and widths.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 栏目条：可横向滚动，左右两侧的阴影按滚动位置显示或隐藏
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private Activity activity;
    private int screenWidth;
    private View content;
    private View shadeLeft;
    private View shadeRight;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 传入屏幕宽度、栏目内容布局、左右阴影、"更多栏目"布局（可为空）和栏目条所在布局；
     * 可见宽度取本控件自身的宽度（已除去"更多栏目"等占位），未布局时取屏幕宽度
     */
    public void setParam(Activity activity, int screenWidth, View content, View shadeLeft, View shadeRight,
                         View moreColumns, View columnLayout) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.content = content;
        this.shadeLeft = shadeLeft;
        this.shadeRight = shadeRight;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showOrHideShade();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        showOrHideShade();
    }

    private void showOrHideShade() {
        if (activity == null || activity.isFinishing() || content == null) {
            return;
        }
        // Before the first layout getWidth() is 0, so the screen width passed to setParam is used
        // as the visible width.
        int visibleWidth = getWidth() > 0 ? getWidth() : screenWidth;
        // Measures the scroll view's own child. The content view from setParam is measured only
        // when there is no child.
        int contentWidth = getChildCount() > 0 ? getChildAt(0).getWidth() : content.getWidth();
        // When everything fits, both shades hide whatever the scroll position.
        if (contentWidth <= visibleWidth) {
            shadeLeft.setVisibility(View.GONE);
            shadeRight.setVisibility(View.GONE);
            return;
        }
        int scrollX = getScrollX();
        shadeLeft.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
        // Example: with visible width 360 and content 800, scrollX 440 reaches the end (440 + 360
        // = 800), so the right shade hides.
        shadeRight.setVisibility(scrollX + visibleWidth < contentWidth ? View.VISIBLE : View.GONE);
    }
}
