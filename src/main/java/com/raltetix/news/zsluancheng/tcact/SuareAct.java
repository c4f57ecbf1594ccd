/*
 * Shows search results for a keyword in two tabs: a grid of commodities and a list of merchants,
 * each filled page by page from a server. The intent supplies the keyword and the parallel
 * category lists; initViews builds the tab buttons, a category popup and a sort popup, and
 * initListView starts the first grid load. Two AsyncTasks append pages of 20 to dpushop and
 * productlist, which the grid and list adapters read directly. Scrolling to the bottom asks for
 * the next page, while a new category, sort or tab cancels the running task, clears the rows and
 * reloads from page 1.
 */
package com.raltetix.news.zsluancheng.tcact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.SquareInfo;
import com.raltetix.news.zsluancheng.result.ProductResult;
import com.raltetix.news.zsluancheng.result.ProductResult.Data.ProductData;
import com.raltetix.news.zsluancheng.result.ShangpListResult;
import com.raltetix.news.zsluancheng.result.ShangpListResult.Data.JSONData;
import com.raltetix.news.zsluancheng.tcparam.GetDpListParam;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader.OnLoadListener;
import com.raltetix.news.zsluancheng.util.ScreenUtils;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.UpGridView;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SuareAct extends BaseActivity {
	public static final String TAG = "SuareAct";
	/**
	 * -1 until switchData first runs; after that it holds R.id.tao_shangquan or R.id.tao_product
	 * and decides which list reloads when a filter changes.
	 */
	private int mCurrentResId = -1;
	private CacheImageLoader mImageLoader;
	private GridView gird;
	private ListView listview;
	private XianCityAdapter xiancAdapter;
	/**
	 * Last page number requested by ProductTask; a ProductTask built with true resets it to 0, so
	 * its first request asks for page 1.
	 */
	private int mCurrentPage;
	/**
	 * Last page number requested by CommodityTask, reset the same way by a CommodityTask built
	 * with true.
	 */
	private int mCurrentPageIndex;
	private long mTotalPage;
	private Button mShowInfoListBtn;
	private Button mShowShopListBtn;
	private CacheImageLoader mCacheImageLoader = new CacheImageLoader(this);
	private List<SquareInfo> mInfoList = new ArrayList<SquareInfo>();
	private List<String> firstList = new ArrayList<String>();
	private List<String> secondList = new ArrayList<String>();
	private List<String> mList = new ArrayList<String>();
	private ListView leftLV;
	private View darkView;
	private PopupWindow popupWindow;
	private PopupWindow Nearpop;
	private Animation animIn;
	private Animation animOut;
	private TextView ftext;
	private UpGridView xian_ceng_girdview;
	private MoreFooter mFooter;
	private RelativeLayout first_layout;
	private ImageView first_img;
	private RelativeLayout nearclick;
	private ImageView second_img;
	private TextView nearby_text;
	private ListView rightLv;
	private ListView secondLV;
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<Integer> Idxs = new ArrayList<Integer>();
	/**
	 * Category ids in the same order as firstList: index 0 is -1 for the leading all entry and
	 * index i+1 is Idxs[i].
	 */
	private ArrayList<Integer> FineIdxs = new ArrayList<Integer>();
	private List<JSONData> dpushop = new ArrayList<JSONData>();
	private ArrayList<String> Urls = new ArrayList<String>();
	/**
	 * Category icon addresses aligned with firstList, with an empty string for the leading all
	 * entry.
	 */
	private ArrayList<String> FineUrls = new ArrayList<String>();
	private MyProductAdapter pro_adapter;
	private CommodityTask getfeedbacktask;
	private ProductTask getfeedback;
	/**
	 * Sort choice from the second popup: 0 sends type Distance and 1 sends Top in both tasks.
	 */
	private int adaptposition = 0;
	private Button shangpin;
	private Button product;
	private List<ProductData> productlist = new ArrayList<>();
	private boolean isShow;
	private int idx;
	private String name;
	private int ClassifyID;
	private String edittext;
	private String seachname;
	/**
	 * Position picked in the category popup; it stays 0 (the all entry) until the user picks
	 * another.
	 */
	private int leftposition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_list);
		// Order matters: init reads the intent lists that initViews copies, and initViews sets
		// first_layout and mCurrentResId, which initListView relies on.
		init();
		initViews();
		initListView();
	}

	/**
	 * Reads the search keyword, the header text, the starting category id (-1 when absent) and the
	 * parallel lists names, Idxs and Urls. initViews passes these lists to addAll, so they must be
	 * present or it throws NullPointerException.
	 */
	private void init() {
		edittext = getIntent().getStringExtra("edittext");
		seachname = getIntent().getStringExtra("Seachname");
		idx = getIntent().getIntExtra("Idx", -1);
		name = getIntent().getStringExtra("name");
		names = getIntent().getStringArrayListExtra("names");
		Idxs = getIntent().getIntegerArrayListExtra("Idxs");
		Urls = getIntent().getStringArrayListExtra("Urls");
	}

	/**
	 * Starts the commodity list from page 1; initListView calls it for the first load.
	 */
	protected void updateList() {
		getfeedbacktask = new CommodityTask(true);
		getfeedbacktask.execute(new URL[]{});
	}

	protected void productList() {
		getfeedback = new ProductTask(true);
		getfeedback.execute(new URL[]{});
	}

	/**
	 * Switches between the commodity grid and the merchant list by swapping button styles and view
	 * visibility. A click on the tab already shown does nothing because of the id check. With
	 * ifUpdate false only the visuals change, which is how initViews selects the grid before any
	 * task exists.
	 */
	private void switchData(int resId, boolean ifUpdate) {
		if (mCurrentResId != resId) {
			switch (resId) {
				case R.id.tao_shangquan:
					mCurrentResId = R.id.tao_shangquan;
					shangpin.setBackgroundResource(R.drawable.shop_left_h);
					shangpin.setTextColor(0xffffffff);
					product.setBackgroundResource(R.drawable.shop_right_selector);
					product.setTextColor(getResources().getColor(
							R.color.shop_textcolor_selector));
					gird.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					if (ifUpdate) {
						// Going back to the grid keeps the earlier commodity rows and fetches
						// again only when none were loaded.
						if (dpushop.size() <= 0) {
							if (getfeedbacktask != null) getfeedbacktask.cancel(false);
							dpushop.clear();
							getfeedbacktask = new CommodityTask(true);
							getfeedbacktask.execute(new URL[]{});
						}
					}
					break;
				case R.id.tao_product:
					mCurrentResId = R.id.tao_product;
					shangpin.setBackgroundResource(R.drawable.shop_left);
					shangpin.setTextColor(getResources().getColor(
							R.color.shop_textcolor_selector));
					product.setBackgroundResource(R.drawable.shop_right_h);
					product.setTextColor(0xffffffff);
					gird.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					if (ifUpdate) {
						// The merchant list is always cleared and reloaded from page 1 when its
						// tab is chosen. Cancelling first keeps a running task from appending old
						// rows after the clear, because AsyncTask does not call onPostExecute for
						// a cancelled task.
						if (getfeedback != null) getfeedback.cancel(false);
						productlist.clear();
						pro_adapter.notifyDataSetChanged();
						getfeedback = new ProductTask(true);
						getfeedback.execute(new URL[]{});
					}
					break;
			}
		}
	}

	private void initViews() {
		firstList.clear();
		FineUrls.clear();
		// firstList gets a leading all entry, and FineUrls and FineIdxs get matching placeholders
		// ("" and -1), so position p in the category popup maps to the same index in all three
		// lists. Example: names [A, B] with Idxs [5, 9] give positions 0, 1, 2 with ids -1, 5, 9.
		firstList.add(getResources().getString(R.string.sortall));
		firstList.addAll(names);
		FineUrls.add("");
		FineUrls.addAll(Urls);
		for (int j = 0; j < FineUrls.size(); j++) {
			Log.d(TAG, FineUrls.get(j) + "各个图片URL");
		}
		FineIdxs.add(-1);
		FineIdxs.addAll(Idxs);
		listview = (ListView) findViewById(R.id.prouctlist_view);
		gird = (GridView) findViewById(R.id.gridview);
		pro_adapter = new MyProductAdapter();
		listview.setAdapter(pro_adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Opens the detail screen for the tapped merchant with its image, title, id as
				// text and link, plus To set to 2.
				ProductData data = productlist.get(position);
				String Image = data.getImage();
				String Title = data.getName();
				String Url = data.getUrl();
				Intent itens = new Intent(SuareAct.this, DianPuUrlActivity.class);
				itens.putExtra("To", 2);
				itens.putExtra("Image", Image);
				itens.putExtra("Title", Title);
				itens.putExtra("GoodsID", String.valueOf(data.getIdx()));
				itens.putExtra("INTENT_LINK_URL", Url);
				startActivity(itens);
			}
		});
		listview.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断滚动到底部
					if (view.getLastVisiblePosition() + 1 == view.getAdapter()
							.getCount()
							&& (getfeedback == null || getfeedback.getStatus() != AsyncTask.Status.RUNNING)) {
						// Bottom check: with 20 rows loaded the last visible position is 19, and
						// 19 + 1 == 20 starts the next page. A running task blocks a second
						// request. The false argument keeps the page counter, so this request
						// follows the last page.
						getfeedback = new ProductTask(false);
						getfeedback.execute(new URL[]{});
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});

		RelativeLayout search_sqare = (RelativeLayout) findViewById(R.id.search_squerp);
		search_sqare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shangpin = (Button) findViewById(R.id.tao_shangquan);
		product = (Button) findViewById(R.id.tao_product);

		shangpin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switchData(R.id.tao_shangquan, true);
			}
		});
		product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switchData(R.id.tao_product, true);
			}
		});
		// Selects the grid tab visually without loading anything; initListView starts the first
		// commodity load afterwards.
		switchData(R.id.tao_shangquan, false);
		first_img = (ImageView) findViewById(R.id.first_im);
		second_img = (ImageView) findViewById(R.id.img_secondth);
		nearby_text = (TextView) findViewById(R.id.linear_item);

		nearclick = (RelativeLayout) findViewById(R.id.near_click);
		secondList.clear();
		// The order of secondList matches adaptposition: index 0 maps to type Distance and index 1
		// to Top.
		secondList.add(getResources().getString(R.string.zuijing));
		secondList.add(getResources().getString(R.string.zuigao));
		nearclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Nearpop();
				second_img.setImageDrawable(getResources().getDrawable(
						R.drawable.pop_up));
				nearby_text.setTextColor(getResources().getColor(
						R.color.back_title));
			}
		});

		TextView putcent=(TextView) findViewById(R.id.putin_cont);
		putcent.setText(seachname);
		mFooter = new MoreFooter(SuareAct.this);
		ImageView back = (ImageView) findViewById(R.id.reback);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 一级侧边栏
		first_layout = (RelativeLayout) findViewById(R.id.first_layout);
		darkView = findViewById(R.id.main_darkview);
		animIn = AnimationUtils.loadAnimation(SuareAct.this, R.anim.fade_in_anim);
		animOut = AnimationUtils.loadAnimation(SuareAct.this, R.anim.fade_out_anim);

		ftext = (TextView) findViewById(R.id.view_text);
		// The header shows the category name from the intent, or the all label when no name came.
		if (name != null && name.length() > 0) {
			ftext.setText(name);
		} else {
			ftext.setText(getResources().getString(R.string.sortall));
		}
		popupWindow = new PopupWindow(SuareAct.this);
		View view = LayoutInflater.from(SuareAct.this).inflate(
				R.layout.popwindow_layout, null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		popupWindow.setContentView(view);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setFocusable(true);
		// The height is a quarter of the screen height, e.g. 480 px on a 1920 px screen; Nearpop
		// below uses an eighth, which is 240 px.
		popupWindow.setHeight(ScreenUtils.getScreenH(SuareAct.this) / 4);
		popupWindow.setWidth(ScreenUtils.getScreenW(SuareAct.this));
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Every way the popup closes hides the dark overlay and scrolls the list back to
				// its first row.
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				leftLV.setSelection(0);
			}
		});

		Nearpop = new PopupWindow(SuareAct.this);
		View viewpop = LayoutInflater.from(SuareAct.this).inflate(
				R.layout.popwindow_layout, null);
		secondLV = (ListView) viewpop.findViewById(R.id.pop_listview_left);
		Nearpop.setContentView(viewpop);
		Nearpop.setBackgroundDrawable(new PaintDrawable());
		Nearpop.setFocusable(true);
		Nearpop.setHeight(ScreenUtils.getScreenH(SuareAct.this) / 8);
		Nearpop.setWidth(ScreenUtils.getScreenW(SuareAct.this));
		Nearpop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				secondLV.setSelection(0);
			}
		});

		final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);
		secondLV.setAdapter(secondAdapter);
		secondLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				SecondClassAdapter adapter = (SecondClassAdapter) parent
						.getAdapter();
				// Choosing the sort that is already selected does nothing.
				if (adapter.getSelectedPosition() == position) {

				} else {
					adapter.setSelectedPosition(position);
					adaptposition = position;
					adapter.notifyDataSetChanged();
					nearby_text.setText(secondList.get(position));
					Nearpop.dismiss();
					second_img.setImageDrawable(getResources().getDrawable(
							R.drawable.class2));
					nearby_text.setTextColor(getResources().getColor(
							R.color.front_text));
					// ClassifyID comes from the current category position. Until a category is
					// picked, leftposition 0 gives -1 (the all entry) instead of the Idx from the
					// intent.
					ClassifyID = FineIdxs.get(leftposition);
					// Only the visible tab reloads; the other tab keeps rows that were loaded
					// under the previous filter.
					if (mCurrentResId == R.id.tao_shangquan) {
						if (getfeedbacktask != null) getfeedbacktask.cancel(false);
						dpushop.clear();
						xiancAdapter.notifyDataSetChanged();
						getfeedbacktask = new CommodityTask(true);
						getfeedbacktask.execute(new URL[]{});
					} else if (mCurrentResId == R.id.tao_product) {
						if (getfeedback != null) getfeedback.cancel(false);
						productlist.clear();
						pro_adapter.notifyDataSetChanged();
						getfeedback = new ProductTask(true);
						getfeedback.execute(new URL[]{});
					}
				}
			}
		});

		final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList, FineUrls);
		leftLV.setAdapter(firstAdapter);
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				FirstClassAdapter adapter = (FirstClassAdapter) parent
						.getAdapter();
				if (adapter.getSelectedPosition() == position) {

				} else {
					adapter.setSelectedPosition(position);
					leftposition = position;
					adapter.notifyDataSetChanged();
					ftext.setText(firstList.get(position));
					popupWindow.dismiss();
					first_img.setImageDrawable(getResources().getDrawable(R.drawable.class2));
					ftext.setTextColor(getResources().getColor(R.color.front_text));
					// Position 0 gives ClassifyID -1, and the sort choice in adaptposition stays
					// as it is.
					ClassifyID = FineIdxs.get(position);
					if (mCurrentResId == R.id.tao_shangquan) {
						if (getfeedbacktask != null) getfeedbacktask.cancel(false);
						dpushop.clear();
						xiancAdapter.notifyDataSetChanged();
						getfeedbacktask = new CommodityTask(true);
						getfeedbacktask.execute(new URL[]{});
					} else if (mCurrentResId == R.id.tao_product) {
						if (getfeedback != null) getfeedback.cancel(false);
						productlist.clear();
						pro_adapter.notifyDataSetChanged();
						getfeedback = new ProductTask(true);
						getfeedback.execute(new URL[]{});
					}
				}
			}
		});
	}

	/**
	 * Rounds to one decimal by formatting and then parsing the text back. US symbols keep the
	 * decimal point a '.', which Double.valueOf needs in locales that write a comma. Example:
	 * 1.534 becomes "1.5" and then 1.5; DecimalFormat rounds half-even.
	 */
	public double changeDouble(Double dou) {
		NumberFormat nf = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(nf.format(dou));
	}

	private void initListView() {
		first_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow();
				first_img.setImageDrawable(getResources().getDrawable(
						R.drawable.pop_up));
				ftext.setTextColor(getResources().getColor(R.color.back_title));
			}
		});
		mImageLoader = new CacheImageLoader(this);
		// ClassifyID starts from the intent's Idx (-1 if absent) and is replaced once a category
		// or sort is picked.
		ClassifyID = idx;
		// switchData in initViews has already set mCurrentResId to the grid tab, so the first load
		// here is the commodity list.
		if (mCurrentResId == R.id.tao_shangquan) {
			updateList();
		} else if (mCurrentResId == R.id.tao_product) {
			productList();
		}

		gird.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Opens the detail screen with the item's link, image, title and merchant id as
				// text; unlike the merchant list it sends no To extra.
				JSONData data = xiancAdapter.getItem(position);
				String Url = data.getUrl();
				String Image = data.getImage();
				String Title = data.getTitle();
				Intent itens = new Intent(SuareAct.this, DianPuUrlActivity.class);
				itens.putExtra("Image", Image);
				itens.putExtra("Title", Title);
				itens.putExtra("GoodsID", String.valueOf(data.getMerchantsIdx()));
				itens.putExtra("INTENT_LINK_URL", Url);
				startActivity(itens);
			}
		});
		// 滑动刷新
		gird.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() + 1 == view.getAdapter().getCount()) {
						if (getLoadCondition()) {
							getfeedbacktask = new CommodityTask(false);
							getfeedbacktask.execute(new URL[]{});
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}

			private boolean getLoadCondition() {
				return (getfeedbacktask == null || getfeedbacktask
						.getStatus() != AsyncTask.Status.RUNNING);
			}
		});
		// The adapter is created after the first task has started. That task's onPostExecute runs
		// later on the main thread, after this method returns, so xiancAdapter is set by the time
		// it is used.
		xiancAdapter = new XianCityAdapter();
		gird.setAdapter(xiancAdapter);
	}

	/**
	 * Toggles the category popup: a second tap on the header closes it. Opening drops it below the
	 * divider and fades the dark overlay in, and the dismiss listener undoes the overlay.
	 */
	protected void popupWindow() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(findViewById(R.id.main_div_line));
			popupWindow.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same toggle as popupWindow, applied to the sort popup.
	 */
	protected void Nearpop() {
		if (Nearpop.isShowing()) {
			Nearpop.dismiss();
		} else {
			Nearpop.showAsDropDown(findViewById(R.id.main_div_line));
			Nearpop.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fetches one page of 20 commodities for the current keyword, category, sort and location and
	 * appends them to dpushop. Built with true it restarts paging at page 1; built with false it
	 * continues from the last page requested.
	 */
	private class CommodityTask extends AsyncTask<URL, Void, ShangpListResult> {
		private boolean         first;

		public CommodityTask(boolean b) {
			this.first = b;
			if (first) {
				// The reset runs on the calling thread before execute, so doInBackground reads 0
				// and requests page 1.
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected ShangpListResult doInBackground(URL... params) {
			JSONAccessor dpaccessor = new JSONAccessor(SuareAct.this, 2);
			GetDpListParam param = new GetDpListParam();
			param.setNewsPaperCodeIdx(Integer.parseInt("8646"));
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setKey(edittext);
			param.setClassifyID(ClassifyID);
			if (adaptposition==0){
				param.setType("Distance");
			} else if (adaptposition==1){
				param.setType("Top");
			}
			String address = AppContents.getDeviceInfo().getLocation();
			String x = "";
			String y = "";
			if (address != null) {
				// The location is expected as two comma-separated parts; no location, or any other
				// shape, sends empty strings for both coordinates. The first part goes to GPS_Y
				// and the second to GPS_X, e.g. "30.5,114.3" sends GPS_X 114.3 and GPS_Y 30.5.
				String[] arry = AppContents.getDeviceInfo().getLocation().split(",");
				if (arry != null && arry.length == 2) {
					x = arry[0];
					y = arry[1];
				}
			}
			param.setGPS_X(y);    //经度    ,GPS_X
			param.setGPS_Y(x);  //维度
			param.setPage(mCurrentPageIndex + 1);
			param.setPageSize(20);
			// The counter moves on before the response is known, so the next call with false asks
			// for the following page whatever this one returned.
			mCurrentPageIndex += 1;
			ShangpListResult resultArr = dpaccessor.execute(
					"https://cmsapi.news.example/api/Merchant/QueryProductsSeach", param,
					ShangpListResult.class);
			return resultArr;
		}

		@Override
		protected void onPostExecute(ShangpListResult result) {
			super.onPostExecute(result);
			// Rows are only appended here; clearing is done by whatever starts a fresh load. The
			// adapter is notified even when nothing arrived.
			if (result != null && result.getData() != null) {
				if (result.getData().getData().size() > 0) {
					dpushop.addAll(result.getData().getData());
					Log.d(TAG, result.getData().getData().size() + ">");
				}
			}
			xiancAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Grid adapter that reads dpushop directly, so changes to that list show after
	 * notifyDataSetChanged.
	 */
	public class XianCityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dpushop.size();
		}

		@Override
		public JSONData getItem(int position) {
			return dpushop.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are the server product ids, not positions.
			return dpushop.get(position).getProductId();
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			final ViewHolder viewHolder;
			// Views are inflated once per cell and, when the cell is reused, found again through
			// the ViewHolder stored in its tag.
			if (convertview == null) {
				viewHolder = new ViewHolder();
				convertview = getLayoutInflater().inflate(
						R.layout.xian_girdview, parent, false);
				viewHolder.xian_imag = (ImageView) convertview
						.findViewById(R.id.xian_image);
				viewHolder.name = (TextView) convertview
						.findViewById(R.id.xian_name);
				viewHolder.xianjia = (TextView) convertview
						.findViewById(R.id.xian_xianprise);
				viewHolder.yuanjia = (TextView) convertview
						.findViewById(R.id.xian_yuanprise);
				viewHolder.salenum = (TextView) convertview
						.findViewById(R.id.xian_souchu);
				convertview.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertview.getTag();
			}
			JSONData data = dpushop.get(position);

			viewHolder.name.setText(data.getTitle());
			viewHolder.xianjia.setText("￥" + data.getPresentPrice() + "");
			viewHolder.yuanjia.setText("￥" + data.getOriginalPrice() + "");
			// Strike-through marks the original price. The flags are set on every bind, so reused
			// cells keep them.
			viewHolder.yuanjia.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			viewHolder.salenum.setText(getResources().getString(R.string.yishu)
					+ data.getSaledCount());
			if (data.getImage() == null || !data.getImage().contains("http://")) {
				mCacheImageLoader.loadImage(data.getImage(),
						viewHolder.xian_imag, false,
						new OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								targetView
										.setBackgroundDrawable(new BitmapDrawable(
												bitmap));
							}
						});
			} else {
				mCacheImageLoader.loadImage(data.getImage(),
						viewHolder.xian_imag, true,
						new OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								targetView
										.setBackgroundDrawable(new BitmapDrawable(
												bitmap));
							}
						});
			}
			return convertview;
		}

		public class ViewHolder {
			ImageView xian_imag;
			TextView name;
			TextView xianjia;
			TextView yuanjia;
			TextView salenum;
		}
	}

	/**
	 * Adapter for the category popup. selectedPosition starts at 0, so the all entry stays
	 * highlighted until the user picks another.
	 */
	public class FirstClassAdapter extends BaseAdapter {
		private int                 selectedPosition = 0;

		private List<String>        Urls;
		private Context context;
		private List<String> list;

		public FirstClassAdapter(Context context, List<String> list,
								 List<String> Urls) {
			this.context = context;
			this.list = list;
			this.Urls = Urls;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.left_listview_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.every_image);
				holder.text = (TextView) convertView
						.findViewById(R.id.every_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The background is set on every bind because cells are reused; this stops a reused
			// cell from keeping another row's highlight.
			if (position == selectedPosition) {
				convertView.setBackgroundResource(R.color.popup_right_bg);
			} else {
				convertView
						.setBackgroundResource(R.drawable.selector_left_normal);
			}
			holder.text.setText(list.get(position));
			if (selectedPosition != -1) {
				if (list.get(position) != null && list.size() > 0) {
				}
			}
			return convertView;
		}

		class ViewHolder {
			public ImageView image;
			public TextView text;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}
	}

	/**
	 * Merchant list adapter over productlist; row ids are positions.
	 */
	private class MyProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return productlist.size();
		}

		@Override
		public ProductData getItem(int position) {
			return productlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.square_shop_item, parent,false);
				holder.icon = (ImageView) convertView.findViewById(R.id.shop_icon);
				holder.name = (TextView) convertView.findViewById(R.id.shop_name);
				holder.score = (RatingBar) convertView.findViewById(R.id.shop_score);
				holder.consumption = (TextView) convertView.findViewById(R.id.shop_consumption);
				holder.dicountFlg = (ImageView) convertView.findViewById(R.id.discount_img);
				holder.recommendFlg = (ImageView) convertView.findViewById(R.id.recommend_img);
				holder.shopaddress=(TextView) convertView.findViewById(R.id.shop_address);
				holder.distance=(TextView) convertView.findViewById(R.id.shop_distance);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ProductData data = getItem(position);
			// The default image is shown first, so a reused row does not show the previous
			// merchant's picture while the new one loads.
			holder.icon.setImageResource(R.drawable.default_image);
			// Requests the small version by inserting _small before .jpg, e.g. shop.jpg becomes
			// shop_small.jpg.
			mImageLoader.loadImage(data.getImage().replace(".jpg", "_small.jpg"),
					holder.icon, true,
					new ImageLoader.OnLoadListener() {
						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							ImageView imageView = (ImageView) targetView;
							imageView.setImageBitmap(bitmap);
						}
					});
			double reDistance = data.getDistance();
			// Distances over 100 are divided by 1000 and shown with one decimal, e.g. 1534 shows
			// 1.5 plus the qianmi text. A distance of 100 or less shows < and the baimi text.
			if (reDistance / 100 > 1) {
				double getredist = reDistance / 1000;
				holder.distance.setText(changeDouble(getredist)
						+ getResources().getString(R.string.qianmi));
			} else
				holder.distance.setText("<"
						+ getResources().getString(R.string.baimi));

			holder.shopaddress.setText(data.getAddress());
			holder.name.setText(data.getName());
			holder.score.setProgress(data.getGrade());
			// An average spending of zero or less hides the text; otherwise it is rounded, e.g.
			// 45.6 shows 46.
			if (data.getAvgConsumption() <= 0) {
				holder.consumption.setText("");
			} else {
				holder.consumption.setText(getString(R.string.consumption)
						+ Math.round(data.getAvgConsumption()));
			}
			if (data.getImageIco().contains(",")) {
				holder.dicountFlg.setVisibility(View.VISIBLE);
				holder.recommendFlg.setVisibility(View.VISIBLE);
			}
			// ImageIco is searched for the digits 1 and 2: "1,2" shows both flags and "2" shows
			// only the recommend flag. Each flag is set on every bind, so reused rows stay
			// correct.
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
			ImageView dicountFlg;
			ImageView recommendFlg;
			TextView shopaddress;
			public TextView distance;

		}
	}
	/**
	 * Uses the same paging scheme as CommodityTask but keeps its own counter, mCurrentPage, and
	 * fetches merchants into productlist.
	 */
	private class ProductTask extends AsyncTask<URL, Void, ProductResult> {
		private boolean second;

		public ProductTask(boolean second) {
			this.second = second;
			if (second) {
				mCurrentPage = 0;
			}
		}

		@Override
		protected ProductResult doInBackground(URL... params) {
			JSONAccessor dpaccessor = new JSONAccessor(SuareAct.this, 2);
			GetDpListParam param = new GetDpListParam();
			param.setNewsPaperCodeIdx(Integer.parseInt("8646"));
			param.setKey(edittext);
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setClassifyID(ClassifyID);
			if (adaptposition==0){
				param.setType("Distance");
			} else if (adaptposition==1){
				param.setType("Top");
			}
			String address = AppContents.getDeviceInfo().getLocation();
			String x = "";
			String y = "";
			if (address != null) {
				String[] arry = AppContents.getDeviceInfo().getLocation().split(",");
				if (arry != null && arry.length == 2) {
					x = arry[0];
					y = arry[1];
				}
			}
			param.setGPS_X(y);    //经度    ,GPS_X
			param.setGPS_Y(x);  //维度

			param.setPage(mCurrentPage + 1);
			param.setPageSize(20);
			mCurrentPage += 1;
			ProductResult result = dpaccessor.execute(
					"https://cmsapi.news.example/api/Merchant/QueryMerchantsNew", param,
					ProductResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(ProductResult result) {
			super.onPostExecute(result);
			// Unlike the commodity task, rows are kept only when the result code is 0; the adapter
			// is still notified.
			if (result != null && result.getCode() == 0) {
				if (result.getData()!=null&&result.getData().getData().size()>0){
					productlist.addAll(result.getData().getData());
				}
			}
			pro_adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Adapter for the sort popup. Position 0 starts highlighted, which matches adaptposition's
	 * starting value of 0.
	 */
	public class SecondClassAdapter extends BaseAdapter {
		private int selectedPosition = 0;

		private Context context;
		private List<String> mlist;

		public SecondClassAdapter(Context context, List<String> list) {
			this.context = context;
			mlist = list;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.second_listview_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.textview_seth);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == selectedPosition) {
				convertView.setBackgroundResource(R.color.popup_right_bg);
			} else {
				convertView
						.setBackgroundResource(R.drawable.selector_left_normal);
			}
			holder.text.setText(mlist.get(position));
			if (selectedPosition != -1) {
				if (mlist.get(position) != null && mlist.size() > 0) {
				}
			}
			return convertView;
		}

		class ViewHolder {
			public TextView text;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}
	}

}
