/*
 * Shows the articles of one subject as a paged list with pull-to-refresh and load-more. The
 * subject id and title are read from the arguments in onCreateView, and autoRefresh starts the
 * first load through the refresh listener. loadArticles either restarts at page 1 or asks for the
 * page after pageIndex, and it moves pageIndex only on success, so a failed load-more is retried
 * for the same page. Tapping a row hands the article, with the subject title and id, to
 * ArticleOpener.
 */
package com.raltetix.news.zsluancheng.fragment.subject;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.ArticleOpener;
import com.raltetix.news.zsluancheng.adapter.ArticleListAdapter;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.GetZhuangTiResult;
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
 * 专题栏目（链接 aheading://taocity/subject?subid=专题编号）：专题的稿件列表。参数 Idx 专题编号，qTitle 专题名。
 */
public class SubjectFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private ArticleListAdapter adapter;
    /**
     * Rows for ArticleListAdapter, which is built on this list, so it is changed in place and
     * followed by notifyDataSetChanged.
     */
    private List<Article> articles = new ArrayList<>();
    private int subjectId;
    private String subjectTitle;
    /**
     * Last page loaded successfully; a successful refresh sets it back to 1.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getInt gives 0 when Idx is absent.
        subjectId = getArguments().getInt("Idx");
        subjectTitle = getArguments().getString("qTitle");
        View view = inflater.inflate(R.layout.fragment_article_list, container, false);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.article_refresh);
        emptyView = view.findViewById(R.id.article_empty);
        ListView listView = (ListView) view.findViewById(R.id.article_list);
        adapter = new ArticleListAdapter(getActivity(), articles, false, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row from the adapter view and passes the subject title and the id
                // widened to long.
                new ArticleOpener((Article) parent.getItemAtPosition(position), getActivity(), subjectTitle, (long) subjectId).open();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadArticles(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadArticles(false);
            }
        });
        // Fires the refresh listener, so the first page loads through loadArticles(true) with the
        // header showing.
        refreshLayout.autoRefresh();
        return view;
    }

    private void loadArticles(final boolean refresh) {
        // Example: after pages 1 and 2 have loaded, pageIndex is 2 and load-more asks for page 3;
        // a refresh always asks for page 1.
        final int page = refresh ? 1 : pageIndex + 1;
        Map<String, Object> options = new HashMap<>();
        options.put("NewspaperIdx", "8646");
        options.put("SubjectId", subjectId);
        options.put("PageIndex", page);
        // Fixed page size of 15; load-more stays enabled whatever size the last page had.
        options.put("PageSize", 15);
        ApiClient.getInstance(getActivity()).getService().getSubjectList("https://api.news.example/api/Article/SubjectList", options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<GetZhuangTiResult>(getActivity(), new ResultCallback<GetZhuangTiResult>() {
                    @Override
                    public void onSuccess(GetZhuangTiResult result) {
                        // The reply can arrive after the view is destroyed, and returning here
                        // keeps it from touching views that are gone.
                        if (getView() == null) {
                            return;
                        }
                        // Committed only on success, so a failed page is requested again by the
                        // next load-more.
                        pageIndex = page;
                        // Old rows are dropped only once a refresh has succeeded, so a failed
                        // refresh keeps what was shown.
                        if (refresh) {
                            articles.clear();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        // A null result or null list adds nothing; after a refresh that leaves the
                        // list empty and shows the empty view.
                        if (result != null && result.getArticleList() != null) {
                            articles.addAll(result.getArticleList());
                        }
                        adapter.notifyDataSetChanged();
                        // Follows the whole list, so an empty extra page does not show the empty
                        // view.
                        emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        if (getView() == null) {
                            return;
                        }
                        // Stops whichever animation this call started, the refresh header or the
                        // load-more footer.
                        if (refresh) {
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        // The toast shows only when the device reports no connection.
                        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                            ToastUtil.makeText(getActivity(), R.string.bad_net).show();
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is told to stop playback when the view is torn down, since it lives on with
        // the fragment.
        adapter.stopPlayback();
    }
}
