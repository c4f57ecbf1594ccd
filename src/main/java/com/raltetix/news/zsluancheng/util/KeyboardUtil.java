/*
 * Helpers to tell whether the soft keyboard is showing and to hide it.
 */
package com.raltetix.news.zsluancheng.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘。
 */
public class KeyboardUtil {

    /**
     * 软键盘是否弹出：窗口可见区域比根视图矮出四分之一以上
     */
    public static boolean isKeyboardShown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Example: with a 2000 px root, a visible bottom of 1200 gives 800 > 500, so the keyboard
        // counts as shown; a bottom of 1900 gives 100, so it does not.
        return root.getHeight() - visible.bottom > root.getHeight() / 4;
    }

    public static void hideKeyboard(Context context, View view) {
        // A null view is ignored; otherwise the keyboard attached to that view's window is hidden.
        if (view != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
