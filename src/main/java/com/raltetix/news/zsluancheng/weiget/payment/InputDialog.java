/*
 * Builds the app's dialogs from one Builder: the setters collect texts, listeners and callbacks,
 * and the create method called picks the kind of dialog. create(Context) makes a comment box when
 * a CommentCallback is set and a centered alert otherwise. The list overloads make a bottom action
 * sheet, and the IWXAPI overload makes a payment-method sheet. Loading and upload dialogs only
 * inflate a layout and cannot be cancelled. The Builder keeps its settings, so a second create
 * call on the same Builder reuses them.
 */
package com.raltetix.news.zsluancheng.weiget.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.thirdsdk.FinalPayActivity;
import com.raltetix.news.zsluancheng.activity.thirdsdk.ZhiFuBaoPayActivity;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内通用对话框：提示框、评论输入框、底部选项表、支付方式选择、加载/上传进度。
 * 由 {@link Builder} 按设置的内容创建。
 */
public class InputDialog extends Dialog {

    public InputDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * 选项表点击回调：各页面按各自的方法名接收
     */
    public abstract static class ActionSheetListener {
        /**
         * The sheet calls onItemClick, which passes the call on to onItemSelected; a page
         * overrides either one, and overriding onItemClick without super skips onItemSelected.
         */
        public void onItemClick(int position, String text) {
            onItemSelected(position, text);
        }

        public void onItemSelected(int position, String text) {
        }
    }

    /**
     * 支付方式选中回调
     */
    public interface PayDialogListener {
        void onAlipay();

        void onWxPay();
    }

    /**
     * 评论提交回调：各页面按各自的方法名接收
     */
    public abstract static class CommentCallback {
        /**
         * The comment box calls onComment, and each method passes the call on to the next, ending
         * at onCommentSubmit, so a page overrides whichever name it uses; overriding one without
         * super stops the chain there.
         */
        public void onComment(String content) {
            onSubmit(content);
        }

        public void onSubmit(String content) {
            onCommentPosted(content);
        }

        public void onCommentPosted(String content) {
            onCommentSubmit(content);
        }

        public void onCommentSubmit(String content) {
        }
    }

    /**
     * The create methods take their own Context, while the stored context is used only for
     * resource-id setters and by show().
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private CommentCallback commentCallback;
        private ActionSheetListener actionSheetListener;
        private PayDialogListener payDialogListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resource ids are resolved right away through the stored context, so a later setContext
         * does not change texts that are already set.
         */
        public Builder setTitle(int resId) {
            return setTitle(context.getString(resId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A button appears only if its text was set; when a listener is given, the dialog is not
         * dismissed automatically (see bindButton).
         */
        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            positiveText = context.getString(resId);
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            negativeText = context.getString(resId);
            negativeListener = listener;
            return this;
        }

        /**
         * 选项表的取消按钮
         */
        public Builder setCancelButton(int resId, DialogInterface.OnClickListener listener) {
            // The action sheet's cancel row reads the same negative text and listener.
            return setNegativeButton(resId, listener);
        }

        public Builder setPayDialogListener(PayDialogListener listener) {
            this.payDialogListener = listener;
            return this;
        }

        public Builder setCommentCallback(CommentCallback callback) {
            commentCallback = callback;
            return this;
        }

        /**
         * Alias of setCommentCallback; whichever setter is called last wins.
         */
        public Builder setCallback(CommentCallback callback) {
            return setCommentCallback(callback);
        }

        public Builder setActionSheetListener(ActionSheetListener listener) {
            actionSheetListener = listener;
            return this;
        }

        /**
         * This and the next two setters are aliases of setActionSheetListener.
         */
        public Builder setListener(ActionSheetListener listener) {
            return setActionSheetListener(listener);
        }

        public Builder setOnItemClickListener(ActionSheetListener listener) {
            return setActionSheetListener(listener);
        }

        public Builder setOnSheetItemClickListener(ActionSheetListener listener) {
            return setActionSheetListener(listener);
        }

        /**
         * 对话框所在的页面
         */
        public Builder setContext(Context context) {
            // Changes the context used by show() and by resource-id setters called afterwards.
            this.context = context;
            return this;
        }

        public Builder setOwner(Context context) {
            return setContext(context);
        }

        /**
         * 按已设置的内容创建并显示
         */
        public InputDialog show() {
            // Only builds the alert or the comment dialog; a sheet or payment dialog has to be
            // shown by the caller after its create method.
            InputDialog dialog = create(context);
            dialog.show();
            return dialog;
        }

        /**
         * 设置了评论回调时为评论输入框，否则为提示框
         */
        public InputDialog create(Context context) {
            // With a comment callback the comment layout is used, and the message and button
            // settings are ignored.
            if (commentCallback != null) {
                return createCommentDialog(context);
            }
            final InputDialog dialog = new InputDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_alert, null);
            TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
            TextView messageView = (TextView) view.findViewById(R.id.dialog_message);
            Button positiveButton = (Button) view.findViewById(R.id.dialog_positive);
            Button negativeButton = (Button) view.findViewById(R.id.dialog_negative);
            bindText(titleView, title);
            bindText(messageView, message);
            bindButton(dialog, positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(view);
            // An empty title or message hides that line; with no buttons set, only touching
            // outside or pressing Back closes the alert.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        private InputDialog createCommentDialog(Context context) {
            final InputDialog dialog = new InputDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_comment, null);
            TextView titleView = (TextView) view.findViewById(R.id.comment_title);
            final EditText editText = (EditText) view.findViewById(R.id.comment_edit);
            Button cancelButton = (Button) view.findViewById(R.id.comment_cancel);
            Button submitButton = (Button) view.findViewById(R.id.comment_submit);
            bindText(titleView, title);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            submitButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The trimmed text is passed on even when it is empty, so the callback has to
                    // handle an empty comment.
                    String content = editText.getText().toString().trim();
                    // Closes before calling back.
                    dialog.dismiss();
                    commentCallback.onComment(content);
                }
            });
            dialog.setContentView(view);
            placeAtBottom(dialog);
            // Asks for the soft keyboard to open along with the comment box.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            return dialog;
        }

        /**
         * 号码等选项表，SparseArray 的键为选项序号
         */
        public InputDialog create(Context context, SparseArray<String> items) {
            // SparseArray values come out in ascending key order, and the listener gets the list
            // index, not the key: with keys 3 and 7, tapping the second item reports position 1.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                list.add(items.valueAt(i));
            }
            return createActionSheet(context, list);
        }

        public InputDialog create(Context context, List<String> items) {
            return createActionSheet(context, items);
        }

        public InputDialog build(Context context, SparseArray<String> items) {
            return create(context, items);
        }

        /**
         * 底部选项表；items 为空时为“拍照 / 从相册选择”
         */
        public InputDialog createActionSheet(Context context, List<String> items) {
            // Only null gets the two photo entries; an empty list gives a sheet with just the
            // cancel row.
            if (items == null) {
                items = new ArrayList<>();
                items.add(context.getString(R.string.take_photo));
                items.add(context.getString(R.string.choose_from_album));
            }
            final InputDialog dialog = new InputDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_sheet, null);
            LinearLayout container = (LinearLayout) view.findViewById(R.id.sheet_items);
            for (int i = 0; i < items.size(); i++) {
                // Captured for each row, so each click reports its own index and text.
                final int position = i;
                final String text = items.get(i);
                TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.dialog_input_sheet_item, container, false);
                item.setText(text);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every row closes the sheet before notifying; with no listener set, a tap
                        // only closes it.
                        dialog.dismiss();
                        if (actionSheetListener != null) {
                            actionSheetListener.onItemClick(position, text);
                        }
                    }
                });
                container.addView(item);
            }
            TextView cancelView = (TextView) view.findViewById(R.id.sheet_cancel);
            // Without negative text, the layout's own cancel label stays.
            if (negativeText != null) {
                cancelView.setText(negativeText);
            }
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in bindButton, a cancel listener that is given must dismiss the sheet
                    // itself.
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(view);
            placeAtBottom(dialog);
            return dialog;
        }

        /**
         * 支付方式选择：只列出订单可用的方式（"wx" 微信、"zfb" 支付宝），选中后进入对应的支付页；设了 PayDialogListener 时交给它
         */
        public InputDialog create(Context context, IWXAPI wxApi, List<String> payWays, String orderId) {
            return createPayDialog(context, wxApi, payWays, orderId);
        }

        public InputDialog createPayDialog(final Context context, final IWXAPI wxApi, List<String> payWays, final String orderId) {
            final InputDialog dialog = new InputDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_way, null);
            View wxView = view.findViewById(R.id.pay_wx);
            View zfbView = view.findViewById(R.id.pay_zfb);
            // A null list, or one naming neither method, hides both rows and leaves only Cancel.
            wxView.setVisibility(payWays != null && payWays.contains("wx") ? View.VISIBLE : View.GONE);
            zfbView.setVisibility(payWays != null && payWays.contains("zfb") ? View.VISIBLE : View.GONE);
            wxView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // If WeChat is not installed, a toast is shown and the sheet stays open so
                    // another method can be chosen; wxApi must be non-null by the time this row is
                    // tapped.
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtil.makeText(context, R.string.wechat_not_installed).show();
                        return;
                    }
                    dialog.dismiss();
                    // A PayDialogListener takes the place of the built-in screen; without one,
                    // FinalPayActivity gets the order id under "OrderID".
                    if (payDialogListener != null) {
                        payDialogListener.onWxPay();
                        return;
                    }
                    context.startActivity(new Intent(context, FinalPayActivity.class).putExtra("OrderID", orderId));
                }
            });
            zfbView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Alipay has no install check; the same listener-first rule applies, with
                    // ZhiFuBaoPayActivity as the fallback.
                    dialog.dismiss();
                    if (payDialogListener != null) {
                        payDialogListener.onAlipay();
                        return;
                    }
                    context.startActivity(new Intent(context, ZhiFuBaoPayActivity.class).putExtra("OrderID", orderId));
                }
            });
            view.findViewById(R.id.pay_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            placeAtBottom(dialog);
            return dialog;
        }

        /**
         * 加载中
         */
        public InputDialog createLoadingDialog(Context context) {
            InputDialog dialog = new InputDialog(context);
            dialog.setContentView(R.layout.dialog_input_loading);
            // Not cancelable, so Back and outside taps do nothing and the caller must dismiss it;
            // the upload dialog below follows the same rule.
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * 上传中，进度显示在 R.id.uploadPercent
         */
        public InputDialog createUploadDialog(Context context) {
            InputDialog dialog = new InputDialog(context);
            dialog.setContentView(R.layout.dialog_input_upload);
            dialog.setCancelable(false);
            return dialog;
        }

        private void bindText(TextView view, String text) {
            // Null or empty text hides the view instead of leaving a blank line.
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
            }
        }

        private void bindButton(final InputDialog dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // Only null hides the button; unlike bindText, an empty string still shows one.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener replaces the default dismiss, so it decides whether the dialog
                    // closes.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        private void placeAtBottom(Dialog dialog) {
            Window window = dialog.getWindow();
            // Anchors the window at the bottom edge, full width and as tall as its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
