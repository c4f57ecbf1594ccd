/*
 * Shows a screen that lists either shops or info entries in one pull-to-refresh list, with two
 * buttons to switch between them. The host MainActivity is captured in onAttach and used for
 * inflating, navigation and the side layout. The host calls switchColumn to set the column and
 * rebuild the list. GetSquareListTask then fetches pages of 20 on a background thread and merges
 * them into mShopList or mInfoList in onPostExecute, adding or removing the "more" footer by
 * comparing pages loaded with the server's page count. mCurrentResId selects the list, adapter,
 * endpoint, detail screen and action code used everywhere.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.AdsParam;
import com.raltetix.news.zsluancheng.data.ClassifyInfo;
import com.raltetix.news.zsluancheng.data.SquareInfo;
import com.raltetix.news.zsluancheng.data.SquareShop;
import com.raltetix.news.zsluancheng.net.data.ActionParam;
import com.raltetix.news.zsluancheng.net.data.GetSquareInfoListResult;
import com.raltetix.news.zsluancheng.net.data.GetSquareListParam;
import com.raltetix.news.zsluancheng.net.data.GetSquareShopListResult;
import com.raltetix.news.zsluancheng.task.ActionTask;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.raltetix.news.zsluancheng.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SquareFragment extends BaseFragment implements ColumnSwitch {
	protected AheadNews2Application mApplication;
	private TitleBar mTitleBar;
	private FrameLayout mwWindowLayout;
	private MyRefreshListView mListView;

	private Button mShowShopListBtn;
	private Button mShowInfoListBtn;

	private MoreFooter mFooter;
	private ImageButton menuBtn;
	private ImageButton cancelBtn;
	private ImageButton nearbyBtn;
	private ImageButton searchBtn;
	private LinearLayout square_foot_bar;
	/**
	 * Starts at -1 so the first switchData call always applies; afterwards it holds
	 * R.id.data_get_shop or R.id.data_get_info.
	 */
	private int mCurrentResId = -1;

	private MyShopListAdapter mShopListAdapter;
	private MyInfoListAdapter mInfoAdapter;

	private CacheImageLoader mImageLoader;
	private MainActivity mMainActivity;

	/**
	 * Set by switchColumn. The list task, item clicks, action and onActivityResult read its id and
	 * name.
	 */
	private ClassifyInfo mCurrentColumn;

	/**
	 * Number of pages already requested: a refreshing task resets it to 0 in its constructor, and
	 * every doInBackground advances it by one.
	 */
	private int mCurrentPageIndex;
	/**
	 * Page count reported by the last successful response; onPostExecute compares
	 * mCurrentPageIndex against it.
	 */
	private long mTotalPage;
	/**
	 * Id of the last tapped shop, kept so onActivityResult can reopen that shop's detail.
	 */
	private int result_Idx;

	private List<SquareShop> mShopList = new ArrayList<SquareShop>();
	private List<SquareInfo> mInfoList = new ArrayList<SquareInfo>();
	/**
	 * mRentCode, mCityId and mClassifyNid go into list requests and search intents and are passed
	 * to switchSquareModule; the city picker result updates them.
	 */
	private String mRentCode = "0";
	private long mCityId = 0L;
	private int mClassifyNid = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires that the fragment is hosted by MainActivity; any other activity throws
		// ClassCastException here.
		mMainActivity = (MainActivity) activity;
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.square_layout, container, false);
		mApplication = new AheadNews2Application();
		// findViews must run before initViews, because initViews uses every field it assigns.
		findViews(view);
		initViews();

		return view;
	}

	private void findViews(View view) {
		mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
		mListView = (MyRefreshListView) view.findViewById(R.id.square_list);

		mShowShopListBtn = (Button) view.findViewById(R.id.show_shoplist);
		mShowInfoListBtn = (Button) view.findViewById(R.id.show_infolist);
		// The footer is created once here but attached to the list only while more pages remain.
		mFooter = new MoreFooter(mMainActivity);
		square_foot_bar = (LinearLayout) view.findViewById(R.id.square_foot_bar);
		menuBtn = (ImageButton) view.findViewById(R.id.menu_btn);
		cancelBtn = (ImageButton) view.findViewById(R.id.cancel_btn);
		nearbyBtn = (ImageButton) view.findViewById(R.id.nearby_btn);
		searchBtn = (ImageButton) view.findViewById(R.id.serch_btn);
		// This is the activity's content frame, not this fragment's layout; showGuide adds its
		// full-screen overlay here so it covers the whole window.
		mwWindowLayout = (FrameLayout) mMainActivity.getWindow().findViewById(android.R.id.content);

	}

	private void initViews() {
		mImageLoader = new CacheImageLoader(mMainActivity);
		// This fixed default stays in use until a city picker result supplies CLASSIFY_NID.
		mClassifyNid =  Integer.valueOf("8646");
		// Tapping the title opens the city picker with request code 0; onActivityResult handles
		// what it returns.
		mTitleBar.setClickableTitle("栾城", new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(mMainActivity, SwitchSquareCityActivity.class);
				startActivityForResult(intent, 0);
				mMainActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});

		// The title bar button toggles the host's right-side layout, using the host's own
		// visibility state.
		mTitleBar.setOnButtonClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View view) {
				if (mMainActivity.isRightShow()) {
					mMainActivity.showFrontLayout();
				}
				else {
					mMainActivity.showRightLayout();
				}
			}
		});
		// Shop mode is selected first with false so the host is not asked to switch modules during
		// setup; the button taps below pass true.
		switchData(R.id.data_get_shop, false);
		mShowShopListBtn.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				switchData(R.id.data_get_shop, true);

			}
		});
		mShowInfoListBtn.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				switchData(R.id.data_get_info, true);

			}
		});
		// The menu button and the foot bar replace each other: menu shows the bar, cancel hides it
		// and brings the menu button back.
		menuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				square_foot_bar.setVisibility(View.VISIBLE);
				menuBtn.setVisibility(View.GONE);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				square_foot_bar.setVisibility(View.GONE);
				menuBtn.setVisibility(View.VISIBLE);
			}
		});
		nearbyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The location is expected as "x,y". For example "12.5,34.0" splits into two
				// non-empty parts and opens the nearby screen. "12.5" splits into one part, so x
				// and y stay empty and only the toast is shown.
				String address = AppContents.getDeviceInfo().getLocation();
				String x = "";
				String y = "";
				if (address != null) {
					String arry[] = AppContents.getDeviceInfo().getLocation().split(",");
					if (arry != null && arry.length == 2) {
						x = arry[0];
						y = arry[1];
					}

				}
				// x and y start as "" rather than null, so in practice only the length checks
				// decide this.
				if (x == null || x.length() <= 0 || y == null || y.length() <= 0) {
					Toast.makeText(mMainActivity, "未定位成功", Toast.LENGTH_SHORT).show();
				}
				else {
					Intent intent = new Intent(mMainActivity, SquareNearbyActivity.class);
					if (mCurrentColumn != null) {
						intent.putExtra("mClassifyID", mCurrentColumn.getId());
						intent.putExtra("mClassifyName", mCurrentColumn.getName());
					}
					startActivity(intent);
				}
			}
		});
		// Uses the same location check as the nearby button, but also passes the city id and rent
		// code to the search screen.
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String address = AppContents.getDeviceInfo().getLocation();
				String x = "";
				String y = "";
				if (address != null) {
					String arry[] = AppContents.getDeviceInfo().getLocation().split(",");
					if (arry != null && arry.length == 2) {
						x = arry[0];
						y = arry[1];
					}

				}
				if (x == null || x.length() <= 0 || y == null || y.length() <= 0) {
					Toast.makeText(mMainActivity, "未定位成功", Toast.LENGTH_SHORT).show();
				}
				else {
					Intent intent = new Intent(mMainActivity, SquareSearchActivity.class);
					intent.putExtra("mCityId", mCityId);
					intent.putExtra("mRentCode", mRentCode);
					if (mCurrentColumn != null) {
						intent.putExtra("mClassifyID", mCurrentColumn.getId());
						intent.putExtra("mClassifyName", mCurrentColumn.getName());
					}
					startActivity(intent);
				}
			}
		});
		initListView();
	}

	private void initListView() {
		mListView.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean... isRefresh) {
				// A pull-down refresh creates a task that resets the page index to 0 and replaces
				// the current list instead of appending to it.
				new GetSquareListTask(true).execute();
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page loads only when scrolling stops with the last adapter row visible
				// and a footer attached. ListView counts footer rows in getAdapter().getCount(),
				// so this fires once the footer comes into view. With no footer, no further page
				// exists and nothing is loaded.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view.getAdapter().getCount() && mListView.getFooterViewsCount() > 0) {
					new GetSquareListTask(false).execute();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The current mode decides the item's type, so the cast matches the adapter set by
				// rebuildListView.
				if (mCurrentResId == R.id.data_get_shop) {
					SquareShop data = (SquareShop) parent.getItemAtPosition(position);
					if (data != null) {
						action("01", data.getIdx(), data.getName());
						int deail_Idx = data.getIdx();
						// Stored before launching so that a later result with request code 0 and
						// result code 6 can reopen the same shop.
						result_Idx = deail_Idx;
						Intent intent = new Intent(mMainActivity, ShopDetailActivity.class);
						intent.putExtra("INTENT_SHOP_ID", deail_Idx);
						intent.putExtra("INTENT_COLUMN_NAME", mCurrentColumn.getName());
						intent.putExtra("mRentCode", mRentCode);
						intent.putExtra("INTENT_COLUMN_ID", mCurrentColumn.getId());
						startActivity(intent);

					}
				}
				else if (mCurrentResId == R.id.data_get_info) {
					SquareInfo data = (SquareInfo) parent.getItemAtPosition(position);
					if (data != null) {
						action("01", Integer.valueOf(data.getIdx()), data.getTitle());
						Intent intent = new Intent(mMainActivity, InfoDetailActivity.class);
						intent.putExtra("INTENT_COLUMN_NAME", mCurrentColumn.getName());
						intent.putExtra("INTENT_COLUMN_ID", mCurrentColumn.getId());
						intent.putExtra("INTENT_INFO_ID", data.getIdx() + "");
						intent.putExtra("INTENT_INFO_POSITION", position);
						// The detail screen receives every loaded info entry plus the tapped
						// position. The cast holds because mInfoList is created as an ArrayList.
						intent.putParcelableArrayListExtra("INTENT_INFO_DATA", (ArrayList<? extends Parcelable>) mInfoList);
						startActivity(intent);
					}
				}
			}
		});

		// Both adapters are created here, before onViewCreated calls notifyDataSetChanged on them.
		mShopListAdapter = new MyShopListAdapter();
		mInfoAdapter = new MyInfoListAdapter();
	}

	/**
	 * Returns true when the user has a non-empty session id. Otherwise it opens the login screen
	 * for a result with the given request code and returns false immediately, without waiting for
	 * login.
	 */
	private boolean isLogin(int _requestCode) {
		boolean result;
		if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
			result = true;
		}
		else {
			Intent it = new Intent(mMainActivity, LoginActivity.class);
			startActivityForResult(it, _requestCode);
			mMainActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			result = false;
		}
		return result;
	}

	/**
	 * After notifying both adapters, shows at most one guide image, in priority order: table,
	 * web-news-add, then square. Each flag is cleared before its guide appears, so each guide
	 * shows once; the overlay's click handler steps through the ones still pending.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mShopListAdapter.notifyDataSetChanged();
		mInfoAdapter.notifyDataSetChanged();

		if (AppContents.getPreferences().ismGuideSquareTableFlg()) {
			AppContents.getPreferences().setmGuideSquareTableFlg(false);
			showGuide(R.drawable.guide_square_table);
		}
		else if (AppContents.getPreferences().ismGuideWebNewsAddFlg()) {
			AppContents.getPreferences().setmGuideWebNewsAddFlg(false);
			showGuide(R.drawable.guide_web_news_add);

		}
		else if (AppContents.getPreferences().ismGuideSquareFlg()) {
			AppContents.getPreferences().setmGuideSquareFlg(false);
			showGuide(R.drawable.guide_square);
		}

	}

	/**
	 * Clears only the list for the current mode and drops the footer, then reattaches that mode's
	 * adapter before asking the list to start loading.
	 */
	private void rebuildListView() {
		if (mCurrentResId == R.id.data_get_shop) {
			mShopList.clear();
			// The footer is removed so it comes back only after onPostExecute sees that more pages
			// exist.
			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mFooter);
			}
			mListView.setAdapter(mShopListAdapter);
		}
		else if (mCurrentResId == R.id.data_get_info) {
			mInfoList.clear();
			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mFooter);
			}
			mListView.setAdapter(mInfoAdapter);
		}

		mListView.instantLoad(mMainActivity);
	}

	@Override
	public void switchColumn(ClassifyInfo newColumn, ClassifyInfo preColumn, int... data) {
		if (preColumn == null || newColumn.getId() != preColumn.getId()) {
			mCurrentColumn = newColumn;
			mTitleBar.setButtonText(mCurrentColumn.getName());

			rebuildListView();
		}
		if (data != null && data.length > 0) {
			mRentCode = String.valueOf(data[0]);
		}

	}

	/**
	 * Does nothing when the requested mode is already active. Otherwise the chosen button gets the
	 * highlighted background and white text, and the other gets its selector background and the
	 * selector colours parsed from XML.
	 */
	private void switchData(int resId, boolean ifUpdateColumns) {
		if (mCurrentResId != resId) {
			XmlPullParser xrp = this.getResources().getXml(R.color.shop_textcolor_selector);
			ColorStateList csl = null;
			try {
				csl = ColorStateList.createFromXml(this.getResources(), xrp);
			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			switch (resId) {
				case R.id.data_get_shop:
					mCurrentResId = R.id.data_get_shop;
					mShowShopListBtn.setBackgroundResource(R.drawable.shop_left_h);
					mShowShopListBtn.setTextColor(Color.WHITE);
					mShowInfoListBtn.setBackgroundResource(R.drawable.shop_right_selector);
					mShowInfoListBtn.setTextColor(csl);
					// Both modes hide the foot bar, but the menu button stays visible only in shop
					// mode.
					square_foot_bar.setVisibility(View.GONE);
					menuBtn.setVisibility(View.VISIBLE);

					break;
				case R.id.data_get_info:
					mCurrentResId = R.id.data_get_info;
					mShowInfoListBtn.setBackgroundResource(R.drawable.shop_right_h);
					mShowInfoListBtn.setTextColor(Color.WHITE);
					mShowShopListBtn.setBackgroundResource(R.drawable.shop_left_selector);
					mShowShopListBtn.setTextColor(csl);
					square_foot_bar.setVisibility(View.GONE);
					menuBtn.setVisibility(View.GONE);
					break;
			}

			// Only user taps reach this branch: it clears the shop list, hides the title button
			// and asks the host to switch modules with the new mode, city id and classify id.
			if (ifUpdateColumns) {
				mShopList.clear();
				mTitleBar.setButtonHided();
				mMainActivity.switchSquareModule(R.id.square_module, mCurrentResId, (int) mCityId, mClassifyNid);
			}
		}
	}

	private void showGuide(final int _res)
	{
		// The full-screen overlay holds one image tagged 9999; the click handler finds the image
		// by that tag and swaps its drawable for each following guide.
		Rect frame = new Rect();
		mMainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		android.view.WindowManager.LayoutParams param = new android.view.WindowManager.LayoutParams();
		param.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		param.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		param.gravity = Gravity.CENTER;
		final RelativeLayout relativeLayout = new RelativeLayout(mMainActivity);
		mwWindowLayout.addView(relativeLayout, param);

		RelativeLayout.LayoutParams paramsimage = new RelativeLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView imageView = new ImageView(mMainActivity);
		imageView.setTag(9999);
		imageView.setBackgroundResource(_res);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(paramsimage);
		relativeLayout.addView(imageView);
		// Each tap shows the next pending guide image, or removes the overlay when none is left
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView image = (ImageView) v.findViewWithTag(9999);

				// The table guide flag is cleared again on every tap, whichever guide started the
				// overlay.
				AppContents.getPreferences().setmGuideSquareTableFlg(false);

				if (AppContents.getPreferences().ismGuideWebNewsAddFlg()) {
					image.setBackgroundResource(R.drawable.guide_web_news_add);
					AppContents.getPreferences().setmGuideWebNewsAddFlg(false);
				}
				else if (AppContents.getPreferences().ismGuideSquareFlg()) {
					// While the square guide is shown, the foot bar is made visible and the menu
					// button hidden; the final tap reverses both.
					square_foot_bar.setVisibility(View.VISIBLE);
					menuBtn.setVisibility(View.INVISIBLE);
					image.setBackgroundResource(R.drawable.guide_square);
					AppContents.getPreferences().setmGuideSquareFlg(false);
				}

				else {
					// The final tap removes the overlay from the content frame, ending the guide
					// sequence.
					square_foot_bar.setVisibility(View.INVISIBLE);
					menuBtn.setVisibility(View.VISIBLE);

					mwWindowLayout.removeView(relativeLayout);
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// 99 is the default when the extra is missing, and the check below treats it as "no
			// city chosen".
			int cityId = data.getIntExtra("INTENT_CITY_ID", 99);
			String cityName = data.getStringExtra("INTENT_CITY_NAME");
			String rentCode = data.getStringExtra("INTENT_RENT_CODE");
			// mClassifyNid changes whenever any data comes back, even when the result is not OK; a
			// missing extra makes it -1.
			mClassifyNid = data.getIntExtra("CLASSIFY_NID", -1);
			if (Activity.RESULT_OK == resultCode && cityId != 99) {
				// The module is switched only when something changed. For example, the same city
				// with rent code "2" replacing "0" still switches, while the same city and code
				// does nothing.
				if (cityId != mCityId || !TextUtils.equals(rentCode, mRentCode)) {
					mRentCode = rentCode;
					mCityId = cityId;
					mTitleBar.setTitle(cityName);

					mMainActivity.switchSquareModule(R.id.square_module, mCurrentResId, (int) mCityId, mClassifyNid);
				}

			}
		}

		// Request code 0 is also the city picker's code. A result code of 6 for it reopens the
		// shop stored in result_Idx, using the current column and rent code.
		if (requestCode == 0 && 6 == resultCode) {

			Intent intent = new Intent(mMainActivity, ShopDetailActivity.class);
			intent.putExtra("INTENT_SHOP_ID", result_Idx);
			intent.putExtra("INTENT_COLUMN_NAME", mCurrentColumn.getName());
			intent.putExtra("mRentCode", mRentCode);
			intent.putExtra("INTENT_COLUMN_ID", mCurrentColumn.getId());
			startActivity(intent);
		}

	}

	/**
	 * Builds shop rows from mShopList, reusing row views through ViewHolder tags.
	 */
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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.square_shop_item, parent, false);
				holder.icon = (ImageView) convertView.findViewById(R.id.shop_icon);
				holder.name = (TextView) convertView.findViewById(R.id.shop_name);
				holder.score = (RatingBar) convertView.findViewById(R.id.shop_score);
				holder.consumption = (TextView) convertView.findViewById(R.id.shop_consumption);
				holder.dicountFlg = (ImageView) convertView.findViewById(R.id.discount_img);
				holder.recommendFlg = (ImageView) convertView.findViewById(R.id.recommend_img);
				holder.shopaddress = (TextView) convertView.findViewById(R.id.shop_address);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			SquareShop data = getItem(position);

			// The placeholder is set before the asynchronous load so a recycled row never shows
			// the previous shop's picture. The URL's ".jpg" becomes "_small.jpg", e.g. "p/a.jpg"
			// is loaded as "p/a_small.jpg".
			holder.icon.setImageResource(R.drawable.default_image);
			mImageLoader.loadImage(data.getImage().replace(".jpg", "_small.jpg"), holder.icon, true, new ImageLoader.OnLoadListener() {

				@Override
				public void onLoad(Bitmap bitmap, View targetView) {
					ImageView imageView = (ImageView) targetView;
					imageView.setImageBitmap(bitmap);

				}
			});

			holder.shopaddress.setText(data.getAddress());
			holder.name.setText(data.getName());
			holder.score.setProgress(data.getGrade());
			// A zero or negative average shows no text. Otherwise the label is followed by the
			// rounded integer, e.g. 23.6 shows as 24.
			if (data.getAvgConsumption() <= 0) {
				holder.consumption.setText("");
			}
			else {
				holder.consumption.setText(getString(R.string.consumption) + (int) Math.round(data.getAvgConsumption()));
			}
			if (data.getImageIco().contains(",")) {
				holder.dicountFlg.setVisibility(View.VISIBLE);
				holder.recommendFlg.setVisibility(View.VISIBLE);
			}
			// The image-ico string marks discount with "1" and recommend with "2". Because these
			// two checks set both flags, "1,2" shows both icons, "2" shows only recommend, and ""
			// shows neither.
			if (data.getImageIco().contains("1")) {
				holder.dicountFlg.setVisibility(View.VISIBLE);
			}
			else {
				holder.dicountFlg.setVisibility(View.GONE);
			}
			if (data.getImageIco().contains("2")) {
				holder.recommendFlg.setVisibility(View.VISIBLE);
			}
			else {
				holder.recommendFlg.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView name;
			RatingBar score;
			TextView consumption;
			ImageView dicountFlg;
			ImageView recommendFlg;
			TextView shopaddress;
		}
	}

	/**
	 * Builds info rows from mInfoList with its own ViewHolder, separate from the shop row holder.
	 */
	private class MyInfoListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mInfoList.size();
		}

		@Override
		public SquareInfo getItem(int position) {
			return mInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.shop_infor_item, parent, false);
				viewHolder = new ViewHolder();

				viewHolder.image = (ImageView) convertView.findViewById(R.id.news_image);
				viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
				viewHolder.detail = (TextView) convertView.findViewById(R.id.news_description);
				viewHolder.news_icon = (ImageView) convertView.findViewById(R.id.news_icon);
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The news icon in this shared row layout is hidden for every info row.
			viewHolder.news_icon.setVisibility(View.GONE);
			SquareInfo data = getItem(position);

			viewHolder.title.setText(data.getTitle());
			viewHolder.detail.setText(data.getDetail());

			// Rows without an image URL hide the image view. With a URL, a null bitmap is ignored,
			// so the placeholder stays.
			if (data.getImage() != null && data.getImage().length() > 0) {
				viewHolder.image.setVisibility(View.VISIBLE);
				viewHolder.image.setImageResource(R.drawable.default_image);
				mImageLoader.loadImage(data.getImage().replace(".jpg", "_small.jpg"), viewHolder.image, true, new ImageLoader.OnLoadListener() {

					@Override
					public void onLoad(Bitmap bitmap, View targetView) {
						if (bitmap != null) {
							ImageView imageView = (ImageView) targetView;
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
			else {
				viewHolder.image.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class ViewHolder {
			public ImageView image;
			public TextView title;
			public TextView detail;
			public ImageView news_icon;
		}
	}

	/**
	 * Loads one page for the current mode. A true constructor argument means a pull-down refresh
	 * that replaces the list, and false means load-more, which appends to it.
	 */
	private class GetSquareListTask extends AsyncTask<Void, String, Boolean> {
		private boolean isHeader;
		private List<SquareShop> mLoadedShops;
		private List<SquareInfo> mLoadedInfos;

		public GetSquareListTask(boolean isRefresh) {
			isHeader = isRefresh;
			if (isHeader) {
				// The reset happens on the calling thread at construction, before doInBackground
				// reads the index.
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			// Only load-more shows the footer's loading state; the refresh header shows its own
			// progress.
			if (!isHeader) {
				mFooter.loading();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			JSONAccessor accessor = new JSONAccessor(mMainActivity, 2);
			GetSquareListParam sparam = new GetSquareListParam();
			sparam.setCityID(mCityId);
			sparam.setNewsPaperCodeIdx(mRentCode);
			sparam.setClassifyID(mCurrentColumn.getId());
			// Both requests ask for page mCurrentPageIndex + 1 with 20 items, e.g. index 2
			// requests page 3.
			sparam.setPage(mCurrentPageIndex + 1);
			sparam.setPageSize(20);
			sparam.setToken(AppContents.getUserInfo().getSessionId());

			JSONAccessor adsaccessor = new JSONAccessor(mMainActivity, 2);
			AdsParam AdsParam = new AdsParam();
			AdsParam.setCityID(mCityId);
			AdsParam.setNewspaperCodeIdx(mRentCode);
			AdsParam.setClassifyId(mCurrentColumn.getId());
			AdsParam.setPage(mCurrentPageIndex + 1);
			AdsParam.setPageSize(20);

			// The index advances before the request is made, whatever its outcome, so after the
			// first page it is 1.
			mCurrentPageIndex++;
			// The mode picks the endpoint and the result type. A null result falls through to
			// false, leaving both loaded lists null.
			if (mCurrentResId == R.id.data_get_shop) {
				GetSquareShopListResult sresult = accessor.execute("https://api.portal.example/api/Merchant/QueryMerchants",
						sparam, GetSquareShopListResult.class);
				if (sresult != null) {
					mLoadedShops = new ArrayList<SquareShop>();
					mLoadedShops.addAll(sresult.getData().getData());
					mTotalPage = sresult.getData().getAllPage();
					return true;
				}

			}
			else if (mCurrentResId == R.id.data_get_info) {
				GetSquareInfoListResult sresult = adsaccessor.execute("http://api.portal.example/api/ClassifiedAds/QueryPage",
						AdsParam, GetSquareInfoListResult.class);
				if (sresult != null) {
					mLoadedInfos = new ArrayList<SquareInfo>();
					mLoadedInfos.addAll(sresult.getData().getData());
					mTotalPage = sresult.getData().getAllPage();
					return true;
				}
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Only the list the request filled is non-null, so only that one is merged; a
				// refresh clears it first.
				if (mLoadedShops != null) {
					if (isHeader) {
						mShopList.clear();
					}
					mShopList.addAll(mLoadedShops);
				}
				else if (mLoadedInfos != null) {
					if (isHeader) {
						mInfoList.clear();
					}
					mInfoList.addAll(mLoadedInfos);
				}
				if (mCurrentResId == R.id.data_get_shop) {
					mShopListAdapter.notifyDataSetChanged();
				}
				else if (mCurrentResId == R.id.data_get_info) {
					mInfoAdapter.notifyDataSetChanged();
				}
			}
			if (isHeader) {
				mListView.onRefreshHeaderComplete();
			}
			// For example, with mTotalPage 3, loading the third page leaves the index at 3, so the
			// footer is removed and scrolling stops loading more. Otherwise the footer is attached
			// if absent and reset from its loading state.
			if (mCurrentPageIndex >= mTotalPage) {
				mListView.removeFooterView(mFooter);
			}
			else {
				if (mListView.getFooterViewsCount() == 0) {
					mListView.addFooterView(mFooter);
				}
				mFooter.reset();
			}
		}

	}

	/**
	 * Builds an ActionParam for the tapped item with the user id, location, device id, column and
	 * item id, and sends it through ActionTask. IsImage is "2" in shop mode and "3" otherwise.
	 */
	private void action(String actionType, int mId, String mShopName) {
		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setTokenId(getDeviceId());
		actionParam.setActionType(actionType);
		if (mCurrentResId == R.id.data_get_shop) {
			actionParam.setIsImage("2");
		}
		else {
			actionParam.setIsImage("3");
		}
		actionParam.setTitle(mShopName);
		actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
		actionParam.setColumnName(mCurrentColumn.getName());
		actionParam.setColumnIdx(mCurrentColumn.getId());
		actionParam.setModelIdx("03");
		actionParam.setTableIdx(String.valueOf(mId));
		new ActionTask(mMainActivity).execute(actionParam);
	}

	/**
	 * Returns the TelephonyManager device id, or a fixed fallback string when it returns null.
	 */
	private String getDeviceId() {
		String deviceId;
		TelephonyManager tm = (TelephonyManager) mMainActivity
				.getSystemService(Activity.TELEPHONY_SERVICE); // 取得相关系统服务
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		}
		else {
			deviceId = "000000000000000";
		}
		return deviceId;
	}

}
