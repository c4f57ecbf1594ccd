/*
 * Shows the latest articles from the government accounts the user follows, paged with
 * pull-to-refresh and load-more. loadPage first checks for a session id. Without one it clears the
 * list and turns the empty view into a login prompt; tapping that prompt starts LoginActivity, and
 * its return triggers a fresh page 1. With a session it requests the page from GetMyFollowClassify
 * and merges the results into newsList, which the inner adapter reads by position. A click opens
 * the article through ArticleOpener with its classify name and id.
 */
package com.raltetix.news.zsluancheng.fragment.follow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.ArticleOpener;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.bean.MyFollowResult;
import com.raltetix.news.zsluancheng.bean.news.YingtanMainResult;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 关注栏目（链接 aheading://follow/index）：我关注的政务号的最新文章，未登录时提示登录
 */
public class FollowFragment extends BaseFragment {
    /**
     * Request code matched in onActivityResult to reload after the login screen closes.
     */
    private static final int REQUEST_LOGIN = 1;

    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    private FollowAdapter adapter;
    private List<YingtanMainResult.News> newsList = new ArrayList<>();
    /**
     * Last requested page. It is 0 until the first load, set to 1 by a refresh, advanced before
     * each load-more and stepped back if that load fails.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow, container, false);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.follow_refresh);
        emptyView = (TextView) view.findViewById(R.id.follow_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view works as a login button only while logged out; when logged in, a
                // tap does nothing.
                if (!isLogin()) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
                }
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.follow_list);
        adapter = new FollowAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YingtanMainResult.News news = newsList.get(position);
                // The classify name and idx (cast to long) are passed along with the article.
                new ArticleOpener(news.getArticle(), getActivity(), news.getClassify().getName(), (long) news.getClassify().getIdx()).open();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPage(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(false);
            }
        });
        // The first page is requested directly when the view is created, without calling
        // autoRefresh.
        loadPage(true);
        return view;
    }

    private boolean isLogin() {
        // Logged in means a non-empty session id; null counts as empty.
        return !TextUtils.isEmpty(UserManager.getUserInfo().getSessionId());
    }

    private void showEmpty() {
        // The text follows the login state and is set even while the view is hidden, so it is
        // correct the moment the list empties.
        emptyView.setText(isLogin() ? R.string.follow_empty : R.string.follow_need_login);
        emptyView.setVisibility(newsList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void loadPage(final boolean refresh) {
        // Logged out: both animations are finished because either gesture may have started this
        // call, and the page counter is left untouched.
        if (!isLogin()) {
            newsList.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100);
            showEmpty();
            return;
        }
        // For example, after pages 1 and 2 a load-more requests 3, and a refresh resets it to 1.
        page = refresh ? 1 : page + 1;
        Map<String, Object> params = new HashMap<>();
        // A fixed group index string, sent together with page size 15 and the followed top
        // classify ids from the user settings.
        params.put("NewsPaperGroupIdx", "8646");
        params.put("Page", page);
        params.put("PageSize", 15);
        params.put("Token", UserManager.getUserInfo().getSessionId());
        params.put("TopClassifyIds", UserManager.getSettings().getYtMyFollowZwhTopId());
        params.put("t", "");
        ApiClient.getInstance(getActivity()).getService()
                .getMyFollowClassify("https://cmsweb.example/api/Article/GetMyFollowClassify", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<MyFollowResult>(getActivity(), new ResultCallback<MyFollowResult>() {
                    @Override
                    public void onSuccess(MyFollowResult result) {
                        // On refresh the old rows are dropped only once a response arrives, so a
                        // failed refresh keeps what was shown.
                        if (refresh) {
                            newsList.clear();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        if (result != null) {
                            if (result.getCode() == 0) {
                                if (result.getData() != null && result.getData().getGovsClassifyArticle() != null) {
                                    newsList.addAll(result.getData().getGovsClassifyArticle());
                                }
                            } else if (result.getCode() / 10000 == 4) {
                                ToastUtil.makeText(getActivity(), R.string.relogin).show();
                            } else {
                                ToastUtil.makeText(getActivity(), result.getMessage()).show();
                            }
                        }
                        // The adapter is notified even when nothing was added, so a refresh with
                        // an empty or failed body shows an empty list.
                        adapter.notifyDataSetChanged();
                        showEmpty();
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean isNetWorkError) throws Exception {
                        if (refresh) {
                            refreshLayout.finishRefresh(100);
                        } else {
                            // Undoes the increment made in loadPage, so the next load-more asks
                            // for the same page again.
                            page--;
                            refreshLayout.finishLoadMore(100);
                        }
                        showEmpty();
                        // The network text appears only when the device is offline; server-side
                        // failures just end the animation.
                        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                            ToastUtil.makeText(getActivity(), R.string.bad_net).show();
                        }
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the login screen whatever its result code. If login was cancelled,
        // loadPage simply shows the login prompt again.
        if (requestCode == REQUEST_LOGIN) {
            loadPage(true);
        }
    }

    /**
     * Row ids are positions. Each recycled row shows the article title, the classify name and the
     * post time as given.
     */
    private class FollowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow, parent, false);
            }
            YingtanMainResult.News news = newsList.get(position);
            ((TextView) convertView.findViewById(R.id.follow_item_title)).setText(news.getArticle().getTitle());
            ((TextView) convertView.findViewById(R.id.follow_item_classify)).setText(news.getClassify().getName());
            ((TextView) convertView.findViewById(R.id.follow_item_time)).setText(news.getArticle().getPostDateTime());
            return convertView;
        }
    }
}
