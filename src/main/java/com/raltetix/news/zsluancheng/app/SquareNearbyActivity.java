/*
 * Shows a pull-to-refresh, paged list of nearby shops filtered by city, code and category from the
 * Intent extras. Each GetSquareListTask fetches one page of 20 shops on a background thread. A
 * header (refresh) task restarts at the first page and replaces the list, while a footer task
 * appends the next page. mCurrentPageIndex, mTotalPage, mLoading and noShop are shared between the
 * scroll listener, the task callbacks and the footer and empty-image updates, and they are changed
 * only in the task constructor, onPreExecute and onPostExecute. MyShopListAdapter draws mShopList,
 * and tapping a shop opens ShopDetailActivity.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.SquareShop;
import com.raltetix.news.zsluancheng.net.data.GetNearbyShopParam;
import com.raltetix.news.zsluancheng.net.data.GetNearbyShopResult;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场的附近商铺页面附近
 * 
 */
public class SquareNearbyActivity extends Activity {
	private MyRefreshListView mListView;
	private ImageButton title_back;
	private MoreFooter mFooter;
	/**
	 * The adapter's backing list; it is changed only in onPostExecute, on the main thread.
	 */
	private List<SquareShop> mShopList = new ArrayList<SquareShop>();

	protected AheadNews2Application mApplication;
	private MyShopListAdapter mShopListAdapter;
	private CacheImageLoader mImageLoader;

	/**
	 * Number of pages already loaded; the next request asks for mCurrentPageIndex + 1, so server
	 * pages start at 1.
	 */
	private int mCurrentPageIndex;
	/**
	 * Total page count from the last response that had data; once mCurrentPageIndex reaches it the
	 * "more" footer is removed.
	 */
	private long mTotalPage;
	private String mRentCode = "0";
	private long mCityId = 0;
	private long mClassifyID;
	private String mClassifyName;

	private ImageView noShopImageView;
	private boolean noShop = false;
	/**
	 * True while a task is in flight, so that a scroll to the bottom does not start a second
	 * footer load.
	 */
	private boolean mLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_nearby_layout);
		mApplication = new AheadNews2Application();
		mCityId = getIntent().getLongExtra("mCityId", 0);
		mRentCode = getIntent().getStringExtra("mRentCode");
		// A missing or empty code falls back to a fixed default code.
		if (mRentCode == null || mRentCode.length() == 0) {
			mRentCode = "8646";
		}
		this.mClassifyID = getIntent().getLongExtra("mClassifyID", 0);
		this.mClassifyName = getIntent().getStringExtra("mClassifyName");
		findViews();
		initViews();
		mListView.instantLoad(SquareNearbyActivity.this);
	}

	private void findViews() {
		mListView = (MyRefreshListView) findViewById(R.id.square_list);
		mFooter = new MoreFooter(this);
		title_back = ((ImageButton) findViewById(R.id.title_back));
		noShopImageView = ((ImageView) findViewById(R.id.noShopImageView));
	}

	private void initViews() {
		mImageLoader = new CacheImageLoader(this);

		title_back.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				finish();
			}
		});

		// initListView creates mShopListAdapter, so it must run before the adapter is set on the
		// next line, or the list would receive null.
		initListView();
		mListView.setAdapter(mShopListAdapter);
	}

	private void initListView() {
		mListView.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean... _isRefresh) {
				new GetSquareListTask(true)
						.execute(new Void[0]);
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				// Loads the next page only when scrolling stops with the last adapter row visible,
				// the footer still attached (meaning more pages remain) and no task running.
				if ((scrollState == SCROLL_STATE_IDLE)
						&& (view.getLastVisiblePosition() + 1 == view
								.getAdapter().getCount())
						&& (mListView.getFooterViewsCount() > 0) && !mLoading) {
					new SquareNearbyActivity.GetSquareListTask(false)
							.execute(new Void[0]);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows that carry no shop, such as the footer, yield null and are ignored.
				SquareShop data = (SquareShop) parent
						.getItemAtPosition(position);
				if (data == null) {
					return;
				}
				Intent intent = new Intent(SquareNearbyActivity.this, ShopDetailActivity.class);
				intent.putExtra("INTENT_SHOP_ID", data.getIdx());
				intent.putExtra("INTENT_COLUMN_NAME",
						SquareNearbyActivity.this.mClassifyName);
				intent.putExtra("INTENT_COLUMN_ID",
						SquareNearbyActivity.this.mClassifyID);
				startActivity(intent);
			}
		});
		this.mShopListAdapter = new MyShopListAdapter();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class GetSquareListTask extends AsyncTask<Void, String, Boolean> {
		private boolean isHeader;
		private List<SquareShop> mNewShops;

		/**
		 * Runs on the creating thread, so a refresh resets the page counter to 0 before the
		 * background request reads it.
		 */
		public GetSquareListTask(boolean header) {
			this.isHeader = header;

			if (isHeader) {
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			noShop = false;
			mLoading = true;
			noShopImageView.setVisibility(View.GONE);

			if (!isHeader) {
				mFooter.loading();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean b = true;

			JSONAccessor accessor = new JSONAccessor(
					SquareNearbyActivity.this,
					2);
			GetNearbyShopParam sparam = new GetNearbyShopParam();
			sparam.setCityID(mCityId);
			sparam.setNewsPaperCodeIdx(mRentCode);
			// 获取经纬度
			String x = "";
			String y = "";
			// Location is expected as two comma-separated parts: the first goes to GPS_Y and the
			// second to GPS_X, e.g. "31.8,117.2" gives y "31.8" and x "117.2"; any other shape
			// sends two empty strings.
			String address = AppContents.getDeviceInfo().getLocation();
			if (null != address) {
				String[] arry = AppContents.getDeviceInfo().getLocation().split(",");
				if (null != arry && arry.length == 2) {
					y = arry[0];
					x = arry[1];
				}
			}
			sparam.setGPS_X(x);
			sparam.setGPS_Y(y);
			sparam.setClassifyID(mClassifyID);
			// For example, with two pages loaded this requests page 3.
			sparam.setPage(mCurrentPageIndex + 1);
			sparam.setPageSize(20);
			sparam.setRange(1000);
			GetNearbyShopResult sresult = accessor.execute(
					"http://api.example/api/Merchant/QueryMerchants", sparam,
					GetNearbyShopResult.class);
			if (null != sresult) {
				// 首次刷新的时候清空列表
				if (isHeader) {
					// The empty state is decided only on refresh; a later page that comes back
					// empty leaves noShop false.
					if (null == sresult.getData()
							|| sresult.getData().getData().size() == 0) {
						noShop = true;
					}
				}
				if (null != sresult.getData()) {
					// Stays null when the response has no data, in which case nothing is appended
					// and mTotalPage keeps its previous value.
					mNewShops = new ArrayList<SquareShop>(sresult.getData().getData());
					mTotalPage = sresult.getData().getAllPage();
				}
			} else {
				// A null response counts as a failure, and onPostExecute then shows the empty
				// image.
				b = false;
			}
			return b;

		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mLoading = false;
			// On success a refresh clears the old rows before appending, and the page counter
			// advances even if no shops came back; on failure the list and the counter stay
			// unchanged.
			if (result) {
				if (isHeader) {
					mShopList.clear();
				}
				if (null != mNewShops) {
					mShopList.addAll(mNewShops);
				}
				mCurrentPageIndex++;
				mShopListAdapter.notifyDataSetChanged();

			} else {
				noShop = true;
			}

			if (isHeader) {
				mListView.onRefreshHeaderComplete();
			}
			// For example, with mTotalPage 3, loading the third page makes the index 3 and drops
			// the footer; otherwise the footer is re-added if it was missing and returned to its
			// idle state.
			if ((mCurrentPageIndex >= mTotalPage)) {
				mListView.removeFooterView(mFooter);
			} else {
				if (mListView.getFooterViewsCount() == 0) {
					mListView.addFooterView(mFooter);
				}
				mFooter.reset();
			}
			if (noShop == true) {
				noShopImageView.setVisibility(View.VISIBLE);
			} else {
				noShopImageView.setVisibility(View.GONE);
			}
		}
	}

	private class MyShopListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mShopList.size();
		}

		@Override
		public SquareShop getItem(int position) {
			return mShopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.square_shop_item, parent, false);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.shop_icon);
				holder.name = (TextView) convertView
						.findViewById(R.id.shop_name);
				holder.score = (RatingBar) convertView
						.findViewById(R.id.shop_score);
				holder.consumption = (TextView) convertView
						.findViewById(R.id.shop_consumption);
				holder.dicountFlg = (ImageView) convertView
						.findViewById(R.id.discount_img);
				holder.recommendFlg = (ImageView) convertView
						.findViewById(R.id.recommend_img);
				holder.shopaddress = (TextView) convertView
						.findViewById(R.id.shop_address);
				holder.shopdistance = (TextView) convertView
						.findViewById(R.id.shop_distance);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SquareShop data = getItem(position);

			// Requests a thumbnail by turning ".jpg" into "_small.jpg", e.g. "a.jpg" becomes
			// "a_small.jpg", and sets it as the icon's background.
			mImageLoader.loadImage(
					data.getImage().replace(".jpg", "_small.jpg"),
					holder.icon, true, new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							targetView
									.setBackgroundDrawable(new BitmapDrawable(
											bitmap));

						}
					});
			holder.name.setText(data.getName());
			holder.score.setProgress(data.getGrade());
			holder.shopaddress.setText(data.getAddress());
			// Appends the metre character to the raw distance value, e.g. 350 shows as "350米".
			holder.shopdistance.setText(String.valueOf(data.getDistance())
					.concat("米"));

			// An average of zero or less shows nothing; otherwise the label is followed by the
			// rounded value, e.g. 45.6 shows as 46.
			if (data.getAvgConsumption() <= 0) {
				holder.consumption.setText("");
			} else {
				holder.consumption.setText(getString(R.string.consumption)
						+ Math.round(data.getAvgConsumption()));
			}
			// The discount and recommend flags are tested separately on the same string, so a
			// value containing both "1" and "2" shows both icons.
			if (data.getImageIco().contains("1")) {
				holder.dicountFlg.setVisibility(View.VISIBLE);
			} else {
				holder.dicountFlg.setVisibility(View.GONE);
			}
			if (data.getImageIco().contains("2")) {
				holder.recommendFlg.setVisibility(View.VISIBLE);
			} else {
				holder.recommendFlg.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView name;
			RatingBar score;
			TextView shopaddress;
			TextView shopdistance;
			TextView consumption;
			ImageView dicountFlg;
			ImageView recommendFlg;
		}
	}
}
