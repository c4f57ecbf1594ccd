/*
 * Shows a pull-to-refresh list of recommended articles with a looping headline gallery above it.
 * Articles come from a remote list call, are stored in a local ORMLite table, and are then read
 * back page by page. GetArticleTask fetches a page in the background and inserts, inside one
 * transaction, the articles not yet stored for the column. On success, updateArticleData copies
 * the matching local rows into mArticleList and mTopArticleList, the two lists shared by all three
 * adapters. The main list shows the headline view at position 0 whenever top articles exist, and
 * refresh or reaching the list end starts a new task.
 */
package com.raltetix.news.zsluancheng.app;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.ClassifyList;
import com.raltetix.news.zsluancheng.bean.mine.GetArticleListResult;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.raltetix.news.zsluancheng.bean.dao.ArticleDao;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.newparam.TuiJianParam;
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

public class RemandListNew extends Activity{
	ImageView detail_loading;
	
	private ImageView back;
	int channel_id;
	
	String text;
	private MyRefreshListView mNewsList;
	/** 当前分页数 **/
	private int mPageIndex = 0;
	
	/** 新闻列表 **/
	private List<Article> mArticleList = new ArrayList<Article>();
	
	/** 顶部滚动列表 **/
	private List<Article> mTopArticleList = new ArrayList<Article>();
	private View mHeadline;
	private MyGallery mGallery;
	
	private GridView mDotGrid;
	private DotGridAdapter mDotGridAdapter;
	
	private MoreFooter mFooter;
	
	private TopArticleAdapter mTopArticleAdapter;
	
	private NewsListAdapter mNewsListAdapter;
	
	private int mScreenWidth;
	private float mScreenDensity;
	
	private CacheImageLoader mImageLoader;
	
	private GetArticleTask mArticleTask;
	
	private LayoutInflater mLayoutInflater;
	/**
	 * Classify id stamped on every stored article and used as the key for every local query,
	 * delete and update here; the shown code never changes it from 0.
	 */
	private int column_getId = 0;
	private ArrayList<Long> ColumnIdlist = new ArrayList<Long>();
	/**
	 * Sent as the ClassifyIdx request parameter; it stays 0 in the shown code.
	 */
	private int classifyIndex = 0;
	
	private long columnId = -1;
	
	private int position;
	
	public static final int SET_NEWSLIST = 0;
	
	private static final String TAG = "NewsDetailFragment";

	
	private RelativeLayout notify_view;
	private TextView notify_view_text;
	
	/**
	 * Created lazily by getHelper on first use.
	 */
	private volatile DatabaseHelper mHelper;
	protected AheadNews2Application mApplication;

	Activity activity;
	private ClassifyList mClassifys = new ClassifyList();
	private String column_name = "推荐新闻";
	private ArticleDao dao;
	private ClassifyDao classifyDao;
	/**
	 * Holds the article whose opening was put off because LoginActivity had to be shown first.
	 */
	private Article mVoteArticle;
	
	private ArrayList<String> namelist = new ArrayList<String>();
	private int found = 1;//推荐新闻将found设为1
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenDensity = dm.density;

	    // The DAO is built before the views, because the first load task and the click handlers
	    // use it.
	    try {
			dao = new ArticleDao(getHelper());
		} catch (SQLException e) {
			
		}
	    // The footer and image loader must exist before initViews, which resets the footer and
	    // builds adapters that load images.
	    mFooter = new MoreFooter(this);
	    mImageLoader = new CacheImageLoader(this);
	    // The layout is set before findViews, and findViews runs before initViews, because
	    // initViews reads mNewsList.
	    setContentView(R.layout.listnews_layout);
	    mApplication = new AheadNews2Application();
	    findViews();
	    initViews();
	}
	
	/**
	 * Returns the cached ORMLite helper, fetching it from OpenHelperManager only on the first
	 * call; the DAO and the insert transaction share this one instance.
	 */
	public DatabaseHelper getHelper() {
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(this,
					DatabaseHelper.class);
		}
		return mHelper;
	}
	
	@Override
	public void onResume() {
		// Redraws both adapters so read state changed in another screen shows; auto scroll
		// restarts only when the gallery has more than one top article, mirroring the stop in
		// onPause.
		mTopArticleAdapter.notifyDataSetChanged();
		mNewsListAdapter.notifyDataSetChanged();
		if (mTopArticleList != null && mTopArticleList.size() > 1) {
			mGallery.startAutoScroll();
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		mGallery.stopAutoScroll();
		super.onPause();
	}
	
	/**
	 * Resets footer and lists, then starts the first load before building the headline and list
	 * adapters.
	 */
	private void initViews() {
		mFooter.reset();
		mNewsList.removeFooterView(mFooter);
		mNewsList.instantLoad(this, true);
		mTopArticleList.clear();
		mArticleList.clear();
		
		if (isTaskRunninged()) {
			mArticleTask.cancel(true);
		}
		// Tab 1 loads the first page without the footer spinner and without deleting local rows.
		// onPostExecute runs on the main thread only after initViews returns, so the adapters
		// built below exist before results arrive.
		mArticleTask = new GetArticleTask(1);
		mArticleTask.execute();
		
		initHeadlineView();
		initListView();
		
	}
	
	/**
	 * Called only from a successful load; appends local rows for the current page, then redraws
	 * the views.
	 */
	private void updateArticleData() {
		boolean is = false;
		if (mArticleList != null && mArticleList.size() > 0) {
		
		} else {
			is = true;
		}
		try {
			getLocalNewsData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The gallery position, dot row and list scroll are reset only when the list was empty
		// before this load (first load or refresh), not when a further page is appended.
		if (is) {
			
			if (mHeadline != null) {
				mTopArticleAdapter.notifyDataSetChanged();
				// With 3 top articles the start is 2500 - 2500 % 3 = 2499, a multiple of 3, so the
				// gallery opens on article 0 near the middle of its 5000 virtual items.
				if (mTopArticleList.size() > 1) {
					// 从中间位置开始，以便向两侧循环滚动
					mGallery.setSelection(2500 - 2500 % mTopArticleList.size());
					mGallery.startAutoScroll();
				} else {
					mGallery.setSelection(0);
					mGallery.stopAutoScroll();
				}
				
				updateDotGrid();
			}
			mNewsList.setSelection(1);
		}
	
		mNewsListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * One grid column per dot; with 4 dots the width is 4 × 8dp + 3 × 7dp = 53dp, matching the 8dp
	 * dot size built in DotGridAdapter.
	 */
	private void updateDotGrid() {
		mDotGrid.setNumColumns(mDotGridAdapter.getCount());
		
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDotGrid.getLayoutParams();
		layoutParams.width = mDotGridAdapter.getCount() * DensityUtils.dp2px(this, 8)
				+ DensityUtils.dp2px(this, 7) * (mDotGridAdapter.getCount() - 1);
		mDotGrid.setLayoutParams(layoutParams);
		mDotGridAdapter.notifyDataSetChanged();
	}
	
	/**
	 * A task that is PENDING or FINISHED counts as not running.
	 */
	private boolean isTaskRunninged() {
		return mArticleTask != null && mArticleTask.getStatus() == AsyncTask.Status.RUNNING;

	}
	
	private void initListView() {
		// Every refresh cancels a running load first, so an old task's results do not land after
		// the lists are cleared.
		mNewsList.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {
				if (isTaskRunninged()) {
					mArticleTask.cancel(true);
				}
				// An explicit false flag reloads while keeping stored rows; no flag or true
				// deletes this column's local rows first, so the refresh is rebuilt only from
				// fresh server data.
				if (_isRefresh != null && _isRefresh.length != 0 && !_isRefresh[0]) {
					refreshArticleData(1);
				} else {
					Log.e("_isRefresh=============", "true");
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
				// Fires once scrolling stops with the last item of the list's adapter visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view.getAdapter().getCount()) {
					// The footer is attached only after a successful load and removed after a
					// failed one, so its presence gates paging.
					if (!isTaskRunninged() && mNewsList.getFooterViewsCount() > 0) {
						if (mNewsList.getFooterViewsCount() > 0) {
							refreshArticleData(2);
						}
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
		mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Article article = (Article) parent.getItemAtPosition(position);
				if (article != null) {
					// The read flag is saved to the table so reloaded rows keep the read text
					// colour.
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
		mNewsListAdapter = new NewsListAdapter(this, mArticleList);
		mNewsList.setAdapter(mNewsListAdapter);
	}
	
	
	
	/**
	 * Tab 2 appends the next page; any other tab resets the page index, both lists, gallery
	 * scrolling and the footer before loading page 0.
	 */
	private void refreshArticleData(int _tab) {
		if (_tab == 2) {
			mPageIndex ++;
		} else {
			mPageIndex = 0;
			mTopArticleList.clear();
			mGallery.stopAutoScroll();
			mArticleList.clear();
			
			if (mFooter != null) {
				mNewsList.removeFooterView(mFooter);
			}
		}
		mArticleTask = new GetArticleTask(_tab);
		mArticleTask.execute();
	}
	
	/**
	 * Builds the headline view the news list shows at position 0, wires the gallery to
	 * mTopArticleList, and creates the dot adapter that tracks the gallery selection.
	 */
	private void initHeadlineView() {

		mHeadline = View.inflate(this, R.layout.news_headline, null);
		
		mGallery = (MyGallery) mHeadline.findViewById(R.id.headline_gallery);
		mDotGrid = (GridView) mHeadline.findViewById(R.id.dot_grid);

		mTopArticleAdapter = new TopArticleAdapter();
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
				// Maps the virtual gallery position back to a real article, e.g. position 2501
				// with 3 top articles gives 2501 % 3 = 2.
				int i = position >= mTopArticleList.size() ? position % mTopArticleList.size() : position;
				gotoNextActivity(mTopArticleList.get(i));
			}
		});
		
		mDotGridAdapter = new DotGridAdapter();
		mDotGrid.setAdapter(mDotGridAdapter);
	}
	
	/**
	 * Types 1, 3, 4 and 5 go through the #IsLogin check; type 2 opens WebNewsActivity directly,
	 * and any other type does nothing.
	 */
	private void gotoNextActivity(Article _article) {
		switch (_article.getType()) {
			case 1:
			case 4:
			case 5:
				gotoWebNewsActivity(_article, false);
				break;
			case 2:
				Intent intent = new Intent();
				intent.setClass(this, WebNewsActivity.class);
				intent.putExtra("INTENT_COLUMN_NAME", column_name);
				intent.putExtra("INTENT_COLUMN_ID", column_getId);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("NEWS_DATA_LIST", _article);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 3:
				gotoWebNewsActivity(_article, false);
				break;
		}
	}
	
	/**
	 * Each shown caller passes false, so the photo branch is not reached from this code.
	 */
	private void gotoWebNewsActivity(Article _article, boolean _isPhoto) {
		boolean isGoto = true;
		Intent intent = new Intent();
		if (_isPhoto) {
			intent.setClass(this, PhotoNewsActivity.class);
		} else {
			
			// A URL containing #IsLogin is opened only with a session; otherwise isLogin starts
			// LoginActivity and nothing else is launched here.
			if (_article.getUrl().indexOf("#IsLogin") != -1) {
				boolean isLogin = isLogin();
				if (isLogin) {
					intent.setClass(this, WebNewsActivity.class);
				} else {
					isGoto = false;
					mVoteArticle = _article;
				}
			} else {
				intent.setClass(this, WebNewsActivity.class);
			}
			
		}
		if (isGoto) {
			intent.putExtra("INTENT_COLUMN_NAME", column_name);
			intent.putExtra("INTENT_COLUMN_ID", column_getId);
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", _article);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * Treats a null or empty session id as logged out and, as a side effect, opens LoginActivity
	 * for result with request code 0 and a slide-up animation.
	 */
	private boolean isLogin() {
		boolean z = false;
		if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		} else {
			z = true;
		}
		return z;
	}
	
	private void findViews() {

		back=(ImageView) findViewById(R.id.lit_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mNewsList = (MyRefreshListView) findViewById(R.id.create_newlist);
	}
	
	/**
	 * Top articles are loaded only while that list is empty, so an appended page does not
	 * duplicate them; the headline is registered with the list only if at least one exists.
	 */
	private void getLocalNewsData() throws SQLException {
		if (mTopArticleList.size() == 0) {
			mTopArticleList.addAll(dao.queryList(column_getId, true, 0, 20));
			if (mTopArticleList != null && mTopArticleList.size() > 0) {
				mNewsList.addIgnoredView(mHeadline);
			}
			
		}
	
		// Uses the same page size of 20 as the remote request, with mPageIndex as the page
		// argument.
		mArticleList.addAll(dao.queryList(column_getId, false, mPageIndex, 20));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Tab meanings: 0 is refresh after clearing local rows, 1 is refresh keeping them, 2 is load
	 * the next page. The Boolean result tells onPostExecute whether new rows can be shown.
	 */
	private class GetArticleTask extends AsyncTask<Void, Void, Boolean> {
		private JSONAccessor mJsonAccessor;
		private int tab ;
		
		public GetArticleTask(int _tab) {
			tab = _tab;
		}
		
		@Override
		protected void onPreExecute() {
			if (tab == 2) {
				mFooter.loading();
			}
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			Log.e("isHeader====", String.valueOf(tab));
			// For the next page, local rows are used without a network call when the remainder is
			// not a full page. For example, 45 stored and 40 shown gives 5 % 20 = 5, so it returns
			// at once; 60 stored and 40 shown gives 0, so it fetches from the server.
			if (tab == 2) {
				long count = 0;
				try {
					count = dao.queryCount(column_getId, false);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				Log.e("count====", String.valueOf(count));
				Log.e("mArticleList.size()====", String.valueOf(mArticleList.size()));
				// 本地还有未显示的数据时直接使用本地数据
				if ((count - mArticleList.size()) % 20 > 0) {
					return true;
				}
			}
			
			// Recommended-article query: found flag 1, classify type 4, fixed page size 20.
			TuiJianParam Param = new TuiJianParam();
			Param.setNewspaperIdx(Integer.parseInt("8646"));
			Param.setIsFound(1);//设置推荐位查询
			// Server pages are numbered from 1, local pages from 0.
			Param.setPageIndex(mPageIndex + 1);
			Param.setPageSize(20);
			Param.setClassifyType(4);
			Param.setClassifyIdx(classifyIndex);
			mJsonAccessor = new JSONAccessor(RemandListNew.this, 2);
			final GetArticleListResult resultArr = mJsonAccessor.execute(
					"http://cms.example/api/Article/List", Param,
					GetArticleListResult.class);
			mJsonAccessor = null;
			if (resultArr != null && resultArr.getArticleList() != null
					&& resultArr.getArticleList().size() > 0) {
				try {

					// All inserts for one response commit together or not at all; an SQLException
					// falls through to return false.
					TransactionManager.callInTransaction(getHelper().getConnectionSource(),
							new Callable<Void>() {
								@Override
								public Void call() throws Exception {
									
									// Each article is stored only if no row with the same id
									// already exists for this column as a non-top article, so
									// repeated fetches do not duplicate rows.
									for (Article list : resultArr.getArticleList()) {
										list.setClassifyId(column_getId);
										if (!(dao.isExistsId(list.getId(), column_getId, false))) {
											dao.create(list);
										}
									}
									
									// Top articles are flagged with isTopStories 1 and checked for
									// duplicates separately from regular ones.
									for (Article list : resultArr.getTopArticle()) {
										list.setClassifyId(column_getId);
										list.setIsTopStories(1);
										if (!(dao.isExistsId(list.getId(), column_getId, true))) {
											dao.create(list);
										}
									}
									
									return null;
								}
							});
					return true;
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// On success the footer is attached (once) and reset so the scroll listener can ask
			// for more; on failure it is removed, which stops further paging.
			if (result != null && result) {
				updateArticleData();
				if (mNewsList.getFooterViewsCount() == 0) {
					mNewsList.addFooterView(mFooter);
				}
				mFooter.reset();
			} else {
				mNewsList.removeFooterView(mFooter);
			}
			// Only refresh loads end the pull-header animation; page loads use the footer instead.
			if (tab != 2) {
				mNewsList.onRefreshHeaderComplete();
			}
			// Clearing the field lets isTaskRunninged report idle even before the status check.
			mArticleTask =null;
		}
	}
	
	/**
	 * Serves the headline gallery. With two or more top articles it reports 5000 virtual items so
	 * the gallery can loop both ways, with one article it reports 1, and with none it reports 0.
	 */
	private class TopArticleAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int count = 0;
			if (mTopArticleList != null && mTopArticleList.size() > 1) {
				count = 5000;
			} else if (mTopArticleList != null && mTopArticleList.size() == 1) {
				count = 1;
			}
			
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns a boxed real index rather than an Article. For example, position 7 with 3
			// articles gives 7 % 3 = 1; positions below the list size map to themselves.
			return position > 0 && position >= mTopArticleList.size() && mTopArticleList.size() > 0 ? position % mTopArticleList.size() : position;
		}

		@Override
		public long getItemId(int position) {
			return position > 0 && position >= mTopArticleList.size() && mTopArticleList.size() > 0 ? position % mTopArticleList.size() : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(RemandListNew.this, R.layout.news_headline_item, null);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView.findViewById(R.id.headline_image);
				viewHolder.text = (TextView) convertView.findViewById(R.id.headline_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Log.e("index===", String.valueOf(position));
			if (mTopArticleList != null && mTopArticleList.size() > 0) {
				// Converts the boxed index from getItem back to an int to pick the article.
				int index = Integer.parseInt(getItem(position).toString());
				Article item = mTopArticleList.get(index);
				viewHolder.text.setText(item.getTitle());
				viewHolder.image.setImageResource(R.drawable.default_image);
				 Log.e("NewsFragment TopArticleAdapter image url ==== ", item.getImgSrc());
				 mImageLoader.loadImage(item.getImgSrc(), viewHolder.image, false, new ImageLoader.OnLoadListener() {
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
			public ImageView image;
			public TextView text;
		}
	}
	
	/**
	 * Wraps mArticleList and puts the headline at position 0 whenever top articles exist, shifting
	 * every article down by one.
	 */
	private class NewsListAdapter extends ArrayAdapter<Article> {

		public NewsListAdapter(Context context, List<Article> objects) {
			super(context, 0, objects);
		}

		@Override
		public int getCount() {
			// Adds one row for the headline only when top articles exist.
			return mTopArticleList.size() > 0 ? super.getCount() + 1 : super.getCount();
		}
		
		@Override
		public int getViewTypeCount() {
			return 4;
		}

		@Override
		public int getItemViewType(int position) {

			// The headline row is type 2, articles of type 3 use type 0 (picture layout), and all
			// others use type 1.
			return mTopArticleList.size() > 0 && position == 0 ? 2 : getItem(position).getType() == 3 ? 0 : 1;
		
		}

		@Override
		public Article getItem(int position) {
			// With a headline, row 0 has no article and row n maps to list index n - 1.
			return mTopArticleList.size() > 0 ? (position > 0 ? (Article) super.getItem(position - 1) : null) : (Article) super.getItem(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			// The headline row always returns the single shared mHeadline view instead of a
			// recycled one.
			if (viewType == 2) {
				convertView = mHeadline;
			} else {
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					if (viewType == 0) {
						convertView = View.inflate(RemandListNew.this, R.layout.pic_news_item, null);
						viewHolder.phto_plshu=(TextView)convertView.findViewById(R.id.phto_imamout);
					} else if (viewType==3) {
						convertView = View.inflate(RemandListNew.this, R.layout.addnew_item, null);
						
						viewHolder.first_image=(ImageView)convertView.findViewById(R.id.suofirst_image);
						viewHolder.second_image=(ImageView)convertView.findViewById(R.id.susecond_image);
						viewHolder.thid_image=(ImageView)convertView.findViewById(R.id.thid_newsimg);
					}else {
						convertView = View.inflate(RemandListNew.this, R.layout.newitem_layout, null);
						viewHolder.description = (TextView) convertView.findViewById(R.id.news_description);
						viewHolder.textamout=(TextView)convertView.findViewById(R.id.text_imamout);
						viewHolder.im_media=(ImageView)convertView.findViewById(R.id.media_type);
					}
					viewHolder.icon = (ImageView) convertView.findViewById(R.id.news_icon);
					viewHolder.image = (ImageView) convertView.findViewById(R.id.news_image);
					viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				Article data = getItem(position);
				viewHolder.title.setText(data.getTitle());
				if (viewHolder.description != null) {
					viewHolder.description.setText(data.getDescription());
				}
				if (viewHolder.textamout!=null) {
					viewHolder.textamout.setVisibility(View.VISIBLE);
					// Counts below 9999 are shown as-is; larger counts are shown in units of ten
					// thousand, e.g. 25000 / 10000 = 2.
					if (data.getCommentCount()<9999) {
						viewHolder.textamout.setText(data.getCommentCount()+""+getResources().getString(R.string.comp_plun));
					}else {
						int number = data.getCommentCount()/10000;
						viewHolder.textamout.setText(number+""+getResources().getString(R.string.wplun));
					}
				}
				
				if (viewHolder.im_media!=null) {
					// Media types 2, 5 and 6 each select their own badge drawable.
					if (data.getMediaType() == 2) {
						viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.media_shipin));
					}
					if (data.getMediaType() == 5) {
						viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.type_vistit));
					}
					if (data.getMediaType() == 6) {
						viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.media_yinpin));
					}
				}
			
				
				// Read articles get the read colour; unread ones get title and content colours,
				// reset each time because rows are recycled.
				if (data.getIsReaded() == 1) {
					viewHolder.title.setTextColor(getResources().getColor(R.color.read_text));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources().getColor(R.color.read_text));
					}
				} else {
					viewHolder.title.setTextColor(getResources().getColor(R.color.title_text));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources().getColor(R.color.content_text));
					}
				}
				if (viewType != 3) {
					// The placeholder is shown before the async load so a recycled row never keeps
					// another article's picture.
					if (data.getImgSrc() != null && data.getImgSrc().length() > 0) {
						
						viewHolder.image.setVisibility(View.VISIBLE);
						viewHolder.image.setImageResource(R.drawable.default_image);
						mImageLoader.loadImage(data.getImgSrc(), viewHolder.image, false, new ImageLoader.OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								ImageView imageView = (ImageView) targetView;
								imageView.setImageBitmap(bitmap);
							}
						});
					} else {
						viewHolder.image.setVisibility(View.GONE);
					}
				}
				// The tag value is used as an image URL for the small icon; an empty tag hides it.
				if (!TextUtils.isEmpty(data.getTag())) {
					mImageLoader.loadImage(data.getTag(), viewHolder.icon, false, new ImageLoader.OnLoadListener() {
						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							ImageView imageView = (ImageView) targetView;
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

		private class ViewHolder {
			public ImageView icon;
			public ImageView image;
			public TextView title;
		
			public TextView description;
			public TextView phto_plshu;
			public ImageView first_image;
			public ImageView second_image;
			public ImageView thid_image;
			public TextView textamout;
			public ImageView im_media;
			
			public ImageView firstim;
			public ImageView secondim;
			public ImageView thidim;
		}
	}
	
	/**
	 * One dot per top article; the highlighted dot follows the gallery selection, which is why
	 * onItemSelected redraws this adapter.
	 */
	private class DotGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
				convertView = new ImageView(RemandListNew.this);
				int size = DensityUtils.dp2px(RemandListNew.this, 8);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(size, size);
				convertView.setLayoutParams(layoutParams);
			}
			
			// Maps the virtual selection back to a real index, e.g. selected position 2501 with 3
			// articles highlights dot 2.
			if (mGallery.getSelectedItemPosition() % mTopArticleList.size() == position) {
				convertView.setBackgroundResource(R.drawable.point_selected);
			} else {
				convertView.setBackgroundResource(R.drawable.point_unselected);
			}
			
			return convertView;
		}
	}

  
}
