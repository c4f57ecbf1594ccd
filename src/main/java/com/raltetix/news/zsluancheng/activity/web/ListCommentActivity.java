package com.raltetix.news.zsluancheng.activity.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.adapter.CommentAdapter;
import com.raltetix.news.zsluancheng.bean.news.BigComment;
import com.raltetix.news.zsluancheng.bean.news.LatestCommentsResult;
import com.raltetix.news.zsluancheng.bean.news.LayerComment;
import com.raltetix.news.zsluancheng.bean.news.NewsCommentResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ActivityUtil;
import com.raltetix.news.zsluancheng.util.ArticleStatistics;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.raltetix.news.zsluancheng.weiget.payment.SingleClickListener;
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
 * Lists the comments of one item page by page and lets the user comment on the item itself or
 * reply to a single comment layer.
 */
public class ListCommentActivity extends BaseActivity {
    private TextView emptyView, commentEntryView;
    private ListView listView;
    private ImageView backButton;
    private CommentAdapter adapter;
    private List<BigComment> comments = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private static final String TAG = "ListCommentActivity";
    private int pageIndex = 1;
    private long allPage;
    private int itemId;
    private String commentContent, articleUrl;
    private String typeValue;
    private BigComment selectedComment;
    private final static int TYPE_LAYER = 0;
    private final static int TYPE_ARTICLE = 1;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listcomment);

        initStatueBarColor(R.id.title_bg, themeColor, true);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            // The whole URI is lowercased before parsing, so the query keys must be sent in
            // lowercase ("id", "typevalue"), and typevalue arrives lowercased. id must be present
            // and numeric, otherwise parseInt throws.
            Uri uri = Uri.parse(intent.getData().toString().toLowerCase());
            if (uri != null) {
                itemId = Integer.parseInt(uri.getQueryParameter("id"));
                typeValue = uri.getQueryParameter("typevalue");
            }
        } else {
            // itemId is -1 when the "Id" extra is absent. articleUrl is set only on this path, so
            // it stays null when the screen is opened from a VIEW link.
            itemId = getIntent().getIntExtra("Id", -1);
            typeValue = getIntent().getStringExtra("TypeValue_key");
            articleUrl = getIntent().getStringExtra("url");
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. Each time it builds a new adapter over the same comments list,
        // re-registers the refresh listeners and requests a refresh, so returning to the screen
        // reloads page 1.
        initAdapter();
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.autoRefresh();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A previous last page may have disabled load-more, so a refresh turns it back on
                // before fetching page 1.
                ListCommentActivity.this.refreshLayout.setEnableLoadMore(true);
                pageIndex = 1;
                loadComments();
            }

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. onError steps it back so the next
                // load-more asks for the same page again.
                pageIndex++;
                loadComments();
            }
        });
    }

    private void initAdapter() {
        adapter = new CommentAdapter(comments, this);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onItemClick(LayerComment idx) {
                showCommentDialog(idx.getIdx(), TYPE_LAYER);
            }
        });

        initRefreshLayout();
    }

    private void initViews() {
        emptyView = findViewById(R.id.text_comment);
        listView = findViewById(R.id.listview);
        commentEntryView = findViewById(R.id.pn);
        backButton = findViewById(R.id.listactivityback);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentDialog(itemId, TYPE_ARTICLE);
            }
        });

        commentEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    showCommentDialog(itemId, TYPE_ARTICLE);
                }

            }
        });

        backButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
    }

    private void loadComments() {
        String type = "4";
        // An empty or missing typeValue falls back to "4" for listing.
        if (typeValue != null && !"".equals(typeValue) && typeValue.length() > 0) {
            type = typeValue;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", itemId);
        map.put("TypeValue", type);
        map.put("Page", pageIndex);
        map.put("PageSize", 15);
        map.put("Token", UserManager.getInstance().getSessionId());

        ApiClient.getInstance(ListCommentActivity.this).getService().getCommentList("https://news-api.example/api/CommentApi/GetCommentList/", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<LatestCommentsResult>() {
                    @Override
                    public void onSuccess(LatestCommentsResult result) {
                        // Page 1 means a refresh, so the list is cleared and replaced rather than
                        // appended to.
                        if (pageIndex == 1) {
                            comments.clear();
                            refreshLayout.finishRefresh(100);

                        } else {
                            refreshLayout.finishLoadMore(100);
                        }

                        if (result != null && result.isStatus()) {
                            if (result.getData().size() > 0) {
                                comments.addAll(result.getData());
                                // allPage changes only when a page returns data, so an empty
                                // result keeps the previous count (0 at first).
                                allPage = result.getAllPage();
                            }
                            adapter.notifyDataSetChanged();
                            if (comments.size() > 0 && comments != null) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        // This check also runs when the status is false. Example: allPage 3
                        // disables load-more once pageIndex reaches 3. With allPage still 0, it is
                        // disabled after page 1.
                        if (pageIndex >= allPage) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                        // A failed first page shows the empty view but leaves the current list in
                        // place.
                        if (pageIndex == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.finishRefresh(100);

                        } else {
                            refreshLayout.finishLoadMore(100);
                            pageIndex--;
                        }
                    }
                }));

    }

    /**
     * id is the item id for TYPE_ARTICLE and the layer idx for TYPE_LAYER.
     */
    private void showCommentDialog(final int id, final int type) {
        new InputDialog.Builder(ListCommentActivity.this)
                .setTitle(R.string.comment)
                .setCallback(new InputDialog.CommentCallback() {
                    @Override
                    public void onCommentPosted(String content) {
                        // Login is checked again at submit time, because the empty-view entry
                        // opens the dialog without checking. The text is kept in a field so
                        // postComment and the statistics call can read it.
                        if (isLogin()) {
                            commentContent = content;
                            if (TextUtils.isEmpty(commentContent) || commentContent.length() <= 0) {
                                ToastUtil.makeText(getApplicationContext(), R.string.needcentpn).show();
                            } else {
                                // refreshLoading is called here before posting and again after a
                                // successful post.
                                ActivityUtil.refreshLoading(ListCommentActivity.this);
                                postComment(id, type);
                            }
                        }

                    }
                }).create(ListCommentActivity.this).show();
    }

    private void postComment(final int id, int type) {
        // Unlike loadComments, an article comment with no typeValue sends "" instead of "4".
        // Replies to a layer always send "11".
        String typevalue = "";
        if (TYPE_ARTICLE == type) {
            //评论文章typevalue
            if (typeValue != null && typeValue.length() > 0 && !"".equals(typeValue)) {
                typevalue = typeValue;
            }
        } else {
            //评论楼层typevalue
            typevalue = "11";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("idx", 0);
        map.put("Title", "");
        map.put("Detail", commentContent);
        map.put("U_Id", (int) UserManager.getInstance().getUserId());
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("Nid", "8646");
        map.put("ArticleId", id);
        map.put("FlowIdx", 0);
        map.put("FloorIdx", 0);
        map.put("TypeValue", typevalue);

        ApiClient.getInstance(ListCommentActivity.this).getService().submitComment("https://news-api.example/api/Article/Comment", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(ListCommentActivity.this, new ResultCallback<NewsCommentResult>() {
                    @Override
                    public void onSuccess(NewsCommentResult result) {
                        if (result != null) {
                            // Success is signalled by the string "true", not a boolean.
                            if ("true".equals(result.getResult())) {
                                ArticleStatistics.getInstance().recordComment(ListCommentActivity.this, articleUrl, commentContent, "" + id);
                                // A positive integral shows the reward toast. Otherwise the server
                                // message is shown.
                                if (result.getIntegral() > 0) {
                                    ToastUtil.makeIntegralToast(ListCommentActivity.this, R.mipmap.icon_toast_fbpl, getString(R.string.post_comment), result.getIntegral()).show();
                                } else {
                                    ToastUtil.makeText(ListCommentActivity.this, result.getMessage()).show();
                                }
                                // Reload from page 1 so the new comment appears at its server
                                // position.
                                pageIndex = 1;
                                loadComments();
                                ActivityUtil.refreshLoading(ListCommentActivity.this);
                            } else {
                                ToastUtil.makeText(ListCommentActivity.this, result.getMessage()).show();
                            }
                        } else {
                            ToastUtil.makeText(ListCommentActivity.this, R.string.err_service).show();
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                        ToastUtil.makeText(ListCommentActivity.this, R.string.err_service).show();

                    }
                }));

    }

    private int getVisibleBottom() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }

}
