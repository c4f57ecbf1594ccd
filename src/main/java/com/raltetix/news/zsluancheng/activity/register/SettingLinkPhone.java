/*
 * Lets a signed-in user link a phone number and password to the current session, then logs in with
 * that pair. A tap on the finish button checks both fields, disables the button and calls
 * bindPhone. A code 0 reply from that request leads into checkUserPassword, whose own code 0 reply
 * stores the returned user data through saveLoginInfo, returns result code 123 and closes the
 * screen. The phoneNumber and password fields carry the entered values across these asynchronous
 * steps. The error callbacks, and every reply except a null bind reply, give back the button text
 * and clickability so the user can retry.
 */
package com.raltetix.news.zsluancheng.activity.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.app.ForgetPassActivity;
import com.raltetix.news.zsluancheng.app.RegisterActivity;
import com.raltetix.news.zsluancheng.bean.BaseBean;
import com.raltetix.news.zsluancheng.bean.user.LoginJsonResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.CameraHelper;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 绑定手机页面
 */
public class SettingLinkPhone extends BaseActivity {

    private ImageView backButton;// 返回按钮
    private TextView gotoRegisterView;// 去注册
    private TextView forgetPassView;// 忘记密码
    private EditText userNameEdit;// 用户名/手机号输入框
    private EditText passwordEdit;// 密码输入框
    private Button finishButton;// 完成按钮
    private FrameLayout titleBar;
    /**
     * Trimmed phone number and password, set on each finish tap and again in bindPhone.
     * checkUserPassword and saveLoginInfo read them after the bind reply arrives, so nothing may
     * clear them between the two requests.
     */
    private String phoneNumber;
    // 手机号
    private String password;
    // 密码
    private int flag;// 默认为0,如果是1，隐藏注册入口

    /**
     * 初始化控件
     */
    @SuppressLint("NewApi")
    private void initViews() {
        // Color.parseColor throws IllegalArgumentException when themeColor is not a colour string
        // it can parse, so every themed view here depends on that inherited value.
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        backButton = (ImageView) findViewById(R.id.back_link);
        backButton.setOnClickListener(clickListener);
        finishButton = (Button) findViewById(R.id.finish);
        // The cast assumes the button's background drawable is a GradientDrawable; setColor then
        // fills its shape with the theme colour.
        GradientDrawable myGrad = (GradientDrawable) finishButton
                .getBackground();
        myGrad.setColor(Color.parseColor(themeColor));
        finishButton.setOnClickListener(clickListener);
        forgetPassView = (TextView) findViewById(R.id.forget_pass);
        forgetPassView.setOnClickListener(clickListener);
        userNameEdit = (EditText) findViewById(R.id.use_name);
        passwordEdit = (EditText) findViewById(R.id.password_use);
        // Looked up only so that it can be hidden below; when flag is 1 the whole register row is
        // removed from the layout.
        LinearLayout registLinear = (LinearLayout) findViewById(R.id.regist_linear);

        gotoRegisterView = (TextView) findViewById(R.id.goto_regist);
        gotoRegisterView.setTextColor(Color.parseColor(themeColor));
        gotoRegisterView.setOnClickListener(clickListener);

        if (flag == 1) {
            registLinear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_linkphone);

        initStatueBarColor(R.id.title_bg, themeColor, false);

        // Read before initViews, because initViews checks flag to decide whether to hide the
        // register row; a missing extra gives 0 and leaves the row visible.
        flag = getIntent().getIntExtra("flag", 0);

        initViews();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_link:// 返回
                    finish();
                    break;
                case R.id.finish:
                    // Both values are trimmed, so input made only of spaces counts as empty.
                    phoneNumber = userNameEdit.getText().toString().trim();
                    password = passwordEdit.getText().toString().trim();
                    // The phone number is checked first; while it is empty the password is not
                    // examined and the button is left untouched.
                    if (phoneNumber == null || phoneNumber.length() == 0) {
                        ToastUtil.makeText(SettingLinkPhone.this,
                                R.string.err_phone_miss).show();
                        return;
                    } else if (!(password == null || password.length() == 0)) {
                        finishButton
                                .setText(getStringInnerText(R.string.binding));
                        finishButton.setClickable(false);
                        bindPhone();
                    } else {
                        ToastUtil.makeText(SettingLinkPhone.this, R.string.passwrodhint).show();
                    }
                    break;
                case R.id.goto_regist: {
                    Intent intent = new Intent(SettingLinkPhone.this,
                            RegisterActivity.class);
                    // Extra handed to RegisterActivity; this screen finishes after the launch, so
                    // pressing back there does not return here.
                    intent.putExtra("INTENT_REGISTER_FLAG", 1);
                    startActivity(intent);
                    finish();
                    break;
                }
                case R.id.forget_pass: {
                    Intent intent = new Intent(SettingLinkPhone.this,
                            ForgetPassActivity.class);
                    // Unlike the register path, this screen stays open, so back from
                    // ForgetPassActivity returns here.
                    startActivity(intent);
                    break;
                }
            }
        }
    };

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        // Reads the fields again instead of relying on the click handler's copies; when called
        // from that handler the values are identical.
        phoneNumber = userNameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        Map<String, Object> params = new HashMap<>();
        // The session token selects the account that receives the phone number; the password goes
        // out as the string form of CameraHelper.encrypt's result, not as typed.
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("PhoneNumber", phoneNumber);
        params.put("Pwd", CameraHelper.encrypt(password) + "");

        // The request runs on the io scheduler and its callbacks on the main thread, which the
        // callbacks need because they change finishButton.
        ApiClient.getInstance(this).getApiService()
                .relatePhoneNumber("https://service.example/api/Auth/RelatePhoneNumber",
                        params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean jsonResult) {
                        if (jsonResult != null) {
                            ToastUtil.makeMessage(SettingLinkPhone.this, jsonResult.getMessage())
                                    .show();
                            // Code 0 calls setIsTemp(0) and moves on to the login check, leaving
                            // the button disabled until that check answers; any other code
                            // restores the button at once.
                            switch (jsonResult.getCode()) {
                                case 0:
                                    UserManager.getInstance().setIsTemp(0);
                                    checkUserPassword();
                                    break;
                                default:
                                    finishButton.setText(R.string.finish);
                                    finishButton.setClickable(true);
                                    break;
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable t, boolean netWorkError) throws Exception {
                        // On a failed request the button gets its finish text back and accepts
                        // clicks again.
                        finishButton.setText(R.string.finish);
                        finishButton.setClickable(true);
                    }
                }));
    }

    /**
     * 用手机号和密码校验登录，成功后保存登录信息
     */
    private void checkUserPassword() {
        // Logs in with the phone number as Uid and the same encrypted password, plus the fixed
        // NewsPaperGroupId and the key from DeviceUtil.getDeviceKey.
        Map<String, Object> params = new HashMap<>();
        params.put("Uid", phoneNumber);
        params.put("Pwd", CameraHelper.encrypt(password) + "");
        params.put("NewsPaperGroupId", "8646");
        params.put("DeviceKey", DeviceUtil.getDeviceKey(this));
        ApiClient.getInstance(this).getApiService()
                .checkUserPwd("https://service.example/api/Auth/CheckUserPWD", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<LoginJsonResult>() {
                    @Override
                    public void onSuccess(LoginJsonResult jsonResult) {
                        // The button is restored before the code is inspected, so a non-zero reply
                        // simply leaves the user on this screen with a usable button.
                        finishButton.setText(R.string.finish);
                        finishButton.setClickable(true);
                        switch (jsonResult.getCode()) {
                            case 0:
                                // setResult must come before finish so that the calling activity
                                // receives 123 in its onActivityResult.
                                SettingLinkPhone.this.setResult(123);
                                saveLoginInfo(jsonResult);
                                SettingLinkPhone.this.finish();
                                break;
                        }
                    }

                    @Override
                    protected void onError(Throwable t, boolean netWorkError) throws Exception {
                        finishButton.setText(R.string.finish);
                        finishButton.setClickable(true);
                    }
                }));
    }

    /**
     * 保存用户信息
     */
    private void saveLoginInfo(LoginJsonResult result) {
        // Stores the name, ID, token and phone from the reply together with the lower-cased
        // encrypted password; getData() is expected to be non-null on a code 0 reply.
        UserManager.getInstance().setLoginInfo(result.getData().getUser_Name(),
                CameraHelper.encrypt(password).toLowerCase(), result
                        .getData().getID(), result.getToken(),
                result.getData().getPhone());
        UserManager.getInstance().setRealName(result.getData().getUser_RealName());
        UserManager.getInstance().setSex(result.getData().getSex());
    }


}
