/*
 * A WebView subclass for article pages. It sets up web settings, sends link clicks through a chain
 * of interceptors, records the page title and the first http URL, and injects page scripts once a
 * page finishes loading. In shouldOverrideUrlLoading, a click goes first to each registered
 * WebInterceptBean, then to the client listener, and then to a WebLinkHandler built on first use
 * and given the current Article. The default clients are fields; they are installed by
 * setDefaultWebViewClient/setDefaultWebChromeClient or by passing null to the matching setter.
 * They read state (webTitle, loadedUrl, article, activity) that init, the setters and loadUrl fill
 * in, so init should run before any download or link handling that needs the activity.
 */
package com.raltetix.news.zsluancheng.weiget.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.activity.web.DefaultWeb;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefineWebView extends WebView {
    protected static final String TAG = "DefineWebView";
    private Dialog dialog;
    private Activity activity;
    private WebLinkHandler linkHandler;
    /*
     *WebviewClient与WebChromeClient的自定义事件接口
     */
    private WebViewClientListener webViewClientListener = null;
    private WebChromeClientListener webChromeClientListener = null;
    private ArrayList<String> urlList = new ArrayList<String>();
    private WebInterceptListener webInterceptEventListener;

    /*
     * 文章相关的参数
     */
    private int articleId = 0;
    private int articleTypeValue = 0;
    private Article article = new Article();
    /*
     * WebView相关的参数
     */
    private String userAgentStr = "";
    /**
     * First http(s) URL passed to loadUrl. It is kept once set and used as the article URL
     * fallback.
     */
    private String loadedUrl = "";
    private String articleName;
    private String articleDescription;
    private String articleUrl;
    private String articleImageUrl;
    private Boolean goingBack = false;
    private WebSettings webSettings;
    private WebInterceptBean webInterceptBean;
    /**
     * Checked in insertion order on every click. Cleared by init and by the one-argument
     * constructor.
     */
    private List<WebInterceptBean> webInterceptBeans = new ArrayList<WebInterceptBean>();

    /**
     * WebViewClient 回调接口
     */
    public interface WebViewClientListener {

        void onPageFinished2(WebView view, String url);

        boolean shouldInterceptUrl(WebView view, String url);

    }

    private static DefineWebView instance;

    /**
     * Creates the shared view under the class lock from the application context. Its activity
     * stays null until init is called on it.
     */
    public static DefineWebView getInstance() {
        synchronized (DefineWebView.class) {
            if (instance == null) {
                instance = new DefineWebView(AheadNews2Application.getInstance());
            }
        }
        return instance;
    }


    /**
     * WebChromeClient回调接口
     */
    public interface WebChromeClientListener {
        void onFileChooser(ValueCallback<Uri> uploadFile,
                           ValueCallback<Uri[]> uploadFiles,
                           String acceptType);
    }

    /**
     * This constructor and the next three do not call configureSettings, so webSettings stays null
     * until init runs.
     */
    public DefineWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    public DefineWebView(Context context, AttributeSet attrs, int defStyle, Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyle, javaScriptInterfaces, privateBrowsing);
    }

    public DefineWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public DefineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Configures settings right away, with an empty suffix, so the user agent is left as it is.
     */
    public DefineWebView(Context context) {
        super(context);
        this.webInterceptBeans.clear();
        configureSettings(userAgentStr);

    }

    /**
     * Title recorded by the default chrome client; returns "" before any title arrives.
     */
    public String getWebUrlTitle() {
        if (TextUtils.isEmpty(webTitle)) {
            return "";
        }
        return webTitle;
    }


    // 设置附加到 User-Agent 的字符串
    public void setUserAgentStr(String userAgentStr) {
        this.userAgentStr = userAgentStr;
        // Once settings exist, the suffix is appended to the current user agent as formatted by
        // DeviceUtil; otherwise the value is only stored.
        if (!TextUtils.isEmpty(userAgentStr) && webSettings != null) {
            String oldPath = DeviceUtil.formatUserAgent(webSettings.getUserAgentString());
            webSettings.setUserAgentString(oldPath + userAgentStr);
        }
    }

    public void setWebInterceptBean(WebInterceptBean webInterceptBean) {
        this.webInterceptBean = webInterceptBean;
        // Appends without a duplicate check, so the same bean added twice is consulted twice.
        webInterceptBeans.add(webInterceptBean);
    }

    /**
     * Replaces the article, but each cached field is updated only from a non-empty value, so an
     * empty title keeps the earlier name.
     */
    public void setArticle(Article article) {
        this.article = article;
        if (!TextUtils.isEmpty(article.getTitle())) {
            this.articleName = article.getTitle();
        }
        if (!TextUtils.isEmpty(article.getDescription())) {
            this.articleDescription = article.getDescription();
        }
        if (!TextUtils.isEmpty(article.getImgSrc())) {
            this.articleImageUrl = article.getImgSrc();
        }
        if (!TextUtils.isEmpty(article.getUrl())) {
            this.articleUrl = article.getUrl();
        }

    }

    public void setArticalName(String articalName) {
        if (!TextUtils.isEmpty(articalName)) {
            this.articleName = articalName;
        }
    }

    public void setArticalDescription(String articalDescription) {
        if (!TextUtils.isEmpty(articalDescription)) {
            this.articleDescription = articalDescription;
        }
    }

    public void setArticalImageurl(String articalImageurl) {
        if (!TextUtils.isEmpty(articalImageurl)) {
            this.articleImageUrl = articalImageurl;
        }
    }

    public void setArticalUrl(String articalUrl) {
        if (!TextUtils.isEmpty(articalUrl)) {
            this.articleUrl = articalUrl;
        }
    }

    /**
     * Does not call super, so the view's own id is unchanged; the value becomes the article id
     * used when a click builds an Article.
     */
    @Override
    public void setId(int id) {
        this.articleId = id;
    }

    public void setTypeValue(int typeValue) {
        this.articleTypeValue = typeValue;
    }



    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // Only the first http(s) URL is recorded. The "javascript:" loads from injectScripts are
        // ignored because they do not start with "http".
        if (!TextUtils.isEmpty(url) && url.startsWith("http") && TextUtils.isEmpty(loadedUrl)) {
            loadedUrl = url;
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        if (!TextUtils.isEmpty(url) && url.startsWith("http") && TextUtils.isEmpty(loadedUrl)) {
            loadedUrl = url;
        }
    }

    public void setWebInterceptEventListener(WebInterceptListener webInterceptEventListener) {
        this.webInterceptEventListener = webInterceptEventListener;
    }

    public void setWebViewClientAddListener(WebViewClientListener webViewClientAddListener) {
        this.webViewClientListener = webViewClientAddListener;
    }

    public void setWebChromeClientAddListener(WebChromeClientListener webChromeClientListener) {
        this.webChromeClientListener = webChromeClientListener;
    }

    /**
     * WebView进行相关的初始化及设置
     *
     * @param activity     所在的Activity
     * @param userAgentStr 附加到 User-Agent 的字符串
     */
    public void init(Activity activity, String userAgentStr) {
        this.activity = activity;
        this.webInterceptBeans.clear();
        this.userAgentStr = userAgentStr;
        configureSettings(this.userAgentStr);

    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void configureSettings(String userAgentStr) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webSettings = getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setAppCacheEnabled(false); //关闭应用缓存
        if (!TextUtils.isEmpty(userAgentStr)) {
            String oldPath = DeviceUtil.formatUserAgent(webSettings.getUserAgentString());
            webSettings.setUserAgentString(oldPath + userAgentStr);
        }
        // 页面加载完成前先不加载网络图片
        webSettings.setBlockNetworkImage(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Hands only http and https downloads to an external ACTION_VIEW activity; other schemes
        // are dropped. This uses the activity set by init.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String urlStr, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(urlStr);
                String scheme = uri.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
    }


    public void setDefaultWebViewClient(Boolean isDefaultWebViewClient) {
        // With false, the current client is left in place.
        if (isDefaultWebViewClient) {
            super.setWebViewClient(defaultWebViewClient);
        }
    }

    public void setDefaultWebChromeClient(Boolean isDefaultWebChromeClient) {
        if (isDefaultWebChromeClient) {
            super.setWebChromeClient(defaultWebChromeClient);
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // A null client falls back to the default client instead of clearing it.
        if (client == null) {
            client = defaultWebChromeClient;
            super.setWebChromeClient(client);
        } else {
            super.setWebChromeClient(client);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        if (client == null) {
            client = defaultWebViewClient;
            super.setWebViewClient(client);
        } else {
            super.setWebViewClient(client);
        }

    }

    private String webTitle;

    WebViewClient defaultWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	LogUtil2.log("webView", view.getUrl()+"--"+url);
            // The first interceptor that returns true consumes the click, and later ones are not
            // asked.
            for (int i = 0; i < webInterceptBeans.size(); i++) {
                if (webInterceptBeans.get(i).getUrlInterceptor().shouldInterceptUrl(view, url)) {
                    return true;
                }
            }
            if (DefineWebView.this.webViewClientListener != null
                    && DefineWebView.this.webViewClientListener.shouldInterceptUrl(view, url)) {
                return true;
            }
            // Created once with the activity present at the first click; a later init does not
            // update it.
            if (linkHandler == null) {
                linkHandler = new WebLinkHandler(activity);
            }
            // With no article, one is built from the page title, the first loaded URL, and the id
            // and type set earlier.
            if (article == null){
                article = new Article();
                article.setTitle(webTitle);
                article.setUrl(loadedUrl);
                article.setId(articleId);
                article.setTypeValue(articleTypeValue);
            }
            // If either the URL or the title is missing, both are replaced. For example, an
            // article with a URL but no title gets webTitle and loadedUrl.
            if (TextUtils.isEmpty(article.getUrl())|| TextUtils.isEmpty(article.getTitle())){
                article.setTitle(webTitle);
                article.setUrl(loadedUrl);
            }
            linkHandler.setArticle(article);
            if (webInterceptEventListener != null) {
                // Passed on each click, and only when one has been set.
                linkHandler.setWebInterceptEventListener(webInterceptEventListener);
            }
            return linkHandler.shouldOverrideUrlLoading(view, url);
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page is done, so the hardware layer is dropped and image loading blocked in
            // configureSettings is allowed again.
            setLayerType(View.LAYER_TYPE_NONE, null);
            webSettings.setBlockNetworkImage(false);
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true); // 防止失效
            }
            // Scripts run before the listener is told the page finished.
            injectScripts(view, url);
            if (DefineWebView.this.webViewClientListener != null) {
                DefineWebView.this.webViewClientListener.onPageFinished2(view, url);
            }

        }
    };


    WebChromeClient defaultWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            webTitle = title;
        }
       

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
            // The popup view is not added to any layout here; its first navigation opens
            // DefaultWeb with that URL, and the current screen closes if it is already a
            // DefaultWeb.
            WebView newWebView = new WebView(view.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(activity, DefaultWeb.class);
                    intent.putExtra("INTENT_LINK_URL",url);
                    activity.startActivity(intent);
                    if (activity instanceof  DefaultWeb){
                        activity.finish();
                    }
                    return true;
                }
            });
            // The platform-supplied transport receives the new view, and sendToTarget completes
            // window creation.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        // Old and new chooser callbacks meet here, with one of the two always null; when no
        // listener is set, neither callback is called.
        public void chooseFile(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> uploadFiles, String acceptType){
            if (DefineWebView.this.webChromeClientListener != null){
                DefineWebView.this.webChromeClientListener.onFileChooser(uploadFile, uploadFiles, acceptType);
            }
        }

        @SuppressWarnings("unused")
        public void chooseFile(ValueCallback<Uri> uploadFile) {
            chooseFile(uploadFile, (ValueCallback<Uri[]>) null, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            chooseFile(uploadMsg, (ValueCallback<Uri[]>) null, acceptType);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Only the first accept type is passed on; returning true tells the view this client
            // handles the chooser.
            chooseFile((ValueCallback<Uri>) null, filePathCallback, fileChooserParams.getAcceptTypes()[0]);

            return true;
        }
    };

    /**
     * 注入相关的javascript代码
     */

    private void injectScripts(WebView view, String url) {
        // Applies the activity's vote setup only when the activity is a BaseWebActivity.
        if (activity != null && activity instanceof BaseWebActivity) {
            ((BaseWebActivity) activity).setVoteConfig();
        }
        // Calls page-defined functions: zoom to the app's font setting, then stop media. Finally
        // it hides the ".ad-footer" element.
        view.loadUrl("javascript:fontZoom(" + UserManager.getAppSettings().getmFont() + ")");
        view.loadUrl("javascript:stopAllMediaplay()");
        view.loadUrl("JavaScript:function setTop(){document.querySelector('.ad-footer').style.display=\"none\";}setTop();");
    }




    /**
     * 记录回退操作后再回退
     */
    @Override
    public void goBack() {
        // Records that a back step was requested before navigating back.
        goingBack = true;
        super.goBack();
    }

    /**
     * 始终返回 false
     */
    @Override
    public boolean canGoBack() {
        // Reports no history whatever the back stack holds, so back handling that checks this does
        // not navigate within the view.
        return false;
    }
}
