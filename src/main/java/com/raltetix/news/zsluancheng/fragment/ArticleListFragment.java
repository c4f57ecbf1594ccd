/*
 * Loads a column's articles page by page and keeps a local copy of them. loadArticles requests a
 * page, saveArticles writes it in one transaction, and then showArticles or an append updates the
 * articles list that the adapter draws. On a first page, the read flags of the column's old rows
 * are gathered into readIds before those rows are deleted, and store puts them back on the new
 * rows. When a refresh fails, showCachedArticles shows the stored rows instead. Video rows call
 * onFullScreen, which moves the player into the page's full-screen frame and back again.
 */
package com.raltetix.news.zsluancheng.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.j256.ormlite.misc.TransactionManager;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.ArticleOpener;
import com.raltetix.news.zsluancheng.adapter.ArticleListAdapter;
import com.raltetix.news.zsluancheng.bean.dao.ArticleDao;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.bean.mine.GetArticleListResult;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;
import com.raltetix.news.zsluancheng.listener.FragmentInteractionListener;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.weiget.MediaController;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 栏目稿件列表。参数：columngetId 栏目 Id，titlename 栏目名，flag 栏目类型（ClassifyType，默认 4），
 * hasChannel 为首页默认栏目（置顶稿件以头条轮播显示，其他栏目置顶稿件排在列表最前）。
 * 下拉刷新取第一页，上拉加载下一页；稿件存入本地数据库，网络不通时显示本地的稿件。
 */
public class ArticleListFragment extends BaseFragment implements ArticleListAdapter.FullScreenListener {
    private static final String TAG = "ArticleListFragment";
    /**
     * Page size sent to the server. A page shorter than this is taken as the last one, and the
     * same number caps how many cached top stories are read back.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Prefix put in front of headline image paths that do not start with http; empty paths are
     * left unchanged.
     */
    private static final String IMAGE_HOST = "https://cms.news.example";

    private long columnId;
    private String columnName;
    private boolean hasChannel;
    private int classifyType;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private View emptyView;
    private FrameLayout fullScreenGroup;
    private View headlineView;
    private Banner headlineBanner;

    private final List<Article> articles = new ArrayList<>();
    private final List<Article> headlines = new ArrayList<>();
    private ArticleListAdapter adapter;
    private ArticleDao articleDao;
    /**
     * The last page that loaded successfully. It changes only in onSuccess, so a failed load-more
     * asks for the same next page again.
     */
    private int pageIndex = 1;
    /**
     * 刷新前已读过的稿件 Id，刷新后保留已读状态
     */
    private final Set<Long> readIds = new HashSet<>();

    /**
     * Non-null only while a video is full screen; videoParent records where the player has to go
     * back to.
     */
    private PLVideoTextureView fullScreenVideo;
    private ViewGroup videoParent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments is used without a null check, so this fragment must be created with an
        // arguments bundle. A missing columngetId reads as 0.
        columnId = args.getLong("columngetId");
        columnName = args.getString("titlename");
        hasChannel = args.getBoolean("hasChannel", false);
        classifyType = args.getInt("flag", 4);
        try {
            articleDao = new ArticleDao(getDatabaseHelper());
        } catch (SQLException e) {
            LogUtil2.e(TAG, e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_list, container, false);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.article_refresh);
        listView = (ListView) view.findViewById(R.id.article_list);
        emptyView = view.findViewById(R.id.article_empty);
        fullScreenGroup = (FrameLayout) view.findViewById(R.id.article_full_screen);

        if (hasChannel) {
            headlineView = inflater.inflate(R.layout.header_article_headline, listView, false);
            headlineBanner = (Banner) headlineView.findViewById(R.id.headline_banner);
            // The banner height is 9/16 of the screen width; on a 1080-pixel-wide screen that is
            // 9720/16 = 607 pixels after integer division.
            headlineBanner.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        }
        adapter = new ArticleListAdapter(getActivity(), articles, false, true);
        adapter.setFullScreenListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition is used instead of articles.get because positions count the
                // banner header when one is added. The header's item is not an Article, so a tap
                // on it is ignored here.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Article) {
                    openArticle((Article) item);
                }
            }
        });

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
        // autoRefresh fires the refresh listener, so the first page loads through the same path as
        // a pull-down refresh.
        refreshLayout.autoRefresh();
        return view;
    }

    /**
     * 首页栏目（启动页存入本地的类型 4 栏目）中名为 name 的栏目的列表参数，供按名称显示某一栏目的页签使用
     */
    protected Bundle homeColumnArguments(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("titlename", name);
        try {
            // The lookup matches the stored type-4 columns by exact name. If none matches or the
            // query fails, the bundle holds only titlename, and onCreate then reads the column id
            // as 0.
            for (ClassifyInfo column : new ClassifyDao(getDatabaseHelper()).queryClassifyList(4L, -1L)) {
                if (name.equals(column.getName())) {
                    bundle.putLong("columngetId", column.getId());
                    break;
                }
            }
        } catch (SQLException e) {
            LogUtil2.e(TAG, e.toString());
        }
        return bundle;
    }

    /**
     * 取栏目稿件：刷新取第一页，否则取下一页
     */
    private void loadArticles(final boolean refresh) {
        // A refresh always asks for page 1. A load-more asks for the page after the last
        // successful one; for example, after pages 1 and 2 it asks for page 3.
        final int page = refresh ? 1 : pageIndex + 1;
        Map<String, Object> params = new HashMap<>();
        params.put("NewspaperIdx", Integer.parseInt("8646"));
        params.put("PageIndex", page);
        params.put("PageSize", PAGE_SIZE);
        params.put("ClassifyType", classifyType);
        params.put("ClassifyIdx", columnId);
        ApiClient.getInstance(getActivity()).getService()
                .postArticleList("https://cms.example/api/Article/List", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(getActivity(), new ResultCallback<GetArticleListResult>() {
                    @Override
                    public void onSuccess(GetArticleListResult result) {
                        if (getView() == null) {
                            return;
                        }
                        // A null result or a missing list is treated as empty, so the steps below
                        // run on empty lists instead of failing.
                        List<Article> tops = result == null || result.getTopArticle() == null
                                ? new ArrayList<Article>() : result.getTopArticle();
                        List<Article> list = result == null || result.getArticleList() == null
                                ? new ArrayList<Article>() : result.getArticleList();
                        pageIndex = page;
                        if (refresh) {
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        // Saving runs on the main thread and before the screen updates. On a first
                        // page it also rebuilds readIds, which store uses to keep read marks.
                        saveArticles(refresh, tops, list);
                        if (refresh) {
                            showArticles(tops, list);
                        } else {
                            // Later pages are appended to the shown list as received, while
                            // saveArticles skips ids already stored for this column.
                            articles.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        // Fifteen or more items keep load-more enabled; fourteen or fewer mark
                        // this page as the last and turn load-more off.
                        refreshLayout.setEnableLoadMore(list.size() >= PAGE_SIZE);
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        if (getView() == null) {
                            return;
                        }
                        // Only a failed refresh falls back to the cache. A failed load-more leaves
                        // the list as it is, and pageIndex stays unchanged.
                        if (refresh) {
                            refreshLayout.finishRefresh(100);
                            showCachedArticles();
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        ToastUtil.makeText(getActivity(), isNetworkError ? R.string.bad_net : R.string.err_service).show();
                    }
                }));
    }

    /**
     * 第一页：置顶稿件显示为头条轮播（首页默认栏目）或列表最前，其后为普通稿件
     */
    private void showArticles(List<Article> tops, List<Article> list) {
        articles.clear();
        // With hasChannel, top stories go to the banner and not into articles; otherwise they lead
        // the list in server order.
        if (hasChannel) {
            showHeadlines(tops);
        } else {
            articles.addAll(tops);
        }
        articles.addAll(list);
        adapter.notifyDataSetChanged();
        // The empty view appears only when both the list and the banner have nothing to show.
        emptyView.setVisibility(articles.isEmpty() && headlines.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showHeadlines(List<Article> tops) {
        headlines.clear();
        headlines.addAll(tops);
        // The header is removed first and added back only when there are headlines. Repeated
        // refreshes therefore never stack two headers, and an empty top list hides the banner.
        listView.removeHeaderView(headlineView);
        if (headlines.isEmpty()) {
            return;
        }
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (Article article : headlines) {
            String src = article.getImgSrc() == null ? "" : article.getImgSrc();
            // Relative paths get IMAGE_HOST in front, so "/a.jpg" becomes IMAGE_HOST + "/a.jpg";
            // paths starting with http and empty strings pass through unchanged.
            images.add(src.startsWith("http") || src.isEmpty() ? src : IMAGE_HOST + src);
            titles.add(article.getTitle());
        }
        headlineBanner.setImages(images)
                .setBannerTitles(titles)
                .setBannerStyle(5)
                .setDelayTime(4000)
                .setImageLoader(new com.youth.banner.loader.ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.load((String) path, imageView, R.mipmap.default_image, 0, true);
                    }
                })
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // headlines is read at click time, and the images and this list are
                        // rebuilt together, so the clicked position opens the story shown in that
                        // slide.
                        openArticle(headlines.get(position));
                    }
                })
                .start();
        listView.addHeaderView(headlineView);
    }

    /**
     * 网络不通时显示本地保存的本栏目稿件
     */
    private void showCachedArticles() {
        try {
            // Top stories are capped at PAGE_SIZE. Normal stories are read in full, using the
            // stored count as the limit, so every cached page shows at once.
            List<Article> tops = articleDao.queryList(columnId, true, 0, PAGE_SIZE);
            List<Article> list = articleDao.queryList(columnId, false, 0, articleDao.queryCount(columnId, false));
            showArticles(tops, list);
        } catch (SQLException e) {
            LogUtil2.e(TAG, e.toString());
        }
    }

    /**
     * 保存到本地：第一页替换本栏目原有的稿件，之后的页追加
     */
    private void saveArticles(final boolean firstPage, final List<Article> tops, final List<Article> list) {
        try {
            // All deletes and inserts run in one ORMLite transaction, so an exception rolls the
            // column back to its previous rows instead of leaving it half replaced.
            TransactionManager.callInTransaction(getDatabaseHelper().getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    if (firstPage) {
                        // readIds has to be filled before deleteList runs, because the read flags
                        // exist only in the old rows that the deletion removes.
                        readIds.clear();
                        for (Article old : articleDao.queryBuilder().where().eq("ClassifyId", columnId)
                                .and().eq("isReaded", 1).query()) {
                            readIds.add(old.getId());
                        }
                        // Replacing the whole column on page 1 also drops rows cached from deeper
                        // pages. The cache then holds only the pages loaded since this refresh.
                        articleDao.deleteList(columnId);
                        for (Article article : tops) {
                            store(article, true);
                        }
                    }
                    for (Article article : list) {
                        // Normal stories already stored for this column are skipped, so
                        // overlapping pages add no duplicate rows. Top stories need no check
                        // because the column was just cleared.
                        if (!articleDao.isExistsId(article.getId(), columnId, false)) {
                            store(article, false);
                        }
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            LogUtil2.e(TAG, e.toString());
        }
    }

    /**
     * Stamps the column, type and top flag onto the Article object itself before inserting it, so
     * the same objects shown in the list carry these values too.
     */
    private void store(Article article, boolean top) throws SQLException {
        article.setClassifyId(columnId);
        article.setClassifyType(classifyType);
        article.setIsTopStories(top ? 1 : 0);
        if (readIds.contains(article.getId())) {
            article.setIsReaded(1);
        }
        articleDao.create(article);
    }

    /**
     * 标为已读后按类型打开
     */
    private void openArticle(Article article) {
        // The read mark is set on the object the list shows and also written to the database, so
        // it survives a redraw and a later cache load. A failed update is only logged.
        article.setIsReaded(1);
        try {
            articleDao.update(article);
        } catch (SQLException e) {
            LogUtil2.e(TAG, e.toString());
        }
        adapter.notifyDataSetChanged();
        new ArticleOpener(article, getActivity(), columnName, columnId).open();
    }

    /**
     * 视频全屏：把视频移到本页的全屏区域并横屏，再次调用时还原
     */
    @Override
    public void onFullScreen(PLVideoTextureView videoView, MediaController controller) {
        // One call enters full screen and the next leaves it, so the listener works as a toggle;
        // whether fullScreenVideo is null tells the two states apart.
        if (fullScreenVideo == null) {
            fullScreenVideo = videoView;
            // The original parent must be saved before removeView, because the player is added
            // back to it later. A view cannot be added to a second parent while it still has one.
            videoParent = (ViewGroup) videoView.getParent();
            videoParent.removeView(videoView);
            fullScreenGroup.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            fullScreenGroup.setVisibility(View.VISIBLE);
            // Hiding the refresh layout keeps the list from drawing or taking touches underneath
            // the full-screen player.
            refreshLayout.setVisibility(View.GONE);
            videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setBarsHidden(true);
        } else {
            exitFullScreen();
        }
    }

    private void exitFullScreen() {
        // Returns at once when nothing is full screen, so onHidden can call this whatever the
        // current state.
        if (fullScreenVideo == null) {
            return;
        }
        fullScreenGroup.removeView(fullScreenVideo);
        videoParent.addView(fullScreenVideo);
        fullScreenGroup.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        fullScreenVideo = null;
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setBarsHidden(false);
    }

    private void setBarsHidden(boolean hidden) {
        // Bars are hidden or shown only when the hosting activity implements
        // FragmentInteractionListener; other hosts keep their bars.
        if (getActivity() instanceof FragmentInteractionListener) {
            ((FragmentInteractionListener) getActivity()).onFragmentInteraction(hidden);
        }
    }

    /**
     * 栏目页被切走：停止播放
     */
    public void onHidden() {
        exitFullScreen();
        if (adapter != null) {
            adapter.stopPlayback();
        }
    }

    public void onPageHidden() {
        onHidden();
    }

    /**
     * 点击标题栏回到顶部
     */
    public void scrollToTop() {
        if (listView != null) {
            // setSelection(0) jumps to the first row, which is the banner header when one has been
            // added.
            listView.setSelection(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses the video here; stopping it happens in onHidden and onDestroyView.
        adapter.pausePlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops playback once the view is gone. onHidden does the same when the page is switched
        // away, and it also leaves full screen.
        adapter.stopPlayback();
    }
}
