/*
 * A small rounded number label. When constructed, it replaces the target view in its parent with a
 * FrameLayout that holds the target with the badge on top. It starts hidden; setBadgePosition
 * stores a corner, and show() applies it as FrameLayout gravity and makes the badge visible. The
 * target must already have a parent ViewGroup at construction.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：把目标控件包进一个 FrameLayout，在其角上显示数字。
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Any value other than the four named non-default cases ends up at top right in show().
     */
    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // Horizontal padding is 6 dp, e.g. 18 px at density 3; vertical padding is 0.
        int padding = dp(3);
        setPadding(padding * 2, 0, padding * 2, 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(8));
        background.setColor(Color.parseColor("#e60012"));
        setBackground(background);
        setVisibility(GONE);
        attach(target);
    }

    private void attach(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // The container takes the target's old index and layout params, so siblings keep their
        // positions.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The target has to leave its parent before it can be added to the container, since a view
        // can have only one parent.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, params);
        // The target fills the container; the badge is added second, so it draws above it.
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
    }

    public void show() {
        // Works only after attach, because the cast relies on the FrameLayout params set there.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.TOP | Gravity.START;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.BOTTOM | Gravity.START;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.BOTTOM | Gravity.END;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            default:
                params.gravity = Gravity.TOP | Gravity.END;
                break;
        }
        // Reassigning the params requests a new layout, so the gravity change takes effect.
        setLayoutParams(params);
        setVisibility(VISIBLE);
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 8 dp at density 1.5 gives
        // 12.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
