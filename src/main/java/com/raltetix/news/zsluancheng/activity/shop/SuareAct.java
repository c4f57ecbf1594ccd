/*
 * Displays search results in two tabs: a grid of items from one paged endpoint and a list of
 * merchants from another, both filtered by a category drop-down and a sort drop-down. Intent
 * extras supply the keyword, the starting category and the parallel lists of category names, ids,
 * urls and icons. Tab switches, pull-to-refresh, load-more and drop-down picks all go through
 * loadShops or loadProducts. These build the same parameter map from the shared fields keyword,
 * classifyId and sortType plus a per-tab page counter, then fill shopItems or productItems, which
 * back the two adapters. The first request starts inside initContent, but its callback is
 * delivered through the main-thread scheduler, so it runs only after onCreate returns and
 * initShopGrid and initRefresh have set shopAdapter and refreshLayout.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.mine.ProductResult;
import com.raltetix.news.zsluancheng.bean.shop.ShangpListResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.LoadingDialog;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Search result screen whose two tabs share one refresh layout and one pair of drop-down filters.
 */
public class SuareAct extends BaseActivity {
	/**
	 * Log tag used when reporting how many grid items a page returned.
	 */
	public static final String TAG = "SuareAct";

	private View darkView;
	private FrameLayout titleBar;

	/**
	 * Labels for the category drop-down: index 0 is the "all" entry and the rest follow the names
	 * extra, so positions line up with classifyIds.
	 */
	private List<String> sortNames = new ArrayList<String>();
	/**
	 * Labels for the sort drop-down; the chosen position is stored as sortType, so the order here
	 * must stay distance first, top score second.
	 */
	private List<String> sortOptions = new ArrayList<String>();

	private RelativeLayout noContentView;

	private String title;
	private String searchName;
	private String keyword;

	/**
	 * Kept parallel to sortNames, with an empty string at index 0 for the "all" entry.
	 */
	private ArrayList<String> sortUrls = new ArrayList<String>();
	/**
	 * Category ids from the intent, passed unchanged to the search screen and copied into
	 * classifyIds after the leading -1.
	 */
	private ArrayList<Integer> idxs = new ArrayList<Integer>();
	/**
	 * Sent as ClassifyID on every request; it is -1 when the Idx extra is absent or the "all"
	 * entry is picked.
	 */
	private int classifyId;

	private View allView;// 点击区域外层
	private RelativeLayout layoutAll;

	private RelativeLayout firstLayout;
	private TextView firstText;
	private RelativeLayout nearLayout;
	private ImageView nearIcon;
	private TextView nearText;

	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> urls = new ArrayList<String>();
	private ArrayList<String> imgs = new ArrayList<String>();// 分类图标

	/**
	 * Filled only from merchant-list responses.
	 */
	private long allPageCount;// 总共有多少页
	private int sortType = 0;// 附近排序 0距离、1最高分
	/**
	 * Also used as the index into classifyIds when either drop-down reloads, so it must stay
	 * within sortNames' range.
	 */
	private int sortPos = 0;// 全城点击区域位置index

	/**
	 * Holds the view id of the active tab; -1 means no tab yet, so the first switchTab call is not
	 * skipped by its same-tab check.
	 */
	private int currentTab = -1;

	private ListView productList;

	private ShopAdapter shopAdapter;
	private ProductAdapter productAdapter;
	private List<ProductResult.Data.ProductData> productItems = new ArrayList<ProductResult.Data.ProductData>();

	private GridView gridView;
	private List<ShangpListResult.Data.JSONData> shopItems = new ArrayList<ShangpListResult.Data.JSONData>();
	/**
	 * One-based page counters kept separately per tab, so paging one tab never moves the other.
	 */
	private int shopPage;
	private int productPage;

	private TextView shangquanTab, productTab;
	private SmartRefreshLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_list);
		initStatueBarColor(R.id.title_bg, themeColor, false);
		initViews();
		initContent();
		initShopGrid();
		initRefresh();
	}

	private void initViews() {
		titleBar = (FrameLayout) findViewById(R.id.title_bg);
		titleBar.setBackgroundColor(Color.parseColor(themeColor));
		// The edittext extra becomes the Key request parameter, while Seachname is only shown in
		// the header text field.
		keyword = getIntent().getStringExtra("edittext");
		searchName = getIntent().getStringExtra("Seachname");
		// Defaults to -1, the same id the "all" entry uses in classifyIds.
		classifyId = getIntent().getIntExtra("Idx", -1);
		title = getIntent().getStringExtra("name");
		sortPos = getIntent().getIntExtra("position", 0);

		// These four lists are later forwarded as-is when the search button reopens the search
		// screen.
		names = getIntent().getStringArrayListExtra("names");
		idxs = getIntent().getIntegerArrayListExtra("Idxs");
		urls = getIntent().getStringArrayListExtra("Urls");
		imgs = getIntent().getStringArrayListExtra("imgs");

		noContentView = (RelativeLayout) findViewById(R.id.no_content);

		layoutAll = (RelativeLayout) findViewById(R.id.layout_All);
		allView = findViewById(R.id.all);

	}

	/**
	 * Stays empty; it is handed to the sort drop-down as its image list.
	 */
	private ArrayList<String> categoryUrls = new ArrayList<String>();

	private void initContent() {
		categoryUrls = new ArrayList<>();
		sortNames.clear();
		sortUrls.clear();
		categoryUrls.clear();
		// Prepending "all" shifts every position by one against the intent lists, e.g. drop-down
		// position 2 shows names.get(1) and resolves to classifyIds.get(2), which is idxs.get(1).
		sortNames.add(getResources().getString(R.string.sortall));
		sortNames.addAll(names);

		sortUrls.add("");
		sortUrls.addAll(urls);
		// -1 is the category id sent when "all" is chosen.
		classifyIds.add(-1);
		classifyIds.addAll(idxs);

		gridView = (GridView) findViewById(R.id.gridview);
		productList = (ListView) findViewById(R.id.prouctlist_view);

		productAdapter = new ProductAdapter();
		productList.setAdapter(productAdapter);
		// A merchant row opens the detail screen with To set to 2 and the idx turned into a string
		// as GoodsID.
		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition goes through ProductAdapter.getItem, so the item comes from
				// productItems.
				ProductResult.Data.ProductData item = (ProductResult.Data.ProductData) parent.getItemAtPosition(position);
				if (item != null) {

					String image = item.getImage();
					String title = item.getName();
					String url = item.getUrl();
					Intent intent = new Intent(SuareAct.this, DianPuUrlActivity.class);
					intent.putExtra("To", 2);
					intent.putExtra("Image", image);
					intent.putExtra("Title", title);
					intent.putExtra("GoodsID", String.valueOf(item.getIdx()));
					intent.putExtra("INTENT_LINK_URL", url);
					startActivity(intent);
				}
			}
		});
		shangquanTab = (TextView) findViewById(R.id.tao_shangquan);
		shangquanTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTab(R.id.tao_shangquan, true);
			}
		});
		productTab = (TextView) findViewById(R.id.tao_product);
		productTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTab(R.id.tao_product, true);
			}
		});
		// Since currentTab starts at -1, this selects the grid tab and issues the first page-1
		// grid request.
		switchTab(R.id.tao_shangquan, true);
		TextView keywordText = (TextView) findViewById(R.id.putin_cont);
		keywordText.setText(searchName);

		findViewById(R.id.reback).setOnClickListener(clickListener);
		findViewById(R.id.search_squerp).setOnClickListener(clickListener);

		darkView = (View) findViewById(R.id.main_darkview);

		firstText = (TextView) findViewById(R.id.view_text);
		// The header shows the name extra when it is non-empty, otherwise the "all" label.
		if (title != null && title.length() > 0) {
			firstText.setText(title);
		} else {
			firstText.setText(getResources().getString(R.string.sortall));
		}

		firstIcon = (ImageView) findViewById(R.id.first_im);
		firstLayout = (RelativeLayout) findViewById(R.id.first_layout);
		firstLayout.setOnClickListener(clickListener);
		nearLayout = (RelativeLayout) findViewById(R.id.near_click);
		nearLayout.setOnClickListener(clickListener);
		nearIcon = (ImageView) findViewById(R.id.img_secondth);
		nearText = (TextView) findViewById(R.id.linear_item);

		// Cleared first so the two options are never appended twice.
		sortOptions.clear();
		sortOptions.add(getResources().getString(R.string.zuijing));
		sortOptions.add(getResources().getString(R.string.zuigao));
	}

	private void initRefresh() {
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
		// A pull-down empties the active tab's list and asks for page 1; which loader runs depends
		// only on currentTab.
		refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				if (currentTab == R.id.tao_shangquan) {
					shopItems.clear();
					gridView.setVisibility(View.VISIBLE);
					productList.setVisibility(View.GONE);
					loadShops(Boolean.valueOf(true));

				} else if (currentTab == R.id.tao_product) {
					productItems.clear();
					productAdapter.notifyDataSetChanged();
					gridView.setVisibility(View.GONE);
					productList.setVisibility(View.VISIBLE);
					loadProducts(Boolean.valueOf(true));
				}

			}
		});

		// A load-more asks the active tab's loader for the next page; the loader increments its
		// own counter.
		refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				if (currentTab == R.id.tao_shangquan) {
					loadShops(Boolean.valueOf(false));
				} else if (currentTab == R.id.tao_product) {
					loadProducts(Boolean.valueOf(false));
				}
			}
		});

	}
	private void initShopGrid() {
		shopAdapter = new ShopAdapter();
		gridView.setAdapter(shopAdapter);
		// A grid cell opens the same detail screen with To set to 1 and productId as GoodsID.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShangpListResult.Data.JSONData item = shopAdapter.getShop(position);
				String url = item.getUrl();
				String image = item.getImage();
				String title = item.getTitle();
				Intent intent = new Intent(SuareAct.this, DianPuUrlActivity.class);
				intent.putExtra("Image", image);
				intent.putExtra("Title", title);
				intent.putExtra("To", 1);
				intent.putExtra("GoodsID", String.valueOf(item.getProductId()));
				intent.putExtra("INTENT_LINK_URL", url);
				startActivity(intent);
			}
		});
	}

	private ImageView firstIcon;
	private int pendingPos;
	/**
	 * Category ids parallel to sortNames: -1 for "all" followed by the idxs extra.
	 */
	private ArrayList<Integer> classifyIds = new ArrayList<Integer>();

	/**
	 * The value of where selects the drop-down: 3 for category, 4 for sort; the dialog passes the
	 * same code back to each callback. A new dialog is built on every call, anchored on layoutAll.
	 */
	private void showSortPopup(int where) {
		LoadingDialog<String> dw = new LoadingDialog<String>(SuareAct.this, layoutAll, "");
		dw.setDropMenuListener(new LoadingDialog.DropMenuListener() {
			@Override
			public void onOpen(RotateAnimation animation, int where) {
				// Opening tints the matching header label in the theme color and rotates its arrow
				// with the dialog's animation.
				if (where == 3) {
					firstIcon.startAnimation(animation);
					firstText.setTextColor(Color.parseColor(themeColor));
					firstIcon.setImageResource(R.mipmap.pop_up);
				} else if (where == 4) {
					nearIcon.startAnimation(animation);
					nearText.setTextColor(Color.parseColor(themeColor));
					nearIcon.setImageResource(R.mipmap.pop_up);
				}
			}

			@Override
			public void onClose(RotateAnimation animation, int where) {
				// Closing resets the label to black and plays the animation back on the arrow.
				if (where == 3) {
					firstText.setTextColor(Color.BLACK);
					firstIcon.startAnimation(animation);
					firstIcon.setImageResource(R.mipmap.class2);
				} else if (where == 4) {
					nearText.setTextColor(Color.BLACK);
					nearIcon.startAnimation(animation);
					nearIcon.setImageResource(R.mipmap.class2);
				}
			}

			@Override
			public void onItemSelected(int where, int position) {
				// A category pick updates sortPos and classifyId, restarts the active tab at page
				// 1 and shows the chosen label in the header.
				if (where == 3) {
					sortPos = position;
					classifyId = classifyIds.get(sortPos);
					if (currentTab == R.id.tao_shangquan) {
						shopItems.clear();
						gridView.setVisibility(View.VISIBLE);
						productList.setVisibility(View.GONE);
						loadShops(Boolean.valueOf(true));
						
					} else if (currentTab == R.id.tao_product) {
						productItems.clear();
						productAdapter.notifyDataSetChanged();
						gridView.setVisibility(View.GONE);
						productList.setVisibility(View.VISIBLE);
						loadProducts(Boolean.valueOf(true));
					}
					firstText.setText(sortNames.get(position));
				} else if (where == 4) {
					// A sort pick only changes sortType; classifyId is re-read from the unchanged
					// sortPos, then the active tab reloads from page 1.
					sortType = position;
					classifyId = classifyIds.get(sortPos);
					if (currentTab == R.id.tao_shangquan) {
						shopItems.clear();
						gridView.setVisibility(View.VISIBLE);
						productList.setVisibility(View.GONE);
						loadShops(Boolean.valueOf(true));
						
					} else if (currentTab == R.id.tao_product) {
						productItems.clear();
						productAdapter.notifyDataSetChanged();
						gridView.setVisibility(View.GONE);
						productList.setVisibility(View.VISIBLE);
						loadProducts(Boolean.valueOf(true));
					}
					nearText.setText(sortOptions.get(position));
				}
			}

		});
		if (where == 3) {
			// The dialog gets the current selection index, the labels, the icons, the outer click
			// area and the header row to anchor on.
			dw.show(where, sortPos, sortNames, imgs, allView, firstLayout);// 筛选区域一级页数据
		} else if (where == 4) {
			dw.show(where, sortType, sortOptions, categoryUrls, allView, nearLayout);
		}
	}

	/**
	 * Shared by both header rows, the search button and the back button; ids are told apart by
	 * view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.first_layout:
					showSortPopup(3);
					break;
				case R.id.near_click:
					showSortPopup(4);
					break;
				case R.id.search_squerp:
					// The search screen receives the category lists so it can start this screen
					// again, and this instance finishes so only one copy stays in the stack.
					Intent intent = new Intent(getApplicationContext(), SeachItemActivity.class);
					intent.putStringArrayListExtra("names", names);
					intent.putIntegerArrayListExtra("Idxs", idxs);
					intent.putStringArrayListExtra("Urls", urls);
					intent.putStringArrayListExtra("imgs", imgs);
					startActivity(intent);
					finish();
					break;
				case R.id.reback:
					finish();
					break;
			}
		}
	};

	/**
	 * Back first resets whichever header is flagged open, and finishes the activity only when
	 * neither flag is set; the method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (firstOpen) {
				firstIcon.setImageDrawable(getResources().getDrawable(R.mipmap.pop_up));
				firstText.setTextColor(getResources().getColor(R.color.color_323232));
				firstOpen = false;
			} else if (nearOpen) {
				nearIcon.setImageDrawable(getResources().getDrawable(R.mipmap.pop_up));
				nearText.setTextColor(getResources().getColor(R.color.color_323232));
				nearOpen = false;
			} else {
				finish();
			}
		}
		return false;
	}

	/**
	 * Always reloads the grid from page 1, whatever tab is active.
	 */
	protected void reloadData() {
		loadShops(Boolean.valueOf(true));
	}

	private boolean firstOpen = false;
	private boolean nearOpen = false;


	/**
	 * Tapping the active tab does nothing because of the early return; every caller passes
	 * firstInit as true, so a real switch always reloads page 1.
	 */
	private void switchTab(int id, boolean firstInit) {
		if (currentTab == id) {
			return;
		}
		switch (id) {
			case R.id.tao_shangquan:
				currentTab = R.id.tao_shangquan;
				shangquanTab.setTextColor(Color.parseColor(themeColor));
				// The active tab gets a white fill and theme-colored text. The other gets theme
				// fill and white text. The grid tab rounds its left corners (5,0,0,5) and the list
				// tab its right corners (0,5,5,0).
				setShape(shangquanTab, true, 5, 0, 0, 5);
				productTab.setTextColor(Color.parseColor("#ffffff"));
				setShape(productTab, false, 0, 5, 5, 0);
				gridView.setVisibility(View.VISIBLE);
				productList.setVisibility(View.GONE);
				noContentView.setVisibility(View.GONE);
				if (firstInit) {		
					shopItems.clear();
					loadShops(Boolean.valueOf(true));
				}
				break;
			case R.id.tao_product:
				currentTab = R.id.tao_product;
				shangquanTab.setTextColor(Color.parseColor("#ffffff"));
				setShape(shangquanTab, false, 5, 0, 0, 5);
				productTab.setTextColor(Color.parseColor(themeColor));
				setShape(productTab, true, 0, 5, 5, 0);
				gridView.setVisibility(View.GONE);
				productList.setVisibility(View.VISIBLE);
				noContentView.setVisibility(View.GONE);
				if (firstInit) {
					productItems.clear();
					productAdapter.notifyDataSetChanged();
					loadProducts(Boolean.valueOf(true));
				}
				break;
		}
	}



	/**
	 * Refresh resets the page to 1 and load-more advances it. The callbacks then use productPage
	 * == 1 to tell a refresh apart from a load-more.
	 */
	private void loadProducts(final Boolean isPullDownRefresh) {
		if (isPullDownRefresh) {
			productPage = 1;
		} else {
			productPage++;
		}
		String location = UserManager.getLocationInfo().getLocation();
		String lat = "";
		String lon = "";
		// Location is read as "lat,lon", e.g. "30.5,114.3" gives GPS_Y 30.5 and GPS_X 114.3; any
		// other number of comma parts sends both as empty strings.
		if (location != null) {
			location = UserManager.getLocationInfo().getLocation();
			String locationInfo[] = location.split(",");
			if (locationInfo != null && locationInfo.length == 2) {
				lat = locationInfo[0];
				lon = locationInfo[1];
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("NewsPaperCodeIdx", "8646");
		params.put("Token", UserManager.getInstance().getSessionId());
		params.put("Key", keyword);

		params.put("CityID",  0);
		params.put("ClassifyID", classifyId);
		// sortType 0 sends Distance and 1 sends Top; any other value leaves Type out.
		if (sortType == 0) {
			params.put("Type", "Distance");
		} else if (sortType == 1) {
			params.put("Type", "Top");
		}
		params.put("Range", "0.0");
		params.put("GPS_X", lon);
		params.put("GPS_Y", lat);
		params.put("Page", productPage);
		params.put("PageSize", 15);
		// The network call runs on the io scheduler and the callback on the main thread, so the
		// list and views can be touched directly inside it.
		ApiClient.getInstance(this).getApi().queryMerchants("https://api.example/api/Merchant/QueryMerchantsNew", params)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestSubscriber(this, new ResultCallback<ProductResult>() {
			@Override
			public void onSuccess(ProductResult result) {
				// On page 1 the old rows are dropped only now, once the response is back. The
				// refresh animation ends after a 100 ms delay.
				if (productPage == 1) {
					productItems.clear();
					productAdapter.notifyDataSetChanged();
					refreshLayout.finishRefresh(100);
				} else {
					refreshLayout.finishLoadMore(100);
				}

				// Only code 0 changes the list; any other code just ends the animation.
				if (result != null && result.getCode() == 0) {

					if (result.getData() != null && result.getData().getData().size() > 0) {
						productItems.addAll(result.getData().getData());
						allPageCount = result.getData().getAllPage();
						productAdapter.notifyDataSetChanged();
						noContentView.setVisibility(View.GONE);
						productList.setVisibility(View.VISIBLE);
					} else {
						// The empty view appears only if the network is up and no rows are held,
						// so an empty later page keeps the rows already shown.
						if (NetworkUtil.isNetworkAvailable(SuareAct.this)) {
							if (productItems.size() == 0) {
								noContentView.setVisibility(View.VISIBLE);
								productList.setVisibility(View.GONE);
							}
						}
					}
				}
			}

			@Override
			protected void onError(Throwable e, boolean otherSituation) throws Exception {
				// Offline failures also show a toast. A failed load-more steps the page back, e.g.
				// page 3 failing returns productPage to 2 so the next load-more asks for 3 again.
				if (!NetworkUtil.isNetworkAvailable(SuareAct.this)) {
					ToastUtil.makeText(SuareAct.this, R.string.bad_net).show();
				}
				if (productPage == 1) {
					refreshLayout.finishRefresh(100);
					noContentView.setVisibility(View.VISIBLE);
					productList.setVisibility(View.GONE);
				} else {
					productPage--;
					refreshLayout.finishLoadMore(100);
				}
			}
		}));
	}

	/**
	 * Mirrors loadProducts with shopPage and a different endpoint, but checks no result code; any
	 * non-empty data list is appended.
	 */
	private void loadShops(final Boolean isPullDownRefresh) {
		if (isPullDownRefresh) {
			shopPage = 1;
		} else {
			shopPage++;
		}
		String location = UserManager.getLocationInfo().getLocation();
		String lat = "";
		String lon = "";
		if (location != null) {
			location = UserManager.getLocationInfo().getLocation();
			String locationInfo[] = location.split(",");
			if (locationInfo != null && locationInfo.length == 2) {
				lat = locationInfo[0];
				lon = locationInfo[1];
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("NewsPaperCodeIdx", "8646");
		params.put("Token", UserManager.getInstance().getSessionId());
		params.put("Key", keyword);

		params.put("CityID", 0);
		params.put("ClassifyID", classifyId);
		if (sortType == 0) {
			params.put("Type", "Distance");
		} else if (sortType == 1) {
			params.put("Type", "Top");
		}
		params.put("Range", "0.0");
		params.put("GPS_X", lon);
		params.put("GPS_Y", lat);
		params.put("Page", shopPage);
		params.put("PageSize", 15);

		ApiClient.getInstance(this).getApi().queryProductsSearch("https://api.example/api/Merchant/QueryProductsSeach", params)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestSubscriber(this, new ResultCallback<ShangpListResult>() {
			@Override
			public void onSuccess(ShangpListResult result) {
				if (shopPage == 1) {
					shopItems.clear();
					refreshLayout.finishRefresh(100);
				} else {
					refreshLayout.finishLoadMore(100);
				}
				// Each level of the response is null-checked before the items are appended.
				if (result != null && result.getData() != null && result.getData().getData() != null && result.getData().getData().size() > 0) {
					shopItems.addAll(result.getData().getData());
					LogUtil2.d(TAG, result.getData().getData().size() + ">");
					shopAdapter.notifyDataSetChanged();
					noContentView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
				} else {
					if (NetworkUtil.isNetworkAvailable(SuareAct.this)) {
						if (shopItems.size() == 0) {
							noContentView.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			protected void onError(Throwable e, boolean otherSituation) throws Exception {
				if (!NetworkUtil.isNetworkAvailable(SuareAct.this)) {
					ToastUtil.makeText(SuareAct.this, R.string.bad_net).show();
				}
				if (shopPage == 1) {
					// A failed first page shows the empty view in place of the grid.
					noContentView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					refreshLayout.finishRefresh(100);
				} else {
					shopPage--;
					refreshLayout.finishLoadMore(100);
				}
			}
		}));
	}

	/**
	 * Reads shopItems directly, so it reflects whatever the loaders last stored once
	 * notifyDataSetChanged is called; the item id is the productId.
	 */
	public class ShopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shopItems.size();
		}

		@Override
		public Object getItem(int position) {
			return getShop(position);
		}

		public ShangpListResult.Data.JSONData getShop(int position) {
			return shopItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return shopItems.get(position).getProductId();
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ShopHolder holder;
			// Cells are inflated once and reused through the tag-held ShopHolder.
			if (view == null) {
				holder = new ShopHolder();
				view = getLayoutInflater().inflate(R.layout.xian_girdview, parent, false);
				holder.imageView = (ImageView) view.findViewById(R.id.xian_image);

				holder.nameView = (TextView) view.findViewById(R.id.xian_name);
				holder.priceView = (TextView) view.findViewById(R.id.xian_xianprise);
				holder.originalPriceView = (TextView) view.findViewById(R.id.xian_yuanprise);
				holder.salesView = (TextView) view.findViewById(R.id.xian_souchu);
				view.setTag(holder);
			} else {
				holder = (ShopHolder) view.getTag();
			}
			ShangpListResult.Data.JSONData item = shopItems.get(position);
			holder.nameView.setText(item.getTitle());
			holder.priceView.setText("￥" + item.getPresentPrice());
			holder.priceView.setTextColor(Color.parseColor(themeColor));
			holder.originalPriceView.setText("￥" + item.getOriginalPrice());
			// The flags replace the paint's existing ones with strike-through plus anti-aliasing,
			// crossing out the original price.
			holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.salesView.setText(getResources().getString(R.string.yishu) + item.getSaledCount());
			if (item.getImage() != null&& item.getImage().contains("http://")) {
				ImageLoader.load(item.getImage(), holder.imageView, R.mipmap.default_image, 0, true);

			} else {
				ImageLoader.load("https://cms.example" + item.getImage(), holder.imageView, R.mipmap.default_image, 0,
						true);
			}
			return view;
		}

		public class ShopHolder {
			ImageView imageView;
			TextView nameView;
			TextView priceView;
			TextView originalPriceView;
			TextView salesView;
		}
	}


	/**
	 * Row 0 shows a fixed icon and row n takes imageUrls.get(n - 1), so imageUrls must match
	 * titles without the leading "all" entry. A fresh view is inflated on every call.
	 */
	public class CategoryAdapter extends BaseAdapter {

		private Context context;
		private List<String> titles;
		private List<String> urls;
		private List<String> imageUrls;

		public CategoryAdapter(Context context, List<String> titles, List<String> urls, List<String> imageUrls) {
			this.context = context;
			this.titles = titles;
			this.urls = urls;
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			// A null title list counts as zero rows.
			return titles == null ? 0 : titles.size();
		}

		@Override
		public Object getItem(int position) {
			return titles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(context).inflate(R.layout.left_listview_item, null);
			CategoryHolder holder = new CategoryHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.every_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.every_name);

			convertView.setBackgroundResource(R.drawable.selector_left_normal);
			holder.nameView.setText(titles.get(position));
			if (position == 0) {
				holder.iconView.setBackgroundResource(R.mipmap.imag_fenlei);

			} else {
				if (imageUrls.get(position - 1) != null && imageUrls.get(position - 1).contains("http")) {
					ImageLoader.load(imageUrls.get(position - 1), holder.iconView,
							R.mipmap.default_image, 0, true);

				} else {
					ImageLoader.load("https://cms.example" + imageUrls.get(position - 1), holder.iconView,
							R.mipmap.default_image, 0, true);
				}

			}
			return convertView;
		}

		class CategoryHolder {
			public TextView nameView;
			public ImageView iconView;
		}

	}

	/**
	 * Text-only rows that reuse views through SecondHolder and share the left-list background
	 * selector.
	 */
	public class SecondAdapter extends BaseAdapter {

		private Context context;
		private List<String> titles;

		public SecondAdapter(Context context, List<String> titles) {
			this.context = context;
			this.titles = titles;
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public Object getItem(int position) {
			return titles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SecondHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.second_listview_item, null);
				holder = new SecondHolder();

				holder.textView = (TextView) convertView.findViewById(R.id.textview_seth);
				convertView.setTag(holder);
			} else {
				holder = (SecondHolder) convertView.getTag();
			}
			convertView.setBackgroundResource(R.drawable.selector_left_normal);
			holder.textView.setText(titles.get(position));
			return convertView;
		}

		class SecondHolder {
			public TextView textView;
		}
	}

	/**
	 * Backed by productItems; unlike ShopAdapter its item id is simply the position.
	 */
	private class ProductAdapter extends BaseAdapter {
		@Override
		public Object getItem(int position) {
			return getProduct(position);
		}

		@Override
		public int getCount() {
			return productItems.size();
		}

		public ProductResult.Data.ProductData getProduct(int position) {
			return productItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ProductHolder holder = null;
			if (convertView == null) {
				holder = new ProductHolder();
				view = getLayoutInflater().inflate(R.layout.square_shop_item, parent, false);
				holder.iconView = (ImageView) view.findViewById(R.id.shop_icon);
				holder.nameView = (TextView) view.findViewById(R.id.shop_name);
				holder.ratingBar = (RatingBar) view.findViewById(R.id.shop_score);
				holder.consumptionView = (TextView) view.findViewById(R.id.shop_consumption);
				holder.discountIcon = (ImageView) view.findViewById(R.id.discount_img);
				holder.recommendIcon = (ImageView) view.findViewById(R.id.recommend_img);
				holder.addressView = (TextView) view.findViewById(R.id.shop_address);
				holder.distanceView = (TextView) view.findViewById(R.id.shop_distance);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ProductHolder) view.getTag();
			}
			ProductResult.Data.ProductData product = getProduct(position);
			// The default image is set first so a recycled row doesn't briefly show the previous
			// merchant's picture.
			holder.iconView.setImageResource(R.mipmap.default_image);
			// The thumbnail is requested by renaming the extension, e.g. "a/b.jpg" becomes
			// "a/b_small.jpg".
			ImageLoader.load(product.getImage().replace(".jpg", "_small.jpg"), holder.iconView, R.mipmap.default_image, 0, true);
			double dis = product.getDistance();
			// Distances above 100 show in the larger unit with one decimal, e.g. 1260 becomes 1.26
			// and then 1.3; 100 or less shows "<" plus the smaller-unit label.
			if (dis / 100.0 > 1.0) {
				holder.distanceView.setText(changeDouble(dis / 1000.0) + getResources().getString(R.string.qianmi));
			} else {
				holder.distanceView.setText("<" + getResources().getString(R.string.baimi));
			}

			holder.addressView.setText(product.getAddress());
			holder.nameView.setText(product.getName());
			holder.ratingBar.setProgress(product.getGrade());
			// Zero or negative averages leave the field blank; others are rounded to a whole
			// number, e.g. 45.6 shows 46.
			if (product.getAvgConsumption() <= 0) {
				holder.consumptionView.setText("");
			} else {
				holder.consumptionView.setText(getString(R.string.consumption)
						+ String.valueOf(Math.round(product.getAvgConsumption())));
			}

			// The two digit checks below overwrite this, so the final state depends only on the
			// digits: "1,2" shows both badges, "2" only the recommend badge.
			if (product.getImageIco().contains(",")) {
				holder.discountIcon.setVisibility(View.VISIBLE);
				holder.recommendIcon.setVisibility(View.VISIBLE);
			}
			if (product.getImageIco().contains("1")) {
				holder.discountIcon.setVisibility(View.VISIBLE);
			} else {
				holder.discountIcon.setVisibility(View.GONE);
			}
			if (product.getImageIco().contains("2")) {
				holder.recommendIcon.setVisibility(View.VISIBLE);
			} else {
				holder.recommendIcon.setVisibility(View.GONE);
			}
			return view;
		}

		class ProductHolder {
			ImageView iconView;
			TextView nameView;
			RatingBar ratingBar;
			TextView consumptionView;
			ImageView discountIcon;
			ImageView recommendIcon;
			TextView addressView;
			TextView distanceView;

		}
	}

	
	/**
	 * Rounds to one decimal using US symbols so the text always uses a dot and parseDouble can
	 * read it back in any locale. Rounding follows DecimalFormat's default half-even mode.
	 */
	public double changeDouble(Double value) {
		DecimalFormat format = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		String s = format.format(value);
		return Double.valueOf(Double.parseDouble(s));
	}

	/**
	 * Builds a rounded background for a tab. isAll gives a white fill; otherwise the theme color
	 * with a 2-pixel white stroke.
	 */
	public void setShape(View v, boolean isAll, float leftTop, float rightTop, float rightBottom, float leftBottom) {
		GradientDrawable gd = new GradientDrawable(); // 创建drawable
		// setCornerRadii takes x/y pairs clockwise from top-left, so each radius is given twice.
		gd.setCornerRadii(new float[] { leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom,
				leftBottom });
		if (isAll) {
			gd.setColor(Color.parseColor("#ffffff"));
		} else {
			gd.setColor(Color.parseColor(themeColor));
			gd.setStroke(2, Color.parseColor("#ffffff"));
		}
		v.setBackgroundDrawable(gd);
	}
}
