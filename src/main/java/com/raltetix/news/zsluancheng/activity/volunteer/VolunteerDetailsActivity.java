/*
 * Shows a volunteer activity's detail page in a web view and builds a native bottom bar around it
 * for claiming, writing a diary, commenting, collecting and sharing. onCreate reads the activity
 * id and page URL from the intent, finds the views, requests the detail record, configures and
 * loads the web view, then attaches click handlers. loadDetail runs again on every resume and on
 * pull-to-refresh, so at start it runs twice (from initData and from onResume). Each successful
 * response sets signUpState, detailBean and the share fields, and later clicks read them. The web
 * view client intercepts links from the page to open albums, maps, dialogs, phone calls and new
 * detail screens, and page scripts receive the login data through syncUserConfig.
 */
package com.raltetix.news.zsluancheng.activity.volunteer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.other.AlbumActivity;
import com.raltetix.news.zsluancheng.activity.shop.MyMapActivity;
import com.raltetix.news.zsluancheng.activity.web.WlwzWebActivity;
import com.raltetix.news.zsluancheng.bean.news.CollectResult;
import com.raltetix.news.zsluancheng.bean.news.NewsCommentResult;
import com.raltetix.news.zsluancheng.bean.volunteer.NewVolunteerDetailBean;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.DensityUtil;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.FileChooser;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.PermissionUtil;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.raltetix.news.zsluancheng.util.StatusBarUtils;
import com.raltetix.news.zsluancheng.util.TitleBarUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.BindUidDialog;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.raltetix.news.zsluancheng.weiget.payment.SingleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class VolunteerDetailsActivity extends BaseWebActivity implements View.OnClickListener {
    protected static final String tag = "HelpDetailsActivity";
    private WebView newsWebView;
    private ImageView shareButton;
    private ImageView collectButton;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout allLayout;
    /**
     * Page URL taken from the intent; a setpageshare link from the page can replace it with its
     * HttpUrl value, and share() sends whatever it holds at click time.
     */
    private String linkUrl;
    private int pinLunId;
    private TextView commentText;
    private TextView signUpText;
    /**
     * Replaced by each non-null detail response; the collect, comment and share handlers read its
     * data for the Idx, title and collect flag.
     */
    private NewVolunteerDetailBean detailBean = new NewVolunteerDetailBean();
    private FileChooser fileChooser;
    /**
     * Accept type of the most recent file-chooser request, read in onRequestPermissionsResult to
     * choose between the video camera and the photo camera.
     */
    private String mimeType;
    private AheadNews2Application app;   //应用程序对象
    private LinearLayout commentLayout;
    private RelativeLayout commentRow;
    private LinearLayout noContentLayout;
    private RelativeLayout commentRowTwo;
    private LinearLayout collectLayout;
    private LinearLayout bottomLayout;
    private LinearLayout bottomTwoLayout;
    private TextView signUpTwoText;
    private String shareTitle;
    private String shareDetail;
    private String shareImageUrl;
    private RelativeLayout releaseDiaryLayout;
    /**
     * Sent as TypeValue with collect, uncollect, comment and share requests, together with the
     * activity's Idx.
     */
    private int typeValue = 23;
    private UMShareAPI shareApi = null;
    private int volunteerId;
    /**
     * Album list filled from loadimages links; each such link appends to it and nothing in this
     * class clears it, so a ShowImage index counts across everything appended so far.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Assigned only in loadDetail's success callback and read only by the tv_sign_up click; when a
     * response takes a branch that assigns nothing, the previous value stays.
     */
    private int signUpState = 0;  //0查看活动详情;1 去写日记,2 待审核, 3 立即认领
    /**
     * Holds the whole tel: URL, not just the digits, because toCall uses it directly as the intent
     * data.
     */
    private String callPhoneNumber;
    String commentContent;
    /**
     * Request code for the call permission (0x007B is 123), matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_CALLPHONE = 0x007B;//拨打电话
    private WebView spareWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_help_details);
        //友盟分享
        shareApi = UMShareAPI.get(this);
        app = (AheadNews2Application) this.getApplication();
        initStatueBarColor(R.id.top_view, "#00000000", false);
        allLayout = findViewById(R.id.layout_All);
        // Defaults to 0 when the intent carries no VolunteerId extra; that 0 is then sent as the
        // activity id.
        volunteerId = getIntent().getIntExtra("VolunteerId", 0);
        linkUrl = getIntent().getStringExtra("mLinkUrl");
        // Order matters: initViews must find the views before loadDetail's callbacks and
        // initListeners touch them, and initWebView needs newsWebView to be found.
        initViews();
        initData();
        initWebView();
        initListeners();
    }

    @SuppressLint({"ResourceAsColor", "WrongViewCast"})
    private void initViews() {
        noContentLayout = findViewById(R.id.no_content);
        commentLayout = findViewById(R.id.ll_comment);
        commentText = findViewById(R.id.tv_comment);
        commentText.setOnClickListener(this);
        signUpText = findViewById(R.id.tv_sign_up);
        signUpText.setOnClickListener(this);
        // themeColor comes from the base activity; Color.parseColor throws
        // IllegalArgumentException if that string is not a valid colour.
        signUpText.setBackgroundColor(Color.parseColor(this.themeColor));
        signUpTwoText = findViewById(R.id.tv_sign_up_two);
        signUpTwoText.setBackgroundColor(Color.parseColor(this.themeColor));
        releaseDiaryLayout = findViewById(R.id.rl_release_diary);
        releaseDiaryLayout.setOnClickListener(this);
        bottomTwoLayout = findViewById(R.id.linear_bottom_two);
        bottomLayout = findViewById(R.id.linear_bottom);
        commentRow = findViewById(R.id.rl_comment);
        commentRowTwo = findViewById(R.id.rl_comment_two);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // The title-bar back button behaves like onBackPressed: it steps back through the web
        // view's history and finishes only when there is none left.
        TitleBarUtil.setBackButton(this, allLayout, R.mipmap.yanbianback, DensityUtil.dip2px(this, 30.0F), DensityUtil.dip2px(this, 30.0F), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsWebView.canGoBack()) {
                    newsWebView.goBack();
                } else {
                    newsWebView.onPause();
                    finish();
                }
            }
        });
        shareButton = findViewById(R.id.share_btn);
        collectButton = findViewById(R.id.collect_btn);
        StatusBarUtils.setViewShadow(this, shareButton, 0.0F, 15.0F, 15.0F, 0.0F, 11);
        collectLayout = findViewById(R.id.linear_collect);
        StatusBarUtils.setViewShadow(this, collectLayout, 0.0F, 15.0F, 56.0F, 0.0F, 11);
        newsWebView = findViewById(R.id.web_news);
        // Only registers the pull-to-refresh listener; nothing is loaded here.
        refresh();
    }

    /**
     * Pull-to-refresh reloads the page and requests the detail again; the spinner is stopped by
     * loadDetail's callbacks, not here.
     */
    public void refresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                newsWebView.reload();
                loadDetail();
            }
        });
    }

    private void initData() {
        // Reads the same extra as onCreate, with the same default of 0.
        volunteerId = getIntent().getIntExtra("VolunteerId", 0);
        if (!TextUtils.isEmpty(volunteerId + "")) {
            loadDetail();
        }
    }

    /**
     * Sends the session Token and the activity id, runs the request on the io scheduler and
     * delivers the result on the main thread, so the callbacks can change views directly.
     */
    private void loadDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("VolunteerActivityId", volunteerId);
        ApiClient.getInstance(this).getService().getDetail("https://cmsapiv38.newsapp.example/api/VolunteerActivity/GetVolunteerActivityDetail", map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestSubscriber(this, new ResultCallback<NewVolunteerDetailBean>() {
            @Override
            public void onSuccess(NewVolunteerDetailBean result) {
                // Called on both success and error so the refresh spinner always stops, after 100
                // ms.
                refreshLayout.finishRefresh(100);
                if (result != null) {
                    // Example: IsCanClaim false and IsHasAudited true gives the white "release
                    // diary" button and state 1. IsCanClaim false and not audited shows the
                    // comment bar and hides the bottom bar, leaving signUpState unchanged.
                    if (!result.getData().isIsCanClaim()) { //IsCanClaim不可以认领IsHasAudited是否审核通过
                        if (result.getData().isIsHasAudited()) { //已审核
                            commentLayout.setVisibility(View.INVISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            releaseDiaryLayout.setVisibility(View.GONE);
                            signUpText.setVisibility(View.VISIBLE);
                            signUpText.setText(R.string.release_diary);
                            signUpText.setTextColor(Color.parseColor("#ffffff"));
                            signUpText.setBackgroundColor(Color.parseColor(themeColor));
                            signUpState = 1; 
                        } else {
                            commentLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.INVISIBLE);
                            signUpText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // If the activity is claimable but IsLogin is false, no view or state
                        // changes here, so the button keeps whatever the layout or an earlier
                        // response set.
                        if (result.getData().isIsLogin()) {  //已经登录
                            // The pending-review state is checked before the audited state, so a
                            // record flagged as both shows the grey "in review" button with state
                            // 2.
                            if (result.getData().isIsHasAuditing()) { //未审核
                                signUpText.setVisibility(View.VISIBLE);
                                releaseDiaryLayout.setVisibility(View.GONE);
                                signUpText.setText(R.string.in_review);
                                signUpText.setTextColor(0xff999999);
                                signUpText.setBackgroundResource(R.color.color_efefef);
                                signUpState = 2;
                            } else if (result.getData().isIsHasAudited()) { //已审核
                                commentLayout.setVisibility(View.INVISIBLE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                releaseDiaryLayout.setVisibility(View.GONE);
                                signUpText.setVisibility(View.VISIBLE);
                                signUpText.setTextColor(Color.parseColor("#ffffff"));
                                signUpText.setBackgroundColor(Color.parseColor(themeColor));
                                signUpText.setText(R.string.release_diary);
                                signUpState = 1;
                            } else {
                                commentLayout.setVisibility(View.INVISIBLE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                releaseDiaryLayout.setVisibility(View.GONE);
                                signUpText.setVisibility(View.VISIBLE);
                                signUpText.setTextColor(Color.parseColor("#ffffff"));
                                signUpText.setBackgroundColor(Color.parseColor(themeColor));
                                signUpText.setText(R.string.new_claim_immediately);
                                signUpState = 3;
                            }

                        }
                    }
                    // Stored only after the bar has been set up, and only for a non-null response;
                    // the collect icon follows the server's IsCollect flag.
                    detailBean = result;
                    if (detailBean.getData().isIsCollect()) {
                        collectButton.setImageResource(R.mipmap.collection_start);
                    } else {
                        collectButton.setImageResource(R.mipmap.helpcollection);
                    }
                    // These overwrite the share fields on every response, so values set earlier by
                    // a setpageshare link are replaced on the next resume or refresh (linkUrl is
                    // not).
                    shareTitle = result.getData().getTitle();
                    shareDetail = result.getData().getDetail();
                    shareImageUrl = result.getData().getTopImageSrc();
                    // An Idx of 0 is treated the same as a null response: the page, both bars,
                    // share and collect are hidden and the empty-content layout is shown.
                    if (result.getData().getIdx() == 0) {
                        noContentLayout.setVisibility(View.VISIBLE);
                        newsWebView.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.GONE);
                        bottomTwoLayout.setVisibility(View.GONE);
                        shareButton.setVisibility(View.GONE);
                        collectButton.setVisibility(View.GONE);
                        collectLayout.setVisibility(View.GONE);
                    }
                } else {
                    noContentLayout.setVisibility(View.VISIBLE);
                    newsWebView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.GONE);
                    bottomTwoLayout.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    collectButton.setVisibility(View.GONE);
                    collectLayout.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onError(Throwable ex, boolean isNetworkError) throws Exception {
                refreshLayout.finishRefresh(100);
            }
        }));
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings setting = newsWebView.getSettings();
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setUseWideViewPort(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        // Appends capability tokens to the formatted user agent so that the page can read them
        // from navigator.userAgent.
        setting.setUserAgentString(DeviceUtil.formatUserAgent(setting.getUserAgentString()) + "newsclient NewsApp ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        newsWebView.loadUrl(linkUrl);
        // Downloads are not handled in the app; the URL goes to an ACTION_VIEW intent, and the
        // MIME type, length and other arguments are ignored.
        newsWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        newsWebView.setWebViewClient(new WebViewClient() {
            private String loadImagesPrefix = "newsapp://loadimages/";
            private String showImagePrefix = "newsapp://ShowImage/";

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    if (url.toLowerCase().startsWith(loadImagesPrefix)) {
                        String imgUrls = url.substring(loadImagesPrefix.length(), url.length());
                        String[] urls = imgUrls.split(",");
                        for (int i = 0; i < urls.length; i++) {
                            imageUrls.add(urls[i]);
                        }
                    } else if (url.startsWith(showImagePrefix)) {
                        String indexStr = url.substring(showImagePrefix.length(), url.length());
                        int index = Integer.parseInt(indexStr);
                        Intent intent = new Intent(VolunteerDetailsActivity.this, AlbumActivity.class);
                        intent.putExtra("EXTRA_ALBUM_INDEX", index);
                        // The index refers to a position in imageUrls, so the loadimages message
                        // must arrive before a ShowImage link for the album to contain the
                        // picture.
                        intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", imageUrls);
                        startActivity(intent);
                    } else if (url.contains("newsapp://NeedBindUid")) {
                        new BindUidDialog(VolunteerDetailsActivity.this).show();
                        return true;
                    } else if (url.startsWith("http://vote/")) {
                        // When there is no session, ensureLogin opens the login screen with
                        // request 101, and onActivityResult pushes the config once login succeeds.
                        if (ensureLogin()) {
                            syncUserConfig();
                        }
                    } else if (url.contains("isfullscreen=true")) {
                        Intent intent = new Intent(VolunteerDetailsActivity.this, WlwzWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("WLWZ_URL", url);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("newsapp://StartUp/DLD")) {
                        //跳转到X网
                        Intent intent = new Intent(VolunteerDetailsActivity.this, VolunteerDetailsActivity.class);
                        intent.putExtra("mLinkUrl", "http://appstore.daliandong.cn/appdownload/zjclue?mobileType=1&appType=3");
                        startActivity(intent);
                        //并打开X网
                        try {
                            Intent intentX = new Intent();//这是X网的启动代码
                            intentX.setData(Uri.parse("tianque://linkage"));    //这是X网的schema
                            startActivity(intentX);
                        } catch (Exception e) {
                        }
                    } else if (url.toLowerCase().startsWith("newsapp://setpageshare")) {
                        // newsapp://SetPageShare/?HttpUrl=ToOpenUrl&Title=13&Description=13&ImageUrl=https://
                        String query = "";
                        if (url.contains("?")) {
                            query = url.substring(url.indexOf("?") + 1, url.length());
                        }
                        LogUtil2.log("setpageshare", query);
                        shareTitle = DeviceUtil.getQueryParam(query, "Title");
                        shareDetail = DeviceUtil.getQueryParam(query, "Description");
                        shareImageUrl = DeviceUtil.getQueryParam(query, "ImageUrl");
                        // Overwriting linkUrl here makes the next share() use the page-supplied
                        // HttpUrl instead of the intent URL.
                        linkUrl = DeviceUtil.getQueryParam(query, "HttpUrl");

                        LogUtil2.log("setpageshare", shareTitle + "----" + shareDetail + "----" + shareImageUrl + "----" + linkUrl);
                        return true;
                    } else if (url.equals("http://www.newsapp.example/")) {
                        // 首页链接不做处理
                    } else if (url.toLowerCase().contains("newsapp://needlogin") || url.toLowerCase().contains("http://vote/")) {
                        syncUserConfig();
                    } else if (url.toLowerCase().startsWith("tel:")) {
                        // The permission callback calls toCall when the permission is granted. The
                        // permission result is also handled in onRequestPermissionsResult under
                        // REQUEST_PERMISSION_CALLPHONE.
                        callPhoneNumber = url;
                        PermissionUtil.requestPermission(VolunteerDetailsActivity.this, REQUEST_PERMISSION_CALLPHONE, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                toCall();
                            }
                        }, Manifest.permission.CALL_PHONE);

                        return true;
                    } else if (url.toLowerCase().startsWith("newsapp://www.newsapp.example/map")) {
                        String query = "";
                        if (url.contains("?")) {
                            query = url.substring(url.indexOf("?") + 1, url.length());
                        }
                        // GPS_X is passed as longitude and GPS_Y as latitude; Double.parseDouble
                        // throws for a null or non-numeric value.
                        String Long = DeviceUtil.getQueryParam(query, "GPS_X");
                        String Lat = DeviceUtil.getQueryParam(query, "GPS_Y");
                        Intent intent = new Intent(VolunteerDetailsActivity.this, MyMapActivity.class);
                        intent.putExtra("INTENT_LONGITUDE", Double.parseDouble(Long));
                        intent.putExtra("INTENT_LATITUDE", Double.parseDouble(Lat));
                        startActivity(intent);
                        return true;
                    } else if (url.contains("GetApplyPersonNoteDetail")) {
                        Intent intent = new Intent(VolunteerDetailsActivity.this, HeartDetailsActivity.class);
                        intent.putExtra("INTENT_LINK_URL", url);
                        startActivity(intent);
                    } else if (url.startsWith("http")) {
                        // A hit-test result of UNKNOWN_TYPE, as for navigations not started from a
                        // tapped element, loads in place. Tapped article links go to
                        // DeviceUtil.handleArticleLink, and other tapped links open in a new
                        // instance of this screen.
                        WebView.HitTestResult result = view.getHitTestResult();
                        int type = result.getType();
                        if (result == null || type == WebView.HitTestResult.UNKNOWN_TYPE) {
                            view.loadUrl(url);
                        } else if (url.startsWith("http") && url.contains("/Article/ArticleRead/")) {
                            return DeviceUtil.handleArticleLink(VolunteerDetailsActivity.this, view, url, 0);
                        } else {
                            Intent intent = new Intent(VolunteerDetailsActivity.this, VolunteerDetailsActivity.class);
                            intent.putExtra("mLinkUrl", url);
                            startActivity(intent);
                            return true;
                        }
                    } else {
                        // Any other scheme is left for the web view to load itself.
                        return false;
                    }

                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(String.valueOf(getIntent().getStringExtra("mLinkUrl"))).getHost())) {
                    syncUserConfig();
                }
            }
        });

        newsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is used only when no share title exists yet; the next detail
                // response overwrites it anyway.
                if (shareTitle == null || shareTitle.length() == 0) {
                    shareTitle = title;
                }
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback)
            {
                openChooser(filePathCallback, null, "");
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String
                    capture) {
                openChooser(filePathCallback, null, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only the first accept type is used; returning true tells the web view that the
                // callback will be answered by the FileChooser.
                openChooser(null, filePathCallback, fileChooserParams.getAcceptTypes()[0]);
                return true;
            }

            public void openChooser(ValueCallback<Uri> filePathCallback, ValueCallback<Uri[]> filePathsCallback, String acceptType) {
                mimeType = acceptType;
                if (acceptType.equals("video/*")) {
                    fileChooser = new FileChooser(VolunteerDetailsActivity.this, true);
                } else {
                    fileChooser = new FileChooser(VolunteerDetailsActivity.this, false);
                }
                fileChooser.open(filePathCallback, filePathsCallback);
            }
        });
    }

    /**
     * ACTION_CALL dials the tel: URL directly and needs the CALL_PHONE permission, which is why it
     * runs only after that permission is granted.
     */
    public void toCall() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse(callPhoneNumber));
        startActivity(intent);
    }

    /**
     * Calls the page function SetConfig(userName, sessionId, deviceKey). JSONObject.quote wraps
     * each value in escaped double quotes, so quotes or backslashes in a value cannot end the
     * script string; String.valueOf turns a null value into the text "null".
     */
    private void syncUserConfig() {
        String userName = UserManager.getInstance().getUserName();
        String sessionId = UserManager.getInstance().getSessionId();
        String deviceKey = DeviceUtil.getDeviceKey(VolunteerDetailsActivity.this);

        newsWebView.loadUrl("javascript:SetConfig(" + JSONObject.quote(String.valueOf(userName)) + "," + JSONObject.quote(String.valueOf(sessionId)) + "," + JSONObject.quote(String.valueOf(deviceKey)) + ")");
    }

    /**
     * Treats a null or empty session id as logged out. It opens the login screen with request code
     * 101 and returns false, so the caller does nothing further until onActivityResult sees result
     * code 6.
     */
    private boolean ensureLogin() {
        if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0) {
            startActivityForResult(new Intent(VolunteerDetailsActivity.this, LoginActivity.class), 101);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        newsWebView.onResume();
        // Requesting the detail on every resume lets the bottom bar reflect changes made in the
        // claim or diary screens.
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        newsWebView.clearFormData();
        newsWebView.clearView();
        newsWebView.removeAllViews();
        newsWebView.setVisibility(View.GONE);
        // Releases the share API obtained in onCreate.
        shareApi.release();
    }

    private void initListeners() {
        // Round-trips the int through a string, so the application object receives the same value
        // as pinLunId.
        app.PinLunID = Integer.parseInt(String.valueOf((pinLunId)));
        commentRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin comes from the base activity and gates the comment dialog.
                if (isLogin()) {
                    showCommentDialog();
                }
            }
        });
        sharedia();
        collectLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Chooses the action from the cached IsCollect flag; the flag changes only when a
                // request succeeds, so a failed request leaves the toggle where it was.
                if (detailBean.getData().isIsCollect()) {
                    cancelCollect(detailBean);
                } else {
                    collect();
                }
            }
        });
    }

    protected void collect() {
        if (isLogin()) {
            postCollect();
        }
    }

    /**
     * TypeIndex is the activity's Idx as a string; together with TypeValue it identifies what is
     * collected.
     */
    private void postCollect() {
        Map<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("TypeValue", typeValue);
        map.put("TypeIndex", String.valueOf(detailBean.getData().getIdx()));
        map.put("UserIdx", String.valueOf(UserManager.getInstance().getUserId()));
        map.put("DeviceKey", DeviceUtil.getDeviceKey(this));
        ApiClient.getInstance(this).getService().postForm("https://cmswebv38.newsapp.example/api/Article/PostCollection", map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult collectResult) {
                        // Success is judged only by a non-empty message, not by a result flag; the
                        // icon and the local flag change only then.
                        if (collectResult != null && collectResult.getMessage() != null && collectResult.getMessage().length() > 0) {
                            collectButton.setImageResource(R.mipmap.collection_start);
                            detailBean.getData().setIsCollect(true);
                            ToastUtil.makeText(VolunteerDetailsActivity.this, R.string.collection_success).show();
                        }
                    }

                    @Override
                    protected void onError(Throwable ex, boolean isNetworkError) throws Exception {
                    }
                }));
    }

    /**
     * Builds the same form as postCollect but posts it to the delete endpoint, reading the Idx
     * from detailBean.
     */
    private void cancelCollect(NewVolunteerDetailBean bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("TypeValue", typeValue);
        map.put("TypeIndex", String.valueOf(detailBean.getData().getIdx()));
        map.put("UserIdx", String.valueOf(UserManager.getInstance().getUserId()));
        map.put("DeviceKey", DeviceUtil.getDeviceKey(this));
        ApiClient.getInstance(this).getService().postForm("https://cmswebv38.newsapp.example/api/Article/DeleteCollection", map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult collectResult) {
                        if (collectResult != null) {
                            // The local flag and icon are cleared only when the server returns
                            // true; the server's message is shown either way.
                            if (collectResult.getResult()) {
                                detailBean.getData().setIsCollect(false);
                                collectButton.setImageResource(R.mipmap.helpcollection);
                                ToastUtil.makeText(VolunteerDetailsActivity.this, collectResult.getMessage()).show();
                            } else {
                                ToastUtil.makeText(VolunteerDetailsActivity.this, collectResult.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable ex, boolean isNetworkError) throws Exception {
                    }
                }));
    }

    public void sharedia() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * Uses the share fields as they stand at click time: from the detail response, the page title,
     * or a setpageshare link, whichever wrote last.
     */
    private void share() {
        LogUtil2.log("share", shareDetail + "--" + shareTitle + "--" + linkUrl + "--" + shareImageUrl + "--" + typeValue + "--" + detailBean.getData().getIdx());
        ShareHelper shareHelper = new ShareHelper(this, shareDetail, shareTitle, linkUrl, shareImageUrl, typeValue, String.valueOf(detailBean.getData().getIdx()));
        showShareDialog(shareHelper);
    }

    private void showCommentDialog() {

        new InputDialog.Builder(this).setTitle(R.string.comment).setCallback(new InputDialog.CommentCallback() {
            @Override
            public void onCommentSubmit(String comment) {
                // Login is checked again at submit time. An empty comment shows a toast and sends
                // nothing.
                if (isLogin()) {
                    commentContent = comment;
                    if (commentContent != null && commentContent.length() > 0) {
                        postComment();
                    } else {
                        ToastUtil.makeText(getApplicationContext(), R.string.needcentpn).show();
                    }
                }
            }
        }).setContext(VolunteerDetailsActivity.this).show();
    }

    /**
     * ArticleId and idx both carry the activity's Idx, and Nid, FlowIdx and FloorIdx are sent as
     * fixed strings.
     */
    private void postComment() {
        Map<String, Object> map = new HashMap<>();
        map.put("Title", detailBean.getData().getTitle());
        map.put("Detail", commentContent);
        map.put("U_Id", (int) UserManager.getInstance().getUserId());
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("Nid", "8646");
        map.put("ArticleId", String.valueOf(detailBean.getData().getIdx()));
        map.put("FlowIdx", "0");
        map.put("FloorIdx", "0");
        map.put("TypeValue", String.valueOf(typeValue));
        map.put("idx", String.valueOf(detailBean.getData().getIdx()));
        ApiClient.getInstance(this).getService().postComment("https://cmswebv38.newsapp.example/api/Article/Comment", map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RequestSubscriber(this, new ResultCallback<NewsCommentResult>() {
                    @Override
                    public void onSuccess(NewsCommentResult newsCommentResult) {
                        if (newsCommentResult != null) {
                            // The result is compared as the string "true". On success the page
                            // reloads so that it re-renders, and the keyboard is hidden.
                            if ("true".equals(newsCommentResult.getResult())) {
                                newsWebView.reload();
                                ToastUtil.makeText(VolunteerDetailsActivity.this, newsCommentResult.getMessage()).show();
                                hintKeyBoard();
                            } else {
                                ToastUtil.makeText(VolunteerDetailsActivity.this, newsCommentResult.getMessage()).show();
                            }
                        } else {
                            ToastUtil.makeText(VolunteerDetailsActivity.this, R.string.err_service).show();
                        }
                    }

                    @Override
                    protected void onError(Throwable ex, boolean isNetworkError) throws Exception {
                        ToastUtil.makeError(VolunteerDetailsActivity.this, R.string.err_service).show();
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 6) {
            syncUserConfig();
            newsWebView.reload();
        }
        if (requestCode == 123456 && resultCode == 123) {
            newsWebView.reload();
        }
        if (resultCode == 335 && requestCode == 334) {
            newsWebView.reload();
        }
        // Every result is passed to the share API and, if a chooser exists, to the FileChooser,
        // whatever the request code.
        shareApi.onActivityResult(requestCode, resultCode, data);
        if (fileChooser != null) {
            fileChooser.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the camera permission for the file chooser; mimeType from the last
        // openChooser call decides between the video camera and the photo camera.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mimeType.equals("video/*")) {
                    fileChooser.openVideoCamera();
                } else {
                    fileChooser.openCamera();
                }
            } else {
                ToastUtil.makeText(VolunteerDetailsActivity.this, R.string.permission_camera_unusable).show();
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        // Handles the call permission (123); when it is granted the stored tel: URL is dialled.
        if (requestCode == REQUEST_PERMISSION_CALLPHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toCall();
            } else {
                ToastUtil.makeText(VolunteerDetailsActivity.this, R.string.permission_call_unusable).show();
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is walked back first; the screen finishes only when the page has no history
        // left.
        if (newsWebView.canGoBack()) {
            newsWebView.goBack();
        } else {
            newsWebView.onPause();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停页面中的媒体播放
        this.newsWebView.loadUrl("javascript:MediaPause()");
        newsWebView.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_comment:
                // No login check here; the dialog checks login when the comment is submitted.
                showCommentDialog();
                break;
            case R.id.tv_sign_up:
                if (isLogin()){
                    // State 3 opens the claim screen. State 1 opens the diary screen for request
                    // 334, whose 335 result reloads the page. States 2 and 0 do nothing.
                    if (signUpState == 3) {
                        Intent intent = new Intent(VolunteerDetailsActivity.this, ImmediatelyClaimActivity.class);
                        intent.putExtra("VolunteerActivityId", volunteerId);
                        startActivity(intent);
                    } else if (signUpState == 1) {
                        Intent intent = new Intent(this, DiaryOfActivity.class);
                        intent.putExtra("VolunteerActivityId", volunteerId);
                        startActivityForResult(intent, 334);
                    } else if (signUpState == 2) {
                    }
                }
                break;
        }
    }
}
