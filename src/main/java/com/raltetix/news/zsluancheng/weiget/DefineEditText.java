/*
 * An edit text that, while its own text can scroll either way, asks its parent not to intercept
 * touches until the gesture ends with up or cancel. Drags then scroll the field's text instead of
 * the page around it. When the content cannot scroll, touch handling is left to the parent.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 放在滚动页面中的多行输入框：内容超出高度时，手指在框内滑动滚动框内文字而不是整个页面。
 */
public class DefineEditText extends EditText {

    public DefineEditText(Context context) {
        super(context);
    }

    public DefineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScrollVertically(-1) || canScrollVertically(1)) {
            // Passing false on up or cancel hands interception back to the parent for the next
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
