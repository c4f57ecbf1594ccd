/*
 * A GridView that measures its height without a limit, so it lays out every row when placed inside
 * a scrolling parent.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按内容撑开高度的 GridView（放在滚动布局中时显示全部条目）
 */
public class DefineGirdView extends GridView {

    public DefineGirdView(Context context) {
        super(context);
    }

    public DefineGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefineGirdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the grid grow to its full content height. The value
        // is shifted right by two because the top two bits of a measure spec hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
