/*
 * Shows a paged list of articles that the signed-in user has collected, with an optional headline
 * gallery above it. Each page is fetched from the server by an AsyncTask that sends the session
 * token and a 20-item page size. Results are appended to two shared lists: mTopArticleList feeds
 * the looping gallery and its dot indicator, and mArticleList feeds the main list. Pull-to-refresh
 * resets paging, and scrolling to the footer loads the next page. At most one fetch is tracked in
 * mArticleTask at a time. Tapping an article marks it read, stores that locally and opens a detail
 * screen chosen by the article type.
 */
package com.raltetix.news.zsluancheng.apply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.app.PhotoNewsActivity;
import com.raltetix.news.zsluancheng.app.WebNewsActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.ClassifyList;
import com.raltetix.news.zsluancheng.bean.mine.GetArticleListResult;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.raltetix.news.zsluancheng.bean.dao.ArticleDao;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.newparam.CollectNewParam;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.weiget.MyGallery;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.misc.TransactionManager;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.DensityUtils;
import com.totyu.lib.view.OnRefreshListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CollectNew extends Activity{

    private static final String TAG = "NewsDetailFragment";

    /**
     * Public constant that no code in this class reads.
     */
    public static final int SET_NEWSLIST = 0;
    private LayoutInflater mLayoutInflater;
    private MyRefreshListView mNewsList;
    private CacheImageLoader mImageLoader;
    private View mHeadline;
    private NewsListAdapter mNewsListAdapter;
    private GetArticleTask  mArticleTask;
    private TopArticleAdapter mTopArticleAdapter;
    private MoreFooter mFooter;
    private ImageButton back ;
    private DotGridAdapter mDotGridAdapter;
    private GridView mDotGrid;
    private MyGallery mGallery;

    private ClassifyDao classifyDao;
    private ArticleDao dao;
    /**
     * Zero-based index of the last page requested; the request sends mPageIndex + 1, so 0 asks for
     * page 1.
     */
    private int mPageIndex = 0;

    /**
     * Backing list of the main adapter; fetched pages are appended here and it is cleared on every
     * full refresh.
     */
    private List<Article> mArticleList = new ArrayList<Article>();
    /**
     * Headline articles for the gallery. Its size decides whether the gallery loops, how many dots
     * show and whether the main list reserves row 0 for the headline view.
     */
    private List<Article> mTopArticleList = new ArrayList<Article>();

    private TextView notify_view_text;
    private RelativeLayout notify_view;

    /**
     * Created lazily by getHelper(); volatile so the background task and the UI thread see the
     * same helper instance.
     */
    private volatile DatabaseHelper mHelper;

    /**
     * Column key used both for the local article queries and deletes and for the INTENT_COLUMN_ID
     * extra sent to the detail screen; it stays 0 in this class.
     */
    private int column_getId = 0;
    int channel_id;
    private int position;
    private ArrayList<Long> ColumnIdlist = new ArrayList<Long>();
    private String column_name = "推荐新闻";
    private long columnId = -1;
    private float mScreenDensity;
    private int mScreenWidth;
    ImageView detail_loading;
    /**
     * Holds the article whose login-gated link was tapped while no user was signed in.
     */
    private Article mVoteArticle;
    Activity activity;
    private ClassifyList mClassifys = new ClassifyList();
    private ArrayList<String> namelist = new ArrayList<String>();

    String text;
    private int found = 1;
    protected AheadNews2Application mApplication;

    /**
     * Reads screen metrics and builds the article DAO, loader and footer, then inflates the
     * layout. The layout must be set before findViews(), and findViews() must run before
     * initViews() because initViews() works on the list view it finds. A SQLException here is
     * swallowed and leaves dao null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenDensity = dm.density;

        try
        {
            dao = new ArticleDao(getHelper());
        }
        catch (SQLException e)
        {
        }

        mFooter = new MoreFooter(this);
        mImageLoader = new CacheImageLoader(this);
        setContentView(R.layout.collect_new);
       mApplication=new AheadNews2Application();
        findViews();
        initViews();
    }

    /**
     * Fetches the ORMLite helper on first call and caches it, so the DAO and the transaction in
     * the task share one helper.
     */
    public DatabaseHelper getHelper() {
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);

        }
        return mHelper;
    }
    /**
     * Refreshes both adapters and resumes gallery auto-scroll only when there are at least two
     * headline articles to rotate through.
     */
    public void onResume() {

        mTopArticleAdapter.notifyDataSetChanged();
        mNewsListAdapter.notifyDataSetChanged();
        if (mTopArticleList != null && mTopArticleList.size() > 1) {
            mGallery.startAutoScroll();
        }

        super.onResume();
    }


    /**
     * Stops the gallery's auto-scroll so it does not keep advancing while the screen is in the
     * background.
     */
    public void onPause() {
        mGallery.stopAutoScroll();
        super.onPause();
    }

    /**
     * Resets the footer and list state and starts the first fetch with tab 1, which is a full
     * reload that is not a next-page load. The headline and list adapters are built after
     * execute(), but onPostExecute runs on the UI thread only after onCreate returns, so they
     * already exist by then.
     */
    private void initViews() {
        mFooter.reset();
        mNewsList.removeFooterView(mFooter);
        mNewsList.instantLoad(this, true);
        mTopArticleList.clear();
        mArticleList.clear();
        // A still-running fetch is cancelled first so that two tasks never append to the same
        // lists.
        if (isTaskRunninged()) {
            mArticleTask.cancel(true);
        }
        mArticleTask = new GetArticleTask(1);
        mArticleTask.execute();
        initHeadlineView();
        initListView();
    }

    /**
     * Pushes newly appended data to the views. Only a first page (mPageIndex 0) resets the
     * gallery, the dots and the list scroll position; later pages just notify the list adapter.
     */
    private void updateArticleData(){
        if (mPageIndex == 0) {
            if (mHeadline != null) {
                mTopArticleAdapter.notifyDataSetChanged();
                if (mTopArticleList.size() > 1) {
                    // 从循环画廊中部的第一篇开始，可向两侧滑动
                    mGallery.setSelection(2500 - 2500%mTopArticleList.size());
                    mGallery.startAutoScroll();
                } else {
                    mGallery.setSelection(0);
                    mGallery.stopAutoScroll();
                }
                updateDotGrid();
            }
            // Row 1 is the first list row after row 0, which holds the headline view when there
            // are top articles.
            mNewsList.setSelection(1);
        }
        mNewsListAdapter.notifyDataSetChanged();
    }

    /**
     * Resizes the dot grid to one column per headline article. Each dot is 8dp with 7dp gaps
     * between dots; for 3 articles the width is 3*8 + 2*7 = 38dp.
     */
    private void updateDotGrid() {
        mDotGrid.setNumColumns(mDotGridAdapter.getCount());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDotGrid.getLayoutParams();
        layoutParams.width = (int) (mDotGridAdapter.getCount() * DensityUtils.dp2px(this, 8)
                          + (mDotGridAdapter.getCount() - 1) * DensityUtils.dp2px(this, 7));
        mDotGrid.setLayoutParams(layoutParams);
        mDotGridAdapter.notifyDataSetChanged();
    }

    /**
     * True only while the task is in the RUNNING state; a task that has finished, or that
     * onPostExecute has already nulled, counts as idle.
     */
    private boolean isTaskRunninged() {
        return mArticleTask != null && mArticleTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * Wires pull-to-refresh, load-more on scroll and item taps, then attaches the adapter that
     * wraps mArticleList.
     */
    private void initListView() {
        mNewsList.setOnRefreshHeaderListener(new OnRefreshListener() {
            @Override
            public void onRefresh(boolean... _isRefresh) {
                if (isTaskRunninged()) {
                    mArticleTask.cancel(true);
                }
                // A refresh whose first flag is false reloads with tab 1. No flags, or a true
                // first flag, first deletes the locally stored rows for column_getId and reloads
                // with tab 0. Both paths reset paging in refreshArticleData.
                if((_isRefresh!=null&&_isRefresh.length!=0&&!_isRefresh[0])){
                    refreshArticleData(1);
                }else{
                    Log.e("_isRefresh=============",String.valueOf("true"));
                    try {
                        dao.deleteList(column_getId);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    refreshArticleData(0);
                }

            }

        });

        mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped, the last row is visible
                // (last index + 1 equals the count, which includes header and footer rows) and no
                // fetch is running.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() + 1 == view.getAdapter().getCount() && !isTaskRunninged()) {
                    // The footer is present only after a successful load, so removing it in
                    // onPostExecute stops further paging.
                    if (mNewsList.getFooterViewsCount() > 0 && mNewsList.getFooterViewsCount() > 0)
                        refreshArticleData(2);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter returns null for the headline slot, so tapping that row does nothing
                // here.
                Article article = (Article) parent.getItemAtPosition(position);
                if (article != null) {
                    // The read flag is saved before navigation so that grey read-text colouring
                    // applies when the list is redrawn on return.
                    article.setIsReaded(1);
                    try {
                        dao.update(article);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    gotoNextActivity(article);
                }
            }
        });

        mNewsListAdapter = new NewsListAdapter(this,(List<Article>) mArticleList);
        mNewsList.setAdapter(mNewsListAdapter);
    }

    /**
     * Tab 2 moves to the next page and keeps existing data. Any other tab restarts at page 0 and
     * clears both lists, stops the gallery and drops the footer before fetching.
     */
    private void refreshArticleData(int _tab){
        if (_tab==2)
            mPageIndex++;
        else{
            mPageIndex = 0;
            mTopArticleList.clear();
            mGallery.stopAutoScroll();
            mArticleList.clear();
            if (mFooter != null)
                mNewsList.removeFooterView(mFooter);
        }
        mArticleTask = new GetArticleTask(_tab);
        mArticleTask.execute();
    }

    /**
     * Inflates the headline view that NewsListAdapter returns for row 0. It also links the gallery
     * to the dot grid, whose highlight is recomputed from the selected position each time the
     * selection changes.
     */
    private void initHeadlineView() {
        mHeadline = View.inflate(this, R.layout.news_headline, null);
        mGallery = (MyGallery) mHeadline.findViewById(R.id.headline_gallery);
        mDotGrid = (GridView) mHeadline.findViewById(R.id.dot_grid);
        mTopArticleAdapter = new TopArticleAdapter();

        // The gallery is registered as an ignored view of the refresh list, which keeps its
        // horizontal swipes separate from the list's own gestures.
        mNewsList.addIgnoredView(mGallery);
        mGallery.setAdapter(mTopArticleAdapter);
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mDotGridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps a looped gallery slot back to a real article; with 3 articles, slot 7 opens
                // article 7 % 3 = 1.
                int i = position >= mTopArticleList.size() ? position % mTopArticleList.size() : position;
                gotoNextActivity(mTopArticleList.get(i));
            }
        });

        mDotGridAdapter = new DotGridAdapter();
        mDotGrid.setAdapter(mDotGridAdapter);
    }

    /**
     * Picks the detail screen by article type. Types 1, 3, 4 and 5 go through the login-aware
     * path, type 2 opens WebNewsActivity directly with the same extras, and any other type does
     * nothing.
     */
    private void gotoNextActivity(Article _article){
        switch (_article.getType()) {
            case 1:
            case 4:
            case 5:
                gotoWebNewsActivity(_article, false);
                break;
            case 2:
                Intent intent = new Intent();

                intent.setClass(this, WebNewsActivity.class);
                intent.putExtra("INTENT_COLUMN_NAME",column_name);
                intent.putExtra("INTENT_COLUMN_ID",column_getId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("NEWS_DATA_LIST",_article);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 3:
                gotoWebNewsActivity(_article, false);
                break;
        }
    }

    /**
     * 跳转到网页新闻或图片新闻界面
     *
     * @param _article
     * @param _isPhoto
     */
    private void gotoWebNewsActivity(Article _article, boolean _isPhoto) {
        // Every caller in this class passes _isPhoto as false, so only the WebNewsActivity branch
        // is reached. A URL containing "#IsLogin" opens only for a signed-in user. Otherwise
        // isLogin() has already launched the login screen, and the article is kept in mVoteArticle
        // instead.
        boolean gotoNextActivity = true;
        final Intent intent = new Intent();
        if (_isPhoto) {
            intent.setClass(this, PhotoNewsActivity.class);
        } else {
            if (_article.getUrl().indexOf("#IsLogin") != -1) {
                if (isLogin()) {
                    intent.setClass(this, WebNewsActivity.class);
                } else {
                    gotoNextActivity=false;
                    mVoteArticle = _article;
                }
            } else {
                intent.setClass(this, WebNewsActivity.class);
            }
        }
        if (gotoNextActivity) {
            intent.putExtra("INTENT_COLUMN_NAME",column_name);
            intent.putExtra("INTENT_COLUMN_ID",column_getId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("NEWS_DATA_LIST",_article);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 判断是否已经登录
     */
    private boolean isLogin() {
        // Treats a non-null, non-empty session id as signed in. Otherwise it starts LoginActivity
        // for a result with request code 0 and a slide-up animation, so calling it has a side
        // effect when it returns false.
        boolean isLogin = false;
        if (AppContents.getUserInfo().getSessionId() != null
                && AppContents.getUserInfo().getSessionId().length() > 0) {
            isLogin = true;
        } else {
            Intent it = new Intent(this, LoginActivity.class);
            startActivityForResult(it, 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);//设置动画
        }
        return isLogin;
    }

    /**
     * Only the list view is looked up here; the gallery and dot grid come from the separately
     * inflated headline view.
     */
    private void findViews()
    {
        mNewsList = (MyRefreshListView) findViewById(R.id.create_newlist);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Fetches one page in the background and merges it into the shared lists on the UI thread. The
     * tab value chooses the mode: 2 is a next-page load that shows the footer spinner and skips
     * the header completion, while 0 and 1 are full reloads.
     */
    private class GetArticleTask extends AsyncTask<Void, Void, Boolean> {
        private JSONAccessor mJsonAccessor;
        private GetArticleListResult mResult;
        private int tab;
        public GetArticleTask(int _tab) {
            tab=_tab;
        }

        /**
         * Runs on the UI thread before the request starts, so the footer's loading state is
         * visible during a next-page fetch.
         */
        @Override
        protected void onPreExecute() {
            if(tab==2)
                mFooter.loading();
        }

        /**
         * Returns true when a non-empty page arrives, or when a next-page check finds local rows
         * still pending. It returns false for a null or empty response or a SQLException. mResult
         * keeps the raw response for onPostExecute.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            Log.e("isHeader====",String.valueOf(tab));
            if(tab==2){
                long count = 0;
                try {
                    count = dao.queryCount(column_getId,false);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Log.e("count====",String.valueOf(count));
                Log.e("mArticleList.size()====",String.valueOf(mArticleList.size()));
                // 本地仍有未显示完的一页时不再请求
                if((count-mArticleList.size())%20>0){
                    return true;
                }
            }
            CollectNewParam Param=new CollectNewParam();
            Param.setToken(AppContents.getUserInfo().getSessionId());
            Param.setTypeValue(4);
            // The server's page numbers start at 1, while mPageIndex starts at 0.
            Param.setPage(mPageIndex+1);
            Param.setPageSize(20);
            mJsonAccessor = new JSONAccessor(CollectNew.this, 2);
            GetArticleListResult resultArr = mJsonAccessor.execute("https://cms.newsapp.example/api/Article/QueryUserCollection", Param, GetArticleListResult.class);
            mJsonAccessor = null;
            mResult = resultArr;

            try {
                // Only a response with at least one article counts as success; topArticle alone
                // does not.
                if (resultArr != null && resultArr.getArticleList() != null&&resultArr.getArticleList().size() > 0) {
                    TransactionManager.callInTransaction(getHelper().getConnectionSource(), new Callable<Void>() {

                        @Override
                        public Void call() throws Exception {
                            return null;
                            }
                    });
                    return true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Appends whatever top and regular articles arrived, even when result is false. On success
         * it refreshes views and makes sure exactly one footer is attached. On failure it removes
         * the footer, which ends scroll paging. Clearing mArticleTask last lets the next refresh
         * or scroll start a new task.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (mResult != null && mResult.getTopArticle() != null && mResult.getTopArticle().size() > 0) {
                mTopArticleList.addAll(mResult.getTopArticle());
            }
            if (mResult != null && mResult.getArticleList() != null && mResult.getArticleList().size() > 0) {
                mArticleList.addAll(mResult.getArticleList());
            }
            if (result != null &&result) {
                updateArticleData();
                // Checking the count first keeps the same footer view from being added twice.
                if (mNewsList.getFooterViewsCount() == 0)
                    mNewsList.addFooterView(mFooter);
                mFooter.reset();
            } else {
                mNewsList.removeFooterView(mFooter);
            }
            // Next-page loads never started a pull-to-refresh, so only full reloads close the
            // header.
            if(tab!=2) mNewsList.onRefreshHeaderComplete();
            mArticleTask = null;
        }
    }


    /**
     * Supplies one 8dp dot per headline article. The dot whose index equals the gallery selection
     * modulo the article count is drawn as selected.
     */
    private class DotGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Zero when empty, so getView, which divides by the list size, is only called while
            // articles exist.
            return mTopArticleList != null && mTopArticleList.size() > 0 ? mTopArticleList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new ImageView(CollectNew.this);
                int widthAndHeight = (int) DensityUtils.dp2px(CollectNew.this, 8);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(widthAndHeight, widthAndHeight);
                convertView.setLayoutParams(layoutParams);
            }
            if (mGallery.getSelectedItemPosition() % mTopArticleList.size() == position)
                convertView.setBackgroundResource(R.drawable.point_selected);
            else
                convertView.setBackgroundResource(R.drawable.point_unselected);
            return convertView;
        }
    }

    /**
     * 头条文章画廊适配器
     */
    private class TopArticleAdapter extends BaseAdapter {

        /**
         * More than one article returns 5000 virtual slots so the gallery appears endless in both
         * directions; one article gives a single non-looping slot, and none gives 0.
         */
        @Override
        public int getCount() {
            if (mTopArticleList != null && mTopArticleList.size() > 1)
                return 5000;
            else if (mTopArticleList != null && mTopArticleList.size() == 1)
                return 1;
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Converts a virtual slot to an article index: with 4 articles, slot 9 gives 1, while
            // slots below the size return themselves.
            return position > 0 && position >= mTopArticleList.size() && mTopArticleList.size() > 0 ? position % mTopArticleList.size() : position;
        }

        @Override
        public long getItemId(int position) {
            return position > 0 && position >= mTopArticleList.size() && mTopArticleList.size() > 0 ? position % mTopArticleList.size() : position;
        }

        /**
         * Recycles the item view through its ViewHolder. The default image is set before the async
         * load so that a recycled view does not briefly show another article's picture.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(CollectNew.this, R.layout.news_headline_item, null);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) convertView.findViewById(R.id.headline_image);
                viewHolder.text = (TextView) convertView.findViewById(R.id.headline_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Log.e("index===",String.valueOf(position));

            if (mTopArticleList != null && mTopArticleList.size() > 0) {
                // getItem returns a boxed Integer, so its text is parsed back into the article
                // index.
                final Article data = mTopArticleList.get(Integer.parseInt(getItem(position).toString()));
                viewHolder.text.setText(data.getTitle());
                viewHolder.image.setImageResource(R.drawable.default_image);//默认图片

                Log.e("NewsFragment TopArticleAdapter image url ==== ",data.getImgSrc());
                mImageLoader.loadImage(data.getImgSrc(),viewHolder.image,false ,new ImageLoader.OnLoadListener() {
                    @Override
                    public void onLoad(Bitmap bitmap, View targetView) {
                        ImageView imageView = (ImageView) targetView;
                        imageView.setImageBitmap(bitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                });
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView image;
            TextView text;
        }
    }

    /**
     * 新闻列表适配器
     *
     */
   private  class NewsListAdapter extends ArrayAdapter<Article>
  {

        /**
         * Resource id 0 is passed because getView inflates its own layouts for each view type.
         */
        public NewsListAdapter(Context context, List<Article> objects) {
            super(context,  0,objects);
        }

        /**
         * Adds one extra row for the headline view whenever top articles exist.
         */
        @Override
        public int getCount() {
            return mTopArticleList.size() > 0 ? super.getCount() + 1 : super.getCount();
        }

        /**
         * Must be larger than the highest type that getItemViewType returns (5), so the list can
         * keep a separate recycle pool per type.
         */
        @Override
        public int getViewTypeCount() {
            return 7;
        }

        /**
         * Row 0 with headlines is type 2. Otherwise: 0 is a type-3 article without a comma in
         * imgSrcs; 3 is any non-empty comma-separated imgSrcs; 4 is type 2 with media type 2; 5 is
         * media type 6; and 1 is the rest. The checks are applied in that order.
         */
        @Override
        public int getItemViewType(int position) {
            if (mTopArticleList.size() > 0 && position == 0) {
                return 2;
            }
            return getItem(position).getType()==3&&getItem(position).getImgSrcs().indexOf(",")==-1?0:
                getItem(position).getImgSrcs().length()>0&&getItem(position).getImgSrcs().indexOf(",")!=-1?3:

                    getItem(position).getType()==2&&getItem(position).getMediaType()==2?4:
                       getItem(position).getMediaType()==6?5:
                        1;
        }

        /**
         * Shifts positions past the headline row: with headlines, position 0 returns null and
         * position 1 returns list element 0.
         */
        @Override
        public Article getItem(int position) {
            return  mTopArticleList.size() > 0 ? (position > 0 ? super.getItem(position - 1) : null) : super.getItem(position);
        }

        /**
         * Type 2 always returns the single headline view. Other types inflate a layout per type
         * once and bind through the ViewHolder. Fields that a layout lacks stay null, which is why
         * description and textamout are null-checked.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 2)
            {
                convertView = mHeadline;
            }
            else
            {

                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    if(type==0){
                        convertView = View.inflate(CollectNew.this, R.layout.pic_news_item, null);
                        viewHolder.im_media = (ImageView) convertView.findViewById(R.id.media_type);
                        viewHolder.textamout= (TextView) convertView.findViewById(R.id.phto_imamout);
                    }else if(type==3){
                        convertView = View.inflate(CollectNew.this, R.layout.addnew_item, null);
                        viewHolder.first_image = (ImageView) convertView.findViewById(R.id.suofirst_image);
                        viewHolder.second_image = (ImageView) convertView.findViewById(R.id.susecond_image);
                        viewHolder.thid_image = (ImageView) convertView.findViewById(R.id.thid_newsimg);
                        viewHolder.textamout= (TextView) convertView.findViewById(R.id.phto_imamout);
                        viewHolder.im_media = (ImageView) convertView.findViewById(R.id.media_type);
                    }else if(type==4){
                        convertView = View.inflate(CollectNew.this, R.layout.pic_splayout, null);
                        viewHolder.textamout= (TextView) convertView.findViewById(R.id.phto_imamout);
                    }else if(type==5){
                        convertView = View.inflate(CollectNew.this, R.layout.yinpinitem_layout, null);
                        viewHolder.icon= (ImageView) convertView.findViewById(R.id.news_icon);
                        viewHolder.image = (ImageView) convertView.findViewById(R.id.news_image);
                        viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
                        viewHolder.description = (TextView) convertView.findViewById(R.id.news_description);
                        viewHolder.textamout= (TextView) convertView.findViewById(R.id.text_imamout);
                        viewHolder.im_media = (ImageView) convertView.findViewById(R.id.media_type);
                    }
                    else{
                        convertView = View.inflate(CollectNew.this, R.layout.newitem_layout, null);
                        viewHolder.description = (TextView) convertView.findViewById(R.id.news_description);
                        viewHolder.textamout= (TextView) convertView.findViewById(R.id.text_imamout);
                        viewHolder.im_media = (ImageView) convertView.findViewById(R.id.media_type);
                    }
                    // These lookups run for every layout, so title, icon and image come from
                    // whichever inflated layout defines them.
                    viewHolder.icon= (ImageView) convertView.findViewById(R.id.news_icon);
                    viewHolder.image = (ImageView) convertView.findViewById(R.id.news_image);

                    viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                final Article data = getItem(position);
                Log.d(TAG, new StringBuilder(String.valueOf(data.getTitle())).append("----").append(data.getImgSrc()).append(">>1").toString());
                Log.d(TAG, new StringBuilder(String.valueOf(data.getTitle())).append("----").append(data.getImgSrcs()).append(">>1").toString());
                viewHolder.title.setText(data.getTitle());
                if (viewHolder.description != null)
                    viewHolder.description.setText(data.getDescription());


                if (viewHolder.textamout!=null){
                    viewHolder.textamout.setVisibility(View.VISIBLE);
                    // Counts from 1 to 9998 show in full with the comment suffix. Larger counts
                    // are shown in units of ten thousand through integer division, for example
                    // 25000 gives 2 with the other suffix. Zero hides the label.
                    if(data.getCommentCount()>0){
                        if(data.getCommentCount()<9999){
                            viewHolder.textamout.setText(data.getCommentCount()+getResources().getString(R.string.comp_plun));

                        }else{
                            int number=data.getCommentCount()/10000;
                            viewHolder.textamout.setText(number+getResources().getString(R.string.wplun));

                        }
                    }else{
                         viewHolder.textamout.setVisibility(View.GONE);

                    }

                }


                // Media type 1 keeps the badge's space but hides it. Types 5, 3 and 6 show their
                // badge, and type 2 shows the video badge only for non-type-2 articles.
                if (data.getMediaType() == 1) {
                    viewHolder.im_media.setVisibility(View.INVISIBLE);

                } else if(data.getMediaType() == 5){
                    viewHolder.im_media.setVisibility(View.VISIBLE);

                    viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.type_vistit));
                }else {
                         switch (data.getMediaType()) {
                        case 2:
                            if(data.getType()!=2){
                                viewHolder.im_media.setVisibility(View.VISIBLE);

                                viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.media_shipin));

                            }
                            break;
                        case 3:
                            viewHolder.im_media.setVisibility(View.VISIBLE);

                            viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.tj_img));
                            break;
                        case 6:
                            viewHolder.im_media.setVisibility(View.VISIBLE);

                            viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.media_yinpin));
                            break;
                    }
                }

                // Read articles get the read colour; unread ones reset to the default colours,
                // which matters because views are recycled.
                if (data.getIsReaded() == 1) {
                    viewHolder.title.setTextColor(getResources().getColor(R.color.read_text));
                    if (viewHolder.description != null)
                        viewHolder.description.setTextColor(getResources().getColor(R.color.read_text));
                } else {
                    viewHolder.title.setTextColor(getResources().getColor(R.color.black));
                    if (viewHolder.description != null)
                        viewHolder.description.setTextColor(getResources().getColor(R.color.text_mtab));
                }
                  // The three-image layout is filled only when the comma-separated string splits
                  // into exactly three URLs.
                  if(type==3&&data.getImgSrcs().indexOf(",")!=-1){
                      String[] Img=data.getImgSrcs().split(",");
                      if(Img.length==3){

                      mImageLoader.loadImage(Img[0],viewHolder.first_image,false ,new ImageLoader.OnLoadListener() {
                          @Override
                          public void onLoad(Bitmap bitmap, View targetView) {
                              ImageView imageView = (ImageView) targetView;
                              imageView.setImageBitmap(bitmap);

                          }
                      });
                          mImageLoader.loadImage(Img[1],viewHolder.second_image,false ,new ImageLoader.OnLoadListener() {
                              @Override
                              public void onLoad(Bitmap bitmap, View targetView) {
                                  ImageView imageView = (ImageView) targetView;
                                  imageView.setImageBitmap(bitmap);

                              }
                          });
                          mImageLoader.loadImage(Img[2],viewHolder.thid_image,false ,new ImageLoader.OnLoadListener() {
                              @Override
                              public void onLoad(Bitmap bitmap, View targetView) {
                                  ImageView imageView = (ImageView) targetView;
                                  imageView.setImageBitmap(bitmap);

                              }
                          });
                        }
                  }
                Log.d(TAG, data.getTitle() + "Q1>>" + "http://cms.newsapp.example" + data.getImgSrc());

                // Single-image rows show a placeholder while loading, and hide the image view when
                // there is no URL.
                if (type != 3) {
                    if (data.getImgSrc() != null && data.getImgSrc().length() > 0) {
                        viewHolder.image.setVisibility(View.VISIBLE);
                        viewHolder.image.setImageResource(R.drawable.default_image);
                        mImageLoader.loadImage(data.getImgSrc(), viewHolder.image, false, new ImageLoader.OnLoadListener() {

                            @Override
                            public void onLoad(Bitmap bitmap, View targetView) {
                                ImageView imageView = (ImageView) targetView;
                                imageView.setImageBitmap(bitmap);
                                Log.d(TAG, data.getTitle() + "Q2>>" + "http://cms.newsapp.example" + data.getImgSrc());
                            }
                        });
                    } else {
                        viewHolder.image.setVisibility(View.GONE);
                    }
                }

                // A non-empty tag is loaded as the icon image, which is made visible only once the
                // bitmap arrives; an empty tag hides the icon.
                if (!TextUtils.isEmpty(data.getTag())) {
                    mImageLoader.loadImage(data.getTag(), viewHolder.icon, false, new ImageLoader.OnLoadListener() {

                        @Override
                        public void onLoad(Bitmap bitmap, View targetView) {
                            ImageView imageView = (ImageView) targetView;
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    viewHolder.icon.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        /**
         * Holds every view any of the row layouts may supply; each layout fills only the fields it
         * has.
         */
        private class ViewHolder {
            TextView textamout;
            TextView title;
            public TextView description;
            public ImageView icon;
            public ImageView image;
            public ImageView first_image;
            public ImageView second_image ;
            public ImageView thid_image ;
            public ImageView thidim ;
            public ImageView secondim ;
            public ImageView firstim ;
            public ImageView im_media;
            public ImageView img_tp;
            public TextView phto_plshu;
        }
    }
}
