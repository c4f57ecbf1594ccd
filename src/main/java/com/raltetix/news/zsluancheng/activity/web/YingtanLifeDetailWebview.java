/*
 * Shows one detail page in a Tencent X5 WebView and turns some of the page's links into native
 * actions. The page address comes from the intent, either from the "url" extra or from the URL of
 * a serialized model. When no model is passed, loadDetail fetches one by id in the background; the
 * result does not change the loaded URL and is used to gate comments, calls and sharing, or to
 * show an empty state. The loaded URL carries the session id as a Token query parameter. After
 * each page finishes, the user name, session id and signature are handed to the page through a
 * JavaScript SetConfig call. The model field is state shared by link handling and the share
 * button: it stays null until set, and until then comment links show a toast, tel: links refuse,
 * and sharing does nothing.
 */
package com.raltetix.news.zsluancheng.activity.web;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseNewActivity;
import com.raltetix.news.zsluancheng.bean.mine.YingtanLifeResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.PermissionUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.dialog.ShareDialog;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class YingtanLifeDetailWebview extends BaseNewActivity {

    /**
     * Request code given to PermissionUtil for CALL_PHONE and matched in
     * onRequestPermissionsResult. The 0 tested in onActivityResult belongs to a separate callback,
     * so the two values don't collide.
     */
    public final static int REQUEST_PERMISSION_CALLPHONE = 0;
 /**
  * Receives every URL the two special cases in shouldOverrideUrlLoading don't claim, and its
  * return value becomes that method's answer.
  */
 private UrlLoadHandler urlHandler;
    private WebView webView;
    private String url = "";
    /**
     * url with a Token query parameter appended. It is rebuilt from the current session id in
     * initViews, and again in onActivityResult when request 0 returns result code 6.
     */
    private String tokenUrl = "";
    private SharedPreferences preferences;
    /**
     * Stays 0 when the intent has no "id" extra, and is sent as "idx" by loadDetail.
     */
    private int articleId;
    /**
     * Set before the permission request so that toCall can still reach the tel: link after the
     * grant arrives asynchronously.
     */
    private String callUrl;
    private ImageView shareButton;
    /**
     * Null until it is filled from the MODEL extra or by loadDetail's success callback; each
     * reader checks it before use.
     */
    private YingtanLifeResult.Model model;
    private LinearLayout noContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_life_detail_webview_activity);
        initStatueBarColor(R.id.top_view, themeColor, false);

        if (getIntent() != null && getIntent().hasExtra("id")) {
            articleId = getIntent().getIntExtra("id", 0);
            url = getIntent().getStringExtra("url");
        }
        // When both extras are present, this branch runs after the id branch, and the model's URL
        // replaces the "url" extra.
        if (getIntent() != null && getIntent().hasExtra("MODEL")) {
            model = (YingtanLifeResult.Model) getIntent().getSerializableExtra("MODEL");
            url = model.getUrl();
        } else {
            // Without a model, the page still loads from the "url" extra; the fetch only fills
            // model and may switch to the empty state later.
            loadDetail();
        }
        // Gets the share API bound to this activity; onActivityResult forwards results to the same
        // API.
        UMShareAPI.get(this);
        initViews();
    }

    private void loadDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("idx", articleId);

        // observeOn(mainThread) delivers the result by posting to the main thread, so onSuccess
        // runs after onCreate has returned and initViews has assigned webView, noContentLayout and
        // shareButton.
        ApiClient.getInstance(this)
                .getApiService()
                .getClassifiedAdsDetail("https://cmsapi.example/api/ClassifiedAds/GetClassifiedAdsDetail", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<YingtanLifeResult.Model>(this, new ResultCallback<YingtanLifeResult.Model>() {
                    @Override
                    protected void onError(Throwable ex, boolean isOnCallback) throws Exception {

                    }

                    @Override
                    public void onSuccess(YingtanLifeResult.Model model) {
                        if (model != null) {
                            YingtanLifeDetailWebview.this.model = model;
                            // An idx of 0 in the response is handled like a missing record: the
                            // page is hidden, the no-content layout is shown, and sharing is
                            // hidden.
                            if (YingtanLifeDetailWebview.this.model.getIdx() == 0){
                                webView.setVisibility(View.GONE);
                                noContentLayout.setVisibility(View.VISIBLE);
                                shareButton.setVisibility(View.GONE);
                            }
                        } else {
                            // A null model leaves the field unchanged and shows the same empty
                            // state.
                            webView.setVisibility(View.GONE);
                            noContentLayout.setVisibility(View.VISIBLE);
                            shareButton.setVisibility(View.GONE);
                        }
                    }

                }));
    }


    private void initViews() {
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        noContentLayout = findViewById(R.id.no_content);

        TextView goBack = findViewById(R.id.back);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shareButton = findViewById(R.id.share);
        shareButton.setColorFilter(Color.WHITE);
        shareButton.setOnClickListener(shareClickListener);

        // Built once here, and used only by the WebViewClient below.
        urlHandler = new UrlLoadHandler(this);

        webView =  findViewById(R.id.webview);
        WebView.setWebContentsDebuggingEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setAppCacheEnabled(false);
        String userAgent = webSettings.getUserAgentString();
        userAgent = DeviceUtil.formatUserAgent(userAgent);

        // The keywords are concatenated directly, so any space between them and the formatted user
        // agent must come from formatUserAgent's result.
        String UAString = userAgent + "newsclient NewsApp ImageSwitcher VideoCanFullScreen SetPageShare openpageshare";
        webSettings.setUserAgentString(UAString);
        if(!TextUtils.isEmpty(url)&&url.contains("?")){
            tokenUrl = url + "&Token=" + UserManager.getInstance().getSessionId();
        }else{
            tokenUrl = url + "?Token=" + UserManager.getInstance().getSessionId();
        }
        // An empty or null url is never loaded; tokenUrl then holds only a dangling "?Token="
        // string.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(tokenUrl);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This fixed address opens the comment list only when model is set and
                // getIsComment() is "0"; a null model falls through to the toast.
                if (url.equals("http://www.news.example/")) {//评论
                    if (model != null && "0".equals(model.getIsComment())){
                        // Offline, the link is still consumed, but nothing opens and no toast
                        // appears.
                        if (NetworkUtil.isNetworkAvailable(YingtanLifeDetailWebview.this)) {
                            Intent commentIntent = new Intent(YingtanLifeDetailWebview.this, ListCommentActivity.class);
                            commentIntent.putExtra("Id", model.getIdx());
                            commentIntent.putExtra("TypeValue_key", "3");
                            startActivity(commentIntent);
                        }
                    }else {
                        ToastUtil.makeText(YingtanLifeDetailWebview.this, R.string.cannot_comment).show();
                    }
                    // Returning true stops the WebView from navigating to the fixed address
                    // itself.
                    return true;

                } else if (url.toLowerCase().startsWith("tel:")) {
                    // The tel: test lowercases the URL first, so "TEL:123" matches too. A call
                    // proceeds only when model is set and getIsPut() returns 0.
                    if (model != null && model.getIsPut()==0){
                        callUrl = url;
                        PermissionUtil.requestPermissions(YingtanLifeDetailWebview.this, REQUEST_PERMISSION_CALLPHONE, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                toCall();
                            }
                        }, "android.permission.CALL_PHONE");
                    }else {
                        ToastUtil.makeText(YingtanLifeDetailWebview.this, R.string.be_off_shelf_cannot_call).show();
                    }
                    return true;
                }
                // Any other URL is decided by urlHandler; its boolean tells the WebView whether
                // the load was taken over.
                return urlHandler.handleUrl(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, including later navigations, so the page
                // receives the config again each time.
                setVoteConfig();
            }
        });
    }
    /**
     * Reads the user name and session id at call time, so a session change shows up on the next
     * page finish.
     */
    public void setVoteConfig() {
        String Name = UserManager.getInstance().getUserName();
        String sessionId = UserManager.getInstance().getSessionId();
        String Signa = DeviceUtil.getSignature(this);
        // With name Ann and session S, the page runs SetConfig("Ann","S","<signature>"); each
        // value is escaped so that it stays inside its quotes.
        webView.loadUrl("javascript:SetConfig(\"" + escapeJs(Name) + "\",\"" + escapeJs(sessionId) + "\",\"" + escapeJs(Signa) + "\")");
    }

    // Escapes a value placed inside a double-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // The word is placed inside quotes by the caller, so the page receives the four-letter
        // string "null", not a JavaScript null.
        if (value == null) {
            return "null";
        }
        // Backslashes are escaped before quotes so the backslashes added for quotes are not
        // doubled. For example, x"y\z becomes x\"y\\z; escaping quotes first would turn x"y into
        // x\\"y, which ends the literal early.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }


    /**
     * Dials callUrl directly through ACTION_CALL, which needs CALL_PHONE. With no network, nothing
     * happens.
     */
    public void toCall() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse(callUrl));
            startActivity(intent);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CALLPHONE:
                // grantResults can be empty when the request is interrupted; that case shows the
                // same toast as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toCall();
                } else {
                    ToastUtil.makeText(this, R.string.permission_call_unusable).show();
                }
                break;
            default:
                // Other request codes go to the base activity unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before this class's own checks so the share API sees every result, whatever its
        // request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 0:
                switch (resultCode) {
                    // Result code 6 for request 0 reloads the page with a Token rebuilt from the
                    // session id current at that moment.
                    case 6:
                        if (url.contains("?")) {
                            tokenUrl = url + "&Token=" + UserManager.getInstance().getSessionId();
                        } else {
                            tokenUrl = url + "?Token=" + UserManager.getInstance().getSessionId();
                        }
                        webView.loadUrl(tokenUrl);
                        break;
                }
        }
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sharing needs a model. The idx is turned into a String by concatenating it with "",
            // so idx 42 is passed as "42".
            if (model == null) {
                return;
            }
            (new ShareDialog(YingtanLifeDetailWebview.this, model.getDetail(), model.getTitle(), model.getUrl(), model.getImage(), 3, model.getIdx()+"")).showDialog();


        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is paused and resumed together with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading stops and the view is detached from its parent before data is cleared. destroy
        // comes last because the WebView must not be used after it.
        webView.stopLoading();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.clearFormData();
        webView.removeAllViews();
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
    }
}
