/*
 * Shows one special-topic article list in pages, with a banner header, sharing, and inline video
 * that can go full screen. onCreate reads the topic article from the intent, builds the share URL,
 * wires the views and list adapter, then starts a pull-to-refresh that calls loadArticles. The
 * pageIndex field is shared by the request and its callbacks, and decides whether a response
 * replaces the list or is appended to it. Full screen is a two-step handshake: onFullScreen only
 * requests an orientation, and onConfigurationChanged then moves the video view between its list
 * row and fullScreenGroup.
 */
package com.raltetix.news.zsluancheng.activity.news;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.ArticleOpener;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.adapter.ArticleListAdapter;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.GetZhuangTiResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.ScreenUtil3;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.raltetix.news.zsluancheng.util.ArticleStatistics;
import com.raltetix.news.zsluancheng.util.StatusBarUtils;
import com.raltetix.news.zsluancheng.weiget.MediaController;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Implements the adapter's FullScreenListener so a row's video player can hand its view and
 * controller to the activity for full-screen display.
 */
public class ZhuangTiNew extends BaseActivity implements ArticleListAdapter.FullScreenListener {
    public static final String TAG = "repairnew";
    private ImageView backImage;
    private ListView newsListView;//新闻列表
    private ImageView shareButton;//分享
    private FrameLayout titleBar;//标题栏
    private TextView titleText;
    private ArticleListAdapter adapter;
    /**
     * The topic article from the intent; its URL, id, title and image feed both the statistics
     * calls and every share.
     */
    private Article article;//文章对象
    private List<Article> articles = new ArrayList<>();//数据源

    private String title;//标题
    /**
     * 1-based page number, reset to 1 on refresh, raised on load-more, and lowered again when a
     * load-more fails.
     */
    private int pageIndex = 1;//分页
    private String newsLabel = "";//新闻分类
    /**
     * Article URL with its query string removed; it is the link given to ShareHelper and to the
     * open and close statistics.
     */
    private String baseUrl;//url,提供给分享用
    private String url = "";//文章落地页

    private Long sourceId;
    private String subjectLabel = "";
    private UMShareAPI shareApi = null;
    private int subjectId;
    /**
     * Created anew on each showDialog call; the platform cases of shareClickListener dismiss it,
     * so they rely on the dialog already being shown.
     */
    private Dialog shareDialog5;
    private View headerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Set in onPause when a non-full-screen video was playing, so onResume knows to resume it; it
     * is cleared after resuming.
     */
    private boolean wasPlaying;

    private PLVideoTextureView videoView;
    private FrameLayout fullScreenGroup;
    /**
     * The row's own controller, saved in onFullScreen and given back to the video in
     * restorePortrait.
     */
    private MediaController fullScreenController;
    /**
     * Parent the video view was taken from in enterFullScreen; restorePortrait adds it back here.
     */
    private ViewGroup videoParent;
    /**
     * The activity's full-screen controller, attached to the video while it sits in
     * fullScreenGroup.
     */
    private MediaController mediaController;
    private ImageButton backImageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zttate_list);
        subjectLabel = getString(R.string.special_subject);
        newsLabel = getString(R.string.news);
        shareApi = UMShareAPI.get(this);
        // Colours the status bar area with the theme colour before the rest of the layout is set
        // up.
        initStatueBarColor(R.id.top_view, themeColor, false);
        article = (Article) this.getIntent().getSerializableExtra("NEWS_DATA_LIST");
        // Must come after the article is read, because it takes both the URL and the id from it.
        prepareUrl();//生成分享地址
        initViews();
        // Runs after initViews because setupListAdapter uses the newsListView that initViews looks
        // up.
        initListView();
        refresh();

    }

    /**
     * Starts the pull-to-refresh animation, binds pull-down to reload page 1, and binds pull-up to
     * fetch the next page through loadArticles.
     */
    public void refresh() {
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.smartRefreshLayout);
        newsListView = (ListView) findViewById(R.id.found_listnew);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadArticles(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadArticles(false);
            }
        });
    }

    /**
     * 生成分享用的链接
     **/
    private void prepareUrl() {
        if (article != null) {
            url = article.getUrl();
        }
        // Drops everything from the first "?", so "/news/12.html?from=app" becomes
        // "/news/12.html"; a URL with no "?" is kept whole.
        if (url.contains("?")) {
            int index = url.indexOf("?");
            baseUrl = url.substring(0, index);
        } else {
            baseUrl = url;
        }
        // Records that the article was opened; onDestroy records the matching close with the same
        // baseUrl and id.
        ArticleStatistics.getInstance().recordOpen(this, baseUrl, "" + article.getId());
    }

    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        // Topic id sent with every page request; it falls back to 0 when the intent lacks it.
        subjectId = getIntent().getIntExtra("SubjectId", 0);
        title = getIntent().getStringExtra("title");
        shareButton = (ImageView) findViewById(R.id.share_zt);
        shareButton.setColorFilter(Color.parseColor("#ffffff"));
        shareButton.setOnClickListener(shareClickListener);
        titleText = (TextView) findViewById(R.id.name_zt);
        titleText.setText(title);
        newsListView = (ListView) findViewById(R.id.found_listnew);

        backImage = (ImageView) findViewById(R.id.lit_back);
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the adapter view's lookup rather than the articles list, so the position is
                // resolved with the banner header taken into account.
                Article article = (Article) parent.getItemAtPosition(position);
                if (article != null) {
                    new ArticleOpener(article, ZhuangTiNew.this, newsLabel, sourceId).open();
                }
            }
        });

        fullScreenGroup = (FrameLayout) findViewById(R.id.full_screen_group);

        // Hidden until enterFullScreen moves a video into it.
        fullScreenGroup.setVisibility(View.GONE);
        mediaController = (MediaController) findViewById(R.id.media_controller);
        backImageButton = (ImageButton) findViewById(R.id.back_image_btn);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only asks for portrait; onConfigurationChanged then runs restorePortrait to put
                // the video back in its row.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    private void initListView() {
        setupListAdapter();
    }

    private void setupListAdapter() {
        // Stops inline video once the row holding it has scrolled out of view; it reacts only
        // while the user is dragging or flinging.
        newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean isScrolling;
            private int previousFirst;
            private int previousLast;
            private View firstView;
            private View lastView;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        isScrolling = false;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        isScrolling = true;
                        break;
                    case SCROLL_STATE_FLING:
                        isScrolling = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isScrolling) {
                    // A larger first index means the old top row has left the screen, e.g.
                    // previousFirst 3 with firstVisibleItem now 4; a smaller last index means the
                    // old bottom row has left.
                    if (previousFirst < firstVisibleItem) {
                        //上拉完全不可见
                        onViewPassed(firstView);
                    } else if (previousLast > firstVisibleItem + visibleItemCount - 1) {
                        //下拉完全不可见
                        onViewPassed(lastView);
                    }
                    // Saves the visible range and its edge child views so the next scroll event
                    // can tell which row just went off screen.
                    previousFirst = firstVisibleItem;
                    previousLast = firstVisibleItem + visibleItemCount - 1;
                    firstView = view.getChildAt(0);
                    lastView = view.getChildAt(visibleItemCount - 1);
                }
            }

            private void onViewPassed(View view) {
                // firstView and lastView are null until the first scroll event while scrolling,
                // and adapter may not be set yet.
                if (view == null || adapter == null) {
                    return;
                }
                adapter.stopVideo();
            }

        });

        // The adapter keeps the same articles list that loadArticles clears and fills, so
        // notifyDataSetChanged is enough to refresh the rows.
        adapter = new ArticleListAdapter(this, articles, false, true);
        adapter.setFullScreenListener(this);
        newsListView.setAdapter(adapter);

    }

    private void loadArticles(Boolean isReFresh) {
        // Refresh restarts at page 1; load-more moves ahead one page before the request is built.
        if (isReFresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        Map<String, Object> options = new HashMap<>();
        options.put("NewspaperIdx", "8646");
        options.put("SubjectId", subjectId);
        options.put("PageIndex", pageIndex);
        // Each request asks for 15 articles of this topic for the current page.
        options.put("PageSize", 15);

        // Runs the request on an IO thread and delivers the result on the main thread, where the
        // callbacks touch views and the list.
        ApiClient.getInstance(this).getService().getSubjectList("https://api.news.example/api/Article/SubjectList", options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<GetZhuangTiResult>() {

                    @Override
                    public void onSuccess(GetZhuangTiResult result) {
                        // Reads the shared pageIndex field to choose between replacing the list
                        // (page 1) and appending to it.
                        if (pageIndex == 1) {
                            //如果是刷新列表,以下操作必须
                            if (headerView != null) {
                                // Removes the old banner first, so repeated refreshes do not stack
                                // a new header on top of it.
                                newsListView.removeHeaderView(headerView);
                            }
                            articles.clear();
                            // Ends the refresh animation after a 100 ms delay; load-more is ended
                            // the same way below.
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }

                        if (result != null) {

                            //新闻头条
                            if (result.getSubjectArticle() != null) {
                                String bigImgUrl = result.getSubjectArticle().getBigImg();
                                // The banner is built only when the subject article has a big
                                // image; an empty string adds no header.
                                if (bigImgUrl.length() > 0) {
                                    headerView = View.inflate(ZhuangTiNew.this, R.layout.renews_headline_item, null);
                                    ImageView headlineImageView = (ImageView) headerView.findViewById(R.id.headline_image);
                                    TextView headlineTextView = (TextView) headerView.findViewById(R.id.headline_text);
                                    headlineTextView.setText(result.getSubjectArticle().getDescription());
                                    int screenWidth = ScreenUtil3.getScreenWidth(ZhuangTiNew.this);//控件宽度动态设置
                                    // Gives a 16:9 banner at full screen width, e.g. a width of
                                    // 1080 gives 1080 * 9 / 16 = 607 with integer division.
                                    int screenHeight = screenWidth * 9 / 16;

                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, screenHeight);
                                    headlineImageView.setLayoutParams(lp);
                                    String headlineImg = bigImgUrl;
                                    // Relative image paths are made absolute by putting the CMS
                                    // host in front; values that start with "http" are used as
                                    // they are.
                                    if (!headlineImg.startsWith("http")) {
                                        headlineImg = "https://cms.news.example" + headlineImg;
                                    }
                                    ImageLoader.display(headlineImg, headlineImageView, R.mipmap.default_image, 0, true);
                                    newsListView.addHeaderView(headerView);
                                }
                            }
                            //加载列表
                            if (result != null && result.getArticleList() != null && result.getArticleList().size() > 0) {
                                articles.addAll(result.getArticleList());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isAuthFailure) throws Exception {
                        // A failed refresh only stops the animation. A failed load-more also steps
                        // pageIndex back, so the next pull asks for the same page again; for
                        // example, if page 2 fails, pageIndex returns to 1 and the retry requests
                        // 2.
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh(100);
                        } else {
                            pageIndex--;
                            refreshLayout.finishLoadMore(100);
                        }
                        //没有网络的情况下弹个土司
                        if (!NetworkUtil.isNetworkAvailable(ZhuangTiNew.this)) {
                            ToastUtil.makeText(ZhuangTiNew.this, R.string.bad_net).show();
                        }
                    }

                }));
    }

    /**
     * One listener serves both the title-bar share button, which opens the dialog, and every
     * platform row inside it.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //点击分享
                case R.id.share_zt:
                    //记录文章分享
                    ArticleStatistics.getInstance().recordShare(ZhuangTiNew.this, article.getUrl(), "" + article.getId());
                    showDialog();
                    break;
                case R.id.hkongjian_qq:
                    shareDialog5.dismiss();
                    // Each platform gets the same arguments: description, the topic label in front
                    // of the title, the link without its query, the image, the type and the id.
                    new ShareHelper(ZhuangTiNew.this, article.getDescription(), subjectLabel + article.getTitle(), baseUrl, article.getImgSrc(), article.getTypeValue(), String.valueOf(article.getId())).shareToQzone();
                    break;
                //微信分享
                case R.id.hweixin_click:
                    shareDialog5.dismiss();
                    new ShareHelper(ZhuangTiNew.this, article.getDescription(), subjectLabel + article.getTitle(), baseUrl, article.getImgSrc(), article.getTypeValue(), String.valueOf(article.getId())).shareToWeChat();
                    break;
                //朋友分享
                case R.id.hweixin_penyou:
                    shareDialog5.dismiss();
                    new ShareHelper(ZhuangTiNew.this, article.getDescription(), subjectLabel + article.getTitle(), baseUrl, article.getImgSrc(), article.getTypeValue(), String.valueOf(article.getId())).shareToWeChatMoments();
                    break;
                case R.id.hqq_haoyou:
                    shareDialog5.dismiss();
                    new ShareHelper(ZhuangTiNew.this, article.getDescription(), subjectLabel + article.getTitle(), baseUrl, article.getImgSrc(), article.getTypeValue(), String.valueOf(article.getId())).shareToQQ();
                    break;
                case R.id.hsina_weibo:
                    shareDialog5.dismiss();
                    new ShareHelper(ZhuangTiNew.this, article.getDescription(), subjectLabel + article.getTitle(), baseUrl, article.getImgSrc(), article.getTypeValue(), String.valueOf(article.getId())).shareToWeibo();
                    break;
                case R.id.hdingding:
                    shareDialog5.dismiss();
                    new ShareHelper(ZhuangTiNew.this, article.getDescription(), subjectLabel + article.getTitle(), baseUrl, article.getImgSrc(), article.getTypeValue(), String.valueOf(article.getId())).shareToDingTalk();
                    break;
            }
        }
    };

    /*** 弹出自定义分享弹窗*/
    public void showDialog() {
        // Builds a full-width, content-height sheet; tapping outside the dialog closes it.
        View dialogView = getLayoutInflater().inflate(R.layout.fenxiang, null);
        shareDialog5 = new Dialog(this, R.style.transparentFrameWindowStyle);
        shareDialog5.setContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置window属性
        Window window1 = shareDialog5.getWindow();
        window1.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams attributes = window1.getAttributes();
        attributes.x = 0;
        // Sets y to the display height, which pushes the window to the bottom edge so the sheet
        // appears at the foot of the screen.
        attributes.y = getWindowManager().getDefaultDisplay().getHeight();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the changed attributes to the dialog's window before it is shown.
        shareDialog5.onWindowAttributesChanged(attributes);
        shareDialog5.setCanceledOnTouchOutside(true);
        shareDialog5.show();
        //关闭按钮
        ImageView shutQuit = (ImageView) shareDialog5.findViewById(R.id.shut_quit);
        shutQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog5.dismiss();
            }
        });
        // Each platform row is routed to shareClickListener, which dispatches on the view id.
        RelativeLayout hwxdpyq = (RelativeLayout) shareDialog5.findViewById(R.id.hweixin_click);
        hwxdpyq.setOnClickListener(shareClickListener);
        RelativeLayout zdpwxhy = (RelativeLayout) shareDialog5.findViewById(R.id.hweixin_penyou);
        zdpwxhy.setOnClickListener(shareClickListener);
        RelativeLayout dqqhy = (RelativeLayout) shareDialog5.findViewById(R.id.hqq_haoyou);
        dqqhy.setOnClickListener(shareClickListener);
        RelativeLayout dkjqq = (RelativeLayout) shareDialog5.findViewById(R.id.hkongjian_qq);
        dkjqq.setOnClickListener(shareClickListener);
        RelativeLayout dsinawb = (RelativeLayout) shareDialog5.findViewById(R.id.hsina_weibo);
        dsinawb.setOnClickListener(shareClickListener);
        RelativeLayout ddingding = (RelativeLayout) shareDialog5.findViewById(R.id.hdingding);
        ddingding.setOnClickListener(shareClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results back to the share SDK so it can finish platform logins and share
        // callbacks.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK instance from onCreate, then stops any row video before recording
        // the close.
        shareApi.release();
        if (adapter != null) {
            adapter.stopVideo();
        }
        ArticleStatistics.getInstance().recordClose(this, baseUrl, "" + article.getId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is left as it is while in full screen; otherwise a playing video is paused and
        // remembered, and any other state is stopped.
        if (adapter != null && !adapter.isFullScreen()) {
            wasPlaying = adapter.isPlaying();
            if (wasPlaying) {
                adapter.pauseVideo();
            } else {
                adapter.stopVideo();
            }
        }
        if (adapter != null && !wasPlaying) {
            adapter.stopVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a video that onPause paused, then clears the flag so a later resume does
        // not restart it.
        if (adapter != null && wasPlaying) {
            adapter.resumeVideo();
            wasPlaying = false;
        }
    }

    @Override
    public void onFullScreen(PLVideoTextureView videoView, MediaController controller) {
        // Keeps the row's video view and controller for the move that follows the orientation
        // change.
        if (videoView == null) {
            return;
        }
        this.videoView = videoView;
        fullScreenController = controller;
        // Toggles: a hidden full-screen group means we are entering, so ask for landscape;
        // otherwise ask for portrait.
        if (fullScreenGroup.getVisibility() != View.VISIBLE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Moves the video to match the new orientation; any non-portrait orientation is treated as
        // full screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            restorePortrait();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The status bar is hidden only on Lollipop and newer.
                StatusBarUtils.hideStatusBar(this);
            }
            enterFullScreen();
        }
    }

    private void restorePortrait() {
        // Does nothing when no video has gone full screen.
        if (videoView == null) {
            return;
        }
        fullScreenGroup.setVisibility(View.GONE);
        // Empties the full-screen group so the video view has no parent and can be added back to
        // its row.
        fullScreenGroup.removeAllViews();

        refreshLayout.setVisibility(View.VISIBLE);
        newsListView.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        // Brings back the list, title bar and window decoration that enterFullScreen hid.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        videoView.setDisplayAspectRatio(1);
        // put the video back at the end of its original parent
        videoParent.addView(videoView, -1);
        // Gives the video back the row's own controller and anchors that controller to the video.
        videoView.setMediaController(fullScreenController);
        fullScreenController.setAnchorView(videoView);
    }

    private void enterFullScreen() {
        if (videoView == null) {
            return;
        }
        // The video is removed from its row container and that parent is saved, so restorePortrait
        // can put it back later.
        ViewGroup videoParent = (ViewGroup) videoView.getParent();
        videoParent.removeAllViews();
        refreshLayout.setVisibility(View.GONE);
        newsListView.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
        // Hides the list and title bar and makes the window full screen before the video is placed
        // in the centred full-screen group.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.videoParent = videoParent;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        fullScreenGroup.addView(videoView, lp);
        fullScreenGroup.setVisibility(View.VISIBLE);

        videoView.setDisplayAspectRatio(1);
        // Switches the video to the activity's full-screen controller while it is shown in
        // landscape.
        videoView.setMediaController(mediaController);
    }
}
