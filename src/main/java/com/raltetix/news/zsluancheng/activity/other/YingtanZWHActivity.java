/*
 * Shows one column's header (name, description, cover image and a follow button) above a sliding
 * tab bar of its child columns. onCreate reads the extras, initViews builds the views and an empty
 * pager adapter, and loadClassifyDetail POSTs for the column. Its callback fills the header
 * through bindClassify and refills the parallel lists behind the tabs. The follow button calls
 * addFollow or removeFollow, which need the followBackground and classifyResult set by
 * bindClassify. On exit, the result code 123 and the ISFOLLOW extra are returned only when the
 * follow state differs from the one passed in. titleGone and titleVisible switch the header and
 * tabs between full screen and normal layout.
 */
package com.raltetix.news.zsluancheng.activity.other;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.adapter.TabPagerAdapter;
import com.raltetix.news.zsluancheng.bean.FollowResult;
import com.raltetix.news.zsluancheng.bean.news.ZwhClassifyResult;
import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;
import com.raltetix.news.zsluancheng.fragment.web.WebFragment;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.PreferenceUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.BindUidDialog;
import com.flyco.tablayout.SlidingTabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YingtanZWHActivity extends BaseActivity {

    private TextView nameText;
    private TextView followButton;
    private GradientDrawable followBackground;
    private ImageView backButton;

    private ViewPager viewPager;
    private FrameLayout titleBar;
    private TextView detailText;
    private SlidingTabLayout tabLayout;
    private ImageView coverImage;
    private ImageView showIcon;
    private ImageView hideIcon;
    /**
     * Holds only the fragment most recently built in the tab-building loop of loadClassifyDetail.
     */
    private Fragment currentFragment;
    private String typeId;
    private int serviceId;
    /**
     * Column id whose tab is selected once the tabs load; the default 0 selects a tab only if some
     * child column has id 0.
     */
    private int currentId;
    /**
     * Follow state as passed in by the caller; it is compared with followed on exit to decide
     * whether to report a change.
     */
    private boolean initiallyFollowed;
    /**
     * Current follow state: set from the server reply in loadClassifyDetail and updated by
     * successful add or remove calls.
     */
    private boolean followed;
    private boolean showDetail;
    private View topView;
    private LinearLayout detailLayout;
    private TextView titleText;
    private ZwhClassifyResult classifyResult;
    /**
     * urls, titles and columnIds are parallel lists, where index i in each describes the same
     * child column and the same tab.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Long> columnIds = new ArrayList<>();
    /**
     * Passed to the adapter in initViews and refilled in place by loadClassifyDetail, which then
     * calls notifyDataSetChanged.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_zwh_activity);
        initStatueBarColor(R.id.title_bg, themeColor, false, 0.2f);
        // serviceId becomes the Pidx parameter and the path segment of the follow calls; typeId
        // must parse as an int for any tab that becomes an ArticleListFragment.
        currentId = getIntent().getIntExtra("CURRENTID", 0);
        serviceId = getIntent().getIntExtra("SERVICEID", 0);
        typeId = getIntent().getStringExtra("EXTRA_ALBUM_INDEX");
        showDetail = getIntent().getBooleanExtra("ISSHOW", true);
        initiallyFollowed = getIntent().getBooleanExtra("ISFOLLOW", true);
        followed = initiallyFollowed;
        // Views and the adapter must exist before loading, because the network callback writes
        // into them and notifies the adapter.
        initViews();
        loadClassifyDetail();
    }

    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        titleText = (TextView) findViewById(R.id.text_title);
        detailLayout = (LinearLayout) findViewById(R.id.linear_detail);
        topView = findViewById(R.id.top_view);
        // ISSHOW defaults to true and shows the detail header; false hides it and shows only a
        // plain title line.
        if (showDetail) {
            detailLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else {
            detailLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        tabLayout.setIndicatorColor(Color.parseColor("#ffffff"));
        tabLayout.setTextSelectColor(Color.parseColor(themeColor));
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only a change: with ISFOLLOW passed as true, unfollowing returns 123
                // with ISFOLLOW false, while following again before leaving sets no result.
                if (initiallyFollowed != followed) {
                    Intent intent = getIntent();
                    intent.putExtra("ISFOLLOW", followed);
                    setResult(123, intent);
                }
                finish();
            }
        });

        nameText = (TextView) findViewById(R.id.zwh_name);
        followButton = (TextView) findViewById(R.id.zwh_follow);
        detailText = (TextView) findViewById(R.id.zwh_detail);
        coverImage = (ImageView) findViewById(R.id.zwh_img);
        showIcon = (ImageView) findViewById(R.id.iv_show);
        hideIcon = (ImageView) findViewById(R.id.iv_hide);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager);
    }

    /**
     * Runs on every successful load and must run before any follow call, because it creates
     * followBackground, which addFollow and removeFollow restyle.
     */
    private void bindClassify(ZwhClassifyResult result) {
        nameText.setText(result.getName());
        String description = result.getDescription();
        // With no description, all three views are hidden. Otherwise a followed column starts
        // collapsed, with only the show icon visible, and an unfollowed one starts expanded, with
        // the text and the hide icon visible.
        if (description == null || description.length() == 0) {
            detailText.setVisibility(View.GONE);
            hideIcon.setVisibility(View.GONE);
            showIcon.setVisibility(View.GONE);
        } else {
            if (result.isFollow()) {
                detailText.setVisibility(View.GONE);
                hideIcon.setVisibility(View.GONE);
                showIcon.setVisibility(View.VISIBLE);
            } else {
                detailText.setVisibility(View.VISIBLE);
                hideIcon.setVisibility(View.VISIBLE);
                showIcon.setVisibility(View.GONE);
            }
        }
        // The two icons swap with each other: show reveals the text and the hide icon, and hide
        // reverses that.
        showIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailText.setVisibility(View.VISIBLE);
                hideIcon.setVisibility(View.VISIBLE);
                showIcon.setVisibility(View.GONE);
            }
        });
        hideIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailText.setVisibility(View.GONE);
                hideIcon.setVisibility(View.GONE);
                showIcon.setVisibility(View.VISIBLE);
            }
        });
        detailText.setText(result.getDescription());
        String imgurl = result.getImageurl();
        // A relative image path gets the CMS host prepended; an absolute http or https URL is used
        // as it is.
        if (!imgurl.startsWith("http")) {
            imgurl = "https://cms.news.example" + imgurl;
        }
        ImageLoader.loadImage(imgurl, coverImage, R.mipmap.default_image, 0, true);
        // A fresh white pill-shaped background is built on each bind; only its stroke and the text
        // colour change with the follow state: grey when followed, theme colour when not.
        followBackground = new GradientDrawable();
        followBackground.setCornerRadius(90f);
        followBackground.setColor(ContextCompat.getColor(this, R.color.color_ffffff));
        followButton.setBackgroundDrawable(followBackground);
        if (result.isFollow()) {
            followBackground.setStroke(1, ContextCompat.getColor(this, R.color.color_999999));
            followButton.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            followButton.setText(R.string.has_subscribe);
        } else {
            followBackground.setStroke(1, Color.parseColor(themeColor));
            followButton.setTextColor(Color.parseColor(themeColor));
            followButton.setText(R.string.add_subscribe);
        }
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens unless isLogin() returns true. The followed field, not
                // classifyResult, chooses whether the tap unfollows or follows.
                if (isLogin()) {
                    if (followed) {
                        removeFollow();
                    } else {
                        addFollow();
                    }
                }
            }
        });
    }

    /**
     * 添加关注数据
     */
    private void addFollow() {
        // A user whose getIsTemp() is non-zero gets the bind dialog and no request is sent.
        if (UserManager.getUser() != null && UserManager.getUser().getIsTemp() != 0) {
            new BindUidDialog(this).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The column is followed with a GET whose path ends in serviceId and whose query carries
        // the session token. The request runs on the io scheduler and its reply is delivered on
        // the main thread, so the callback can touch views.
        ApiClient.getInstance(this).getService().get("https://api.news.example/api/GovWindowLinkApi/AddFollow/" + serviceId + "?Token=" + UserManager.getUser().getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult response) {
                        // The server message is shown as a toast whether or not isResult() is
                        // true. State and styling change only when it is true.
                        if (response != null) {
                            if (response.isResult()) {
                                classifyResult.setFollow(true);
                                followed = true;
                                followBackground.setStroke(1, ContextCompat.getColor(YingtanZWHActivity.this, R.color.color_999999));
                                followButton.setTextColor(ContextCompat.getColor(YingtanZWHActivity.this, R.color.color_999999));
                                followButton.setText(R.string.has_subscribe);
                            }
                            ToastUtil.makeText(YingtanZWHActivity.this, response.getMessage()).show();
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean connect) throws Exception {

                    }
                }));
    }

    /**
     * 取消关注
     */
    private void removeFollow() {
        if (UserManager.getUser() != null && UserManager.getUser().getIsTemp() != 0) {
            new BindUidDialog(this).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Mirrors addFollow with the RemoveFollow endpoint and the same temporary-user check.
        ApiClient.getInstance(this).getService().get("https://api.news.example/api/GovWindowLinkApi/RemoveFollow/" + serviceId + "?Token=" + UserManager.getUser().getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult response) {
                        if (response != null) {
                            if (response.isResult()) {
                                // On success, the preference stored under the service id as a
                                // string is also removed; for example, serviceId 42 removes key
                                // "42".
                                PreferenceUtil.remove("" + serviceId);
                                classifyResult.setFollow(false);
                                followed = false;
                                followBackground.setStroke(1, Color.parseColor(themeColor));
                                followButton.setTextColor(Color.parseColor(themeColor));
                                followButton.setText(R.string.add_subscribe);
                            }
                            ToastUtil.makeText(YingtanZWHActivity.this, response.getMessage()).show();
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean connect) throws Exception {

                    }
                }));
    }

    /**
     * 加载栏目详情
     */
    private void loadClassifyDetail() {
        Map<String, Object> params = new HashMap<>();
        // Pidx carries serviceId and TypeId carries the typeId extra; Token needs
        // UserManager.getUser() to be non-null here.
        params.put("Nid", "8646");
        params.put("TypeId", typeId);
        params.put("Pidx", serviceId);
        params.put("Token", UserManager.getUser().getSessionId());
        ApiClient.getInstance(this).getService().post("https://api.news.example/api/Article/ClassifyDetail", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<ZwhClassifyResult>() {
                    @Override
                    public void onSuccess(ZwhClassifyResult response) {
                        // The lists are cleared before the reply is checked, so a repeated load,
                        // such as the one in onActivityResult, replaces the tabs rather than
                        // appending to them.
                        titles.clear();
                        columnIds.clear();
                        urls.clear();
                        fragments.clear();
                        if (response != null) {
                            classifyResult = response;
                            titleText.setText(classifyResult.getName());
                            // The server's follow flag overrides the ISFOLLOW extra here, so the
                            // comparison with initiallyFollowed on exit also catches a difference
                            // between the caller's value and the server's.
                            followed = classifyResult.isFollow();
                            bindClassify(classifyResult);
                            if (response.getChildClassifys() != null && response.getChildClassifys().size() > 0) {
                                for (ZwhClassifyResult.Classify classify : response.getChildClassifys()) {
                                    String name = classify.getName();
                                    titles.add(name);
                                    columnIds.add(classify.getId());
                                    urls.add(classify.getUrl());
                                }
                                for (int i = 0; i < titles.size(); i++) {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("columngetId", columnIds.get(i));
                                    bundle.putString("titlename", titles.get(i));
                                    bundle.putString("mUrls", urls.get(i));
                                    String url = urls.get(i);
                                    // An empty URL makes a native article list, flagged with
                                    // typeId parsed as an int; any other URL makes a WebFragment
                                    // that loads it. Both kinds get the column id, title and URL.
                                    if (url.equals("")) {
                                        currentFragment = new ArticleListFragment();
                                        bundle.putInt("flag", Integer.parseInt(typeId));
                                    } else {
                                        currentFragment = new WebFragment();
                                        bundle.putString("INTENT_LINK_URL", urls.get(i));
                                    }
                                    currentFragment.setArguments(bundle);
                                    fragments.add(currentFragment);
                                }
                                // The adapter and the tab bar are both refreshed so that the tab
                                // labels match the new pages.
                                pagerAdapter.notifyDataSetChanged();
                                tabLayout.notifyDataSetChanged();
                                // The limit is set to the tab count, so all child pages stay
                                // alive; for example, 5 tabs keeps up to 5 pages on each side.
                                viewPager.setOffscreenPageLimit(titles.size());

                                // Selects the tab whose column id equals currentId. If several
                                // match, the last one wins; if none match, the selection is left
                                // unchanged.
                                for (int i = 0; i < titles.size(); i++) {
                                    if (currentId == columnIds.get(i)) {
                                        tabLayout.setCurrentTab(i, true);
                                    }
                                }
                            } else {
                                // The reply arrived but had no child columns: the header is still
                                // bound, but no tabs are added.
                                ToastUtil.makeText(YingtanZWHActivity.this, R.string.no_data_now).show();
                            }
                        } else {
                            // A null reply shows a network message when there is no network, and a
                            // no-data message otherwise.
                            if (!NetworkUtil.isNetworkAvailable(YingtanZWHActivity.this)) {
                                ToastUtil.makeText(YingtanZWHActivity.this, R.string.bad_net).show();
                            } else {
                                ToastUtil.makeText(YingtanZWHActivity.this, R.string.no_data_now).show();
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean connect) throws Exception {

                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // Same change-only result logic as the title bar's back button.
        if (initiallyFollowed != followed) {
            Intent intent = getIntent();
            intent.putExtra("ISFOLLOW", followed);
            setResult(123, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 0 with result 6, the column is reloaded and a follow request is sent; both
        // are asynchronous and start one after the other.
        if (requestCode == 0 && resultCode == 6) {
            loadClassifyDetail();
            addFollow();
        }
    }

    public void titleGone() {
        // Sets the window's fullscreen flag and hides the top view, detail header, tabs and title
        // bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topView.setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
    }

    public void titleVisible() {
        // Undoes titleGone: it clears the fullscreen flag and shows all four areas again,
        // including the detail header even when ISSHOW was false.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topView.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
    }
}
