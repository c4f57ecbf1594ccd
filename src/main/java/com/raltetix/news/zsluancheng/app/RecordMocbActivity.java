/*
 * Shows the user's points-exchange orders as a paged list with pull-to-refresh and load-more. Each
 * RecordTask fetches one page of 20 in the background, then on the UI thread appends it to mList,
 * which ListAdapter renders. A header refresh resets mCurrentPageIndex to 0 and clears mList
 * before appending. Scrolling to the end while the footer is attached and no task is running
 * requests the next page. The footer stays only while mCurrentPageIndex is below mTotalPage, so
 * its presence also records whether more pages exist. Tapping a row opens RecodeDetailPage with
 * that order's OrderId.
 */
package com.raltetix.news.zsluancheng.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.TalkPararm;
import com.raltetix.news.zsluancheng.result.RecordJsonResult;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/*********************************************
 * 兑换积分的记录
 ******************************************/
public class RecordMocbActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Backing list for ListAdapter, changed only in RecordTask.onPostExecute on the UI thread.
	 */
	private List<RecordJsonResult.Data.RecordData> mList = new ArrayList<RecordJsonResult.Data.RecordData>();
	private ImageView dui_back;
	private MyRefreshListView listview;
	private ListAdapter adapter;
	private CacheImageLoader mCacheImageLoader = new CacheImageLoader(this);
	/**
	 * Last task started; the scroll listener checks its status so that load-more is not started
	 * while it is still running.
	 */
	private RecordTask gettask;
	/**
	 * Number of pages requested so far. doInBackground asks for page mCurrentPageIndex + 1 and
	 * then increments it, so after pages 1 and 2 it holds 2.
	 */
	private int mCurrentPageIndex;
	private MoreFooter mFooter;// 上提刷新(显示点点点)
	/**
	 * Page count from the server, updated only when a response has code 0 and a non-empty page; it
	 * stays 0 until then.
	 */
	private long mTotalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_mocb);
		initViews();
		find();
	}

	private void find() {
		dui_back.setOnClickListener(this);

		adapter = new ListAdapter();
		listview.setAdapter(adapter);
		initListView();
		listview.instantLoad(this);
	}

	private void initListView() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the refresh header
				if (position < 1 || position > mList.size()) {
					return;
				}
				// Rows sit one position after the refresh header, so position 1 maps to mList
				// index 0. The check above drops the header and any footer position.
				RecordJsonResult.Data.RecordData data = mList.get(position - 1);
				Intent intent=new Intent(RecordMocbActivity.this,RecodeDetailPage.class);
				intent.putExtra("OrderId", data.getOrderId());
				startActivity(intent);
			}

		});
		listview.setOnRefreshHeaderListener(new OnRefreshListener() {

			public void onRefresh(boolean... _isRefresh) {
				updateList();
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			private boolean getLoadCondition() {
				return gettask == null
						|| gettask.getStatus() != AsyncTask.Status.RUNNING;
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more needs three things: the list is at rest, the last visible row is the
				// final entry of the list's adapter (which also counts header and footer), and no
				// task is running.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view
								.getAdapter().getCount() && getLoadCondition()) {
					// 加载更多数据
					if (listview.getFooterViewsCount() > 0) {
						// The footer is attached only while more pages remain, so its presence
						// gates load-more. RecordTask(false) keeps the current page index.
						gettask = (RecordTask) new RecordTask(
								false).execute();
					}

				}

			}

			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
	}

	protected void updateList() {

		// A true task resets the page index to 0 in its constructor, so the fetch asks for page 1
		// and the result replaces mList.
		gettask = (RecordTask) new RecordTask(true).execute();
		
		
	}

	private void initViews() {
		dui_back = (ImageView) findViewById(R.id.duihuan_back);
		listview = (MyRefreshListView) findViewById(R.id.coplist);
		mFooter = new MoreFooter(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.duihuan_back:
			finish();
			break;

		default:
			break;
		}

	}

	public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public RecordJsonResult.Data.RecordData getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holer;
			// Row views are recycled. A row is inflated and its child views cached in a ViewHoler
			// tag once, and later calls reuse that tag.
			if (convertView == null) {
				holer = new ViewHoler();
				convertView = View.inflate(getApplicationContext(),
						R.layout.record_getitem, null);
				holer.title = (TextView) convertView
						.findViewById(R.id.duih_title);
				holer.image = (ImageView) convertView
						.findViewById(R.id.duihuan_photos);
				holer.num = (TextView) convertView
						.findViewById(R.id.duihuan_cbi_num);
				holer.Image_state = (ImageView) convertView
						.findViewById(R.id.duihuang_result);
				convertView.setTag(holer);

			} else {
				holer = (ViewHoler) convertView.getTag();
			}
 
			RecordJsonResult.Data.RecordData data = getItem(position);
			if (data != null) {
				String Name=data.getCommodityName();
				holer.title.setText(Name);
				holer.num.setText(data.getTotalFee() + "");
				data.getOrdersState();
				
				String image = data.getCommodityImage();
				// An empty string shows default_image. A value containing "http" is loaded with
				// the flag true and any other value with false. The callback puts the loaded
				// bitmap on the row's ImageView.
				if (image.equals("")) {
					holer.image.setImageResource(R.drawable.default_image);
				} else if (image.contains("http")) {
					mCacheImageLoader.loadImage(image, holer.image, true,
							new ImageLoader.OnLoadListener() {
								public void onLoad(Bitmap bitmap, View view) {
									ImageView imageView = (ImageView) view;
									imageView.setImageBitmap(bitmap);
								}
							});
				}else{
					mCacheImageLoader.loadImage(image, holer.image, false,
							new ImageLoader.OnLoadListener() {
								public void onLoad(Bitmap bitmap, View view) {
									ImageView imageView = (ImageView) view;
									imageView.setImageBitmap(bitmap);
								}
							});
				}

			}

			return convertView;

		}

	}

	class ViewHoler {
		public ImageView image, Image_state;
		public TextView title, num;
	}

	private class RecordTask extends AsyncTask<Boolean, Void, Boolean> {

		private boolean isHeader;
		private int Code;
		private List<RecordJsonResult.Data.RecordData> mResult;

		/**
		 * A header task resets the shared page index when constructed, before execute, so its
		 * doInBackground requests page 1.
		 */
		public RecordTask(boolean header) {
			this.isHeader = header;
			if (isHeader) {
				mCurrentPageIndex = 0;
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isHeader) {

			} else {
				// Only load-more shows the footer's loading state.
				mFooter.loading();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// result is true whenever the server answered at all, whatever its code. mResult stays
			// null unless the code was 0 and the page had rows.
			if (result) {
				if (isHeader) {
					mList.clear();
				}
				if (mResult != null) {
					mList.addAll(mResult);
				}
				adapter.notifyDataSetChanged();
				// Integer division sends any code from 40000 to 49999 to the login screen. For
				// example, 40100 / 10000 is 4, while 0 or 50000 give other values.
				if (Code / 10000 == 4) {

					Toast.makeText(RecordMocbActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
					Intent it = new Intent(RecordMocbActivity.this,
							LoginActivity.class);
					startActivity(it);
					overridePendingTransition(R.anim.push_up_in,
							R.anim.push_up_out);
					
				} else {
					adapter.notifyDataSetChanged();
				}
			}
			if (isHeader) {
				listview.onRefreshHeaderComplete();
			}

			// With mTotalPage 3, after the third page mCurrentPageIndex is 3 and the footer is
			// removed. After the second page it is re-added if missing and reset. If no page has
			// reported a total, mTotalPage is 0 and the footer is removed after the first fetch.
			if (mCurrentPageIndex >= mTotalPage) {

				listview.removeFooterView(mFooter);

			} else {
				if (listview.getFooterViewsCount() == 0) {
					listview.addFooterView(mFooter);
				}
				mFooter.reset();
			}

		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			boolean b = false;
			JSONAccessor mAccessor = new JSONAccessor(
					RecordMocbActivity.this,
					2);
			TalkPararm param = new TalkPararm();
			param.setToken(AppContents.getUserInfo().getSessionId());
			// Server page numbers start at 1 while mCurrentPageIndex starts at 0. The index
			// advances before the request, whether or not the request succeeds.
			param.setPage(mCurrentPageIndex + 1);
			param.setPageSize(20);
			mCurrentPageIndex++;
			RecordJsonResult commentResult = mAccessor.execute(
					"http://news-api.example/api/User/QueryMyIntegralOrders",
					param, RecordJsonResult.class);

			// A null response leaves b false, so onPostExecute skips the list update. It still
			// ends the header refresh and re-checks the footer.
			if (commentResult != null) {

				b = true;
				Code = commentResult.getCode();
				if (Code == 0) {

					if (commentResult.getData().getData().size() > 0) {
						mResult = commentResult.getData().getData();
						mTotalPage = commentResult.getData().getAllPage();
							
						
						
					}

				} 

			}

			return b;
		}

	}

}
