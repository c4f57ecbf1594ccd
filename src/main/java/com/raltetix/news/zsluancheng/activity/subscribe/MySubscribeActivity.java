/*
 * Shows the signed-in user's subscribed classifications in a four-column grid and keeps their
 * order between visits. On each resume, the stored list is read from the database and sorted by
 * position. The adapter is then rebuilt, and a pull-to-refresh fetches the server list, which
 * updateList merges into that local order. Dragging a cell or pressing the edit button switches
 * the grid into edit mode, and the adapter reports reorderings back through its listener. On
 * pause, the adapter's current order is renumbered and written back through the DAO, so the next
 * resume starts from it.
 */
package com.raltetix.news.zsluancheng.activity.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.other.YingtanZSTActivity;
import com.raltetix.news.zsluancheng.adapter.SubscribeAdapter;
import com.raltetix.news.zsluancheng.bean.FollowResult;
import com.raltetix.news.zsluancheng.bean.dao.SubcribleDao;
import com.raltetix.news.zsluancheng.bean.subscribe.MySubscribeListBean;
import com.raltetix.news.zsluancheng.bean.subscribe.ViewClasssBean;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.comparator.PositionComparator;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.helper.DragItemCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的订阅
 */

public class MySubscribeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private SmartRefreshLayout refreshLayout;
    /**
     * Created afresh in every onResume and reused by saveData in onPause.
     */
    SubcribleDao subscribeDao;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private ArrayList<ViewClasssBean> itemList = new ArrayList<>();
    private SubscribeAdapter adapter;
    private DatabaseHelper dbHelper;
    /**
     * Local copy loaded from the database; the merge in updateList edits it, and onListChanged
     * mirrors drag reorderings into it.
     */
    private List<ViewClasssBean> subscribeList;
    private TextView editButton;
    /**
     * Shared by the edit button and the drag listener, and pushed into the adapter whenever it
     * changes.
     */
    private boolean editMode = false;
    private LinearLayout addLayout;
    private int selectedIndex;
    private ImageView emptyImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribe);
        initStatueBarColor(R.id.title_bg,"#fafafa",true);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.img_back);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        editButton = findViewById(R.id.tv_interaction);
        recyclerView = findViewById(R.id.recyclerView);
        addLayout = findViewById(R.id.ll_add);
        emptyImage = findViewById(R.id.iv_no_contact);
        backButton.setColorFilter(getResources().getColor(R.color.color_000000));
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        dbHelper = getHelper();
        // Opens the database once, up front, before onResume queries it.
        dbHelper.getReadableDatabase();
        LogUtil2.debug("userId",UserManager.getUserInfo().getUserId()+"");
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloading here rather than in onCreate means returning from another screen picks up
            // anything saved in between. If the query throws, the trace is printed and
            // subscribeList keeps whatever it held before.
            subscribeDao = new SubcribleDao(dbHelper);
            subscribeList = subscribeDao.queryForAllData();
            // PositionComparator orders by the stored position, so the grid starts in the order
            // saved on the last pause.
            Collections.sort(subscribeList,new PositionComparator());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        initRecycler();
    }

    private void initRecycler() {
        // Runs on every resume, so each time a fresh ItemTouchHelper is attached and a fresh
        // adapter wraps the same itemList with the current editMode.
        ItemTouchHelper.Callback callback = new DragItemCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this,4,RecyclerView.VERTICAL,false));
        adapter = new SubscribeAdapter(this,itemList,itemTouchHelper,editMode);
        recyclerView.setAdapter(adapter);
        // autoRefresh starts the pull-to-refresh, and the listener set below routes refreshes to
        // loadData. Load-more stays off because the whole list comes back in one page.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        adapter.setOnSubscribeActionListener(new SubscribeAdapter.OnSubscribeActionListener() {
            @Override
            public void onCancelFollow(int selectedIndex) {
                // The adapter's value goes to cancelFollow, which puts it into the removal request
                // path.
                cancelFollow(selectedIndex);
            }

            @Override
            public void onListChanged(ArrayList<ViewClasssBean> list) {
                // Replacing the contents rather than the reference keeps subscribeList the same
                // object that updateList merges into.
                subscribeList.clear();
                subscribeList.addAll(list);
            }

            @Override
            public void onStartDrag(SubscribeAdapter.DragViewHolder viewHolder) {
                // A drag forces edit mode on before the drag itself starts, with the same label
                // and add-area changes as the edit button.
                if(!editMode){
                    editButton.setText(getString(R.string.finish));
                    editMode = true;
                    addLayout.setVisibility(View.GONE);
                }
                itemTouchHelper.startDrag(viewHolder);
                adapter.setEditMode(editMode);
                adapter.updateEditMode(recyclerView,editMode);
            }
        });
    }

    private void loadData() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("Token", UserManager.getUserInfo().getSessionId());
        // Page 1 with a page size of 1000 asks for the full list in a single request.
        params.put("Page",1);
        params.put("PageSize",1000);
        params.put("NewspaperGroupIdx","8646");
        ApiClient.getInstance(this).getApiService().getMyChooseClassify("https://cmsweb.example/api/Article/GetMyChooseClassify",params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<MySubscribeListBean>(this, new ResultCallback<MySubscribeListBean>() {
                    @Override
                    public void onSuccess(MySubscribeListBean response) {
                        // The refresh spinner is closed after 100 ms on both success and error.
                        refreshLayout.finishRefresh(100);
                        if(response!=null){
                            List<ViewClasssBean> viewClasss = response.getData().getViewClasss();
                            for(int i=0;i<viewClasss.size();i++){
                                ViewClasssBean viewClasssBean = viewClasss.get(i);
                                // userIdx is the user id followed by the item idx as text, so user
                                // 12 and idx 34 give "1234"; userId is the same id parsed as an
                                // int.
                                viewClasss.get(i).setUserIdx(UserManager.getUserInfo().getUserId()+"" + viewClasssBean.getIdx());
                                viewClasss.get(i).setUserId(Integer.parseInt(UserManager.getUserInfo().getUserId()+""));
                            }
                            updateList(viewClasss);
                        }
                    }
                    @Override
                    protected void onError(Throwable throwable, boolean isNet) throws Exception {
                        refreshLayout.finishRefresh(100);
                    }
                }));
    }

    private void updateList(List<ViewClasssBean> newList) {
        // With nothing stored locally, the server list is taken as is, and the empty image is
        // shown only when that list is empty too.
        if(subscribeList.size()==0){
            itemList.clear();
            itemList.addAll(newList);
            subscribeList.clear();
            subscribeList.addAll(newList);
            adapter.notifyDataSetChanged();
            if(itemList.size() ==0 ){
                emptyImage.setVisibility(View.VISIBLE);
            }else {
                emptyImage.setVisibility(View.GONE);
            }
        }else {
            // Merge step one appends server items missing locally at the end, so new subscriptions
            // land after the ones the user arranged.
            for(int i=0;i<newList.size();i++){
                ViewClasssBean bean = newList.get(i);
                if(!subscribeList.contains(bean)){
                    subscribeList.add(subscribeList.size(),bean);
                }
            }
            // Step two drops local items the server no longer returns, and i-- re-checks the index
            // the next item shifted into. For local A,B,C and server C,D,A, the list becomes
            // A,B,C,D and then A,C,D.
            for (int i=0;i<subscribeList.size();i++){
                ViewClasssBean bean = subscribeList.get(i);
                if(!newList.contains(bean)){
                    subscribeList.remove(i);
                    i--;
                }
            }
            for(int i=0;i<subscribeList.size();i++){
                subscribeList.get(i).setPosition(i);    //使用新序号重新排序
            }
            Collections.sort(subscribeList,new PositionComparator());//按照新顺序重新排序
            // itemList is refilled from the merged list, and the adapter redraws every cell.
            itemList.clear();
            itemList.addAll(subscribeList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Positions are rewritten to the current adapter order, 0 for the first cell, so sorting
        // by position afterwards leaves that order unchanged and the DAO stores it.
        for(int i=0;i<itemList.size();i++){
            itemList.get(i).setPosition(i);
        }
        Collections.sort(itemList,new PositionComparator());
        saveData(itemList);
    }

    public void saveData(ArrayList<ViewClasssBean> bean){
        try {
            // A SQLException is printed and otherwise ignored.
            subscribeDao.deleteOrSaveSubcribleBean(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void cancelFollow(int id){
        // The id goes into the request path and the session token into the query string.
        ApiClient.getInstance(this).getApiService().removeFollow("https://cmsweb.example/api/GovWindowLinkApi/RemoveFollow/"+id+"?Token="+UserManager.getUserInfo().getSessionId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<FollowResult>(this, new ResultCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult response) {
                        // The list is reloaded and the server message shown only when the server
                        // confirms the removal; a false result or an error leaves the grid as it
                        // is.
                        if(response.isResult()){
                            loadData();
                            ToastUtil.makeText(MySubscribeActivity.this,response.getMessage()).show();
                        }
                    }
                    @Override
                    protected void onError(Throwable throwable, boolean isNet) throws Exception {
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_interaction:
                // The edit button toggles editMode, switching its label between finish and edit
                // and hiding the add area while editing. Either way, the new mode is pushed into
                // the adapter.
                if(!editMode){
                    editButton.setText(getString(R.string.finish));
                    addLayout.setVisibility(View.GONE);
                    editMode = true;
                }else {
                    editButton.setText(getString(R.string.volunteer_edit));
                    addLayout.setVisibility(View.VISIBLE);
                    editMode = false;
                }
                adapter.setEditMode(editMode);
                adapter.updateEditMode(recyclerView,editMode);
                break;
            case R.id.ll_add:
                // Clears the first-login flag in settings before opening the picker with request
                // code 123. When the picker closes, onResume reloads the list from the database.
                UserManager.getSettings().setFristLogin(false);
                Intent intent = new Intent(MySubscribeActivity.this, YingtanZSTActivity.class);
                startActivityForResult(intent, 123);
                break;
        }
    }
}
