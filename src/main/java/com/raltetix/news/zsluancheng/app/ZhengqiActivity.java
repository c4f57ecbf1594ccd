/*
 * Shows a screen of grouped service links and two article lists, all loaded from a JSON web API,
 * and routes each tap to a web or list screen. onCreate inflates the layout, opens the
 * classification DAOs and calls find(). find() wires the adapters and click listeners and starts
 * the first LinkTask page; LinkSort then loads the link groups. Tapping an article marks it read
 * in the ArticleDao and opens a detail screen. Tapping a link opens WebServiceActivity with the
 * session token appended, sends the user to LoginActivity first, or fetches child classifications
 * through GetColumnTask and passes them to ModeNewActivity. Adapter-backed lists change only in
 * onPostExecute callbacks on the UI thread, and onActivityResult resumes the navigation that login
 * interrupted, using serviceUrl or mVoteArticle.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.ServiceLink;
import com.raltetix.news.zsluancheng.activity.news.ModeNewActivity;
import com.raltetix.news.zsluancheng.activity.web.WebServiceActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ClassifyList;
import com.raltetix.news.zsluancheng.bean.news.ClassifyRelation;
import com.raltetix.news.zsluancheng.bean.dao.ArticleDao;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyRelationDao;
import com.raltetix.news.zsluancheng.net.data.ClassifyParam;
import com.raltetix.news.zsluancheng.newparam.LinkParam;
import com.raltetix.news.zsluancheng.newparam.LinkSortParam;
import com.raltetix.news.zsluancheng.bean.LinkSortResult;
import com.raltetix.news.zsluancheng.bean.ReArticleList;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.weiget.DefineGirdView;
import com.raltetix.news.zsluancheng.view.DefineListview;
import com.raltetix.news.zsluancheng.view.ToRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZhengqiActivity extends BaseActivity implements View.OnClickListener {
	

	/**
	 * Log tag. The Log calls below repeat the same literal, leading space included, instead of
	 * referencing this constant.
	 */
	public static final String TAG = " ZhengqiActivity";
	/**
	 * Main paged article list. More pages load from its scroll listener, and only while it has
	 * footer views.
	 */
	private ToRefreshListView foot_listview;
	/**
	 * Id of the last tapped link that had no URL. It is sent as the parent id to GetColumnTask and
	 * stored in every ClassifyRelation by insertOrUpdate on the background thread.
	 */
	private long mServiceId;
	private DefineGirdView mGridView;
	private ImageView back;
	private DefineListview listview_sort;
	/**
	 * Sent as ClassifyIdx in every LinkTask request. It is assigned only here, so requests from
	 * this class always use 0.
	 */
	private int flag = 0;
	/**
	 * Passed as the INTENT_COLUMN_NAME extra to every detail screen opened from the article lists.
	 */
	private String column_name = "新闻";

	/**
	 * Backing list of TopNewsListAdapter, filled from the top articles of each LinkTask response.
	 */
	private List<Article> topList = new ArrayList<Article>();
	/**
	 * Both article adapters read this list: when it is non-empty they reserve position 0 for a
	 * header row and shift getItem by one. Nothing in this class adds to it.
	 */
	private List<Article> mTopArticleList = new ArrayList<Article>();
	private List<Article> mList = new ArrayList<Article>();
	/**
	 * Backing list of NewsListAdapter. Each LinkTask page is appended, and it is cleared only when
	 * a first-page task completes.
	 */
	private List<Article> ArticleList = new ArrayList<Article>();

	/**
	 * Most recent LinkTask. The scroll listener checks its status so it does not start a page load
	 * while this task is running.
	 */
	private LinkTask getfeedbacktask;
	private DefineListview toplistview;
	private NewsListAdapter mNewsListAdapter;
	private TopNewsListAdapter mTopNewsListAdapter;
	/**
	 * One image loader shared by the grid cells and both article adapters.
	 */
	private CacheImageLoader mImageLoader = new CacheImageLoader(this);
	/**
	 * Link groups that have at least one ServiceLink, in server order. This is the backing list of
	 * MySortAdapter.
	 */
	private List<LinkSortResult.Data> sort = new ArrayList<LinkSortResult.Data>();
	private MySortAdapter SortAdapter;
	/**
	 * Reassigned by every LinkTask.onPreExecute and dismissed by that task's onPostExecute.
	 * GetColumnTask keeps its own dialog instead.
	 */
	private ProgressDialog mProgressDialog;

	private ArticleDao dao;

	private ClassifyList mClassifys = new ClassifyList();
	private ClassifyDao classifyDao;
	/**
	 * Article whose login-gated URL was tapped while logged out. onActivityResult reopens it after
	 * login when serviceUrl is null.
	 */
	private Article mVoteArticle;
	/**
	 * Last token-bearing URL built for a link that already had a query string. It is only used to
	 * fill the intent extra.
	 */
	private String link_url;
	/** 子频道ID **/
	private Long column_getId;
	private ClassifyRelationDao classifyRelationDao;
	/**
	 * ColumnIdlist, namelist and mUrls are parallel: index i of each describes the same
	 * classification from the last GetColumnTask result.
	 */
	private ArrayList<Integer> ColumnIdlist= new ArrayList<Integer>();;
	private ArrayList<String> namelist= new ArrayList<String>();
	private ArrayList<String> mUrls= new ArrayList<String>();

	/**
	 * Count of pages already requested. A first-page LinkTask resets it to 0, and doInBackground
	 * increments it, so page numbers sent to the server start at 1.
	 */
	private int mPageIndex;
	private ListView listView;
	/**
	 * Last URL built for a link that had no query string, with the token attached as the first
	 * parameter.
	 */
	private String blink_url;
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && 6 == resultCode) {
			if (serviceUrl == null) {
				if (mVoteArticle != null) {
					gotoWebNewsActivity(mVoteArticle, false);
				}
				return;
			}
			Intent intent =new Intent(ZhengqiActivity.this,
					WebServiceActivity.class);
			// A URL carrying #IsLogin is passed unchanged. Any other URL gets "&Token=" plus the
			// session id, so "a?x=1" becomes "a?x=1&Token=<session>".
			if(serviceUrl.contains("#IsLogin") && serviceUrl.indexOf("#IsLogin") != -1){
				intent.putExtra("INTENT_LINK_URL", serviceUrl);
			}else{
				intent.putExtra("INTENT_LINK_URL", serviceUrl+"&Token="+AppContents.getUserInfo().getSessionId());
			}
			startActivity(intent);
		}

	}
	
	/**
	 * Pending link URL, set when a login-gated link is tapped while logged out.
	 * gotoWebNewsActivity sets it back to null when an article waits instead, which lets
	 * onActivityResult tell the two cases apart.
	 */
	private String serviceUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhenqi_activity);
		initViews();
		// DAO creation failures are only printed, leaving the DAO fields null.
		try {
			classifyDao = new ClassifyDao(getHelper());
			classifyRelationDao = new ClassifyRelationDao(getHelper());

		} catch (SQLException e) {
			e.printStackTrace();
		}
		// find() uses the views bound by initViews, so it must run after it. It also starts the
		// first article page load.
		find();
		LinkSort LinkSort = new LinkSort();
		LinkSort.execute();
	}

	/**
	 * Redraws the main list on return, so rows marked read by a tap show the read colour.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mNewsListAdapter.notifyDataSetChanged();
	}

	/**
	 * Creates the ArticleDao, attaches adapters and listeners, and starts the first page.
	 */
	private void find() {
		try {
			// A SQLException is ignored here and leaves dao null.
			dao = new ArticleDao(getHelper());
		} catch (SQLException e) {
		}
		back.setOnClickListener(this);

		SortAdapter = new MySortAdapter(sort);
		listview_sort.setAdapter(SortAdapter);

		toplistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The item comes from the adapter, so the header shift in getItem applies.
						// The article is marked read in memory and in the database before
						// navigating, so its row is greyed on return.
						Article article = (Article) parent
								.getItemAtPosition(position);
						if (article != null) {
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

		mTopNewsListAdapter = new TopNewsListAdapter(this, topList);
		toplistview.setAdapter(mTopNewsListAdapter);

		foot_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Article article = (Article) parent
								.getItemAtPosition(position);
						if (article != null) {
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

		mNewsListAdapter = new NewsListAdapter(this, ArticleList);
		foot_listview.setAdapter(mNewsListAdapter);
		// The first page starts before the scroll listener is attached, so scrolling cannot
		// request page 2 ahead of page 1.
		updateList();
		foot_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				boolean scrollEnd = false;
				// With footers present, the ListView's adapter count includes them. For example,
				// with 40 articles and one footer the count is 41, so the list is at the end when
				// position 40 is the last visible one.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view
								.getAdapter().getCount()) {
					scrollEnd = true;
				}
				// A new page is requested only when the list is at the end, the previous task is
				// not running, and a footer view exists.
				if (scrollEnd && getLoadCondition()) {
					if (foot_listview.getFooterViewsCount() > 0) {
						getfeedbacktask = new LinkTask(false);
						getfeedbacktask.execute();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			// True when no task exists yet or the last one has finished or is still pending.
			private boolean getLoadCondition() {
				boolean rs = false;
				if (getfeedbacktask == null
						|| getfeedbacktask.getStatus() != AsyncTask.Status.RUNNING) {
					rs = true;
				}
				return rs;
			}
		});
	}

	/**
	 * LinkTask(true) resets mPageIndex in its constructor, so the request asks for page 1, and its
	 * onPostExecute clears both lists before adding results.
	 */
	protected void updateList() {
		getfeedbacktask = new LinkTask(true);
		getfeedbacktask.execute();
	}

	/**
	 * Routes on article type. Types 1, 3, 4 and 5 go through gotoWebNewsActivity and its login
	 * check. Type 2 opens ZhengWuWeb directly with no login check, and any other type is ignored.
	 */
	private void gotoNextActivity(Article _article) {
		Intent intent;
		Bundle bundle;
		switch (_article.getType()) {
		case 1:
		case 4:
		case 5:
			gotoWebNewsActivity(_article, false);
			break;
		case 2:
			intent = new Intent();
			intent.setClass(ZhengqiActivity.this, ZhengWuWeb.class);
			intent.putExtra("INTENT_COLUMN_NAME", column_name);
			intent.putExtra("INTENT_COLUMN_ID", column_getId);
			bundle = new Bundle();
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
	 * Every call in this class passes false, so the ZhengWuWeb path is the one used. A URL
	 * containing #IsLogin needs a session. Without one, the article is stored and serviceUrl is
	 * nulled, so onActivityResult reopens this article after login.
	 */
	private void gotoWebNewsActivity(Article _article, boolean _isPhoto) {
		Intent intent = new Intent();
		Boolean isGoto = true;
		if (_isPhoto) {
			intent.setClass(ZhengqiActivity.this, PhotoNewsActivity.class);
		} else {
			
			if(_article.getUrl().indexOf("#IsLogin") != -1){
				boolean isLogin = setisLogin();
				if(isLogin){
					intent.setClass(ZhengqiActivity.this, ZhengWuWeb.class);
				}else{
					isGoto = false;
					mVoteArticle = _article;
					serviceUrl = null;
				}
			}else{
				intent.setClass(ZhengqiActivity.this, ZhengWuWeb.class);
			}
			
		}
		if(isGoto){
			intent.putExtra("INTENT_COLUMN_NAME", column_name);
			intent.putExtra("INTENT_COLUMN_ID", column_getId);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", _article);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	
	/**
	 * Logged in means the session id is non-null and non-empty. Otherwise LoginActivity is
	 * launched for request code 0 with a slide-up animation and false is returned. This matches
	 * isLogin(0).
	 */
	private boolean setisLogin(){
		Boolean isGoto = false;
		if (AppContents.getUserInfo().getSessionId() != null
				&& AppContents.getUserInfo().getSessionId().length() > 0) {
			isGoto = true;
		} else {
			Intent it = new Intent(ZhengqiActivity.this, LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return isGoto;
	}
	
	/**
	 * Binds the views that find() and the tasks use; it must run before find().
	 */
	private void initViews() {
		toplistview = (DefineListview) findViewById(R.id.create_toplist);
		foot_listview = (ToRefreshListView) findViewById(R.id.footlist);
		listview_sort = (DefineListview) findViewById(R.id.list_view);
		back = (ImageView) findViewById(R.id.listsr);

	}

	/**
	 * Upserts each classification and then creates a relation row tying it to _columnId and the
	 * current mServiceId. Relation rows are created rather than upserted, so calling this twice
	 * with the same list adds duplicate relations unless they were deleted first.
	 */
	private void insertOrUpdate(List<ClassifyInfo> classifyList,long _columnId) throws SQLException {
		
		for (ClassifyInfo cl : classifyList) {
			classifyDao.createOrUpdate(cl);
			ClassifyRelation mClassifyRelation = new ClassifyRelation(cl,_columnId,mServiceId);
			classifyRelationDao.create(mClassifyRelation);

		}
	}

	
	/**
	 * Same check as setisLogin, with a caller-chosen request code passed to
	 * startActivityForResult.
	 */
	private boolean isLogin(int _requestCode) {
		Boolean isGoto = false;
		if (AppContents.getUserInfo().getSessionId() != null
				&& AppContents.getUserInfo().getSessionId().length() > 0) {
			isGoto = true;
		} else {
			Intent it = new Intent(ZhengqiActivity.this, LoginActivity.class);
			startActivityForResult(it, _requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return isGoto;
	}

	/**
	 * One row per link group, showing the group name above a grid of its links.
	 */
	public class MySortAdapter extends BaseAdapter {

		private List<LinkSortResult.Data> sort;

		public MySortAdapter(List<LinkSortResult.Data> sort) {
			super();
			this.sort = sort;

		}

		@Override
		public int getCount() {
			return sort.size();
		}

		@Override
		public LinkSortResult.Data getItem(int position) {
			return sort.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The grid adapter and its click listener are rebuilt on every bind, because a recycled
		 * row may now show a different group.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.sortevery, null);
				viewHolder.sortname = (TextView) convertView
						.findViewById(R.id.name_eveysort);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final LinkSortResult.Data data = getItem(position);
			List<ServiceLink> all_Classify = data.getServiceLink();
			viewHolder.sortname.setText(data.getServiceArticleType().getSerTypeName());
			DefineGirdView ser_grid = (DefineGirdView) convertView
					.findViewById(R.id.ser_gridview);
			SerGridView sergird = new SerGridView(all_Classify);
			ser_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Branches are tried in order. A URL containing IsLogin goes through the login
					// gate. A URL with no "?" gets "?Token=" appended, and any other URL gets
					// "&Token=". For example, "s/a" becomes "s/a?Token=abc" and "s/a?x=1" becomes
					// "s/a?x=1&Token=abc". A null or empty URL fetches child classifications
					// instead.
					ServiceLink classify = (ServiceLink) parent.getItemAtPosition(position);
					String Url = classify.getUrl();
					if (Url != null && Url.length() > 0) {
						// This test looks for IsLogin without "#". A URL that has IsLogin but not
						// #IsLogin still passes the login gate and then gets "&Token=" appended
						// below.
						if (Url.indexOf("IsLogin") != -1) {
							boolean isLogin = isLogin(0);
							if (isLogin) {
								Intent intent = new Intent(ZhengqiActivity.this,
										WebServiceActivity.class);
								if(Url.contains("#IsLogin") && Url.indexOf("#IsLogin") != -1){
									intent.putExtra("INTENT_LINK_URL", Url);
								}else{
									intent.putExtra("INTENT_LINK_URL", Url+"&Token="+AppContents.getUserInfo().getSessionId());
								}
								startActivity(intent);
							}else {
								// While logged out, the URL is parked here and LoginActivity is
								// already showing. onActivityResult opens the URL after a
								// successful login.
								serviceUrl = Url;
							}
						} else if (Url.indexOf("?")==-1){
							blink_url = Url +"?Token="+ AppContents.getUserInfo().getSessionId();
							Intent intent = new Intent(ZhengqiActivity.this,
								WebServiceActivity.class);
							intent.putExtra("INTENT_LINK_URL", blink_url);
							startActivity(intent);
						}else if(Url.indexOf("?")!=-1){
							link_url = Url + "&Token="+AppContents.getUserInfo().getSessionId();
							Intent intent = new Intent(ZhengqiActivity.this,
									WebServiceActivity.class);
								intent.putExtra("INTENT_LINK_URL", link_url);
									startActivity(intent);
						}
					}else{
						// The id goes through its string form into a long. It must be stored
						// before execute, because insertOrUpdate reads mServiceId from the
						// background thread.
						mServiceId = Long.parseLong(String.valueOf(classify.getId()));
						GetColumnTask getServiceTask = new GetColumnTask("http://newsapi.example/api/Article/Classify");
						// params[0] is the type id 10 and params[1] is the parent id.
						// GetColumnTask sends the parent only when a second parameter is given.
						getServiceTask.execute(Long.valueOf(10),Long.valueOf(mServiceId));
					}

				}
			});
			ser_grid.setAdapter(sergird);
			return convertView;
		}

		private class ViewHolder {
			public TextView sortname;

		}

	}

	/**
	 * Grid adapter for one group's links, showing each link's detail text and icon.
	 */
	private class SerGridView extends BaseAdapter {
		private List<ServiceLink> Classify;

		public SerGridView(List<ServiceLink> all_Classify) {
			super();
			this.Classify = all_Classify;
		}

		@Override
		public int getCount() {
			return Classify.size();
		}

		@Override
		public ServiceLink getItem(int position) {

			return Classify.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.eveygird_item, null);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.service_icon);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.service_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final ServiceLink data = getItem(position);
			viewHolder.name.setText(data.getDetail());

			if (null != data.getImageFile()
					&& data.getImageFile().contains("http://")) {
				mImageLoader.loadImage(data.getImageFile(), viewHolder.icon,
						true, new ImageLoader.OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						});
			} else {
				mImageLoader.loadImage(data.getImageFile(), viewHolder.icon,
						false, new ImageLoader.OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								targetView.setBackgroundDrawable(
										new BitmapDrawable((bitmap)));
							}
						});
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView icon;
			TextView name;
		}

	}

	/**
	 * Loads one page of up to 40 articles and appends it to both lists. A first-page task also
	 * clears the lists when its result arrives.
	 */
	private class LinkTask extends
			AsyncTask<URL, Void, ReArticleList> {
		private boolean first = false;
		public LinkTask(boolean isFirst) {
			this.first = isFirst;
			if (first) {
				// The reset happens in the constructor, on the calling UI thread, before
				// doInBackground reads the value.
				mPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog goes into the shared field for each task. onPostExecute dismisses
			// whichever dialog the field holds at that time.
			mProgressDialog = new ProgressDialog(ZhengqiActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected ReArticleList doInBackground(URL... urls) {
			LinkParam Param = new LinkParam();
			Param.setNewspaperIdx(Integer.parseInt("8646"));
			Param.setClassifyIdx(flag);
			Param.setClassifyType(10);
			// The next page number is sent and then recorded. After the first load mPageIndex is
			// 1, so the next scroll-triggered task requests page 2.
			Param.setPageIndex(mPageIndex + 1);
			Param.setPageSize(40);
			mPageIndex = mPageIndex + 1;
			JSONAccessor mAccessor = new JSONAccessor(ZhengqiActivity.this,
					2);
			ReArticleList JSONResult = (ReArticleList) mAccessor
					.execute("http://newsapi.example/api/GovWindowLinkApi/GetGovList", Param, ReArticleList.class);
			return JSONResult;
		}

		@Override
		protected void onPostExecute(ReArticleList result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// Clearing waits for the response, so the old rows stay visible while the first page
			// loads.
			if (first) {
				topList.clear();
				ArticleList.clear();
				mTopNewsListAdapter.notifyDataSetChanged();
				mNewsListAdapter.notifyDataSetChanged();
			}
			// A null result leaves both lists unchanged. The top and regular article lists are
			// appended independently.
			if (result != null) {
				if (result.getTopArticle().size() > 0) {
					topList.addAll(result.getTopArticle());
					mTopNewsListAdapter.notifyDataSetChanged();
				}
				if(result.getArticleList() != null && result.getArticleList().size()>0){
					ArticleList.addAll(result.getArticleList());
					mNewsListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Fetches the link groups for type value 10 once, from onCreate.
	 */
	private class LinkSort extends
			AsyncTask<URL, Void, LinkSortResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected LinkSortResult doInBackground(URL... params) {
			LinkSortParam Param = new LinkSortParam();
			Param.setNid(Integer.parseInt("8646"));
			Param.setTypeValue(10);
			JSONAccessor mAccessor = new JSONAccessor(ZhengqiActivity.this,2);
			LinkSortResult Result = (LinkSortResult) mAccessor.execute(
					"http://newsapi.example/api/GovWindowLinkApi/GetGovWindowTypeList",
					Param, LinkSortResult.class);
			return Result;
		}

		@Override
		protected void onPostExecute(LinkSortResult result) {
			super.onPostExecute(result);
			// Groups with an empty link list are dropped, so every row in MySortAdapter has at
			// least one grid cell.
			if (result != null) {
				List<LinkSortResult.Data> data = result.getData();
				for (Iterator<LinkSortResult.Data> localIterator = data.iterator(); localIterator.hasNext();) {
					LinkSortResult.Data mData = (LinkSortResult.Data) localIterator.next();
					List<ServiceLink> link = mData.getServiceLink();
					if (link.size() > 0) {
						sort.add(mData);
					}
				}
				SortAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Only the back image registers this listener, and tapping it closes the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listsr:
			finish();
			break;
		}

	}

	/**
	 * Main article list adapter. It picks one of several row layouts from each article's type,
	 * media type and image list.
	 */
	private class NewsListAdapter extends ArrayAdapter<Article> {
		public NewsListAdapter(Context context, List<Article> objects) {
			super(context, 0, objects);
		}

		@Override
		public int getCount() {
			// Adds one extra header row only when column_getId is set and mTopArticleList is
			// non-empty.
			if (column_getId != null && mTopArticleList.size() > 0) {
				return super.getCount() + 1;
			} else {
				return super.getCount();
			}
		}

		@Override
		public int getViewTypeCount() {
			// Seven types are declared, and getItemViewType only returns values 0 to 5, all within
			// that count as the recycler requires.
			return 7;
		}

		// 2: header, 0: single-image web news, 3: three images, 4: special topic, 5: audio, 1: default
		@Override
		public int getItemViewType(int position) {
			if (mTopArticleList.size() > 0 && position == 0) {
				return 2;
			} else if ( getItem(position).getType() == 3
					&& getItem(position).getImgSrcs().indexOf(",") == -1) {
				return 0;
			} else if (getItem(position).getImgSrcs().length() > 0
					&& getItem(position).getImgSrcs().indexOf(",") != -1) {
				return 3;
			} else if (getItem(position).getType() == 2
					&& getItem(position).getMediaType() == 2
					&& getItem(position).getType() == 2) {
				return 4;
			} else if (getItem(position).getMediaType() == 6) {
				return 5;
			}
			return 1;
		}

		@Override
		public Article getItem(int position) {
			if (mTopArticleList.size() > 0) {
				return super.getItem(position - 1);
			}
			return super.getItem(position);
		}

		/**
		 * View type 2 inflates nothing and returns convertView as passed in.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			if (viewType == 2) {
			} else {
				// Each layout binds only some holder fields, and the rest stay null; this is why
				// description and textamout are null-checked below. Icon, image and title are
				// looked up for every layout after the branch.
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					if (viewType == 0) {
						convertView = View.inflate(ZhengqiActivity.this, R.layout.pic_news_item, null);
						viewHolder.im_media = (ImageView) convertView.findViewById(R.id.media_type);
						viewHolder.textamout = (TextView) convertView.findViewById(R.id.phto_imamout);
					} else if (viewType == 3) {
						convertView = View.inflate(ZhengqiActivity.this, R.layout.addnew_item, null);
						viewHolder.first_image = (ImageView) convertView.findViewById(R.id.suofirst_image);
						viewHolder.second_image = (ImageView) convertView.findViewById(R.id.susecond_image);
						viewHolder.thid_image = (ImageView) convertView.findViewById(R.id.thid_newsimg);
						viewHolder.textamout = (TextView) convertView.findViewById(R.id.phto_imamout);
						viewHolder.im_media = (ImageView) convertView.findViewById(R.id.media_type);
					} else if (viewType == 4) {
						convertView = View.inflate(ZhengqiActivity.this, R.layout.pic_splayout, null);
						viewHolder.textamout = (TextView) convertView.findViewById(R.id.phto_imamout);
					} else if (viewType == 5) {
						convertView = View.inflate(ZhengqiActivity.this, R.layout.yinpinitem_layout, null);
						viewHolder.icon = (ImageView) convertView.findViewById(R.id.news_icon);
						viewHolder.image = (ImageView) convertView.findViewById(R.id.news_image);
						viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
						viewHolder.description = (TextView) convertView.findViewById(R.id.news_description);
						viewHolder.textamout = (TextView) convertView.findViewById(R.id.text_imamout);
						viewHolder.im_media = (ImageView) convertView.findViewById(R.id.media_type);
					} else {
						convertView = View.inflate(ZhengqiActivity.this, R.layout.newitem_layout, null);
						viewHolder.description = (TextView) convertView.findViewById(R.id.news_description);
						viewHolder.textamout = (TextView) convertView.findViewById(R.id.text_imamout);
						viewHolder.im_media = (ImageView) convertView.findViewById(R.id.media_type);
					}
					viewHolder.icon = (ImageView) convertView.findViewById(R.id.news_icon);
					viewHolder.image = (ImageView) convertView.findViewById(R.id.news_image);
					viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
					convertView.setTag(viewHolder);

				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				Article data = getItem(position);

				Log.d(" ZhengqiActivity", data.getTitle()+"----" + data.getImgSrc()+">>1");
				Log.d(" ZhengqiActivity", data.getTitle()+"----" + data.getImgSrcs()+">>1");
				viewHolder.title.setText(data.getTitle());
				if (viewHolder.description != null) {
					viewHolder.description.setText(data.getDescription());
				}
				if (viewHolder.textamout != null) {
					// Counts from 1 to 9998 show the number followed by the comp_plun string.
					// Larger counts are divided by 10000 with integer division, so 25000 shows 2
					// followed by the wplun string. Zero hides the label.
					viewHolder.textamout.setVisibility(View.VISIBLE);
					if (data.getCommentCount() > 0) {
						if(data.getCommentCount() <9999 ){
							viewHolder.textamout.setText(data.getCommentCount()+getResources().getString(R.string.comp_plun));
						}else{
							int number = data.getCommentCount() / 10000;
							viewHolder.textamout.setText(number+getResources().getString(R.string.wplun));
						}
					} else {
						viewHolder.textamout.setVisibility(View.GONE);
					}
				}
				// Badge by media type: 1 hides it, 5 shows the visit badge, 2 shows the video
				// badge unless the type is 2, 3 shows tj_img, and 6 shows the audio badge. Other
				// values keep whatever state the recycled view had.
				if (data.getMediaType() == 1) {
					viewHolder.im_media.setVisibility(View.INVISIBLE);
				}else if(data.getMediaType() == 5){
					viewHolder.im_media.setVisibility(View.VISIBLE);
					viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.type_vistit));
				} else {
					switch (data.getMediaType()) {
					case 2:
						if (data.getType() != 2) {
							viewHolder.im_media
									.setVisibility(View.VISIBLE);
							viewHolder.im_media
									.setImageDrawable(getResources().getDrawable(
											R.drawable.media_shipin));
						}
						break;
					case 3:
						viewHolder.im_media
								.setVisibility(View.VISIBLE);
						viewHolder.im_media
								.setImageDrawable(getResources().getDrawable(
										R.drawable.tj_img));
						break;
					case 6:
						viewHolder.im_media
								.setVisibility(View.VISIBLE);
						viewHolder.im_media
								.setImageDrawable(getResources().getDrawable(
										R.drawable.media_yinpin));
						break;
					}
				}

				// Both title and description colours are set in each branch, so a recycled row
				// never keeps the read colour of a previous article.
				if (data.getIsReaded() == 1) {
					viewHolder.title.setTextColor(getResources().getColor(R.color.read_text));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources()
								.getColor(R.color.read_text));
					}
				} else {
					viewHolder.title.setTextColor(getResources()
							.getColor(R.color.black));
					if (viewHolder.description != null) {
						viewHolder.description
								.setTextColor(getResources().getColor(
										R.color.text_mtab));
					}
				}
				// Images load only when the list splits into exactly three parts. "a,b" loads
				// nothing, even though it was classed as view type 3.
				if (viewType == 3 && data.getImgSrcs().indexOf(",") != -1) {
					String[] Img = data.getImgSrcs().split(",");
					if(Img.length == 3){
						mImageLoader.loadImage(Img[0], viewHolder.first_image, false,
								new ImageLoader.OnLoadListener() {
									@Override
									public void onLoad(Bitmap bitmap,View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
									}
								});
						mImageLoader.loadImage(Img[1], viewHolder.second_image, false,
								new ImageLoader.OnLoadListener() {
									@Override
									public void onLoad(Bitmap bitmap,View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
									}
								});
						mImageLoader.loadImage(Img[2], viewHolder.thid_image, false,
								new ImageLoader.OnLoadListener() {
									@Override
									public void onLoad(Bitmap bitmap,View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
									}
								});
					}
				} 
				Log.d(" ZhengqiActivity",data.getTitle()+"Q1>>"+ "http://newsapi.example" + data.getImgSrc());
				// The placeholder is set before the async load, so a recycled row does not show
				// the previous article's bitmap while the new one downloads.
				if (viewType != 3) {
					if (data.getImgSrc() != null
							&& data.getImgSrc().length() > 0) {
						viewHolder.image.setVisibility(View.VISIBLE);
						viewHolder.image
								.setImageResource(R.drawable.default_image);
						mImageLoader.loadImage(data.getImgSrc(),viewHolder.image, false,
								new ImageLoader.OnLoadListener() {
									@Override
									public void onLoad(Bitmap bitmap,View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
										Log.d(" ZhengqiActivity",data.getTitle()+"Q2>>"+ "http://newsapi.example" + data.getImgSrc());
									}
								});
					} else {
						viewHolder.image.setVisibility(View.GONE);
					}
				} 
				// A non-empty tag is loaded as the icon image and made visible only when its
				// bitmap arrives. An empty tag hides the icon.
				if (!TextUtils.isEmpty(data.getTag())) {
					mImageLoader.loadImage(data.getTag(),
							viewHolder.icon, false, new ImageLoader.OnLoadListener() {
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
		 * Row view holder. Fields missing from the inflated layout stay null.
		 */
		private class ViewHolder {
			public ImageView image;
			public TextView title;
			public TextView description;
			public ImageView icon;
			public TextView phto_plshu;
			public ImageView img_tp;
			public TextView textamout;
			public ImageView im_media;
			public ImageView first_image;
			public ImageView second_image;
			public ImageView thid_image;
			public ImageView firstim;
			public ImageView secondim;
			public ImageView thidim;
		}

	}

	/**
	 * Same row logic as NewsListAdapter, but backed by topList for the top article list.
	 */
	private class TopNewsListAdapter extends ArrayAdapter<Article> {
		public TopNewsListAdapter(Context context, List<Article> objects) {
			super(context, 0, objects);
		}

		@Override
		public int getCount() {
			// Header-row rule identical to NewsListAdapter: one extra row when column_getId is set
			// and mTopArticleList is non-empty.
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

		// 2: header, 0: single-image web news, 3: three images, 4: special topic, 5: audio, 1: default
		@Override
		public int getItemViewType(int position) {
			if (mTopArticleList.size() > 0 && position == 0) {
				return 2;
			} else if ( getItem(position).getType() == 3
					&& getItem(position).getImgSrcs().indexOf(",") == -1) {
				return 0;
			} else if (getItem(position).getImgSrcs().length() > 0
					&& getItem(position).getImgSrcs().indexOf(",") != -1) {
				return 3;
			} else if (getItem(position).getType() == 2
					&& getItem(position).getMediaType() == 2
					&& getItem(position).getType() == 2) {
				return 4;
			} else if (getItem(position).getMediaType() == 6) {
				return 5;
			}
			return 1;
		}

		@Override
		public Article getItem(int position) {
			if (mTopArticleList.size() > 0) {
				return super.getItem(position - 1);
			}
			return super.getItem(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			if (viewType == 2) {
			} else {
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					if (viewType == 0) {
						convertView = View.inflate(ZhengqiActivity.this, R.layout.pic_news_item, null);
						viewHolder.im_media = (ImageView) convertView.findViewById(R.id.media_type);
						viewHolder.textamout = (TextView) convertView.findViewById(R.id.phto_imamout);
					} else if (viewType == 3) {
						convertView = View.inflate(ZhengqiActivity.this, R.layout.addnew_item, null);
						viewHolder.first_image = (ImageView) convertView.findViewById(R.id.suofirst_image);
						viewHolder.second_image = (ImageView) convertView.findViewById(R.id.susecond_image);
						viewHolder.thid_image = (ImageView) convertView.findViewById(R.id.thid_newsimg);
						viewHolder.textamout = (TextView) convertView.findViewById(R.id.phto_imamout);
						viewHolder.im_media = (ImageView) convertView.findViewById(R.id.media_type);
					} else if (viewType == 4) {
						convertView = View.inflate(ZhengqiActivity.this, R.layout.pic_splayout, null);
						viewHolder.textamout = (TextView) convertView.findViewById(R.id.phto_imamout);
					} else if (viewType == 5) {
						convertView = View.inflate(ZhengqiActivity.this, R.layout.yinpinitem_layout, null);
						viewHolder.icon = (ImageView) convertView.findViewById(R.id.news_icon);
						viewHolder.image = (ImageView) convertView.findViewById(R.id.news_image);
						viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
						viewHolder.description = (TextView) convertView.findViewById(R.id.news_description);
						viewHolder.textamout = (TextView) convertView.findViewById(R.id.text_imamout);
						viewHolder.im_media = (ImageView) convertView.findViewById(R.id.media_type);
					} else {
						convertView = View.inflate(ZhengqiActivity.this, R.layout.newitem_layout, null);
						viewHolder.description = (TextView) convertView.findViewById(R.id.news_description);
						viewHolder.textamout = (TextView) convertView.findViewById(R.id.text_imamout);
						viewHolder.im_media = (ImageView) convertView.findViewById(R.id.media_type);
					}
					viewHolder.icon = (ImageView) convertView.findViewById(R.id.news_icon);
					viewHolder.image = (ImageView) convertView.findViewById(R.id.news_image);
					viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
					convertView.setTag(viewHolder);

				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				Article data = getItem(position);

				Log.d(" ZhengqiActivity", data.getTitle()+"----" + data.getImgSrc()+">>1");
				Log.d(" ZhengqiActivity", data.getTitle()+"----" + data.getImgSrcs()+">>1");
				viewHolder.title.setText(data.getTitle());
				if (viewHolder.description != null) {
					viewHolder.description.setText(data.getDescription());
				}
				if (viewHolder.textamout != null) {
					viewHolder.textamout.setVisibility(View.VISIBLE);
					if (data.getCommentCount() > 0) {
						if(data.getCommentCount() <9999 ){
							viewHolder.textamout.setText(data.getCommentCount()+getResources().getString(R.string.comp_plun));
						}else{
							int number = data.getCommentCount() / 10000;
							viewHolder.textamout.setText(number+getResources().getString(R.string.wplun));
						}
					} else {
						viewHolder.textamout.setVisibility(View.GONE);
					}
				}
				if (data.getMediaType() == 1) {
					viewHolder.im_media.setVisibility(View.INVISIBLE);
				}else if(data.getMediaType() == 5){
					viewHolder.im_media.setVisibility(View.VISIBLE);
					viewHolder.im_media.setImageDrawable(getResources().getDrawable(R.drawable.type_vistit));
				} else {
					switch (data.getMediaType()) {
					case 2:
						if (data.getType() != 2) {
							viewHolder.im_media
									.setVisibility(View.VISIBLE);
							viewHolder.im_media
									.setImageDrawable(getResources().getDrawable(
											R.drawable.media_shipin));
						}
						break;
					case 3:
						viewHolder.im_media
						.setVisibility(View.VISIBLE);
						viewHolder.im_media
								.setImageDrawable(getResources().getDrawable(
										R.drawable.tj_img));
						break;
					case 6:
						viewHolder.im_media
								.setVisibility(View.VISIBLE);
						viewHolder.im_media
								.setImageDrawable(getResources().getDrawable(
										R.drawable.media_yinpin));
						break;
					}
				}

				if (data.getIsReaded() == 1) {
					viewHolder.title.setTextColor(getResources().getColor(R.color.read_text));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources()
								.getColor(R.color.read_text));
					}
				} else {
					viewHolder.title.setTextColor(getResources()
							.getColor(R.color.black));
					if (viewHolder.description != null) {
						viewHolder.description
								.setTextColor(getResources().getColor(
										R.color.text_mtab));
					}
				}
				// Three images are loaded only when the comma split yields exactly three parts.
				if (viewType == 3 && data.getImgSrcs().indexOf(",") != -1) {
					String[] Img = data.getImgSrcs().split(",");
					if(Img.length == 3){
						mImageLoader.loadImage(Img[0], viewHolder.first_image, false,new ImageLoader.OnLoadListener() {
									@Override
									public void onLoad(Bitmap bitmap,View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
							}
						});
						mImageLoader.loadImage(Img[1], viewHolder.second_image, false,
								new ImageLoader.OnLoadListener() {
									@Override
									public void onLoad(Bitmap bitmap,View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
									}
								});
						mImageLoader.loadImage(Img[2], viewHolder.thid_image, false,
								new ImageLoader.OnLoadListener() {
									@Override
									public void onLoad(Bitmap bitmap,View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
							}
						});
					}
				} 
				Log.d(" ZhengqiActivity",data.getTitle()+"Q1>>"+ "http://newsapi.example" + data.getImgSrc());
				// Placeholder first, then the async load, so a reused row clears its old picture.
				if (viewType != 3) {
					if (data.getImgSrc() != null
							&& data.getImgSrc().length() > 0) {
						viewHolder.image.setVisibility(View.VISIBLE);
						viewHolder.image
								.setImageResource(R.drawable.default_image);
						mImageLoader.loadImage(data.getImgSrc(),viewHolder.image, false,
								new ImageLoader.OnLoadListener() {
									@Override
									public void onLoad(Bitmap bitmap,View targetView) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
										Log.d(" ZhengqiActivity",data.getTitle()+"Q2>>"+ "http://newsapi.example" + data.getImgSrc());
									}
								});
					} else {
						viewHolder.image.setVisibility(View.GONE);
					}
				} 
				if (!TextUtils.isEmpty(data.getTag())) {
					mImageLoader.loadImage(data.getTag(),
							viewHolder.icon, false, new ImageLoader.OnLoadListener() {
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

		private class ViewHolder {
			public ImageView image;
			public TextView title;
			public TextView description;
			public ImageView icon;
			public TextView phto_plshu;
			public ImageView img_tp;
			public TextView textamout;
			public ImageView im_media;
			public ImageView first_image;
			public ImageView second_image;
			public ImageView thid_image;
			public ImageView firstim;
			public ImageView secondim;
			public ImageView thidim;
		}

	}
	/**
	 * Fetches child classifications for a type id and an optional parent id, and stores them in
	 * the database on the background thread. On the UI thread it then passes names, ids and URLs
	 * as parallel lists to ModeNewActivity.
	 */
	private class GetColumnTask extends AsyncTask<Long, Void, List<ClassifyInfo>> {

		private String mUrl;
		/**
		 * This dialog belongs to the task and hides the activity field of the same name.
		 */
		private ProgressDialog mProgressDialog;

		public GetColumnTask(String _url) {
			mUrl = _url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(ZhengqiActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected List<ClassifyInfo> doInBackground(Long... params) {
			List<ClassifyInfo> classifyList = null;
			try {
				JSONAccessor accessor = new JSONAccessor(ZhengqiActivity.this,2);
				// params[0] is the type id. It is also the column id that insertOrUpdate stores in
				// each relation row.
				long typeId = params[0];
				ClassifyParam param = new ClassifyParam();
				param.setNid("8646");
				param.setTypeId(String.valueOf(typeId));
				// 判断是否有子节点id
				if (params.length > 1) {
					param.setPidx(String.valueOf(params[1]));
				}
				classifyList = accessor.execute(mUrl, param, ClassifyList.class);
				// The delete and the inserts run off the UI thread. A SQLException stops the
				// remaining inserts, and the fetched list is still returned for display.
				if (null != classifyList && null != classifyList) {
					if (classifyList.size() > 0) {
						classifyRelationDao.delete(7L);// 删除数据库原来数据
						insertOrUpdate(classifyList, params[0]);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return classifyList;
		}

		@Override
		protected void onPostExecute(List<ClassifyInfo> classifyList) {
			// A null or empty result changes nothing here. Otherwise the three parallel lists are
			// rebuilt from scratch, so stale entries from an earlier tap cannot remain.
			if (classifyList != null && classifyList.size() > 0) {
				mProgressDialog.dismiss();
				namelist.clear();
				ColumnIdlist.clear();
				mUrls.clear();
				for (Iterator<ClassifyInfo> localIterator = classifyList.iterator(); localIterator.hasNext();) {
					ClassifyInfo localClassifyInfo = (ClassifyInfo)localIterator.next();
					String name = localClassifyInfo.getName();
					namelist.add(name);
					// The id is narrowed to int because the extra is an Integer list.
					int Id = (int)localClassifyInfo.getId();
					ColumnIdlist.add(Id);
					Log.d(" ZhengqiActivity",name);
					String url = localClassifyInfo.getUrl();
					mUrls.add(url);
				}
				// Keeps a copy of the full classification objects alongside the parallel lists
				// passed in the intent.
				mClassifys.clear();
				mClassifys.addAll(classifyList);
				Intent Newintent =new Intent(ZhengqiActivity.this, ModeNewActivity.class);
				Newintent.putStringArrayListExtra("namelist", namelist);
				Newintent.putIntegerArrayListExtra("ColumnIdlist",ColumnIdlist);
				Newintent.putStringArrayListExtra("mUrls",mUrls);
				startActivity(Newintent);
			}
		}
	}
	
}
