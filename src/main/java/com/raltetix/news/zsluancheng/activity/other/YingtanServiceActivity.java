/*
 * Builds a service-hall screen: a list whose header holds a headline gallery with a dot indicator,
 * an optional service image, and up to three category tabs over a grid of service links, with
 * service items from dataList below it. Data comes from JSON cached under a key built from the
 * request parameters. On each refresh the server timestamp is fetched first; loadServiceData then
 * either reuses the cached JSON or posts a new request, and handleJson stores fresh responses
 * before passing the parsed result to showResult. showResult inflates a new header on each call
 * that has data, so header view fields change after it runs. Service items that need a session
 * open the login screen and open the remembered link on return.
 */
package com.raltetix.news.zsluancheng.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.ArticleOpener;
import com.raltetix.news.zsluancheng.activity.base.BaseNewActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.news.SearchNewsActivity;
import com.raltetix.news.zsluancheng.activity.web.DefaultWeb;
import com.raltetix.news.zsluancheng.adapter.HeadlineGalleryAdapter;
import com.raltetix.news.zsluancheng.adapter.ServiceGridAdapter;
import com.raltetix.news.zsluancheng.adapter.ServiceListAdapter;
import com.raltetix.news.zsluancheng.bean.YingtanServiceResult;
import com.raltetix.news.zsluancheng.bean.dao.CacheDao;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.CacheData;
import com.raltetix.news.zsluancheng.bean.news.ServiceLink;
import com.raltetix.news.zsluancheng.bean.news.TimeStatempJsonResult;
import com.raltetix.news.zsluancheng.creation.activity.CreationColumnActivity;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.BannerImageLoader;
import com.raltetix.news.zsluancheng.util.DensityUtil;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.ScreenUtil3;
import com.raltetix.news.zsluancheng.weiget.DefineGirdView;
import com.raltetix.news.zsluancheng.weiget.MyGallery;
import com.raltetix.news.zsluancheng.weiget.NavigationBar;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.statusbar.StatusBarConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnovik.hezisdk.views.HzSDKBannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * @Description 鹰潭服务大厅界面
 */
public class YingtanServiceActivity extends BaseNewActivity {
    /**
     * One Gson instance is used for building the cache key, and for parsing both cached and
     * freshly downloaded JSON.
     */
    private Gson gson;
    private AheadNews2Application app;
    private LayoutInflater inflater;

    private FrameLayout titleBgLayout;
    private TextView backHallView;
    private View line1View;

    /**
     * Filled by showResult; the dot and headline adapters read this list directly, so it is
     * cleared and refilled rather than replaced.
     */
    private List<Article> headlines = new ArrayList<>();
    /**
     * The same list instance is handed to ServiceListAdapter in initView, so it must be changed in
     * place and followed by notifyDataSetChanged, never reassigned.
     */
    private List<YingtanServiceResult.Data> dataList = new ArrayList<>();
    /**
     * Used only to decide whether the category section has content; the tabs themselves read the
     * classify object given to bindClassify.
     */
    private List<YingtanServiceResult.ClassifyTow> classifyList = new ArrayList<>();

    private ListView listView;
    private ServiceListAdapter listAdapter;
    private View headerView;
    private TextView backButton;
    private ImageView serviceImageView;

    private View noContentView;
    private SmartRefreshLayout refreshLayout;

    private MyGallery headlineGallery;
    private HeadlineAdapter headlineAdapter;
    private DotIndicatorAdapter dotAdapter; //点列表适配器
    private GridView dotGridView;//点列表视图
    private Banner headBanner;
    private FrameLayout headlineContainer;  //banner容器
    private TextView titleText;
    private LinearLayout itemLayout;        //子标题布局
    private View lineView;                  //标题分割线
    private NavigationBar serviceNavigationBar;
    private DefineGirdView serviceGridView;
    private YingtanServiceResult.ServiceImage serviceImageInfo; //服务大厅服务图片

    /**
     * Written on every service-list click before the login check, and read in onActivityResult
     * once login reports back.
     */
    private String linkUrl; //登录成功后打开的页面地址

    //是否使用缓存
    private Boolean useCache = true;
    /**
     * Used by loadServiceData to read cached JSON and by handleJson to store new responses.
     */
    private CacheDao cacheDao = null;
    /**
     * Stays empty until fetchTimeStamp succeeds; it is sent as the t parameter and so is also part
     * of cacheKey.
     */
    private String timeStamp = "";   //缓存时间戳
    /**
     * Written by loadServiceData and read again by handleJson, which may run later when the
     * network reply arrives, to store the response under the same key.
     */
    private String cacheKey;
    /**
     * Set only by a successful fetchTimeStamp and reset by the next loadServiceData, so only that
     * one load compares the cached stamp against the server's.
     */
    private Boolean timeStampUpdated = false;   //时间戳是否已更新

    //头条记录数
    private int headlineCount = 0;

    /**
     * Opens the cache DAO before initView, because initView already calls loadData, which queries
     * the cache.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_service_activity);

        app = (AheadNews2Application) getApplication();
        try {
            // A failure to open the DAO is only logged with its stack trace; the screen keeps
            // starting.
            cacheDao = new CacheDao(this.getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        gson = new Gson();
        initView();
    }

    /**
     * Wires the title bar, the back buttons and the list, shows whatever is cached, and then
     * starts a refresh.
     */
    private void initView() {
        titleBgLayout = findViewById(R.id.title_bg);

        titleBgLayout.setBackgroundColor(Color.parseColor(themeColor));
        backHallView = findViewById(R.id.back_hall);

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        backHallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // On API 19 and later the floating back button is moved below the status bar: it is 30dp
        // square, with a 10dp left margin and a top margin equal to the status bar height plus
        // 8dp.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams tvLayouParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 30.0F), DensityUtil.dip2px(this, 30.0F));
            int dip2px = ScreenUtil3.getStatusBarHeight((Context) this) + DensityUtil.dip2px(this, 8.0F);
            tvLayouParams.setMargins(DensityUtil.dip2px(this, 10.0F), dip2px, 0, 0);
            backHallView.setLayoutParams(tvLayouParams);
        }
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noContentView = findViewById(R.id.no_content);
        listView = findViewById(R.id.listview);
        // The adapter holds dataList itself, so later changes to that list show up after
        // notifyDataSetChanged.
        listAdapter = new ServiceListAdapter(this, dataList);
        listView.setAdapter(listAdapter);
        // The clicked URL is remembered so that onActivityResult can open it after login; the
        // login state goes back to the adapter as the return value.
        listAdapter.setOnServiceClickListener(new ServiceListAdapter.OnServiceClickListener() {
            @Override
            public boolean onServiceClick(int position, String url) {
                linkUrl = url;
                return checkLogin(position);
            }
        });
        // Shows cached content, if any, before the refresh below asks the server for a newer
        // timestamp.
        loadData();
        refreshLayout.autoRefresh();
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // Every refresh first fetches the server timestamp; loadData runs again only when that
            // call returns a result.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                fetchTimeStamp();
            }
        });
    }

    /**
     * Inflates a brand-new header and rebinds every header field to its views, so any view
     * reference taken before this call points to the old header.
     */
    private View createHeaderView() {
        inflater = LayoutInflater.from(this);
        // The header is inflated with no parent because ListView.addHeaderView attaches it later.
        headerView = LayoutInflater.from(this).inflate(R.layout.yingtan_service_header, null);
        headBanner = headerView.findViewById(R.id.bannerview);
        headlineContainer = headerView.findViewById(R.id.fl_view);
        headlineGallery = headerView.findViewById(R.id.headline_gallery);
        dotGridView = headerView.findViewById(R.id.dot_grid);
        headlineAdapter = new HeadlineAdapter();
        dotAdapter = new DotIndicatorAdapter();

        lineView = headerView.findViewById(R.id.line);
        serviceImageView = headerView.findViewById(R.id.iv_service);
        titleText = headerView.findViewById(R.id.tv_title);
        itemLayout = headerView.findViewById(R.id.linear_item);
        ImageView lineTag = headerView.findViewById(R.id.line_tag);
        lineTag.setColorFilter(Color.parseColor(themeColor));
        TextView searchView = headerView.findViewById(R.id.search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YingtanServiceActivity.this, SearchNewsActivity.class);
                // The search screen receives the same type value "7" that fetchTimeStamp sends as
                // TypeValue.
                intent.putExtra("NEWS_TYPE", "7");
                startActivity(intent);
            }
        });
        serviceNavigationBar = headerView.findViewById(R.id.linear_add_service);
        serviceGridView = headerView.findViewById(R.id.gridview);
        line1View = headerView.findViewById(R.id.line1);
        return headerView;
    }

    /**
     * Fills the category section: one tab per service link group, at most three of them, with a
     * grid that shows the links of the selected group.
     */
    private void bindClassify(final YingtanServiceResult.ClassifyOne classify) {
        titleText.setText(classify.getServiceArticleType().getSerTypeName()); //服务大厅子标题名称
        // Colors for the first tab are set before any item is added in this method.
        serviceNavigationBar.getItem(0).setSelectedColor(themeColor)
                .setNormalColor("#777777")
                .setTextSelectedColor("#ffffff")
                .setTextNormalColor("#e7ebeb");
        // A tab selection swaps in a new grid adapter for that group's links; the position is used
        // as an index into getServiceLink.
        serviceNavigationBar.setOnNavigationItemListener(new NavigationBar.OnNavigationItemListener() {
            @Override
            public void onItemSelected(int position) {
                List<YingtanServiceResult.ClassifyTow> serviceLink = classify.getServiceLink();
                serviceGridView.setAdapter(new ServiceGridAdapter(YingtanServiceActivity.this, serviceLink.get(position).getServiceLinklist()));
            }

            @Override
            public void onItemUnselected(int position) {

            }
        });
        // Caps the tabs at three; for example, 5 groups give 3 tabs, while 2 groups give 2.
        int count = classify.getServiceLink().size();
        if (count > 3) {
            count = 3;
        } else {
            count = classify.getServiceLink().size();
        }
        for (int i = 0; i < count; i++) {
            YingtanServiceResult.ClassifyTow item = classify.getServiceLink().get(i);
            serviceNavigationBar.addItem(item.getDetail(), item.getImageFile(), item.getImageFile());
        }
        // build is called after all addItem calls so that the bar lays out the final set of tabs.
        serviceNavigationBar.build();
        final List<YingtanServiceResult.ClassifyTow> serviceLink = classify.getServiceLink();
        // The grid starts with the first group's links, matching the first tab.
        if (serviceLink != null && serviceLink.size() != 0) {
            serviceGridView.setAdapter(new ServiceGridAdapter(this, serviceLink.get(0).getServiceLinklist()));
        }
        serviceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ServiceLink item = (ServiceLink) adapterView.getItemAtPosition(i);
                if (item != null) {
                    Intent intent;
                    // A link with a non-empty URL opens in the web screen; otherwise its id,
                    // detail and type value open the column screen.
                    if (item.getUrl() != null && !item.getUrl().equals("")) {
                        intent = new Intent(YingtanServiceActivity.this, DefaultWeb.class);
                        intent.putExtra("INTENT_LINK_URL", item.getUrl());
                        startActivity(intent);
                    } else {
                        intent = new Intent(YingtanServiceActivity.this, CreationColumnActivity.class);
                        intent.putExtra("columngetId", item.getId());
                        intent.putExtra("titlename", item.getDetail());
                        intent.putExtra("typevalue",item.getTypeValue());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Feeds the banner one image and title per article, and opens the tapped article.
     */
    public void setHeadBanner(final List<Article> articles) {
        final List<String> imgSrc = new ArrayList<>();
        final List<String> title = new ArrayList<>();
        for (int i = 0; i < articles.size(); i++) {
            String str = articles.get(i).getImgSrc();
            // Relative image paths are turned into full URLs by prefixing the site host; paths
            // that already start with "http" are kept as they are.
            if (!str.startsWith("http")) {
                str = "https://cms.portal.example" + str;
            }
            imgSrc.add(str);
            title.add(articles.get(i).getTitle());
        }
        // Auto-plays with a 4000 ms delay between slides, and uses style 5 for the titles.
        headBanner.setImages(imgSrc)
                .isAutoPlay(true)
                .setBannerTitles(title)
                .setBannerStyle(5)
                .setImageLoader(new BannerImageLoader())
                .setDelayTime(4000)
                .start();

        headBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Article article = articles.get(position);
                if (article != null) {
                    new ArticleOpener(article, YingtanServiceActivity.this, "", 0L).open();
                }
            }
        });
    }

    /**
     * Binds the headline gallery to the given articles and sizes the dot indicator to match their
     * count.
     */
    public void setHeadGallery(final List<Article> articles) {
        headlineCount = articles.size();
        // Sets a global flag in AppConfig that this headline gallery has been shown.
        AppConfig.headlineGalleryShown = true;
        HeadlineGalleryAdapter customHeadlineAdapter = new HeadlineGalleryAdapter(articles, this, inflater, "", 0L);
        HeadlineGalleryAdapter.GalleryItemAdapter adapter = customHeadlineAdapter.new GalleryItemAdapter();
        headlineGallery.setAdapter(adapter);
        // The gallery adapter asks this screen for the login state, and IsLogin opens the login
        // screen when there is no session.
        customHeadlineAdapter.setOnLoginCheckListener(new HeadlineGalleryAdapter.OnLoginCheckListener() {
            @Override
            public boolean isLogin() {
                return IsLogin();
            }
        });
        headlineGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Redraws the dots so that the dot matching the new selection turns red.
                dotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        headlineGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Gallery positions can go past the article count, so they wrap; with 4 articles,
                // position 10 opens article 2.
                position = position >= articles.size() ? position % articles.size() : position;
                Article article = articles.get(position);
                if (article != null) {
                    new ArticleOpener(article, YingtanServiceActivity.this, "", 0L).open();
                }
            }
        });
        // One column per headline keeps all the dots on a single row.
        dotGridView.setNumColumns(dotAdapter.getCount());
        dotGridView.setAdapter(dotAdapter);
        updateDotGrid();
    }

    //更新点指示器宽度
    private void updateDotGrid() {
        // Sets the dot row width to 9dp per dot, so it fits the 4dp dots plus their spacing.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dotGridView.getLayoutParams();
        int uw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int uh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        dotGridView.measure(uw, uh);
        dotGridView.getMeasuredWidth();
        // With 5 headlines the row becomes 45dp wide.
        lp.width = DensityUtil.dip2px(this, dotAdapter.getCount() * 9);
        dotGridView.setLayoutParams(lp);
        dotGridView.invalidate();
        dotAdapter.notifyDataSetChanged();
    }

    //加载鹰潭服务数据
    private void loadData() {
        loadServiceData();
    }

    /**
     * Decides between cached JSON and a network request, keyed by the current parameters including
     * timeStamp.
     */
    private void loadServiceData() {
        Map<String, Object> entity = new HashMap<>();
        entity.put("Nid", "8646");
        entity.put("t", timeStamp);

        // Because the key includes the JSON of the parameters, each distinct timeStamp value maps
        // to its own cache row.
        cacheKey = "https://cmsweb.portal.example/api/Article/Index" + gson.toJson(entity);

        String json = "";
        // Nothing cached under this key means the data must be requested, and handleJson will
        // store the reply.
        CacheData cacheData = cacheDao.queryData(cacheKey);
        if (cacheData != null) {
            // Only the first load after a new server timestamp checks the stamp stored with the
            // cached row; every other load trusts the cache as it is.
            if (timeStampUpdated) { //时间戳已从服务端更新
                timeStampUpdated = false;
                if (isTimeStampValid(cacheData.getTimeStamp())) {
                    useCache = true;
                    json = cacheData.getJson();
                } else {
                    useCache = false;
                    requestService(entity);
                }
            } else {
                useCache = true;
                json = cacheData.getJson();
            }
        } else {
            useCache = false;
            requestService(entity);
        }
        // For a network request, handleJson runs later from the request callback; here it runs at
        // once with the cached text.
        if (useCache) {
            handleJson(json);
        }
    }

    //请求服务大厅数据
    private void requestService(Map<String, Object> entity){
        // Posts the parameters on an IO thread and handles the reply on the main thread, where
        // handleJson updates the views.
        ApiClient.getInstance(this)
                .getService()
                .postFormData("https://cmsweb.portal.example/api/ServiceLinkApi/Index", entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        handleJson(jsonObject.toString());
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                        refreshLayout.finishRefresh(100);
                    }
                }));
    }

    //处理返回的Json,并刷新UI
    private void handleJson(String json) {
        // The refresh indicator is finished before the empty check, so an empty reply still ends
        // the refresh.
        refreshLayout.finishRefresh(100);
        if (json == null || json.length() <= 0) {
            return;
        }
        // useCache is false only when the JSON came from the network; such replies are stored with
        // the current timeStamp under cacheKey, so later loads can reuse them.
        if (!useCache) {
            CacheData cacheData = new CacheData();
            cacheData.setKey(cacheKey);
            cacheData.setAddTime("");
            cacheData.setClassifyName(getString(R.string.service_hall));
            cacheData.setTimeStamp(timeStamp);
            cacheData.setJson(json);
            try {
                cacheDao.createOrUpdate(cacheData);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // A null result from Gson is still passed on; showResult then shows the empty view.
        YingtanServiceResult result = gson.fromJson(json, YingtanServiceResult.class);
        showResult(result);
    }

    ///获取时间戳
    private void fetchTimeStamp() {
        // Asks the server for the latest update timestamp of this section and sends along the
        // session token.
        Map<String, Object> params = new HashMap<>();
        params.put("NewspaperGroupIdx", "8646");
        params.put("TypeValue", "7");
        params.put("Token", UserManager.getInstance().getSessionId());
        ApiClient.getInstance(YingtanServiceActivity.this)
                .getService()
                .getUpdateTimeStamp("https://cmsapi.portal.example/api/Newspaper/GetUpdateTimeStamp", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(YingtanServiceActivity.this, new ResultCallback<TimeStatempJsonResult>() {
                    @Override
                    public void onSuccess(TimeStatempJsonResult timeStatempJsonResult) {
                        // A result reloads the data with the new stamp; a null result or an error
                        // only ends the refresh and keeps what is on screen.
                        if (timeStatempJsonResult != null) {
                            timeStamp = timeStatempJsonResult.getTimeStamp();
                            timeStampUpdated = true;
                            loadData();
                        } else {
                            refreshLayout.finishRefresh(100);
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                        refreshLayout.finishRefresh(100);
                    }
                }));
    }

    //判断时间戳是否一致
    private boolean isTimeStampValid(String old) {
        // When no server stamp is known (null or empty), any cached row is accepted; otherwise the
        // stamp stored with the row must equal it exactly.
        return timeStamp == null || timeStamp.equals("") || old.equals(timeStamp);
    }

    //更新UI
    private void showResult(YingtanServiceResult data) {
        // Clears every section list before refilling it, so nothing from an earlier result is left
        // behind.
        headlines.clear();
        classifyList.clear();
        dataList.clear();
        serviceImageInfo = null;

        noContentView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        if (data != null) {
            List<YingtanServiceResult.Data> news = data.getData();
            headlines.addAll(data.getTopArticle());
            if (data.getClassFiysHall() != null) {
                classifyList.addAll(data.getClassFiysHall().getServiceLink());
            }
            dataList.addAll(news);
            serviceImageInfo = data.getServiceImage();

            // When the hall type's IsShow is 0, the themed title bar is hidden and the floating
            // back button sits over a transparent status bar; otherwise the themed bar is shown.
            if(data.getClassFiysHall() != null && data.getClassFiysHall().getServiceArticleType().getIsShow()==0){
                backHallView.setVisibility(View.VISIBLE);
                titleBgLayout.setVisibility(View.GONE);
                StatusBarConfig.with(this).transparent().transparentNavigation().statusBarDarkFont(true,0.2f).init();
            }
            else{
                backHallView.setVisibility(View.GONE);
                titleBgLayout.setVisibility(View.VISIBLE);
                initStatueBarColor(R.id.title_bg, themeColor, false);
            }

            // The old header is removed before a new one is added, so the list never holds two
            // headers after repeated refreshes.
            if (headerView != null) {
                listView.removeHeaderView(headerView);
            }
            listView.addHeaderView(createHeaderView());

            listAdapter.notifyDataSetChanged();
        }

        // These steps need a header that was built by an earlier or the current call.
        if (headerView != null) {
            if (headlines == null || headlines.size() == 0) {
                headBanner.setVisibility(View.GONE);
                headlineContainer.setVisibility(View.GONE);
            } else {
                headBanner.setVisibility(View.GONE);
                headlineContainer.setVisibility(View.VISIBLE);
                setHeadGallery(headlines);
            }

            if (serviceImageInfo != null) {
                // The image is shown only when its IsShow is 1; its click handler is set either
                // way.
                if (data.getServiceImage().getIsShow() == 1) {
                    serviceImageView.setVisibility(View.VISIBLE);
                    ImageLoader.load(data.getServiceImage().getImageUrl(), serviceImageView, R.mipmap.default_image, 0, true);
                } else {
                    serviceImageView.setVisibility(View.GONE);
                }
                serviceImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no link the click shows a toast saying the feature is not
                        // available; otherwise the link opens in the web screen.
                        if (serviceImageInfo.getHttpUrl() == null || serviceImageInfo.getHttpUrl().length() == 0) {
                            ToastUtil.show(YingtanServiceActivity.this, R.string.be_exploiting_function).show();
                            return;
                        }
                        Intent intent = new Intent(YingtanServiceActivity.this, DefaultWeb.class);
                        intent.putExtra("INTENT_LINK_URL", serviceImageInfo.getHttpUrl());
                        startActivity(intent);
                    }
                });
            } else {
                serviceImageView.setVisibility(View.GONE);
            }

            if (data == null || data.getClassFiysHall() == null || classifyList == null || classifyList.size() == 0) {
                itemLayout.setVisibility(View.GONE);
            } else {
                itemLayout.setVisibility(View.VISIBLE);
                bindClassify(data.getClassFiysHall());
            }

            // The divider under the headlines appears only when both the headline block and the
            // service image are visible.
            if (headlineContainer.getVisibility() == View.VISIBLE && serviceImageView.getVisibility() == View.VISIBLE) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
            if (dataList.size() == 0) {
                line1View.setVisibility(View.GONE);
            } else {
                line1View.setVisibility(View.VISIBLE);
            }
        }

        // The empty view appears when data is null, or when every section is empty and the network
        // is up; with the network down, the list stays visible and the toast below is shown
        // instead.
        if (data == null || ((headlines == null || headlines.size() == 0) &&
                (data.getClassFiysHall() == null || classifyList == null || classifyList.size() == 0) &&
                ((dataList == null || dataList.size() == 0)) && ((serviceImageInfo == null || serviceImageInfo.getIsShow() == 0)) &&
                NetworkUtil.isNetworkAvailable(this))) {
            noContentView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showError(this, R.string.bad_net).show();
        }
    }

    /**
     * 点击服务项检查登录，如果没有登录转到登录页面并获取登录状态
     *
     * @return 是否已登录
     */
    private boolean checkLogin(int position) {
        // A non-null, non-empty session id counts as logged in; otherwise login opens with request
        // code 0, which onActivityResult listens for.
        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
            return true;
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from checkLogin's login request (request code 0) with result code 6 opens
        // the remembered link.
        if (requestCode == 0 && 6 == resultCode) {
            Intent intent = new Intent(this, DefaultWeb.class);
            // Links that contain "#IsLogin" open unchanged; any other link gets the token
            // appended, so "a?x=1" becomes "a?x=1&Token=" followed by the session id.
            if (linkUrl.contains("#IsLogin") && linkUrl.indexOf("#IsLogin") != -1)
                intent.putExtra("INTENT_LINK_URL", linkUrl);
            else
                intent.putExtra("INTENT_LINK_URL", linkUrl + "&Token=" + UserManager.getInstance().getSessionId());
            startActivity(intent);
        }
    }

    /**
     * Same session test as checkLogin, but the login screen opens with request code 101.
     */
    public boolean IsLogin() {
        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
            return true;
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 101);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
    }

    /**
     * Draws one 4dp dot per headline, with the dot for the gallery's current item in red.
     */
    private class DotIndicatorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (headlines == null || headlines.size() <= 0) {
                return 0;
            }
            return headlines.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new ImageView(YingtanServiceActivity.this);
                int wh = DensityUtil.dip2px(YingtanServiceActivity.this, 4.0F);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
                convertView.setLayoutParams(lp);
            }
            // The gallery position wraps by the headline count; with 3 headlines, selected
            // position 7 makes dot 1 red.
            int id = headlineGallery.getSelectedItemPosition() % headlines.size();
            if (id == position) {
                convertView.setBackgroundResource(R.mipmap.point_red);
            } else {
                convertView.setBackgroundResource(R.mipmap.point_white);
            }
            return convertView;
        }
    }

    //banner Adapter
    private class HeadlineAdapter extends BaseAdapter {

        /**
         * More than one headline reports 5000 items, which lets the gallery keep scrolling; the
         * positions are wrapped back onto the list in getItem.
         */
        @Override
        public int getCount() {
            if (headlines != null && headlines.size() > 1) {
                return 5000;
            } else if (headlines != null && headlines.size() == 1) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Positions wrap by the headline count; with 3 headlines, position 7 maps to 1, and
            // positions smaller than the count pass through unchanged.
            if (position > 0 && position >= headlines.size() && headlines.size() > 0) {
                position = position % headlines.size();
            }
            return position;
        }

        @Override
        public long getItemId(int position) {
            if (position > 0 && position >= headlines.size() && headlines.size() > 0) {
                position = position % headlines.size();
            }
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(YingtanServiceActivity.this).inflate(R.layout.news_headline_item, parent, false);
                holder = new ViewHolder();
                holder.headlineImage = convertView.findViewById(R.id.headline_image);
                holder.headlineText = convertView.findViewById(R.id.headline_text);
                holder.banner = convertView.findViewById(R.id.banner);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (headlines != null && headlines.size() > 0) {
                // getItem returns the wrapped index as an Integer, and it is turned back into an
                // int here to look up the article.
                final Article article = headlines.get(Integer.parseInt(getItem(position).toString()));
                if (article != null) {
                    holder.headlineImage.setImageResource(R.mipmap.default_image);
                    String imgSrc = article.getImgSrc();
                    if (!imgSrc.startsWith("http")) {
                        imgSrc = "https://cms.portal.example" + imgSrc;
                    }
                    holder.headlineText.setText(article.getTitle());
                    ImageLoader.load(imgSrc, holder.headlineImage, R.mipmap.default_image, 0, true);
                }
            }
            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            public ImageView headlineImage;
            public TextView headlineText;
            public HzSDKBannerView banner;
        }
    }
}
