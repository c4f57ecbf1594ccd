/*
 * Shows the child columns of one classify type as a pull-to-refresh list of names and opens the
 * tapped column in a host activity. loadClassifies fetches the list when the view is created and
 * again on each pull. On success it replaces two parallel lists: classifies holds the beans and
 * names holds their display names for the ArrayAdapter, so a row position is also an index into
 * classifies. openClassify builds arguments for either an article list or a web page, puts that
 * fragment in AppConfig.targetFragment and then starts BaseFragmentActivity. Subclasses change
 * typeId and parentId in onCreate, after this class has read its arguments, to list a different
 * level.
 */
package com.raltetix.news.zsluancheng.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseFragmentActivity;
import com.raltetix.news.zsluancheng.bean.news.ClassHonghe;
import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;
import com.raltetix.news.zsluancheng.fragment.web.WebFragment;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 分类栏目列表：按分类类型（参数 EXTRA_ALBUM_INDEX，如 17 政务、10 商务、16 政商通）取其下的栏目，
 * 点击栏目进入该栏目的新闻列表（栏目带链接时打开网页）。
 */
public class NewsListFragment extends BaseFragment {
    /** 分类类型 */
    protected String typeId;
    /** 上级栏目，-1 为该类型的全部一级栏目 */
    protected String parentId = "-1";

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private TextView emptyView;
    /**
     * Beans behind the rows, kept in the same order and length as names so a clicked position can
     * be looked up directly.
     */
    private List<ClassHonghe> classifies = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Backing list of the ArrayAdapter, which holds this same instance, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<String> names = new ArrayList<>();

    /**
     * 作底部页签（报社 8673 版本，不带参数）时列出政务类栏目；调用方 setArguments 时以其参数为准
     */
    public NewsListFragment() {
        // Default arguments for the no-argument case; a caller's later setArguments replaces this
        // bundle before onCreate reads it.
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ALBUM_INDEX", "17");
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // typeId comes only from this key; it is sent as TypeId and parsed with Integer.parseInt
        // in openClassify, so a numeric string is expected.
        typeId = getArguments().getString("EXTRA_ALBUM_INDEX");
        // Keeps the value themeColor already holds from BaseFragment when the bundle has no
        // themeColor entry.
        themeColor = getArguments().getString("themeColor", themeColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.news_list_refresh);
        listView = (ListView) view.findViewById(R.id.news_list_view);
        emptyView = (TextView) view.findViewById(R.id.news_list_empty);
        adapter = new ArrayAdapter<>(getActivity(), R.layout.item_news_list, R.id.news_list_name, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes classifies directly, which relies on names and classifies being
                // filled together in the same order.
                openClassify(classifies.get(position));
            }
        });
        // The column list comes back in one request, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadClassifies();
            }
        });
        // First load runs without the refresh header; a later pull calls the same method through
        // the listener.
        loadClassifies();
        return view;
    }

    private void loadClassifies() {
        Map<String, Object> params = new HashMap<>();
        // Pidx carries parentId, which a subclass may set to a column id to list that column's
        // children.
        params.put("Nid", "8646");
        params.put("TypeId", typeId);
        params.put("Pidx", parentId);
        params.put("Token", UserManager.getUserInfo().getSessionId());
        params.put("regionsCode", UserManager.getRegionInfo().getAddCode());
        // The request runs on the IO scheduler and the callbacks run on the main thread, which the
        // view updates inside them need.
        ApiClient.getInstance(getActivity()).getService().getClassify("https://cms-web.example/api/Article/Classify", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<List<ClassHonghe>>(getActivity(), new ResultCallback<List<ClassHonghe>>() {
                    @Override
                    public void onSuccess(List<ClassHonghe> result) {
                        // Closes the refresh header after 100 ms; the first load also ends here
                        // although it did not open the header.
                        refreshLayout.finishRefresh(100);
                        // Both lists are emptied before refilling so a refresh replaces rather
                        // than appends; a null result leaves them empty.
                        classifies.clear();
                        names.clear();
                        if (result != null) {
                            classifies.addAll(result);
                            for (ClassHonghe classify : result) {
                                names.add(classify.getName());
                            }
                        }
                        // Needed because names was changed directly rather than through the
                        // adapter.
                        adapter.notifyDataSetChanged();
                        // Empty text shows when no columns came back, for example a null result or
                        // an empty list.
                        emptyView.setVisibility(classifies.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean isNetWorkError) throws Exception {
                        refreshLayout.finishRefresh(100);
                        // On failure the previous rows stay, so the empty text shows only if
                        // nothing was loaded before.
                        emptyView.setVisibility(classifies.size() == 0 ? View.VISIBLE : View.GONE);
                        // The bad-network toast appears only when the device reports no
                        // connection; other failures show no message here.
                        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                            ToastUtil.makeText(getActivity(), R.string.bad_net).show();
                        }
                    }
                }));
    }

    /**
     * 进入栏目：无链接的栏目显示其新闻列表，有链接的打开网页
     */
    private void openClassify(ClassHonghe classify) {
        Bundle bundle = new Bundle();
        bundle.putLong("columngetId", classify.getId());
        bundle.putString("titlename", classify.getName());
        bundle.putString("mUrls", classify.getUrl());
        Fragment fragment;
        // A null or empty link opens the article list; any non-empty link opens WebFragment with
        // that link.
        if (TextUtils.isEmpty(classify.getUrl())) {
            fragment = new ArticleListFragment();
            // flag is typeId as an int, for example typeId "17" gives flag 17.
            bundle.putInt("flag", Integer.parseInt(typeId));
        } else {
            fragment = new WebFragment();
            bundle.putString("INTENT_LINK_URL", classify.getUrl());
        }
        fragment.setArguments(bundle);
        // The Intent carries only the title, so the fragment itself travels in this static field,
        // which must be set before the activity starts.
        AppConfig.targetFragment = fragment;
        Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
        intent.putExtra(AppConfig.EXTRA_TITLE, classify.getName());
        startActivity(intent);
    }
}
