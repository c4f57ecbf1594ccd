/*
 * Shows one news column as a pull-to-refresh list with an auto-scrolling headline carousel on top,
 * fed from a local ORMLite article table that a background task fills from a web API.
 * GetArticleTask requests a page of twenty articles plus top stories and stores the rows not
 * already present in one transaction. On success, updateArticleData re-reads the table through
 * getLocalNewsData into mTopArticleList and mArticleList, which the adapters render directly. The
 * first load, pull-to-refresh and scrolling to the footer all start a task with a tab code: 0
 * clears the stored rows first, 1 keeps them, and 2 loads the next page. Tapping a row or carousel
 * page opens WebNewsActivity for article types 1 to 6, first asking for a login when the URL
 * contains #IsLogin.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.raltetix.news.zsluancheng.net.data.GetArticleListParam;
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

public class ServiceNewDetail extends Fragment {
    protected AheadNews2Application mApplication;
    private static final String TAG = "ServiceNewDetail";
	private int mScreenWidth;
	private float mScreenDensity;
	private MyRefreshListView mNewsList;
	private Context context;
	private MyGallery mGallery;
	private DotGridAdapter mDotGridAdapter;
	private GridView mDotGrid;
	private LayoutInflater mLayoutInflater;
	public final static int SET_NEWSLIST = 0;
	private GetArticleTask mArticleTask;
	/**
	 * Zero-based page counter: it is reset to 0 by tabs 0 and 1 and incremented by tab 2, and the
	 * request sends mPageIndex + 1, so the server receives pages counted from 1.
	 */
	private int mPageIndex = 0;
	private MoreFooter mFooter;
	private CacheImageLoader mImageLoader;
	private View mHeadline;
	private TopArticleAdapter mTopArticleAdapter;
	private NewsListAdapter mNewsListAdapter;
	/**
	 * mArticleList and mTopArticleList are cleared and refilled in place rather than reassigned,
	 * because NewsListAdapter, TopArticleAdapter and DotGridAdapter keep reading these same list
	 * objects.
	 */
	private List<Article> mArticleList = new ArrayList<Article>();
	private List<Article> mTopArticleList = new ArrayList<Article>();
	private ArrayList<Long> ColumnIdlist = new ArrayList<Long>();
	private long columnId = 0l;
	private int position;
	/**
	 * Classify id of the column: it keys every DAO query and delete and is sent as the request
	 * filter, and it is set from the arguments or by setter.
	 */
	private Long column_getId;
	private String column_name;
	private ClassifyList mClassifys = new ClassifyList();
	private RelativeLayout notify_view;
	private TextView notify_view_text;
	private String mUrl;
	private ArrayList<String> namelist = new ArrayList<String>();
	ImageView detail_loading;
	Activity activity;
	private ArticleDao dao;
	private volatile DatabaseHelper mHelper;
	/**
	 * Holds the article whose login-gated opening was held back because no session existed.
	 */
	private Article mVoteArticle;
	int channel_id;
	String text;
	private ClassifyDao classifyDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//传值过来
		
		if (this.getArguments() != null) {
			// Argument keys must match what the creator of this fragment puts in its Bundle; a
			// missing "columngetId" yields 0 from getLong.
			column_getId = this.getArguments().getLong("columngetId");
			column_name = this.getArguments().getString("titlename");
			mUrl = this.getArguments().getString("mUrls");
		}
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		mScreenWidth = dm.widthPixels;
		mScreenDensity = dm.density;

		try {
			// The DAO is built once here and used by the refresh listener, the row click and the
			// background task.
			dao = new ArticleDao(getHelper());
		} catch (java.sql.SQLException e) {

		}
	}

	public void onAttach(Activity activity) {

		context = this.getActivity();
		mFooter = new MoreFooter(context);
		super.onAttach(activity);

	}

	/**
	 * Lazily obtains the shared ORMLite helper for the hosting activity, so the first caller pays
	 * for opening it and later calls reuse mHelper.
	 */
	public DatabaseHelper getHelper() {
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(this.getActivity(),
					DatabaseHelper.class);
		}
		return mHelper;
	}

	/**
	 * findViews must run before initViews, because initViews and everything it starts use
	 * mNewsList.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mLayoutInflater = inflater;

		mImageLoader = new CacheImageLoader(context);

		View mRootView = inflater.inflate(R.layout.news_fragment, container,
				false);
		mApplication = new AheadNews2Application();
		findViews(mRootView);

		initViews(inflater);

		return mRootView;
	}




	@Override
	public void onResume() {

		// Re-binds both adapters so that rows whose read flag changed while another screen was
		// open are redrawn, and resumes the carousel only when there are at least two pages to
		// rotate.
		mTopArticleAdapter.notifyDataSetChanged();
		mNewsListAdapter.notifyDataSetChanged();
		if (mTopArticleList != null && mTopArticleList.size() > 1) {
			mGallery.startAutoScroll();
		}
		super.onResume();

	}

	@Override
	public void onPause() {

		// Auto-scroll is stopped while the fragment is not visible and restarted in onResume.
		mGallery.stopAutoScroll();
		super.onPause();
	}

	/**
	 * Starts the first load with tab 1, which keeps stored rows, and then builds the headline and
	 * list. This order is valid because onPostExecute runs on the main thread only after this
	 * method returns, so mHeadline and mNewsListAdapter exist by then.
	 */
	private void initViews(LayoutInflater inflater) {

		mFooter.reset();
		mNewsList.removeFooterView(mFooter);
		mNewsList.instantLoad(context, true);

		mTopArticleList.clear();
		mArticleList.clear();
		
		
		// Any earlier task still running is cancelled so that two tasks never append to the same
		// lists.
		if (isTaskRunninged()) {
			mArticleTask.cancel(true);
		}
		mArticleTask = new GetArticleTask(1);
		mArticleTask.execute();

		initHeadlineView(inflater);

		initListView();
	}

	/**
	 * Called after every successful task. The flag is computed before the lists are refilled, so
	 * the carousel, dots and list position are reset only on a first page or a full refresh, not
	 * when a footer load appends more rows.
	 */
	private void updateArticleData() {

		boolean is = mArticleList == null || mArticleList.size() <= 0;
		try {
			getLocalNewsData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (is) {
			if (mHeadline != null) {

				mTopArticleAdapter.notifyDataSetChanged();
				if (mTopArticleList.size() > 1) { // 大于1才需要轮播
					// Starts the carousel at a multiple of the page count near the middle of the
					// 5000-slot adapter, so the user can swipe either way. For three pages: 2500 -
					// 2500 % 3 = 2500 - 1 = 2499, and 2499 % 3 = 0, which is the first page.
					mGallery.setSelection(50 * 50 - 50 * 50
							% mTopArticleList.size()); // 设置到中间图片
					mGallery.startAutoScroll();
				} else { // 否则停止
					mGallery.setSelection(0);
					mGallery.stopAutoScroll();
				}

				updateDotGrid(); // 刷新焦点图标
			}
			mNewsList.setSelection(1);
		}
		mNewsListAdapter.notifyDataSetChanged();
	}

	/**
	 * 刷新焦点图标
	 */
	private void updateDotGrid() {

		// Sizes the dot strip to fit exactly: one column per dot, 8dp per dot plus 7dp per gap.
		// For three pages that is 3 × 8 + 2 × 7 = 38dp, converted to pixels.
		mDotGrid.setNumColumns(mDotGridAdapter.getCount());

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDotGrid
				.getLayoutParams();
		int width = DensityUtils.dp2px(context, 8) * mDotGridAdapter.getCount()
				+ DensityUtils.dp2px(context, 7)
				* (mDotGridAdapter.getCount() - 1);

		layoutParams.width = width;
		mDotGrid.setLayoutParams(layoutParams);
		mDotGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the RUNNING status counts; a PENDING task, or the null that onPostExecute leaves
	 * behind, is treated as idle.
	 */
	private boolean isTaskRunninged() {

		return (mArticleTask != null && mArticleTask.getStatus() == AsyncTask.Status.RUNNING);
	}

	@SuppressWarnings("deprecation")
	private void initListView() {

		mNewsList.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean...  _isRefresh) {

				if (isTaskRunninged()) {
					mArticleTask.cancel(true);

				}
				
				// Calling back with a first argument of false refreshes without touching the
				// database (tab 1). Any other call, including one with no argument, deletes this
				// column's stored rows and reloads from scratch (tab 0).
				if(_isRefresh != null && _isRefresh.length!=0 && !_isRefresh[0]){
					refreshArticleData(1);
				}else{
					Log.e("_isRefresh=============", "true");
					try {
						dao.deleteList(column_getId);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					refreshArticleData(0);
				}
			}
		});

		mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Paging triggers only when scrolling stops with the last adapter row visible, no
				// task is running and the footer is attached. onPostExecute removes the footer
				// when a load fails or returns nothing, and that ends further paging.
				boolean lastRow = view.getLastVisiblePosition() + 1 == view
								.getAdapter().getCount();
				if (SCROLL_STATE_IDLE == scrollState && lastRow) {
					if (!isTaskRunninged()) {
						if (mNewsList.getFooterViewsCount() > 0) {
							if (mNewsList.getFooterViewsCount() > 0) {
								refreshArticleData(2);
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// getItemAtPosition yields null for the headline slot, so the check skips it. The
				// read flag is saved before navigating, so the row shows as read when onResume
				// redraws it.
				Article article = (Article) parent.getItemAtPosition(position);
				if (null != article) {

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

		mNewsListAdapter = new NewsListAdapter(context, mArticleList);

		mNewsList.setAdapter(mNewsListAdapter);
	}

	/**
	 * Tab 2 moves to the next page and keeps what is loaded. Tabs 0 and 1 reset to page 0, empty
	 * both lists and detach the footer, so the next successful result rebuilds everything. Callers
	 * are responsible for cancelling a running task first.
	 */
	private void refreshArticleData(int _tab) {

		if (_tab == 2) {
			mPageIndex++;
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

	private void initHeadlineView(LayoutInflater inflater) {

		// The headline view is inflated once and handed back by NewsListAdapter as row 0, not
		// added as a list header.
		mHeadline = inflater.inflate(R.layout.news_headline, mNewsList, false);

		mGallery = (MyGallery) mHeadline.findViewById(R.id.headline_gallery);
		//图 片轮播
		mDotGrid = (GridView) mHeadline.findViewById(R.id.dot_grid);

		mTopArticleAdapter = new TopArticleAdapter();
		mNewsList.addIgnoredView(mGallery);
		mGallery.setAdapter(mTopArticleAdapter);
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Each time the carousel settles on a new page, the dots are redrawn so the
				// highlighted one follows the selection.
				mDotGridAdapter.notifyDataSetChanged(); // 刷新焦点图标
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Gallery 集合
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				int i;
				// Maps the looping adapter position back to a real index. With three top stories,
				// position 2501 gives 2501 % 3 = 2.
				if (position >= mTopArticleList.size()) { // 轮播位置映射到实际下标
					i = position % mTopArticleList.size();
				} else {
					i = position;
				}
				gotoNextActivity(mTopArticleList.get(i));
			}
		});

		mDotGridAdapter = new DotGridAdapter();
		mDotGrid.setAdapter(mDotGridAdapter);
	}

	/**
	 * Types 1, 3, 4, 5 and 6 go through the login-aware path. Type 2 builds the same
	 * WebNewsActivity intent directly, with no #IsLogin check. Any other type does nothing on tap.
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
			intent.setClass(context, WebNewsActivity.class);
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
		case 6:
			gotoWebNewsActivity(_article, false);
			break;
		}
	}

	/**
	 * Every call in this class passes _isPhoto as false. For a URL containing #IsLogin without a
	 * session, no activity starts here and the article is kept in mVoteArticle.
	 */
	private void gotoWebNewsActivity(Article _article, boolean _isPhoto) {

		boolean isGoto = true;
		Intent intent = new Intent();
		if (_isPhoto) {
			intent.setClass(context, PhotoNewsActivity.class);
		} else if (-1 != _article.getUrl().indexOf("#IsLogin")) {
			boolean isLogin = isLogin();
			if (isLogin) {
				intent.setClass(context, WebNewsActivity.class);
			} else {
				isGoto = false;
				mVoteArticle = _article;
			}
		} else {
			intent.setClass(context, WebNewsActivity.class);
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
	 * Has a side effect beyond the answer: when the session id is null or empty, it opens
	 * LoginActivity for a result with request code 0 and a slide-up animation.
	 */
	private boolean isLogin() {

		boolean isLogin = false;
		if (AppContents.getUserInfo().getSessionId() != null
				&& AppContents.getUserInfo().getSessionId().length() > 0) {
			isLogin = true;
		} else {
			Intent it = new Intent(context, LoginActivity.class);
			startActivityForResult(it, 0);
			getActivity().overridePendingTransition(R.anim.push_up_in,
					R.anim.push_up_out);
		}
		return isLogin;
	}

	/**
	 * Backs the main list with mArticleList. While top stories exist, position 0 is reserved for
	 * the headline carousel and every article sits one position later.
	 */
	private class NewsListAdapter extends ArrayAdapter<Article> {

		public NewsListAdapter(Context context, List<Article> objects) {

			super(context, 0, objects);
		}

		@Override
		public int getCount() {

			// The extra slot for the headline exists only when a column id is set and at least one
			// top story is loaded.
			return (column_getId == null || mTopArticleList.size() <= 0 ? super.getCount() // |头条号
					: super.getCount() + 1);
		}

		@Override
		public int getViewTypeCount() {

			return 7;
		}

		@Override
		public int getItemViewType(int position) {

			int viewType;
			// The checks run in order and the first match wins. Type 3 with no comma in imgSrcs
			// gives 0 (gallery layout). Any comma-separated imgSrcs gives 3 (three-image layout).
			// Type 2 with media type 2 gives 4 (video). Media type 6 gives 5 (audio). Everything
			// else gives 1 (plain article). Headline position 0 gives 2.
			if (mTopArticleList.size() <= 0 || position != 0) { // |头条号
				if (getItem(position).getType() == 3
						&& getItem(position).getImgSrcs().indexOf(",") == -1) {
					viewType = 0;
				} else if (getItem(position).getImgSrcs().length() > 0
						&& getItem(position).getImgSrcs().indexOf(",") != -1) {
					// 新闻
					viewType = 3;
				} else if (getItem(position).getType() == 2
						&& getItem(position).getMediaType() == 2
						&& getItem(position).getType() == 2) {
					// 新闻
					viewType = 4;
				} else if (getItem(position).getMediaType() == 6) {
					// 音频
					viewType = 5;
				} else {
					viewType = 1;
				}
			} else {
				// 头条号
				viewType = 2;
			}

			return viewType;
		}

		@Override
		public Article getItem(int position) {

			// Returns null for the headline slot and shifts the other positions down by one. For
			// example, with top stories loaded, list position 3 returns mArticleList item 2.
			return (mTopArticleList.size() > 0 ? (position > 0 ? super.getItem(position - 1) : null)
					: super.getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int viewType = getItemViewType(position);
			// The single headline view is returned as-is for its slot rather than inflated or
			// recycled.
			if (viewType == 2) { // |头条号
				convertView = mHeadline;
			} else {

				ViewHolder viewHolder;
				// Because getItemViewType separates the layouts, a recycled convertView always has
				// the same layout as the new row. ViewHolder fields that a layout lacks stay null,
				// which is why description and textamout are checked before use.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					if (viewType == 0) {
						convertView = View.inflate(context,
								R.layout.pic_news_item, null);
						// 图集
						viewHolder.im_media = (ImageView) convertView
								.findViewById(R.id.media_type);
						viewHolder.textamout = (TextView) convertView
								.findViewById(R.id.phto_imamout);
					} else if (viewType == 3) {
						convertView = View.inflate(context,
								R.layout.addnew_item, null);
						// 大图新闻
						viewHolder.first_image = (ImageView) convertView
								.findViewById(R.id.suofirst_image);
						viewHolder.second_image = (ImageView) convertView
								.findViewById(R.id.susecond_image);
						viewHolder.thid_image = (ImageView) convertView
								.findViewById(R.id.thid_newsimg);
						viewHolder.textamout = (TextView) convertView
								.findViewById(R.id.phto_imamout);
						viewHolder.im_media = (ImageView) convertView
								.findViewById(R.id.media_type);
					} else if (viewType == 4) {
						convertView = View.inflate(context,
								R.layout.pic_splayout, null);
						// 视频
						viewHolder.textamout = (TextView) convertView
								.findViewById(R.id.phto_imamout);
					} else if (viewType == 5) {
						convertView = View.inflate(context,
								R.layout.yinpinitem_layout, null);
						// 音频
						viewHolder.icon = (ImageView) convertView
								.findViewById(R.id.news_icon);
						viewHolder.image = (ImageView) convertView
								.findViewById(R.id.news_image);
						viewHolder.title = (TextView) convertView
								.findViewById(R.id.news_title);
						viewHolder.description = (TextView) convertView
								.findViewById(R.id.news_description);
						viewHolder.textamout = (TextView) convertView
								.findViewById(R.id.text_imamout);
						viewHolder.im_media = (ImageView) convertView
								.findViewById(R.id.media_type);
					} else {
						convertView = View.inflate(context,
								R.layout.newitem_layout, null);
						// 文章
						viewHolder.description = (TextView) convertView
								.findViewById(R.id.news_description);
						viewHolder.textamout = (TextView) convertView
								.findViewById(R.id.text_imamout);
						viewHolder.im_media = (ImageView) convertView
								.findViewById(R.id.media_type);
					}
					viewHolder.icon = (ImageView) convertView
							.findViewById(R.id.news_icon);
					viewHolder.image = (ImageView) convertView
							.findViewById(R.id.news_image);
					viewHolder.title = (TextView) convertView
							.findViewById(R.id.news_title);

					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				final Article data = (Article) getItem(position);
				Log.d("ServiceNewDetail", data.getTitle()+"----"+ data.getImgSrc()+">>1");
				Log.d("ServiceNewDetail", data.getTitle()+"----"+ data.getImgSrcs()+">>1");
				viewHolder.title.setText(data.getTitle());
				if (viewHolder.description != null) {
					viewHolder.description.setText(data.getDescription());
				}

				if (viewHolder.textamout != null) {// 评论数
					viewHolder.textamout.setVisibility(View.VISIBLE);
					// Counts up to 9998 are shown in full with one suffix. Larger counts are
					// divided by 10000 with integer division and shown with another suffix, so
					// 25000 shows as 2.
					if (data.getCommentCount() > 0) {

						if (data.getCommentCount() < 9999) {// 显示数字
							viewHolder
									.textamout.setText(data.getCommentCount()
											+ ""
											+ ServiceNewDetail.this
													.getResources().getString(
															R.string.comp_plun));
						} else {// 大于wan
							int shu = data.getCommentCount() / 10000;
							viewHolder
									.textamout.setText(shu
											+ ""
											+ ServiceNewDetail.this
													.getResources().getString(
															R.string.wplun));
						}

					} else {
						viewHolder.textamout.setVisibility(View.GONE);
					}

				}

				// Media type 1 hides the badge; 5, 3, 6 and type-2 media on non-type-2 articles
				// show their icons. Type-2 media on a type-2 article and unknown media types leave
				// the badge as the recycled view last had it.
				if (data.getMediaType() == 1) {
					viewHolder.im_media.setVisibility(View.INVISIBLE);
				} else if (data.getMediaType() == 5) {// 直播
					viewHolder.im_media.setVisibility(View.VISIBLE);
					viewHolder.im_media
							.setImageDrawable(getResources().getDrawable(
									R.drawable.type_vistit));
				} else {
					switch (data.getMediaType()) {
					case 2:
						if (data.getType() == 2) {

						} else {// 视频显示
							viewHolder.im_media.setVisibility(View.VISIBLE);
							viewHolder.im_media.setImageDrawable(getResources()
									.getDrawable(R.drawable.media_shipin));
						}
						break;
					case 3:
						viewHolder.im_media.setVisibility(View.VISIBLE);
						viewHolder.im_media.setImageDrawable(getResources()
								.getDrawable(R.drawable.tj_img));
						break;
					case 6:
						viewHolder.im_media.setVisibility(View.VISIBLE);
						viewHolder.im_media.setImageDrawable(getResources()
								.getDrawable(R.drawable.media_yinpin));
						break;

					default:
						break;
					}
				}

				// Colours are set in both branches because a recycled row may carry the other
				// state's colours.
				if (data.getIsReaded() == 1) {
					viewHolder.title.setTextColor(getResources().getColor(
							R.color.read_text));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources()
								.getColor(R.color.read_text));
					}
				} else {
					viewHolder.title.setTextColor(getResources().getColor(
							R.color.black));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources()
								.getColor(R.color.text_mtab));
					}
				}
				if (viewType == 3
						&& data.getImgSrcs().indexOf(",") != -1) {// 图片新闻

					String Img[] = data.getImgSrcs().split(",");

					// The three thumbnails are loaded only when the list splits into exactly three
					// URLs; any other count leaves the recycled images unchanged.
					if (Img.length == 3) {
						mImageLoader.loadImage(Img[0],
								viewHolder.first_image, false,
								new ImageLoader.OnLoadListener() {

									@Override
									public void onLoad(Bitmap bitmap,
											View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
									}
								});
						mImageLoader.loadImage(Img[1],
								viewHolder.second_image, false,
								new ImageLoader.OnLoadListener() {

									@Override
									public void onLoad(Bitmap bitmap,
											View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
									}
								});

						mImageLoader.loadImage(Img[2],
								viewHolder.thid_image, false,
								new ImageLoader.OnLoadListener() {

									@Override
									public void onLoad(Bitmap bitmap,
											View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
									}
								});
					}

				}
				Log.d("ServiceNewDetail", data.getTitle() + "Q1>>" + "http://cms.news.example"
						+ data.getImgSrc());
				// The placeholder is set before the asynchronous load, so a recycled row never
				// briefly shows the previous article's picture. Rows without an image URL hide the
				// image view.
				if (viewType != 3) {
					if (data.getImgSrc() != null
							&& data.getImgSrc().length() > 0) {
						viewHolder.image.setVisibility(View.VISIBLE);
						viewHolder.image
								.setImageResource(R.drawable.default_image);
						mImageLoader.loadImage(data.getImgSrc(),
								viewHolder.image, false, new ImageLoader.OnLoadListener() {

									@Override
									public void onLoad(Bitmap bitmap,
											View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
										Log.d("ServiceNewDetail", data.getTitle() + "Q2>>" + "http://cms.news.example"
												+ data.getImgSrc());
									}
								});

					} else {
						viewHolder.image.setVisibility(View.GONE);
					}
				}

				// The tag string is loaded as an image URL for the small icon, which becomes
				// visible only once its bitmap arrives.
				if (!TextUtils.isEmpty(data.getTag())) {
					mImageLoader.loadImage(data.getTag(), viewHolder.icon,
							false, new ImageLoader.OnLoadListener() {

								@Override
								public void onLoad(Bitmap bitmap, View targetView) {
									ImageView imageView = (ImageView) targetView;
									imageView
											.setScaleType(ImageView.ScaleType.CENTER);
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
		 * Some fields are assigned only for certain layouts and the rest are never assigned, so
		 * most may be null depending on the row's view type.
		 */
		private class ViewHolder {

			public ImageView firstim;
			public ImageView secondim;
			public ImageView thidim;
			ImageView first_image;
			ImageView second_image;
			ImageView thid_image;
			ImageView img_tp;
			TextView textamout;
			public ImageView image;
			TextView phto_plshu;
			public ImageView icon;
			public TextView title;
			public TextView description;
			ImageView im_media;

		}

	}

	/**
	 * 焦点图标适配器
	 */
	private class DotGridAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each dot is an 8dp square; the selected one is found by reducing the carousel's
			// selected position modulo the number of top stories.
			if (convertView == null) {
				convertView = new ImageView(context);
				int size = DensityUtils.dp2px(context, 8);

				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(size, size);
				convertView.setLayoutParams(layoutParams);
			}

			if (mGallery.getSelectedItemPosition() % mTopArticleList.size() == position) {
				convertView.setBackgroundResource(R.drawable.point_selected);
			} else {
				convertView.setBackgroundResource(R.drawable.point_unselected);
			}
			return convertView;
		}

		@Override
		public int getCount() {

			return (mTopArticleList != null && mTopArticleList.size() > 0 ? mTopArticleList.size()
					: 0);
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

	}

	/**
	 * 头条新闻适配器
	 */
	private class TopArticleAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			int count = 0;
			// Returns 5000 slots when there are two or more top stories, so the gallery seems to
			// loop endlessly; a single story gets exactly one slot and cannot rotate.
			if (mTopArticleList != null && mTopArticleList.size() > 1) { // 当多于1条数据时提供一个大数字，实现无限循环，大于1目的是防止只有一条数据时轮播
				count = 50 * 100;
			} else if (mTopArticleList != null && mTopArticleList.size() == 1) {
				count = 1;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {

			// Maps a slot to the index of a top story by taking it modulo the list size. For three
			// stories, slot 4 maps to 1 and slot 0 maps to 0; getView parses this value back into
			// a list index.
			return (position > 0 && position < mTopArticleList.size()
					|| mTopArticleList.size() <= 0 ? position : position
					% mTopArticleList.size());
		}

		@Override
		public long getItemId(int position) {

			return (position > 0 && position < mTopArticleList.size()
					|| mTopArticleList.size() <= 0 ? position : position
					% mTopArticleList.size());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.news_headline_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.headline_image);
				viewHolder.text = (TextView) convertView
						.findViewById(R.id.headline_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Log.e("index===", String.valueOf(position));

			if (mTopArticleList != null && mTopArticleList.size() > 0) {

				Article data = mTopArticleList
						.get(Integer.parseInt(getItem(position).toString()));
				viewHolder.text.setText(data.getTitle());
				// The placeholder is set first because pages are recycled as the carousel loops.
				viewHolder.image.setImageResource(R.drawable.default_image);

				Log.e("NewsFragment TopArticleAdapter image url ==== ",
						data.getImgSrc());
				mImageLoader.loadImage(data.getImgSrc(), viewHolder.image,
						false, new ImageLoader.OnLoadListener() {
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

			public TextView text;
			public ImageView image;
		}
	}

	/**
	 * One load request, where the tab code chooses behaviour: tab 2 shows the footer spinner and
	 * may be served from the database alone, while tabs 0 and 1 end the pull-to-refresh header.
	 */
	private class GetArticleTask extends AsyncTask<Void, Void, Boolean> {

		private JSONAccessor mJsonAccessor;
		private int tab;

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
		protected Boolean doInBackground(Void... _params) {

			Log.e("isHeader====", String.valueOf(tab));
			// Skips the network when the table already holds rows beyond the loaded pages that do
			// not fill a whole page. For example, 45 stored and 20 loaded gives 25 % 20 = 5, so
			// true is returned and updateArticleData reads the next page locally. 40 stored and 20
			// loaded gives 0, so the server is asked.
			if (tab == 2) {
				long count = 0;
				try {
					count = dao.queryCount(column_getId, false);
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				Log.e("count====", String.valueOf(count));
				Log.e("mArticleList.size()====",
						String.valueOf(mArticleList.size()));
				if ((count - mArticleList.size()) % 20 > 0) {
					return true;
				}
			}
			GetArticleListParam param = new GetArticleListParam();
			param.setClassifyIdx(column_getId);
			param.setClassifyType(7L);
			param.setPageIndex(mPageIndex + 1);
			param.setPageSize(20);

			mJsonAccessor = new JSONAccessor(context, 2);
			final GetArticleListResult resultArr = mJsonAccessor.execute(
					"http://cms.news.example/api/Article/List", param,
					GetArticleListResult.class);

			mJsonAccessor = null;
			if (resultArr != null && resultArr.getArticleList() != null
					&& resultArr.getArticleList().size() > 0) {
				try {
					// The transaction makes each batch all-or-nothing. Each row is tagged with
					// this column's id, and a row is inserted only when no row with the same id,
					// column and top-story flag exists, so repeated pages add no duplicates.
					TransactionManager.callInTransaction(
							getHelper().getConnectionSource(),

							new Callable<Void>() {

								@Override
								public Void call() throws Exception {

									for (Article list : resultArr
											.getArticleList()) {
										list.setClassifyId(column_getId);

										if (!dao.isExistsId(list.getId(),
												column_getId, false)) {
											dao.create(list);
										}
									}
									for (Article list : resultArr
											.getTopArticle()) {
										list.setClassifyId(column_getId);
										// Top stories are stored in the same table, told apart
										// only by this flag, which getLocalNewsData queries with
										// true.
										list.setIsTopStories(1);
										if (!dao.isExistsId(list.getId(),
												column_getId, true)) {
											dao.create(list);
										}
									}
									return null;
								}
							});
					// True is returned only after a non-empty result is stored. An empty or
					// missing result, or a database error, falls through to false.
					return true;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean _result) {

			// On success, the footer is attached at most once and reset to its idle state. On
			// failure it is removed, which stops the scroll listener from paging again until a
			// refresh succeeds.
			if (_result != null && _result) {
				updateArticleData();

				if (mNewsList.getFooterViewsCount() == 0) {
					mNewsList.addFooterView(mFooter);
				}
				mFooter.reset();

			} else {
				mNewsList.removeFooterView(mFooter);
			}

			if (tab != 2) {
				mNewsList.onRefreshHeaderComplete();
			}

			// Clearing the reference lets isTaskRunninged report idle for the next scroll or
			// refresh.
			mArticleTask = null;

		}

	}

	private void findViews(View _view) {

		mNewsList = (MyRefreshListView) _view.findViewById(R.id.create_newlist);

	}

	/**
	 * 刷新新闻数据
	 */
	private void getLocalNewsData() throws SQLException {

		// Top stories are read only while the list is empty, so footer loads never append
		// duplicates to the carousel. Refreshes clear the list, so they re-read up to twenty
		// stories.
		if (mTopArticleList.size() == 0) {
			mTopArticleList.addAll(dao.queryList(column_getId, true,
					0L, 20));
			if (mTopArticleList != null && mTopArticleList.size() > 0) {
				mNewsList.addIgnoredView(mHeadline);
			}
		}
		Log.d(TAG, mTopArticleList.size() + ">>mTopArticleList");
		// Appends the current page of non-top articles to the existing list, so repeated calls
		// with increasing mPageIndex build the list up page by page.
		mArticleList.addAll(dao.queryList(column_getId, false, mPageIndex, 20));

	}

	/**
	 * Only the column id list and position are used. The column id becomes the entry at position2,
	 * and an out-of-range position throws. The id, name and string parameters are ignored.
	 */
	public void setter(int id, String name, String string,
			ArrayList<Long> getColumnId, int position2) {
		this.ColumnIdlist = getColumnId;
		this.position = position2;
		this.column_getId = ColumnIdlist.get(position);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
