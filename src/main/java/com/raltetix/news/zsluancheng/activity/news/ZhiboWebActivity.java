package com.raltetix.news.zsluancheng.activity.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.activity.other.AlbumActivity;
import com.raltetix.news.zsluancheng.activity.other.Video;
import com.raltetix.news.zsluancheng.activity.web.DefaultWeb;
import com.raltetix.news.zsluancheng.activity.web.WlwzWebActivity;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.CollectResult;
import com.raltetix.news.zsluancheng.bean.news.NewsCommentResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ArticleStatistics;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.FileChooser;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.BindUidDialog;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Article page hosted in a DefineWebView with back, share, comment and collect buttons. The
 * intent's article (mArticle) supplies the page URL and ids. The detail fetched on every resume
 * (result) drives sharing, commenting and the collect state.
 */
public class ZhiboWebActivity extends BaseWebActivity {
    /**
     * Time of the last video launch. A second launch within 2000 ms of it is ignored.
     */
    private long m_intentTime = 0;// 启动系统播放器intent标识
    private ArrayList<String> albumPics = new ArrayList<>();
    private String linkURL = "";

    private ImageView back, share, mComment, collect;
    private String column_name;
    private Long column_getId;
    private Article mArticle;

    private Article result;
    private String fine_Url;
    /**
     * 1 means collected and 0 means not. Any other value leaves the icon as it is.
     */
    private int IsCollected;//是否收藏
    private String strToken;

    private UploadChromeClient chromeClient;
    private FileChooser uploadWebImage;
    private String h5acceptType;
    private boolean isConnectNet;
    private View top_view;
    private UMShareAPI mShareAPI = null;//第三方的分享
    private Dialog dialogShare;
    private String shareName;
    private String shareImageurl;
    private String shareUrl;
    private String shareDescription;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws when
        // the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.zhibo_detail_layout);
        mShareAPI = UMShareAPI.get(this);

        top_view = findViewById(R.id.top_view);
        top_view.setBackgroundColor(Color.parseColor(themeColor));
        initStatueBarColor(R.id.top_view, themeColor, false, 0.2f);

        // Captured once here. The requests below read the session id again each time they run.
        strToken = UserManager.getInstance().getSessionId();
        isConnectNet = NetworkUtil.isConnected(ZhiboWebActivity.this);

        // initView must run first: it reads the intent and computes linkURL, which initWebView
        // then extends with the token and loads.
        initView();
        initWebView();
    }

    private void initView() {
        column_name = getIntent().getStringExtra("INTENT_COLUMN_NAME");
        mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
        column_getId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
        LogUtil2.info("WebViewFragment", "zhibowebactivity--column_getId=" + column_getId);

        back = (ImageView) findViewById(R.id.back_zhibo);
        back.setOnClickListener(clickListener);

        share = (ImageView) findViewById(R.id.share_zhibo);
        share.setOnClickListener(clickListener);

        mWebView = (DefineWebView) findViewById(R.id.webview_zhibo);

        mComment = (ImageView) findViewById(R.id.comment_zhibo);
        mComment.setOnClickListener(clickListener);

        collect = (ImageView) findViewById(R.id.collect_zhibo);
        collect.setOnClickListener(clickListener);

        link();
    }

    /**
     * 链接
     */
    private void link() {

        // Only an article passed as "NEWS_DATA_LIST" provides the URL and the default share
        // fields. Otherwise linkURL keeps its empty default.
        if (mArticle != null) {
            linkURL = mArticle.getUrl();
            shareUrl = fine_Url;
            mWebView.setArticalUrl(shareUrl);

            shareName = mArticle.getTitle();
            shareImageurl = mArticle.getImgSrc();
            shareDescription = mArticle.getDescription();

            mWebView.setArticle(mArticle);
        }
        if (linkURL.contains("?")) {//URL中包含?
            int end = linkURL.indexOf("?");
            fine_Url = linkURL.substring(0, end);
        } else {
            fine_Url = linkURL;
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.init(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        mWebView.requestFocus();

        // Appends the session id with "&" or "?" depending on whether a query already exists, e.g.
        // "a.html?x=1" becomes "a.html?x=1&Token=S" and "a.html" becomes "a.html?Token=S". From
        // here on linkURL carries the token, and the view, share and comment statistics record it
        // that way.
        if (linkURL.contains("?")) {
            linkURL = linkURL + "&Token=" + UserManager.getInstance().getSessionId();
        } else {
            linkURL = linkURL + "?Token=" + UserManager.getInstance().getSessionId();
        }
        // Connectivity is checked only once, in onCreate. When offline, a toast is shown and the
        // page is not loaded again on resume.
        if (isConnectNet) {
            mWebView.loadUrl(AppConfig.rewrite(linkURL));
        } else {
            ToastUtil.makeText(this, R.string.bad_net).show();
        }
        ArticleStatistics.getInstance().recordView(this, linkURL, "" + mArticle.getId());
        mWebView.setDefaultWebViewClient(true);
        mWebView.setDefaultWebChromeClient(true);
    }

    /**
     * Build.VERSION.SDK is a string. If it does not parse, 0 is returned.
     */
    public static int getPhoneAndroidSDK() {
        int version = 0;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the URLs the page navigates to. Branches are tested in order and the first match
     * wins, so "isfullscreen=true" or a plain http link only counts when no earlier prefix
     * matched.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        private String loadImagesPrefix = "aheading://loadimages/";        // 图片显示
        private String showImagePrefix = "aheading://ShowImage/";            // 点击图片


        @Override
        public void onPageFinished(WebView view, String url) {
            // After every page load, media is stopped through the page's stopAllMediaplay script
            // and the vote config is applied again.
            mWebView.loadUrl("javascript:stopAllMediaplay()");
            setVoteConfig();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 播放视频
            if (url.startsWith("aheading://mediaPlayer/")) {
                // Everything after the prefix is passed unchanged as "video_url".
                String videoUrl = url.substring(new String("aheading://mediaPlayer/").length());

                if (System.currentTimeMillis() - m_intentTime > 2000) {
                    m_intentTime = System.currentTimeMillis();//for fix double click(start mediaplayer Activity twice)

                    Intent mediaPlayerIntent = new Intent(ZhiboWebActivity.this, Video.class);
                    mediaPlayerIntent.putExtra("video_url", videoUrl);
                    mediaPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(mediaPlayerIntent);
                }
                // Consumed even when the launch was skipped, so the WebView never tries to load
                // the aheading URL itself.
                return true;
            }
            // 显示多幅图片
            else if (url.toLowerCase().startsWith(loadImagesPrefix)) {
                // The comma-separated list is appended to albumPics and the list is never cleared,
                // so repeated calls and duplicates accumulate. The method then ends by consuming
                // the URL.
                String imagesNum = url.substring(loadImagesPrefix.length(), url.length());
                String[] spPicurl = imagesNum.split(",");
                for (int i = 0; i < spPicurl.length; i++) {
                    albumPics.add(spPicurl[i]);
                }
            }
            // 显示单幅图片
            else if (url.startsWith(showImagePrefix)) {
                // The number is an index into albumPics. The whole accumulated list goes to
                // AlbumActivity with it.
                int imageId = Integer.parseInt(url.substring(showImagePrefix.length(), url.length()));
                Intent intent1 = new Intent(ZhiboWebActivity.this, AlbumActivity.class);
                intent1.putExtra("EXTRA_ALBUM_INDEX", imageId);
                intent1.putStringArrayListExtra("EXTRA_ALBUM_DATA", albumPics);
                startActivity(intent1);
            } else if (url.contains("aheading://NeedBindUid")) {
                BindUidDialog bindUid = new BindUidDialog(ZhiboWebActivity.this);
                bindUid.display();
                return true;
            } else if (url.startsWith("http://vote/")) {
                if (isLogin()) {
                    setVoteConfig();
                }
            } else if (url.startsWith("aheading://StartUp/DLD")) {
                Intent intent = new Intent(ZhiboWebActivity.this, DefaultWeb.class);
                intent.putExtra("INTENT_LINK_URL", "http://appstore.example/appdownload/zjclue?mobileType=1&appType=3");
                startActivity(intent);
                // The second intent carries only a data URI. If starting it throws, the exception
                // is swallowed and the download page opened just before stays open.
                try {
                    Intent intent2 = new Intent();
                    intent2.setData(Uri.parse("tianque://linkage"));
                    startActivity(intent2);
                } catch (Exception e) {
                }
            } else if (url.toLowerCase().startsWith("aheading://setpageshare")) {
                // Only the part after the first "?" is parsed as a query string. The four values
                // replace the article defaults and are the ones used later by openpageshare.
                String messageJson = "";
                if (url.contains("?")) {
                    messageJson = url.substring(url.indexOf("?") + 1, url.length());
                }
                LogUtil2.debug("setpageshare", messageJson);
                shareName = DeviceUtil.getUrlParam(messageJson, "Title");
                shareDescription = DeviceUtil.getUrlParam(messageJson, "Description");
                shareImageurl = DeviceUtil.getUrlParam(messageJson, "ImageUrl");
                shareUrl = DeviceUtil.getUrlParam(messageJson, "HttpUrl");
                LogUtil2.debug("setpageshare", shareName + "----" + shareDescription + "----" + shareImageurl + "----" + shareUrl);
                return true;
            } else if (url.toLowerCase().startsWith("aheading://openpageshare")) {
                DeviceUtil.openPageShare(ZhiboWebActivity.this, url, shareDescription, shareName, shareUrl, shareImageurl, result.getTypeValue(), String.valueOf(result.getId()));
                return true;
            } else if (url.contains("isfullscreen=true")) {
                Intent mWebViewIntent = new Intent(ZhiboWebActivity.this, WlwzWebActivity.class);
                Bundle b = new Bundle();
                b.putString("WLWZ_URL", url);
                mWebViewIntent.putExtras(b);
                startActivity(mWebViewIntent);
                return true;
            } else if (url.startsWith("http")) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                int type = 0;
                if (hitTestResult != null) {
                    type = hitTestResult.getType();
                }
                if (hitTestResult == null || type == 0) {
                    return false;
                } else {
                    Intent defineIntent = new Intent(ZhiboWebActivity.this, DefaultWeb.class);
                    defineIntent.putExtra("INTENT_LINK_URL", url);
                    startActivity(defineIntent);
                    return true;
                }
            }
            return true;
        }

    };

    /**
     * Routes page file inputs to a FileChooser. The chooser and the accept type are kept in fields
     * so that onActivityResult and onRequestPermissionsResult can finish the pick.
     */
    public class UploadChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Only the first accept type is used.
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            startFileChooser(null, filePathCallback, acceptTypes[0]);
            return true;
        }

        /**
         * The single-Uri overloads pass null for the array callback, and onShowFileChooser passes
         * null for the single one. FileChooser therefore always gets exactly one non-null
         * callback.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            startFileChooser(valueCallback, null, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            startFileChooser(valueCallback, null, acceptType);
        }

        public void startFileChooser(ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> filePathCallback, String acceptType) {
            h5acceptType = acceptType;
            if (acceptType.equals("video/*")) {
                uploadWebImage = new FileChooser(ZhiboWebActivity.this, true);
            } else {
                uploadWebImage = new FileChooser(ZhiboWebActivity.this, false);
            }
            uploadWebImage.openChooser(valueCallback, filePathCallback);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

    /**
     * One listener serves both the toolbar buttons and the buttons inside the share dialog.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_zhibo:
                    // Back steps through the WebView history first and closes the activity only
                    // when there is none left.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }

                    break;
                case R.id.share_zhibo:
                    showDialog();
                    break;
                case R.id.comment_zhibo:
                    if (isLogin()) {
                        View parent = ZhiboWebActivity.this.findViewById(R.id.zhibo_parent);
                        showPop(parent);
                    }
                    break;
                case R.id.collect_zhibo:
                    if (isLogin()) {
                        // Toggles using the last known IsCollected, which comes from the detail
                        // request or the last collect call.
                        if (IsCollected == 1) {
                            postCancelCollectReq(result);
                        } else {
                            postCollectNewsReq();
                        }
                    }
                    break;
                case R.id.shut_quit:
                    dialogShare.dismiss();
                    break;
                // Each share target first closes the dialog, then shares fine_Url (without the
                // token) along with the title, description and image of result. The dialog only
                // opens once result is loaded.
                case R.id.hweixin_click://微信
                    dialogShare.dismiss();
                    new ShareHelper(ZhiboWebActivity.this, result.getDescription(), result.getTitle(), fine_Url, result.getImgSrc(), result.getTypeValue(), String.valueOf(result.getId())).shareToWeixin();
                    break;
                case R.id.hweixin_penyou://朋友圈
                    dialogShare.dismiss();
                    new ShareHelper(ZhiboWebActivity.this, result.getDescription(), result.getTitle(), fine_Url, result.getImgSrc(), result.getTypeValue(), String.valueOf(result.getId())).shareToWeixinCircle();
                    break;
                case R.id.hqq_haoyou://qq好友
                    dialogShare.dismiss();
                    new ShareHelper(ZhiboWebActivity.this, result.getDescription(), result.getTitle(), fine_Url, result.getImgSrc(), result.getTypeValue(), String.valueOf(result.getId())).shareToQQ();
                    break;
                case R.id.hkongjian_qq://QQ空间
                    dialogShare.dismiss();
                    new ShareHelper(ZhiboWebActivity.this, result.getDescription(), result.getTitle(), fine_Url, result.getImgSrc(), result.getTypeValue(), String.valueOf(result.getId())).shareToQzone();
                    break;
                case R.id.hsina_weibo://新浪微博
                    dialogShare.dismiss();
                    new ShareHelper(ZhiboWebActivity.this, result.getDescription(), result.getTitle(), fine_Url, result.getImgSrc(), result.getTypeValue(), String.valueOf(result.getId())).shareToSina();
                    break;
                case R.id.hdingding://钉钉
                    dialogShare.dismiss();
                    new ShareHelper(ZhiboWebActivity.this, result.getDescription(), result.getTitle(), fine_Url, result.getImgSrc(), result.getTypeValue(), String.valueOf(result.getId())).shareToDingding();
                    break;
                case R.id.videosend_comments:
                    if (!TextUtils.isEmpty(editContent)) {
                        postSubmitLayCommentMsg();
                    } else {
                        ToastUtil.makeText(getApplicationContext(), R.string.needcentpn).show();
                    }

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 收藏
     */
    public void collection() {
        if (isLogin()) {
            postCollectNewsReq();
        }
    }

    private void postCollectNewsReq() {
        // Does nothing until getNewsDetailMsg has delivered result, because TypeValue comes from
        // it.
        if (result == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("TypeValue", result.getTypeValue());
        map.put("TypeIndex", mArticle.getId());
        map.put("UserIdx", UserManager.getInstance().getUserId());
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("DeviceKey", DeviceUtil.getDeviceKey(this));

        ApiClient.getInstance(this).getApiService().postCollect("https://cms.example/api/Article/PostCollection", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<CollectResult>(ZhiboWebActivity.this, new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult result) {
                        if (result != null) {
                            if (result.getResult()) {
                                // Only a true result marks the article collected. The server
                                // message is shown whether or not it succeeded.
                                IsCollected = 1;
                                collect.setColorFilter(Color.parseColor(themeColor));
                            }
                            if (result.getMessage() != null && result.getMessage().length() > 0) {
                                ToastUtil.makeText(ZhiboWebActivity.this, result.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable exceptionMsg, boolean isFilterErr) throws Exception {
                        ToastUtil.makeIconToast(ZhiboWebActivity.this, R.string.collection_failure).show();
                    }
                }));
    }

    /**
     * 分享
     */
    public void showDialog() {
        // Sharing needs the loaded detail, so nothing opens before it arrives.
        if (result == null) {
            return;
        }
        ArticleStatistics.getInstance().recordShare(this, linkURL, "" + result.getId());
        final View view = getLayoutInflater().inflate(R.layout.fenxiang, null);
        dialogShare = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialogShare.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialogShare.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        int w = WindowManager.LayoutParams.MATCH_PARENT;
        int h = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.x = 0;
        // Setting y to the full display height places the dialog at the bottom edge of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = w;
        wl.height = h;
        dialogShare.onWindowAttributesChanged(wl);
        dialogShare.setCanceledOnTouchOutside(true);
        dialogShare.show();
        ImageView imageCancel = (ImageView) dialogShare.findViewById(R.id.shut_quit);
        RelativeLayout weixin = (RelativeLayout) dialogShare.findViewById(R.id.hweixin_click); //微信

        RelativeLayout pengyouquan = (RelativeLayout) dialogShare.findViewById(R.id.hweixin_penyou);//朋友圈
        RelativeLayout qqhaoyou = (RelativeLayout) dialogShare.findViewById(R.id.hqq_haoyou);//QQ号友
        RelativeLayout qqkongjian = (RelativeLayout) dialogShare.findViewById(R.id.hkongjian_qq);//QQ空间
        RelativeLayout xinlang = (RelativeLayout) dialogShare.findViewById(R.id.hsina_weibo);//新浪
        RelativeLayout dingding = (RelativeLayout) dialogShare.findViewById(R.id.hdingding);//钉钉
        imageCancel.setOnClickListener(clickListener);
        weixin.setOnClickListener(clickListener);
        pengyouquan.setOnClickListener(clickListener);
        qqhaoyou.setOnClickListener(clickListener);
        qqkongjian.setOnClickListener(clickListener);
        xinlang.setOnClickListener(clickListener);
        dingding.setOnClickListener(clickListener);
    }

    /**
     * 评论
     */
    public void showPop(View v) {
        InputDialog.Builder commentDia = new InputDialog.Builder(this);
        commentDia.setTitle(R.string.comment)
                .setCommentCallback(new InputDialog.CommentCallback() {
                    @Override
                    public void onComment(String content) {
                        boolean isLogin = isLogin();
                        // Stored before the login check, because postSubmitLayCommentMsg sends it
                        // and clickComment records it afterwards.
                        editContent = content;
                        if (isLogin) {
                            if (!TextUtils.isEmpty(editContent)) {
                                postSubmitLayCommentMsg();
                            } else {
                                ToastUtil.makeText(getApplicationContext(), R.string.needcentpn)
                                        .show();
                            }
                        }
                    }
                }).create(this).show();

    }

    private String editContent;

    /**
     * 提交评论
     */
    private void postSubmitLayCommentMsg() {
        // No comment is sent until the detail is loaded, because TypeValue comes from result.
        if (result == null) {
            return;
        }
        Map map = new HashMap<String, Object>();
        map.put("idx", mArticle.getId());
        map.put("Title", "");
        map.put("Detail", editContent);
        map.put("U_Id", (int) UserManager.getInstance().getUserId());
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("Nid", "8646");
        map.put("ArticleId", mArticle.getId());
        map.put("FlowIdx", 0);
        map.put("FloorIdx", 0);
        map.put("TypeValue", "" + result.getTypeValue());

        ApiClient.getInstance(this).getApiService().postComment("https://cms.example/api/Article/Comment", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<NewsCommentResult>(ZhiboWebActivity.this, new ResultCallback<NewsCommentResult>() {
                    @Override
                    public void onSuccess(NewsCommentResult result) {
                        if (result != null) {
                            // The result is compared as the string "true". A positive integral
                            // shows the points toast and anything else shows the server message.
                            if ("true".equals(result.getResult())) {
                                clickComment();
                                if (result.getIntegral() > 0) {
                                    ToastUtil.makeIconToast(ZhiboWebActivity.this, R.mipmap.icon_toast_fbpl, getString(R.string.post_comment), result.getIntegral()).show();
                                } else {
                                    ToastUtil.makeText(ZhiboWebActivity.this, result.getMessage()).show();
                                }
                            } else {
                                ToastUtil.makeText(ZhiboWebActivity.this, result.getMessage()).show();
                            }
                        } else {
                            ToastUtil.makeText(ZhiboWebActivity.this, R.string.err_service).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable exceptionMsg, boolean isFilterErr) throws Exception {
                        ToastUtil.makeText(ZhiboWebActivity.this, R.string.err_service).show();
                    }
                }));
    }

    public void clickComment(){
        // Called only after a successful comment, so editContent still holds the submitted text.
        ArticleStatistics.getInstance().recordComment(this, linkURL, editContent, "" + result.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is paused and resumed together with the activity.
        mWebView.onResume();
        // The detail is fetched again each time the activity resumes, so the collect icon and
        // result reflect the latest server state.
        getNewsDetailMsg();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is cleared and emptied before destroy. After destroy it must not be used.
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.destroy();
        mShareAPI.release();
        // the article detail may never have loaded (e.g. no network)
        if (result != null) {
            ArticleStatistics.getInstance().recordLeave(this, result.getUrl(), "" + result.getId());
        }
    }

    private void getNewsDetailMsg() {
        Map map = new HashMap<String, Object>();
        map.put("NewsPaperGroupIdx", "8646");
        map.put("Token", UserManager.getInstance().getSessionId() + "");
        map.put("Id", (int) mArticle.getId());

        ApiClient.getInstance(this).getApiService().getArticle("https://cms.example/api/Article/GetArticle/", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<Article>(ZhiboWebActivity.this, new ResultCallback<Article>() {
                    @Override
                    public void onSuccess(Article article) {
                        if (article != null) {
                            mWebView.setArticle(article);
                            result = article;
                            // Only 1 sets the tint and only 0 clears it.
                            IsCollected = article.getIsCollected();
                            if (IsCollected == 1) {
                                collect.setColorFilter(Color.parseColor(themeColor));
                            }
                            if (IsCollected == 0) {
                                collect.clearColorFilter();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable exceptionMsg, boolean isFilterErr) throws Exception {

                    }
                }));
    }

    /**
     * article is never null here: IsCollected only becomes 1 after result has been set by the
     * detail or collect request.
     */
    private void postCancelCollectReq(Article article) {
        Map<String, Object> map = new HashMap<>();
        map.put("TypeValue", article.getTypeValue());
        map.put("TypeIndex", article.getId());
        map.put("UserIdx", UserManager.getInstance().getUserId());
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("DeviceKey", DeviceUtil.getDeviceKey(this));

        ApiClient.getInstance(this).getApiService().postCollect("https://cms.example/api/Article/DeleteCollection", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<CollectResult>(ZhiboWebActivity.this, new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult result) {
                        if (result != null) {
                            if (result.getResult()) {
                                IsCollected = 0;
                                collect.clearColorFilter();
                                ToastUtil.makeText(ZhiboWebActivity.this, result.getMessage())
                                        .show();
                            } else {
                                ToastUtil.makeText(ZhiboWebActivity.this, result.getMessage())
                                        .show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable exceptionMsg, boolean isFilterErr) throws Exception {

                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The vote config is reapplied only for this request and result code pair.
        if (requestCode == 101 & resultCode == 6) {
            setVoteConfig();
        }
        // Every result is forwarded both to UMShareAPI and to any pending file chooser, so share
        // callbacks and file picks both complete.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        if (uploadWebImage != null) {
            uploadWebImage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Once permission is granted, recording a video or taking a photo follows the
            // h5acceptType saved by startFileChooser.
            case 0:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (h5acceptType.equals("video/*")) {
                        uploadWebImage.recordVideo();
                    } else {
                        uploadWebImage.takePhoto();
                    }
                } else {
                    ToastUtil.makeText(this, R.string.permission_camera_unusable).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

}
