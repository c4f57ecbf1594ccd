/*
 * Shows a tabbed pager of category lists: the title bar, tab indicator and selected tab text are
 * tinted with the theme color, then the category list is requested from the server. On success
 * each returned category becomes one tab title and one ClassifyListFragment built from its id, and
 * both lists go together into a TabPagerAdapter bound to the ViewPager and the SlidingTabLayout. A
 * null or empty result shows a toast instead, chosen by whether the network is reachable.
 */
package com.raltetix.news.zsluancheng.activity.other;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.adapter.TabPagerAdapter;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.fragment.classify.ClassifyListFragment;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class YingtanLeaderActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * titles and fragments are parallel lists: the title at index i labels the fragment at index
     * i, so they must grow together.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_leader_activity);
        initStatueBarColor(R.id.top_view, themeColor, false);
        initViews();
        // Views are looked up first because the request callback writes to viewPager and
        // tabLayout.
        loadClassify();
    }

    private void initViews(){
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.title_bg);
        frameLayout.setBackgroundColor(Color.parseColor(themeColor));
        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        tabLayout.setIndicatorColor(Color.parseColor(themeColor));
        tabLayout.setTextSelectColor(Color.parseColor(themeColor));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadClassify() {
        Map<String, Object> params = new HashMap<>();
        params.put("Nid", "8646");
        params.put("TypeId", "18");
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // onSuccess may touch views directly.
        ApiClient.getInstance(this).getService().getArticleClassify("https://web.news.example/api/Article/Classify", params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<List<ClassifyInfo>>() {
                    @Override
                    public void onSuccess(List<ClassifyInfo> classifies) {
                        titles.clear();
                        if (classifies != null && classifies.size() > 0) {
                            //添加title到列表
                            for (ClassifyInfo model : classifies) {
                                String title = model.getName();
                                titles.add(title);
                                Fragment fragment = ClassifyListFragment.newInstance(model.getId());
                                fragments.add(fragment);
                            }
                            // The adapter is set before tabLayout.setViewPager because the tab
                            // strip builds its tabs from the pager's adapter and its page titles.
                            TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
                            viewPager.setAdapter(tabPagerAdapter);
                            tabLayout.setViewPager(viewPager);
                            //保留全部离屏页面
                            viewPager.setOffscreenPageLimit(classifies.size());
                        } else {
                            // A null or empty category list shows "bad network" when offline and
                            // "no data" when online.
                            if (!NetworkUtil.isNetworkAvailable(YingtanLeaderActivity.this)) {
                                ToastUtil.makeText(YingtanLeaderActivity.this, R.string.bad_net).show();
                            } else {
                                ToastUtil.makeText(YingtanLeaderActivity.this, R.string.no_data_now).show();
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable error, boolean isInternetError) throws Exception {
                    }
                }));
    }
}
