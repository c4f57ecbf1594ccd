/*
 * Builds the government tab as eight entry views that share one click handler, which maps the
 * clicked view id to a screen to open. Most entries start an activity directly. The shop entry
 * passes a web address and a flag. The recruitment entry first fetches job classifications from
 * the server and opens the recruitment screen only once they arrive, passing them on as three
 * parallel lists.
 */
package com.raltetix.news.zsluancheng.fragment.government;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.ClassHonghe;
import com.raltetix.news.zsluancheng.creation.activity.DoubleCreationActivity;
import com.raltetix.news.zsluancheng.recruit.activity.RecruitModeNewActivity;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.activity.other.YinTanZhengqiActivity;
import com.raltetix.news.zsluancheng.activity.other.YingtanLeaderActivity;
import com.raltetix.news.zsluancheng.activity.other.YingtanLifeActivity;
import com.raltetix.news.zsluancheng.activity.other.YingtanMyFollowActivity;
import com.raltetix.news.zsluancheng.activity.other.YingtanServiceActivity;
import com.raltetix.news.zsluancheng.activity.web.AllTravelActivity;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 政务页签：政企、政务号、领导之窗、便民服务、生活服务、淘城、招聘求职、双创等入口。
 */
public class GovernmentFragment extends BaseFragment implements View.OnClickListener {
    /** 淘城首页（网页中的分类、商家、抢购链接由 AllTravelActivity 打开对应页面） */
    private static final String SHOP_URL = "https://cms.example/TaoCity/Index?NewsPaperGroupId=8646";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_government, container, false);
        // Every id registered here needs a branch in onClick, or tapping it does nothing.
        view.findViewById(R.id.government_zhengqi).setOnClickListener(this);
        view.findViewById(R.id.government_zwh).setOnClickListener(this);
        view.findViewById(R.id.government_leader).setOnClickListener(this);
        view.findViewById(R.id.government_service).setOnClickListener(this);
        view.findViewById(R.id.government_life).setOnClickListener(this);
        view.findViewById(R.id.government_recruit).setOnClickListener(this);
        view.findViewById(R.id.government_creation).setOnClickListener(this);
        view.findViewById(R.id.government_shop).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.government_zhengqi) {
            startActivity(new Intent(getActivity(), YinTanZhengqiActivity.class));
        } else if (v.getId() == R.id.government_zwh) {
            // 我关注的政务号，可去关注更多
            Intent intent = new Intent(getActivity(), YingtanMyFollowActivity.class);
            // The title for the follow screen is read from a string resource, so it follows the
            // app's localized strings.
            intent.putExtra("titlename", getString(R.string.zhengwuhao));
            startActivity(intent);
        } else if (v.getId() == R.id.government_leader) {
            startActivity(new Intent(getActivity(), YingtanLeaderActivity.class));
        } else if (v.getId() == R.id.government_service) {
            startActivity(new Intent(getActivity(), YingtanServiceActivity.class));
        } else if (v.getId() == R.id.government_life) {
            startActivity(new Intent(getActivity(), YingtanLifeActivity.class));
        } else if (v.getId() == R.id.government_recruit) {
            // Unlike the other entries, this one opens no screen at once; the screen appears only
            // after the network call succeeds, and a failure shows only a toast.
            openRecruit();
        } else if (v.getId() == R.id.government_creation) {
            startActivity(new Intent(getActivity(), DoubleCreationActivity.class));
        } else if (v.getId() == R.id.government_shop) {
            Intent intent = new Intent(getActivity(), AllTravelActivity.class);
            // The shop address goes through AppConfig.rewrite before it is passed under the url
            // key; flag is put as a long, so the receiver must read it as a long extra.
            intent.putExtra("url", AppConfig.rewrite(SHOP_URL));
            intent.putExtra("flag", 22L);
            startActivity(intent);
        }
    }

    /**
     * 取招聘的职位分类，作为招聘页的页签
     */
    private void openRecruit() {
        // Request parameters are a plain map, and the group id is sent as a string rather than a
        // number.
        Map<String, Object> params = new HashMap<>();
        params.put("NewsPaperGroupIdx", "8646");
        // The network work runs on the IO scheduler and results arrive on the main thread, which
        // the callback needs because it starts an activity.
        ApiClient.getInstance(getActivity()).getRecruitApi().getClassify("https://hiring.example/api/Hiring/GetJobClassify", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(getActivity(), new ResultCallback<List<ClassHonghe>>() {
                    @Override
                    public void onSuccess(List<ClassHonghe> result) {
                        // The three lists are parallel, so index i in each holds the name, id and
                        // url of the same classification; for example, two classifications give
                        // three lists of size two, one entry per tab.
                        ArrayList<String> names = new ArrayList<>();
                        ArrayList<Integer> ids = new ArrayList<>();
                        ArrayList<String> urls = new ArrayList<>();
                        for (ClassHonghe column : result) {
                            names.add(column.getName());
                            ids.add(column.getId());
                            urls.add(column.getUrl());
                        }
                        // An empty result still opens the recruitment screen, with three empty
                        // lists.
                        Intent intent = new Intent(getActivity(), RecruitModeNewActivity.class);
                        intent.putStringArrayListExtra("namelist", names);
                        intent.putIntegerArrayListExtra("ColumnIdlist", ids);
                        intent.putStringArrayListExtra("mUrls", urls);
                        startActivity(intent);
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        // Network failures and server failures show different toasts, and neither
                        // case opens a screen.
                        ToastUtil.makeText(getActivity(), isNetworkError ? R.string.bad_net : R.string.err_service).show();
                    }
                }));
    }
}
