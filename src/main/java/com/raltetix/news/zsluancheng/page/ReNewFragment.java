/*
 * Shows one news column as a pull-to-refresh list whose first row, when top stories exist, is a
 * swipeable headline gallery with a dot indicator, followed by the column's articles.
 * GetArticleTask fetches a page from the server, inserts unseen articles into the local database
 * through ArticleDao in one transaction, and on success updateArticleData re-reads the local rows
 * into mTopArticleList and mArticleList. Those two lists are shared by all three adapters, so
 * every view change goes through them followed by notifyDataSetChanged. onAttach and onCreate must
 * run before onCreateView, which starts the first fetch and builds the adapters that onResume and
 * the task's completion rely on. Taps mark an article read and open WebNewsActivity by article
 * type, first asking for login when the URL contains "#IsLogin".
 */
package com.raltetix.news.zsluancheng.page;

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
import com.raltetix.news.zsluancheng.app.PhotoNewsActivity;
import com.raltetix.news.zsluancheng.app.WebNewsActivity;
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

public class ReNewFragment extends Fragment {

	/**
	 * Tag for the debug logs written while binding list rows.
	 */
	private static final String TAG = "NewsDetailFragment";
	public static final int SET_NEWSLIST = 0;
	ImageView detail_loading;

	private MyRefreshListView mNewsList;
	private View mHeadline;
	private MyGallery mGallery;
	private GridView mDotGrid;

	private GetArticleTask mArticleTask;

	private DotGridAdapter mDotGridAdapter;
	private TopArticleAdapter mTopArticleAdapter;
	private NewsListAdapter mNewsListAdapter;

	protected AheadNews2Application mApplication;
	Activity activity;

	private Context mContext;

	private MoreFooter mFooter;
	private CacheImageLoader mImageLoader;

	private LayoutInflater mLayoutInflater;

	private int mScreenWidth;
	String text;
	private float mScreenDensity;
	/**
	 * Zero-based page of local rows being shown; a refresh resets it to 0, load-more increments
	 * it, and the server request sends mPageIndex + 1.
	 */
	private int mPageIndex = 0;
	/**
	 * Backing list of NewsListAdapter, which wraps this same object, so clearing or appending here
	 * changes the list once the adapter is notified.
	 */
	private List<Article> mArticleList = new ArrayList<Article>();
	/**
	 * Top stories for the gallery; while non-empty, the news list gains a headline row at position
	 * 0 and every article shifts down by one.
	 */
	private List<Article> mTopArticleList = new ArrayList<Article>();
	private RelativeLayout notify_view;
	private TextView notify_view_text;
	private int position;
	int channel_id;
	private ArrayList<Long> ColumnIdlist = new ArrayList<Long>();
	private long columnId = 0;
	/**
	 * Column id from the arguments or setter; it keys every DAO query, the server request and the
	 * extras passed to the detail screen.
	 */
	private Long column_getId;
	private String column_name;
	private ClassifyList mClassifys = new ClassifyList();
	private ArrayList<String> namelist = new ArrayList<String>();

	/**
	 * Filled lazily by getHelper and reused for the DAO and the transaction's connection source.
	 */
	private volatile DatabaseHelper mHelper;

	private ArticleDao dao;
	private ClassifyDao classifyDao;
	/**
	 * Article whose opening waited on a login prompt in gotoWebNewsActivity.
	 */
	private Article mVoteArticle;

	/**
	 * Reads the column id and title from the arguments, records screen metrics and opens the
	 * article DAO.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Bundle.getLong yields 0 when the key is absent, so column_getId is then 0 rather
			// than null.
			column_getId = getArguments().getLong("columngetId");
			column_name = getArguments().getString("titlename");
		}
		// retrieve the display's width,
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenDensity = dm.density;
		// If the DAO cannot be built the exception is swallowed and dao stays null for later
		// queries.
		try {
			dao = new ArticleDao(getHelper());
		} catch (SQLException e) {
		}
	}

	/**
	 * Creates the context reference and the load-more footer here so both exist before
	 * onCreateView and GetArticleTask.onPreExecute use them.
	 */
	@Override
	public void onAttach(Activity activity) {

		mContext = getActivity();

		mFooter = new MoreFooter(mContext);
		super.onAttach(activity);
	}

	/**
	 * Obtains the ORMLite helper through OpenHelperManager once and caches it in mHelper for later
	 * calls.
	 */
	public DatabaseHelper getHelper() {
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(getActivity(),
					DatabaseHelper.class);
		}
		return mHelper;
	}

	/**
	 * findViews must run before initViews, because initViews immediately works on mNewsList.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		mImageLoader = new CacheImageLoader(mContext);
		View view = inflater.inflate(R.layout.news_fragment, container, false);
		mApplication = new AheadNews2Application();

		findViews(view);
		initViews(inflater);

		return view;
	}

	/**
	 * Refreshes both adapters and resumes gallery auto-scroll only when there are at least two top
	 * stories; with one story the gallery holds a single item.
	 */
	@Override
	public void onResume() {
		mTopArticleAdapter.notifyDataSetChanged();
		mNewsListAdapter.notifyDataSetChanged();
		if (mTopArticleList != null && mTopArticleList.size() > 1) {
			mGallery.startAutoScroll();
		}
		super.onResume();
	}

	/**
	 * Stops auto-scroll while the fragment is not visible; onResume restarts it.
	 */
	@Override
	public void onPause() {
		mGallery.stopAutoScroll();
		super.onPause();
	}

	/**
	 * Empties both lists, cancels a running fetch and starts a tab-1 fetch before building the
	 * headline and list adapters. onPostExecute is posted to the main thread and runs only after
	 * this method returns, so the adapters it notifies exist by then.
	 */
	private void initViews(LayoutInflater inflater) {

		mFooter.reset();
		mNewsList.removeFooterView(mFooter);
		mNewsList.instantLoad(mContext, true);
		mTopArticleList.clear();
		mArticleList.clear();
		if (isTaskRunninged()) {
			mArticleTask.cancel(true);
		}
		mArticleTask = new GetArticleTask(1);
		mArticleTask.execute();

		initHeadlineView(inflater);
		initListView();

	}

	/**
	 * Appends the current page of local rows to the lists. Only on a first load, when the list was
	 * empty beforehand, does it also reposition the gallery, rebuild the dots and scroll the news
	 * list to row 1.
	 */
	private void updateArticleData() {
		boolean isFirstLoad = false;
		if (mArticleList == null || mArticleList.size() <= 0) {
			isFirstLoad = true;
		}

		try {
			getLocalNewsData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isFirstLoad) {

			if (mHeadline != null) {
				mTopArticleAdapter.notifyDataSetChanged();
				if (mTopArticleList.size() > 1) {
					// Starts the gallery near the middle of its 5000 virtual items on a multiple
					// of the story count, so it can scroll both ways and opens on the first story;
					// with 3 stories 2500 - (2500 % 3) = 2499, and 2499 % 3 = 0.
					mGallery.setSelection(2500
							- (2500 % mTopArticleList.size()));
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
	 * Sizes the dot strip to one column per top story: 8dp per dot plus 7dp between dots, so 3
	 * stories give 3×8 + 2×7 = 38dp converted to pixels. The cast requires the grid's parent to be
	 * a FrameLayout.
	 */
	private void updateDotGrid() {
		mDotGrid.setNumColumns(mDotGridAdapter.getCount());

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDotGrid
				.getLayoutParams();

		layoutParams.width = DensityUtils.dp2px(mContext, 8)
				* mDotGridAdapter.getCount() + DensityUtils.dp2px(mContext, 7)
				* (mDotGridAdapter.getCount() - 1);

		mDotGrid.setLayoutParams(layoutParams);
		mDotGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Only a task in RUNNING state counts; a created but not yet started task does not.
	 */
	private boolean isTaskRunninged() {
		return mArticleTask != null
				&& mArticleTask.getStatus() == AsyncTask.Status.RUNNING;
	}

	private void initListView() {
		// A first flag of false reloads with tab 1 and keeps stored rows; no flag or true deletes
		// the column's stored articles and reloads with tab 0.
		mNewsList.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {
				if (isTaskRunninged()) {
					mArticleTask.cancel(true);
				}
				if (_isRefresh != null && _isRefresh.length != 0
						&& !_isRefresh[0]) {
					refreshArticleData(1);
				} else {
					Log.e("_isRefresh=============", String.valueOf("true"));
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
				// Loads the next page when scrolling stops on the last row, no fetch is running
				// and the footer is attached; the footer is added only after a successful load.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view
								.getAdapter().getCount() && !isTaskRunninged()) {

					if (mNewsList.getFooterViewsCount() > 0) {

						if (mNewsList.getFooterViewsCount() > 0) {

							refreshArticleData(2);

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

				// With top stories the headline row maps to a null item, so the null check skips
				// it.
				Article article = (Article) parent.getItemAtPosition(position);

				if (article != null) {
					// Marks the article read and stores it so its row is drawn in the read colour
					// afterwards.
					article.setIsReaded(1);
					try {
						dao.update(article);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					/* 点击后查看是否登录来阅读详情 */
					gotoNextActivity(article);
				}

			}

		});

		mNewsListAdapter = new NewsListAdapter(mContext, mArticleList);
		mNewsList.setAdapter(mNewsListAdapter);
	}

	/**
	 * Tab 2 appends the next page; tabs 0 and 1 reset to page 0, clear both lists, stop the
	 * gallery and drop the footer before fetching. It does not cancel a running task itself;
	 * callers check or cancel first.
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
		// Inflated against mNewsList for its layout params; NewsListAdapter returns this same view
		// as row 0.
		mHeadline = inflater.inflate(R.layout.news_headline, mNewsList, false);
		mGallery = (MyGallery) mHeadline.findViewById(R.id.headline_gallery);
		mDotGrid = (GridView) mHeadline.findViewById(R.id.dot_grid);
		mTopArticleAdapter = new TopArticleAdapter();
		mNewsList.addIgnoredView(mGallery);
		mGallery.setAdapter(mTopArticleAdapter);

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Redraws the dots so the one for the new selection modulo the story count is
				// highlighted.
				mDotGridAdapter.notifyDataSetChanged();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Gallery positions run up to 4999, so they wrap to a story index; with 3 stories
				// position 2500 becomes 2500 % 3 = 1, the second story.
				if (position >= mTopArticleList.size()) {
					position = position % mTopArticleList.size();
				}
				gotoNextActivity(mTopArticleList.get(position));

			}

		});

		mDotGridAdapter = new DotGridAdapter();
		mDotGrid.setAdapter(mDotGridAdapter);
	}

	/**
	 * Types 1, 3, 4, 5 and 6 go through gotoWebNewsActivity with its login check; type 2 opens
	 * WebNewsActivity directly without it, and any other type does nothing.
	 */
	private void gotoNextActivity(Article _article) {
		switch (_article.getType()) {
		case 1:
		case 4:
		case 5:
			gotoWebNewsActivity(_article, false);
			break;
		case 2:
			Intent intent1 = new Intent();
			intent1.setClass(mContext, WebNewsActivity.class);
			intent1.putExtra("INTENT_COLUMN_NAME", this.column_name);
			intent1.putExtra("INTENT_COLUMN_ID", this.column_getId);

			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("NEWS_DATA_LIST", _article);
			intent1.putExtras(bundle1);

			startActivity(intent1);
			break;
		case 3:
			gotoWebNewsActivity(_article, false);
			break;
		case 6:
			gotoWebNewsActivity(_article, false);
			break;
		default:
			break;
		}

	}

	/**
	 * An article whose URL contains "#IsLogin" opens only with a session; otherwise isLogin has
	 * already started LoginActivity, the article is kept in mVoteArticle and nothing is started
	 * here. Every call in this class passes _isPhoto false.
	 */
	private void gotoWebNewsActivity(Article _article, boolean _isPhoto) {
		boolean isGoto = true;
		Intent intent = new Intent();

		if (_isPhoto) {
			intent.setClass(mContext, PhotoNewsActivity.class);
		} else {
			if (_article.getUrl().indexOf("#IsLogin") != -1) {

				boolean isLogin = isLogin();
				if (isLogin) {
					intent.setClass(mContext, WebNewsActivity.class);
				} else {
					isGoto = false;
					mVoteArticle = _article;
				}
			} else {
				intent.setClass(mContext, WebNewsActivity.class);
			}
		}

		if (isGoto) {
			intent.putExtra("INTENT_COLUMN_NAME", this.column_name);
			intent.putExtra("INTENT_COLUMN_ID", this.column_getId);
			Bundle bundle = new Bundle();

			// The detail screen receives the whole article serialized under NEWS_DATA_LIST, along
			// with the column name and id.
			bundle.putSerializable("NEWS_DATA_LIST", _article);
			intent.putExtras(bundle);

			startActivity(intent);
		}
	}

	/**
	 * A non-empty session id counts as logged in; otherwise, as a side effect, it opens
	 * LoginActivity for result with request code 0 and a slide-up transition.
	 */
	private boolean isLogin() {
		boolean isLogin = false;
		String session = AppContents.getUserInfo().getSessionId();
		if (session != null && session.length() > 0) {
			isLogin = true;
		} else {
			Intent it = new Intent(mContext, LoginActivity.class);
			startActivityForResult(it, 0);
			getActivity().overridePendingTransition(R.anim.push_up_in,
					R.anim.push_up_out);
		}
		return isLogin;
	}

	private void findViews(View view) {

		mNewsList = (MyRefreshListView) view.findViewById(R.id.create_newlist);

	}

	/**
	 * Top stories are queried only while their list is empty, so a load-more appends articles
	 * without duplicating the headline; each call appends one page of 20 articles at mPageIndex.
	 */
	private void getLocalNewsData() throws SQLException {

		if (mTopArticleList.size() == 0) {
			mTopArticleList.addAll(dao.queryList(column_getId, true, 0, 20));
			if (mTopArticleList != null && mTopArticleList.size() > 0) {
				mNewsList.addIgnoredView(mHeadline);
			}
		}
		mArticleList.addAll(dao.queryList(column_getId, false, mPageIndex, 20));
	}

	/**
	 * Tab 0 is a refresh after the stored rows were deleted, tab 1 a refresh keeping them, and tab
	 * 2 load-more. A true result means local data should be re-read into the lists.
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
		protected Boolean doInBackground(Void... params) {
			Log.e("isHeader====", String.valueOf(tab));
			// For load-more, when the database holds rows beyond those shown and the surplus is
			// not a multiple of 20, the network is skipped and the next local page is used; count
			// 45 with 40 shown gives 5 % 20 = 5 and returns true, while count 60 with 40 shown
			// gives 0 and fetches.
			if (tab == 2) {
				long count = 0;
				try {
					count = dao.queryCount(column_getId, false);
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				Log.e("count====", String.valueOf(count));
				Log.e("mArticleList.size()====", String.valueOf(mArticleList
						.size()));
				if ((count - mArticleList.size()) % 20 > 0) {
					return true;
				}

			}

			// Requests the column's page as a one-based index with 20 articles per page.
			GetArticleListParam param = new GetArticleListParam();
			param.setClassifyIdx(column_getId);
			param.setClassifyType(4L);
			param.setPageIndex(mPageIndex + 1);
			param.setPageSize(20);
			mJsonAccessor = new JSONAccessor(mContext, 2);

			final GetArticleListResult resultArr = mJsonAccessor.execute(
					"http://news-cms.example/api/Article/List", param,
					GetArticleListResult.class);

			mJsonAccessor = null;

			if (resultArr != null) {
				try {
					if (resultArr.getArticleList() != null
							&& resultArr.getArticleList().size() > 0) {
						// Stamps each fetched article with the column id and inserts only ids not
						// already stored, normal articles and top stories checked separately, with
						// top stories flagged as such, all in one transaction.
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
											list.setIsTopStories(1);
											if (!dao.isExistsId(list.getId(),
													column_getId, true)) {
												dao.create(list);
											}
										}
										return null;
									}
								});
						// True is returned only when the server sent a non-empty article list; a
						// null result, an empty list or a database error returns false.
						return true;
					}
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On false the footer is removed, which also stops further load-more from the scroll
			// listener; on true the lists are re-read from the database and the footer is attached
			// and reset.
			if (result == null || !result) {

				mNewsList.removeFooterView(mFooter);

			} else {
				updateArticleData();
				if (mNewsList.getFooterViewsCount() == 0) {
					mNewsList.addFooterView(mFooter);

				}

				mFooter.reset();

			}
			// Only tabs 0 and 1 come from the pull header, so only they end its refresh state.
			if (tab != 2) {
				mNewsList.onRefreshHeaderComplete();
			}
			mArticleTask = null;

		}

	}

	/**
	 * Adapts mArticleList, adding a virtual row 0 for the headline while top stories exist.
	 */
	private class NewsListAdapter extends ArrayAdapter<Article> {

		public NewsListAdapter(Context context, List<Article> objects) {
			super(context, 0, objects);
		}

		@Override
		public int getCount() {
			// The extra headline row counts only when a column id is set and top stories are
			// loaded.
			if (column_getId != null && mTopArticleList.size() > 0) {
				return super.getCount() + 1;
			} else {
				return super.getCount();
			}

		}

		@Override
		public int getViewTypeCount() {
			return 7;
		}

		/**
		 * Returns 2 for the headline row; 0 for a type-3 article whose image list has no comma; 3
		 * for any image list with a comma; 4 for type 2 with media type 2; 5 for media type 6;
		 * otherwise 1. These ids choose the layout in getView.
		 */
		@Override
		public int getItemViewType(int position) {

			int type = 1;
			if (mTopArticleList.size() > 0 && position == 0) {// 第一个位置
				type = 2;
			} else {
				if (getItem(position).getType() == 3
						&& getItem(position).getImgSrcs().indexOf(",") == -1) {
					type = 0;
				} else {
					if (getItem(position).getImgSrcs().length() > 0
							&& getItem(position).getImgSrcs().indexOf(",") != -1) {

						type = 3;
					} else {

						if (getItem(position).getType() == 2
								&& getItem(position).getMediaType() == 2) {
							if (getItem(position).getType() == 2) {
								type = 4;
							}

						} else {
							if (getItem(position).getMediaType() == 6) {

								type = 5;
							} else {
								type = 1;
							}
						}

					}
				}
			}
			return type;
		}

		@Override
		public Article getItem(int position) {
			// With top stories, list position n reads article n - 1 and position 0 reads null;
			// position 3 gives mArticleList index 2.
			return mTopArticleList.size() > 0 ? (position > 0 ? super
					.getItem(position - 1) : null) : super.getItem(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(position);

			// The headline row is always the single mHeadline view, not a recycled one.
			if (type == 2) {
				convertView = mHeadline;
			} else {
				ViewHolder viewHolder = null;
				// Each view type inflates its own layout; holder fields absent from that layout
				// stay null, which is why later steps null-check description and textamout.
				if (convertView == null) {
					viewHolder = new ViewHolder();

					if (type == 0) {
						convertView = View.inflate(mContext,
								R.layout.pic_news_item, null);
						viewHolder.im_media = (ImageView) convertView
								.findViewById(R.id.media_type);
						viewHolder.textamout = (TextView) convertView
								.findViewById(R.id.phto_imamout);
					} else if (type == 3) {

						convertView = View.inflate(mContext,
								R.layout.addnew_item, null);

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

					} else if (type == 4) {
						convertView = View.inflate(mContext,
								R.layout.pic_splayout, null);
						viewHolder.textamout = (TextView) convertView
								.findViewById(R.id.phto_imamout);
					}

					else if (type == 5) {

						convertView = View.inflate(mContext,
								R.layout.yinpinitem_layout, null);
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
						convertView = View.inflate(mContext,
								R.layout.newitem_layout, null);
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

				final Article data = getItem(position);
				Log.d(TAG , data.getTitle() + "----" + data.getImgSrc() + ">>" + 1);
				Log.d(TAG , data.getTitle() + "----" + data.getImgSrcs() + ">>" + 1);
				viewHolder.title.setText(data.getTitle());

				if (viewHolder.description != null) {
					viewHolder.description.setText(data.getDescription());
				}

				if (viewHolder.textamout != null) {
					viewHolder.textamout.setVisibility(View.VISIBLE);
					// Counts below 9999 are shown as-is with one suffix; larger counts are divided
					// by 10000 with another, so 25000 shows as 2.
					if (data.getCommentCount() > 0) {
						if (data.getCommentCount() < 9999) {
							viewHolder.textamout.setText(data.getCommentCount()
									+ getResources().getString(
											R.string.comp_plun));
						} else {
							int am = data.getCommentCount() / 10000;

							viewHolder.textamout.setText(am
									+ getResources().getString(
											R.string.wplun));
						}

					} else {
						viewHolder.textamout.setVisibility(View.GONE);
					}

				}

				// Media type 1 hides the badge, 5 shows the visit icon, 2 the video icon unless
				// the article is type 2, 3 and 6 their own icons; other values leave the badge as
				// the recycled view had it.
				if (data.getMediaType() == 1) {

					viewHolder.im_media.setVisibility(View.INVISIBLE);
				} else if (data.getMediaType() == 5) {

					viewHolder.im_media.setVisibility(View.VISIBLE);
					viewHolder.im_media.setImageDrawable(getResources()
							.getDrawable(R.drawable.type_vistit));

				} else {
					switch (data.getMediaType()) {
					case 2:

						if (data.getType() == 2) {
						} else {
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

				// The three thumbnails load only when the comma-separated list splits into exactly
				// three URLs.
				if (type == 3 && data.getImgSrcs().indexOf(",") != -1) {
					String[] Img = data.getImgSrcs().split(",");
					if (Img.length == 3) {

						mImageLoader.loadImage(Img[0], viewHolder.first_image,
								false, new ImageLoader.OnLoadListener() {
									@Override
									public void onLoad(Bitmap bitmap,
											View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
									}
								});

						mImageLoader.loadImage(Img[1], viewHolder.second_image,
								false, new ImageLoader.OnLoadListener() {
									@Override
									public void onLoad(Bitmap bitmap,
											View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
									}
								});

						mImageLoader.loadImage(Img[2], viewHolder.thid_image,
								false, new ImageLoader.OnLoadListener() {
									@Override
									public void onLoad(Bitmap bitmap,
											View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
									}
								});
					}

				}

				Log.d(TAG , data.getTitle() + "Q1>>" + "http://news-cms.example"
						+ data.getImgSrc());
				// Placeholder first so a recycled row does not show the previous article's image
				// while the new one loads; rows without an image hide the view.
				if (type != 3) {

					if (data.getImgSrc() != null && data.getImgSrc().length() > 0) {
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
										Log.d(TAG ,
												data.getTitle() + "Q2>>"
														+ "http://news-cms.example"
														+ data.getImgSrc());
									}
								});

					} else {
						viewHolder.image.setVisibility(View.GONE);
					}
				}
				// The tag field is used as an icon URL; an empty tag hides the icon.
				if (!TextUtils.isEmpty(data.getTag())) {
					mImageLoader.loadImage(data.getTag(), viewHolder.icon,
							false, new ImageLoader.OnLoadListener() {
								@Override
								public void onLoad(Bitmap bitmap,
										View targetView) {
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
		 * Holds the views looked up once per inflated row so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			public ImageView firstim, secondim, thidim;
			public ImageView icon;
			public ImageView img_tp;
			public ImageView image;
			public TextView title;
			public TextView description;
			public TextView textamout;
			public TextView phto_plshu;
			public ImageView im_media;
			public ImageView first_image;
			public ImageView second_image;
			public ImageView thid_image;
		}
	}

	/**
	 * Feeds the gallery a looping sequence: 5000 virtual items for two or more stories, mapped
	 * back by modulo, or exactly one item for a single story.
	 */
	private class TopArticleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (mTopArticleList != null && mTopArticleList.size() > 1) {
				return 5000;
			} else if (mTopArticleList != null && mTopArticleList.size() == 1) {
				return 1;
			}

			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the story index as an Integer, which getView turns back into an index
			// through toString and parseInt.
			if (position > 0 && position >= mTopArticleList.size()
					&& mTopArticleList.size() > 0) {
				position = position % mTopArticleList.size();
			}
			return position;
		}

		@Override
		public long getItemId(int position) {
			if (position > 0 && position >= mTopArticleList.size()
					&& mTopArticleList.size() > 0) {
				position = position % mTopArticleList.size();
			}
			return position;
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
				Article data = mTopArticleList.get(Integer.parseInt(getItem(
						position).toString()));
				viewHolder.text.setText(data.getTitle());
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
			public ImageView image;
			public TextView text;
		}
	}

	/**
	 * Draws one 8dp dot per top story, highlighting the one equal to the gallery's selected
	 * position modulo the story count.
	 */
	private class DotGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (mTopArticleList != null && mTopArticleList.size() > 0) {
				return mTopArticleList.size();
			}
			return 0;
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
				convertView = new ImageView(mContext);
				int width = DensityUtils.dp2px(mContext, 8);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						width, width);
				convertView.setLayoutParams(layoutParams);
			}

			if ((mGallery.getSelectedItemPosition() % mTopArticleList.size()) == position) {
				convertView
						.setBackgroundResource(R.drawable.point_selected);
			} else {
				convertView
						.setBackgroundResource(R.drawable.point_unselected);
			}

			return convertView;
		}
	}

	/**
	 * Picks the column id at position from list; list.get throws when position is outside the
	 * list.
	 */
	public void setter(int id, String name, String string, ArrayList<Long> list,
			int position) {

		this.ColumnIdlist = list;
		this.position = position;
		this.column_getId = list.get(position);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
