/*
 * Shows a paged list of the user's articles fetched from a remote service, with an optional
 * looping headline gallery as the list's first row. onCreate builds the database access object and
 * image loader, then initViews starts the first GetArticleTask and builds the headline and list
 * views. Each task requests one page of 20 items with the session token and stores unseen items in
 * the local database in one transaction. On the UI thread it appends them to mArticleList and
 * mTopArticleList, then updateArticleData refreshes the adapters. Pull-down refresh restarts at
 * page zero; scrolling to the end while the footer is attached loads the next page.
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

public class CollectZhengWu extends Activity {

	private float mScreenDensity;
	private int mScreenWidth;
	private static final String TAG = "NewsDetailFragment";
	private LayoutInflater mLayoutInflater;
	private ArticleDao dao;
	private ClassifyDao classifyDao;
	/**
	 * Zero-based page counter: the request sends mPageIndex + 1, refresh resets it to 0 and
	 * load-more increments it; updateArticleData also treats 0 as "first page" and resets the
	 * headline only then.
	 */
	private int mPageIndex = 0;

	/**
	 * Task in flight, or null once onPostExecute has run; callers cancel it through
	 * isTaskRunninged before starting another.
	 */
	private GetArticleTask mArticleTask;
	/**
	 * Backing list of NewsListAdapter; cleared on refresh and appended in onPostExecute, and its
	 * size is read by the load-more task to decide whether a request is needed.
	 */
	private List<Article> mArticleList = new ArrayList<Article>();
	/**
	 * Headline articles; while non-empty, NewsListAdapter shows mHeadline as row 0, and the
	 * gallery and dot adapters derive their counts from it.
	 */
	private List<Article> mTopArticleList = new ArrayList<Article>();
	private GridView mDotGrid;
	private DotGridAdapter mDotGridAdapter;
	private TopArticleAdapter mTopArticleAdapter;
	private CacheImageLoader mImageLoader;
	private MyRefreshListView mNewsList;
	private MyGallery mGallery;
	private NewsListAdapter mNewsListAdapter;

	private View mHeadline;
	private MoreFooter mFooter;

	protected AheadNews2Application mApplication;
	private Article mVoteArticle;

	public static final int SET_NEWSLIST = 0;

	/**
	 * Classify id stamped on every fetched article and used as the key for the local delete, count
	 * and duplicate checks, and passed on to the detail activity.
	 */
	private int column_getId = 0;
	private ArrayList<Long> ColumnIdlist = new ArrayList<Long>();
	private ImageButton back;
	private String column_name = "推荐新闻";
	private long columnId = -1;
	private RelativeLayout notify_view;
	private TextView notify_view_text;
	private ClassifyList mClassifys = new ClassifyList();
	private ArrayList<String> namelist = new ArrayList<String>();
	private int found = 1;

	String text;
	int channel_id;
	ImageView detail_loading;
	Activity activity;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenDensity = dm.density;
		try {
			// The DAO must exist before the first task runs, since doInBackground counts and
			// inserts articles through it.
			dao = new ArticleDao(getHelper());
		} catch (SQLException e) {

		}
		mFooter = new MoreFooter(this);
		mImageLoader = new CacheImageLoader(this);

		// The layout must be set before findViews, which looks up the list inside it.
		setContentView(R.layout.collect_new);

		mApplication = new AheadNews2Application();
		findViews();

		// initViews needs mNewsList from findViews, so this order is required.
		initViews();
	}

	private volatile DatabaseHelper mHelper;

	/**
	 * Obtains the ORMLite helper once and caches it; both the UI thread and the background task
	 * call this, hence the volatile field.
	 */
	public DatabaseHelper getHelper() {
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return mHelper;
	}

	@Override
	public void onResume() {
		// Re-binding both adapters lets read-state changes made while away appear; auto-scroll
		// restarts only with more than one headline, the same rule updateArticleData uses.
		mTopArticleAdapter.notifyDataSetChanged();
		mNewsListAdapter.notifyDataSetChanged();
		if (mTopArticleList != null && mTopArticleList.size() > 1) {
			mGallery.startAutoScroll();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Stops the gallery's auto-scroll while the activity is not visible.
		mGallery.stopAutoScroll();
		super.onPause();
	}

	private void initViews() {

		// The footer stays detached until a successful load re-attaches it in onPostExecute, so
		// load-more cannot fire before any data exists.
		mFooter.reset();
		mNewsList.removeFooterView(mFooter);

		mNewsList.instantLoad(this, true);
		mTopArticleList.clear();
		mArticleList.clear();
		if (isTaskRunninged()) {
			mArticleTask.cancel(true);
		}

		// The task is started before the headline and list views exist; this works because
		// onPostExecute is posted to the main thread and cannot run until onCreate has returned.
		mArticleTask = new GetArticleTask(1);
		mArticleTask.execute();

		initHeadlineView();
		initListView();

	}

	/**
	 * @category 更新页面数据
	 */
	private void updateArticleData() {
		// A positive page index means a load-more result, which only refreshes the list and leaves
		// the headline and scroll position alone.
		boolean is = mPageIndex > 0;

		if (!is) {
			if (mHeadline != null) {
				mTopArticleAdapter.notifyDataSetChanged();
				// Worked example: with 3 headlines, 2500 - 2500 % 3 = 2499, and 2499 % 3 = 0, so
				// the gallery opens on the first headline with about 2500 positions of room in
				// each direction within TopArticleAdapter's 5000.
				if (mTopArticleList.size() > 1) {
					// start near the middle of the looping gallery, on the first item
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
	 * Sizes the dot row to its content: one 8dp dot per headline plus a 7dp gap between
	 * neighbours, e.g. 3 headlines give 3*8 + 2*7 = 38dp, each part converted to pixels
	 * separately.
	 */
	private void updateDotGrid() {
		mDotGrid.setNumColumns(mDotGridAdapter.getCount());
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDotGrid
				.getLayoutParams();
		layoutParams.width = mDotGridAdapter.getCount()
				* DensityUtils.dp2px(CollectZhengWu.this, 8)
				+ DensityUtils.dp2px(CollectZhengWu.this, 7)
				* (mDotGridAdapter.getCount() - 1);
		mDotGrid.setLayoutParams(layoutParams);
		mDotGridAdapter.notifyDataSetChanged();
	}

	/**
	 * True only while the task is actually running; PENDING, FINISHED and a null task all return
	 * false.
	 */
	private boolean isTaskRunninged() {
		return mArticleTask != null
				&& mArticleTask.getStatus() == AsyncTask.Status.RUNNING;
	}

	private void initListView() {
		mNewsList.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean... _isRefresh) {
				if (isTaskRunninged()) {
					mArticleTask.cancel(true);
				}
				if (_isRefresh == null || _isRefresh.length == 0
						|| _isRefresh[0]) {
					Log.e("_isRefresh=============", "true");
					try {
						dao.deleteList(column_getId);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					refreshArticleData(0);
				} else {
					refreshArticleData(1);
				}
			}
		});

		mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more fires only when scrolling stops with the last adapter row visible, no
				// task running and the footer attached, so a failed or empty load, which detaches
				// the footer, stops further paging.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() + 1 == view.getAdapter()
							.getCount()) {
						if (!isTaskRunninged()
								&& mNewsList.getFooterViewsCount() > 0) {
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
				// The headline row maps to null in NewsListAdapter.getItem, so only real articles
				// are marked and opened.
				Article article = (Article) parent.getItemAtPosition(position);
				if (article != null) {
					// The read flag is saved so getView colours the title as read once the adapter
					// is re-bound, for example in onResume.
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
	 * Tab 2 advances the page and keeps the loaded lists; any other tab resets to page 0, clears
	 * both lists, stops the gallery and detaches the footer until results arrive. It does not
	 * cancel a running task itself; the callers check that first.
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

	/**
	 * Adapter over mArticleList that shifts every article down one row while headlines exist, e.g.
	 * with headlines and 20 articles getCount is 21 and position 5 shows article index 4.
	 */
	private class NewsListAdapter extends ArrayAdapter<Article> {
		private class ViewHolder {
			public TextView description;
			public TextView title;
			public ImageView icon;
			public ImageView image;
			public ImageView im_media;
			public TextView textamout;
			public TextView phto_plshu;
			public ImageView first_image;
			public ImageView second_image;
			public ImageView thid_image;

			public ImageView firstim;
			public ImageView secondim;
			public ImageView thidim;

		}

		public NewsListAdapter(Context context, List<Article> objects) {
			super(context, 0, objects);
		}

		@Override
		public int getCount() {
			return (mTopArticleList.size() > 0 ? super.getCount() + 1
					: super.getCount());
		}

		@Override
		public int getViewTypeCount() {
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			// Row types: 2 for the headline row, 0 for articles of type 3 (picture layout), 1 for
			// all other articles.
			return (mTopArticleList.size() > 0 && position == 0) ? 2 : (getItem(
					position).getType() == 3 ? 0 : 1);
		}

		@Override
		public Article getItem(int position) {
			return (mTopArticleList.size() > 0 ? (position > 0 ? super
					.getItem(position - 1) : null) : super
					.getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);

			if (viewType == 2) {

				// The headline row always returns the single mHeadline view rather than inflating
				// one.
				convertView = mHeadline;
			} else {

				final ViewHolder viewHolder;

				// Holder fields that a layout lacks stay null; the binding code below checks
				// description, textamout and im_media for null so one path serves both layouts.
				if (convertView == null) {
					viewHolder = new ViewHolder();

					if (viewType == 0) {
						convertView = View.inflate(CollectZhengWu.this,
								R.layout.pic_news_item, null);

						viewHolder.phto_plshu = (TextView) convertView
								.findViewById(R.id.phto_imamout);

					}

					else if (viewType == 3) {
						convertView = View.inflate(CollectZhengWu.this,
								R.layout.addnew_item, null);
						viewHolder.first_image = (ImageView) convertView
								.findViewById(R.id.suofirst_image);
						viewHolder.second_image = (ImageView) convertView
								.findViewById(R.id.susecond_image);
						viewHolder.thid_image = (ImageView) convertView
								.findViewById(R.id.thid_newsimg);
					} else {
						convertView = View.inflate(CollectZhengWu.this,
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

				Article data = getItem(position);
				viewHolder.title.setText(data.getTitle());

				if (viewHolder.description != null) {
					viewHolder.description.setText(data.getDescription());
				}

				if (viewHolder.textamout != null) {
					viewHolder.textamout.setVisibility(View.VISIBLE);
					// Counts below 9999 are shown in full with one suffix; larger counts are
					// divided by 10000 with integer division and use another suffix, e.g. 25000
					// shows as 2.
					if (data.getCommentCount() < 9999) {

						viewHolder.textamout.setText(data.getCommentCount()
								+ getResources().getString(R.string.comp_plun));
					} else {
						int number = (data.getCommentCount() / 10000);
						viewHolder.textamout.setText(number
								+ getResources().getString(R.string.wplun));
					}
				}
				if (viewHolder.im_media != null) {
					// Media types 2, 5 and 6 each pick an icon; other types set no icon here.
					if (data.getMediaType() == 2) {
						viewHolder.im_media.setImageDrawable(getResources()
								.getDrawable(R.drawable.media_shipin));
					}
					if(data.getMediaType()==5){
						
						viewHolder.im_media.setImageDrawable(getResources()
								.getDrawable(R.drawable.type_vistit));
					}
					if (data.getMediaType() == 6) {
						viewHolder.im_media.setImageDrawable(getResources()
								.getDrawable(R.drawable.media_yinpin));
					}

				}

				// Both branches set colours, so a recycled row never keeps the previous article's
				// read state.
				if (data.getIsReaded() == 1) {
					viewHolder.title.setTextColor(getResources().getColor(
							R.color.read_text));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources()
								.getColor(R.color.read_text));
					}
				} else {
					viewHolder.title.setTextColor(getResources().getColor(
							R.color.title_text));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources()
								.getColor(R.color.content_text));
					}
				}

				if (viewType != 3) {
					// The placeholder is set before the asynchronous load so a recycled row does
					// not show the previous article's picture meanwhile; type 3 rows skip this
					// block.
					if (data.getImgSrc() != null && data.getImgSrc().length() > 0) {
						viewHolder.image.setVisibility(View.VISIBLE);
						viewHolder.image.setImageResource(R.drawable.default_image);
						mImageLoader.loadImage(
								data.getImgSrc(),
								viewHolder.image, false, new ImageLoader.OnLoadListener() {

									@Override
									public void onLoad(Bitmap bitmap,
											View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);

									}
								});
					} else {
						viewHolder.image.setVisibility(View.GONE);
					}
				}
				
				
				// The tag value is loaded as an icon image; the icon becomes visible only once its
				// bitmap arrives, and is hidden when the tag is empty.
				if(!TextUtils.isEmpty(data.getTag())){
					mImageLoader.loadImage(data.getTag(),viewHolder.icon,false,
							new ImageLoader.OnLoadListener(){

								@Override
								public void onLoad(Bitmap bitmap, View targetView) {
									ImageView ima=(ImageView)targetView;
									ima.setImageBitmap(bitmap);
									ima.setVisibility(View.VISIBLE);
									
								}});
									
				}else{
					viewHolder.icon.setVisibility(View.GONE);
				}

			}
			return convertView;
		}
	}

	/**
	 * Gallery adapter that reports 5000 items when there are two or more headlines so the gallery
	 * appears to loop, 1 for a single headline and 0 for none.
	 */
	private class TopArticleAdapter extends BaseAdapter {
		private class ViewHolder {

			public ImageView image;
			public TextView text;

		}

		@Override
		public int getCount() {
			return ((mTopArticleList != null && mTopArticleList.size() > 1) ? 5000
					: ((mTopArticleList != null && mTopArticleList.size() == 1) ? 1
							: 0));
		}

		@Override
		public Object getItem(int position) {
			// Maps a gallery position to a headline index by modulo, e.g. with 3 headlines
			// position 2500 gives 1; positions below the size are returned unchanged, which
			// matches the modulo result.
			return (position > 0 && position >= mTopArticleList.size()) ? (mTopArticleList
					.size()) > 0 ? (position % mTopArticleList.size())
					: position : position;
		}

		@Override
		public long getItemId(int position) {
			return (position > 0 && position >= mTopArticleList.size()) ? (mTopArticleList
					.size()) > 0 ? (position % mTopArticleList.size())
					: position : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parents) {
			ViewHolder viewHolder;

			if (convertView == null) {
				convertView = View.inflate(CollectZhengWu.this,
						R.layout.news_headline_item, null);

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

				// The index from getItem is boxed as an Integer, so it is turned back into an int
				// through its string form.
				final Article data = mTopArticleList.get(Integer
						.parseInt(getItem(position).toString()));
				viewHolder.text.setText(data.getTitle());
				// The placeholder is shown until the asynchronous load delivers the bitmap.
				viewHolder.image.setImageResource(R.drawable.default_image);
				Log.e("NewsFragment TopArticleAdapter image url ==== ",
						data.getImgSrc());
				mImageLoader.loadImage(data.getImgSrc(),
						viewHolder.image, false, new ImageLoader.OnLoadListener() {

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
	}

	/**
	 * One dot per headline; the dot whose index equals the gallery position modulo the headline
	 * count is drawn selected, e.g. position 2499 with 3 headlines selects dot 0.
	 */
	private class DotGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return (mTopArticleList != null && mTopArticleList.size() > 0) ? mTopArticleList
					.size() : 0;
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
		public View getView(int position, View convertView, ViewGroup parents) {
			if (convertView == null) {
				convertView = new ImageView(CollectZhengWu.this);
				int width = DensityUtils.dp2px(CollectZhengWu.this, 8);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						width, width);
				convertView.setLayoutParams(layoutParams);
			}
			// getView is called only when getCount is positive, so the modulo divisor is never
			// zero here.
			if (mGallery.getSelectedItemPosition() % mTopArticleList.size() == position) {
				convertView.setBackgroundResource(R.drawable.point_selected);
			} else {
				convertView.setBackgroundResource(R.drawable.point_unselected);
			}
			return convertView;
		}
	}

	private void initHeadlineView() {
		// This inflated view becomes row 0 of the news list through NewsListAdapter.
		mHeadline = View.inflate(this, R.layout.news_headline, null);
		mGallery = (MyGallery) mHeadline.findViewById(R.id.headline_gallery);
		mDotGrid = (GridView) mHeadline.findViewById(R.id.dot_grid);
		mTopArticleAdapter = new TopArticleAdapter();
		mNewsList.addIgnoredView(mGallery);
		mGallery.setAdapter(mTopArticleAdapter);
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Re-binding the dots on each gallery selection keeps the selected dot in step
				// with the gallery.
				mDotGridAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same modulo mapping as TopArticleAdapter.getItem, turning the looping position
				// into a headline index.
				int index = position >= mTopArticleList.size() ? (position % mTopArticleList
						.size()) : position;
				gotoNextActivity(mTopArticleList.get(index));
			}
		});
		mDotGridAdapter = new DotGridAdapter();
		mDotGrid.setAdapter(mDotGridAdapter);
	}

	private void gotoNextActivity(Article _article) {
		// Types 1, 3, 4 and 5 go through gotoWebNewsActivity and its login check; type 2 opens
		// WebNewsActivity directly; any other type does nothing.
		switch (_article.getType()) {
		case 1:
		case 4:
		case 5:
			gotoWebNewsActivity(_article, false);
			break;
		case 2:
			Intent intent = new Intent();
			intent.setClass(CollectZhengWu.this, WebNewsActivity.class);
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
		default:
			break;
		}
	}

	/**
	 * When the URL contains "#IsLogin" and no session exists, isLogin opens the login screen and
	 * the article is only kept in mVoteArticle, not opened. In every other case the column name,
	 * column id and serialized article are passed as extras.
	 */
	private void gotoWebNewsActivity(Article _article, boolean _isPhoto) {
		boolean isGoto = true;
		Intent intent = new Intent();

		if (_isPhoto) {
			intent.setClass(CollectZhengWu.this, PhotoNewsActivity.class);
		} else if (_article.getUrl().indexOf("#IsLogin") != -1) {
			boolean isLogin = isLogin();

			if (isLogin) {
				intent.setClass(CollectZhengWu.this, WebNewsActivity.class);
			} else {
				isGoto = false;
				mVoteArticle = _article;
			}
		} else {
			intent.setClass(CollectZhengWu.this, WebNewsActivity.class);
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
	 * Loads one page in the background; tab 2 is load-more (footer spinner, no header completion)
	 * and any other tab is a refresh. doInBackground returns true when data arrived or when a
	 * load-more needs no request.
	 */
	private class GetArticleTask extends AsyncTask<Void, Void, Boolean> {
		private JSONAccessor mJsonAccessor;
		private int tab;
		private GetArticleListResult mResult;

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
			// Load-more first compares the stored count with the loaded count: e.g. 45 stored and
			// 40 loaded leave 5 % 20 > 0, so it returns true without a request and mResult stays
			// null; 40 and 40 leave 0, so the next page is requested.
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
			// The request carries the session token, a fixed type value, the one-based page number
			// and a page size of 20.
			CollectNewParam Param = new CollectNewParam();
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setTypeValue(710);
			Param.setPage(mPageIndex + 1);

			Param.setPageSize(20);
			mJsonAccessor = new JSONAccessor(CollectZhengWu.this, 2);

			final GetArticleListResult resultArr = (GetArticleListResult) mJsonAccessor
					.execute(
							"https://api.newsapp.example/api/Article/QueryUserCollection",
							Param, GetArticleListResult.class);

			mJsonAccessor = null;
			mResult = resultArr;
			try {
				if (resultArr != null && resultArr.getArticleList() != null
						&& resultArr.getArticleList().size() > 0) {

					// Inside one transaction, each listed article is inserted unless already
					// stored under column_getId, then the top articles are flagged as top stories
					// and inserted the same way; isExistsId's last argument separates the two
					// kinds.
					TransactionManager.callInTransaction(getHelper()
							.getConnectionSource(), new Callable<Void>() {
						public Void call() throws Exception {
							for (Article list : resultArr.getArticleList()) {

								list.setClassifyId(column_getId);
								if (!dao.isExistsId(list.getId(),
										column_getId, false)) {
									dao.create(list);
								}
							}

							if (resultArr.getTopArticle() != null) {
								for (Article list : resultArr.getTopArticle()) {

									list.setClassifyId(column_getId);
									list.setIsTopStories(1);
									if (!dao.isExistsId(list.getId(),
											column_getId, true)) {
										dao.create(list);
									}
								}
							}
							return null;
						}
					});
					// True only when the article list is non-empty; a null or empty list returns
					// false even if top articles arrived, and onPostExecute then detaches the
					// footer.
					return true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return false;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On success both lists are appended and exactly one footer is attached and reset; on
			// failure the footer is removed, which stops further load-more.
			if (result != null && result) {
				if (mResult != null && mResult.getTopArticle() != null
						&& mResult.getTopArticle().size() > 0) {
					mTopArticleList.addAll(mResult.getTopArticle());
				}
				if (mResult != null && mResult.getArticleList() != null
						&& mResult.getArticleList().size() > 0) {
					mArticleList.addAll(mResult.getArticleList());
				}
				updateArticleData();
				if (mNewsList.getFooterViewsCount() == 0) {
					mNewsList.addFooterView(mFooter);
				}
				mFooter.reset();
			} else {
				mNewsList.removeFooterView(mFooter);
			}
			// Only refresh tabs end the header's refresh state; load-more affects only the footer.
			if (tab != 2) {
				mNewsList.onRefreshHeaderComplete();
			}
			// Clearing the field lets isTaskRunninged report false for the next request.
			mArticleTask = null;
		};
	}

	// 是否登录
	private boolean isLogin() {
		// Besides answering, this opens LoginActivity for a result (request code 0) when the
		// session id is null or empty, and returns false in that case.
		boolean z = false;
		if (AppContents.getUserInfo().getSessionId() != null
				&& AppContents.getUserInfo().getSessionId().length() > 0) {
			z = true;
		} else {
			Intent it = new Intent(CollectZhengWu.this, LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return z;
	}

	private void findViews() {
		// Only the list is looked up here; the headline views come from the inflated layout in
		// initHeadlineView.
		mNewsList = (MyRefreshListView) this.findViewById(R.id.create_newlist);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
