/*
 * Lists comments for the item named by the "Id" and "Type" extras, loaded from the server 15 at a
 * time into a ListView inside a SmartRefreshLayout. onCreate binds the views, then refresh()
 * starts the layout's automatic refresh and registers pull-to-refresh and load-more listeners.
 * Both listeners call loadComments, which moves the shared page counter and then appends the
 * results to the comments list that the inner adapter reads. Page 1 clears the list first, and a
 * failed load-more steps the counter back so the same page is requested again.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.shop.MoreWebParamResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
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
 * 更多评论
 */
public class MoreWebPinLun extends BaseActivity {

    private FrameLayout pinglunLayout;
    private ImageView  backButton;
    private ListView commentList;
    private SmartRefreshLayout refreshLayout;
    private View noContentView;
    /**
     * Both come from the launching intent and are sent unchanged as request parameters.
     */
    private String id;
    private String type;
    /**
     * 1-based page last requested; 0 until the first load.
     */
    private int page;
    /**
     * Total page count taken from the last non-empty response.
     */
    private long allPage;
    private static final String TAG = "MoreWebPinLun";

    private CommentAdapter adapter;

    /**
     * Backing list of the adapter; changed only in the main-thread callbacks of loadComments.
     */
    private List<MoreWebParamResult.Data.JsonData> comments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreweb_pinlun);
        initStatueBarColor(R.id.top_view, themeColor, false);
        initViews();
        refresh();
    }

    private void initViews() {
        pinglunLayout = findViewById(R.id.pinglun_flayout);
        pinglunLayout.setBackgroundColor(Color.parseColor(themeColor));
        Intent intent = getIntent();
        id = intent.getStringExtra("Id");
        type = intent.getStringExtra("Type");
        backButton = findViewById(R.id.pinlun_back);
        commentList = findViewById(R.id.comment_list);
        adapter = new CommentAdapter();
        commentList.setAdapter(adapter);
        setupListeners();
        LogUtil2.debug(TAG,type + ">>Type");

    }
    /**
     * The refresh layout and the empty view are looked up here rather than in initViews, so they
     * exist only after this runs; onCreate calls it after initViews.
     */
    public void refresh () {
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        noContentView = findViewById(R.id.mNoContent);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadComments(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadComments(false);
            }
        });
    }

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A refresh resets to page 1; load-more asks for the next page, e.g. page 4 after pages 1 to 3
     * have loaded.
     */
    private void loadComments(Boolean isRefresh) {
        if (isRefresh){
            page = 1;
        }else {
            page++;
        }
        Map<String,Object> paras = new HashMap<>();
        paras.put("Id", id);
        paras.put("Type", type);
        paras.put("Page", page);
        paras.put("PageSize",15);
        // The request runs on the io scheduler; the callback runs on the main thread because it
        // changes the list and the views.
        ApiClient.getInstance(this).getApiService().queryComments("https://cmsapiv38.news.example/api/Merchant/QueryComments", paras)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<MoreWebParamResult>(this,new ResultCallback<MoreWebParamResult>() {

                    @Override
                    public void onSuccess(MoreWebParamResult result) {
                        // Clearing on page 1 makes a refresh replace the list instead of appending
                        // to it; each finish call ends its animation after 100 ms.
                        if (page == 1){
                            comments.clear();
                            refreshLayout.finishRefresh(100);
                        }else {
                            refreshLayout.finishLoadMore(100);
                        }
                        if (result != null && result.getCode() == 0) {
                            // An empty page leaves the list and allPage unchanged, but the adapter
                            // is still notified.
                            if (result.getData().getData().size() > 0){

                                comments.addAll(result.getData().getData());
                                allPage = result.getData().getAllPage();
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // When offline, only a toast is shown and the current visibility stays.
                        // Otherwise an empty list swaps the ListView for the placeholder.
                        if(!NetworkUtil.isNetworkAvailable(MoreWebPinLun.this)){
                            ToastUtil.makeText(MoreWebPinLun.this, R.string.bad_net).show();
                        } else if(comments == null || comments.size() == 0) {
                            noContentView.setVisibility(View.VISIBLE);
                            commentList.setVisibility(View.GONE);
                        } else {
                            noContentView.setVisibility(View.GONE);
                            commentList.setVisibility(View.VISIBLE);
                        }
                    }


                    @Override
                    protected void onError(Throwable error, boolean isCallbackError) throws Exception {
                        // A failed first page shows the placeholder. A failed later page undoes
                        // the increment, e.g. page 4 fails, the counter returns to 3, and the next
                        // load-more asks for 4 again.
                        if (page == 1){
                            refreshLayout.finishRefresh(100);
                            noContentView.setVisibility(View.VISIBLE);
                            commentList.setVisibility(View.GONE);
                        }else {
                            page--;
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                }));
    }


    /**
     * Reads the activity's comments list directly; item ids are simply positions.
     */
    public class CommentAdapter extends BaseAdapter {

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        public MoreWebParamResult.Data.JsonData getItemAt(int index){
            return comments.get(index);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View view;
            CommentViewHolder holder;
            // Inflates and caches a holder only for new rows; recycled rows reuse the holder
            // stored as their tag.
            if (convertView == null) {
                holder = new CommentViewHolder();
                view = View.inflate(MoreWebPinLun.this, R.layout.conpinlun, null);
                holder.avatarView = view.findViewById(R.id.img_tp);
                holder.userNameText = view.findViewById(R.id.user_temp);
                holder.perCapitaText = view.findViewById(R.id.ren_juntemp);
                holder.timeText = view.findViewById(R.id.time_text);
                holder.detailText = view.findViewById(R.id.text_detail);
                holder.ratingBar = view.findViewById(R.id.pingfen);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CommentViewHolder) convertView.getTag();
            }

            MoreWebParamResult.Data.JsonData comment = comments.get(i);
            // The bar is shown only for a positive value, which is used directly as its progress;
            // otherwise it stays INVISIBLE so the row keeps its space.
            if (comment.getValue() > 0) {
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setProgress(comment.getValue());
            } else {
                holder.ratingBar.setVisibility(View.INVISIBLE);
            }

            //头像
            if (comment.getImage() != null && comment.getImage().contains("http://")){
                ImageLoader.loadImage(comment.getImage(),holder.avatarView,R.mipmap.pic,1,true);
            }else {
                // Any other value is treated as a path under a fixed host and prefixed with it.
                String UA= "https://cmsv3.news.example";
                ImageLoader.loadImage(UA + comment.getImage(),holder.avatarView,R.mipmap.pic,1,true);
            }
            String username = comment.getUserName();
            if (username != null && username.length() > 0){
                holder.userNameText.setText(comment.getUserName());
            }else {//无用户名时显示用户ID前两位，其余用*号替代

                // Math.min keeps substring inside short ids, e.g. id 12345 shows "12****" and id 7
                // shows "7****".
                String userId = comment.getUserIdx() + "";
                String firstStr = userId.substring(0, Math.min(2, userId.length()));
                holder.userNameText.setText(firstStr + "****");
            }
            double perCapita = comment.getExpense();
            // The label is joined with the raw double, so 30 shows the label followed by "30.0".
            holder.perCapitaText.setText(getString(R.string.per_capita) + perCapita);

            String time = comment.getPostDate();
            if (time != null && time.length() > 0){
                if (time.contains("T")){
                    // Only the first 10 characters, the date part, are kept, so
                    // "yyyy-MM-ddTHH:mm:ss" shows "yyyy-MM-dd". Strings of 10 or fewer characters
                    // are shown unchanged.
                    if (time.length() > 10){
                        String sts = time.substring(0, 10);
                        sts = sts.replace("T", " ");
                        holder.timeText.setText(sts);
                    }else {
                        holder.timeText.setText(time);
                    }
                }else {
                    holder.timeText.setText(time);
                }
            } else {
                // Text is cleared explicitly so a recycled row does not keep the previous
                // comment's time.
                holder.timeText.setText("");
            }

            String commentStr = comment.getDetail();
            if (commentStr != null && commentStr.length() > 0){
                holder.detailText.setText(commentStr);
            } else {
                // Cleared for the same reason, so a recycled row does not show another comment's
                // text.
                holder.detailText.setText("");
            }
            return view;
        }

    }

    /**
     * Holds the child views of one row; it is stored as the row's tag so getView can skip
     * findViewById on reuse.
     */
    class CommentViewHolder{
        public ImageView avatarView;
        public TextView userNameText;
        public RatingBar ratingBar;
        public TextView perCapitaText;
        public TextView timeText;
        public TextView detailText;
    }

}
