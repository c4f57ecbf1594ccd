// Stand-in for SmartRefreshLayout 1.1 (not served by Maven Central): the refresh layout interface handed to the listeners.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);

    boolean autoRefresh();

    boolean autoLoadMore();

    boolean isRefreshing();

    boolean isLoading();
}
