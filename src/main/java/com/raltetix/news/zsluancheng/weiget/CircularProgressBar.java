/*
 * Draws a white ring whose sweep shows the remaining share of a 0–100 progress value, with the
 * skip label centred inside it. setProgress clamps the value and triggers a redraw. onDraw works
 * out the stroke width and text size from the current view size on every draw, so the ring scales
 * with the layout.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.raltetix.news.zsluancheng.R;

/**
 * 引导页右上角的倒计时圆环，中间写“跳过”，点击跳过引导。
 */
public class CircularProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Starts full, so the ring is a closed circle until the first setProgress call.
     */
    private int progress = 100;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param progress 剩余进度 0~100
     */
    public void setProgress(int progress) {
        // Clamps out-of-range input, so 150 becomes 100 and -5 becomes 0, which keeps the sweep
        // between 0 and 360 degrees.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a fifteenth of the width. Insetting the bounds by the stroke keeps the
        // thick arc inside the view.
        float stroke = getWidth() / 15f;
        ringPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise; progress 25 gives 90 degrees.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, ringPaint);
        textPaint.setTextSize(getHeight() / 3.5f);
        // Subtracting half of descent plus ascent (ascent is negative) moves the baseline so the
        // glyphs sit vertically centred.
        canvas.drawText(getContext().getString(R.string.skip), getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
