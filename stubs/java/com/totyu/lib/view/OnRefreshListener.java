// Stand-in for com.totyu.lib OnRefreshListener (vendor library, not served by any registry): pull-to-refresh callback of its list views.
package com.totyu.lib.view;

public interface OnRefreshListener {
    void onRefresh(boolean... isRefresh);
}
