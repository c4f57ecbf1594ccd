/*
 * Prompt asking a signed-in user to bind a phone number. It reuses the generic alert layout;
 * Cancel only closes it, and the positive button closes it and opens SettingLinkPhone with flag 1.
 */
package com.raltetix.news.zsluancheng.weiget.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.register.SettingLinkPhone;

/**
 * 网页要求绑定手机号（aheading://NeedBindUid）时的提示框，确定后打开绑定手机页。
 */
public class BindUidDialog extends Dialog {
    /**
     * Kept so the positive button can start the binding screen.
     */
    private final Activity activity;

    public BindUidDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_alert, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.bind_phone_title);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(R.string.bind_phone_message);
        Button negative = (Button) view.findViewById(R.id.dialog_negative);
        negative.setText(R.string.cancel);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button positive = (Button) view.findViewById(R.id.dialog_positive);
        positive.setText(R.string.bind_phone_go);
        positive.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closes the prompt before launching the binding screen.
                dismiss();
                Intent intent = new Intent(BindUidDialog.this.activity, SettingLinkPhone.class);
                // 已登录用户只绑定手机号，不显示注册入口
                intent.putExtra("flag", 1);
                BindUidDialog.this.activity.startActivity(intent);
            }
        });
        setContentView(view);
        // Tapping outside also closes the prompt without opening the binding screen.
        setCanceledOnTouchOutside(true);
    }

    /**
     * showDialog and display make the same plain show() call.
     */
    public void showDialog() {
        show();
    }

    public void display() {
        show();
    }
}
