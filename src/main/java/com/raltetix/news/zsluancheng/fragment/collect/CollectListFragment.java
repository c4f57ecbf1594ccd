/*
 * Shared base for the tabs of My Collection. It owns the item list, the pull-to-refresh layout and
 * the empty view, while each subclass builds the adapter over items, fetches a page in loadPage
 * and reports back through showPage or showError. A refresh always requests page 1 and replaces
 * the list, and load-more asks for page + 1 and appends. Clicking a row hands it to open; a long
 * press asks for confirmation, then posts DeleteCollection with the subclass's TypeValue and
 * TypeIndex and drops the row only when the server reports success.
 */
package com.raltetix.news.zsluancheng.fragment.collect;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.bean.news.CollectResult;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的收藏各页签的公共部分：下拉刷新、上拉加载下一页，点击打开收藏的内容，长按确认后取消收藏
 * （/api/Article/DeleteCollection，TypeValue / TypeIndex 同收藏时）。
 */
public abstract class CollectListFragment<T> extends BaseFragment {
    /**
     * Page size sent by the subclasses and also the threshold for more pages: a page shorter than
     * this ends load-more.
     */
    protected static final int PAGE_SIZE = 20;

    /**
     * Backing list shared with the subclass adapters, which read rows from it by the same position
     * the click listeners use.
     */
    protected final List<T> items = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    private BaseAdapter adapter;
    /**
     * Last page successfully shown. Only showPage updates it, so a failed load-more leaves it
     * unchanged and the next pull retries the same page number.
     */
    private int page;

    protected abstract BaseAdapter createAdapter();

    /**
     * 请求第 page 页，结果交给 showPage / showError
     */
    protected abstract void loadPage(int page, boolean refresh);

    protected abstract void open(T item);

    /** 取消收藏时的 TypeValue */
    protected abstract int getTypeValue(T item);

    /** 取消收藏时的 TypeIndex（稿件、店铺或商品的 Id） */
    protected abstract long getTypeIndex(T item);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.collect_refresh);
        ListView listView = (ListView) view.findViewById(R.id.collect_list);
        emptyView = (TextView) view.findViewById(R.id.collect_empty);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(items.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmRemove(items.get(position));
                // Returning true consumes the long press, so the normal click handler does not
                // also open the item.
                return true;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPage(1, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(page + 1, false);
            }
        });
        // autoRefresh fires the refresh listener, so the first page is fetched through loadPage(1,
        // true) as soon as the view exists.
        refreshLayout.autoRefresh();
        return view;
    }

    protected String token() {
        // Session id of the current user, sent as Token by the list requests and by the delete
        // request.
        return UserManager.getUserInfo().getSessionId();
    }

    /**
     * 显示请求到的一页；不足一页说明没有更多了
     */
    protected void showPage(List<T> list, int page, boolean refresh) {
        // A refresh discards the old rows before appending, so page 1 replaces the list instead of
        // extending it.
        if (refresh) {
            items.clear();
            refreshLayout.finishRefresh(100);
        } else {
            refreshLayout.finishLoadMore(100);
        }
        this.page = page;
        if (list != null) {
            items.addAll(list);
        }
        // Load-more stays on only after a full page: 20 rows keep it on, while 13 rows or a null
        // list turn it off.
        refreshLayout.setEnableLoadMore(list != null && list.size() >= PAGE_SIZE);
        adapter.notifyDataSetChanged();
        // The empty view reflects the whole list, not the last page, so an empty later page keeps
        // the existing rows visible.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only ends the running animation. Items and page stay unchanged, so the user can retry by
     * pulling again.
     */
    protected void showError(boolean refresh) {
        if (refresh) {
            refreshLayout.finishRefresh(100);
        } else {
            refreshLayout.finishLoadMore(100);
        }
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // The bad-network toast appears only when the device has no connection; other failures end
        // silently.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.makeText(getActivity(), R.string.bad_net).show();
        }
    }

    private void confirmRemove(final T item) {
        new InputDialog.Builder(getActivity()).setMessage(R.string.cancel_collect_confirm)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        remove(item);
                    }
                }).show();
    }

    /**
     * Builds the delete request from the subclass's TypeValue and TypeIndex, plus the user id, the
     * session token and the device key.
     */
    private void remove(final T item) {
        Map<String, Object> params = new HashMap<>();
        params.put("TypeValue", getTypeValue(item));
        params.put("TypeIndex", getTypeIndex(item));
        params.put("UserIdx", UserManager.getUserInfo().getUserId());
        params.put("Token", token());
        params.put("DeviceKey", DeviceUtil.getDeviceKey(getActivity()));
        ApiClient.getInstance(getActivity()).getApi().postCollection("https://cms.news.example/api/Article/DeleteCollection", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<CollectResult>(getActivity(), new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getResult()) {
                            // The item is removed by equals, and only after the server confirms,
                            // so a refused delete keeps the row. The server message is toasted
                            // either way.
                            items.remove(item);
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                        ToastUtil.makeText(getActivity(), result.getMessage()).show();
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean isNetWorkError) throws Exception {
                        // Any failure here shows the bad-network text, whatever the cause.
                        ToastUtil.makeText(getActivity(), R.string.bad_net).show();
                    }
                }));
    }
}
