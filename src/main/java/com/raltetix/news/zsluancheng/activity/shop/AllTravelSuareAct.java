/*
 * Shows a two-tab catalogue screen. The tao_shangquan tab fills a GridView through loadShops, and
 * the tao_product tab fills a ListView through loadProducts; each tab has its own row list and
 * page counter. onCreate must run initViews first so the intent extras are read, then
 * initProductViews builds the menu lists and picks the starting tab, which fires the first
 * request; initShopGrid and initRefresh attach the grid adapter and the refresh listeners before
 * any response reaches the main thread. The category menu (id 3) and sort menu (id 4) opened by
 * showDropMenu change classifyId or sortType and reload page 1 of whichever tab currentTab names,
 * and tapping a row or cell opens DianPuUrlActivity for that item.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import android.widget.LinearLayout;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AllTravelSuareAct extends BaseActivity{

    public static final String TAG = AllTravelSuareAct.class.getSimpleName();
    private int unusedInt;
    private TextView shopTab;
    private TextView productTab;
    /**
     * Id of the visible tab, either R.id.tao_shangquan or R.id.tao_product. It is -1 until the
     * first switchTab, so that first call never returns early. Refresh, load-more and menu
     * selections branch on it to decide which list to reload.
     */
    private int currentTab = -1;
    private GridView gridView;
    private LinearLayout layoutAll;
    private View allView;
    //筛选部分
    private RelativeLayout firstLayout, nearLayout;
    private TextView viewText, nearTextView;

    /**
     * Choice from the second menu and index into nearNames: 0 sends Type Distance and 1 sends Type
     * Top. Any other value leaves Type out of the request entirely.
     */
    private int sortType = 0;
    /**
     * Index into sortNames and idxList chosen in the category menu; it starts from the intent's
     * position extra, default 0.
     */
    private int sortPosition = 0;
    /**
     * Category id sent as ClassifyID. It starts from the intent's Idx extra, default -1, and is
     * recomputed as idxList.get(sortPosition) on every menu selection, whichever menu it came
     * from.
     */
    private int classifyId;
    private boolean showDistance = true;
    /**
     * Labels for the category menu: the localized all label at index 0, then the intent's names,
     * so index i here lines up with index i of idxList.
     */
    private List<String> sortNames = new ArrayList<>();
    private List<String> nearNames = new ArrayList<>();
    private ListView productListView;
    private ProductAdapter productAdapter;
    private ShopAdapter shopAdapter;
    private SmartRefreshLayout refreshLayout;
    private String searchName, keyword, selectedName;
    private RelativeLayout noContentLayout;
    private ArrayList<String> names = new ArrayList<>(); // 传过来全部的分类名称
    /**
     * Category ids parallel to names; copied into idxList after its leading -1.
     */
    private ArrayList<Integer> idxs = new ArrayList<>();
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Holds -1 at index 0 for the all entry, then idxs. Example: idxs [7, 9] gives [-1, 7, 9], so
     * choosing menu position 2 sends ClassifyID 9.
     */
    private ArrayList<Integer> idxList = new ArrayList<>();
    private List<ShangpListResult.Data.JSONData> shopList = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<String> subUrls = new ArrayList<>();
    private ArrayList<String> nearUrls = new ArrayList<>();
    /**
     * 1-based number of the last requested page per tab. A first-page load resets it to 1,
     * load-more adds one before the request, and a failed later page takes the step back.
     */
    private int shopPage, productPage;
    private long productAllPage;
    private List<ProductResult.Data.ProductData> productList = new ArrayList<>();
    private FrameLayout titleBar;
    private ImageView firstImageView, secondImageView;
    private TextView titleCenterText;
    /**
     * Read by onKeyDown; while neither is true, the back key finishes the activity.
     */
    private boolean firstMenuOpen = false;
    private boolean nearMenuOpen = false;
    private View darkView;
    private Boolean onlyShowShop = false; //true时隐藏两个切换tab，只显示列表
    private String title = ""; //onlyShowShop时显示在标题栏中间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alltravel_square_list);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // Order matters: initViews reads the extras that initProductViews copies into the menu
        // lists, and initProductViews looks up gridView before initShopGrid gives it an adapter.
        initViews();
        // Choosing the starting tab here already sends the first request. Its callback uses
        // shopAdapter and refreshLayout, which the next two calls set before the main-thread
        // scheduler delivers the result.
        initProductViews();
        initShopGrid();
        initRefresh();
    }

    private void initViews(){

        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));

        // keyword goes out as the Key parameter of both requests; searchName only fills the search
        // box text.
        keyword = getIntent().getStringExtra("edittext");
        searchName = getIntent().getStringExtra("Seachname");
        classifyId = getIntent().getIntExtra("Idx",-1);
        selectedName = getIntent().getStringExtra("name");
        title = getIntent().getStringExtra("Title");
        sortPosition = getIntent().getIntExtra("position",0);
        // names, Idxs and Urls are required: initProductViews hands them to addAll, which throws
        // NullPointerException when the getter returned null for a missing extra.
        names = getIntent().getStringArrayListExtra("names");
        idxs = getIntent().getIntegerArrayListExtra("Idxs");
        urls = getIntent().getStringArrayListExtra("Urls");
        imgs = getIntent().getStringArrayListExtra("imgs");
        onlyShowShop = getIntent().getBooleanExtra("IsOnlyShowShop",false);

        noContentLayout = (RelativeLayout) findViewById(R.id.no_content);
        titleCenterText = (TextView) findViewById(R.id.title_center_tv);
        layoutAll = (LinearLayout) findViewById(R.id.layout_All);
        allView = findViewById(R.id.all);
    }

    private void initProductViews() {
        // A fresh empty list; it is passed as the image list when the sort menu is shown.
        subUrls = new ArrayList<>();
        sortNames.clear();
        nearUrls.clear();
        subUrls.clear();

        sortNames.add(getResources().getString(R.string.sortall));
        sortNames.addAll(names);
        // The empty entry at index 0 keeps nearUrls aligned with sortNames, whose index 0 is the
        // all label.
        nearUrls.add("");
        nearUrls.addAll(urls);

        idxList.add(-1);     // 全部 自创的 与classifyId对应
        idxList.addAll(idxs);
        gridView = (GridView) findViewById(R.id.gridview);
        productListView = (ListView) findViewById(R.id.prouctlist_view);
        productAdapter = new ProductAdapter();
        productListView.setAdapter(productAdapter);
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through ProductAdapter.getItem, so this is the
                // productList entry at that position.
                ProductResult.Data.ProductData productShop = (ProductResult.Data.ProductData) parent.getItemAtPosition(position);
                if (productShop != null) {

                    String image = productShop.getImage();
                    String title = productShop.getName();
                    String shopKeywords = productShop.getUrl();

                    Intent intent = new Intent(AllTravelSuareAct.this, DianPuUrlActivity.class);
                    // Only list rows send To with value 2; grid cells leave it out. GoodsID
                    // carries the item's idx as a string.
                    intent.putExtra("To", 2);
                    intent.putExtra("Image", image);
                    intent.putExtra("Title", title);
                    intent.putExtra("GoodsID", String.valueOf(productShop.getIdx()));
                    intent.putExtra("INTENT_LINK_URL",shopKeywords);
                    startActivity(intent);
                }
            }
        });
        shopTab = (TextView) findViewById(R.id.tao_shangquan);
        shopTab.setOnClickListener(new View.OnClickListener() {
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

        // In onlyShowShop mode both tabs are hidden and the list tab is forced, with the Title
        // extra in the title bar when it is non-empty. Otherwise the grid tab is the starting tab.
        if(onlyShowShop){
            shopTab.setVisibility(View.GONE);
            productTab.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(title)) {
                titleCenterText.setVisibility(View.VISIBLE);
                titleCenterText.setText(title);
            }
            switchTab(R.id.tao_product, true);
        }else{
            switchTab(R.id.tao_shangquan, true);
            productTab.setText(R.string.special_local_product);
        }
        TextView searchInput = (TextView) findViewById(R.id.putin_cont);
        if(!TextUtils.isEmpty(searchName)){
            searchInput.setText(searchName);
        }

        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(clickListener);
        RelativeLayout searchlayout = (RelativeLayout) findViewById(R.id.search_squerp);
        searchlayout.setOnClickListener(clickListener);

        //左侧分类筛选的
        darkView = findViewById(R.id.main_darkview);
        viewText = (TextView)findViewById(R.id.view_text);
        // The name extra becomes the category header label; a null or empty value falls back to
        // the localized all label.
        if(selectedName != null && selectedName.length() > 0){
            viewText.setText(selectedName);
        }else {
            viewText.setText(getResources().getString(R.string.sortall));
        }
        firstImageView = (ImageView) findViewById(R.id.first_im);
        firstLayout = (RelativeLayout) findViewById(R.id.first_layout);
        firstLayout.setOnClickListener(clickListener);

        //附近筛选的
        nearLayout = (RelativeLayout) findViewById(R.id.near_click);
        nearLayout.setOnClickListener(clickListener);
        secondImageView = (ImageView) findViewById(R.id.img_secondth);
        nearTextView = (TextView) findViewById(R.id.linear_item);

        // Two labels in the order the sortType codes expect: index 0 pairs with Distance and index
        // 1 with Top.
        nearNames.clear();
        nearNames.add(getResources().getString(R.string.zuijing));
        nearNames.add(getResources().getString(R.string.zuigao));
    }

    private void initRefresh() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);

        // Pull-to-refresh clears only the visible tab's rows and reloads its page 1. The
        // visibility calls undo any no-content state left by an earlier empty result.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新表格

                if (currentTab == R.id.tao_shangquan) {
                    shopList.clear();
                    shopAdapter.notifyDataSetChanged();
                    gridView.setVisibility(View.VISIBLE);
                    productListView.setVisibility(View.GONE);
                    loadShops(true);
                } else if (currentTab == R.id.tao_product) {
                    productList.clear();
                    productAdapter.notifyDataSetChanged();
                    gridView.setVisibility(View.GONE);
                    productListView.setVisibility(View.VISIBLE);
                    loadProducts(true);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page of the visible tab; the other tab keeps its own
                // counter untouched.
                if (currentTab == R.id.tao_shangquan) {
                    loadShops(false);
                } else if (currentTab == R.id.tao_product) {
                    loadProducts(false);
                }
            }
        });
    }

    private void initShopGrid() {
        shopAdapter = new ShopAdapter();
        gridView.setAdapter(shopAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the adapter's list directly. GoodsID here is the product id, the same
                // value ShopAdapter.getItemId returns.
                ShangpListResult.Data.JSONData shangpShop =  shopAdapter.getShop(position);
                String url = shangpShop.getUrl();
                String image = shangpShop.getImage();
                String title = shangpShop.getTitle();
                Intent intent = new Intent(AllTravelSuareAct.this, DianPuUrlActivity.class);
                intent.putExtra("Image", image);
                intent.putExtra("Title", title);
                intent.putExtra("GoodsID", String.valueOf(shangpShop.getProductId()));
                intent.putExtra("INTENT_LINK_URL", url);
                startActivity(intent);
            }
        });
    }


        /**
         * Builds a new LoadingDialog anchored on layoutAll on every tap. Menu 3 lists sortNames
         * with imgs and marks sortPosition; menu 4 lists nearNames with subUrls and marks
         * sortType. The dialog hands the same id back to each listener method, so every callback
         * branches on it and updates only the header that opened the menu. Any other id shows
         * nothing.
         */
        private void  showDropMenu(final int id){

            final LoadingDialog loadingDialog = new LoadingDialog(AllTravelSuareAct.this, layoutAll,"");
            loadingDialog.setDropMenuListener(new LoadingDialog.DropMenuListener() {
                @Override
                public void onOpen(RotateAnimation animation, int id) {
                    // On open the header arrow runs the dialog's rotation, switches to the up
                    // image and the label takes the theme color. onClose reverses this with black
                    // text and the class2 image.
                    if(id == 3) {
                        firstImageView.startAnimation(animation);
                            viewText.setTextColor(Color.parseColor(themeColor));
                        firstImageView.setImageResource(R.mipmap.pop_up);
                    } else if(id == 4){
                        secondImageView.startAnimation(animation);
                            nearTextView.setTextColor(Color.parseColor(themeColor));
                        secondImageView.setImageResource(R.mipmap.pop_up);
                    }

                }

                @Override
                public void onClose(RotateAnimation animation, int id) {
                    if(id == 3) {
                        viewText.setTextColor(Color.BLACK);
                        firstImageView.startAnimation(animation);
                        firstImageView.setImageResource(R.mipmap.class2);

                    }else if(id == 4){
                        nearTextView.setTextColor(Color.BLACK);
                        secondImageView.startAnimation(animation);
                        secondImageView.setImageResource(R.mipmap.class2);
                    }
                }

                @Override
                public void onItemSelected(int id, int position) {
                    // A category choice sets sortPosition and classifyId together; the position is
                    // valid in idxList because sortNames and idxList are built with the same
                    // length. The visible tab then restarts from page 1.
                    if(id == 3) {
                        sortPosition  = position;
                        classifyId = idxList.get(sortPosition);

                        if(currentTab == R.id.tao_shangquan) {
                            shopList.clear();
                            shopAdapter.notifyDataSetChanged();
                            gridView.setVisibility(View.VISIBLE);
                            productListView.setVisibility(View.GONE);
                            loadShops(true);
                        } else if(currentTab == R.id.tao_product) {
                            productList.clear();
                            productAdapter.notifyDataSetChanged();
                            gridView.setVisibility(View.GONE);
                            productListView.setVisibility(View.VISIBLE);
                            loadProducts(true);
                        }
                        viewText.setText(sortNames.get(position));
                    }else if(id == 4){
                        // A sort choice changes only sortType, but classifyId is still re-derived
                        // from sortPosition, which replaces the intent's Idx value if no category
                        // was picked yet. Example: position 1 reloads page 1 with Type Top.
                        sortType = position;
                        classifyId = idxList.get(sortPosition);

                        if(currentTab == R.id.tao_shangquan) {
                            shopList.clear();
                            shopAdapter.notifyDataSetChanged();
                            gridView.setVisibility(View.VISIBLE);
                            productListView.setVisibility(View.GONE);
                            loadShops(true);
                        } else if(currentTab == R.id.tao_product) {
                            productList.clear();
                            productAdapter.notifyDataSetChanged();
                            gridView.setVisibility(View.GONE);
                            productListView.setVisibility(View.VISIBLE);
                            loadProducts(true);
                        }
                        nearTextView.setText(nearNames.get(position));
                    }
                }
            });

            if (id == 3){
                loadingDialog.show(id, sortPosition, sortNames, imgs, allView, firstLayout);
            } else if(id == 4){
                loadingDialog.show(id, sortType, nearNames, subUrls, allView, nearLayout);
            }
        }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first clears whichever menu flag is set, resetting its arrow and label color, and
        // only finishes the activity when neither flag is set. Every key, back included, returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(firstMenuOpen){
                firstImageView.setImageDrawable(getResources().getDrawable(R.mipmap.pop_up));
                viewText.setTextColor(getResources().getColor(R.color.color_323232));
                firstMenuOpen = false;
            } else if(nearMenuOpen){
                secondImageView.setImageDrawable(getResources().getDrawable(R.mipmap.pop_up));
                nearTextView.setTextColor(getResources().getColor(R.color.color_323232));
                nearMenuOpen = false;
            }else{
                this.finish();
            }
        }
        return false;
    }

    /**
     * Protected entry points that reload page 1 of a tab without touching currentTab or the tab
     * styling.
     */
    protected void loadShopFirstPage() {
        loadShops(true);
    }

    protected void loadProductFirstPage() {
        loadProducts(true);
    }

    /**
     * Makes tabid the visible tab. The selected tab gets a white background with theme-colored
     * text, and the other gets a theme background with white text and a white stroke. It returns
     * at once when tabid is already current. With load set, the tab's rows are cleared and page 1
     * is requested. An id that is neither tab changes nothing.
     */
    private void switchTab(int tabid, boolean load) {
        if (currentTab == tabid) {
            return;
        }

        if (tabid == R.id.tao_shangquan) {
            currentTab = R.id.tao_shangquan;
            shopTab.setTextColor(Color.parseColor(themeColor));
            // Radii 5,0,0,5 round the left corners of shopTab and 0,5,5,0 the right corners of
            // productTab, so the two tabs form one pill.
            setShape(shopTab, true, 5,0,0,5);
            // When onlyShowShop hides the tabs, productTab's colors are left alone.
            if(!onlyShowShop) {
                productTab.setTextColor(Color.parseColor("#ffffff"));
                setShape(productTab, false, 0, 5, 5, 0);
            }
            gridView.setVisibility(View.VISIBLE);
            productListView.setVisibility(View.GONE);
            // Hides any no-content view from the other tab so the newly shown tab starts clean.
            noContentLayout.setVisibility(View.GONE);

            if (load) {
                shopList.clear();
                loadShops(true);
            }
        } else if (tabid == R.id.tao_product) {
            currentTab = R.id.tao_product;
            shopTab.setTextColor(Color.parseColor("#ffffff"));
            setShape(shopTab, false, 5,0,0,5);
            if(!onlyShowShop) {
                productTab.setTextColor(Color.parseColor(themeColor));
                setShape(productTab, true, 0, 5, 5, 0);
            }
            gridView.setVisibility(View.GONE);
            productListView.setVisibility(View.VISIBLE);
            noContentLayout.setVisibility(View.GONE);

            if (load) {
                productList.clear();
                loadProducts(true);
            }

        }
    }


    /**
     * Requests one page of 15 rows from the merchant query and appends them to productList. With
     * loadFirstPage the counter resets to 1, and earlier rows are dropped when that page arrives;
     * otherwise the counter advances by one before the request.
     */
    private void loadProducts(Boolean loadFirstPage) {
        if (loadFirstPage) {
            productPage = 1;
        } else {
            productPage = productPage + 1;

        }

        // The stored location is split on commas; the first part is used as latitude and the
        // second as longitude, and only an exactly two-part value is used. Example: "30.5,114.3"
        // sends GPS_Y 30.5 and GPS_X 114.3. Otherwise both go out as empty strings.
        String Longitude = "";
        String Latitude = "";
        if (UserManager.getLocationInfo().getLocation() != null) {
            String[] gpsInfo = UserManager.getLocationInfo().getLocation().split(",");
            if (gpsInfo != null && gpsInfo.length == 2) {
                Latitude = gpsInfo[0];
                Longitude = gpsInfo[1];
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("NewsPaperCodeIdx", Integer.parseInt("8646"));
        params.put("Token", UserManager.getUserInfo().getSessionId());
        params.put("Key", keyword);
        params.put("ClassifyID", classifyId);
        // Same Type mapping as loadShops; the two request builders must stay in step with
        // nearNames.
        if (sortType == 0){
            params.put("Type", "Distance");
        } else if (sortType == 1){
            params.put("Type", "Top");
        }
        params.put("GPS_X", Longitude);
        params.put("GPS_Y", Latitude);
        params.put("Page", productPage);
        params.put("PageSize", 15);

        // subscribeOn(io) runs the HTTP call off the main thread, and observeOn(mainThread)
        // delivers onSuccess and onFailure back on it, where views may be touched.
        ApiClient.getInstance(this).getApi().queryMerchants("https://api.newsapp.example/api/Merchant/QueryMerchantsNew",params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestSubscriber(this, new ResultCallback<ProductResult>() {
            @Override
            public void onSuccess(ProductResult Productres) {

                // productPage is read when the response arrives. Page 1 clears the old rows and
                // ends the pull-refresh animation; later pages end the load-more animation. The
                // 100 is a delay in milliseconds before the animation closes.
                if(productPage == 1) {
                    productList.clear();
                    refreshLayout.finishRefresh(100);
                }else{
                    refreshLayout.finishLoadMore(100);
                }
                // Only code 0 counts as success; any other code just redraws the rows already
                // held.
                if (Productres != null && Productres.getCode() == 0) {
                    if (Productres.getData() != null && Productres.getData().getData() != null && Productres.getData().getData().size() > 0) {
                        productList.addAll(Productres.getData().getData());
                        productAllPage = Productres.getData().getAllPage();
                        productAdapter.notifyDataSetChanged();
                        noContentLayout.setVisibility(View.GONE);
                        productListView.setVisibility(View.VISIBLE);
                    } else {
                        productAdapter.notifyDataSetChanged();
                            if (NetworkUtil.isNetworkAvailable(AllTravelSuareAct.this) && productList.size() == 0 ) {
                                noContentLayout.setVisibility(View.VISIBLE);
                                productListView.setVisibility(View.GONE);
                            }

                    }
                } else {
                    productAdapter.notifyDataSetChanged();
                }

            }

            @Override
            protected void onFailure(Throwable t, boolean isCallbackError) throws Exception {
                // The bad-network toast appears only when the failure comes with no network; the
                // page handling below runs either way.
                if (!NetworkUtil.isNetworkAvailable(AllTravelSuareAct.this)) {
                    ToastUtil.makeText(AllTravelSuareAct.this, R.string.bad_net).show();
                }

                    // A failed first page shows the no-content view. A failed later page moves the
                    // counter back, so the next load-more asks for that page again. Example: page
                    // 3 fails, productPage returns to 2, and the next load-more requests page 3
                    // again.
                    if (productPage == 1) {
                        refreshLayout.finishRefresh(100);
                        noContentLayout.setVisibility(View.VISIBLE);
                        productListView.setVisibility(View.GONE);
                    } else {
                        productPage--;
                        refreshLayout.finishLoadMore(100);
                    }
            }
        }));


    }

    //商圈的列表
    private void loadShops(Boolean loadFirstPage) {

        // Mirrors loadProducts with shopPage, the product search endpoint and the grid. Unlike
        // loadProducts there is no status code check, so any non-empty data list is appended.
        if (loadFirstPage) {
            shopPage = 1;
        } else {
            shopPage= shopPage + 1;
        }

        String Longitude = "";
        String Latitude = "";
        if (UserManager.getLocationInfo().getLocation() != null) {
            String[] gpsInfo = UserManager.getLocationInfo().getLocation().split(",");
            if (gpsInfo != null && gpsInfo.length == 2) {
                Latitude = gpsInfo[0];
                Longitude = gpsInfo[1];
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("NewsPaperCodeIdx", Integer.parseInt("8646"));
        params.put("Token", UserManager.getUserInfo().getSessionId());
        params.put("Key", keyword);
        params.put("ClassifyID", classifyId);
        if (sortType == 0){
            params.put("Type", "Distance");
        } else if (sortType == 1){
            params.put("Type", "Top");
        }
        params.put("GPS_X", Longitude);
        params.put("GPS_Y", Latitude);
        params.put("Page", shopPage);
        params.put("PageSize", 15);

        // Same threading as loadProducts: the network call runs on io, and the callbacks run on
        // the main thread.
        ApiClient.getInstance(this).getApi().queryProductsSearch("https://api.newsapp.example/api/Merchant/QueryProductsSeach",params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestSubscriber(this, new ResultCallback<ShangpListResult>() {
            @Override
            public void onSuccess(ShangpListResult shangpres) {
                // As in loadProducts, page 1 clears old rows and ends the refresh, and later pages
                // end load-more after 100 ms.
                if(shopPage == 1) {
                    shopList.clear();
                    refreshLayout.finishRefresh(100);
                }else{
                    refreshLayout.finishLoadMore(100);
                }
                // Each null level is checked before reading the list, so a missing data block is
                // treated like an empty page.
                if (shangpres != null && shangpres.getData() != null && shangpres.getData().getData() != null && shangpres.getData().getData().size() > 0) {
                    shopList.addAll(shangpres.getData().getData());
                    LogUtil2.d(TAG, shangpres.getData().getData().size() + ">");
                    shopAdapter.notifyDataSetChanged();
                    noContentLayout.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                } else {
                    shopAdapter.notifyDataSetChanged();
                    // No-content is shown only for an empty first result with the network up; an
                    // empty later page leaves the grid as it is.
                    if (NetworkUtil.isNetworkAvailable(AllTravelSuareAct.this) && shopList.size() ==0) {
                        noContentLayout.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            protected void onFailure(Throwable t, boolean isCallbackError) throws Exception {
                if (!NetworkUtil.isNetworkAvailable(AllTravelSuareAct.this)) {
                    ToastUtil.makeText(AllTravelSuareAct.this, R.string.bad_net).show();
                }

                    // Same rollback rule as loadProducts: page 1 shows the no-content view, and a
                    // later page steps shopPage back so load-more retries it.
                    if (shopPage == 1) {
                        noContentLayout.setVisibility(View.VISIBLE);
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
     * Adapter over productList for the list tab; each row is a square_shop_item view filled from
     * one ProductData.
     */
    private class ProductAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getProduct(position);
        }

        @Override
        public int getCount() {
            return productList.size();
        }

        public ProductResult.Data.ProductData getProduct(int position) {
            return productList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ProductHolder productHolder;

            // Rows are recycled: a view is inflated and its children are cached in a ProductHolder
            // tag only when convertView is null.
            if (convertView == null) {
                productHolder = new ProductHolder();
                convertView = getLayoutInflater().inflate(R.layout.square_shop_item, parent, false);
                productHolder.imageView = (ImageView) convertView.findViewById(R.id.shop_icon);
                productHolder.nameView = (TextView) convertView.findViewById(R.id.shop_name);
                productHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.shop_score);
                productHolder.consumptionView = (TextView) convertView.findViewById(R.id.shop_consumption);
                productHolder.discountView = (ImageView) convertView.findViewById(R.id.discount_img);
                productHolder.recommendView = (ImageView) convertView.findViewById(R.id.recommend_img);
                productHolder.addressView = (TextView) convertView.findViewById(R.id.shop_address);
                productHolder.distanceView = (TextView) convertView.findViewById(R.id.shop_distance);
                convertView.setTag(productHolder);
            } else {
                productHolder = (ProductHolder) convertView.getTag();
            }

            ProductResult.Data.ProductData productShop = getProduct(position);
            // Resetting to the placeholder first stops a recycled row from showing the previous
            // item's picture while the new one loads.
            productHolder.imageView.setImageResource(R.mipmap.default_image);
            // Requests the thumbnail by inserting _small before .jpg, so "a/b.jpg" becomes
            // "a/b_small.jpg"; names without .jpg load unchanged.
            ImageLoader.loadImage(productShop.getImage().replace(".jpg", "_small.jpg"), productHolder.imageView, R.mipmap.default_image, 0, true);
            double mCompanyDis = productShop.getDistance();
            if (showDistance) {
                // Values above 100 are divided by 1000, rounded to one decimal by changeDouble and
                // followed by the qianmi string; anything else shows "<" plus the baimi string.
                // Example: 1234 shows 1.2 with qianmi, and exactly 100 shows the "<" form because
                // 100/100 is not greater than 1.
                if (mCompanyDis / 100 > 1) {
                    double kmDis = mCompanyDis / 1000;
                    String disS = changeDouble(kmDis) + getResources().getString(R.string.qianmi);
                    productHolder.distanceView.setText(disS);
                } else {
                    String disS = "<" + getResources().getString(R.string.baimi);
                    productHolder.distanceView.setText(disS);
                }

            } else {
                productHolder.distanceView.setVisibility(View.GONE);
            }

            productHolder.addressView.setText(productShop.getAddress());
            productHolder.nameView.setText(productShop.getName());
            productHolder.ratingBar.setProgress(productShop.getGrade());
            // Zero or negative average consumption clears the text, which also wipes a recycled
            // row. Otherwise the value is rounded to a whole number, e.g. 45.6 shows 46.
            if (productShop.getAvgConsumption() <= 0) {
                productHolder.consumptionView.setText("");
            } else {
                productHolder.consumptionView.setText(getString(R.string.consumption) + Math.round(productShop.getAvgConsumption()));
            }
            // The badges' final state comes from the two checks below, which always set both
            // views. A value containing 1 shows the discount badge and one containing 2 shows the
            // recommend badge, e.g. "1,2" shows both and "3" shows neither.
            if (productShop.getImageIco().contains(",")) {
                productHolder.discountView.setVisibility(View.VISIBLE);
                productHolder.recommendView.setVisibility(View.VISIBLE);
            }
            if (productShop.getImageIco().contains("1")) {
                productHolder.discountView.setVisibility(View.VISIBLE);
            } else {
                productHolder.discountView.setVisibility(View.GONE);
            }
            if (productShop.getImageIco().contains("2")) {
                productHolder.recommendView.setVisibility(View.VISIBLE);
            } else {
                productHolder.recommendView.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ProductHolder {
            ImageView imageView;
            TextView nameView;
            RatingBar ratingBar;
            TextView consumptionView;
            TextView addressView;
            ImageView discountView, recommendView;
            public TextView distanceView;
        }

    }

    //左侧分类列表
    public class LeftAdapter extends BaseAdapter {

        private Context context;
        private List<String> names;
        private List<String> imageUrls, subUrls;

        /**
         * Keeps the lists as given. imageUrls is indexed one behind names because the first name
         * row is the all row with a fixed icon.
         */
        public LeftAdapter(Context context, List<String> names, List<String> subUrls, List<String> imageUrls){
            this.context = context;
            this.names = names;
            this.subUrls = subUrls;
            this.imageUrls = imageUrls;

        }

        @Override
        public int getCount() {
            // A null names list counts as empty instead of throwing.
            return names == null ? 0 : names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so rows are never reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.left_listview_item, null);
            LeftHolder leftHolder = new LeftHolder();
            leftHolder.imageView = (ImageView) convertView.findViewById(R.id.every_image);
            leftHolder.nameView = (TextView) convertView.findViewById(R.id.every_name);
            convertView.setBackgroundResource(R.drawable.selector_left_normal);
            leftHolder.nameView.setText(names.get(position));
            if(position == 0) {
                leftHolder.imageView.setBackgroundResource(R.mipmap.imag_fenlei);
            }else {
                // Row i loads imageUrls[i-1]; a value containing http is loaded as it is, and any
                // other value gets a fixed host prefix first.
                if (imageUrls.get(position - 1) != null && imageUrls.get(position - 1).contains("http")) {
                    ImageLoader.loadImage(imageUrls.get(position - 1), leftHolder.imageView, R.mipmap.default_image, 0, true);
                } else {
                    ImageLoader.loadImage("https://cdn.newsapp.example" + imageUrls.get(position - 1), leftHolder.imageView, R.mipmap.default_image, 0, true);
                }
            }

            return convertView;
        }

        class LeftHolder{
            public ImageView imageView;
            public TextView nameView;
        }

    }

    /**
     * Plain text list over names using second_listview_item rows. names must not be null, because
     * getCount reads its size directly.
     */
    public class  SecondAdapter extends BaseAdapter {

        private Context context;
        private List<String> names;

        public SecondAdapter(Context context, List<String> names){
            this.context = context;
            this.names = names;

        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SecondHolder secondHolder = null;
            // Inflates only when there is no view to reuse; otherwise the cached SecondHolder
            // comes from the tag.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.second_listview_item, null);
                secondHolder = new SecondHolder();
                secondHolder.textView = (TextView) convertView.findViewById(R.id.textview_seth);
                convertView.setTag(secondHolder);
            } else {
                secondHolder = (SecondHolder) convertView.getTag();
            }
            // Background and text are set on every call, so recycled rows always show the current
            // name.
            convertView.setBackgroundResource(R.drawable.selector_left_normal);
            secondHolder.textView.setText(names.get(position));

            return convertView;
        }

        class SecondHolder{
            public TextView textView;
        }

    }

    //商圈
   public class ShopAdapter extends BaseAdapter {
       /**
        * Adapter over shopList for the grid tab; each cell is an xian_girdview view.
        */
       @Override
        public Object getItem(int position) {
            return getShop(position);
        }

        @Override
        public int getCount() {
            return shopList.size();
        }

        public ShangpListResult.Data.JSONData getShop(int position) {
            return shopList.get(position);
        }


        @Override
      public long getItemId(int position) {

            // Returns the product id, not the position, so ids repeat when the same product
            // appears twice in shopList.
            return shopList.get(position).getProductId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopHolder shopHolder = null;

            if (convertView == null) {
                shopHolder = new ShopHolder();
                convertView = getLayoutInflater().inflate(R.layout.xian_girdview, parent, false);
                shopHolder.imageView = (ImageView) convertView.findViewById(R.id.xian_image);
                shopHolder.titleView = (TextView) convertView.findViewById(R.id.xian_name);
                shopHolder.priceView = (TextView) convertView.findViewById(R.id.xian_xianprise);
                shopHolder.originalPriceView = (TextView) convertView.findViewById(R.id.xian_yuanprise);
                shopHolder.soldView = (TextView) convertView.findViewById(R.id.xian_souchu);
                convertView.setTag(shopHolder);
            } else {
                shopHolder = (ShopHolder) convertView.getTag();
            }

            ShangpListResult.Data.JSONData shopRotation = shopList.get(position);
            shopHolder.titleView.setText(shopRotation.getTitle());
            // Prices are shown as their getters return them, after a ￥ sign; the current price
            // takes the theme color.
            shopHolder.priceView.setText("￥" + shopRotation.getPresentPrice());
            shopHolder.priceView.setTextColor(Color.parseColor(themeColor));
            shopHolder.originalPriceView.setText("￥" + shopRotation.getOriginalPrice());
            // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing,
            // which crosses out the original price.
            shopHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            shopHolder.soldView.setText(getResources().getString(R.string.yishu) + shopRotation.getSaledCount());
            // Image paths containing http are loaded as they are; any other value is appended to a
            // fixed host prefix.
            if (shopRotation.getImage() != null && shopRotation.getImage().contains("http")) {
               ImageLoader.loadImage(shopRotation.getImage(), shopHolder.imageView, R.mipmap.default_image, 0, true);
            } else {
                ImageLoader.loadImage("https://cdn.newsapp.example" + shopRotation.getImage(), shopHolder.imageView, R.mipmap.default_image, 0, true);

           }

            return convertView;
        }


        public class  ShopHolder{
            ImageView imageView;
            TextView titleView;
            TextView priceView;
            TextView originalPriceView;
            TextView soldView;
        }

    }

    /**
     * 保留一位小数
     */
    public double changeDouble(Double number){
        // Formats with pattern 0.0 and parses the text back, using DecimalFormat's default
        // HALF_EVEN rounding: 1.234 gives 1.2 and 1.26 gives 1.3. Locale.US fixes "." as the
        // decimal separator, so Double.parseDouble can read the text whatever the device locale.
        DecimalFormat df  = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(Double.parseDouble(df.format(number)));
    }

    /**
     * The radii array holds x,y pairs for top-left, top-right, bottom-right and bottom-left, so
     * each argument rounds one corner on both axes. switchTab passes isWhite true for the selected
     * tab.
     */
    public void setShape(View view, boolean isWhite, float first, float second, float third, float fourth){
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setCornerRadii(new float[]{first, first, second, second, third, third, fourth, fourth});
        if (isWhite){
            //白色
            myGrad.setColor(Color.parseColor("#ffffff"));
        } else{
            //主题色，白色描边
            myGrad.setColor(Color.parseColor(themeColor));
            // The stroke is 2 pixels wide and is only drawn on the unselected, theme-colored tab.
            myGrad.setStroke(2, Color.parseColor("#ffffff"));
        }
        view.setBackgroundDrawable(myGrad);
    }

    /**
     * Shared by the back arrow, the search box and both menu headers; it dispatches on the clicked
     * view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.first_layout){
                // 3 opens the category menu and 4 opens the sort menu; showDropMenu and its
                // listener use the same two numbers.
                showDropMenu(3);
            }
            if (id == R.id.near_click){
                showDropMenu(4);
            }
            if (id == R.id.search_squerp){
                // The search screen receives the same category lists this screen got, and this
                // activity then finishes, leaving the search screen in its place.
                Intent intent = new Intent(getApplicationContext(), SeachItemActivity.class);
                intent.putStringArrayListExtra("names", names);
                intent.putIntegerArrayListExtra("Idxs", idxs);
                intent.putStringArrayListExtra("Urls", urls);
                intent.putStringArrayListExtra("imgs", imgs);
                startActivity(intent);
                finish();
            }
            if (id == R.id.reback) {
                finish();
            }

        }
    };
}
