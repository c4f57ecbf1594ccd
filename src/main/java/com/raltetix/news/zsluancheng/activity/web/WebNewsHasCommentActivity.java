/*
 * Shows one news article in a web view, with a bottom toolbar for commenting, liking, collecting,
 * sharing and changing the font size. onCreate runs initData, initView, initWebView and
 * registerListener in that order. The article from the intent is shown first; each onResume then
 * fetches a server copy that replaces mArticle and redraws the like, collect and comment state.
 * Like and comment requests refetch the article with a page reload so the counts stay current. The
 * page also calls back through an intercept listener for votes, comment lists and likes, and
 * mediaType "3" switches the whole screen to a black theme.
 */
package com.raltetix.news.zsluancheng.activity.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.CollectResult;
import com.raltetix.news.zsluancheng.bean.news.NewsCommentResult;
import com.raltetix.news.zsluancheng.bean.news.PraiseJsonResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ArticleStatistics;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.FileChooser;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.raltetix.news.zsluancheng.weiget.BadgeView;
import com.raltetix.news.zsluancheng.weiget.SlideSelectView;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.raltetix.news.zsluancheng.weiget.payment.SingleClickListener;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;
import com.raltetix.news.zsluancheng.weiget.webview.WebInterceptListener;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 带评论的新闻页
 */
public class WebNewsHasCommentActivity extends BaseWebActivity {
    /**
     * Log tag, used when opening the comment list.
     */
    protected static final String TAG = "WebNewsHasCommentActivity";
    private ImageView mBack;
    private ImageView mCollect, mShare, mFont;
    private ImageView webview_zan, list_webcomment;
    private TextView sendMsg;
    private LinearLayout tool_layout;
    /**
     * Text of the comment last submitted from the input dialog, read by postSubmitCommentReq and
     * by the comment statistics call.
     */
    String mContent;
    /**
     * Article that drives every request and toolbar state. It starts as the same object as
     * _Article and is replaced on each successful detail fetch, so IsCollected and the id come
     * from the server copy once one arrives.
     */
    private Article mArticle = new Article();
    /**
     * Article exactly as received in the intent; only initData and initView read it.
     */
    private Article _Article = new Article();
    /**
     * Network state sampled once in onCreate; initWebView loads the page only when this is true.
     */
    private boolean isConnectNet;
    /**
     * Like count shown on the like badge. The page's praise callback raises it locally, and each
     * detail fetch overwrites it with the server's count.
     */
    private int zambiaCount;
    /**
     * True once this user has liked the article, from the server flag or a local like. While true,
     * a tap on the like icon only shows a toast.
     */
    private boolean ishasclick = false;
    private String mColumnName, strSession;
    /**
     * Article type as a string; it is sent with like, collect and comment requests and passed to
     * the comment list.
     */
    private String TypeValue;
    /**
     * Copy of linkURL used in initView to derive articalUrl.
     */
    private String fine_Url = "";
    private long mColumnId;
    /**
     * Page address. initView replaces it with the article URL, and initWebView appends the Token
     * query before loading it.
     */
    private String linkURL = "";
    private UMShareAPI mShareAPI = null;
    private String mediaType;
    private long m_intentTime = 0;
    private BadgeView badgeZan, badgeComment;
    private int id;
    private WebView newWebview;
    /**
     * Article URL without its query string; used for share and share statistics.
     */
    private String articalUrl;
    private RelativeLayout webviewBar;
    private ArrayList<String> albumPics = new ArrayList<String>();
    private String articalName;
    private String articalDescription;
    private String articalImageurl;
    private String newurl2 = "";
    private FileChooser uploadWebImage;
    /**
     * Accept type compared in onRequestPermissionsResult to choose between recording video and
     * taking a picture.
     */
    private String h5acceptType;
    private WebInterceptListener mWebInterceptEventListener;
    private SlideSelectView slideSelectView;
    /**
     * Labels for the font-size slider, loaded from a string array each time the dialog opens.
     */
    private String[] textStrings;
    private Dialog dialogShare;

    public void setWebInterceptEventListener(WebInterceptListener mWebInterceptEventListener) {
        this.mWebInterceptEventListener = mWebInterceptEventListener;
    }

    // onCreate---创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_web_newhascomment);

        // Share API handle. It receives activity results in onActivityResult and is released in
        // onDestroy.
        mShareAPI = UMShareAPI.get(this);
        // Checked only here. If the device is offline at creation, initWebView does not load the
        // page.
        isConnectNet = NetworkUtil.isConnected(this);
        linkURL = getIntent().getStringExtra("linkURL");
        // Order matters. initData sets _Article and id before initView reads the URL, initView
        // binds mWebView before initWebView uses it, and registerListener needs both the id and
        // the views.
        initData();
        initView();
        initWebView();
        registerListener();

    }

    /**
     * Reads the session, the column extras and the serialized Article from the intent. Everything
     * sits in one try block, so a missing user or article stops at the first failing call. Fields
     * after that point keep their defaults (id 0, strings null), and the exception is dropped.
     */
    private void initData() {
        try {
            strSession = UserManager.getUserInfo().getSessionId();
            mColumnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
            mColumnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
            _Article = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
            TypeValue = _Article.getTypeValue() + "";
            mediaType = _Article.getMediaType() + "";
            // The long article id is narrowed to int; the same int is later stored
            // application-wide and sent as the comment id.
            id = (int) _Article.getId();
            // mArticle and _Article point to the same object until the first detail fetch replaces
            // mArticle.
            mArticle = _Article;
            articalName = _Article.getTitle();
            articalDescription = _Article.getDescription();
            articalImageurl = _Article.getImgSrc();
            articalUrl = _Article.getUrl();
            // Records the open event with the full article URL; onDestroy records the matching
            // leave event.
            ArticleStatistics.getInstance().onArticleOpen(this, articalUrl, id + "");
        } catch (Exception e) {

        }


    }


    @SuppressLint("ResourceAsColor")
    private void initView() {
        // When the intent carried no article, linkURL keeps the "linkURL" extra read in onCreate.
        if (_Article != null) {
            linkURL = _Article.getUrl() + "";
        }

        fine_Url = linkURL;
        // Drops the query string for sharing. For a/b.html?id=5 the part before "?" is kept,
        // giving a/b.html; a URL without "?" is used whole.
        if (fine_Url.contains("?")) {

            int intPos = fine_Url.indexOf("?");
            articalUrl = fine_Url.substring(0, intPos);

        } else {
            articalUrl = fine_Url;

        }
        webviewBar = (RelativeLayout) findViewById(R.id.webview_bar);
        if (fine_Url.contains("com")) {

            int intPos = fine_Url.indexOf("com");
            newurl2 = fine_Url.substring(intPos, fine_Url.length());

        }
        tool_layout = (LinearLayout) findViewById(R.id.tool_rllayout);
        View line1 = findViewById(R.id.line1);
        sendMsg = (TextView) findViewById(R.id.shuoliangju);
        RelativeLayout realtiveHead = (RelativeLayout) findViewById(R.id.relateve_head);
        mBack = (ImageView) findViewById(R.id.web_news_return);
        mShare = (ImageView) findViewById(R.id.share_btn);
        mCollect = (ImageView) findViewById(R.id.collect_btn);
        mFont = (ImageView) findViewById(R.id.font_btn);
        webview_zan = (ImageView) findViewById(R.id.webviewfor_zan);
        list_webcomment = (ImageView) findViewById(R.id.listview_webcomment);
        mWebView = (DefineWebView) findViewById(R.id.web_news);

        // Only the light theme passes this alpha to the status bar setup.
        float alpha = (float) 0.2;
        // mediaType "3" gives a black toolbar, header and bar with white text and white-tinted
        // icons. Any other value gives a white layout with gray text and a visible divider line.
        if ("3".equals(mediaType)) {

            tool_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_000000));
            line1.setVisibility(View.GONE);
            webviewBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_000000));
            realtiveHead.setBackgroundColor(ContextCompat.getColor(this, R.color.color_000000));

            sendMsg.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
            webview_zan.setImageResource(R.mipmap.icon_comment_zan_white);

            mBack.setColorFilter(ContextCompat.getColor(this, R.color.color_ffffff));
            mShare.setColorFilter(ContextCompat.getColor(this, R.color.color_ffffff));
            mFont.setColorFilter(ContextCompat.getColor(this, R.color.color_ffffff));
            mCollect.setColorFilter(ContextCompat.getColor(this, R.color.color_ffffff));
            list_webcomment.setColorFilter(ContextCompat.getColor(this, R.color.color_ffffff));

            sendMsg.setBackgroundResource(R.drawable.bg_black);

            initStatueBarColor(R.id.relateve_head, "#000000", false);
        } else {

            tool_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffffff));
            line1.setVisibility(View.VISIBLE);
            webviewBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffffff));
            realtiveHead.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffffff));

            sendMsg.setTextColor(Color.parseColor("#999999"));
            webview_zan.setImageResource(R.mipmap.icon_comment_zan_gray);

            sendMsg.setBackgroundResource(R.drawable.bg_gray);

            initStatueBarColor(R.id.relateve_head, "#ffffff", true, alpha);

        }

    }

    /**
     * Chooses the white or the normal comment icon and sets it as the right-hand drawable.
     * setBounds is required because setCompoundDrawables draws with the drawable's existing
     * bounds.
     */
    private void isSelected(boolean selected, TextView mComment) {
        Drawable drawable1;
        if (selected) {
            drawable1 = getResources().getDrawable(R.mipmap.pinglun_img_new_white);
        } else {
            drawable1 = getResources().getDrawable(R.mipmap.pinglun_img_new);
        }
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        mComment.setCompoundDrawables(null, null, drawable1, null);
    }

    /**
     * Builds the page URL with the session token, initializes and loads the web view, and wires
     * the page callbacks for votes, comment lists, likes and page completion.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Stays empty when there is no user or no session, so the URL then ends in "Token=" with
        // no value.
        String Token = "";
        if (UserManager.getUserInfo() != null) {

            if (UserManager.getUserInfo().getSessionId() != null) {

                Token = UserManager.getUserInfo().getSessionId();
            }
        }

        // Space-separated list of names handed to the custom web view's init along with this
        // activity.
        String initCode = "newsclient NewsApp ImageSwitcher VideoCanFullScreen SetPageShare openpageshare";
        mWebView.init(this, initCode);

        // Appends the token with the right separator. "page?id=3" becomes "page?id=3&Token=abc",
        // and "page" becomes "page?Token=abc".
        if (linkURL.contains("?")) {
            linkURL += ("&Token=" + Token);
        } else {
            linkURL += ("?Token=" + Token);
        }

        // Loads only if the network was up in onCreate; otherwise it shows a bad-network toast and
        // loads nothing here.
        if (isConnectNet) {

            mWebView.loadUrl(AppConfig.rewrite(linkURL));

        } else {
            com.raltetix.news.zsluancheng.weiget.ToastUtil.fromResource(this, R.string.bad_net).show();

        }

        // 设置默认的WebViewClient...
        mWebView.setDefaultWebViewClient(true);
        // 设置拦截事件的监听器
        mWebView.setWebInterceptEventListener(new WebInterceptListener() {
            // The page asks to vote. Once logged in, the vote config is refreshed and the page
            // reloaded so it shows the new state.
            @Override
            public void onVote() {
                if (isLogin()) {
                    setVoteConfig();
                    mWebView.reload();
                }
            }

            // The page asks for the comment list; gotoNewsCommentList applies its own login check.
            @Override
            public void onOpenComments() {
                gotoNewsCommentList();

            }

            // The page reports a like. The last path segment of the URL is the number of likes to
            // add, for example ".../praise/1" adds 1.
            @Override
            public void onPraise(String str) {
                if (!isLogin())
                    return;
                String tempURl = str.toLowerCase();
                // Stays 0 when the URL has no "/" or the last segment is not an integer; the icon
                // still turns red and the badge is redrawn.
                int length = 0;
                // 链接最后一段为新增的赞数
                int suffixIndex = tempURl.lastIndexOf("/");
                if (suffixIndex != -1) {
                    String num = tempURl.substring(suffixIndex + 1);
                    try {
                        length = Integer.parseInt(num);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                webview_zan.setImageResource(R.mipmap.icon_comment_zan_red);

                ishasclick = true;
                webview_zan.startAnimation(AnimationUtils.loadAnimation(WebNewsHasCommentActivity.this, R.anim.trans_click_a_like_web));
                // This bump is local only. The next getNewsDetailMsg replaces zambiaCount with the
                // server value.
                zambiaCount += length;
                setZanCount(zambiaCount);

            }
        });

        mWebView.setWebViewClientAddListener(new DefineWebView.WebViewClientListener() {

            // Runs after each page load. It refreshes the vote config, applies the saved font
            // scale, stops any playing media and hides the page's .ad-footer element through
            // injected JavaScript.
            @Override
            public void onPageFinished2(WebView view, String url) {
                setVoteConfig();
                // Vote pages get a second config refresh, but only for logged-in users.
                if (url.startsWith("http://vote/")) {
                    if (isLogin()) {
                        setVoteConfig();
                    }
                }
                // Reapplies the font choice saved by the size dialog, so every newly loaded page
                // uses the same scale.
                mWebView.loadUrl("javascript:fontZoom(" + UserManager.getAppSettings().getmFont() + ")");
                mWebView.loadUrl("javascript:stopAllMediaplay()");
                view.loadUrl("JavaScript:function setTop(){document.querySelector('.ad-footer').style.display=\"none\";}" + "setTop();");
            }

            @Override
            public boolean shouldInterceptUrl(WebView view, String url) {
                // Returning false lets the web view handle every URL itself.
                return false;
            }
        });


    }


    /**
     * Refetches the article each time the screen returns, for example after the comment list, so
     * the badges and icons reflect server state. tag true means the page is not reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getNewsDetailMsg(true);
    }


    /**
     * Fetches the article by id on an IO thread and handles the result on the main thread. On
     * success it replaces mArticle, syncs TypeValue and the web view's article, and redraws the
     * like, collect and comment badges. tag false also reloads the page, which the like and
     * comment paths use. Errors are dropped without feedback.
     */
    private void getNewsDetailMsg(final boolean tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("NewsPaperGroupIdx", "8646");
        map.put("Token", "" + UserManager.getUserInfo().getSessionId());
        map.put("Id", id);
        ApiClient.getInstance(this).getApi().getArticle("https://cms.news.example/api/Article/GetArticle/", map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<Article>() {
                    // Left empty, so a failed refresh leaves the current UI and mArticle
                    // unchanged.
                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {

                    }

                    @Override
                    public void onSuccess(Article mNewsDetailResult) {
                        if (mNewsDetailResult != null) {

                            if (!tag) {

                                mWebView.reload();
                            }

                            // Loads the server URL only when the current article had none, so the
                            // page from initWebView is not loaded a second time.
                            if (mArticle.getUrl() == null || TextUtils.isEmpty(mArticle.getUrl())) {
                                mWebView.loadUrl(AppConfig.rewrite(mNewsDetailResult.getUrl()));

                            }

                            // From here on, toggling collect and the id sent by requests come from
                            // the server copy.
                            mArticle = mNewsDetailResult;
                            TypeValue = mArticle.getTypeValue() + "";
                            mWebView.setArticle(mArticle);
                            // A server like flag of 1 marks the article as liked and blocks
                            // further taps; otherwise the icon goes back to the theme's white or
                            // gray.
                            if (1 == mArticle.getIsPraised()) {
                                ishasclick = true;

                                webview_zan.setImageResource(R.mipmap.icon_comment_zan_red);
                            } else {
                                if ("3".equals(mediaType)) {

                                    webview_zan.setImageResource(R.mipmap.icon_comment_zan_white);
                                } else {
                                    webview_zan.setImageResource(R.mipmap.icon_comment_zan_gray);
                                }

                            }
                            // Collected shows a yellow tint. Uncollected shows a white tint in the
                            // dark theme or no tint in the light one.
                            if (1 == mArticle.getIsCollected()) {

                                mCollect.setColorFilter(Color.parseColor("#ffd800"));
                            } else {


                                if ("3".equals(mediaType)) {

                                    mCollect.setColorFilter(ContextCompat.getColor(WebNewsHasCommentActivity.this, R.color.color_ffffff));
                                } else {
                                    mCollect.clearColorFilter();

                                }
                            }

                            // If the user liked locally and the server count matches the local
                            // count and is positive, the red icon is kept. For example, local 5
                            // and server 5 stay red.
                            if (ishasclick && mNewsDetailResult.getZambiaCount() == zambiaCount && mNewsDetailResult.getZambiaCount() > 0) {
                                ishasclick = true;
                                webview_zan.setImageResource(R.mipmap.icon_comment_zan_red);
                            }

                            // The server count always wins over the local bump from onPraise.
                            zambiaCount = mNewsDetailResult.getZambiaCount();
                            setZanCount(zambiaCount);

                            // The badge is created once and reused, so repeated fetches only
                            // update its text and visibility.
                            if (badgeComment == null) {
                                badgeComment = new BadgeView(WebNewsHasCommentActivity.this, list_webcomment);
                            }
                            badgeComment.setTextSize(10);
                            badgeComment.setBadgePosition(2);
                            badgeComment.show();
                            // A count of zero hides the comment badge. Any other count shows the
                            // server's number.
                            if (mArticle.getCommentCount() != 0) {
                                badgeComment.setText("" + mNewsDetailResult.getCommentCount());

                            } else {
                                badgeComment.setVisibility(View.GONE);
                            }
                            // Refreshes the title, description and image used by the share dialog.
                            articalName = mNewsDetailResult.getTitle();
                            articalDescription = mNewsDetailResult.getDescription();
                            articalImageurl = mNewsDetailResult.getImgSrc();

                        }
                    }
                }));
    }

    /**
     * Updates the like badge, creating it on first use. The text is set even for 0, and any count
     * of 0 or less hides the badge, so 0 is hidden and 3 shows "3".
     */
    private void setZanCount(int num) {
        if (badgeZan == null) {
            badgeZan = new BadgeView(WebNewsHasCommentActivity.this, webview_zan);
        }
        badgeZan.setText(num + "");
        badgeZan.setTextSize(10);
        badgeZan.setBadgePosition(2);
        badgeZan.show();
        if (num > 0) {
            badgeZan.setVisibility(View.VISIBLE);
        } else {
            badgeZan.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches and tears down the web view, releases the share API, and records the leave event.
     * That event uses mArticle, which is the server copy if any fetch succeeded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        tool_layout.removeView(mWebView);
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.destroy();

        mShareAPI.release();

        // 统计文章离开时的数据
        ArticleStatistics.getInstance().onArticleLeave(this, mArticle.getUrl(), mArticle.getId() + "");
    }

    private void registerListener() {

        // Stores the article id application-wide; the String round trip gives back the same int.
        application.PinLunID = Integer.parseInt(String.valueOf(id));

        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Writing a comment requires login; the dialog's submit checks login again.
                if (isLogin()) {
                    showImageDialog();
                }
            }


        });

        // 评论
        list_webcomment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the comment list directly, with no login check here, passing the current
                // id and type.
                Intent intent = new Intent(WebNewsHasCommentActivity.this, ListCommentActivity.class);
                intent.putExtra("Id", Integer.parseInt(String.valueOf(mArticle.getId())));
                intent.putExtra("TypeValue_key", TypeValue);
                startActivity(intent);
            }
        });

        // 赞
        webview_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    // Already liked, either from the server flag or a local like: a toast is shown
                    // and no request is sent.
                    if (ishasclick) {
                        ToastUtil.fromResource(WebNewsHasCommentActivity.this, R.string.have_given_thumbs_up).show();
                        return;
                    }
                    postPraiseReq();

                }
            }
        });

        // 返回
        mBack.setOnClickListener(new SingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // Steps back through the page history first and closes the screen only when there
                // is nothing to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mWebView.onPause();
                    finish();
                }


            }
        });

        // Attaches the share button listener.
        sharedia();


        // 收藏
        mCollect.setOnClickListener(new SingleClickListener() {

            @Override
            public void onSingleClick(View v) {

                // Toggles based on the current IsCollected flag, which the server copy and both
                // collect callbacks keep up to date. Cancelling has no login check here.
                if (1 == mArticle.getIsCollected()) {
                    postCancelCollectReq(mArticle);

                } else {
                    collection();
                }


            }
        });

        // 设置字体
        mFont.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                updateTextSize();
            }

        });
    }

    /**
     * 调整字体大小
     */
    private void updateTextSize() {
        // 获得界面
        View dialog = getLayoutInflater().inflate(R.layout.setingphoto_textsizescroll, null);
        // 创建对话框
        final Dialog select_dialog = new Dialog(this, R.style.MyDialog);
        // Builds a full-width dialog with wrapped height that uses the menu animation style and
        // closes on an outside touch.
        select_dialog.setContentView(dialog, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = select_dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Vertical offset equal to the display height, applied through onWindowAttributesChanged
        // below.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        select_dialog.onWindowAttributesChanged(wl);

        select_dialog.setCanceledOnTouchOutside(true);
        select_dialog.show();
        textStrings = getResources().getStringArray(R.array.typeface_size);
        slideSelectView = (SlideSelectView) dialog.findViewById(R.id.slideSelectView);

        // Maps the saved scale to a slider index: "0.8" is 0, "1" is 1, "1.2" is 2, "1.4" is 3,
        // "1.6" is 4, and any other value falls back to 1.
        int currentpos = 0;
        if (UserManager.getAppSettings().getmFont().equals("0.8")) {
            currentpos = 0;
        } else if (UserManager.getAppSettings().getmFont().equals("1")) {
            currentpos = 1;
        } else if (UserManager.getAppSettings().getmFont().equals("1.2")) {
            currentpos = 2;
        } else if (UserManager.getAppSettings().getmFont().equals("1.4")) {
            currentpos = 3;
        } else if (UserManager.getAppSettings().getmFont().equals("1.6")) {
            currentpos = 4;
        } else {
            currentpos = 1;
        }
        slideSelectView.setCurrentPosition(currentpos);


        ImageView mIvPreButton = (ImageView) dialog.findViewById(R.id.btn_pre);
        ImageView mIvNextButton = (ImageView) dialog.findViewById(R.id.btn_next);


        // Arrow buttons step the slider one position at a time; the selection listener then
        // applies the new size.
        mIvPreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slideSelectView.previous();

            }
        });
        mIvNextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slideSelectView.next();

            }
        });


        Button cancel = (Button) dialog.findViewById(R.id.cancel);

        slideSelectView.setString(textStrings);
        slideSelectView.setOnSelectListener(new SlideSelectView.OnSelectListener() {

            // Maps the index back to a scale, applies it at once through fontZoom and saves it so
            // onPageFinished2 reapplies it on later loads. An index outside 0 to 4 changes
            // nothing.
            @Override
            public void onSelect(int pos) {

                if (pos == 0) {
                    mWebView.loadUrl("javascript:fontZoom(0.8)");

                    UserManager.getAppSettings().setmFont("0.8");

                } else if (pos == 1) {
                    mWebView.loadUrl("javascript:fontZoom(1)");

                    UserManager.getAppSettings().setmFont("1");

                } else if (pos == 2) {

                    mWebView.loadUrl("javascript:fontZoom(1.2)");

                    UserManager.getAppSettings().setmFont("1.2");
                } else if (pos == 3) {
                    mWebView.loadUrl("javascript:fontZoom(1.4)");

                    UserManager.getAppSettings().setmFont("1.4");
                } else if (pos == 4) {
                    mWebView.loadUrl("javascript:fontZoom(1.6)");

                    UserManager.getAppSettings().setmFont("1.6");
                }


            }
        });

        // Cancel only closes the dialog, because every selection has already been applied and
        // saved.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                select_dialog.dismiss();
            }
        });
    }

    // 收藏
    protected void collection() {
        // Collecting requires login; without it nothing is sent here.
        if (isLogin()) {
            postCollectNewsReq();
        }

    }

    /**
     * 收藏请求
     */
    private void postCollectNewsReq() {
        // Sends type, article id, user id, session and device key. On a true result it tints the
        // icon yellow and sets IsCollected to 1 locally, so the next tap cancels. A false result
        // shows nothing, and a failed request shows a failure toast.
        Map<String, Object> map = new HashMap<>();
        map.put("TypeValue", TypeValue);
        map.put("TypeIndex", mArticle.getId());
        map.put("UserIdx", UserManager.getUserInfo().getUserId());
        map.put("Token", UserManager.getUserInfo().getSessionId());
        map.put("DeviceKey", DeviceUtil.getDeviceKey(this));
        ApiClient.getInstance(this).getApi().postCollection("https://cms.news.example/api/Article/PostCollection", map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {
                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                        ToastUtil.fromResource(WebNewsHasCommentActivity.this, R.string.collection_failure).show();
                    }

                    @Override
                    public void onSuccess(CollectResult mCollectResult) {
                        if (mCollectResult != null) {
                            if (mCollectResult.getResult()) {
                                mCollect.setColorFilter(Color.parseColor("#ffd800"));
                                mArticle.setIsCollected(1);
                                ToastUtil.fromResource(WebNewsHasCommentActivity.this, R.string.collection_success).show();

                            }
                        }
                    }
                }));
    }

    /**
     * 取消收藏
     *
     * @param mArticle 要取消收藏的文章
     */
    private void postCancelCollectReq(Article mArticle) {
        // Sends the same fields as the collect request, but the type comes straight from the
        // article and the path is the delete one. On a true result the local flag is cleared and
        // the theme tint restored. The server message is shown in both the true and false cases,
        // and failures are silent.
        Map<String, Object> map = new HashMap<>();
        map.put("TypeValue", mArticle.getTypeValue());
        map.put("TypeIndex", mArticle.getId());
        map.put("UserIdx", UserManager.getUserInfo().getUserId());
        map.put("Token", UserManager.getUserInfo().getSessionId());
        map.put("DeviceKey", DeviceUtil.getDeviceKey(this));
        ApiClient.getInstance(this).getApi().postCollection("https://cms.news.example/api/Article/DeleteCollection", map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {
                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {

                    }

                    @Override
                    public void onSuccess(CollectResult mCollectResult) {
                        if (mCollectResult != null) {
                            if (mCollectResult.getResult()) {
                                // The qualified this reaches the field because the parameter has
                                // the same name; from the click handler both point to the same
                                // article.
                                WebNewsHasCommentActivity.this.mArticle.setIsCollected(0);
                                if ("3".equals(mediaType)) {

                                    mCollect.setColorFilter(ContextCompat.getColor(WebNewsHasCommentActivity.this, R.color.color_ffffff));
                                } else {
                                    mCollect.clearColorFilter();
                                }
                                ToastUtil.fromText(WebNewsHasCommentActivity.this, mCollectResult.getMessage()).show();
                            } else {
                                ToastUtil.fromText(WebNewsHasCommentActivity.this, mCollectResult.getMessage()).show();
                            }
                        }

                    }
                }));
    }


    /**
     * Each share tap records share statistics and builds a ShareHelper from the latest title,
     * description, image and stripped URL, which getNewsDetailMsg keeps refreshed, before showing
     * the share dialog.
     */
    public void sharedia() {
        // 分享
        mShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 统计分享的情况
                ArticleStatistics.getInstance().onArticleShare(WebNewsHasCommentActivity.this, articalUrl, mArticle.getId() + "");
                ShareHelper shareHelper = new ShareHelper(WebNewsHasCommentActivity.this, articalDescription, articalName, articalUrl, articalImageurl, mArticle.getTypeValue(), mArticle.getId() + "");
                showShareDialog(shareHelper);
            }
        });

    }

    /**
     * Sends the like for the current article. A response is acted on only when it has a non-empty
     * message. On success it records statistics, shows either a points toast or the message, and
     * refetches with a reload. A false result shows the message, and failures are silent.
     */
    private void postPraiseReq() {
        Map<String, Object> map = new HashMap<>();
        map.put("TypeValue", TypeValue);
        map.put("TypeIndex", mArticle.getId());
        map.put("UserIdx", UserManager.getUserInfo().getUserId());
        map.put("Token", UserManager.getUserInfo().getSessionId());
        map.put("DeviceKey", DeviceUtil.getDeviceKey(this));
        map.put("NewspaperGroupIdx", "8646");

        ApiClient.getInstance(this).getApi().postZambia("https://cms.news.example/api/Article/PostArticleZambia", map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<PraiseJsonResult>() {
                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {

                    }

                    @Override
                    public void onSuccess(PraiseJsonResult mPraiseJsonResult) {
                        if (mPraiseJsonResult != null) {

                            if (mPraiseJsonResult.getMessage() != null && mPraiseJsonResult.getMessage().length() > 0) {
                                if (mPraiseJsonResult.Result) {

                                    // 统计全文赞的情况
                                    ArticleStatistics.getInstance().onArticlePraise(WebNewsHasCommentActivity.this, mArticle.getUrl(), mArticle.getId() + "");

                                    if (mPraiseJsonResult.getIntegral() > 0) {
                                        ToastUtil.makeIntegralToast(WebNewsHasCommentActivity.this, R.mipmap.icon_toast_xwdz, getString(R.string.news_highlights), mPraiseJsonResult.getIntegral()).show();
                                    } else {
                                        ToastUtil.fromText(WebNewsHasCommentActivity.this, mPraiseJsonResult.Message).show();

                                    }
                                    getNewsDetailMsg(false);

                                    // For any type other than "3" the page is also reloaded
                                    // directly here, on top of the refetch above.
                                    if (!"3".equals(mediaType)) {
                                        mWebView.reload();

                                    }

                                } else {
                                    ToastUtil.fromText(WebNewsHasCommentActivity.this, mPraiseJsonResult.Message).show();
                                }

                            }
                        }


                    }
                }));
    }


    /*
     * 查看评论 跳转到评论箱
     */

    private void gotoNewsCommentList() {
        if (isLogin()) {
            Intent intent = new Intent(this, ListCommentActivity.class);
            intent.putExtra("Id", Integer.parseInt(String.valueOf(mArticle.getId())));
            LogUtil2.log(TAG, "gotoNewsCommentList--mArticle.getId()" + mArticle.getId());
            intent.putExtra("TypeValue_key", TypeValue);
            intent.putExtra("url", mArticle.getUrl());
            startActivity(intent);
        }
    }


    /**
     * 显示文字评论框
     */
    private void showImageDialog() {
        new InputDialog.Builder(this)
                .setTitle(R.string.comment)
                .setCommentCallback(new InputDialog.CommentCallback() {
                    @Override
                    public void onSubmit(String content) {
                        if (isLogin()) {
                            mContent = content;
                            if (mContent == null || mContent.length() <= 0) {
                                ToastUtil.fromText(WebNewsHasCommentActivity.this, getResources().getText(R.string.needcentpn) + "").show();
                                return;
                            }
                            postSubmitCommentReq();
                        }
                    }
                })
                .create(this)
                .show();

    }

    /**
     * 将bitmap转为字节数组...
     *
     * @param bm        位图
     * @param isRecycle 是否释放
     * @return 字节数组
     */
    public byte[] bmpToByteArray(Bitmap bm, final boolean isRecycle) {
        byte[] byteArray;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 60, output);
        if (isRecycle) {
            bm.recycle();
        }
        byteArray = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * Posts mContent as a comment on the current article. On a result of "true" it records
     * statistics, shows a points toast or the message, and refetches with a reload so the comment
     * badge updates. Any other result shows the server message, and a null result or failure shows
     * a service error.
     */
    private void postSubmitCommentReq() {

        // "4" is sent as the type only when TypeValue is null.
        String type = String.valueOf(4);
        if (TypeValue != null) {
            type = TypeValue;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("Title", mArticle.getTitle());
        map.put("Detail", mContent);
        map.put("U_Id", UserManager.getUserInfo().getUserId());
        map.put("Token", UserManager.getUserInfo().getSessionId());
        map.put("Nid", "8646");
        map.put("ArticleId", mArticle.getId());
        map.put("FlowIdx", "0");
        map.put("FloorIdx", "0");
        map.put("TypeValue", type);
        map.put("idx", mArticle.getId());
        ApiClient.getInstance(this).getApi().postComment("https://cms.news.example/api/Article/Comment", map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<NewsCommentResult>() {
                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                        ToastUtil.fromResource(WebNewsHasCommentActivity.this, R.string.err_service).show();
                    }

                    @Override
                    public void onSuccess(NewsCommentResult mNewsCommentResult) {
                        if (mNewsCommentResult != null) {
                            // The result arrives as text, so only the exact string "true" counts
                            // as success.
                            if ("true".equals(mNewsCommentResult.getResult())) {
                                // 此代码段用统计发表评论的情况
                                ArticleStatistics.getInstance().onArticleComment(WebNewsHasCommentActivity.this, mArticle.getUrl(), mContent, mArticle.getId() + "");
                                if (mNewsCommentResult.getIntegral() > 0) {
                                    ToastUtil.makeIntegralToast(WebNewsHasCommentActivity.this, R.mipmap.icon_toast_fbpl, getString(R.string.post_comment), mNewsCommentResult.getIntegral()).show();
                                } else {
                                    ToastUtil.fromText(WebNewsHasCommentActivity.this, mNewsCommentResult.getMessage()).show();
                                }


                                getNewsDetailMsg(false);
                            } else {
                                ToastUtil.fromText(WebNewsHasCommentActivity.this, mNewsCommentResult.getMessage()).show();
                            }
                        } else {
                            ToastUtil.fromResource(WebNewsHasCommentActivity.this, R.string.err_service).show();
                        }
                    }
                }));

    }

    /**
     * Code 101 with result 6 refreshes the vote config and reloads; code 123456 with result 123
     * only reloads. Every result is then passed to the share API, and to the file chooser when one
     * exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
            mWebView.reload();
        }

        if (requestCode == 123456 && resultCode == 123) {
            mWebView.reload();
        }

        mShareAPI.onActivityResult(requestCode, resultCode, intent);

        if (uploadWebImage != null) {
            uploadWebImage.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (h5acceptType.equals("video/*")) {
                    uploadWebImage.recordVideo();
                } else {
                    uploadWebImage.takePicture();
                }
            } else {
                ToastUtil.fromResource(this, R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Asks the page to pause its media before pausing the web view itself.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWebView.loadUrl("javascript:MediaPause()");
        mWebView.onPause();
        LogUtil2.log("hhhhhhhhhhhhhhhh", "onpause");

    }

    /**
     * Closes the screen directly, skipping the page history that the on-screen back button walks
     * through.
     */
    @Override
    public void onBackPressed() {

        finish();

    }
}
