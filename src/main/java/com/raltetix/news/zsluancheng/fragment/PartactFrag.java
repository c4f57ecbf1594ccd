/*
 * Shows a paged list of activity entries that the current user took part in, fetched from a remote
 * JSON endpoint with the user's session token. A pull-down refresh goes through updateList to a
 * header task that resets the page counter to 0, loads page 1 and replaces the rows. A scroll to
 * the end while idle runs a footer task that loads the next page and appends it. The activity and
 * UpdatepartTask share mList, mCurrentPageIndex and the last response code Status_2. A code in the
 * 40000s opens the login screen, and a tapped row opens a web screen chosen by its activity type.
 */
package com.raltetix.news.zsluancheng.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.active.WebActivity;
import com.raltetix.news.zsluancheng.activity.web.DefaultWeb;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.mine.JsonActmResult;
import com.raltetix.news.zsluancheng.newparam.RentTaskParam;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PartactFrag extends BaseActivity {
	private UpdatepartTask getTask;
	private MyRefreshListView listview;
	private ListAdapter adapter;
	private LayoutInflater mLayoutInflater;
	private MoreFooter mFooter;
	/**
	 * Count of non-empty pages loaded since the last refresh; requests ask for this plus one.
	 * Example: after one page it is 1, so scrolling down requests page 2.
	 */
	private int mCurrentPageIndex;

	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);
	/**
	 * Adapter rows, changed only in onPostExecute: a successful refresh replaces them and a
	 * load-more appends.
	 */
	private List<JsonActmResult.Data> mList = new ArrayList<JsonActmResult.Data>();
	private int mPageIndex;
	/**
	 * Code of the latest response, set on the background thread and read after it finishes to
	 * decide on the re-login prompt.
	 */
	private int Status_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partact);
		listview = (MyRefreshListView) findViewById(R.id.part_list);
		mFooter = new MoreFooter(this);
		initViews();

	}

	@Override
	public void onResume() {
		super.onResume();		
	}
	
	private void initViews() {
		adapter = new ListAdapter();
		listview.setAdapter(adapter);
		initListView();
		listview.instantLoad(this);
	}

	private void initListView() {
		
	
/**自动获取条目的监听事件**/
listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
	// Type 1 opens WebActivity with name, URL and id extras, type 0 opens DefaultWeb with only the
	// URL, and other types are ignored.
	JsonActmResult.Data data = (JsonActmResult.Data) arg0.getItemAtPosition(position);
	String Url = data.getUrl();
		int type= data.getActivityType();
		if(type==1){
		Intent intent =new Intent(PartactFrag.this,WebActivity.class);
		intent.putExtra("name", data.getActivityName());
		intent.putExtra("Url", data.getUrl());
		intent.putExtra("Id", data.getActivityID());
		startActivity(intent);
		
		}else if(type==0){
			Intent intent =new Intent(PartactFrag.this,DefaultWeb.class);
			intent.putExtra("INTENT_LINK_URL", data.getUrl());	
			startActivity(intent);
		}	
		}

});




		// 下拉刷新
		listview.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean... _isRefresh) {
				// A refresh starts a new header task every time; only scroll-triggered loads check
				// for a running task.
				updateList();
			}
		});

		// 监听滚动到底部
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当表格滚动到底部，同时已经没有循环滚动效果时，才启动“自动加载最新元素”的代码
				if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState
						&& view.getLastVisiblePosition() + 1 == view
								.getAdapter().getCount() && getLoadCondition()
						&& listview.getFooterViewsCount() > 0) {
					getTask = new UpdatepartTask(false);
					getTask.execute(new Boolean[] {});
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			private boolean getLoadCondition() {
				// PENDING and FINISHED tasks both allow a new load; only RUNNING blocks it.
				return getTask == null
						|| getTask.getStatus() != AsyncTask.Status.RUNNING;
			}
		});
}

	protected void updateList() {
		getTask = new UpdatepartTask(true);
		getTask.execute(new Boolean[] {});

	}

	public class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holer;
			// New rows inflate the layout and cache their views in a ViewHoler tag; recycled rows
			// read the holder back from the tag.
			if (convertView == null) {
				holer = new ViewHoler();
				convertView = View.inflate(PartactFrag.this,
						R.layout.artlisty_view, null);
				holer.image = (ImageView) convertView
						.findViewById(R.id.img_re);
				holer.textone = (TextView) convertView
						.findViewById(R.id.ActivityType);
				holer.texttwo = (TextView) convertView
						.findViewById(R.id.Activityname);
				holer.textird = (TextView) convertView
						.findViewById(R.id.address_activ);
				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}
			JsonActmResult.Data data = (JsonActmResult.Data) getItem(position);
			String Image = data.getImage();
			if (Image != null && Image.length() > 0) {
				if (Image != null && Image.contains("http://")) {// 网络图片
					mMyImageLoader.loadImage(Image, holer.image, true,
					new ImageLoader.OnLoadListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							// The bitmap is applied as the view's background, not its image
							// source.
							targetView
									.setBackgroundDrawable(new BitmapDrawable(
											bitmap));
						}
					});

							} else {
					mMyImageLoader.loadImage(Image, holer.image, false,
					new ImageLoader.OnLoadListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							targetView
									.setBackgroundDrawable(new BitmapDrawable(
											bitmap));
						}
			
					});
				}
		}

// The three texts are set on every bind, overwriting whatever a recycled row showed before.
holer.textone.setText(data.getActivityName());//名称
holer.texttwo.setText(data.getRegistActivityType());
holer.textird.setText(data.getActivityAddress());//地址

			return convertView;
		}

	}
	class ViewHoler{
		public ImageView image;
		public TextView textone,texttwo,textird;
	}
	/**更新我参与的活动**/
	private class UpdatepartTask extends AsyncTask<Boolean, Void, Boolean> {

		private boolean isHeader;
		/**
		 * This task's own results, merged into mList after it finishes; empty when the request
		 * fails or the page has no data.
		 */
		private List<JsonActmResult.Data> page = new ArrayList<JsonActmResult.Data>();

		/**
		 * Never read or written by the code shown.
		 */
		private int backcode;
		
		public UpdatepartTask(boolean header) {
			
			isHeader = header;
			if (isHeader) {
				// The reset runs in the constructor on the calling thread, before doInBackground
				// reads the index, so a refresh always requests page 1.
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			if (!isHeader) {
				// The footer shows its loading state only for load-more tasks; a refresh uses the
				// list header.
				mFooter.loading();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Old rows are cleared only when a refresh actually got a response, so a refresh whose
			// request failed keeps the list.
			if (result && isHeader) {
				mList.clear();
			}
			mList.addAll(page);
			adapter.notifyDataSetChanged();
			if (result) {
				// Integer division turns every code from 40000 to 49999 into 4. Example: 40300 /
				// 10000 = 4 opens the login screen, while 0 / 10000 = 0 keeps the list.
				if(Status_2 /10000==4 ){
					Toast.makeText(PartactFrag.this, "请重新登录", Toast.LENGTH_SHORT).show();
					Intent it = new Intent(PartactFrag.this,LoginActivity.class);
					startActivity(it);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
					
				}else {
					adapter.notifyDataSetChanged();
				}
			}

			// A refresh stops the header animation. A load-more attaches mFooter if the list has
			// none and resets it.
			if (isHeader) {
				listview.onRefreshHeaderComplete();
			} else {
				if (listview.getFooterViewsCount() == 0) {
					listview.addFooterView(mFooter);
				}
				mFooter.reset();
			}
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {

			boolean result = false;
			RentTaskParam Param = new RentTaskParam();
			// Requests 20 items per page for a fixed group id; AppContents.getUserInfo() must be
			// non-null, since its session id is read directly.
			Param.setNewsPaperGroupId(Integer.parseInt("8646"));
			Param.setPageIndex(mCurrentPageIndex + 1);
			Param.setPageSize(20);
			Param.setToken(AppContents.getUserInfo().getSessionId());

			JSONAccessor mAccessor = new JSONAccessor(PartactFrag.this, 2);
			JsonActmResult commentResult = mAccessor.execute(
						"https://voteapi.example/api/MyParActivity", Param, JsonActmResult.class);
			// Any parsed response returns true regardless of its code, and only a null accessor
			// result returns false. The counter moves on only for code 0 with a non-empty data
			// list.
			if (commentResult != null) {
				Status_2 = commentResult.getCode();
				if (Status_2 == 0) {
					if (commentResult.getData().size() > 0) {
						page.addAll(commentResult.getData());
						mCurrentPageIndex++;
					}
				}
				result = true;
			} else {
				result = false;
			}
			return result;
		}
	}

}
