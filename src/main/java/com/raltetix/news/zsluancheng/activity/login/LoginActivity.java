/*
 * Signs the user in with an account and password through ApiClient on an IO thread. It sends the
 * account, the value CommonUtils.MD5 returns for the trimmed password, a fixed group id and the
 * device key to the auth endpoint. On a successful reply it stores the login data, real name and
 * sex on the current UserInfo and finishes with result code 6; otherwise it shows a toast and
 * stays open. The register and forgot-password buttons open their pages. The three social buttons
 * start UMeng OAuth, whose callbacks only show toasts.
 */
package com.raltetix.news.zsluancheng.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.app.ForgetPassActivity;
import com.raltetix.news.zsluancheng.app.RegisterActivity;
import com.raltetix.news.zsluancheng.bean.user.LoginJsonResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.CommonUtils;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录：手机号（账号）与密码。登录成功后保存用户与令牌，以结果码 6 返回调用页。
 * 另有注册、忘记密码入口，以及微信、QQ、微博授权登录。
 */
public class LoginActivity extends BaseActivity {
    /**
     * Callers that start this page for a result check for 6; BaseCommonActivity.isLogin starts it
     * with request code 0.
     */
    public static final int RESULT_LOGIN = 6;

    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        ((ImageView) findViewById(R.id.login_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.login_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPassActivity.class));
            }
        });
        View.OnClickListener thirdLogin = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click whose view is neither the WeChat button nor the QQ button maps to
                // SINA, so the Weibo button relies on that fallback.
                SHARE_MEDIA platform = v.getId() == R.id.login_wechat ? SHARE_MEDIA.WEIXIN
                        : v.getId() == R.id.login_qq ? SHARE_MEDIA.QQ : SHARE_MEDIA.SINA;
                UMShareAPI.get(LoginActivity.this).doOauthVerify(LoginActivity.this, platform, authListener);
            }
        };
        findViewById(R.id.login_wechat).setOnClickListener(thirdLogin);
        findViewById(R.id.login_qq).setOnClickListener(thirdLogin);
        findViewById(R.id.login_weibo).setOnClickListener(thirdLogin);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI, which needs it to finish the OAuth flow started by
        // doOauthVerify.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 第三方授权：未安装对应客户端时授权失败。
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            ToastUtil.makeText(LoginActivity.this, R.string.authorization_success).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.makeText(LoginActivity.this, R.string.authorization_failure).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.makeText(LoginActivity.this, R.string.authorization_cancel).show();
        }
    };

    private void login() {
        final String account = accountEdit.getText().toString().trim();
        // Both values are trimmed, so spaces around the password are not part of what gets hashed.
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.makeText(this, R.string.input_account).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.makeText(this, R.string.input_password).show();
            return;
        }
        // Final because the success callback stores this same value as the saved password.
        final String encrypted = CommonUtils.MD5(password);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Uid", account);
        params.put("Pwd", encrypted);
        params.put("NewsPaperGroupId", "8646");
        params.put("DeviceKey", DeviceUtil.getDeviceKey(this));
        // The request runs on an IO thread and the callback runs on the main thread, because the
        // callback shows toasts and finishes the page.
        ApiClient.getInstance(this).getApiService().checkUserPwd("https://api.newsportal.example/api/Auth/CheckUserPWD", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<LoginJsonResult>(this, new ResultCallback<LoginJsonResult>() {
                    @Override
                    public void onSuccess(LoginJsonResult result) {
                        // Success needs a non-null result, code 0 and non-null data; a null result
                        // shows the generic login failure text, and any other failure shows the
                        // server's message.
                        if (result == null || result.getCode() != 0 || result.getData() == null) {
                            ToastUtil.makeText(LoginActivity.this, result == null ? getString(R.string.login_fail) : result.getMessage()).show();
                            return;
                        }
                        LoginJsonResult.Data data = result.getData();
                        // The top-level token is used when it is non-empty; otherwise the token
                        // inside data is used.
                        String token = TextUtils.isEmpty(result.getToken()) ? data.getToken() : result.getToken();
                        // The login details are stored on the shared UserInfo object before the
                        // page finishes.
                        UserManager.getUser().setLoginInfo(data.getUser_Name(), encrypted, data.getID(), token, data.getPhone());
                        UserManager.getUser().setRealName(data.getUser_RealName());
                        UserManager.getUser().setSex(data.getSex());
                        ToastUtil.makeText(LoginActivity.this, R.string.login_success).show();
                        // The result is set before finish so the caller receives code 6 in
                        // onActivityResult.
                        setResult(RESULT_LOGIN);
                        finish();
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        // Network failures and other errors get different toasts, and the page
                        // stays open so the user can retry.
                        ToastUtil.makeText(LoginActivity.this, isNetworkError ? R.string.bad_net : R.string.err_service).show();
                    }
                }));
    }
}
