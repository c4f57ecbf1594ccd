/*
 * Shows the detail of one of the signed-in user's submissions, identified by the intent's ID
 * extra. Every load goes through the pull-to-refresh listener. loadDetail posts the id and session
 * token to the detail endpoint on an IO thread. On the main thread it turns the reply into one
 * ReportItemsBean plus the list of linked articles. Each successful load replaces both lists and
 * installs a new adapter, so the screen shows only the latest reply.
 */
package com.raltetix.news.zsluancheng.activity.interaction;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.adapter.ReportItemsAdapter;
import com.raltetix.news.zsluancheng.bean.interaction.GetApplyDetailsBean;
import com.raltetix.news.zsluancheng.bean.mine.ReportItemsBean;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class HeadLinesDetailsActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private List<ReportItemsBean> reportItems = new ArrayList<>();
    private List<GetApplyDetailsBean.OutArticleListBean> outArticles = new ArrayList<>();
    private ReportItemsAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout backButton;
    private int articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_lines);

        initStatueBarColor(R.id.title_bg, "#fafafa", true);
        // A missing extra gives 0, which is still sent to the server as the id.
        articleId = getIntent().getIntExtra("ID", 0);

        LogUtil2.debug("HeadLinesDetailsActivity", "详情页的id:"+articleId);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        backButton = (LinearLayout) findViewById(R.id.iv_report_detail_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);

        backButton.setOnClickListener(this);
        // The first load comes from this automatic refresh, since loadDetail is reached only
        // through the listener registered next.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadDetail();
            }
        });
    }

    /**
     * Token carries the current session id. The request runs on Schedulers.io, and the callbacks
     * run on the Android main thread, where the views are touched.
     */
    private void loadDetail() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", articleId);
        map.put("Token", UserManager.getInstance().getSessionId());

        ApiClient.getInstance(this).getApiService()
                .getMyApplyDetail("https://cmswebv38.example/api/Article/GetMyApplyDetail", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(this, new ResultCallback<GetApplyDetailsBean>() {
                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                        // A failed request only ends the refresh animation after 100 ms; the lists
                        // and adapter from the last success stay as they were.
                        refreshLayout.finishRefresh(100);
                    }

                    @Override
                    public void onSuccess(GetApplyDetailsBean resule) {
                        refreshLayout.finishRefresh(100);
                        // Both lists are emptied before the null check, so a null reply leaves the
                        // new adapter with no items.
                        reportItems.clear();
                        outArticles.clear();

                        if(resule != null) {
                            // The reply's applicant name, creation date and head image fill the
                            // single item's header fields.
                            ReportItemsBean itemData = new ReportItemsBean();
                            itemData.setRealName(resule.getApplyName());
                            itemData.setCreateDateShow(resule.getCreateDateShow());
                            itemData.setImage(resule.getHeadImg());

                            List<String> pictrueList = resule.getPictrueList();
                            String qiniuVideoThumbnailUrl = resule.getQiniuVideoThumbnailUrl();
                            itemData.setQiniuVideoThumbnailUrl(qiniuVideoThumbnailUrl);
                            String content = resule.getContent();
                            String subject = resule.getSubject();

                            /* 动态加载展示数据 */
                            if ("".equals(content) || TextUtils.isEmpty(content)) {
                                if ("".equals(qiniuVideoThumbnailUrl) || TextUtils.isEmpty(qiniuVideoThumbnailUrl)) {
                                    // Each picture URL becomes a FilesBean. With zero pictures
                                    // setFiles is never called, so the bean keeps its default
                                    // files.
                                    itemData.setShowCode("0" + pictrueList.size() + "0");
                                    List<ReportItemsBean.FilesBean> files = new ArrayList<>();
                                    for (int i = 0; i < pictrueList.size(); i++) {
                                        ReportItemsBean.FilesBean fc = new ReportItemsBean.FilesBean();
                                        fc.setUrl(pictrueList.get(i));
                                        files.add(fc);
                                        itemData.setFiles(files);
                                    }
                                } else {
                                    itemData.setShowCode("001");
                                    ReportItemsBean.FilesBean fc = new ReportItemsBean.FilesBean();
                                    fc.setUrl(resule.getQiniuFile());
                                    List<ReportItemsBean.FilesBean> files1 = new ArrayList<>();
                                    files1.add(fc);
                                    itemData.setFiles(files1);
                                }
                            } else {
                                // With text present the same rules apply, except that content and
                                // subject are copied and the first digit becomes 1.
                                itemData.setContent(content);
                                itemData.setTitle(subject);

                                if ("".equals(qiniuVideoThumbnailUrl) || TextUtils.isEmpty(qiniuVideoThumbnailUrl)) {
                                    itemData.setShowCode("1" + pictrueList.size() + "0");
                                    List<ReportItemsBean.FilesBean> files = new ArrayList<>();
                                    for (int i = 0; i < pictrueList.size(); i++) {
                                        ReportItemsBean.FilesBean fc = new ReportItemsBean.FilesBean();
                                        fc.setUrl(pictrueList.get(i));
                                        files.add(fc);
                                        itemData.setFiles(files);
                                    }
                                } else {
                                    itemData.setShowCode("101");
                                    ReportItemsBean.FilesBean fc = new ReportItemsBean.FilesBean();
                                    fc.setUrl(resule.getQiniuFile());
                                    List<ReportItemsBean.FilesBean> files1 = new ArrayList<>();
                                    files1.add(fc);
                                    itemData.setFiles(files1);
                                }
                            }
                            // Any status other than 0 or 1 is shown as 2.
                            int status = resule.getStatus();
                            if (status == 0) {
                                itemData.setAuditStatus("0");
                            } else if (status == 1) {
                                itemData.setAuditStatus("1");
                            } else {
                                itemData.setAuditStatus("2");
                            }

                            reportItems.add(itemData);
                        }

                        if (resule != null) {
                            // The linked-article list is added whole, so a non-null reply must
                            // carry a non-null list here.
                            outArticles.addAll(resule.getOutArticleList());
                        }
                        // The layout manager and adapter are rebuilt on every success rather than
                        // updating the old adapter.
                        recyclerView.setLayoutManager(new LinearLayoutManager(HeadLinesDetailsActivity.this,
                                LinearLayoutManager.VERTICAL, false));
                        adapter = new ReportItemsAdapter(HeadLinesDetailsActivity.this, reportItems, outArticles);
                        recyclerView.setAdapter(adapter);

                    }
                }));

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.iv_report_detail_back:
                finish();
                break;
            default:
                break;
        }
    }
}
