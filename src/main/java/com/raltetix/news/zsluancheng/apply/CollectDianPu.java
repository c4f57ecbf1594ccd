/*
 * Shows a paged list of merchants returned by the QueryFavoriteMerchants web call, 20 rows per
 * request; tapping a row opens DianPuUrlActivity with that row's link, image and name. onCreate
 * builds the list and footer, attaches the listeners, then calls instantLoad. Pull-to-refresh runs
 * CollectTask(true), and scrolling to rest on the last row runs CollectTask(false). Both kinds of
 * task share productlist, mCurrentPageIndex and mTotalPage: the background step asks for page
 * mCurrentPageIndex + 1, and onPostExecute appends rows, advances the index and shows or removes
 * the load-more footer.
 */
package com.raltetix.news.zsluancheng.apply;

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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.ShangPinParam;
import com.raltetix.news.zsluancheng.bean.mine.ProductResult;
import com.raltetix.news.zsluancheng.activity.shop.DianPuUrlActivity;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CollectDianPu extends BaseActivity{

	private CacheImageLoader mImageLoader = new CacheImageLoader(this);
	private MyProductAdapter adapter;
	private MyRefreshListView listview;
	/**
	 * Rows shown by the adapter; each page is appended here, and the list is cleared only when a
	 * refresh gets a non-null response.
	 */
	private List<ProductResult.Data.ProductData> productlist = new ArrayList<ProductResult.Data.ProductData>();
	/**
	 * Latest task started; the scroll listener reads it so that only one load-more runs at a time.
	 */
	private CollectTask getfeedbacktask;
	private int Code;
	/**
	 * Page count from the last non-empty response; it starts at 0, so a failed first load removes
	 * the footer.
	 */
	private long mTotalPage;
	/**
	 * Number of pages loaded so far; a pull refresh sets it back to 0 when its task is created.
	 */
	private int mCurrentPageIndex;
	private MoreFooter mFooter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ret_dianpu);
		initView();
		find();
	}

	private void initView() {
		listview = (MyRefreshListView) findViewById(R.id.list_view);
		mFooter = new MoreFooter(this);
	}

	private void find() {
		adapter = new MyProductAdapter();
		listview.setAdapter(adapter);
		// Listeners are attached here, before instantLoad runs.
		initListView();
		listview.instantLoad(CollectDianPu.this);

	}

	private void initListView() {

		// 单个选择
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProductResult.Data.ProductData pData = (ProductResult.Data.ProductData) parent
						.getItemAtPosition(position);
				Intent itens = new Intent(CollectDianPu.this,
						DianPuUrlActivity.class);
				itens.putExtra("INTENT_LINK_URL", pData.getUrl());
				itens.putExtra("Image", pData.getImage());
				itens.putExtra("Title", pData.getName());
				startActivity(itens);

			}
		});

		listview.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean... _isRefresh) {
				updateList();
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The view's adapter also counts header and footer rows, so this fires only when
				// the very last row, normally the footer, is visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view
								.getAdapter().getCount()) {
					// The footer is attached only while pages remain, so a footer count of 0 means
					// there is nothing more to load.
					if (getLoadCondition() && listview.getFooterViewsCount() > 0) {
						getfeedbacktask = new CollectTask(false);
						getfeedbacktask.execute(new Boolean[] {});
					}
				}
			}

			private boolean getLoadCondition() {
				return getfeedbacktask == null
						|| getfeedbacktask.getStatus() != AsyncTask.Status.RUNNING;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	protected void updateList() {
		getfeedbacktask = new CollectTask(true);
		getfeedbacktask.execute(new Boolean[] {});
	}

	@SuppressWarnings("unused")
	private class MyProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return productlist.size();
		}

		@Override
		public ProductResult.Data.ProductData getItem(int position) {
			return productlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag instead of searching for the
			// views again.
			if (convertView == null) {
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
				holder.distance = (TextView) convertView
						.findViewById(R.id.shop_distance);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ProductResult.Data.ProductData data = getItem(position);
			// Resets the placeholder first, so a recycled row does not show the previous row's
			// image while the new one loads.
			holder.icon.setImageResource(R.drawable.default_image);
			// Asks for the small variant of the image: "a.jpg" becomes "a_small.jpg", and a URL
			// without ".jpg" is left unchanged.
			mImageLoader.loadImage(data.getImage().replace(".jpg", "_small.jpg"), holder.icon,
					true, new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap bitmap, View targetView) {

							ImageView imageView = (ImageView) targetView;
							imageView.setImageBitmap(bitmap);
						}
					});
			double reDistance = data.getDistance();
			// Only values above 100 take this branch. For example, 1530 / 1000 = 1.53, which
			// changeDouble turns into 1.5 followed by the qianmi text; 80, or exactly 100, shows
			// "<" followed by the baimi text.
			if (reDistance / 100 > 1) {
				double getredist = reDistance / 1000;
				holder.distance.setText(changeDouble(getredist)
						+ getResources().getString(R.string.qianmi));
			} else {
				holder.distance.setText("<"
						+ getResources().getString(R.string.baimi));
			}
			holder.shopaddress.setText(data.getAddress());
			holder.name.setText(data.getName());
			holder.score.setProgress(data.getGrade());
			// A zero or negative average shows nothing; otherwise the value is rounded, so 45.6 is
			// shown as 46.
			if (data.getAvgConsumption() <= 0) {
				holder.consumption.setText("");
			} else {
				holder.consumption.setText(getString(R.string.consumption)
						+ Math.round(data.getAvgConsumption()));
			}
			// The two checks below set both flags again, so the final visibility depends only on
			// whether "1" and "2" appear: "1,2" shows both flags, and "2" shows only the recommend
			// flag.
			if (data.getImageIco().contains(",")) {
				holder.dicountFlg.setVisibility(View.VISIBLE);
				holder.recommendFlg.setVisibility(View.VISIBLE);
			}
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
			TextView consumption;
			TextView distance;
			ImageView dicountFlg;
			ImageView recommendFlg;
			TextView shopaddress;

		}

	}

	public double changeDouble(Double dou) {
		// US symbols keep the decimal point as '.', which Double.parseDouble needs. DecimalFormat
		// rounds half-even, so 1.25 gives 1.2 and 1.53 gives 1.5.
		NumberFormat nf = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(Double.parseDouble(nf.format(dou)));
	}

	private class CollectTask extends AsyncTask<Boolean, Void, Boolean> {

		private int backcode;

		/**
		 * Set on the background thread and read in onPostExecute only when the task returned true.
		 */
		private ProductResult mResult;

		private boolean isHeader;

		public CollectTask(boolean header) {
			isHeader = header;
			if (isHeader) {// 下拉刷新时页码归零
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			// A pull refresh shows its own header, so only load-more tasks switch the footer to
			// its loading state.
			if (!isHeader) {
				mFooter.loading();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {
				// The index advances on any non-null response, even one with a non-zero code.
				mCurrentPageIndex++;
				if (isHeader) {
					// The old rows are cleared only once a refresh response has arrived, so a
					// failed refresh keeps them on screen.
					productlist.clear();
				}
				Code = mResult.getCode();

				if (Code == 0) {
					// An empty page leaves mTotalPage at its earlier value.
					if (mResult.getData().getData().size() > 0) {
						productlist.addAll(mResult.getData().getData());
						mTotalPage = mResult.getData().getAllPage();
					}

				}
				// Integer division maps codes 40000 to 49999 to 4; for example, 40101 prompts a
				// new login, and in that case the adapter is not notified.
				if ((int) Code / 10000 == 4) {
					Toast.makeText(CollectDianPu.this, "请重新登录",
							Toast.LENGTH_SHORT).show();
					Intent it = new Intent(CollectDianPu.this,
							LoginActivity.class);
					startActivityForResult(it, 100);
					CollectDianPu.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}else{
					adapter.notifyDataSetChanged();
				}
			}
			if (isHeader) {
				listview.onRefreshHeaderComplete();
			}

			// For example, if allPage is 3, the footer stays after pages 1 and 2 and is removed
			// once the index reaches 3.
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
			Boolean b = false;
			JSONAccessor mAccessor = new JSONAccessor(CollectDianPu.this,
					2);
			ShangPinParam Param = new ShangPinParam();
			Param.setToken(AppContents.getUserInfo().getSessionId());
			// Pages requested from the server start at 1, so index 0 asks for page 1.
			Param.setPage(mCurrentPageIndex + 1);
			Param.setPageSize(20);
			ProductResult Result = mAccessor
					.execute(
							"https://cmsapi.example/api/Merchant/QueryFavoriteMerchants",
							Param, ProductResult.class);
			if (Result != null) {
				mResult = Result;
				b = true;
			}
			return b;
		}
	}
}
