/*
 * Shows a paged, pull-to-refresh list of articles fetched from a CMS endpoint, and opens a tapped
 * article in the web news screen. Pulling the header starts GetArticleTask in refresh mode, which
 * resets the page counter and replaces mArticleList. Stopping a scroll on the last row starts the
 * task in append mode, which advances the counter and appends the new page. A running task held in
 * mArticleTask is cancelled before a new one replaces it, and onPostExecute clears the field.
 * NewsListAdapter reads mArticleList directly and picks a row layout for each article from its
 * type, media type and image list.
 */
package com.raltetix.news.zsluancheng.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.app.LoginActivity;
import com.raltetix.news.zsluancheng.app.PhotoNewsActivity;
import com.raltetix.news.zsluancheng.app.WebNewsActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.Article;
import com.raltetix.news.zsluancheng.data.GetArticleListResult;
import com.raltetix.news.zsluancheng.newparam.TuiJianParam;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity holding the list state, the single background fetch task and the adapter; all of these
 * fields are read and written on the UI thread except mPageIndex and classifyIdx, which
 * doInBackground also reads.
 */
public class Repairnew extends BaseActivity {
	private MyRefreshListView mNewsList;
	/**
	 * Backing list shared by reference with NewsListAdapter, so changes here appear in the list
	 * once notifyDataSetChanged is called.
	 */
	private List<Article> mArticleList = new ArrayList<Article>();
	private NewsListAdapter mNewsListAdapter;
	/**
	 * The fetch currently in flight, or null once its onPostExecute has run; only one task is kept
	 * at a time.
	 */
	private GetArticleTask mArticleTask;
	/**
	 * Footer row that shows loading state; whether it is attached also gates paging, because the
	 * scroll listener loads more only while a footer is present.
	 */
	private MoreFooter mFooter;
	/**
	 * Zero-based page counter: reset to 0 on refresh, incremented before each append, and sent to
	 * the server plus one.
	 */
	private int mPageIndex;
	public static final String TAG = "repairnew";
	/**
	 * Article the user tapped while not logged in; stored when the login screen is launched
	 * instead of the article.
	 */
	private Article mVoteArticle;
	private ImageView back;
	/**
	 * Sent as the INTENT_COLUMN_ID extra with every opened article.
	 */
	private Long column_getId;// 版块的id
	/**
	 * Sent as the classify index in every list request.
	 */
	private int classifyIdx = 0;
	private CacheImageLoader mImageLoader = new CacheImageLoader(this);
	/**
	 * When non-empty, the adapter reserves position 0 for a top slot and shifts every article down
	 * by one position.
	 */
	private List<Article> mTopArticleList = new ArrayList<Article>();
	/**
	 * Sent as the INTENT_COLUMN_NAME extra with every opened article.
	 */
	private String column_name = "新闻";// 版块名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initViews, because findViewById there looks up views in
		// this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foundnew_list);
		initViews();
		// Runs after initViews because initListView attaches listeners and the adapter to
		// mNewsList, which initViews assigns.
		find();

	}

	/**
	 * Binds the list, footer and back button, and routes item taps to gotoNextActivity.
	 */
	private void initViews() {
		mNewsList = (MyRefreshListView) findViewById(R.id.found_listnew);

		mFooter = new MoreFooter(this);
		back = (ImageView) findViewById(R.id.lit_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _adapterView, View _view, int _i, long _l) {
				// Positions are taken as one ahead of mArticleList indices, so tap position 1
				// opens article 0; positions that map outside the list (0, or the footer row past
				// the end) are ignored.
				if (_i - 1 < 0 || _i - 1 >= mArticleList.size()) {
					return;
				}
				Article _article = mArticleList.get(_i - 1);
				gotoNextActivity(_article);
			}
		});
	}

	/**
	 * Chooses the screen from the article type: types 1, 3, 4 and 5 go through
	 * gotoWebNewsActivity, which may require login. Type 2 opens WebNewsActivity directly with no
	 * login check. Any other type does nothing.
	 */
	private void gotoNextActivity(Article _article) {
		switch (_article.getType()) {
		case 1:
		case 4:
		case 5:
			gotoWebNewsActivity(_article, false);
			break;
		case 2:
			// Builds the same intent and extras as gotoWebNewsActivity does, but skips the URL
			// login check.
			Intent _intent = new Intent();
			_intent.setClass(this, WebNewsActivity.class);
			_intent.putExtra("INTENT_COLUMN_NAME", column_name);
			_intent.putExtra("INTENT_COLUMN_ID", column_getId);
			Bundle _bundle = new Bundle();
			_bundle.putSerializable("NEWS_DATA_LIST", _article);
			_intent.putExtras(_bundle);
			startActivity(_intent);
			break;

		case 3:
			gotoWebNewsActivity(_article, false);
			break;
		}
	}

	/**
	 * Opens PhotoNewsActivity when _isPhoto is set, and WebNewsActivity otherwise. A URL
	 * containing "#IsLogin" needs a logged-in session first. Every caller here passes false, so
	 * only the web path is taken. The article is passed as a Serializable under NEWS_DATA_LIST,
	 * along with the column name and id.
	 */
	private void gotoWebNewsActivity(Article _article, boolean _isPhoto) {
		boolean _isGoto = true;
		Intent _intent = new Intent();
		if (_isPhoto) {
			_intent.setClass(this, PhotoNewsActivity.class);
		} else if (_article.getUrl().indexOf("#IsLogin") != -1) {

			// Has a side effect: when no session exists, setisLogin also starts the login screen.
			boolean _isLogin = setisLogin();
			if (_isLogin) {
				_intent.setClass(this, WebNewsActivity.class);
			} else {
				// Navigation is suppressed so that only the login screen opens; the article is
				// kept in mVoteArticle.
				_isGoto = false;
				mVoteArticle = _article;
			}
		} else {
			_intent.setClass(this, WebNewsActivity.class);
		}
		if (_isGoto) {
			_intent.putExtra("INTENT_COLUMN_NAME", column_name);
			_intent.putExtra("INTENT_COLUMN_ID", column_getId);
			Bundle _bundle = new Bundle();
			_bundle.putSerializable("NEWS_DATA_LIST", _article);
			_intent.putExtras(_bundle);
			startActivity(_intent);
		}
	}

	/**
	 * Treats a null or zero-length session id as logged out. In that case it starts LoginActivity
	 * with request code 0 and a push-up transition, and returns false. Otherwise it returns true
	 * without side effects.
	 */
	private boolean setisLogin() {
		boolean _isLogin = false;
		if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) {
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, 0);
			this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		} else {
			_isLogin = true;
		}
		return _isLogin;
	}

	/**
	 * Only delegates to initListView; it must be called after initViews has assigned mNewsList.
	 */
	private void find() {
		initListView();
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		// header refresh
		mNewsList.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {
				// A refresh always wins: any running fetch is cancelled, so its result never
				// reaches onPostExecute, and a fresh refresh task starts from page 0.
				if (isTaskRunninged()) {
					mArticleTask.cancel(true);
				}
				mArticleTask = new GetArticleTask(true);
				mArticleTask.execute();
			}
		});
		// Paging trigger: only reacts when scrolling settles to idle, so a fling loads at most one
		// page.
		mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView _absListView, int _scrollState) {
				if (_scrollState != SCROLL_STATE_IDLE) {
					return;
				}
				// 判断是否滚动到底部
				if (_absListView.getLastVisiblePosition() + 1 == _absListView.getAdapter().getCount()) {
					// Requires that no fetch is running, so repeated idle events at the bottom do
					// not stack requests. It also requires the footer to be attached, because
					// onPostExecute removes it once a page comes back empty.
					if (getLoadCondition() && mNewsList.getFooterViewsCount() > 0) {
						if (isTaskRunninged()) {
							mArticleTask.cancel(true);
						}
						mArticleTask = new GetArticleTask(false);
						mArticleTask.execute();
					}
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});
		// The adapter is given mArticleList itself, so the task's clear and addAll calls change
		// the adapter's data directly.
		mNewsListAdapter = new NewsListAdapter(this, mArticleList);
		mNewsList.setAdapter(mNewsListAdapter);
		// Called last, after the refresh listener, scroll listener and adapter are all in place.
		mNewsList.instantLoad(this);
	}

	/**
	 * 当前线程状态
	 * 
	 * @return - 是否满足读取数据的条件
	 */
	private boolean getLoadCondition() {
		// True when no task exists or the task is not RUNNING; a PENDING or FINISHED task still
		// counts as ready to load.
		return (mArticleTask == null || mArticleTask.getStatus() != AsyncTask.Status.RUNNING);
	}

	/**
	 * 判断当前线程是否存在并且处于运行状态
	 */
	private boolean isTaskRunninged() {
		// Exact complement of getLoadCondition; used to decide whether a cancel is needed before
		// replacing the task.
		return (mArticleTask != null && mArticleTask.getStatus() == AsyncTask.Status.RUNNING);
	}

	/*
	 * 获取文章列表请求类
	 */
	private class GetArticleTask extends AsyncTask<Void, Void, GetArticleListResult> {
		/**
		 * Chosen at construction and read in every phase, so one instance is either a refresh or
		 * an append, never both.
		 */
		private boolean isHeader;
		private JSONAccessor mJsonAccessor;

		public GetArticleTask(boolean _isHeader) {
			isHeader = _isHeader;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the counter is already updated when
			// the request is built. A refresh sets it to 0; an append from 0 makes it 1 and shows
			// the footer's loading state.
			if (isHeader) {
				mPageIndex = 0;
			} else {
				mPageIndex++;
				mFooter.loading();
			}
		}

		@Override
		protected GetArticleListResult doInBackground(Void... _params) {
			GetArticleListResult _resultArr = null;
			// 发请求给cms，取文章list
			TuiJianParam Param = new TuiJianParam();
			Param.setNewspaperIdx(Integer.parseInt("8646"));
			Param.setIsFound(1);
			// The server pages are one-based: mPageIndex 0 requests page 1, and after one append
			// mPageIndex 1 requests page 2.
			Param.setPageIndex(mPageIndex + 1);
			// Page size is fixed at 20 articles per request.
			Param.setPageSize(20);
			Param.setClassifyType(4);
			Param.setClassifyIdx(classifyIdx);
			mJsonAccessor = new JSONAccessor(Repairnew.this, 2);
			// The response is parsed into GetArticleListResult; whatever execute returns (possibly
			// null) is handed to onPostExecute unchanged.
			_resultArr = mJsonAccessor.execute("http://cms.example/api/Article/List", Param, GetArticleListResult.class);

			// The accessor is dropped after a single request; each task creates its own.
			mJsonAccessor = null;
			return _resultArr;
		}

		@Override
		protected void onPostExecute(GetArticleListResult _result) {
			// Only a non-null result with at least one article counts as data; a null result, a
			// null list and an empty list all take the else branch.
			if (_result != null && _result.getArticleList() != null && _result.getArticleList().size() > 0) {
				if (isHeader) {
					// The list is cleared only after a successful refresh, so a failed refresh
					// leaves the old rows on screen.
					mArticleList.clear();
				}
				mArticleList.addAll(_result.getArticleList());
				mNewsListAdapter.notifyDataSetChanged();
				// Re-attaches the footer if an earlier empty page had removed it, which turns
				// paging back on.
				if (mNewsList.getFooterViewsCount() == 0) {
					mNewsList.addFooterView(mFooter);
				}
				mFooter.reset();
			} else {
				// 没有更多数据时需要将footView移除
				mNewsList.removeFooterView(mFooter);
			}
			// Only a refresh ends the header's refreshing state; append results leave the header
			// alone.
			if (isHeader) {
				mNewsList.onRefreshHeaderComplete();
			}
			// Clearing the reference lets getLoadCondition report ready even before AsyncTask
			// marks the task finished.
			mArticleTask = null;
		}
	}

	/**
	 * Resource id 0 is passed because getView inflates its own layout for each view type, and
	 * never uses ArrayAdapter's default row.
	 */
	private class NewsListAdapter extends ArrayAdapter<Article> {
		public NewsListAdapter(Context _context, List<Article> _objects) {
			super(_context, 0, _objects);
		}

		/*
		 * 返回新闻列表大小
		 */
		public int getCount() {
			// Adds one row for the top slot when mTopArticleList has entries. For example, 20
			// articles plus a non-empty top list gives 21 rows.
			return mTopArticleList.size() > 0 ? super.getCount() + 1 : super.getCount();
		}

		/**
		 * Must stay above the largest value getItemViewType returns (currently 5), or the
		 * ListView's recycler rejects the type.
		 */
		public int getViewTypeCount() {
			return 7;
		}

		/**
		 * Checks are made in order, and the first match wins. The top slot gives 2. A type-3
		 * article with no comma in its image list gives 0. Any comma-separated image list gives 3,
		 * so this beats the later checks. Type 2 with media type 2 gives 4. Media type 6 gives 5.
		 * Everything else gives 1. getImgSrcs is dereferenced without a null check, so each
		 * article is expected to carry a non-null string.
		 */
		public int getItemViewType(int position) {
			if (mTopArticleList.size() > 0 && position == 0) {
				return 2;
			}
			if (getItem(position).getType() == 3 && getItem(position).getImgSrcs().indexOf(",") == -1)// 图集
			{
				return 0;
			} else if (getItem(position).getImgSrcs().length() > 0 && getItem(position).getImgSrcs().indexOf(",") != -1)// 样式四

			{
				return 3;
			} else if (getItem(position).getType() == 2 && getItem(position).getMediaType() == 2 && getItem(position).getType() == 2)// 样式六
			{
				return 4;
			} else if (getItem(position).getMediaType() == 6) {// 样式七

				return 5;
			} else {

				return 1;
			}
		}

		/**
		 * When the top slot is present, position 0 belongs to it and position n maps to article
		 * n-1; for example, position 3 returns mArticleList[2].
		 */
		public Article getItem(int position) {
			return mTopArticleList.size() > 0 ? super.getItem(position - 1) : super.getItem(position);
		}

		/**
		 * 整体更加效率(速度)的getView
		 */
		public View getView(final int position, View _convertView, ViewGroup parent) {
			// Each branch inflates its own layout only when _convertView is null. The ListView
			// returns recycled rows only of the same view type, so the cached ViewHolder always
			// matches the layout.
			int _viewpe = getItemViewType(position);
			if (_viewpe == 2) {// 置顶

			} else if (_viewpe == 0) {// 第三种样式

				ViewHolder viewHolder;
				Article _article = getItem(position);
				String title = _article.getTitle();
				String imgSrc = _article.getImgSrc();
				Log.d(TAG, title + "----" + imgSrc + ">>1");
				String imgSrcs = _article.getImgSrcs();
				Log.d(TAG, title + "----" + imgSrcs + ">>1");
				if (_convertView == null) {
					_convertView = View.inflate(Repairnew.this, R.layout.pic_news_item, null);
					viewHolder = new ViewHolder();
					viewHolder.im_media = (ImageView) _convertView.findViewById(R.id.media_type);

					viewHolder.icon = (ImageView) _convertView.findViewById(R.id.news_icon);
					viewHolder.image = (ImageView) _convertView.findViewById(R.id.news_image);
					viewHolder.title = (TextView) _convertView.findViewById(R.id.news_title);
					viewHolder.textamout = (TextView) _convertView.findViewById(R.id.phto_imamout);
					// The holder is stored as the view's tag so that recycled rows skip
					// findViewById.
					_convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) _convertView.getTag();
				}
				viewHolder.title.setText(_article.getTitle());

				// Null-checked because not every layout provides this view.
				if (viewHolder.textamout != null) {

					viewHolder.textamout.setVisibility(View.VISIBLE);
					if (_article.getCommentCount() > 0) {
						// Counts from 1 to 9998 are shown as-is with the comp_plun suffix. Larger
						// counts are shown in units of ten thousand with the wplun suffix, using
						// integer division; for example, 25000 becomes 2 and 12345 becomes 1.
						if (_article.getCommentCount() < 9999) {
							viewHolder.textamout.setText(_article.getCommentCount() + getResources().getString(R.string.comp_plun));
						} else {
							int count = _article.getCommentCount() / 10000;
							viewHolder.textamout.setText(count + getResources().getString(R.string.wplun));
						}
					} else {
						// A zero or negative count hides the label entirely rather than showing 0.
						viewHolder.textamout.setVisibility(View.GONE);
					}
				}
				// Media type 1 uses INVISIBLE rather than GONE, so the badge keeps its space in
				// the row. Type 5 shows the visit badge, which is why case 5 in the switch below
				// never runs.
				if (_article.getMediaType() == 1) {
					viewHolder.im_media.setVisibility(View.INVISIBLE);
				} else if (_article.getMediaType() == 5) {

					viewHolder.im_media.setVisibility(View.VISIBLE);
					viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.type_vistit));
				} else {
					switch (_article.getMediaType()) {

					case 2:
						// Type-2 video articles get no video badge in this branch; other articles
						// with media type 2 show the video badge.
						if (_article.getType() == 2) {

						} else {
							viewHolder.im_media.setVisibility(View.VISIBLE);
							viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.media_shipin));
						}
						break;
					case 3:
						viewHolder.im_media.setVisibility(View.VISIBLE);
						viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.tj_img));
						break;
					case 4:

						break;
					case 5:

						break;
					case 6:
						viewHolder.im_media.setVisibility(View.VISIBLE);
						viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.media_yinpin));
						break;
					}

				}
				// Read articles are drawn in the read_text color. Unread ones use black for the
				// title and text_mtab for the description, which is set only when the layout
				// provides one.
				if (_article.getIsReaded() == 1) {
					viewHolder.title.setTextColor(getResources().getColor(R.color.read_text));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources().getColor(R.color.read_text));
					}
				} else {
					viewHolder.title.setTextColor(getResources().getColor(R.color.black));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources().getColor(R.color.text_mtab));
					}
				}
				Log.d(TAG, _article.getTitle() + "Q1>>" + "http://cms.example" + _article.getImgSrc());

				// A null or empty image path hides the image. Otherwise the default image is shown
				// first, so a recycled row does not keep the previous article's bitmap while the
				// new one loads.
				if (_article.getImgSrc() != null && _article.getImgSrc().length() > 0) {
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.image.setImageResource(R.drawable.default_image);
					// The listener receives the target view back and sets the bitmap on it; the
					// false argument is passed through to CacheImageLoader unchanged.
					mImageLoader.loadImage(_article.getImgSrc(), viewHolder.image, false, new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap _bitmap, View _v) {
							ImageView _imageView = (ImageView) _v;
							_imageView.setImageBitmap(_bitmap);
							Log.d(TAG, _article.getTitle() + "Q2>>" + "http://cms.example" + _article.getImgSrc());

						}
					});
				} else {
					viewHolder.image.setVisibility(View.GONE);
				}
				// The tag string is used as an image path for the small icon. The icon is made
				// visible only once the bitmap arrives, and it is hidden when there is no tag.
				if (!TextUtils.isEmpty(_article.getTag())) {
					mImageLoader.loadImage(_article.getTag(), viewHolder.icon, false, new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap _bitmap, View _v) {
							ImageView _imageView = (ImageView) _v;
							_imageView.setScaleType(ImageView.ScaleType.CENTER);
							_imageView.setImageBitmap(_bitmap);
							_imageView.setVisibility(View.VISIBLE);
						}
					});
				} else {
					viewHolder.icon.setVisibility(View.GONE);
				}
			} else if (_viewpe == 4) {// 第五种样式
				Article _article = getItem(position);
				ViewHolder viewHolder;
				if (_convertView == null) {
					_convertView = View.inflate(Repairnew.this, R.layout.pic_splayout, null);
					viewHolder = new ViewHolder();
					viewHolder.textamout = (TextView) _convertView.findViewById(R.id.phto_imamout);
					viewHolder.icon = (ImageView) _convertView.findViewById(R.id.news_icon);
					viewHolder.image = (ImageView) _convertView.findViewById(R.id.news_image);
					viewHolder.title = (TextView) _convertView.findViewById(R.id.news_title);
					_convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) _convertView.getTag();
				}
				Log.d(TAG, _article.getTitle() + "----" + _article.getImgSrc() + ">>1");
				Log.d(TAG, _article.getTitle() + "----" + _article.getImgSrcs() + ">>1");
				viewHolder.title.setText(_article.getTitle());
				if (viewHolder.textamout != null) {

					viewHolder.textamout.setVisibility(View.VISIBLE);
					if (_article.getCommentCount() > 0) {
						if (_article.getCommentCount() < 9999) {
							viewHolder.textamout.setText(_article.getCommentCount() + getResources().getString(R.string.comp_plun));
						} else {
							int count = _article.getCommentCount() / 10000;
							viewHolder.textamout.setText(count + getResources().getString(R.string.wplun));
						}
					} else {
						viewHolder.textamout.setVisibility(View.GONE);
					}
				}
				if (_article.getMediaType() == 1) {
					viewHolder.im_media.setVisibility(View.INVISIBLE);
				} else if (_article.getMediaType() == 5) {

					viewHolder.im_media.setVisibility(View.VISIBLE);
					viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.type_vistit));
				} else {
					switch (_article.getMediaType()) {

					case 2:
						if (_article.getType() == 2) {

						} else {
							viewHolder.im_media.setVisibility(View.VISIBLE);
							viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.media_shipin));
						}
						break;
					case 3:
						viewHolder.im_media.setVisibility(View.VISIBLE);
						viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.tj_img));
						break;
					case 4:

						break;
					case 5:

						break;
					case 6:
						viewHolder.im_media.setVisibility(View.VISIBLE);
						viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.media_yinpin));
						break;
					}

				}
				if (_article.getIsReaded() == 1) {
					viewHolder.title.setTextColor(getResources().getColor(R.color.read_text));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources().getColor(R.color.read_text));
					}
				} else {
					viewHolder.title.setTextColor(getResources().getColor(R.color.black));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources().getColor(R.color.text_mtab));
					}
				}
				Log.d(TAG, _article.getTitle() + "Q1>>" + "http://cms.example" + _article.getImgSrc());

				if (_article.getImgSrc() != null && _article.getImgSrc().length() > 0) {
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.image.setImageResource(R.drawable.default_image);
					mImageLoader.loadImage(_article.getImgSrc(), viewHolder.image, false, new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap _bitmap, View _v) {
							ImageView _imageView = (ImageView) _v;
							_imageView.setImageBitmap(_bitmap);
							Log.d(TAG, _article.getTitle() + "Q2>>" + "http://cms.example" + _article.getImgSrc());

						}
					});
				} else {
					viewHolder.image.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(_article.getTag())) {
					mImageLoader.loadImage(_article.getTag(), viewHolder.icon, false, new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap _bitmap, View _v) {
							ImageView _imageView = (ImageView) _v;
							_imageView.setScaleType(ImageView.ScaleType.CENTER);
							_imageView.setImageBitmap(_bitmap);
							_imageView.setVisibility(View.VISIBLE);
						}
					});
				} else {
					viewHolder.icon.setVisibility(View.GONE);
				}

			} else if (_viewpe == 5) {// 第七种样式

				Article _article = getItem(position);
				ViewHolder viewHolder;

				if (_convertView == null) {
					_convertView = View.inflate(Repairnew.this, R.layout.yinpinitem_layout, null);
					viewHolder = new ViewHolder();
					viewHolder.icon = (ImageView) _convertView.findViewById(R.id.news_icon);
					viewHolder.image = (ImageView) _convertView.findViewById(R.id.news_image);
					viewHolder.title = (TextView) _convertView.findViewById(R.id.news_title);
					viewHolder.description = (TextView) _convertView.findViewById(R.id.news_description);
					viewHolder.textamout = (TextView) _convertView.findViewById(R.id.text_imamout);
					viewHolder.im_media = (ImageView) _convertView.findViewById(R.id.media_type);
					_convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) _convertView.getTag();
				}
				Log.d(TAG, _article.getTitle() + "----" + _article.getImgSrc() + ">>1");
				Log.d(TAG, _article.getTitle() + "----" + _article.getImgSrcs() + ">>1");
				viewHolder.title.setText(_article.getTitle());
				// The description text is set before the read-state check below recolors it.
				if (viewHolder.description != null) {
					viewHolder.description.setText(_article.getDescription());
				}
				if (viewHolder.textamout != null) {

					viewHolder.textamout.setVisibility(View.VISIBLE);
					if (_article.getCommentCount() > 0) {
						if (_article.getCommentCount() < 9999) {
							viewHolder.textamout.setText(_article.getCommentCount() + getResources().getString(R.string.comp_plun));
						} else {
							int count = _article.getCommentCount() / 10000;
							viewHolder.textamout.setText(count + getResources().getString(R.string.wplun));
						}
					} else {
						viewHolder.textamout.setVisibility(View.GONE);
					}
				}
				if (_article.getMediaType() == 1) {
					viewHolder.im_media.setVisibility(View.INVISIBLE);
				} else if (_article.getMediaType() == 5) {

					viewHolder.im_media.setVisibility(View.VISIBLE);
					viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.type_vistit));
				} else {
					switch (_article.getMediaType()) {

					case 2:
						if (_article.getType() == 2) {

						} else {
							viewHolder.im_media.setVisibility(View.VISIBLE);
							viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.media_shipin));
						}
						break;
					case 3:
						viewHolder.im_media.setVisibility(View.VISIBLE);
						viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.tj_img));
						break;
					case 4:

						break;
					case 5:

						break;
					case 6:
						viewHolder.im_media.setVisibility(View.VISIBLE);
						viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.media_yinpin));
						break;
					}

				}
				if (_article.getIsReaded() == 1) {
					viewHolder.title.setTextColor(getResources().getColor(R.color.read_text));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources().getColor(R.color.read_text));
					}
				} else {
					viewHolder.title.setTextColor(getResources().getColor(R.color.black));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources().getColor(R.color.text_mtab));
					}
				}
				Log.d(TAG, _article.getTitle() + "Q1>>" + "http://cms.example" + _article.getImgSrc());

				if (_article.getImgSrc() != null && _article.getImgSrc().length() > 0) {
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.image.setImageResource(R.drawable.default_image);
					mImageLoader.loadImage(_article.getImgSrc(), viewHolder.image, false, new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap _bitmap, View _v) {
							ImageView _imageView = (ImageView) _v;
							_imageView.setImageBitmap(_bitmap);
							Log.d(TAG, _article.getTitle() + "Q2>>" + "http://cms.example" + _article.getImgSrc());

						}
					});
				} else {
					viewHolder.image.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(_article.getTag())) {
					mImageLoader.loadImage(_article.getTag(), viewHolder.icon, false, new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap _bitmap, View _v) {
							ImageView _imageView = (ImageView) _v;
							_imageView.setScaleType(ImageView.ScaleType.CENTER);
							_imageView.setImageBitmap(_bitmap);
							_imageView.setVisibility(View.VISIBLE);
						}
					});
				} else {
					viewHolder.icon.setVisibility(View.GONE);
				}

			} else if (_viewpe == 3) {// 第四种样式
				Article _article = getItem(position);
				ViewHolder viewHolder;
				if (_convertView == null) {
					_convertView = View.inflate(Repairnew.this, R.layout.addnew_item, null);
					viewHolder = new ViewHolder();
					viewHolder.first_image = (ImageView) _convertView.findViewById(R.id.suofirst_image);
					viewHolder.second_image = (ImageView) _convertView.findViewById(R.id.susecond_image);
					viewHolder.icon = (ImageView) _convertView.findViewById(R.id.news_icon);
					viewHolder.image = (ImageView) _convertView.findViewById(R.id.news_image);
					viewHolder.title = (TextView) _convertView.findViewById(R.id.news_title);
					viewHolder.thid_image = (ImageView) _convertView.findViewById(R.id.thid_newsimg);
					viewHolder.textamout = (TextView) _convertView.findViewById(R.id.phto_imamout);
					viewHolder.im_media = (ImageView) _convertView.findViewById(R.id.media_type);
					_convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) _convertView.getTag();
				}
				Log.d(TAG, _article.getTitle() + "----" + _article.getImgSrc() + ">>1");
				Log.d(TAG, _article.getTitle() + "----" + _article.getImgSrcs() + ">>1");
				viewHolder.title.setText(_article.getTitle());
				if (viewHolder.textamout != null) {

					viewHolder.textamout.setVisibility(View.VISIBLE);
					if (_article.getCommentCount() > 0) {

						if (_article.getCommentCount() < 9999) {

							viewHolder.textamout.setText(_article.getCommentCount() + getResources().getString(R.string.comp_plun));
						} else {
							int count = _article.getCommentCount() / 10000;
							viewHolder.textamout.setText(count + getResources().getString(R.string.wplun));
						}
					} else {
						viewHolder.textamout.setVisibility(View.GONE);
					}
				}
				if (_article.getMediaType() == 1) {
					viewHolder.im_media.setVisibility(View.INVISIBLE);
				} else if (_article.getMediaType() == 5) {

					viewHolder.im_media.setVisibility(View.VISIBLE);
					viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.type_vistit));
				} else {
					switch (_article.getMediaType()) {

					case 2:
						if (_article.getType() == 2) {

						} else {
							viewHolder.im_media.setVisibility(View.VISIBLE);
							viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.media_shipin));
						}
						break;
					case 3:
						viewHolder.im_media.setVisibility(View.VISIBLE);
						viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.tj_img));
						break;
					case 4:

						break;
					case 5:

						break;
					case 6:
						viewHolder.im_media.setVisibility(View.VISIBLE);
						viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.media_yinpin));
						break;
					}

				}
				if (_article.getIsReaded() == 1) {
					viewHolder.title.setTextColor(getResources().getColor(R.color.read_text));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources().getColor(R.color.read_text));
					}
				} else {
					viewHolder.title.setTextColor(getResources().getColor(R.color.black));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources().getColor(R.color.text_mtab));
					}
				}
				// Images are loaded only when the comma-separated list has exactly three entries;
				// for example, "a,b,c" fills all three slots, while "a,b" or "a,b,c,d" loads none.
				if (_article.getImgSrcs().indexOf(",") != -1) {
					String[] Img = _article.getImgSrcs().split(",");
					if (Img.length == 3) {
						// Each slot gets its own listener, and the three loads are independent, so
						// they can finish in any order.
						mImageLoader.loadImage(Img[0], viewHolder.first_image, false, new ImageLoader.OnLoadListener() {

							@Override
							public void onLoad(Bitmap _bitmap, View _v) {
								ImageView _imageView = (ImageView) _v;
								_imageView.setImageBitmap(_bitmap);

							}
						});
						mImageLoader.loadImage(Img[1], viewHolder.second_image, false, new ImageLoader.OnLoadListener() {

							@Override
							public void onLoad(Bitmap _bitmap, View _v) {
								ImageView _imageView = (ImageView) _v;
								_imageView.setImageBitmap(_bitmap);

							}
						});
						mImageLoader.loadImage(Img[2], viewHolder.thid_image, false, new ImageLoader.OnLoadListener() {

							@Override
							public void onLoad(Bitmap _bitmap, View _v) {
								ImageView _imageView = (ImageView) _v;
								_imageView.setImageBitmap(_bitmap);

							}
						});
					}

				}
				Log.d(TAG, _article.getTitle() + "Q1>>" + "http://cms.example" + _article.getImgSrc());
				if (!TextUtils.isEmpty(_article.getTag())) {
					mImageLoader.loadImage(_article.getTag(), viewHolder.icon, false, new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap _bitmap, View _v) {
							ImageView _imageView = (ImageView) _v;
							_imageView.setScaleType(ImageView.ScaleType.CENTER);
							_imageView.setImageBitmap(_bitmap);
							_imageView.setVisibility(View.VISIBLE);
						}
					});
				} else {
					viewHolder.icon.setVisibility(View.GONE);
				}

			} else {
				ViewHolder viewHolder;
				Article _article = getItem(position);
				if (_convertView == null) {
					_convertView = View.inflate(Repairnew.this, R.layout.newitem_layout, null);
					viewHolder = new ViewHolder();
					viewHolder.icon = (ImageView) _convertView.findViewById(R.id.news_icon);
					viewHolder.image = (ImageView) _convertView.findViewById(R.id.news_image);
					viewHolder.title = (TextView) _convertView.findViewById(R.id.news_title);
					viewHolder.description = (TextView) _convertView.findViewById(R.id.news_description);
					viewHolder.textamout = (TextView) _convertView.findViewById(R.id.text_imamout);
					viewHolder.im_media = (ImageView) _convertView.findViewById(R.id.media_type);
					_convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) _convertView.getTag();
				}
				Log.d(TAG, _article.getTitle() + "----" + _article.getImgSrc() + ">>1");
				Log.d(TAG, _article.getTitle() + "----" + _article.getImgSrcs() + ">>1");
				viewHolder.title.setText(_article.getTitle());
				// The description is set when the layout provides the view.
				if (viewHolder.description != null) {
					viewHolder.description.setText(_article.getDescription());
				}
				if (viewHolder.textamout != null) {

					viewHolder.textamout.setVisibility(View.VISIBLE);
					if (_article.getCommentCount() > 0) {
						if (_article.getCommentCount() < 9999) {
							viewHolder.textamout.setText(_article.getCommentCount() + getResources().getString(R.string.comp_plun));
						} else {
							int count = _article.getCommentCount() / 10000;
							viewHolder.textamout.setText(count + getResources().getString(R.string.wplun));
						}
					} else {
						viewHolder.textamout.setVisibility(View.GONE);
					}
				}
				if (_article.getMediaType() == 1) {
					viewHolder.im_media.setVisibility(View.INVISIBLE);
				} else if (_article.getMediaType() == 5) {

					viewHolder.im_media.setVisibility(View.VISIBLE);
					viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.type_vistit));
				} else {
					switch (_article.getMediaType()) {

					case 2:
						if (_article.getType() == 2) {

						} else {
							viewHolder.im_media.setVisibility(View.VISIBLE);
							viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.media_shipin));
						}
						break;
					case 3:
						viewHolder.im_media.setVisibility(View.VISIBLE);
						viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.tj_img));
						break;
					case 4:

						break;
					case 5:

						break;
					case 6:
						viewHolder.im_media.setVisibility(View.VISIBLE);
						viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.media_yinpin));
						break;
					}

				}
				if (_article.getIsReaded() == 1) {
					viewHolder.title.setTextColor(getResources().getColor(R.color.read_text));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources().getColor(R.color.read_text));
					}
				} else {
					viewHolder.title.setTextColor(getResources().getColor(R.color.black));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources().getColor(R.color.text_mtab));
					}
				}
				// The main image path is logged with the CMS host prefix, but the loader below is
				// given the raw path.
				Log.d(TAG, _article.getTitle() + "Q1>>" + "http://cms.example" + _article.getImgSrc());

				if (_article.getImgSrc() != null && _article.getImgSrc().length() > 0) {
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.image.setImageResource(R.drawable.default_image);
					mImageLoader.loadImage(_article.getImgSrc(), viewHolder.image, false, new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap _bitmap, View _v) {
							ImageView _imageView = (ImageView) _v;
							_imageView.setImageBitmap(_bitmap);
							Log.d(TAG, _article.getTitle() + "Q2>>" + "http://cms.example" + _article.getImgSrc());

						}
					});
				} else {
					viewHolder.image.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(_article.getTag())) {
					mImageLoader.loadImage(_article.getTag(), viewHolder.icon, false, new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap _bitmap, View _v) {
							ImageView _imageView = (ImageView) _v;
							_imageView.setScaleType(ImageView.ScaleType.CENTER);
							_imageView.setImageBitmap(_bitmap);
							_imageView.setVisibility(View.VISIBLE);
						}
					});
				} else {
					viewHolder.icon.setVisibility(View.GONE);
				}
			}
			// The same view, either inflated or recycled, is returned with its holder already
			// refreshed for this position.
			return _convertView;
		}

		/**
		 * Superset of every view the row layouts may bind; each layout fills only the fields it
		 * has, and the others stay null, which is why description and textamout are null-checked
		 * before use.
		 */
		private class ViewHolder {
			public ImageView icon;
			public ImageView im_media;
			public ImageView image;
			public ImageView img_tp;
			public TextView description;
			public TextView phto_plshu;
			public TextView title;
			public TextView textamout;
			public ImageView first_image;
			public ImageView second_image;
			public ImageView thid_image;
			public ImageView firstim;
			public ImageView secondim;
			public ImageView thidim;
		}
	}

}
