/*
 * A horizontal selector for a list of named levels: a grey line with one dot per name, where the
 * selected dot is larger and orange and its name is orange too. The dots are evenly spaced with
 * half a slot of margin at each end. pointX works out their positions from the current width and
 * name count, and both drawing and touch handling use it. Lifting a finger picks the nearest dot,
 * and previous and next step by one. These report through the listener, while setCurrentPosition
 * only redraws.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动选择条（字号选择）：一条横线上等距的若干档位，档位名写在上方，点击或拖动选中最近的档位。
 */
public class SlideSelectView extends View {
    private static final int LINE_COLOR = Color.parseColor("#cccccc");
    private static final int SELECTED_COLOR = Color.parseColor("#e76414");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] strings = new String[0];
    private int currentPosition;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(int pos);
    }

    public SlideSelectView(Context context) {
        this(context, null);
    }

    public SlideSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(LINE_COLOR);
        // Sizes are given in dp and multiplied by density, so 2 becomes 6px at density 3.
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 各档位的名称
     */
    public void setString(String[] strings) {
        // currentPosition is left as it is, so an index past the end of the new array just leaves
        // no dot highlighted.
        this.strings = strings;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        // Does not call the listener, so it suits restoring a saved level.
        currentPosition = position;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void previous() {
        if (currentPosition > 0) {
            select(currentPosition - 1);
        }
    }

    public void next() {
        // Stops at the last index. On an empty array length - 1 is -1, so nothing happens.
        if (currentPosition < strings.length - 1) {
            select(currentPosition + 1);
        }
    }

    private void select(int position) {
        currentPosition = position;
        invalidate();
        if (onSelectListener != null) {
            onSelectListener.onSelect(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired height is 60dp, limited by the parent's spec through resolveSize. The width
        // takes what the parent offers.
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float pointX(int index) {
        // Example: width 600 with 4 names gives margin 75 and step 150, so the dots sit at 75,
        // 225, 375 and 525.
        float margin = getWidth() / (strings.length * 2f);
        // A single name has no step and sits at the centre, since the margin is then width / 2.
        float step = strings.length > 1 ? (getWidth() - 2 * margin) / (strings.length - 1) : 0;
        return margin + step * index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strings.length == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // The line sits two thirds of the way down, leaving the upper part for labels drawn 14dp
        // above it.
        float lineY = getHeight() * 2 / 3f;
        canvas.drawLine(pointX(0), lineY, pointX(strings.length - 1), lineY, linePaint);
        for (int i = 0; i < strings.length; i++) {
            boolean selected = i == currentPosition;
            pointPaint.setColor(selected ? SELECTED_COLOR : LINE_COLOR);
            textPaint.setColor(selected ? SELECTED_COLOR : Color.DKGRAY);
            canvas.drawCircle(pointX(i), lineY, (selected ? 8 : 4) * density, pointPaint);
            canvas.drawText(strings[i], pointX(i), lineY - 14 * density, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (strings.length == 0) {
            return false;
        }
        // Down and move are consumed, but only the up position selects, so a drag settles where
        // the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < strings.length; i++) {
                // Strict less-than keeps the lower index on a tie.
                if (Math.abs(event.getX() - pointX(i)) < Math.abs(event.getX() - pointX(nearest))) {
                    nearest = i;
                }
            }
            select(nearest);
        }
        return true;
    }
}
