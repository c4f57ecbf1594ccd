/*
 * Runs the phone verification-code screen for two flows, picked by the int extra
 * INTENT_PASSWORD_ACTIVITY: 1 means password recovery and any other value means registration.
 * onCreate reads the phone and flag, binds the views, wires the listeners and starts a 300-second
 * countdown that greys out the resend button. Confirm checks that the code is all digits, then
 * runs PasswordVerifyTask or VerifyTask. Both post the phone and code to the same check endpoint
 * and, on code 0, open PasswordSettingActivity with request code 2. Resend restarts the countdown
 * and runs FindPassword or RegisterPhoneTask. Every task reads the activity's mPhone and
 * mVerifyNumTxt directly.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.net.data.FindPasswordJsonParam;
import com.raltetix.news.zsluancheng.net.data.FindPasswordJsonResult;
import com.raltetix.news.zsluancheng.net.data.RegisterJsonParam;
import com.raltetix.news.zsluancheng.net.data.RegisterJsonResult;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证码输入
 *
 */
public class VerifyActivity extends SlipRightActivity {

    public final static String TAG = "VerifyActivity";
    /**
     * 标志
     */
    private int mFlg;
    /**
     * 电话号码
     */
    private String mPhone;
    /**
     * 验证码输入框
     */
    private EditText mVerifyNumTxt;
    /**
     * 确定提交
     */
    private Button mVerifyConfirmBtn;
    /**
     * 返回
     */
    private Button back;
    /**
     * 再次获取验证码
     */
    private Button mAgain;
    /**
     * 倒计时
     */
    private TextView mTime;

    /**
     * 倒计时函数
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because findViewById needs it; initView must run
        // before registerListener, or the listeners would be attached to null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_layout);
        Timer timer = new Timer();
        // The task runs once on the Timer's own thread 500 ms after creation and flips the soft
        // keyboard's visibility, so the keyboard is normally up by the time the layout is shown.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);

        initData();
        initView();
        registerListener();

        // The total is 300000 ms with 1000 ms ticks, so the label counts whole seconds; a tick at
        // 299500 ms left shows 299500 / 1000 = 299 through integer division.
        time = new TimeCount(300000, 1000);
        time.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one both verify tasks use when they open PasswordSettingActivity.
        // Only RESULT_OK is passed back up, and then this screen also closes; any other result
        // leaves it open.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 触屏事件：按下时如果当前有获得焦点的控件，则隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only ACTION_DOWN hides the keyboard, and only when a focused view with a window token
        // exists. This handler sees only touches that child views did not consume.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without the extra, mPhone is null and is sent as-is by every task. A missing flag
        // defaults to 0, which selects the registration flow.
        mPhone = getIntent().getStringExtra("INTENT_PHONE");
        mFlg = getIntent().getIntExtra("INTENT_PASSWORD_ACTIVITY", 0);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mVerifyNumTxt = (EditText) findViewById(R.id.verify_num_txt);
        mVerifyConfirmBtn = (Button) findViewById(R.id.verify_confirm_btn);
        back = (Button) findViewById(R.id.verify_back);
        mAgain = (Button) findViewById(R.id.verify_again_btn);
        mTime = (TextView) findViewById(R.id.verify_time);
    }

    private void registerListener() {
        back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mVerifyConfirmBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The code is checked locally first, so no request is sent for an empty or
                // non-numeric code. mFlg is read at click time to pick the check task.
                if (validateNum()) {
                    if (mFlg == 1)
                        new PasswordVerifyTask().execute();
                    else
                        new VerifyTask().execute();
                }
            }
        });
        mVerifyNumTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus switches the field to a numeric keyboard; losing focus leaves the
                // type unchanged.
                if (hasFocus) {
                    mVerifyNumTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        });
        mAgain.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This restarts the 300-second countdown from the full duration before resending.
                // Clicks arrive here only while onTick has not made the button unclickable.
                time.start();
                if (mFlg == 1) new FindPassword().execute();
                else new RegisterPhoneTask().execute();
            }
        });
    }

    /**
     * An empty field shows the missing-code toast; otherwise a field with any non-digit shows the
     * format toast. Only an all-digit code returns true: "" and "12a4" fail, "0123" passes.
     */
    private boolean validateNum() {
        boolean rst = false;
        if (mVerifyNumTxt.getText().length() == 0) {
            Toast.makeText(this, R.string.err_verify_miss, Toast.LENGTH_SHORT).show();
        } else if (!isCellNum(mVerifyNumTxt.getText().toString())) {
            Toast.makeText(this, R.string.err_verify_format, Toast.LENGTH_SHORT).show();
        } else
            rst = true;
        return rst;
    }

    public static boolean isCellNum(String str) {
        // matches() must cover the whole string and the + needs at least one digit, so an empty
        // string returns false. The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher matcher = pattern.matcher(str);

        return matcher.matches();
    }

    /**
     * 注册手机号并发送验证码
     */
    private class RegisterPhoneTask extends AsyncTask<URL, Void, RegisterJsonResult> {
        /**
         * ProgressDialog
         */
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(VerifyActivity.this);
            mProgressDialog.setTitle(R.string.app_name);
            mProgressDialog.setMessage(getString(R.string.regiting));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected RegisterJsonResult doInBackground(URL... params) {
            // The 2 is passed through unchanged to the accessor; the same value is used by every
            // task in this class.
            JSONAccessor accessor = new JSONAccessor(VerifyActivity.this,
                    2);

            RegisterJsonParam registerParam = new RegisterJsonParam();
            registerParam.setPhone(mPhone);
            RegisterJsonResult registerJsonResult = accessor.execute("https://api.newsapp.example/api/User/GetRegisterPhoneCode",
                    registerParam, RegisterJsonResult.class);
            return registerJsonResult;
        }

        @Override
        protected void onPostExecute(RegisterJsonResult result) {
            // If dismiss throws IllegalArgumentException, the method returns early and no toast is
            // shown.
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                return;
            }
            // A null result and any non-zero code both fall through to the fixed failure text,
            // which says registration failed because the account already exists. Only code 0 shows
            // the server's own message.
            if (result != null && result.getCode() == 0 ) {
                Toast.makeText(VerifyActivity.this, result.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(VerifyActivity.this, "注册失败，此帐号已存在", Toast.LENGTH_SHORT)
                        .show();
			}
        }
    }

    /**
     * 找回密码并发送验证码
     */
    private class FindPassword extends AsyncTask<Void, Void, FindPasswordJsonResult> {
        /**
         * ProgressDialog
         */
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(VerifyActivity.this);
            mProgressDialog.setTitle(R.string.app_name);
            mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected FindPasswordJsonResult doInBackground(Void... params) {
            FindPasswordJsonParam findPasswordParam = new FindPasswordJsonParam();
            // The recovery request carries the phone as its uid and an empty contact way.
            findPasswordParam.setcontactway("");
            findPasswordParam.setuid(mPhone);
            JSONAccessor Accessor = new JSONAccessor(VerifyActivity.this, 2);

            FindPasswordJsonResult mFindPasswordJsonResult = Accessor.execute("https://api.newsapp.example/api/User/ForgetPassword", findPasswordParam,
                    FindPasswordJsonResult.class);
            return mFindPasswordJsonResult;
        }

        @Override
        protected void onPostExecute(FindPasswordJsonResult result) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                return;
            }
            // Code 0 shows the server's message; a null result or any other code shows the fixed
            // account-mismatch toast.
            if (result != null
                    && result.getCode() == 0) {
                Toast.makeText(VerifyActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(VerifyActivity.this, "帐号信息不符合", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 验证手机号+密码找回的验证码是否正确
     */
    private class PasswordVerifyTask extends AsyncTask<URL, Void, RegisterJsonResult> {
        /**
         * ProgressDialog
         */
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(VerifyActivity.this);
            mProgressDialog.setTitle(R.string.app_name);
            mProgressDialog.setMessage(getString(R.string.regiting));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected RegisterJsonResult doInBackground(URL... params) {
            JSONAccessor accessor = new JSONAccessor(VerifyActivity.this, 2);

            FindPasswordJsonParam param = new FindPasswordJsonParam();
            param.setPhone(mPhone);
            // Here the code is trimmed before sending, so " 1234 " is sent as "1234"; VerifyTask
            // sends the text untrimmed.
            param.setCode(mVerifyNumTxt.getText().toString().trim());
            RegisterJsonResult registerJsonResult = accessor.execute("https://api.newsapp.example/api/User/CheckPhoneCode", param, RegisterJsonResult.class);

            return registerJsonResult;
        }

        @Override
        protected void onPostExecute(RegisterJsonResult result) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                return;
            }

            // On success the phone, the trimmed code and the flag are forwarded, so
            // PasswordSettingActivity can tell it is in the recovery flow. Request code 2 ties its
            // result back to onActivityResult.
            if (result != null && result.getCode() == 0 ) {
                Intent intent = new Intent(VerifyActivity.this, PasswordSettingActivity.class);
                intent.putExtra("INTENT_PHONE", mPhone);
                intent.putExtra("INTENT_VERIFY_CODE", mVerifyNumTxt.getText().toString().trim());
                intent.putExtra("INTENT_PASSWORD_ACTIVITY", mFlg);
                startActivityForResult(intent, 2);
            } else {
                Toast.makeText(VerifyActivity.this, "帐号信息不符合", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 验证注册手机号的验证码是否正确
     */
    private class VerifyTask extends AsyncTask<URL, Void, RegisterJsonResult> {
        /**
         * ProgressDialog
         */
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(VerifyActivity.this);
            mProgressDialog.setTitle(R.string.app_name);
            mProgressDialog.setMessage(getString(R.string.regiting));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected RegisterJsonResult doInBackground(URL... params) {
            JSONAccessor accessor = new JSONAccessor(VerifyActivity.this,
                    2);

            RegisterJsonParam registerParam = new RegisterJsonParam();
            registerParam.setPhone(mPhone);
            registerParam.setCode(mVerifyNumTxt.getText().toString());
            RegisterJsonResult registerJsonResult = accessor.execute("https://api.newsapp.example/api/User/CheckPhoneCode",
                    registerParam, RegisterJsonResult.class);

            return registerJsonResult;
        }

        @Override
        protected void onPostExecute(RegisterJsonResult result) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                return;
            }
            // The token is taken only from a non-null result; on failure it stays null but is not
            // used.
            String Token = result != null ? result.getToken() : null;

            // The registration flow sends the token under the key INTENTR_TOKEN together with the
            // phone and the untrimmed code. It sends no flag extra.
            if (result != null && result.getCode() == 0 ) {
                Intent intent = new Intent(VerifyActivity.this, PasswordSettingActivity.class);
                intent.putExtra("INTENTR_TOKEN", Token);
                intent.putExtra("INTENT_PHONE", mPhone);
                intent.putExtra("INTENT_VERIFY_CODE", mVerifyNumTxt.getText().toString());
                startActivityForResult(intent, 2);
            } else {
                Toast.makeText(VerifyActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mAgain.setTextColor( Color.WHITE);
            mAgain.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Every tick re-disables and greys the button, which also covers the case where
            // start() restarted a countdown that had already finished.
            mAgain.setClickable(false);
            mAgain.setTextColor(Color.GRAY);
            mTime.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }
}
