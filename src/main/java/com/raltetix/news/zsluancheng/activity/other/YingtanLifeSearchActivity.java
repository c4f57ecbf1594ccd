/*
 * Searches life-service entries by keyword within one classification and shows them in a paged
 * list with pull-to-refresh. A keyboard search, a pull-down and a pull-up all go through loadPage
 * into requestList, which sets the page number and sends one request. Its main-thread callback
 * rebuilds or extends dataList, the list behind the adapter, and switches between the list and the
 * empty view. pageIndex and keyWords are the state shared between these triggers and the callback,
 * so later pages reuse the keyword of the last submitted search. Tapping a row opens its detail
 * page with that row's model.
 */
package com.raltetix.news.zsluancheng.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseNewActivity;
import com.raltetix.news.zsluancheng.activity.web.YingtanLifeDetailWebview;
import com.raltetix.news.zsluancheng.adapter.LifeListAdapter;
import com.raltetix.news.zsluancheng.bean.mine.YingtanLifeResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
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
 * 生活号列表
 */
public class YingtanLifeSearchActivity extends BaseNewActivity {
    private EditText searchEdit;
    private TextView cancelButton;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private LifeListAdapter adapter;
    /**
     * Page last requested: 1 after any refresh, raised by one for each load-more and lowered again
     * if that load fails.
     */
    private int pageIndex = 0;
    /**
     * The adapter holds this same list, so it must be changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<YingtanLifeResult.Model> dataList = new ArrayList<>();
    /**
     * Set only when a non-empty search is submitted. Pull-down and pull-up reuse this value, so
     * before the first search it is still null.
     */
    private String keyWords;
    private View noContentView;
    /**
     * Classification the search is limited to, taken from the launching intent; 0 when the extra
     * is absent.
     */
    private int classifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_life_search_activity);
        initStatueBarColor(R.id.title_bg, themeColor, true, 0.2f);
        classifyId = getIntent().getIntExtra("CLASSFYID", 0);
        initViews();
    }

    private void initViews() {
        cancelButton = (TextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YingtanLifeSearchActivity.this.finish();
            }
        });
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, but the listener returns true for every
                // action, so other editor actions are consumed with no effect.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWords = searchEdit.getText().toString().trim();
                    // Because of trim(), input made only of spaces counts as empty and just shows
                    // the prompt toast.
                    if (keyWords == null || keyWords.length() == 0) {
                        ToastUtil.makeText(YingtanLifeSearchActivity.this, R.string.input_search_key_word).show();
                    } else {
                        // Starts again from page 1 with the new keyword, then hides the keyboard.
                        loadPage(true);
                        hideKeyboard();
                    }
                }
                return true;
            }
        });

        noContentView = findViewById(R.id.no_content);
        listView = (ListView)findViewById(R.id.listview);
        initList();
    }

    private void hideKeyboard(){
        // getCurrentFocus returns null when no view holds focus, and calling getWindowToken on it
        // would then throw.
        if(getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initList() {
        adapter = new LifeListAdapter(this,dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// ListView 子项点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the tapped position is passed whole as a Serializable extra under
                // MODEL, so the detail screen gets every field without a new request.
                YingtanLifeResult.Model model = (YingtanLifeResult.Model) parent.getItemAtPosition(position);
                if(model!=null){
                    Intent intent = new Intent(YingtanLifeSearchActivity.this, YingtanLifeDetailWebview.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MODEL",model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {// 设置 下拉刷新 监听器
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadPage(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {// 上拉加载 监听器
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
              loadPage(false);
            }
        });
    }

    /**
     * Shared entry point for every trigger: true restarts at page 1 and false asks for the next
     * page.
     */
    private void loadPage(boolean refresh) {
        requestList(refresh);
    }

    //获取列表
    private void requestList(final boolean refresh) {
        // Example: after a search, two pull-ups request pages 2 and 3, and a pull-down then resets
        // to 1.
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex = pageIndex + 1;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("cityId", "0");
        params.put("classifyId", classifyId);
        params.put("keyWords", keyWords);
        params.put("newspapergroupIdx", "8646");
        params.put("pageIndex", pageIndex);
        // Each request asks for at most 15 items.
        params.put("pageSize", 15);
        params.put("typeValue", "3");
        params.put("token", "");
        params.put("t", "");

        // The request runs on an IO thread and the callback runs on the main thread, which it
        // needs because it touches views and the adapter.
        ApiClient.getInstance(this)
                .getService()
                .getLifePepsiHomeList("https://cmsapi.example/api/ClassifiedAds/GetLifePepsiHomeList", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<YingtanLifeResult>() {

                    @Override
                    public void onSuccess(YingtanLifeResult result) {
                        // The callback reads the shared pageIndex when the response arrives, not
                        // the refresh flag. A page-1 response clears the list before adding, and
                        // any other page appends.
                        if (pageIndex == 1) {
                            dataList.clear();
                            // When there is no network, the visibility is left unchanged here and
                            // the check further down decides it.
                            if (NetworkUtil.isNetworkAvailable(YingtanLifeSearchActivity.this)) {
                                noContentView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                            // The argument delays the end of the header or footer animation by 100
                            // ms.
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        // The code arrives as a string and only "0" counts as success. Any other
                        // code, or a null result, adds no rows, though the refresh animation has
                        // already been stopped above.
                        if (result != null && "0".equals(result.getCode())) {
                            List<YingtanLifeResult.Model> columnList = result.getData().getLifePepsiList();
                            dataList.addAll(columnList);
                            adapter.notifyDataSetChanged();
                        }
                        // The empty view appears only when a first page gives no rows while the
                        // device is online. A later page, a non-empty list or an offline device
                        // all show the list. dataList is never reassigned, so the size test is
                        // what decides.
                        if(pageIndex==1&&
                                (dataList==null||dataList.size()==0)&& NetworkUtil.isNetworkAvailable(YingtanLifeSearchActivity.this)){
                            noContentView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }else{
                            noContentView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        // Being offline is still reported by a toast even after the success path
                        // has run.
                        if (!NetworkUtil.isNetworkAvailable(YingtanLifeSearchActivity.this)) {
                            ToastUtil.makeText(YingtanLifeSearchActivity.this, R.string.bad_net).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        // A failed first page shows the empty view in place of the list, whatever
                        // the network state.
                        if (pageIndex == 1) {
                            noContentView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            refreshLayout.finishRefresh(100);
                        } else {
                            // Undoes the increment so the next pull-up asks for the same page
                            // again. Example: page 3 fails, pageIndex drops to 2, and the next
                            // load-more requests 3.
                            pageIndex--;
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                }));
    }
}
