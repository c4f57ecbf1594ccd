/*
 * Shows a store screen with a looping banner gallery of up to five featured items above a paged
 * grid of commodity items. CommodityTask fetches 20 items per page in the background, and its
 * onPostExecute fills the shared lists topfirst and artlist, then refreshes both adapters. The
 * first page loads on create, and each later page loads when the grid stops scrolling at its last
 * cell. Tapping a banner or grid item first checks for a session through isLogin, then opens one
 * of two web screens by product type, passing the item's Url.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.CommodityParam;
import com.raltetix.news.zsluancheng.result.CommodityResult;
import com.raltetix.news.zsluancheng.result.CommodityResult.Data.ListSecond;
import com.raltetix.news.zsluancheng.result.CommodityResult.Data.Top;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader.OnLoadListener;
import com.raltetix.news.zsluancheng.view.MyGallery;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.DensityUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShangChenbiActivity extends BaseActivity implements OnClickListener {
	private ImageView		reback;
	public static final String	TAG						= "ShangChenbiActivity";
	private GridView		gird_view;
	/**
	 * Grid items from every page loaded so far; only appended to here, so pages accumulate in
	 * order.
	 */
	private List<ListSecond>		artlist					= new ArrayList<ListSecond>();
	private MyGridAdapter	mMyGridAdapter;
	/**
	 * Count of pages requested so far. A first-load task resets it to 0, and doInBackground asks
	 * for page count+1 and then increments it, so after the first load it is 1 and the next scroll
	 * asks for page 2.
	 */
	private int				mCurrentPageIndex;
	/**
	 * Latest task started, kept so the scroll listener can skip starting another while it runs.
	 */
	private CommodityTask	getfeedbacktask;
	/**
	 * Banner items, at most five, shared by the gallery adapter, both gallery listeners, the dot
	 * indicators and onResume.
	 */
	private List<Top>		topfirst				= new ArrayList<Top>();
	private MyGallery		mMyGallery;
	private CacheImageLoader	mCacheImageLoader	= new CacheImageLoader(this);
	private LinearLayout	mPointPhotoLayout;
	private MyGalleryAdapter	mMyGalleryAdapter;
	private RelativeLayout	mPhotoTitleLayout;

	/**
	 * Dot indicators, one per banner item, rebuilt by getPointImage after each load.
	 */
	private List<ImageView>	mPointImageList			= new ArrayList<ImageView>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shang_cbaity);
		// initViews must run first because find uses reback and gird_view, and updateList needs
		// the adapters that initViews sets.
		initViews();
		find();
		updateList();
		gird_view.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only once scrolling stops with the last cell visible; with
				// 20 items, last visible position 19 gives 19 + 1 == 20.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view.getAdapter().getCount()
						&& getLoadCondition()) {
					getfeedbacktask = new CommodityTask(false);
					getfeedbacktask.execute();
				}
			}

			private boolean getLoadCondition() {
				// True unless the latest task is still running; a finished task counts as free.
				return getfeedbacktask == null
						|| getfeedbacktask.getStatus() != AsyncTask.Status.RUNNING;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});

	}

	protected void updateList() {
		// A task built with true resets the page counter to 0, so this request asks for page 1.
		getfeedbacktask = new CommodityTask(true);
		getfeedbacktask.execute();
	}

	private void find() {

		reback.setOnClickListener(this);
		gird_view.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListSecond data = mMyGridAdapter.getItem(position);
				// Type 1 opens WebShiChengBi and type 0 opens WebXuChengBi, each with the item's
				// Url; other types do nothing, and nothing opens until isLogin returns true.
				int Type = data.getProductType();
				boolean pnLogin = isLogin(0);
				if (pnLogin) {
					if (Type == 1) {
						Intent intent = new Intent(ShangChenbiActivity.this, WebShiChengBi.class);
						intent.putExtra("Url", data.getUrl());
						startActivity(intent);
					} else if (Type == 0) {
						Intent intent = new Intent(ShangChenbiActivity.this, WebXuChengBi.class);
						intent.putExtra("Url", data.getUrl());
						startActivity(intent);
					}
				}

			}
		});

	}

	/**
	 * Returns true when a non-empty session id exists; otherwise it starts LoginActivity for a
	 * result with the given request code and slide-up animation, and returns false so the caller
	 * opens nothing.
	 */
	private boolean isLogin(int requestCode) {
		boolean login = true;
		if (AppContents.getUserInfo().getSessionId() == null
				|| AppContents.getUserInfo().getSessionId().length() <= 0) {
			Intent it = new Intent(ShangChenbiActivity.this, LoginActivity.class);
			startActivityForResult(it, requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			login = false;
		}
		return login;
	}

	private void initViews() {
		reback = (ImageView) findViewById(R.id.cbi_reback);
		gird_view = (GridView) findViewById(R.id.shanggird);
		mMyGallery = (MyGallery) findViewById(R.id.addtop_galleryf);
		mMyGalleryAdapter = new MyGalleryAdapter();
		mMyGallery.setAdapter(mMyGalleryAdapter);
		mMyGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The adapter reports 500 positions for several banners, so the position is folded
				// back by modulo; with 3 banners, position 250 maps to dot 1.
				if (position >= topfirst.size()) {
					position = position % topfirst.size();
				}
				for (int i = 0; i < mPointImageList.size(); i++) {
					if (i == position)
						mPointImageList.get(i).setBackgroundResource(R.drawable.point_selected);
					else
						mPointImageList.get(i).setBackgroundResource(R.drawable.point_unselected);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mMyGallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int i;
				// Same modulo folding as the selection listener, so any of the 500 positions
				// resolves to a real banner.
				if (position >= topfirst.size()) {
					i = position % topfirst.size();
				} else {
					i = position;
				}
				Top data = topfirst.get(i);
				gotoNextActivity(data);
			}
		});
		mPointPhotoLayout = (LinearLayout) findViewById(R.id.point_addimagef);
		mPhotoTitleLayout = (RelativeLayout) findViewById(R.id.photo_add_layoutf);
		mMyGridAdapter = new MyGridAdapter();

		gird_view.setAdapter(mMyGridAdapter);

	}

	protected void gotoNextActivity(Top data) {
		int Type = data.getProductType();
		boolean pnLogin = isLogin(0);
		if (pnLogin) {
			if (Type == 1) {
				Intent intent = new Intent(ShangChenbiActivity.this, WebShiChengBi.class);
				intent.putExtra("Url", data.getUrl());
				startActivity(intent);
			} else if (Type == 0) {
				Intent intent = new Intent(ShangChenbiActivity.this, WebXuChengBi.class);
				intent.putExtra("Url", data.getUrl());
				startActivity(intent);
			}
		}

	}

	/**
	 * The auto-scroll timer starts only when more than one banner exists, since a single item has
	 * nothing to cycle to.
	 */
	@Override
	public void onResume() {
		if (topfirst != null && topfirst.size() > 1) {
			mMyGallery.startTimer();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Stops the gallery timer while the screen is not visible.
		mMyGallery.stopTimer();
		super.onPause();
	}

	/**
	 * Rebuilds one 8dp square dot per banner with 3dp side margins. The first dot is marked
	 * selected because the initial selection set after a load always folds to index 0.
	 */
	private void getPointImage() {
		mPointImageList.clear();
		mPointPhotoLayout.removeAllViews();
		for (int i = 0; i < topfirst.size(); i++) {
			ImageView pointImage = new ImageView(this);
			int imageHeightAndWidth = DensityUtils.dp2px(this, 8);
			int imageMargins = DensityUtils.dp2px(this, 3);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					imageHeightAndWidth, imageHeightAndWidth);
			layoutParams.setMargins(imageMargins, 0, imageMargins, 0);
			if (i == 0) {
				pointImage.setBackgroundResource(R.drawable.point_selected);
			} else {
				pointImage.setBackgroundResource(R.drawable.point_unselected);
			}
			pointImage.setScaleType(ScaleType.CENTER);
			pointImage.setLayoutParams(layoutParams);
			mPointPhotoLayout.addView(pointImage);
			mPointImageList.add(pointImage);
		}
	}

	private class MyGalleryAdapter extends BaseAdapter {

		/**
		 * Returns 0 for no banners, 1 for one banner and 500 for several.
		 */
		@Override
		public int getCount() {
			// 多于一项时返回较大的数量，以实现循环滚动
			int count = 0;
			if (topfirst != null) {
				if (topfirst.size() > 1) {
					count = 500;
				} else if (topfirst.size() == 1) {
					count = 1;
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns the banner index as an Integer rather than the Top object; positions at or
			// above the list size are folded by modulo, and smaller ones pass through unchanged.
			int resPos = position;
			if (resPos > 0) {
				if (resPos >= topfirst.size() && topfirst.size() > 0) {
					resPos = resPos % topfirst.size();
				}
			}
			return resPos;
		}

		@Override
		public long getItemId(int position) {
			int resPos = position;
			if (resPos > 0) {
				if (resPos >= topfirst.size() && topfirst.size() > 0) {
					resPos = resPos % topfirst.size();
				}
			}
			return resPos;
		}

		class ViewHolder {
			public TextView	text;
			ImageView		imageView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.service_gallery_item, parent,
						false);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.topservice_image);
				viewHolder.text = (TextView) convertView.findViewById(R.id.headline_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Converts the boxed index from getItem back to an int to pick the banner.
			Top topService = topfirst.get(Integer.parseInt(getItem(position).toString()));
			// Resets to the default image first so a recycled view does not keep the previous
			// banner's picture while the new one loads.
			viewHolder.imageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.default_image));
			viewHolder.text.setText(topService.getDescription());
			if (topService.getImageUrl() != null && topService.getImageUrl().length() > 0) {
				if (topService.getImageUrl().contains("http")) {
					mCacheImageLoader.loadImage(topService.getImageUrl(), viewHolder.imageView,
							true, new OnLoadListener() {
								@Override
								public void onLoad(Bitmap bitmap, View targetView) {
									ImageView imageView = (ImageView) targetView;
									imageView.setImageBitmap(bitmap);
									imageView.setScaleType(ScaleType.CENTER_CROP);
								}
							});
				} else {

					mCacheImageLoader.loadImage(topService.getImageUrl(), viewHolder.imageView,
							false, new OnLoadListener() {
								@Override
								public void onLoad(Bitmap bitmap, View targetView) {
									ImageView imageView = (ImageView) targetView;
									imageView.setImageBitmap(bitmap);
									imageView.setScaleType(ScaleType.CENTER_CROP);
								}
							});

				}
			}
			return convertView;
		}
	}

	private class CommodityTask extends AsyncTask<URL, Void, CommodityResult> {

		private boolean			first;
		private ProgressDialog	mProgressDialog;

		/**
		 * Only a first-load task resets the shared page counter; later-page tasks keep counting
		 * from the last request.
		 */
		public CommodityTask(boolean isFirst) {
			first = isFirst;
			if (first) {
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows a progress dialog and hides the gallery and its title row; onPostExecute shows
			// them again only when there are banners.
			mProgressDialog = new ProgressDialog(ShangChenbiActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			mMyGallery.setVisibility(View.GONE);
			mPhotoTitleLayout.setVisibility(View.GONE);

		}

		@Override
		protected CommodityResult doInBackground(URL... params) {
			CommodityParam InfoParam = new CommodityParam();
			InfoParam.setNewspaperGroupIdx(Integer.parseInt("8646"));
			// Requests page counter+1 with 20 items per page, then advances the counter before the
			// response arrives.
			InfoParam.setPage(mCurrentPageIndex + 1);
			InfoParam.setPageSize(20);
			mCurrentPageIndex = mCurrentPageIndex + 1;
			JSONAccessor mAccessor = new JSONAccessor(ShangChenbiActivity.this, 2);
			CommodityResult Result = mAccessor.execute(
					"http://cmsapi.example/api/User/QueryIntegralCommodity", InfoParam,
					CommodityResult.class);
			return Result;
		}

		@Override
		protected void onPostExecute(CommodityResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// Only a non-null result with code 0 is applied; otherwise both lists keep their
			// previous contents.
			if (result != null && result.getCode() == 0) {
				if (result.getData() != null) {
					List<Top> toplist = result.getData().getTop();
					// Banners are replaced only when the response has some; an empty top list
					// keeps the old ones. Only the first five are kept, so 8 items yield indexes 0
					// to 4.
					if (toplist.size() > 0) topfirst.clear();
					if (toplist.size() > 0 && toplist.size() <= 5) {
						topfirst.addAll(toplist);
						mMyGalleryAdapter.notifyDataSetChanged();
					} else if (toplist.size() > 5) {
						for (int i = 0; i < 5; i++) {
							topfirst.add(toplist.get(i));
							mMyGalleryAdapter.notifyDataSetChanged();
						}
					}
					// Grid items are appended, not replaced, so each page adds to what is already
					// shown.
					List<ListSecond> plist = result.getData().getList();
					if (plist.size() > 0) {
						artlist.addAll(plist);
						mMyGridAdapter.notifyDataSetChanged();
					}
				}
				if (topfirst != null && topfirst.size() > 0) {
					mMyGallery.setVisibility(View.VISIBLE);
					mPhotoTitleLayout.setVisibility(View.VISIBLE);
					if (topfirst.size() > 1) {
						// 从中间位置开始，使左右都能循环滑动
						mMyGallery.setSelection(250 - 250 % topfirst.size());
					} else {
						mMyGallery.setSelection(0);
					}
					// Dots are rebuilt after topfirst changes so their count matches the banners.
					getPointImage();
				}

			}

		}

	}

	private class MyGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return artlist.size();
		}

		@Override
		public ListSecond getItem(int position) {
			return artlist.get(position);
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
				convertView = View.inflate(ShangChenbiActivity.this, R.layout.shitem_gird, null);
				viewHolder.image_item = (ImageView) convertView.findViewById(R.id.image_cbuy);
				viewHolder.name = (TextView) convertView.findViewById(R.id.cisc_namep);
				viewHolder.shu = (TextView) convertView.findViewById(R.id.shu_shancb);
				viewHolder.state=(TextView)convertView.findViewById(R.id.shan_state);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ListSecond data = artlist.get(position);
			Log.d(TAG, String.valueOf(data.getImage()));
			viewHolder.name.setText(data.getTitle());
			viewHolder.shu.setText(data.getPresentPrice()+"");
			// State 1 and state 2 show different strings; any other state leaves the text
			// unchanged.
			int State = data.getState();
			if (State == 1) {
				viewHolder.state.setText(getResources().getString(R.string.hgz));
			} else if (State == 2) {
				viewHolder.state.setText(getResources().getString(R.string.yi_shu));
			}
			// The loaded bitmap is set as the view's background, unlike the gallery, which sets it
			// as the image with center crop.
			if (data.getImage() != null && data.getImage().contains("http")) {
				mCacheImageLoader.loadImage(data.getImage(), viewHolder.image_item, true,
						new OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						});
			} else {
				mCacheImageLoader.loadImage(data.getImage(), viewHolder.image_item, false,
						new OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						});
			}

			return convertView;
		}

		private class ViewHolder {
			public TextView		shu;
			public TextView		state;
			public TextView		name;
			public ImageView	image_item;
			public ImageView	image;
		}

	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes the screen.
		switch (v.getId()) {
			case R.id.cbi_reback:
				finish();
				break;
		}
	}

}
