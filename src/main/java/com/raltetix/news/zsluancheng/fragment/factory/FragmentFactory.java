package com.raltetix.news.zsluancheng.fragment.factory;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.news.ModeNewActivity;
import com.raltetix.news.zsluancheng.bean.LinkSortResult;
import com.raltetix.news.zsluancheng.bean.news.ClassHonghe;
import com.raltetix.news.zsluancheng.bean.news.ServiceLink;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.ZhengQiGridLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 政商通各页：FragmentFactory.newInstance(类别) 得到该类政务号（17 政务、10 商务、16 政商通、27 微信、28 微博…）的页。
 */
public class FragmentFactory {

    /**
     * The type travels in the arguments so it survives fragment recreation. It must be a numeric
     * string, because openAccount parses it as an int.
     */
    public static Fragment newInstance(String typeValue) {
        AccountListFragment fragment = new AccountListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TypeValue", typeValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 某类政务号按分组列出（分组名 + 政务号宫格），可订阅 / 取消订阅（未登录先登录）；
     * 点击政务号取其下级栏目，在栏目页（ModeNewActivity）中分页签显示。
     */
    public static class AccountListFragment extends BaseFragment {
        /**
         * The login result returns to this fragment because the fragment's own
         * startActivityForResult is used.
         */
        private static final int REQUEST_LOGIN = 1;
        private String typeValue;
        private SmartRefreshLayout refreshLayout;
        private LinearLayout groupLayout;
        private TextView emptyView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            typeValue = getArguments().getString("TypeValue");
            View view = inflater.inflate(R.layout.fragment_account_list, container, false);
            refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.account_refresh);
            groupLayout = (LinearLayout) view.findViewById(R.id.account_groups);
            emptyView = (TextView) view.findViewById(R.id.account_empty);
            // Pull to refresh only; every group arrives in one request.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout layout) {
                    loadAccounts();
                }
            });
            loadAccounts();
            return view;
        }

        private void loadAccounts() {
            Map<String, Object> params = new HashMap<>();
            params.put("Nid", "8646");
            params.put("TypeValue", typeValue);
            params.put("Token", UserManager.getUserInfo().getSessionId());
            ApiClient.getInstance(getActivity()).getService().get("https://cmsweb.example/api/GovWindowLinkApi/GetGovWindowTypeList", params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestSubscriber<LinkSortResult>(getActivity(), new ResultCallback<LinkSortResult>() {
                        @Override
                        public void onSuccess(LinkSortResult result) {
                            // The response can arrive after the view is destroyed; then no view is
                            // touched.
                            if (getView() == null) {
                                return;
                            }
                            refreshLayout.finishRefresh(100);
                            // Cleared first so a refresh replaces the groups instead of appending
                            // to them.
                            groupLayout.removeAllViews();
                            if (result != null && result.getData() != null) {
                                for (LinkSortResult.Data group : result.getData()) {
                                    // Groups without accounts are left out, so the empty view
                                    // reflects only what is shown.
                                    if (group.getServiceLink() != null && group.getServiceLink().size() > 0) {
                                        addGroup(group);
                                    }
                                }
                            }
                            emptyView.setVisibility(groupLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
                        }

                        @Override
                        protected void onError(Throwable throwable, boolean isNetWorkError) throws Exception {
                            if (getView() == null) {
                                return;
                            }
                            refreshLayout.finishRefresh(100);
                            // On error the previous groups stay, and the empty view shows only if
                            // nothing was shown before. The toast appears only when there is no
                            // network.
                            emptyView.setVisibility(groupLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
                            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                                ToastUtil.makeText(getActivity(), R.string.bad_net).show();
                            }
                        }
                    }));
        }

        private void addGroup(LinkSortResult.Data group) {
            String name = group.getServiceArticleType().getSerTypeName();
            TextView title = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_account_group, groupLayout, false);
            title.setText(name);
            groupLayout.addView(title);
            ZhengQiGridLinearLayout grid = new ZhengQiGridLinearLayout(getActivity());
            grid.setLoginListener(new ZhengQiGridLinearLayout.LoginListener() {
                @Override
                public boolean checkLogin(int servieId, int pos) {
                    // An empty session id counts as logged out: open login and return false.
                    if (TextUtils.isEmpty(UserManager.getUserInfo().getSessionId())) {
                        startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
                        return false;
                    }
                    return true;
                }
            });
            grid.setZhengQiListener(new ZhengQiGridLinearLayout.ServiceClickListener() {
                @Override
                public void onServiceClick(ServiceLink service, int pos) {
                    openAccount(service);
                }
            });
            grid.setServices(group.getServiceLink(), name);
            groupLayout.addView(grid);
        }

        /**
         * 取政务号的下级栏目，作为栏目页的页签
         */
        private void openAccount(final ServiceLink account) {
            Map<String, Object> params = new HashMap<>();
            params.put("Nid", "8646");
            params.put("TypeId", typeValue);
            // The parent is the clicked account; TypeId reuses this page's type.
            params.put("Pidx", account.getId());
            params.put("Token", UserManager.getUserInfo().getSessionId());
            ApiClient.getInstance(getActivity()).getService().getClassify("https://cms-web.example/api/Article/Classify", params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestSubscriber<List<ClassHonghe>>(getActivity(), new ResultCallback<List<ClassHonghe>>() {
                        @Override
                        public void onSuccess(List<ClassHonghe> result) {
                            if (getView() == null) {
                                return;
                            }
                            // Three parallel lists in the same order, where index i describes one
                            // tab. A null result still opens the page with no tabs.
                            ArrayList<String> names = new ArrayList<>();
                            ArrayList<Integer> ids = new ArrayList<>();
                            ArrayList<String> urls = new ArrayList<>();
                            if (result != null) {
                                for (ClassHonghe column : result) {
                                    names.add(column.getName());
                                    ids.add(column.getId());
                                    urls.add(column.getUrl());
                                }
                            }
                            Intent intent = new Intent(getActivity(), ModeNewActivity.class);
                            intent.putExtra("title", account.getDetail());
                            intent.putStringArrayListExtra("namelist", names);
                            intent.putIntegerArrayListExtra("ColumnIdlist", ids);
                            intent.putStringArrayListExtra("mUrls", urls);
                            // "17" gives 17; a non-numeric typeValue throws NumberFormatException
                            // here.
                            intent.putExtra("flag", Integer.parseInt(typeValue));
                            startActivity(intent);
                        }

                        @Override
                        protected void onError(Throwable throwable, boolean isNetWorkError) throws Exception {
                            ToastUtil.makeText(getActivity(), isNetWorkError ? R.string.bad_net : R.string.err_service).show();
                        }
                    }));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Reloads after any result, including a cancelled login.
            if (requestCode == REQUEST_LOGIN) {
                // 登录后重新取订阅状态
                loadAccounts();
            }
        }
    }
}
