/*
 * Builds short or long Toasts without showing them. Nearly every method is another name that ends
 * at makeText with the short duration, whether given text or a string resource. makeLongText uses
 * the long duration. makeIntegralToast builds a centred custom view with an icon above text, and
 * the four-argument makeIconToast reaches it too.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示。各方法返回未显示的 Toast，调用方 show()。
 */
public class ToastUtil {

    public static Toast makeText(Context context, CharSequence text) {
        // Every short text Toast ends here with LENGTH_SHORT.
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, int resId) {
        // Resolves the resource with getText, which keeps any styling, then uses the text
        // overload.
        return makeText(context, context.getText(resId));
    }

    public static Toast makeLongText(Context context, int resId) {
        // The only method that uses the long duration.
        return Toast.makeText(context, resId, Toast.LENGTH_LONG);
    }

    public static Toast makeToast(Context context, CharSequence text) {
        return makeText(context, text);
    }

    public static Toast makeToast(Context context, int resId) {
        return makeText(context, resId);
    }

    public static Toast makeTextRes(Context context, int resId) {
        return makeText(context, resId);
    }

    public static Toast fromResource(Context context, int resId) {
        return makeText(context, resId);
    }

    public static Toast fromText(Context context, CharSequence text) {
        return makeText(context, text);
    }

    public static Toast makeMessage(Context context, CharSequence text) {
        return makeText(context, text);
    }

    public static Toast normal(Context context, int resId) {
        return makeText(context, resId);
    }

    public static Toast show(Context context, int resId) {
        return makeText(context, resId);
    }

    public static Toast makeTip(Context context, int resId) {
        return makeText(context, resId);
    }

    public static Toast makeHintToast(Context context, int resId) {
        return makeText(context, resId);
    }

    public static Toast makeWarning(Context context, int resId) {
        return makeText(context, resId);
    }

    public static Toast makeErrorText(Context context, int resId) {
        return makeText(context, resId);
    }

    public static Toast makeError(Context context, int resId) {
        return makeText(context, resId);
    }

    public static Toast makeErrorToast(Context context, int resId) {
        return makeText(context, resId);
    }

    public static Toast showError(Context context, int resId) {
        return makeText(context, resId);
    }

    public static Toast error(Context context, CharSequence text) {
        return makeText(context, text);
    }

    public static Toast error(Context context, int resId) {
        return makeText(context, resId);
    }

    public static Toast makeIconToast(Context context, int resId) {
        // This overload shows text only; the icon form is the four-argument overload.
        return makeText(context, resId);
    }

    public static Toast makeIconToast(Context context, int iconRes, String text, int integral) {
        return makeIntegralToast(context, iconRes, text, integral);
    }

    /**
     * 带图标的积分提示，如“发表评论 +5”。积分为 0 时只显示文字。
     */
    public static Toast makeIntegralToast(Context context, int iconRes, String text, int integral) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        // The icon is added first, so it sits above the text in the vertical layout.
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView textView = new TextView(context);
        // Example: "Comment" with 5 gives "Comment +5"; 0 or a negative value shows only the text.
        textView.setText(integral > 0 ? text + " +" + integral : text);
        layout.addView(textView);
        // The Toast is built around its own view, so duration and gravity are set here.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
