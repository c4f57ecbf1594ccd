/*
 * Shows the signed-in user's own submissions as a paged list with pull-to-refresh and pull-up
 * loading. Pull-down runs loadHistory, which calls getHistoryTask(true) to restart at page 1.
 * Pull-up calls getHistoryTask(false) to append the next page. Each response row is mapped from
 * HistoryBean into a ReportItemsBean with a display code and an audit status, then added to the
 * items list that ReportAdapter reads. Tapping a row, its text or its image opens the detail
 * screen for that row's ID, and a response whose state flag is false brings up a relogin prompt.
 */
package com.raltetix.news.zsluancheng.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.raltetix.news.zsluancheng.activity.interaction.HeadLinesDetailsActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.adapter.ReportAdapter;
import com.raltetix.news.zsluancheng.bean.mine.HistoryBean;
import com.raltetix.news.zsluancheng.bean.mine.HistoryResultParam;
import com.raltetix.news.zsluancheng.bean.mine.ReportItemsBean;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.AudioPlayer;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.raltetix.news.zsluancheng.weiget.payment.SingleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class HeadLineHistoryActivity extends BaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    public final static String TAG = "RebellionHistoryActivity";
    private RecyclerView recyclerView;
    private ReportAdapter adapter;
    /**
     * Number of the last page requested. It starts at 0 and is raised before each request, so the
     * first request asks for page 1. A failed load-more lowers it again.
     */
    private int pageNum = 0;
    /**
     * The adapter is built on this same list instance, so notifyDataSetChanged sees its changes.
     * It must be cleared and filled in place and never reassigned.
     */
    private List<ReportItemsBean> items = new ArrayList<>();
    private LinearLayout reportBackLayout;
    /**
     * Empty-state view, always shown or hidden opposite to recyclerView.
     */
    private View noContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headline);
        initStatueBarColor(R.id.top_view, "#FAFAFA", true, 0.2f);

        initViews();
    }

    /**
     * @description 初始化view
     */
    private void initViews() {
        noContentView = findViewById(R.id.no_content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        reportBackLayout = (LinearLayout) findViewById(R.id.ll_report_back);
        reportBackLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Stops the shared audio player before closing. The null check covers getInstance
                // returning null.
                AudioPlayer audioPlayer = AudioPlayer.getInstance(HeadLineHistoryActivity.this);
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                finish();
            }
        });
        initRefresh();
    }

    /**
     * @description 初始化刷新框架
     */
    private void initRefresh() {
        setupRefreshLayout();
    }

    /**
     * @description 设置是否在刷新和刷新加载框架
     */
    private void setupRefreshLayout() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // The first page is loaded through this auto refresh, which reaches the refresh listener
        // set below. onCreate starts no other fetch.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // When offline, this shows a toast and ends the spinner after 100 ms. pageNum and
                // items are left untouched, so the list already on screen stays.
                if (!NetworkUtil.isNetworkAvailable(HeadLineHistoryActivity.this)) {
                    ToastUtil.makeText(HeadLineHistoryActivity.this, R.string.bad_net).show();
                    refreshLayout.finishRefresh(100);
                } else {
                    loadHistory();
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more does no network check. If it fails, onFailure undoes the page step.
                getHistoryTask(false);
            }
        });
    }

    protected void loadHistory() {
        getHistoryTask(true);
    }

    /**
     * With refresh true, paging restarts at page 1. Otherwise the next page is requested. Example:
     * after a refresh pageNum is 1, and two load-mores then request pages 2 and 3.
     */
    public void getHistoryTask(final boolean refresh) {
        if (refresh) {
            pageNum = 0;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Fixed group index sent with every request.
        map.put("newspaperGroupIdx", Integer.parseInt("8646"));
        // Pre-increment: the page sent is the new value of pageNum, for example 0 becomes 1 on a
        // refresh.
        map.put("Page", ++pageNum);
        map.put("PageSize", 15);
        // Session token. The relogin dialog's cancel button sets it to an empty string.
        map.put("Token", UserManager.getInstance().getSessionId());
        // The request runs on the IO scheduler and its callbacks arrive on the main thread,
        // because they touch views and the adapter.
        ApiClient.getInstance(this).getService().getMyApplyList("https://cmswebv38.raltetix.com/api/Article/GetMyApplyList", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<HistoryResultParam>() {
                    @Override
                    public void onSuccess(HistoryResultParam param) {
                        // On refresh the old rows are dropped before mapping, so the new page
                        // replaces the list instead of being appended. Each branch stops only its
                        // own animation: refresh or load-more.
                        if (refresh) {
                            items.clear();
                            smartRefreshLayout.finishRefresh(100);
                        } else {
                            smartRefreshLayout.finishLoadMore(100);
                        }
                        if (param != null) {
                            if (refresh) {
                                items.clear();
                            }
                            // A false state opens the relogin dialog, but mapping of the returned
                            // data still goes on below.
                            if (!param.isState()) {
                                showReloginDialog();
                            }
                            // Only a non-empty page is mapped. An empty page leaves items
                            // unchanged, or empty after a refresh, and the empty-state check below
                            // then runs.
                            if (param.getModel().getData() != null && param.getModel().getData().size() > 0) {
                                List<HistoryBean> data = param.getModel().getData();
                                for (int i = 0; i < data.size(); i++) {
                                    HistoryBean bean = data.get(i);
                                    ReportItemsBean itemsBean = new ReportItemsBean();
                                    itemsBean.setRealName(bean.getApplyName());
                                    itemsBean.setCreateDateShow(bean.getCreateDateShow());
                                    itemsBean.setImage(bean.getHeadImg());
                                    itemsBean.setReportID(bean.getID());
                                    List<String> pictrueList = bean.getPictrueList();
                                    String qiniuFile = bean.getQiniuFile();
                                    itemsBean.setQiniuVideoThumbnailUrl(bean.getQiniuVideoThumbnailUrl());
                                    String content = bean.getContent();
                                    String subject = bean.getSubject();
                                    // The show code is three parts. The first digit is 1 when
                                    // there is text and 0 when there is none. The middle is the
                                    // picture count. The last digit is 1 when there is a video.
                                    // Example: text with 3 pictures and no video gives "130", and
                                    // no text with a video gives "001".
                                    if (("").equals(content) || TextUtils.isEmpty(content)) {                //文字不存在的时候
                                        // A video takes precedence over pictures: files then holds
                                        // only the video URL.
                                        if (!("").equals(qiniuFile) && !TextUtils.isEmpty(qiniuFile)) {    //视频存在的时候
                                            itemsBean.setShowCode("001");
                                            List<ReportItemsBean.FilesBean> fileList = new ArrayList<>();
                                            ReportItemsBean.FilesBean filesBean = new ReportItemsBean.FilesBean();
                                            filesBean.setUrl(bean.getQiniuFile());
                                            fileList.add(filesBean);
                                            itemsBean.setFiles(fileList);
                                        } else {                                                        //视频不存在的时候
                                            // With no pictures the code is "000" and the loop
                                            // never runs, so setFiles is not called for this item.
                                            itemsBean.setShowCode("0" + String.valueOf(pictrueList.size()) + "0");
                                            List<ReportItemsBean.FilesBean> fileList = new ArrayList<>();
                                            for (int j = 0; j < pictrueList.size(); j++) {
                                                ReportItemsBean.FilesBean filesBean = new ReportItemsBean.FilesBean();
                                                filesBean.setUrl(pictrueList.get(j));
                                                fileList.add(filesBean);
                                                itemsBean.setFiles(fileList);
                                            }
                                        }
                                    } else {
                                        // Title and content are set only when there is text, so
                                        // text-less items carry neither.
                                        itemsBean.setContent(content);
                                        itemsBean.setTitle(subject);
                                        if (("").equals(qiniuFile) || TextUtils.isEmpty(qiniuFile)) {    //视频不存在的时候
                                            itemsBean.setShowCode("1" + String.valueOf(pictrueList.size()) + "0");
                                            List<ReportItemsBean.FilesBean> fileList = new ArrayList<>();
                                            for (int k = 0; k < pictrueList.size(); k++) {
                                                ReportItemsBean.FilesBean filesBean = new ReportItemsBean.FilesBean();
                                                filesBean.setUrl(pictrueList.get(k));
                                                fileList.add(filesBean);
                                                itemsBean.setFiles(fileList);
                                            }
                                        } else {                                                        //视频存在的时候
                                            itemsBean.setShowCode("101");
                                            List<ReportItemsBean.FilesBean> fileList = new ArrayList<>();
                                            ReportItemsBean.FilesBean filesBean = new ReportItemsBean.FilesBean();
                                            filesBean.setUrl(bean.getQiniuFile());
                                            fileList.add(filesBean);
                                            itemsBean.setFiles(fileList);
                                        }
                                    }
                                    // Status 0 and 1 pass through as strings. Any other value,
                                    // including negatives, becomes "2".
                                    int status = bean.getStatus();
                                    if (status == 0) {
                                        itemsBean.setAuditStatus("0");
                                    } else if (status == 1) {
                                        itemsBean.setAuditStatus("1");
                                    } else {
                                        itemsBean.setAuditStatus("2");
                                    }
                                    items.add(itemsBean);
                                }

                                param.getModel().getAllPage();
                                // The first non-empty page creates the layout manager and the
                                // adapter around items. Later pages only notify the adapter,
                                // because items is the same list.
                                if (adapter == null) {
                                    recyclerView.setLayoutManager(new LinearLayoutManager(HeadLineHistoryActivity.this, LinearLayoutManager.VERTICAL, false));
                                    adapter = new ReportAdapter(HeadLineHistoryActivity.this, getSupportFragmentManager(), items, "4");
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                // All three listeners are set again on every non-empty page. Each
                                // opens the detail screen with the report ID of the row at that
                                // position in items.
                                adapter.setOnItemClickListener(new ReportAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Intent detailIntent = new Intent(HeadLineHistoryActivity.this, HeadLinesDetailsActivity.class);
                                        detailIntent.putExtra("ID", items.get(position).getReportID());
                                        startActivity(detailIntent);
                                    }
                                });
                                adapter.setOnContentClickListener(new ReportAdapter.OnContentClickListener() {
                                    @Override
                                    public void onContentClick(int position) {
                                        Intent detailIntent = new Intent(HeadLineHistoryActivity.this, HeadLinesDetailsActivity.class);
                                        detailIntent.putExtra("ID", items.get(position).getReportID());
                                        startActivity(detailIntent);
                                    }
                                });
                                adapter.setOnImageClickListener(new ReportAdapter.OnImageClickListener() {
                                    @Override
                                    public void onImageClick(int position) {
                                        Intent detailIntent = new Intent(HeadLineHistoryActivity.this, HeadLinesDetailsActivity.class);
                                        detailIntent.putExtra("ID", items.get(position).getReportID());
                                        startActivity(detailIntent);
                                    }
                                });

                            }
                            // The empty view is shown whenever items ends up empty after this
                            // response, for example when a refresh returns no rows.
                            if (items != null && items.size() != 0) {
                                noContentView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                noContentView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                        }

                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isTokenValid) throws Exception {
                        // A failed refresh shows the empty view in place of the list and ends the
                        // refresh spinner.
                        if (refresh) {
                            noContentView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            smartRefreshLayout.finishRefresh(100);
                        } else {
                            smartRefreshLayout.finishLoadMore(100);
                            // Undoes the pre-increment, so the next load-more asks for the same
                            // page again. Example: if page 3 fails, pageNum goes back to 2.
                            pageNum--;
                        }
                    }
                }));

    }

    /**
     * 重新登录提示弹窗
     */
    private void showReloginDialog() {
        // Cancel opens the login screen only when application.logcode is 1, but it always clears
        // the session ID afterwards. Confirm always opens the login screen with request code 0 and
        // a slide-up animation.
        InputDialog.Builder builder = new InputDialog.Builder(this).setMessage(R.string.relogin)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (application.logcode == 1) {
                            Intent intent = new Intent(HeadLineHistoryActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 0);
                            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        }
                        UserManager.getInstance().setSessionId("");
                    }
                }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(HeadLineHistoryActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out); /* 进入动画 */
                    }
                });
        builder.create(this).show();
    }

}
