/*
 * Builds one dot per page inside a row layout and keeps the dot of the selected page highlighted.
 * initDots first fills the row, then registers a page-change listener that recolours every dot
 * whenever the pager selects a page.
 */
package com.raltetix.news.zsluancheng.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltetix.news.zsluancheng.R;

/**
 * 分页圆点指示器：按页数放圆点，翻页时当前页的圆点高亮
 */
public class DotIndicatorUtil {

    public static void initDots(Context context, ViewPager viewPager, final LinearLayout dotLayout, int pageCount) {
        // Clearing the row first means a repeated call does not stack new dots after the old ones.
        dotLayout.removeAllViews();
        int size = DensityUtil.dip2px(context, 6);
        int margin = DensityUtil.dip2px(context, 3);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            // The initially highlighted dot follows the pager's current item, so a pager already
            // on page 2 starts with the third dot lit.
            dot.setImageResource(i == viewPager.getCurrentItem() ? R.mipmap.point_red : R.mipmap.point_white);
            dotLayout.addView(dot, params);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The loop uses the row's actual child count rather than pageCount, so it
                // recolours whatever dots the row currently holds.
                for (int i = 0; i < dotLayout.getChildCount(); i++) {
                    ((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? R.mipmap.point_red : R.mipmap.point_white);
                }
            }
        });
    }
}
