/*
 * Shows text in full when it fits in four lines at the given width. Longer text is either cut at
 * the fourth line with an ellipsis and the expand label, or shown whole with the collapse label.
 * updateText stores the text, width and state, then lays out. The label is a clickable span whose
 * click flips the state and lays out again. performClick swallows the click that follows a label
 * tap, so the view's own click handler does not fire.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;

/**
 * 可展开的长文字：超过 MAX_LINES 行时收起并在末尾显示“全文”，点“全文”展开、点“收起”收起。
 */
public class ExpandableTextView extends TextView {
    private static final int MAX_LINES = 4;
    private static final int STATE_COLLAPSED = 0;
    private static final int STATE_EXPANDED = 1;

    private String fullText = "";
    /**
     * The pixel width used both for line breaking and for fitting the label on the last visible
     * line; set only by updateText.
     */
    private int textWidth;
    private int state = STATE_COLLAPSED;
    // 点“全文/收起”时不再当作点击整段文字
    private boolean toggleClicked;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param text  文字
     * @param width 文字区域宽度（像素），用来计算行数
     * @param state 0 收起，1 展开
     */
    public void updateText(String text, int width, int state) {
        // Null is treated as empty text, which fits and is set as it is.
        this.fullText = text == null ? "" : text;
        this.textWidth = width;
        this.state = state;
        show();
    }

    private void show() {
        // The width floors at 1, so a width of 0 still gives a layout to count lines in.
        StaticLayout layout = new StaticLayout(fullText, getPaint(), Math.max(textWidth, 1),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        if (layout.getLineCount() <= MAX_LINES) {
            setText(fullText);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String toggle;
        if (state == STATE_EXPANDED) {
            builder.append(fullText).append(' ');
            toggle = getContext().getString(R.string.collapse_text);
        } else {
            toggle = getContext().getString(R.string.expand_text);
            // 第 MAX_LINES 行末尾让出“…全文”的位置
            int end = layout.getLineEnd(MAX_LINES - 1);
            // A trailing newline is dropped so the ellipsis stays on the fourth line instead of
            // starting a fifth.
            if (end > 0 && fullText.charAt(end - 1) == '\n') {
                end--;
            }
            float room = getPaint().measureText("…" + toggle);
            // Trims one character at a time from the fourth line until its width plus the ellipsis
            // and label fits. Example: with a 60px label and width 320, the line is trimmed until
            // it is at most 260px.
            while (end > 0 && getPaint().measureText(fullText, layout.getLineStart(MAX_LINES - 1), end)
                    + room > textWidth) {
                end--;
            }
            builder.append(fullText, 0, end).append('…');
        }
        // Marks where the label begins, so only the label carries the span.
        int start = builder.length();
        builder.append(toggle);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toggleClicked = true;
                // Flips the state but keeps the stored width, so the new layout reuses the last
                // width.
                state = state == STATE_EXPANDED ? STATE_COLLAPSED : STATE_EXPANDED;
                show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.color_df3031));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpan.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);
    }

    @Override
    public boolean performClick() {
        // A tap on the label also reaches performClick. The flag consumes that one click and is
        // then cleared.
        if (toggleClicked) {
            toggleClicked = false;
            return true;
        }
        return super.performClick();
    }
}
