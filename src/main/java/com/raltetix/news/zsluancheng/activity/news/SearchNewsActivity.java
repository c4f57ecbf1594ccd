/*
 * Runs the news search screen: it shows saved search history and server-supplied hot keywords,
 * runs paged keyword searches, and lists matching articles with the keyword highlighted in each
 * title. A search starts from the keyboard's search action, a hot-keyword tap or a history tap.
 * Each one clears the shared article list and calls searchNews with a refresh, and pull-to-refresh
 * and load-more reuse the stored keyword. Search history is kept as a JSON string array under
 * "SearchHistory" in the inherited settings preferences, with the newest keyword first. The
 * visibility of the search panel, history, hot keys, placeholder, results and no-result views is
 * switched by hand in each callback.
 */
package com.raltetix.news.zsluancheng.activity.news;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.ArticleOpener;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.GetHotResult;
import com.raltetix.news.zsluancheng.bean.news.GetSearchNewsResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.util.LoadingDialog;
import com.raltetix.news.zsluancheng.weiget.DefineGirdView;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 *	搜索新闻界面
 *
 */
public class SearchNewsActivity extends BaseActivity {
    private ListView articleListView;
    private KeywordAdapter historyAdapter;
    /**
     * Only one list instance is used for results, and every ArticleAdapter holds this same
     * reference, so appending to it and notifying the current adapter is enough to show a further
     * page.
     */
    private List<Article> articles = new ArrayList<>();
    /**
     * Comes from the NEWS_TYPE intent extra and is sent as TypeValue with every search request.
     */
    private String newsType;


    private String keyword;
    /**
     * Page number of the last search request; searchNews sets it to 1 on refresh, raises it for
     * load-more and lowers it again when a later page fails.
     */
    private int pageIndex = 0;
    private EditText            searchEdit;
    private TextView            cancelButton;
    private ImageView           clearButton;
    private LinearLayout        hotNewsLayout;
    private LinearLayout        historyLayout;
    private LinearLayout        searchLayout;
    private LinearLayout        noResultLayout;
    private LinearLayout        placeholderLayout;
    private TextView            clearHistoryButton;
    private DefineGirdView      hotKeysGrid;
    private DefineGirdView      historyGrid;
    private FrameLayout         titleBar;
    private SmartRefreshLayout refreshLayout;
    /**
     * Raw JSON text last read from or written to the "SearchHistory" preference.
     */
    private String              historyJson;
    /**
     * Created on the first refresh search and dismissed when a search response or error arrives.
     */
    private PopupWindow         loadingPopup;
    private LoadingDialog loadingHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_news);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        View view = findViewById(R.id.layout_All);
        loadingHelper = new LoadingDialog<>(this, view, getString(R.string.loadingy));
        // 获取新闻类型
        newsType = getIntent().getStringExtra("NEWS_TYPE");
        // refreshLayout is only assigned in setRefreshListeners, but the clear-button and search
        // callbacks that use it can only fire after onCreate returns.
        initViews();
        setListeners();
        setRefreshListeners();
    }

    /**
     * Binds the views, then fills the history grid from preferences and requests the hot keywords
     * asynchronously.
     */
    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));

        searchEdit = (EditText) findViewById(R.id.search_news_edit);

        cancelButton = (TextView) findViewById(R.id.cancel);
        clearButton = (ImageView) findViewById(R.id.clear_search);
        searchLayout = (LinearLayout) findViewById(R.id.search);
        hotNewsLayout = (LinearLayout) findViewById(R.id.search_hotNews);
        historyLayout = (LinearLayout) findViewById(R.id.search_history);
        clearHistoryButton = (TextView) findViewById(R.id.clear_history);
        noResultLayout = (LinearLayout) findViewById(R.id.no_page);
        placeholderLayout = (LinearLayout) findViewById(R.id.search_zhanwei);
        articleListView = (ListView) findViewById(R.id.search_news_listview);
        hotKeysGrid = (DefineGirdView) findViewById(R.id.search_hotNews_grid);
        historyGrid = (DefineGirdView) findViewById(R.id.search_history_grid);

        showHistory();
        loadHotKeys();
    }

    /**
     * History is read through getSearchHistory, and each call parses the preference again. With
     * entries present, the search panel and history grid are shown and the placeholder is hidden.
     */
    private void showHistory() {
        if (getSearchHistory() == null || getSearchHistory().size() == 0) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyAdapter = new KeywordAdapter(getSearchHistory());
            historyGrid.setAdapter(historyAdapter);
            searchLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
            placeholderLayout.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        // 输入框查找事件
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action starts a search, but true is returned for every
                // action, so the editor treats all of them as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEdit.getText().toString().trim();
                    // The text is trimmed first, so input made only of spaces shows the prompt
                    // toast instead of searching.
                    if (keyword != null && keyword.length() != 0) {
                        articles.clear();
                        pageIndex = 0;
                        searchNews(keyword, true);
                        // The keyword is saved after the request is started, moving it to the
                        // front of the history.
                        saveSearchHistory(keyword);
                        hintKeyBoard();
                    } else {
                        ToastUtil.makeText(SearchNewsActivity.this, R.string.input_search_key_word).show();
                    }
                }
                return true;
            }
        });
        // 清除按钮事件
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the screen to its pre-search state: the result list is emptied and
                // hidden, the no-result view goes, and history is re-read so that newly saved
                // keywords appear.
                searchEdit.setText("");
                refreshLayout.setVisibility(View.GONE);
                articles.clear();
                searchLayout.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                showHistory();
            }
        });
        // 取消按钮事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintKeyBoard();
                finish();
            }
        });
        // 清除历史记录事件
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores an empty string as the history, which getSearchHistory later reads as an
                // entry-free list.
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("SearchHistory", "");
                editor.commit();
                historyLayout.setVisibility(View.GONE);
                // The placeholder is shown only when the hot-keyword block is hidden as well, so
                // that the panel is not left blank.
                if (hotNewsLayout.getVisibility() == View.GONE) {
                    placeholderLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        hotKeysGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int psition, long id) {
                // The empty string that KeywordAdapter adds as padding fails this check, so
                // tapping the blank cell does nothing.
                String keyword = (String) parent.getItemAtPosition(psition);
                if (keyword != null && keyword.length() != 0) {
                    SearchNewsActivity.this.keyword =  keyword;
                    articles.clear();
                    pageIndex = 0;
                    searchNews(keyword, true);
                    saveSearchHistory(keyword);
                    searchEdit.setText(keyword);
                }
            }
        });

        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Same as a hot-keyword tap, except that the keyword is not saved again, so the
                // history order stays as it is.
                String keyword = (String) parent.getItemAtPosition(i);
                if (keyword != null && keyword.length() != 0) {
                    SearchNewsActivity.this.keyword =  keyword;
                    articles.clear();
                    pageIndex = 0;
                    searchNews(keyword, true);
                    searchEdit.setText(keyword);
                }
            }
        });
    }

    // Listview和滑动刷新的监听
    private void setRefreshListeners() {
        // Listview item 监听点击打开文章
        articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are Article objects because the list's adapter is always an
                // ArticleAdapter.
                Article article = (Article) parent.getItemAtPosition(position);
                new ArticleOpener(article, SearchNewsActivity.this, "", 0L).open();
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 0;
                searchNews(keyword, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A false isRefresh makes searchNews request the next page with the keyword stored
                // from the last search.
                searchNews(keyword, false);
            }
        });
    }

    //加载搜索热点关键字
    private void loadHotKeys() {
        Map<String, String> params = new HashMap<>();
        params.put("NewsPaperGroupIdx", "8646");
        String url = "https://cms.example/api/Article/GetSearchKeys?NewsPaperGroupIdx=8646";

        // The request runs on the IO scheduler, and the result is delivered on the main thread so
        // that the callback can change views.
        ApiClient.getInstance(SearchNewsActivity.this).getService().getHotKeys(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(SearchNewsActivity.this, new ResultCallback<GetHotResult>() {
                    @Override
                    public void onSuccess(GetHotResult keywordResult) {
                        if (keywordResult != null) {
                            // A non-empty keyword list shows the hot-keyword block and the search
                            // panel. An empty list hides the block, and the whole panel gives way
                            // to the placeholder only when history is also empty.
                            if (keywordResult.getHotKeys() != null && keywordResult.getHotKeys().size() != 0) {
                                searchLayout.setVisibility(View.VISIBLE);
                                placeholderLayout.setVisibility(View.GONE);
                                hotNewsLayout.setVisibility(View.VISIBLE);
                                KeywordAdapter hotKeysAdapter = new KeywordAdapter(keywordResult.getHotKeys());
                                hotKeysGrid.setAdapter(hotKeysAdapter);
                            } else {
                                hotNewsLayout.setVisibility(View.GONE);
                                if (getSearchHistory() == null || getSearchHistory().size() == 0) {
                                    searchLayout.setVisibility(View.GONE);
                                    placeholderLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            hotNewsLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean b) throws Exception {

                    }
                }));
    }

    // 根据关键字搜索新闻
    private void searchNews(final String keyword, boolean isRefresh) {
        // A refresh always restarts at page 1. For example, after pages 1 and 2, a load-more makes
        // pageIndex 3, while a pull-to-refresh sets it back to 1.
        if (isRefresh) {
            pageIndex = 1;
            // The loading popup is created and shown only when no popup has been created yet.
            if (loadingPopup == null) {
                loadingPopup = loadingHelper.show();
            }
        } else {
            pageIndex ++;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("NewsPaperGroupIdx", "8646");
        params.put("keywords", keyword);
        params.put("Token", UserManager.getInstance().getSessionId());
        // Pages hold 15 articles, and the page number is the one just set above.
        params.put("PageIndex", pageIndex);
        params.put("PageSize", 15);
        params.put("TypeValue", newsType);

        ApiClient.getInstance(SearchNewsActivity.this).getService().searchArticle("https://cms.example/api/Article/SearchArticle", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(SearchNewsActivity.this, new ResultCallback<GetSearchNewsResult>() {
                    @Override
                    public void onSuccess(GetSearchNewsResult getListResult) {
                        // The response tells which page it answers only through the current
                        // pageIndex, so page 1 replaces the list and any other page appends to it.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        if (pageIndex == 1) {
                            // Page 1 empties the list here as well, so a pull-to-refresh replaces
                            // the old results and does not append to them.
                            articles.clear();
                            refreshLayout.finishRefresh(100);
                        }else{
                            refreshLayout.finishLoadMore(100);
                        }
                        if (getListResult != null) {
                            if (getListResult.getArticleList() != null && getListResult.getArticleList().size() != 0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                searchLayout.setVisibility(View.GONE);
                                placeholderLayout.setVisibility(View.GONE);
                                noResultLayout.setVisibility(View.GONE);
                                articles.addAll(getListResult.getArticleList());
                                // A new adapter is built for each response, but it is attached
                                // only for the first page. Later pages notify the attached
                                // adapter, which sees the appended items through the shared list.
                                ArticleAdapter adapter = new ArticleAdapter(articles, keyword);
                                if (pageIndex == 0 || pageIndex == 1) {
                                    articleListView.setAdapter(adapter);
                                } else {
                                    ((BaseAdapter) articleListView.getAdapter()).notifyDataSetChanged();
                                }
                            } else {
                                // An empty page after the first changes nothing, so the earlier
                                // results stay on screen.
                                if (pageIndex == 1) {
                                    searchLayout.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.GONE);
                                    noResultLayout.setVisibility(View.VISIBLE);
                                    placeholderLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A null result on a later page winds pageIndex back, so the next
                            // load-more asks for the same page again.
                            if (pageIndex > 1) {
                                pageIndex --;
                            }
                            searchLayout.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                            placeholderLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean b) throws Exception {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // A failed first page shows the no-result view, while a failed later page
                        // lowers pageIndex so that it can be retried.
                        if (pageIndex == 1) {
                            noResultLayout.setVisibility(View.VISIBLE);
                            placeholderLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh(100);
                        } else {
                            pageIndex --;
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                }));
    }

    /**
     * Holds the single title TextView shared by both adapters' item layout and is stored as the
     * row view's tag.
     */
    private class ViewHolder {
        public TextView titleView;
    }

    // 关键字搜索结果适配器
    private class ArticleAdapter extends BaseAdapter {
        private List<Article> articles = new ArrayList<>();
        private String keyword;
        public ArticleAdapter(List<Article> articles, String keyword) {
            // The list is kept by reference and not copied.
            this.articles = articles;
            this.keyword = keyword;
        }

        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public Object getItem(int i) {
            return articles.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh holder is made each time, but for a recycled row it is replaced by the one
            // saved in the view's tag.
            ViewHolder holder = new ViewHolder();
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.search_news_item, null);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Article article = articles.get(i);
            String title = article.getTitle();
            // Only the first match is coloured, and the match is case-sensitive. For example, the
            // title "city news today" with keyword "news" gives start 5, so characters 5 to 9 take
            // the theme colour.
            int start = title.indexOf(keyword);
            if (start != -1) {
                SpannableStringBuilder spannable = new SpannableStringBuilder(title);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), start, (start + keyword.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.titleView.setText(spannable);
            } else {
                holder.titleView.setText(title);
            }
            holder.titleView.setTextSize(16);
            Drawable drawable = null;
            int type = article.getMediaType();

            // Media types 2, 3, 5, 6 and 7 each get their own icon, 8 and -8 share one icon, and
            // any other type gets none.
            if (type == 2) {
                drawable = getResources().getDrawable(R.mipmap.icon_video);
            } else if (type == 3) {
                drawable = getResources().getDrawable(R.mipmap.icon_imgs);
            } else if (type == 5) {
                drawable = getResources().getDrawable(R.mipmap.icon_vote);
            } else if (type == 7) {
                drawable = getResources().getDrawable(R.mipmap.icon_zhuanti);
            }else if (type == 6) {
                drawable = getResources().getDrawable(R.mipmap.icon_media);
            }else if (type == 8) {
                drawable = getResources().getDrawable(R.mipmap.icon_online);
            }else if (type == -8) {
                drawable = getResources().getDrawable(R.mipmap.icon_online);
            }
            // The drawables are cleared when there is no icon, so that a recycled row does not
            // keep the icon of a previous article.
            if (drawable == null) {
                holder.titleView.setCompoundDrawables(null, null, null, null);
            } else {
                // Both the multiply and the add colour are the theme colour, which tints the icon
                // towards the theme colour.
                drawable.setColorFilter(new LightingColorFilter(Color.parseColor(themeColor), Color.parseColor(themeColor)));
                // setCompoundDrawables draws nothing without bounds, so the icon's own minimum
                // size is used.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.titleView.setCompoundDrawables(null, null, drawable, null);
            }
            return view;
        }
    }

    // 列表热点和历史记录适配器
    private class KeywordAdapter extends BaseAdapter {

        private List<String> keywords = new ArrayList<>();

        public KeywordAdapter(List<String> articles) {
            this.keywords = articles;
            // The grid is padded to an even length by adding an empty string to the caller's list
            // itself. For example, three keywords become four items, the last of them blank.
            if ((keywords.size() % 2) == 1) {
                keywords.add("");
            }
        }

        @Override
        public int getCount() {
            return keywords.size();
        }

        @Override
        public Object getItem(int i) {
            return keywords.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = new ViewHolder();
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.search_news_item, null);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.titleView.setText(keywords.get(i));
            // Keyword cells reuse the article item layout, so any icon is cleared here.
            holder.titleView.setCompoundDrawables(null, null, null, null);
            return view;
        }
    }

    // 获取搜索历史记录
    private List<String> getSearchHistory() {
        // An empty list is returned when there are no entries.
        List<String> historys = new ArrayList<>();
        historyJson = settings.getString("SearchHistory", "");
        if (historyJson == null && historyJson.length() == 0) {
            return null;
        }
        try {
            // The preference holds a JSON array of strings, newest first.
            JSONArray jsonArray = new JSONArray(historyJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                historys.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return historys;
    }

    // 保存搜索历史记录
    private void saveSearchHistory(String keyword) {
        List<String> historys;
        historyJson = settings.getString("SearchHistory", "");
        // The list is parsed fresh from preferences; the historyJson read just above is
        // overwritten below.
        historys = getSearchHistory();
        if (historys == null && historys.size() == 0) {
            historyJson = "[" + keyword + "]";
        } else {
            // An entry equal to the new keyword is removed so that the keyword appears only once
            // after it is put at the front. For example, [a, x, b] with x becomes [a, b], then [x,
            // a, b].
            for (int i = 0; i < historys.size(); i++) {
                if (historys.get(i).equals(keyword)) {
                    historys.remove(i);
                }
            }
            historys.add(0, keyword);
            JSONArray jsonArray = new JSONArray();
            // Only indices 0 to 5 are written to the JSON array, so at most six keywords are
            // stored.
            for(int i = 0; i < historys.size(); i++) {
                if (i > 5) {
                    historys.remove(i);
                } else {
                    jsonArray.put(historys.get(i));
                }
            }
            historyJson = jsonArray.toString();
        }
        // commit writes the preferences synchronously before the method returns.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("SearchHistory", historyJson);
        editor.commit();
    }
}
