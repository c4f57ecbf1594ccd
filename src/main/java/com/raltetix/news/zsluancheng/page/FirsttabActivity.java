/*
 * Shows a pull-to-refresh list of service categories fetched from a remote API, where each row
 * holds a grid of service links. Tapping a link that has a URL opens it in WebServiceActivity with
 * the session token appended, going through LoginActivity first when the URL contains "IsLogin".
 * Tapping a link without a URL fetches its child classifications, stores them through the DAOs and
 * opens ModeNewActivity with their names, ids and URLs. ServiceSortTask fills the shared sort list
 * that MySortAdapter reads, and serviceUrl carries a login-gated URL across the login round trip
 * and instance-state saves.
 */
package com.raltetix.news.zsluancheng.page;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.news.ModeNewActivity;
import com.raltetix.news.zsluancheng.activity.web.WebServiceActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ClassifyList;
import com.raltetix.news.zsluancheng.bean.news.ClassifyRelation;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyRelationDao;
import com.raltetix.news.zsluancheng.net.data.ClassifyParam;
import com.raltetix.news.zsluancheng.newparam.ServiceSortParam;
import com.raltetix.news.zsluancheng.pullto.PullToRefreshLayout;
import com.raltetix.news.zsluancheng.pullto.PullToRefreshLayout.OnRefreshListener;
import com.raltetix.news.zsluancheng.bean.news.ServiceSortResult;
import com.raltetix.news.zsluancheng.bean.news.ServiceSortResult.Data;
import com.raltetix.news.zsluancheng.bean.news.ServiceLink;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader.OnLoadListener;
import com.raltetix.news.zsluancheng.weiget.DefineGirdView;
import com.raltetix.news.zsluancheng.weiget.MyGallery;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FirsttabActivity extends BaseActivity {

	public static final String TAG = "FirsttabActivity";

	private MySortAdapter SortAdapter;
	private ListView listview_sort;
	private MyGallery mMyGallery;
	private RelativeLayout mPhotoTitleLayout;
	private LinearLayout mPointPhotoLayout;
	private DefineGirdView ser_grid;
	/**
	 * link_url and blink_url hold the last token-bearing URL that was built, while serviceUrl
	 * holds a login-gated URL waiting for LoginActivity to return.
	 */
	private String link_url, serviceUrl, blink_url;// onactivityresult结果返回时执行转跳

	/**
	 * The same list object is handed to MySortAdapter in find, so ServiceSortTask can clear and
	 * refill it and call notifyDataSetChanged without creating a new adapter.
	 */
	private List<Data> sort = new ArrayList<Data>();
	
	/**
	 * Id of the last tapped link that had no URL; insertOrUpdate writes it into every relation row
	 * it creates.
	 */
	private long mServiceId;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && 6 == resultCode) {
			Intent intent = new Intent(FirsttabActivity.this, WebServiceActivity.class);
			// A URL containing "#IsLogin" is passed on unchanged; any other URL gets "&Token="
			// plus the session id, e.g. "h?IsLogin=1" becomes "h?IsLogin=1&Token=abc".
			if (serviceUrl.contains("#IsLogin") && serviceUrl.indexOf("#IsLogin") != -1) {
				intent.putExtra("INTENT_LINK_URL", serviceUrl);
			} else {
				intent.putExtra("INTENT_LINK_URL",
						serviceUrl + "&Token=" + AppContents.getUserInfo().getSessionId());
			}
			startActivity(intent);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending URL so it survives the activity being recreated while LoginActivity is
		// in front.
		outState.putString("serviceUrl", serviceUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			serviceUrl = savedInstanceState.getString("serviceUrl");
		}
		setContentView(R.layout.service_view);
		// initViews must run before find, because find sets the adapter on listview_sort; the task
		// starts only after SortAdapter exists, since its onPostExecute calls
		// SortAdapter.notifyDataSetChanged.
		initViews();
		find();
		new ServiceSortTask().execute();
		// The DAOs are used only by GetColumnTask, which starts on a grid tap; if a SQLException
		// is thrown here they stay null.
		try {
			classifyDao = new ClassifyDao(getHelper());
			classifyRelationDao = new ClassifyRelationDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upserts each classification, then adds one relation row linking it to the given column id
	 * and mServiceId. A SQLException ends the loop and leaves the rows already written in place.
	 */
	private void insertOrUpdate(List<ClassifyInfo> classifyList, long _columnId) throws SQLException {
		for (ClassifyInfo info : classifyList) {
			classifyDao.createOrUpdate(info);
			classifyRelationDao.create(new ClassifyRelation(info, _columnId, mServiceId));
		}
	}

	private void find() {
		SortAdapter = new MySortAdapter(sort);
		listview_sort.setAdapter(SortAdapter);
	}

	/**
	 * Returns true when the session id is non-null and non-empty. Otherwise it opens LoginActivity
	 * for a result with the given request code and returns false, so the caller must wait for
	 * onActivityResult.
	 */
	private boolean isLogin(int _requestCode) {
		boolean ret = false;
		if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
			ret = true;
		} else {
			Intent it = new Intent(FirsttabActivity.this, LoginActivity.class);
			startActivityForResult(it, _requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return ret;
	}

	private void initViews() {
		listview_sort = (ListView) findViewById(R.id.service_list);
		PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new MyListener());
	}

	/**
	 * Built as a field initializer, so it receives the activity before onCreate has run.
	 */
	private CacheImageLoader mCacheImageLoader = new CacheImageLoader(this);

	public class MyListener implements OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
					new ServiceSortTask().execute();
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 100);
		}

	}

	/**
	 * One row per category in sort; each row shows the category name above a grid of that
	 * category's links.
	 */
	public class MySortAdapter extends BaseAdapter {

		private List<Data> sort;

		public MySortAdapter(List<Data> sort) {
			this.sort = sort;
		}

		@Override
		public int getCount() {
			return sort.size();
		}

		@Override
		public Data getItem(int position) {
			return sort.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// The holder caches the title view, so recycled rows skip the findViewById lookup.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.sortevery, null);
				viewHolder.sortname = (TextView) convertView.findViewById(R.id.name_eveysort);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Data data = getItem(position);

			List<ServiceLink> all_Classify = data.getServiceLink();

			viewHolder.sortname.setText(data.getServiceArticleType().getSerTypeName());

			// ser_grid is overwritten by every row that gets bound; the listener and adapter below
			// are attached to this row's grid before the next row replaces the field.
			ser_grid = (DefineGirdView) convertView.findViewById(R.id.ser_gridview);
			ser_grid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
					// Reads the link from the grid that was actually tapped, via the parent
					// argument rather than the shared ser_grid field.
					ServiceLink classify = (ServiceLink) parent.getItemAtPosition(position);
					String Url = classify.getUrl();
					if (Url != null && Url.length() > 0) {
						if (Url.indexOf("IsLogin") != -1) {
							boolean isLogin = isLogin(0);
							if (isLogin) {
								Intent intent = new Intent(FirsttabActivity.this, WebServiceActivity.class);
								if (Url.contains("#IsLogin") && Url.indexOf("#IsLogin") != -1) {
									intent.putExtra("INTENT_LINK_URL", Url);
								} else {
									intent.putExtra("INTENT_LINK_URL",
											Url + "&Token=" + AppContents.getUserInfo().getSessionId());
								}
								startActivity(intent);
							} else {
								// Stored so that onActivityResult can open the URL once login
								// returns result code 6.
								serviceUrl = Url;
							}
						} else if (Url.indexOf("?") == -1) {
							blink_url = Url + "?Token=" + AppContents.getUserInfo().getSessionId();
							Intent intent = new Intent(FirsttabActivity.this, WebServiceActivity.class);
							intent.putExtra("INTENT_LINK_URL", blink_url);
							startActivity(intent);
						} else if (Url.indexOf("?") != -1) {
							link_url = Url + "&Token=" + AppContents.getUserInfo().getSessionId();
							Intent intent = new Intent(FirsttabActivity.this, WebServiceActivity.class);
							intent.putExtra("INTENT_LINK_URL", link_url);
							startActivity(intent);
						}
					}else{
						// A null or empty URL marks the link as a column: its id is sent as the
						// parent index, with type 7, to fetch child classifications.
						mServiceId = Long.parseLong(String.valueOf(classify.getId()));
						new GetColumnTask("http://cms.example/api/Article/Classify").execute(7L, mServiceId);
					}
				}
			});

			// A new grid adapter is built on every bind, wrapping this category's link list.
			SerGridView sergird = new SerGridView(all_Classify);
			ser_grid.setAdapter(sergird);

			return convertView;
		}

		private class ViewHolder {
			public TextView sortname;

		}
	}

	// 二级

	private class SerGridView extends BaseAdapter {

		private List<ServiceLink> Classify;

		public SerGridView(List<ServiceLink> all_Classify) {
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
				convertView = View.inflate(getApplicationContext(), R.layout.eveygird_item, null);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.service_icon);
				viewHolder.name = (TextView) convertView.findViewById(R.id.service_name);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ServiceLink data = getItem(position);

			viewHolder.name.setText(data.getDetail());

			if (data.getImageFile() != null && data.getImageFile().contains("http://")) {
				mCacheImageLoader.loadImage(data.getImageFile(), viewHolder.icon, true, new OnLoadListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onLoad(Bitmap bitmap, View targetView) {
						targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				});
			} else {

				mCacheImageLoader.loadImage(data.getImageFile(), viewHolder.icon, false, new OnLoadListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onLoad(Bitmap bitmap, View targetView) {
						targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				});
			}

			return convertView;
		}

		private class ViewHolder {

			public TextView name;
			public ImageView icon;
		}

	}

	// 服务分类接口
	private class ServiceSortTask extends AsyncTask<URL, Void, ServiceSortResult> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(FirsttabActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected ServiceSortResult doInBackground(URL... params) {
			ServiceSortParam Param = new ServiceSortParam();
			Param.setNid(Integer.parseInt("8646"));
			Param.setTypeValue(7);
			JSONAccessor mAccessor = new JSONAccessor(FirsttabActivity.this, 2);
			ServiceSortResult Result = mAccessor.execute("http://cms.example/api/ServiceLinkApi/GetServiceLinkTypeList", Param,
					ServiceSortResult.class);
			return Result;
		}

		@Override
		protected void onPostExecute(ServiceSortResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			sort.clear();
			if (result != null) {
				List<Data> data = result.getData();
				for (Data n : data) {
					List<ServiceLink> Classify = n.getServiceLink();
					if (Classify.size() > 0)
						sort.add(n);
				}
				SortAdapter.notifyDataSetChanged();
			}
		}
	}

	private ClassifyDao classifyDao;
	private ClassifyRelationDao classifyRelationDao;

	/**
	 * These three lists are reused across taps and cleared before each fill; they are parallel, so
	 * one index refers to the same classification in all three.
	 */
	private ArrayList<Integer> ColumnIdlist = new ArrayList<Integer>();
	private ArrayList<String> namelist = new ArrayList<String>();
	private ArrayList<String> mUrls = new ArrayList<String>();
	private ClassifyList mClassifys = new ClassifyList();

	/**
	 * Fetches the child classifications for type params[0] and, if given, parent index params[1].
	 * It writes them to the database off the main thread, then opens ModeNewActivity from the main
	 * thread.
	 */
	private class GetColumnTask extends AsyncTask<Long, Void, List<ClassifyInfo>> {
		private String mUrl;
		private ProgressDialog mProgressDialog;

		public GetColumnTask(String _url) {
			mUrl = _url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(FirsttabActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected List<ClassifyInfo> doInBackground(Long... params) {
			List<ClassifyInfo> classifyList = null;
			JSONAccessor accessor;
			try {
				accessor = new JSONAccessor(FirsttabActivity.this, 2);
				long typeId = params[0];
				ClassifyParam param = new ClassifyParam();
				param.setNid("8646");
				param.setTypeId(String.valueOf(typeId));
				if (params.length > 1) {
					param.setPidx(String.valueOf(params[1]));
				}
				classifyList = accessor.execute(mUrl, param, ClassifyList.class);
				if (classifyList != null && classifyList != null && classifyList.size() > 0) {
					// Relations stored under 7 are deleted before the new inserts, matching the 7L
					// passed at the tap, so each tap replaces the relations from the previous one.
					classifyRelationDao.delete(7L);
					insertOrUpdate(classifyList, params[0]);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return classifyList;
		}

		@Override
		protected void onPostExecute(List<ClassifyInfo> classifyList) {
			mProgressDialog.dismiss();
			// A null or empty result only closes the dialog and opens nothing.
			if (classifyList != null && classifyList.size() > 0) {
				namelist.clear();
				ColumnIdlist.clear();
				mUrls.clear();
				for (ClassifyInfo n : classifyList) {
					String name = n.getName();
					namelist.add(name);
					// The id is narrowed to int for the integer-list extra; ids outside the int
					// range would wrap.
					int Id = (int) n.getId();
					ColumnIdlist.add(Id);
					Log.d(TAG, name);
					String url = n.getUrl();
					mUrls.add(url);
				}
				mClassifys.clear();
				mClassifys.addAll(classifyList);
				Intent intent = new Intent(FirsttabActivity.this, ModeNewActivity.class);
				intent.putStringArrayListExtra("namelist", namelist);
				intent.putIntegerArrayListExtra("ColumnIdlist", ColumnIdlist);
				intent.putStringArrayListExtra("mUrls", mUrls);
				startActivity(intent);
			}
		}
	}

}
