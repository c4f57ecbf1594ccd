/*
 * Shows a paged list of life-service entries for one classification id taken from the launching
 * intent, with pull-to-refresh and load-more. onCreate builds the views, and initList wires the
 * adapter and the refresh layout. Each refresh or load-more gesture goes through loadList to
 * requestList, which posts a page request and, on the main thread, merges the returned models into
 * dataList, the same list the adapter was built on. pageIndex is the state shared between a
 * request and its callbacks: it decides whether a response replaces or extends the list, and it is
 * rolled back when a later page fails. Tapping a row opens a web detail page, and a row's phone
 * action asks for CALL_PHONE before dialing.
 */
package com.raltetix.news.zsluancheng.activity.other;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.interaction.YingtanLifeSubmitActivity;
import com.raltetix.news.zsluancheng.activity.web.YingtanLifeDetailWebview;
import com.raltetix.news.zsluancheng.adapter.LifeListAdapter2;
import com.raltetix.news.zsluancheng.bean.mine.YingtanLifeResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.PermissionUtil;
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
//生活服务列表页
public class LifeServiceListActivity extends BaseActivity {


    private TextView backView;//返回
    private ListView listView;
    private LifeListAdapter2 adapter;
    /**
     * Page last requested: 0 until the first refresh sets it to 1, after which each load-more adds
     * one.
     */
    private int pageIndex=0;
    /**
     * Backing list given to LifeListAdapter2 at construction; it is only cleared and refilled in
     * place, never reassigned, so notifyDataSetChanged on the adapter is enough to show new rows.
     */
    private List<YingtanLifeResult.Model> dataList=new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private View noContentView;
    /**
     * Read from the CLASSFYID extra, 0 when absent; sent with every page request and forwarded to
     * the search screen.
     */
    private int classifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_life_service_list_activity);
        initStatueBarColor(R.id.title_bg,themeColor,false);

        classifyId=getIntent().getIntExtra("CLASSFYID",0);

        initViews();

    }
    private void initViews() {
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));

        backView=(TextView) findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView searchView=(TextView)findViewById(R.id.search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LifeServiceListActivity.this,YingtanLifeSearchActivity.class);
                // The search screen receives the same key and id, so its results stay within this
                // classification.
                intent.putExtra("CLASSFYID",classifyId);
                startActivity(intent);
            }
        });
        ImageView submit=(ImageView) findViewById(R.id.submit);
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(themeColor));
        // A radius of 135 px rounds the button; any button up to 270 px on a side comes out as a
        // circle or pill.
        gradientDrawable.setCornerRadius(135);
        submit.setBackgroundDrawable(gradientDrawable);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LifeServiceListActivity.this,YingtanLifeSubmitActivity.class);
                startActivity(intent);
            }
        });
        // After each successful response, exactly one of noContentView and listView is visible.
        noContentView = findViewById(R.id.no_content);
        listView=(ListView) findViewById(R.id.listview);
        // Runs last because it uses listView, which is assigned just above.
        initList();
    }
    private void initList() {
        adapter=new LifeListAdapter2(this,dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition asks the adapter for the row's model; the null check keeps a
                // tap on a row without a model from opening the detail page.
                YingtanLifeResult.Model model= (YingtanLifeResult.Model) parent.getItemAtPosition(position);
                 if(model!=null){
                     Intent intent=new Intent(LifeServiceListActivity.this,YingtanLifeDetailWebview.class);
                     Bundle bundle=new Bundle();
                     // The whole model travels as a Serializable extra under the key MODEL.
                     bundle.putSerializable("MODEL",model);
                     intent.putExtras(bundle);
                     startActivity(intent);
                 }
            }
        });
        adapter.setLifeItemClickListener(new LifeListAdapter2.LifeItemClickListener() {
            @Override
            public void onCallPhone(String phone) {
                // The number is saved in a field because onRequestPermissionsResult receives no
                // number and must dial the one chosen here.
                callPhone=phone;
                PermissionUtil.requestPermission(LifeServiceListActivity.this, REQUEST_PERMISSION_CALLPHONE, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        callPhone(callPhone);
                    }
                }, Manifest.permission.CALL_PHONE);
            }
        });
        refreshLayout=(SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Starts a refresh programmatically, so the first page loads without a pull gesture.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull-down resets to page 1 and replaces the list.
                loadList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // A pull-up asks for the next page and appends it.
                loadList(false);
            }
        });
    }
    /**
     * Number from the most recent dial request; each tap overwrites it.
     */
    private String callPhone;
    /**
     * Code matched in onRequestPermissionsResult to recognise the CALL_PHONE request.
     */
    public static final int REQUEST_PERMISSION_CALLPHONE=0;

    private void callPhone(String phone) {
        // Dials only while NetworkUtil reports an available network; otherwise the request ends
        // here with no message.
        if (NetworkUtil.isNetworkAvailable(this)) {
            Intent intent = new Intent();
            // ACTION_CALL places the call at once instead of opening the dialer, which is why
            // CALL_PHONE is requested before this runs.
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CALLPHONE) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // is treated as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(callPhone);
            } else {
                ToastUtil.makeText(this, R.string.permission_call_unusable).show();
            }
        } else {
            // Other request codes are left to BaseActivity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void loadList(boolean refresh) {
         requestList(refresh);
    }
    private void requestList(boolean refresh) {
        // Example: a refresh sets page 1, and two load-mores then ask for pages 2 and 3. If page 3
        // fails, onError puts pageIndex back to 2, so the next pull-up asks for page 3 again.
        if (refresh) {
            pageIndex = 1;
        }else {
            pageIndex ++;
        }
        // These query values are fixed except classifyId and pageIndex; pageSize asks for up to 15
        // rows per page.
        Map<String, Object> params = new HashMap<>();
        String url="https://api.example/api/ClassifiedAds/GetLifePepsiHomeList";
        params.put("cityId","0");
        params.put("classifyId",classifyId);
        params.put("keyWords","");
        params.put("newspapergroupIdx","8646");
        params.put("pageIndex",pageIndex);
        params.put("pageSize",15);
        params.put("typeValue","3");
        params.put("token","");
        params.put("t","");
        // The request runs on the IO scheduler and its callbacks on the main thread, so the
        // callbacks can change views and dataList directly.
        ApiClient.getInstance(this).getService().getLifePepsiHomeList(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<YingtanLifeResult>() {
                    @Override
                    public void onSuccess(YingtanLifeResult result) {
                        // pageIndex equal to 1 marks a refresh response. Old rows are cleared
                        // before the new page is added, and the refresh animation closes after 100
                        // ms. Any other page closes the load-more animation instead.
                        if (pageIndex == 1) {
                            dataList.clear();
                            if (NetworkUtil.isNetworkConnected(LifeServiceListActivity.this)) {
                                noContentView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }

                        // Rows are added only when the code string equals "0"; any other code
                        // leaves the list as it was, which on page 1 means empty after the clear.
                        if(result!=null&&"0".equals(result.getCode())){
                            List<YingtanLifeResult.Model> modelList=result.getData().getLifePepsiList();
                            dataList.addAll(modelList);
                            adapter.notifyDataSetChanged();
                        }

                        // The empty view appears only for an empty first page while the device is
                        // connected. When offline, the list stays visible and the toast below
                        // reports the bad network instead.
                        if (pageIndex == 1&&(dataList == null || dataList.size() == 0)
                                &&NetworkUtil.isNetworkConnected(LifeServiceListActivity.this)) {
                            noContentView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }else {
                            noContentView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        if(!NetworkUtil.isNetworkConnected(LifeServiceListActivity.this)){
                            ToastUtil.makeText(LifeServiceListActivity.this,R.string.bad_net).show();
                        }


                    }

                    @Override
                    protected void onError(Throwable throwable, boolean needRelogin) throws Exception {
                        // A failed first page shows the empty view. A failed later page undoes
                        // requestList's increment, so that same page is requested again next time.
                        if (pageIndex == 1) {
                            noContentView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            refreshLayout.finishRefresh(100);
                        } else {
                            pageIndex--;
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                }));
    }

}
