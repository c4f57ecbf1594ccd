/*
 * Shows a paged list of recommended news articles fetched from a server, with pull-to-refresh,
 * load-more, and inline videos that can go full screen. onCreate builds the views and attaches the
 * adapter over the shared articles list, then registers refresh listeners that call loadArticles;
 * its callback fills that list and switches between the list and an empty view. Going full screen
 * depends on orientation: onFullScreen only requests landscape or portrait, and
 * onConfigurationChanged then moves the video view into or out of the full-screen container.
 * Scrolling, pausing and destroying the activity each stop playback through the adapter.
 */
package com.raltetix.news.zsluancheng.activity.news;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.ArticleOpener;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.adapter.ArticleListAdapter;
import com.raltetix.news.zsluancheng.bean.mine.GetArticleListResult;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.MediaController;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class Repairnew extends BaseActivity implements ArticleListAdapter.FullScreenListener{
    public static final String TAG = "repairnew";
    private ImageView backImage;
    /**
     * 头图Item
     */
    private View headView;
    /**
     * 展示新列表
     */
    private ListView newsListView;
    private ArticleListAdapter adapter;
    /**
     * Backing list handed to the adapter by reference, so results are added here in place and then
     * announced with notifyDataSetChanged.
     */
    private List<Article> articles = new ArrayList<>();
    /**
     * Zero-based page counter kept locally; the request sends it plus one, so the first refresh
     * asks for page 1 and the first load-more asks for page 2.
     */
    private int pageIndex;
    private int classifyIdx = 0;
    private Long channelId;
    private FrameLayout titleBar;

    private SmartRefreshLayout refreshLayout;
    private View emptyView;

    private boolean wasPlayingOnPause;
    /**
     * Container the video view was taken from in enterFullScreen, kept so exitFullScreen can put
     * it back; it stays null until full screen is entered once.
     */
    private ViewGroup videoParent;
    private PLVideoTextureView videoView;
    /**
     * Controller supplied by the adapter with the video, reattached when leaving full screen; the
     * activity's own controller field is used only while in full screen.
     */
    private MediaController fullScreenController;
    private View topView;
    private List<Article> pendingArticles = new ArrayList<>();
    private FrameLayout fullScreenGroup;
    private MediaController controller;
    private ImageButton backImageButton;
    private String sourceName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foundnew_list);
        sourceName = getString(R.string.news);
        initStatueBarColor(R.id.top_view, themeColor, false);
        initViews();
        setupList();
        // Runs after setupList so that the adapter already exists when the first results arrive.
        refresh();

    }

    private Article currentArticle;
    public void refresh(){
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        newsListView = findViewById(R.id.found_listnew);
        emptyView = findViewById(R.id.mNoContent);
        // autoRefresh starts a refresh, which reaches loadArticles(true) through the listener
        // registered below.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadArticles(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadArticles(false);
            }
        });
    }

    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        topView = findViewById(R.id.top_view);
        headView = View.inflate(this, R.layout.headview_item, null);
        newsListView = (ListView) findViewById(R.id.found_listnew);
        TextView title = (TextView) findViewById(R.id.tit_name);
        String message=getResources().getString(R.string.recommended_news);
        title.setText(message);
        backImage = (ImageView) findViewById(R.id.lit_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping a row opens that article; the item comes from the adapter through
        // getItemAtPosition, and a null item is ignored.
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转新闻详情
                Article tempArticle = (Article) parent.getItemAtPosition(position);
                if (tempArticle != null) {
                    new ArticleOpener(tempArticle, Repairnew.this,sourceName,channelId).open();
                }
            }
        });
        fullScreenGroup = findViewById(R.id.full_screen_group);
        fullScreenGroup.setVisibility(View.GONE);
        controller = findViewById(R.id.media_controller);
        backImageButton = findViewById(R.id.back_image_btn);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting portrait is enough to leave full screen, because the resulting
                // configuration change calls exitFullScreen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    private void setupList() {
        setupScrollListener();
    }

    private void setupScrollListener() {
        newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean isScrolling;
            private int lastFirstItem;
            private int lastLastItem;
            private View firstView;
            private View lastView;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        isScrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        isScrolling = true;
                        break;
                    default:
                        break;
                }
            }


            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Positions are tracked only while the user drags or flings, so layout passes
                // while the list is idle don't count as scrolling.
                if (isScrolling) {
                    // A larger first index means the top row left the screen, for example 0 before
                    // and 2 now; a smaller last index means the bottom row left, for example 9
                    // before while first 5 plus count 4 gives 8 now.
                    if (lastFirstItem < firstVisibleItem) {
                        releaseVideo(firstView);
                    } else if (lastLastItem > firstVisibleItem + visibleItemCount - 1) {
                        releaseVideo(lastView);
                    }
                    // The index and the row view are recorded after the comparison, so the next
                    // call compares against this frame.
                    lastFirstItem = firstVisibleItem;
                    lastLastItem = firstVisibleItem + visibleItemCount - 1;
                    firstView = absListView.getChildAt(0);
                    lastView = absListView.getChildAt(visibleItemCount - 1);
                }
            }

            // The view is only checked for null; the adapter's stopPlayback is called instead of
            // acting on that particular row.
            private void releaseVideo(View view) {
                if (view != null && adapter != null) {
                    adapter.stopPlayback();
                }
            }
        });
        adapter = new ArticleListAdapter(this, articles, false,true);
        adapter.setFullScreenListener(this);
        newsListView.setAdapter(adapter);
    }

    /**
     * 加载新闻
     */
    private void loadArticles(final boolean refresh) {
        // A refresh restarts at page zero, and a load-more moves to the next page before the
        // request is built.
        if (refresh) {
            pageIndex = 0;
        } else {
            pageIndex++;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("NewspaperIdx", Integer.parseInt("8646"));
        params.put("IsFound", 1);
        params.put("PageIndex", pageIndex + 1);
        params.put("PageSize", 15);
        params.put("ClassifyType", 4);
        params.put("ClassifyIdx", classifyIdx);
        // The request runs on the io scheduler and its callback runs on the main thread, so views
        // can be updated there.
        ApiClient.getInstance(this).getService()
                .postArticleList("https://cms.example/api/Article/List",params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(this, new ResultCallback<GetArticleListResult>() {
                    @Override
                    public void onResult(GetArticleListResult result) {
                        // On refresh the old items are cleared only once the response arrives, so
                        // they stay visible while loading; the indicator closes after 100 ms.
                        if (refresh) {
                            articles.clear();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }

                        // A null or empty result adds nothing and leaves the current items as they
                        // are.
                        if (result != null && result.getArticleList() !=null && result.getArticleList().size() > 0) {
                            articles.addAll(result.getArticleList());
                            adapter.notifyDataSetChanged();
                        }
                        // Without a network a toast is shown and the list and empty view keep
                        // their current visibility.
                        if (!NetworkUtil.isNetworkAvailable(Repairnew.this)) {
                            ToastUtil.makeText(Repairnew.this, R.string.bad_net).show();
                        } else {
                            if (articles == null || articles.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                newsListView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                newsListView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable ex, boolean b) throws Exception {
                        // A failed refresh shows the empty view, while a failed load-more steps
                        // pageIndex back: from 2 it goes to 3 and fails, returns to 2, and the
                        // next attempt requests page 4 again.
                        if (refresh) {
                            emptyView.setVisibility(View.VISIBLE);
                            newsListView.setVisibility(View.GONE);
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                            pageIndex--;
                        }
                        ToastUtil.makeErrorText(Repairnew.this, R.string.err_service).show();
                    }
                }));

    }

    @Override
    public void onFullScreen(PLVideoTextureView videoView, final MediaController controller) {
        // A null video is ignored, so the stored video and controller keep their earlier values.
        if (videoView == null) {
            return;
        }
        this.videoView = videoView;
        fullScreenController = controller;
        // Toggles based on the full-screen container: hidden means enter with landscape, visible
        // means leave with portrait.
        if (fullScreenGroup.getVisibility() != View.VISIBLE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait is treated as full screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    private void exitFullScreen() {
        // Returns early until onFullScreen has stored a video, so rotating before any video asked
        // for full screen does nothing.
        if (videoView == null) {
            return;
        }
        // Clearing the container detaches the video, which must have no parent before it can be
        // added back to videoParent.
        fullScreenGroup.setVisibility(View.GONE);
        fullScreenGroup.removeAllViews();
        refreshLayout.setVisibility(View.VISIBLE);
        newsListView.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        topView.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
        // index -1 appends the view at the end
        videoParent.addView(videoView, -1);
        // Puts back the controller the adapter supplied, replacing the activity's own controller
        // used in full screen.
        videoView.setMediaController(fullScreenController);
        fullScreenController.setAnchorView(videoView);
    }

    /**
     * 进入全屏模式剪切 videoview 到全屏区域
     */
    private void enterFullScreen() {
        if (videoView == null) {
            return;
        }
        // Removing every child of the video's container detaches the video so it can be added to
        // the full-screen group; the container is remembered for exitFullScreen.
        ViewGroup parent = (ViewGroup) videoView.getParent();
        parent.removeAllViews();
        refreshLayout.setVisibility(View.GONE);
        newsListView.setVisibility(View.GONE);
        videoParent = parent;
        // Match-parent size with centred gravity fills the full-screen group, and the fit-parent
        // aspect ratio keeps the picture's proportions inside it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        fullScreenGroup.addView(videoView, params);
        fullScreenGroup.setVisibility(View.VISIBLE);
        videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
        titleBar.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        // Hides the status bar while in full screen; exitFullScreen clears the same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoView.setMediaController(controller);
    }

    public void stopVideo() {
        if (adapter != null) {
            adapter.stopPlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.stopPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the adapter reports full screen this branch is skipped, and otherwise playing
        // video is paused while anything else is stopped.
        if (adapter != null && !adapter.isFullScreen()) {
            wasPlayingOnPause = adapter.isPlaying();
            if (wasPlayingOnPause) {
                adapter.pausePlayback();
            } else {
                adapter.stopPlayback();
            }
        }
        // stopVideo then runs in every case, after the branch above.
        stopVideo();
    }


}
