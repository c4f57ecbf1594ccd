/*
 * Lists the user's exchange orders in pages of 15 and opens the detail page for a tapped row. The
 * first load comes from the refresh layout's auto refresh. A refresh restarts at page 1 and
 * replaces the rows once its response arrives, while load-more asks for the next page and appends
 * to the list. Each request runs on an IO thread, and the main-thread callback updates the shared
 * records list, the adapter and the empty view. The item click and the adapter both index records
 * by position, and a tapped row passes its order id to RecodeDetailPage under the OrderId extra.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.bean.shop.RecordJsonResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ImageLoader;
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

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 *  兑换记录列表页面
 *
 */
public class RecordMocbActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private View noContentView;
    private FrameLayout titleBg;

    private ListView listView;

    private RecordAdapter adapter;

    /**
     * Backing list shared by the adapter and the item click; it is changed only in onSuccess.
     */
    private List<RecordJsonResult.Data.RecordData> records = new ArrayList<>();

    /**
     * Code of the last response; its ten-thousands digit picks how the response is handled.
     */
    private int resultCode;

    // 总页数
    private long totalPages;

    // 对应的每页的数据索引
    private int pageIndex;
    /**
     * The pull-to-refresh container that starts both refreshes and page loads, and is told when
     * each one finishes.
     */
    private SmartRefreshLayout refreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_mocb);
        initStatueBarColor(R.id.top_view, themeColor, false);
        bindViews();
        setupViews();

    }

    /**
     * Must run before setupViews, which registers listeners on backButton and sets the adapter on
     * listView.
     */
    private void bindViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        backButton = (ImageView) findViewById(R.id.duihuan_back);

        listView = (ListView) findViewById(R.id.coplist);
    }

    private void setupViews() {
        backButton.setOnClickListener(this);
        noContentView = findViewById(R.id.no_content);

        adapter = new RecordAdapter();
        listView.setAdapter(adapter);

        setupRefreshAndClicks();
    }

    private void setupRefreshAndClicks() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes records directly, the same way the adapter's getRecordAt
                // does.
                RecordJsonResult.Data.RecordData currentRecord = records.get(position);
                if(currentRecord != null){
                    Intent intent = new Intent(RecordMocbActivity.this,RecodeDetailPage.class);
                    intent.putExtra("OrderId",currentRecord.getOrderId());
                    startActivity(intent);
                }

            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);

        // onCreate makes no request of its own; the first page comes from this auto refresh, which
        // goes through the refresh listener to refreshData.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadOrders(false);
            }
        });
    }

    protected void refreshData() {

        loadOrders(true);


    }

    /**
     * pageIndex counts the pages requested so far. A refresh resets it to 0; the request sends
     * pageIndex + 1 as Page, and then pageIndex is raised. So after a refresh Page is 1 and
     * pageIndex is 1, and the next load-more sends Page 2 and leaves pageIndex at 2.
     */
    private void loadOrders(boolean refresh){
        if(refresh){
            pageIndex = 0;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("Page", pageIndex + 1);
        params.put("PageSize", 15);
        // Raised before the response arrives, so that onFailure can tell the first page (pageIndex
        // 1) from later ones.
        pageIndex++;
        ApiClient.getInstance(this).getApiService().queryMyIntegralOrders("https://api.newsportal.example/api/User/QueryMyIntegralOrders",params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<RecordJsonResult>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isReturnCacheData) throws Exception {
                        // A failed first page shows the empty view and ends the refresh. A failed
                        // later page gives its number back: pageIndex 3 drops to 2, so the next
                        // load-more asks for page 3 again.
                        if (pageIndex == 1) {
                            noContentView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            refreshLayout.finishRefresh(100);
                        } else {
                            pageIndex--;
                            refreshLayout.finishLoadMore(100);
                        }

                    }

                    @Override
                    public void onSuccess(RecordJsonResult result) {
                        // A refresh clears the old rows only when its response arrives, so the
                        // previous list stays on screen while the request is in flight.
                        if (refresh) {
                            records.clear();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        if (result != null) {

                            resultCode = result.getCode();
                            // Integer division keeps only the ten-thousands digit. Codes 0 to 9999
                            // give 0 and count as success, 40000 to 49999 give 4 and send the user
                            // to login, and anything else shows the server's message. Negative
                            // codes above -10000 also give 0.
                            if (resultCode / 10000 == 0) {

                                // Rows are appended only when the page has any; an empty page
                                // leaves records and totalPages unchanged.
                                if (result.getData().getData().size() > 0) {
                                    records.addAll(result.getData().getData());
                                    totalPages = result.getData().getAllPage();
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (resultCode / 10000 == 4) {
                                ToastUtil.makeText(RecordMocbActivity.this, R.string.relogin)
                                        .show();
                                Intent intent = new Intent(RecordMocbActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                            } else {
                                ToastUtil.makeText(RecordMocbActivity.this, result.getMessage())
                                        .show();
                            }
                        }
                        // The empty view is shown only while the network is available. An empty
                        // list while offline keeps its current views and gets the bad-network
                        // toast below instead.
                        if (records == null || records.size() == 0) {
                            if (NetworkUtil.isNetworkAvailable(RecordMocbActivity.this)) {
                                noContentView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);

                            }
                        } else {
                            noContentView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                        }

                        if (!NetworkUtil.isNetworkAvailable(RecordMocbActivity.this)) {
                            ToastUtil.makeText(RecordMocbActivity.this, R.string.bad_net).show();
                        }
                    }
                }));
    }






    /**
     * Only the back button is registered with this listener, so only its id is handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.duihuan_back:
                finish();
                break;
        }
    }

    /**
     * Adapter over records. Each inflated row stores its ViewHolder as its tag, so the
     * findViewById lookups run once per row rather than on every bind.
     */
    public class RecordAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getRecordAt(position);
        }

        @Override
        public int getCount() {
            return records.size();
        }

        public RecordJsonResult.Data.RecordData getRecordAt(int position) {
            return records.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(),
                        R.layout.record_getitem, null);
                holder.titleText = (TextView) convertView
                        .findViewById(R.id.duih_title);
                holder.photoImage = (ImageView) convertView
                        .findViewById(R.id.duihuan_photos);
                holder.feeText = (TextView) convertView
                        .findViewById(R.id.duihuan_cbi_num);
                holder.resultImage = (ImageView) convertView
                        .findViewById(R.id.duihuang_result);

                holder.cbiImage = (ImageView) convertView
                        .findViewById(R.id.duihuang_cbi);
                holder.runImage = (ImageView) convertView.findViewById(R.id.duihuang_run);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RecordJsonResult.Data.RecordData currentRecord = getRecordAt(position);
            // Both icons are tinted on every bind, including rows whose record is null.
            holder.cbiImage.setColorFilter(Color.parseColor(themeColor));
            holder.runImage.setColorFilter(Color.parseColor(themeColor));

            if (currentRecord != null) {
                String commodityName = currentRecord.getCommodityName();
                holder.titleText.setText(commodityName);
                holder.feeText.setText("" + currentRecord.getTotalFee());
                holder.feeText.setTextColor(Color.parseColor(themeColor));

                currentRecord.getOrdersState();

                // An empty image string shows the default picture. A value containing http is
                // loaded as it is, and any other value is treated as a path and appended to a
                // fixed image host.
                String image = currentRecord.getCommodityImage();
                if (image.equals("")) {
                    holder.photoImage.setImageResource(R.mipmap.default_image);
                } else {
                    if (image.contains("http")) {
                        ImageLoader.loadImage(image, holder.photoImage,
                                R.mipmap.default_image, 0, true);
                    } else {
                        ImageLoader.loadImage("https://images.newsportal.example"+image, holder.photoImage,
                                R.mipmap.default_image, 0, true);
                    }

                }


            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

    }

    /**
     * Keeps the views of one inflated row so recycled rows can be bound without new lookups.
     */
    class ViewHolder {
        public ImageView photoImage;
        public TextView titleText;
        public TextView feeText;
        public ImageView resultImage;
        private ImageView cbiImage;
        private ImageView runImage;
    }
}
