/*
 * A thin wrapper that forwards both overloads to ToastUtil.makeText, so it returns the same short
 * Toast, not yet shown.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示，返回未显示的 Toast，调用方 show()。
 */
public class CustomToast {

    public static Toast makeText(Context context, CharSequence text) {
        return ToastUtil.makeText(context, text);
    }

    public static Toast makeText(Context context, int resId) {
        return ToastUtil.makeText(context, resId);
    }
}
