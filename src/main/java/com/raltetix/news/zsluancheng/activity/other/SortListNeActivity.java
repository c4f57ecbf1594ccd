/*
 * Lists classified entries for a city and classification in pages of 15, with pull-to-refresh and
 * load-more, sending the device location with each request. onCreate first binds the views and
 * reads the city id, classification id and title from the intent. It then calls initAdapter, which
 * attaches SortListAdapter, an inner adapter that reads sortList directly, and initListeners,
 * which wires item taps and the refresh layout. Refresh and load-more both call loadData. loadData
 * advances pageIndex before the request; its main-thread callback appends rows, records the total
 * page count in allPage, and turns load-more off once pageIndex reaches that count. A tapped
 * item's fields are copied into intent extras for SortbyDetailActivity.
 */
package com.raltetix.news.zsluancheng.activity.other;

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
import com.raltetix.news.zsluancheng.bean.news.SortResultData;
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

public class SortListNeActivity extends BaseActivity {
    private static final String TAG = "SortListNeActivity";

    /**
     * Stored in each row's tag, so a recycled row skips the findViewById lookups.
     */
    class SortListItemHolder{
        public TextView titleView;
        public TextView phoneView;
        public TextView addressView;
        private ImageView imageView;
    }

    private FrameLayout titleBar;

    private int classifyId;
    private int cityId;
    private String title;
    private ListView listView;
    /**
     * Rows shown by SortListAdapter; cleared only on a refresh response and appended to on every
     * successful page that has data.
     */
    List<SortResultData.Data.ListSort> sortList=new ArrayList<>();
    private SortListAdapter adapter;
    /**
     * Stays 0 until the first page with data arrives; compared with pageIndex to decide when
     * load-more stops.
     */
    private long allPage;//总页数
    private SmartRefreshLayout refreshLayout;//下拉刷新，上拉加载更多
    /**
     * Number of pages requested so far, counted before the response arrives; decremented when a
     * load-more fails.
     */
    private int pageIndex;
    private View noContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sortlist_item);
        initStatueBarColor(R.id.top_view,themeColor,false);
        initViews();
        // Must follow initViews, because it uses listView and noContentView, which initViews
        // assigns.
        initAdapter();
    }

    private void initAdapter() {
        adapter=new SortListAdapter();
        listView.setAdapter(adapter);
        initListeners();
    }

    private void initListeners() {

        // These extra keys must match the ones SortbyDetailActivity reads in bindIntentData; with
        // a mismatched key, the detail screen gets null for text or 0 for a coordinate.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortResultData.Data.ListSort listSort= (SortResultData.Data.ListSort) parent.getItemAtPosition(position);
                if(listSort==null){
                    return;
                }

                Intent intent=new Intent(SortListNeActivity.this, SortbyDetailActivity.class);
                //传递过去数据
                intent.putExtra("sort_url",listSort.getImage());
                intent.putExtra("sort_title",listSort.getTitle());
                intent.putExtra("sort_address",listSort.getAddress());
                intent.putExtra("sort_Phone",listSort.getPhone());
                intent.putExtra("sort_detail",listSort.getDetail());
                intent.putExtra("GPS_X",listSort.getGPS_X());
                intent.putExtra("GPS_Y",listSort.getGPS_Y());
                startActivity(intent);

            }
        });

        //下拉刷新
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Starts the first load without a pull gesture.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //开启上拉加载功能
                refreshLayout.setEnableLoadMore(true);
                // Re-enabling is needed because loadData turns load-more off once the last page is
                // reached, and a refresh starts again from page 1.
                refresh();
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Appends the next page.
                loadData(false);
            }
        });
    }

    protected void refresh() {
        loadData(true);
    }

    private void loadData(final boolean refresh) {
        if (refresh) {
            // Example: a refresh sets 0, requests Page 1 and leaves pageIndex at 1. A load-more
            // then requests Page 2 and leaves 2; with allPage 2, that second response switches
            // load-more off.
            pageIndex = 0;
        }
        Map<String, Object> params = new HashMap<>();
        // The code goes into the map as an Integer, not as a String.
        params.put("NewspaperCodeIdx", Integer.parseInt("8646"));
        params.put("CityID", cityId);
        params.put("ClassifyId", classifyId);
        params.put("Page", pageIndex+1);
        params.put("PageSize", 15);
        // 本机定位所在位置：周边地点由近到远
        params.put("GPS_X", UserManager.getLocationInfo().getLongitude());
        params.put("GPS_Y", UserManager.getLocationInfo().getLatitude());
        // Incremented before the response arrives, so the callbacks see the advanced value;
        // onError undoes it only for a failed load-more.
        pageIndex++;
        ApiClient.getInstance(this).getService().queryPage("https://api.example/api/ClassifiedAds/QueryPage", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<SortResultData>() {
                    @Override
                    public void onSuccess(SortResultData result) {
                       //下拉刷新，需要刷新，但是上拉不许哟
                        if (refresh) {
                            // Only a refresh clears old rows; either animation closes after 100
                            // ms.
                            sortList.clear();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        if (result != null) {

                            // Code 0 with a non-empty list appends the rows and updates allPage.
                            // An empty list leaves both unchanged, and a non-zero code shows the
                            // server's message instead.
                            if (result.getCode() == 0) {
                                if(result.getData().getData().size()>0){
                                //设置内容
                                sortList.addAll(result.getData().getData());
                                allPage = result.getData().getAllPage();

                                adapter.notifyDataSetChanged();
                            }}else {
                                ToastUtil.makeText(SortListNeActivity.this, result.getMessage()).show();
                            }
                        }
                        // Example: with allPage 3, the response to Page 3 leaves pageIndex at 3,
                        // so load-more stays off until the next refresh. While allPage is still 0,
                        // the first response already switches it off.
                        if (pageIndex >= allPage) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // When offline, only the toast appears and the list and empty views keep
                        // their previous state. When online, the empty view replaces the list if
                        // sortList has no rows.
                        if(!NetworkUtil.isNetworkConnected(SortListNeActivity.this)){
                            ToastUtil.makeText(SortListNeActivity.this,R.string.bad_net).show();
                        }else if(sortList == null || sortList.size() == 0){
                            noContentView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);

                        }
                        else {
                            noContentView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean needRelogin) throws Exception {
                        // A failed refresh shows the empty view but leaves pageIndex at 1. A
                        // failed load-more rolls pageIndex back, so the same page is requested
                        // again. Both cases show a service-error toast.
                        if (refresh) {
                            noContentView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                            pageIndex--;
                        }
                        ToastUtil.makeErrorText(SortListNeActivity.this,R.string.err_service).show();
                    }
                }));
    }

    private void initViews() {

        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));

        ImageView backButton=(ImageView)findViewById(R.id.centback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noContentView = findViewById(R.id.no_content);
        listView=(ListView)findViewById(R.id.sortylist_view);
        //获取数据,城市、分类和title数据
        cityId=getIntent().getIntExtra("CityID",0);
        // When the extras are missing, the city defaults to 0 and the classification to 1.
        classifyId = getIntent().getIntExtra("ClassifyId", 1);
        title = getIntent().getStringExtra("name");
        TextView titleView=(TextView)findViewById(R.id.title_textview);
        titleView.setText(title);

    }
    /**
     * Reads the enclosing activity's sortList directly, so calling notifyDataSetChanged after that
     * list changes is enough to redraw.
     */
    public class SortListAdapter extends BaseAdapter{

        @Override
        public Object getItem(int positon) {
            // Returns the ListSort model, which the item click listener casts back from
            // getItemAtPosition.
            return getSort(positon);
        }

        @Override
        public int getCount() {
            return sortList.size();
        }

        public SortResultData.Data.ListSort getSort (int position) {
            return sortList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SortListItemHolder holder;
            // A row is inflated only when the ListView offers no recycled view; the new holder
            // then caches the four child views in the tag.
            if(convertView==null) {
                holder=new SortListItemHolder();
                convertView=View.inflate(getApplicationContext(), R.layout.sortdata_item_list, null);
                holder.imageView=(ImageView)convertView.findViewById(R.id.sortlist_img);
                holder.titleView = (TextView) convertView.findViewById(R.id.listimg_title);
                holder.phoneView = (TextView) convertView.findViewById(R.id.list_phone);
                holder.addressView = (TextView) convertView.findViewById(R.id.list_des);
                convertView.setTag(holder);
            }
            else{
                holder=(SortListItemHolder) convertView.getTag();
            }
            SortResultData.Data.ListSort listbean =getSort(position);
            // Each bind sets the image and all three texts, so no text from a recycled row's
            // previous item is left behind.
            ImageLoader.display(listbean.getImage(),holder.imageView,R.mipmap.default_image,0,true);
            holder.titleView.setText(listbean.getTitle());
            holder.phoneView.setText(listbean.getPhone());
            holder.addressView.setText(listbean.getAddress());
            return convertView;
        }
    }

}
