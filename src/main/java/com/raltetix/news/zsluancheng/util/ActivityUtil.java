/*
 * Static helpers shared by activities. They hide the soft keyboard using the focused view, and
 * toggle a loading dialog per activity. Dialogs are kept in a map whose keys are held weakly.
 */
package com.raltetix.news.zsluancheng.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;

import java.util.WeakHashMap;

/**
 * 页面公用操作：软键盘、加载框。
 */
public class ActivityUtil {
    /**
     * 各页面正在显示的加载框
     */
    private static final WeakHashMap<Activity, Dialog> loadingDialogs = new WeakHashMap<>();

    /**
     * 页面离开前台：收起软键盘
     */
    public static void onActivityPause(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 切换加载框：未显示时显示，显示中时关闭
     */
    public static void refreshLoading(Activity activity) {
        // The entry is always removed first. If the found dialog is no longer showing, for example
        // after the back key cancelled it, a new one is shown instead of dismissing. So: show,
        // press back, then call again, and a dialog appears.
        Dialog dialog = loadingDialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog = new InputDialog.Builder(activity).createLoadingDialog(activity);
            // 请求失败时不会再次调用，允许按返回键关闭
            dialog.setCancelable(true);
            dialog.show();
            // Stored only when shown, so the next call for this activity dismisses it.
            loadingDialogs.put(activity, dialog);
        }
    }
}
