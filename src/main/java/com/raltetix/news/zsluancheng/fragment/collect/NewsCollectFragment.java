/*
 * News tab of My Collection. loadPage fetches the user's collected articles of one collection type
 * with GET QueryUserCollection and passes them to the base list, where ArticleListAdapter draws
 * the rows. A click opens the article through ArticleOpener with its parent class name and
 * classify id. The collection type is a hook that ZwCollectFragment overrides with 710.
 */
package com.raltetix.news.zsluancheng.fragment.collect;

import android.widget.BaseAdapter;

import com.raltetix.news.zsluancheng.activity.ArticleOpener;
import com.raltetix.news.zsluancheng.adapter.ArticleListAdapter;
import com.raltetix.news.zsluancheng.bean.mine.GetArticleListResult;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的收藏 · 新闻：收藏的新闻稿件（/api/Article/QueryUserCollection，TypeValue 4），点击按稿件类型打开。
 */
public class NewsCollectFragment extends CollectListFragment<Article> {

    /** 收藏类别：4 新闻 */
    protected int getCollectType() {
        // Used only as the query's TypeValue; removal sends the article's own getTypeValue
        // instead.
        return 4;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter reads the base class's items list directly, so the base's
        // notifyDataSetChanged calls reach it.
        return new ArticleListAdapter(getActivity(), items, true, false);
    }

    @Override
    protected void loadPage(final int page, final boolean refresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("Token", token());
        params.put("TypeValue", getCollectType());
        params.put("Page", page);
        params.put("PageSize", PAGE_SIZE);
        ApiClient.getInstance(getActivity()).getService().get("https://cms.news.example/api/Article/QueryUserCollection", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<GetArticleListResult>(getActivity(), new ResultCallback<GetArticleListResult>() {
                    @Override
                    public void onSuccess(GetArticleListResult result) {
                        // A null result becomes a null page, which ends loading, turns off
                        // load-more and, on a refresh, empties the list.
                        showPage(result == null ? null : result.getArticleList(), page, refresh);
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean isNetWorkError) throws Exception {
                        showError(refresh);
                    }
                }));
    }

    @Override
    protected void open(Article article) {
        new ArticleOpener(article, getActivity(), article.getParentClassName(), article.getClassifyId()).open();
    }

    @Override
    protected int getTypeValue(Article article) {
        return article.getTypeValue();
    }

    @Override
    protected long getTypeIndex(Article article) {
        // The article id is the TypeIndex sent to DeleteCollection.
        return article.getId();
    }
}
