/*
 * Lets a signed-in user link or unlink three third-party accounts ("wechat", "qq", "weibo") and
 * keeps the three on-screen labels in step with the flags held in UserManager. Tapping a row opens
 * a confirm dialog. Confirming either runs a Umeng authorization, which goes to authListener and
 * then requestBind with IsBind 1, or removes one, which goes to unbindAuthListener and then
 * requestBind with IsBind 0. requestBind posts to the server and on code 0 writes the new flag
 * back to UserManager and redraws all labels. The bound flags, currentPlatform and loadingPopup
 * are shared fields through which the click handler, the dialog, the listeners and the network
 * callback pass state.
 */
package com.raltetix.news.zsluancheng.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.mine.BindThirdAppResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.util.LoadingDialog;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

public class SettingBindPlatform extends BaseActivity {
    private LinearLayout containerLayout;
    private ImageView backButton;
    private TextView wechatBindText;
    private TextView qqBindText;
    private TextView sinaBindText;
    private TextView wechatIconText;
    private FrameLayout titleBar;
    private Dialog dialog;
    private View rootLayout;
    private LoadingDialog loadingHelper;
    private PopupWindow loadingPopup;
    /**
     * Set when the dialog is confirmed and read later by authListener to pick the platform name
     * sent to the server.
     */
    private SHARE_MEDIA currentPlatform;

    private UMShareAPI shareApi = null;

    /**
     * Cached bind flags: 0 means unbound and any other value bound. They are reloaded from
     * UserManager in onResume and after a successful request, and the click handler and dialog
     * branch on them.
     */
    private int qqBound;
    private int wechatBound;
    private int weiboBound;
    private int platformCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_bindplatform);
        // Needed before any dialog confirm, because every authorize and delete call and
        // onActivityResult use this instance.
        shareApi = UMShareAPI.get(this);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        rootLayout = findViewById(R.id.layout_All);
        // onResume reads these same flags again before the screen is shown, so these reads only
        // seed the fields.
        qqBound = UserManager.getInstance().getIsBindQQ();
        wechatBound = UserManager.getInstance().getIsBindWeChat();
        weiboBound = UserManager.getInstance().getIsBindWeiBo();
        initViews();
    }

    private void initViews() {
        titleBar = (FrameLayout) this.findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));

        backButton = (ImageView) findViewById(R.id.back_bind);
        backButton.setOnClickListener(clickListener);

        wechatIconText = (TextView) findViewById(R.id.bind_WX_icon);
        wechatBindText = (TextView) this.findViewById(R.id.bind_WX);
        wechatBindText.setOnClickListener(clickListener);
        // WeChat login disabled: grey out the WeChat entry
        if (settings.getInt("IsOpenWechatLogin", 1) == 0) {
            Drawable weixin = getResources().getDrawable(R.mipmap.weixin_mini_gray);
            weixin.setBounds(0, 0, weixin.getMinimumWidth(), weixin.getMinimumHeight());
            wechatIconText.setCompoundDrawables(weixin, null, null, null);
            wechatIconText.setTextColor(getResources().getColor(R.color.color_bababa));
            wechatBindText.setTextColor(getResources().getColor(R.color.color_bababa));
            // This must follow setOnClickListener, because setting a listener makes the view
            // clickable again and would undo it.
            wechatBindText.setClickable(false);
        }

        qqBindText = (TextView) this.findViewById(R.id.bind_QQ);
        qqBindText.setOnClickListener(clickListener);

        sinaBindText = (TextView) this.findViewById(R.id.bind_Sina);
        sinaBindText.setOnClickListener(clickListener);

        // show() on this helper returns the popup that is kept in loadingPopup so later callbacks
        // can dismiss it.
        loadingHelper = new LoadingDialog(this, rootLayout, getString(R.string.loadingy));
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from the third-party authorization screen, so
        // labels and cached flags reflect UserManager.
        bindQQState();
        bindWXState();
        bindSinaState();
        super.onResume();
    }

    public void bindWXState() {
        wechatBound = UserManager.getInstance().getIsBindWeChat();
        if (wechatBound == 0) {
            wechatBindText.setText(R.string.unboundto);
        } else {
            wechatBindText.setText(R.string.cancel_bind);
        }
    }

    public void bindQQState() {
        qqBound = UserManager.getInstance().getIsBindQQ();
        if (qqBound == 0) {
            qqBindText.setText(R.string.unboundto);
        } else {
            qqBindText.setText(R.string.cancel_bind);
        }
    }

    public void bindSinaState() {
        weiboBound = UserManager.getInstance().getIsBindWeiBo();
        if (weiboBound == 0) {
            sinaBindText.setText(R.string.unboundto);
        } else {
            sinaBindText.setText(R.string.cancel_bind);
        }
    }

    /**
     * Each row passes a dialog type to showBindDialog: 0 for WEIXIN, 1 for QQ, 2 for SINA. The
     * bound flag here only chooses the prompt text; the dialog checks the flag again when
     * confirmed.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_bind:
                    SettingBindPlatform.this.finish();
                    break;
                case R.id.bind_WX:
                    platformCode = 1;
                    if (wechatBound == 0) {
                        showBindDialog(getString(R.string.whether_bind_wechat), 0);
                    } else {
                        showBindDialog(getString(R.string.whether_unbind_wechat), 0);
                    }
                    break;
                case R.id.bind_QQ:
                    platformCode = 2;
                    if (qqBound == 0) {
                        showBindDialog(getString(R.string.whether_bind_qq), 1);
                    } else {
                        showBindDialog(getString(R.string.whether_unbind_qq), 1);
                    }
                    break;
                case R.id.bind_Sina:
                    platformCode = 3;
                    if (weiboBound == 0) {
                        showBindDialog(getString(R.string.whether_bind_xianrang), 2);
                    } else {
                        showBindDialog(getString(R.string.whether_unbind_xianrang), 2);
                    }
                    break;
            }
        }
    };

    /**
     * Used only for binding. It receives the SDK's result map, pulls credentials out of it and
     * starts the server request.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String accessToken = "";
            String openId = "";
            String weiboUio = "";
            // The map is flattened to text and split into key=value pieces. For example
            // {access_token=abc, openid=xyz} becomes "access_token=abc" and " openid=xyz", and the
            // value after the last "=" is kept.
            String str = data.toString().replace("{", "").replace("}", "");
            String[] strs = str.split(",");

            for (int i = 0; i < strs.length; i++) {
                // Each length check equals the key plus "=" ("access_token=" is 13, "openid=" 7,
                // "uid=" 4), so an entry must carry at least one value character. A later matching
                // entry overwrites an earlier one.
                if (strs[i].contains("access_token") && strs[i].length() > 13) {
                    String temp = strs[i];
                    String[] strs1 = temp.split("=");
                    accessToken = strs1[strs1.length - 1];
                }
                if (strs[i].contains("openid") && strs[i].length() > 7) {
                    String temp = strs[i];
                    String[] strs1 = temp.split("=");
                    openId = strs1[strs1.length - 1];
                }
                if (strs[i].contains("uid") && strs[i].length() > 4) {
                    String temp = strs[i];
                    String[] strs1 = temp.split("=");
                    weiboUio = strs1[strs1.length - 1];
                }
            }
            // The loading popup appears only after authorization succeeds; the error and cancel
            // callbacks below show only a toast.
            loadingPopup = loadingHelper.show();
            if (currentPlatform == SHARE_MEDIA.WEIXIN) {
                requestBind(1, "wechat", accessToken, openId);
            }
            if (currentPlatform == SHARE_MEDIA.QQ) {
                requestBind(1, "qq", accessToken, openId);
            }
            if (currentPlatform == SHARE_MEDIA.SINA) {
                // For SINA the uid value is sent as OpenId instead of the openid value.
                requestBind(1, "weibo", accessToken, weiboUio);
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.makeText(getApplicationContext(), R.string.authorization_failure).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.makeText(getApplicationContext(), R.string.authorization_cancel).show();
        }
    };

    /**
     * After the SDK has dropped its stored authorization, this tells the server to unbind with
     * IsBind 0 and empty credentials.
     */
    private UMAuthListener unbindAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                requestBind(0, "wechat", "", "");
            }
            if (platform == SHARE_MEDIA.QQ) {
                requestBind(0, "qq", "", "");
            }
            if (platform == SHARE_MEDIA.SINA) {
                requestBind(0, "weibo", "", "");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The popup was shown just before deleteOauth, so both failure paths must dismiss it
            // here.
            if (loadingPopup != null) {
                loadingPopup.dismiss();
            }
            ToastUtil.makeText(getApplicationContext(), R.string.clear_authorization_failure).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (loadingPopup != null) {
                loadingPopup.dismiss();
            }
            ToastUtil.makeText(getApplicationContext(), R.string.clear_authorization_cancel).show();
        }
    };

    /**
     * All callbacks do nothing. It is used after the server rejects a request, so the local SDK
     * authorization is removed without any UI.
     */
    private final UMAuthListener clearAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Builds a fresh dialog on every call and stores it in dialog, which the button handlers
     * dismiss. type is 0, 1 or 2 as set by the click handler.
     */
    private void showBindDialog(String title, final int type) {
        dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.device_warn);
        dialog.setCancelable(true);
        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        dialog.show();
        TextView textViewDialog = (TextView) dialog.findViewById(R.id.device_up);
        textViewDialog.setText(title);
        Button btnCance = (Button) dialog.findViewById(R.id.warn_cell);
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnSure = (Button) dialog.findViewById(R.id.warn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The bound flag is read when the user confirms, so a value refreshed in the
                // meantime decides between authorize and unbind.
                if (type == 0) {
                    currentPlatform = SHARE_MEDIA.WEIXIN;
                    if (wechatBound == 0) {
                        shareApi.doOauthVerify(SettingBindPlatform.this, currentPlatform, authListener);
                    } else {
                        loadingPopup = loadingHelper.show();
                        shareApi.deleteOauth(SettingBindPlatform.this, currentPlatform, unbindAuthListener);
                    }
                }
                if (type == 1) {
                    currentPlatform = SHARE_MEDIA.QQ;
                    if (qqBound == 0) {
                        shareApi.doOauthVerify(SettingBindPlatform.this, currentPlatform, authListener);
                    } else {
                        loadingPopup = loadingHelper.show();
                        shareApi.deleteOauth(SettingBindPlatform.this, currentPlatform, unbindAuthListener);
                    }
                }
                // For SINA, unbinding skips deleteOauth and calls the server directly; the saved
                // token is cleared only after the server succeeds.
                if (type == 2) {
                    currentPlatform = SHARE_MEDIA.SINA;
                    if (weiboBound == 0) {
                        shareApi.doOauthVerify(SettingBindPlatform.this, currentPlatform, authListener);
                    } else {
                        loadingPopup = loadingHelper.show();
                        requestBind(0, "weibo", "", "");
                    }
                }
            }
        });
    }

    /**
     * Posts a bind (isBind 1) or unbind (isBind 0) request for the given platform name, which must
     * be "wechat", "qq" or "weibo" for the result handling below to match.
     */
    private void requestBind(final int isBind, final String platform, String accessToken, String openId) {
        Map<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        // Sent as a string, e.g. "1" or "0".
        params.put("IsBind", isBind + "");
        params.put("Platform", platform);
        params.put("AccessToken", accessToken);
        params.put("OpenId", openId);

        ApiClient.getInstance(this).getService().post("https://cmsapi.example/api/Auth/BindThirdApp", params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<BindThirdAppResult>() {
                    @Override
                    public void onResult(BindThirdAppResult bindThirdAppResult) {
                        if (bindThirdAppResult != null) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            // The toast joins the platform name and the server message with no
                            // separator, e.g. "qq" followed by the message text.
                            ToastUtil.makeText(SettingBindPlatform.this, platform + bindThirdAppResult.getMessage()).show();
                            // Only code 0 changes the stored flag. The flag is set to isBind
                            // itself, so a successful unbind stores 0.
                            if (bindThirdAppResult.getCode() == 0) {
                                if (platform.equals("wechat")) {
                                    UserManager.getInstance().setIsBindWeChat(isBind);
                                }
                                if (platform.equals("qq")) {
                                    UserManager.getInstance().setIsBindQQ(isBind);
                                }
                                if (platform.equals("weibo")) {
                                    UserManager.getInstance().setIsBindWeiBo(isBind);
                                    // Clears the SDK's saved token only when unbinding succeeds.
                                    if (isBind == 0)
                                        AccessTokenKeeper.clear(getApplicationContext());
                                }
                                // Redraws all three rows, which also reloads all three cached
                                // flags from UserManager.
                                bindQQState();
                                bindWXState();
                                bindSinaState();
                            } else {
                                // On a non-zero code, for bind or unbind alike, the local SDK
                                // authorization for that platform is removed through
                                // clearAuthListener.
                                if (platform.equals("wechat")) {
                                    shareApi.deleteOauth(SettingBindPlatform.this, SHARE_MEDIA.WEIXIN, clearAuthListener);
                                }
                                if (platform.equals("qq")) {
                                    shareApi.deleteOauth(SettingBindPlatform.this, SHARE_MEDIA.QQ, clearAuthListener);
                                }
                                if (platform.equals("weibo")) {
                                    shareApi.deleteOauth(SettingBindPlatform.this, SHARE_MEDIA.SINA, clearAuthListener);
                                }
                            }
                        } else {
                            // A null result only dismisses the popup and shows no message.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean b) throws Exception {
                        // Network or parse errors dismiss the popup and show the same failure
                        // toast as a failed authorization.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.makeText(getApplicationContext(), R.string.authorization_failure).show();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareApi.onActivityResult(requestCode, resultCode, data);
    }
}
