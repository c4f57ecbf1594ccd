/*
 * Base activity for screens that host a DefineWebView, which a subclass assigns to mWebView. It
 * sends the user name, session id and device id into the page through a JavaScript SetConfig call,
 * pauses and resumes the page with the activity, and sends back presses to the page history first.
 * needLogin checks the stored session token with the server. If the server rejects the token, it
 * opens LoginActivity for result, and a return with result code 6 pushes the new login data back
 * into the page. Phone calls go through a CALL_PHONE permission request before toCall. An ORMLite
 * helper is opened on first use and released in onDestroy.
 */
package com.raltetix.news.zsluancheng.activity.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.bean.user.GetUserInfoResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ActivityUtil;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.PermissionUtil;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 有WEBVIEW Activity的父Activity<br>
 */
public class BaseWebActivity extends BaseCommonActivity {
    /**
     * Assigned in onCreate from getApplication(), so it is null before super.onCreate in a
     * subclass finishes.
     */
    protected AheadNews2Application application;
    /**
     * Stays null until a subclass assigns it, which is why every use below checks for null first.
     */
    protected DefineWebView mWebView;
    /**
     * Request code that onRequestPermissionsResult matches to finish a pending call.
     */
    protected final int REQUEST_PERMISSION_CALLPHONE = 123;
    /**
     * Used as the request code when LoginActivity is started for result, and matched again in
     * onActivityResult.
     */
    protected final int REQUEST_PERMISSION_TOLOGIN = 101;

    /**
     * Replaced each time showShareDialog runs, and the click listeners dismiss whatever dialog
     * this field holds when they fire.
     */
    Dialog dialogShare;
    /**
     * Set by toRequestCall and read by toCall, which hands it to Uri.parse unchanged, so the
     * caller supplies the full URI with its scheme.
     */
    private String telphoneNum;

    /**
     * Database helper which will be created and may be reused across multiple activities (and
     * depends on the {@link OpenHelperManager} to manage).
     */
    private volatile DatabaseHelper mHelper;

    /**
     * Posts each task to the main looper; wrapped with Schedulers.from in getUserMsg so that
     * response callbacks touch views on the UI thread.
     */
    private static final Executor MAIN_THREAD_EXECUTOR = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast needs the manifest's application class to be AheadNews2Application, or it
        // throws ClassCastException.
        application = (AheadNews2Application) getApplication();
        application.addActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PERMISSION_TOLOGIN:
                // 登录页返回后把登录信息回传网页
                if (resultCode == 6) {
                    setVoteConfig();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CALLPHONE:
                // An empty grantResults array, as from an interrupted request, is treated as a
                // denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toCall();
                } else {
                    ToastUtil.makeText(this, R.string.permission_call_unusable).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // 本地投票登陆调用接口，成功回传接口
    public void setVoteConfig() {
        // Each value is escaped before it goes between double quotes, so for example a name
        // containing a quote character cannot end the JavaScript string early.
        String UserName = UserManager.getUserInfo().getUserName();
        String SessionID = UserManager.getUserInfo().getSessionId();
        String UDID = DeviceUtil.getDeviceId(this);
        if (mWebView != null) {
            mWebView.loadUrl("javascript:SetConfig(\"" + escapeJsString(UserName) + "\",\""
                    + escapeJsString(SessionID) + "\",\"" + escapeJsString(UDID) + "\")");
        }
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '&'
                    || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    // 调用登陆回传登陆状态
    public void needLogin() {
        getUserMsg();
    }

    /**
     * 请求打电话权限
     *
     * @param telphoneNumber
     */
    public void toRequestCall(final String telphoneNumber) {
        // Stored before the request because toCall may run later, either from this callback or
        // from onRequestPermissionsResult.
        telphoneNum = telphoneNumber;
        PermissionUtil.requestPermission(this, REQUEST_PERMISSION_CALLPHONE, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                toCall();
            }
        }, Manifest.permission.CALL_PHONE);
    }

    protected void toCall() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse(telphoneNum));
        startActivity(intent);
    }

    /**
     * APP字体大小不随系统字体变化而变化
     */
    @Override
    public Resources getResources() {
        // A fresh default Configuration is applied on every call, which resets fontScale to 1.0 so
        // that the system font size setting does not change text in this activity.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 分享弹出框
     *
     * @param shareHelper
     */
    public void showShareDialog(final ShareHelper shareHelper) {
        // Inflated without a parent, so the layout params come from the setContentView call below.
        View view = getLayoutInflater().inflate(R.layout.fenxiang,
                null);
        dialogShare = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialogShare.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialogShare.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset is set to the full display height in pixels, and together with the
        // MATCH_PARENT width below it places the sheet along the screen edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialogShare.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialogShare.setCanceledOnTouchOutside(true);
        dialogShare.show();

        // Every option below follows the same pattern: it dismisses the dialog first and then
        // calls the matching ShareHelper method.
        ImageView ivCancel = (ImageView) dialogShare.findViewById(R.id.shut_quit);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
            }

        });
        RelativeLayout wechatShareLayout = (RelativeLayout) dialogShare.findViewById(R.id.hweixin_click);
        wechatShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
                shareHelper.shareToWechat();
            }
        });
        RelativeLayout picFriendShareLayout = (RelativeLayout) dialogShare.findViewById(R.id.hweixin_penyou);
        picFriendShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
                shareHelper.shareToWechatMoments();
            }
        });

        RelativeLayout qqShareLayout = (RelativeLayout) dialogShare.findViewById(R.id.hqq_haoyou);
        qqShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
                shareHelper.shareToQQ();
            }
        });
        RelativeLayout qzoneShareLayout = (RelativeLayout) dialogShare.findViewById(R.id.hkongjian_qq);
        qzoneShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
                shareHelper.shareToQzone();
            }
        });
        RelativeLayout sinaShareLayout = (RelativeLayout) dialogShare.findViewById(R.id.hsina_weibo);
        sinaShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
                shareHelper.shareToWeibo();
            }
        });

        RelativeLayout dingdingLayout = (RelativeLayout) dialogShare.findViewById(R.id.hdingding);
        dingdingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
                shareHelper.shareToDingTalk();
            }
        });

    }

    /**
     * Returns the database helper instance.
     */
    public DatabaseHelper getHelper() {
        // Created on first call and reused until onDestroy releases it.
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return mHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases only if getHelper actually acquired a helper, which keeps OpenHelperManager's
        // acquire and release calls balanced.
        if (mHelper != null) {
            OpenHelperManager.releaseHelper();
            mHelper = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();    //恢复js定时操作
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            // MediaPause is called before onPause, while the page's scripts are still running, so
            // the page can stop its media.
            mWebView.loadUrl("javascript:MediaPause()");
            mWebView.onPause();     //停止js定时操作
        }
        ActivityUtil.onActivityPause(this);
    }

    @Override
    public void onBackPressed() {
        if (mWebView == null || !mWebView.canGoBack()) {
            super.onBackPressed();
        }
        if (mWebView != null) {
            // When the page has history, back steps the web view back instead of leaving the
            // activity.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mWebView.onPause();//停止js定时操作
                finish();
            }
        } else {
            finish();
        }

    }

    // 获取用户信息判断cookie
    private void getUserMsg() {
        // Runs only with a non-empty session id; with no session, nothing is requested and no
        // login screen opens.
        if (UserManager.getUserInfo().getSessionId() != null
                && UserManager.getUserInfo().getSessionId().length() > 0) {
            Map<String, Object> params = new HashMap<>();

            String url = "https://cmsapi.example/api/User/GetUserinfoByToken?Token=" + UserManager.getUserInfo().getSessionId();

            ApiClient.getInstance(this).getService().get(url, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.from(MAIN_THREAD_EXECUTOR))
                    .subscribe(new RequestSubscriber(this, new ResultCallback<GetUserInfoResult>() {
                        @Override
                        public void onSuccess(GetUserInfoResult getUserInfoResult) {
                            if (getUserInfoResult != null) {
                                int code = getUserInfoResult.getCode();
                                // Integer division groups the codes: any code from 40000 to 49999
                                // (for example 40001 / 10000 = 4) clears the login and opens
                                // LoginActivity. Code 0 pushes the config to the page, and all
                                // other codes are ignored.
                                if (code / 10000 == 4) {
                                    UserManager.getUserInfo().clearLoginInfo();
                                    Intent intent = new Intent(BaseWebActivity.this, LoginActivity.class);
                                    startActivityForResult(intent, REQUEST_PERMISSION_TOLOGIN);
                                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                                } else if (code == 0) {
                                    String UserName = UserManager.getUserInfo().getUserName();
                                    String SessionID = UserManager.getUserInfo().getSessionId();
                                    String UDID = DeviceUtil.getDeviceId(BaseWebActivity.this);
                                    if (mWebView != null) {
                                        mWebView.loadUrl("javascript:SetConfig(\"" + escapeJsString(UserName)
                                                + "\",\"" + escapeJsString(SessionID) + "\",\""
                                                + escapeJsString(UDID) + "\")");
                                    }
                                }
                            } else {
                                // A null response is handled like a rejected token.
                                UserManager.getUserInfo().clearLoginInfo();
                                Intent intent = new Intent(BaseWebActivity.this, LoginActivity.class);
                                startActivityForResult(intent, REQUEST_PERMISSION_TOLOGIN);
                                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                            }
                        }

                        // Failures are ignored, so a network error leaves both the login state and
                        // the page untouched.
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                        }
                    }));
        }
    }

    /**
     * 根据资源id获取字符串
     *
     * @param resId
     * @return
     */
    public String getStringInnerText(@StringRes int resId) {
        return getString(resId);
    }

    /**
     * 字符串删除所有的空格
     *
     * @param str
     * @return
     */
    public static String replaceAllBlank(String str) {
        // A null input returns an empty string instead of null.
        String dest = "";
        if (null != str) {
            // Every whitespace character is removed, so "a b\tc\n" becomes "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

}
