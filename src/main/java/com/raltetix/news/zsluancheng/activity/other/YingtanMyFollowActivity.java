/*
 * Shows the classifications the user follows in a paged grid with pull-to-refresh, and tells the
 * caller whether any follow changed. A pull-down, a pull-up, a follow toggle reported by the
 * adapter and a child-screen result all end in requestPage. Its main-thread callback rebuilds or
 * extends classifyList, the list behind the grid adapter. Child screens are opened with request
 * code 123, and a result code of 123 from them reloads page 1. In turn, hasChanged makes this
 * screen return 123 when it is left through either back path. A first-use guide overlay appears
 * only while the first-login setting is set and the first page comes back empty, and each of its
 * controls clears that setting.
 */
package com.raltetix.news.zsluancheng.activity.other;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.adapter.FollowClassifyAdapter;
import com.raltetix.news.zsluancheng.bean.MyFollowResult;
import com.raltetix.news.zsluancheng.bean.ViewClass;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类关注列表
 */
public class YingtanMyFollowActivity extends BaseActivity {
    private TextView titleView;
    private TextView backButton;
    private SmartRefreshLayout refreshLayout;
    private FollowClassifyAdapter adapter;
    private View emptyView;
    private String titleName;
    /**
     * Page last requested: 1 after a refresh, raised for each load-more and rolled back when that
     * load fails.
     */
    private int page = 0;
    /**
     * The adapter holds this same list, so it is cleared and appended in place and then followed
     * by notifyDataSetChanged.
     */
    private List<ViewClass> classifyList = new ArrayList<>();
    /**
     * Becomes true once a follow changes through the adapter and stays true, so the caller
     * receives result 123 on exit.
     */
    private boolean hasChanged = false;
    private RelativeLayout guideLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar is set before the content view so that the layout can draw
        // beneath the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.yingtan_myfollow_activity);
        // Title text supplied by the caller; null if the extra is missing.
        titleName=getIntent().getStringExtra("titlename");
        initStatueBarColor(R.id.title_bg, themeColor, false);
        initGuide();
        initViews();
    }

    private void initGuide() {
        guideLayout = (RelativeLayout)findViewById(R.id.rl_show_guide);
        TextView moreTv = (TextView) findViewById(R.id.follow_more_zwh);
        TextView gotoFollowTv = (TextView) findViewById(R.id.goto_follow);
        // Both guide links clear the first-login flag so later loads keep the guide hidden, then
        // open the follow-more screen for result 123 and dismiss the overlay.
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserManager.getSettings().setFristLogin(false);
                Intent intent = new Intent(YingtanMyFollowActivity.this, YingtanZSTActivity.class);
                startActivityForResult(intent, 123);
                guideLayout.setVisibility(View.GONE);
            }
        });
        gotoFollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserManager.getSettings().setFristLogin(false);
                Intent intent = new Intent(YingtanMyFollowActivity.this, YingtanZSTActivity.class);
                startActivityForResult(intent, 123);
                guideLayout.setVisibility(View.GONE);
            }
        });
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the overlay itself only clears the flag and dismisses it, without
                // opening another screen.
                UserManager.getSettings().setFristLogin(false);
                guideLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.texttitle);
        titleView.setText(titleName);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns 123 only after a follow changed, the same code this screen expects from
                // its own children. Otherwise the caller gets the default result.
                if(hasChanged){
                    setResult(123);
                }
                finish();
            }
        });
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        ImageView line_tag = (ImageView)findViewById(R.id.line_tag);
        line_tag.setColorFilter(Color.parseColor(themeColor));
        TextView moreTv = (TextView) findViewById(R.id.more_zwh);
        GradientDrawable drawable = new GradientDrawable();
        // A 90 px corner radius with a 1 px grey stroke gives the button round ends, which are
        // full half-circles for any height up to 180 px.
        drawable.setCornerRadius(90);
        drawable.setColor(ContextCompat.getColor(this,R.color.color_ffffff));
        drawable.setStroke(1, ContextCompat.getColor(this,R.color.color_999999));
        moreTv.setBackgroundDrawable(drawable);
        // Unlike the guide links, this button leaves the first-login flag unchanged. It is opened
        // for result 123 so that changes made there reload the grid.
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(YingtanMyFollowActivity.this, YingtanZSTActivity.class);
                startActivityForResult(intent, 123);
            }
        });

        GridView gridview = (GridView)findViewById(R.id.gridview);
        adapter = new FollowClassifyAdapter(this,classifyList);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 进入政务号：介绍、关注和它的稿件
                ViewClass classify = (ViewClass) parent.getItemAtPosition(position);
                // The item's idx goes as SERVICEID and its type value, converted to a String,
                // under EXTRA_ALBUM_INDEX. The request code 123 lets an unfollow there reload this
                // grid on return.
                Intent intent = new Intent(YingtanMyFollowActivity.this, YingtanZWHActivity.class);
                intent.putExtra("SERVICEID", classify.getIdx());
                intent.putExtra("EXTRA_ALBUM_INDEX", String.valueOf(classify.getTypeValue()));
                intent.putExtra("ISFOLLOW", true);
                startActivityForResult(intent, 123);
            }
        });
        adapter.setOnFollowChangedListener(new FollowClassifyAdapter.OnFollowChangedListener() {

            @Override
            public void onFollowChanged() {
                //刷新页面
                hasChanged = true;
                // Restarts at page 1 so the grid is rebuilt after the change rather than appended
                // to.
                loadPage(true);
            }
        });
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {// 设置 下拉刷新 监听器
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadPage(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {// 上拉加载 监听器
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadPage(false);
            }
        });
    }

    private void loadPage(boolean refresh) {
        requestPage(refresh);
    }

    //获取列表
    private void requestPage(final boolean refresh) {
        // Example: a refresh sets 1, and two pull-ups then request 2 and 3.
        if (refresh) {
            page = 1;
        } else {
            page = page + 1;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("NewsPaperGroupIdx", "8646");
        params.put("Page", page);
        // Each request asks for at most 15 items.
        params.put("PageSize", 15);
        params.put("Token", UserManager.getUserInfo().getSessionId());
        params.put("TopClassifyIds", UserManager.getSettings().getYtMyFollowZwhTopId());
        params.put("t", "");

        ApiClient.getInstance(this)
                .getService()
                .getMyFollowClassify("https://cmsweb.example/api/Article/GetMyFollowClassify", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<MyFollowResult>() {

                    @Override
                    public void onSuccess(MyFollowResult result) {
                        // The callback reads the shared page field when the response arrives. Page
                        // 1 clears the grid before adding, and later pages append.
                        if (page == 1) {
                            classifyList.clear();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        if (result != null) {
                            // The code is an int here. On 0 the adapter is notified even when the
                            // data is missing or empty, so a cleared first page shows as an empty
                            // grid.
                            if(result.getCode()==0){
                                if(result.getData()!=null&&result.getData().getViewClasss()!=null&&result.getData().getViewClasss().size()!=0){
                                    classifyList.addAll(result.getData().getViewClasss());
                                }
                                adapter.notifyDataSetChanged();
                            }else if (result.getCode() / 10000 == 4) {
                                ToastUtil.makeText(YingtanMyFollowActivity.this, R.string.relogin).show();
                            } else {
                                ToastUtil.makeText(YingtanMyFollowActivity.this, result.getMessage()).show();
                            }
                        }
                        // Runs even for a null or error result. The guide is shown only on first
                        // login, on page 1, with an empty grid, and every other case hides it.
                        if(UserManager.getSettings().isFristLogin()) {
                            if (page == 1) {
                                 if(classifyList != null && classifyList.size() != 0){
                                    guideLayout.setVisibility(View.GONE);
                                }else{
                                     guideLayout.setVisibility(View.VISIBLE);
                                 }
                            }else {
                                guideLayout.setVisibility(View.GONE);
                            }
                        }else {
                            guideLayout.setVisibility(View.GONE);
                        }
                        // Being offline is still reported by a toast after the success path has
                        // run.
                        if (!NetworkUtil.isNetworkAvailable(YingtanMyFollowActivity.this)) {
                            ToastUtil.makeText(YingtanMyFollowActivity.this, R.string.bad_net).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        // Unlike the success path, a failed first page keeps whatever the grid
                        // already shows and only stops the refresh animation.
                        if (page == 1) {
                            refreshLayout.finishRefresh(100);
                        } else {
                            // Rolls back the increment so the next pull-up retries the same page.
                            // Example: page 4 fails, page drops to 3, and the next load-more
                            // requests 4.
                            page--;
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the matching pair of request code 123 and result code 123 reloads. A child closed
        // without a change leaves the grid as it is.
        if(requestCode == 123 && resultCode == 123){
            //刷新页面
            loadPage(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the title back button, so the caller learns
        // of changes either way.
        if(hasChanged){
            setResult(123);
        }
        super.onBackPressed();
    }
}
