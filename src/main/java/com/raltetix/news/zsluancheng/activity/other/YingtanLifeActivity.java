/*
 * Shows a refreshable, paged list of life posts under a header of category grids, with search,
 * submit and back buttons in the title bar. The first page can come from a local cache row or from
 * the network: a pull-to-refresh first asks the server for an update time stamp, and requestPage
 * reuses the cached JSON when that stamp matches the one saved with it and fetches again when it
 * differs. Every response, cached or fetched, passes through handleResponse, which saves fresh
 * first pages to the cache and hands the parsed result to showResult to fill the list and rebuild
 * the header. Category taps need a session; without one the login screen opens, and on its result
 * the tapped link is opened in a web page.
 */
package com.raltetix.news.zsluancheng.activity.other;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.interaction.YingtanLifeSubmitActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.web.DefaultWeb;
import com.raltetix.news.zsluancheng.activity.web.YingtanLifeDetailWebview;
import com.raltetix.news.zsluancheng.adapter.GridPagerAdapter;
import com.raltetix.news.zsluancheng.adapter.ClassifyGridAdapter;
import com.raltetix.news.zsluancheng.adapter.LifeListAdapter;
import com.raltetix.news.zsluancheng.bean.dao.CacheDao;
import com.raltetix.news.zsluancheng.bean.mine.LifeClassify;
import com.raltetix.news.zsluancheng.bean.mine.YingtanLifeResult;
import com.raltetix.news.zsluancheng.bean.news.CacheData;
import com.raltetix.news.zsluancheng.bean.news.TimeStatempJsonResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.DotIndicatorUtil;
import com.raltetix.news.zsluancheng.util.DensityUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class YingtanLifeActivity extends BaseActivity {

    private ListView listView;
    private TextView backButton;
    private View headerView, noContentView;
    private String cacheKey;
    /**
     * Last update stamp from the server; it stays empty until checkTimeStamp succeeds, is sent
     * with list requests, saved into cache rows and compared with them.
     */
    private String timeStamp = "";

    /**
     * 1-based index of the page last requested; handleResponse, showResult and the error handler
     * read it to tell a refresh (1) from a load-more.
     */
    private int pageIndex = 1;
    /**
     * Link of the most recently tapped category, kept while the login screen is open so
     * onActivityResult can open it afterwards.
     */
    private String currentLink;
    private SmartRefreshLayout refreshLayout;

    private LifeListAdapter adapter;
    private ArrayList<YingtanLifeResult.Model> lifeList = new ArrayList<>();
    /**
     * Category lists gathered from the responses; showResult clears them on page 1 and appends on
     * later pages.
     */
    ArrayList<LifeClassify> allClassifies = new ArrayList<>();
    ArrayList<LifeClassify> hotClassifies = new ArrayList<>();

    private Gson gson;
    /**
     * True while the response being handled came from the cache row, which keeps handleResponse
     * from writing it back.
     */
    private Boolean fromCache = true;
    /**
     * When true, the next first-page request that finds a cache row compares time stamps before
     * trusting the cached JSON.
     */
    private Boolean forceRefresh = false;
    private CacheDao cacheDao = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_life_activity);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        try {
            // A failure here is only printed.
            cacheDao = new CacheDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        gson = new Gson();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YingtanLifeActivity.this, YingtanLifeSearchActivity.class);
                startActivity(intent);
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        ImageView submit = (ImageView) findViewById(R.id.submit);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(themeColor));
        // Theme-colored fill with a 135 px corner radius gives the submit button its rounded
        // background.
        drawable.setCornerRadius(135);
        submit.setBackgroundDrawable(drawable);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YingtanLifeActivity.this, YingtanLifeSubmitActivity.class);
                startActivity(intent);
            }
        });
        noContentView = findViewById(R.id.no_content);
        initList();
    }

    private void initList() {
        adapter = new LifeListAdapter(this, lifeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition maps through the header, so position 1 yields lifeList.get(0);
                // the header row yields null and is skipped.
                YingtanLifeResult.Model model = (YingtanLifeResult.Model) parent.getItemAtPosition(position);
                if (model != null) {
                    Intent detailIntent = new Intent(YingtanLifeActivity.this, YingtanLifeDetailWebview.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MODEL", model);
                    detailIntent.putExtras(bundle);
                    startActivity(detailIntent);
                }
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // The first page is loaded at once, from the cache when a row exists, before the refresh
        // listeners are registered.
        loadData(true);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh checks the server time stamp first instead of requesting the
                // list directly.
                checkTimeStamp();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more always hits the network, since requestPage uses the cache only when
                // refresh is true; the flag set here stays true until a refresh with a cache row
                // clears it.
                forceRefresh = true;
                loadData(false);
            }
        });
    }

    private View buildHeader(ArrayList<LifeClassify> lifeAllClassifyColumns, ArrayList<LifeClassify> lifeHotClassifyColumns, ArrayList<YingtanLifeResult.Model> lifePepsiHomeList) {
        ArrayList<GridView> gridList = new ArrayList<>();
        headerView = LayoutInflater.from(this).inflate(R.layout.yingtan_life_header, null);
        LinearLayout allLayout = (LinearLayout) headerView.findViewById(R.id.linear_sort);
        LinearLayout hotLayout = (LinearLayout) headerView.findViewById(R.id.linear_hotsort);
        ImageView lineTag = (ImageView) headerView.findViewById(R.id.line_tag);
        lineTag.setColorFilter(Color.parseColor(themeColor));
        RelativeLayout todayLayout = (RelativeLayout) headerView.findViewById(R.id.linear_cnxh);
        RelativeLayout rlSort = (RelativeLayout) headerView.findViewById(R.id.rl_sort);
        ViewPager viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        LinearLayout dotLayout = (LinearLayout) headerView.findViewById(R.id.dot_linear);
        GridView hotGridView = (GridView) headerView.findViewById(R.id.gridview);
        if (lifeAllClassifyColumns == null || lifeAllClassifyColumns.size() == 0) {
            allLayout.setVisibility(View.GONE);
        } else {
            if (lifeAllClassifyColumns.size() < 5) {
                // With fewer than 5 categories the sort area shrinks to 100 dp and the page dots
                // are hidden.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 100));
                rlSort.setLayoutParams(params);
                dotLayout.setVisibility(View.GONE);
            }
            int size = lifeAllClassifyColumns.size();
            int pageSize = 8;

            // Pages of 8 categories: 17 categories give ceil(17 / 8) = 3 pages with dots shown,
            // while 8 give 1 page and the dots stay hidden.
            int pageCount = (int) Math.ceil(size * 1.0 / pageSize);
            if (pageCount < 2) {
                dotLayout.setVisibility(View.GONE);
            } else {
                dotLayout.setVisibility(View.VISIBLE);
            }
            // 每页单独设置Adapter
            for (int i = 0; i < pageCount; i++) {
                // Inflated against the pager with attachToRoot false, so the grid gets the pager's
                // layout params but is added later by GridPagerAdapter.
                GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.yingtan_gridview, viewPager, false);
                // Each page's adapter receives the whole category list plus its page index and the
                // page size.
                ClassifyGridAdapter gridAdapter = new ClassifyGridAdapter(this, lifeAllClassifyColumns, i, pageSize);
                gridView.setAdapter(gridAdapter);
                gridList.add(gridView);
                // 设置item的点击监听
                gridAdapter.setOnClassifyClickListener(new ClassifyGridAdapter.ClassifyClickListener() {
                    @Override
                    public boolean onClassifyClick(int id, String link) {
                        // The link is stored before checkLogin so it is ready if the login screen
                        // reports back.
                        currentLink = link;
                       return YingtanLifeActivity.this.checkLogin(id);
                    }
                });
            }
            GridPagerAdapter pagerAdapter = new GridPagerAdapter(gridList);
            viewPager.setAdapter(pagerAdapter);
            // One dot is created for each page.
            DotIndicatorUtil.initDots(this, viewPager, dotLayout, pageCount);
        }
        if (lifeHotClassifyColumns == null || lifeHotClassifyColumns.size() == 0)
            hotLayout.setVisibility(View.GONE);
        else {
            // The hot grid is one page, index 0, with a page size of 4.
            ClassifyGridAdapter hotGridAdapter = new ClassifyGridAdapter(this, lifeHotClassifyColumns, 0, 4);
            hotGridView.setAdapter(hotGridAdapter);
            //监听
            hotGridAdapter.setOnClassifyClickListener(new ClassifyGridAdapter.ClassifyClickListener() {
                @Override
                public boolean onClassifyClick(int id, String link) {
                    currentLink = link;
                    return YingtanLifeActivity.this.checkLogin(id);
                }
            });
        }
        // The third header section shows only when the list passed in holds posts.
        if (lifePepsiHomeList == null || lifePepsiHomeList.size() == 0)
            todayLayout.setVisibility(View.GONE);
        else
            todayLayout.setVisibility(View.VISIBLE);
        return headerView;
    }

    private void loadData(boolean refresh) {
        requestPage(refresh);
    }

    /**
     * 请求一页数据
     */
    private void requestPage(Boolean refresh) {
        // A refresh restarts at page 1; a load-more moves on to the next page.
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("cityId", "0");
        params.put("classifyId", "0");
        params.put("keyWords", "");
        params.put("newspapergroupIdx", "8646");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 15);
        params.put("typeValue", "3");
        // The token is the current session id, and t is the last known stamp, empty until
        // checkTimeStamp succeeds.
        params.put("token", UserManager.getInstance().getSessionId());
        params.put("t", timeStamp);
        CacheData cacheData = cacheDao.queryData(cacheKey);
        // The cache is consulted only for a refresh that finds a stored row; every other case
        // requests from the network.
        if (cacheData != null && refresh) {
            //需要强刷
            if (forceRefresh) {
                forceRefresh = false;
                String stamp = cacheData.getTimeStamp();
                //验证时间戳是否一致，如果不一致，还是去请求，然后把请求结果处理显示
                if (isTimeStampSame(stamp)) {
                    fromCache = true;
                    handleResponse(cacheData.getJson());
                } else {
                    fromCache = false;
                    requestList(params);
                }
            } else {
                // Without forceRefresh the cached JSON is used as is, as on the first load from
                // initList.
                fromCache = true;
                handleResponse(cacheData.getJson());
            }
        } else {
            fromCache = false;
            requestList(params);
        }
    }

    private void requestList(Map<String, Object> newsParams) {
        ApiClient.getInstance(this).getService().getLifePepsiHomeList("https://api.news.example/api/ClassifiedAds/GetLifePepsiHomeList", newsParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        handleResponse(result.toString());
                    }

                    @Override
                    protected void onError(Throwable error, boolean isInternetError) throws Exception {
                        // On a failed load-more the page index is rolled back: a failure on page 3
                        // leaves it at 2, so the next load-more asks for page 3 again.
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh(100);
                        } else {
                            pageIndex--;
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                }));
    }

    private void handleResponse(String response) {
        //关闭Loading状态，刷新或者加载更多
        if (pageIndex == 1) {
            refreshLayout.finishRefresh(100);
        } else {
            refreshLayout.finishLoadMore(100);
        }
        if (response != null && response.length() > 0) {
            // Only fetched first pages are saved, under cacheKey with the stamp current at that
            // moment, which isTimeStampSame later compares against; a null or empty response is
            // neither saved nor shown.
            if (!fromCache && pageIndex == 1) {
                CacheData newsCache = new CacheData();
                newsCache.setKey(cacheKey);
                newsCache.setAddTime("");
                newsCache.setClassifyName(getString(R.string.lift_pepsi));
                newsCache.setTimeStamp(timeStamp);
                newsCache.setJson(response);
                try {
                    cacheDao.createOrUpdate(newsCache);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            YingtanLifeResult tt = gson.fromJson(response, YingtanLifeResult.class);
            showResult(tt);
        }
    }

    /**
     * 从网络检查时间戳
     * 有更新才请求具体接口
     */
    private void checkTimeStamp() {
        Map<String, Object> updateParams = new HashMap<>();
        updateParams.put("NewspaperGroupIdx", "8646");
        updateParams.put("TypeValue", "3");
        updateParams.put("Token", UserManager.getInstance().getSessionId());
        ApiClient.getInstance(this).getService().getUpdateTimeStamp("https://api.news.example/api/Newspaper/GetUpdateTimeStamp", updateParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<TimeStatempJsonResult>() {
                    @Override
                    public void onSuccess(TimeStatempJsonResult result) {
                        if (result != null) {
                            // Storing the new stamp and setting forceRefresh makes the following
                            // first-page load compare it with the cached row's stamp.
                            timeStamp = result.getTimeStamp();
                            forceRefresh = true;
                            loadData(true);
                        } else {
                            // With no stamp returned, the refresh just ends and the list keeps its
                            // current content.
                            refreshLayout.finishRefresh(100);
                        }
                    }

                    @Override
                    protected void onError(Throwable error, boolean isInternetError) throws Exception {
                        refreshLayout.finishRefresh(100);
                    }
                }));
    }

    /**
     * 时间戳是否一致
     */
    private boolean isTimeStampSame(String timestamp) {
        // With no stamp known yet, null or empty, any cached stamp counts as a match, so the cache
        // is used.
        if (timeStamp != null && !timeStamp.equals("")) {
            if (timestamp.equals(timeStamp)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    private void showResult(YingtanLifeResult result) {
        // Page 1 replaces everything, so the lists are emptied before the new data is appended.
        if (pageIndex == 1) {
            lifeList.clear();
            allClassifies.clear();
            hotClassifies.clear();
        }
        if (NetworkUtil.isNetworkAvailable(YingtanLifeActivity.this)) {
            noContentView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Only a result whose code is "0" fills the lists; any other code, or a null result,
        // leaves them as they are after the page-1 clear.
        if (result == null || !"0".equals(result.getCode())) {
        } else {
            List<YingtanLifeResult.Model> life = result.getData().getLifePepsiList();
            allClassifies.addAll(result.getData().getAllCList());
            hotClassifies.addAll(result.getData().getHotCList());
            lifeList.addAll(life);
            if (pageIndex == 1) {
                if (headerView != null) {
                    // The old header is removed before the rebuilt one is added, so headers do not
                    // stack up across refreshes.
                    listView.removeHeaderView(headerView);
                }
                final View historyView = buildHeader(allClassifies, hotClassifies, lifeList);
                listView.addHeaderView(historyView);

            }
            adapter.notifyDataSetChanged();
        }
        if (pageIndex == 1) {
            // The empty view shows only on page 1, when all three lists are empty and the network
            // is up; offline the list stays visible and the toast below explains it.
            if ((allClassifies == null || allClassifies.size() == 0) && (hotClassifies == null || hotClassifies.size() == 0) && (lifeList == null || lifeList.size() == 0)) {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    noContentView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    noContentView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            } else {
                noContentView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            noContentView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        //网络不好的处理
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.makeText(this, R.string.bad_net).show();
        }
    }

    private boolean checkLogin(int id) {
        // A non-empty session id counts as logged in, and the tap proceeds.
        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
            return true;
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            // Request code 0 ties this login screen to the handling in onActivityResult.
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Only result code 6 from the login screen opens the stored link.
            if (6 == resultCode) {
                Intent intent = new Intent(YingtanLifeActivity.this, DefaultWeb.class);
                // A link containing "#IsLogin" is passed unchanged; any other link gets the token
                // appended, so "page?a=1" becomes "page?a=1&Token=" followed by the session id.
                if (currentLink.contains("#IsLogin") && currentLink.indexOf("#IsLogin") != -1) {
                    intent.putExtra("INTENT_LINK_URL", currentLink);
                } else {
                    intent.putExtra("INTENT_LINK_URL", currentLink + "&Token=" + UserManager.getInstance().getSessionId());
                }
                startActivity(intent);
            }
        }
    }
}
