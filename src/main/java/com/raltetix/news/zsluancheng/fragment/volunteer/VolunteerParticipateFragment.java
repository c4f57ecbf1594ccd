/*
 * Lists the current user's volunteer activities of one kind and opens the details screen for a
 * tapped row. load runs on every onResume, so the list is fetched again each time the page comes
 * back to the foreground, for example after the details screen closes. The kind sent as Type comes
 * from listType, which subclasses override. Each successful result rebuilds the row strings from
 * items and installs a fresh ArrayAdapter, so row positions and items stay aligned.
 */
package com.raltetix.news.zsluancheng.fragment.volunteer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.volunteer.VolunteerDetailsActivity;
import com.raltetix.news.zsluancheng.bean.volunteer.VolunteerListBean;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的志愿 - 参与：我认领过的志愿活动及审核状态，点击打开活动详情。收藏、求助页签按 listType 列各自的活动
 */
public class VolunteerParticipateFragment extends BaseFragment {
    private ListView listView;
    private TextView emptyText;
    /**
     * One list reused across loads, cleared and refilled so click positions match the latest rows.
     */
    private final List<VolunteerListBean.ItemBean> items = new ArrayList<>();

    /**
     * 列表类型：collect 收藏，participate 参与，seekhelp 求助中的需求
     */
    protected String listType() {
        // Sent unchanged as the Type request parameter; subclasses return their own value.
        return "participate";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volunteer_list, container, false);
        listView = (ListView) view.findViewById(R.id.list_volunteer);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes items, which works because the rows are built from items in the
                // same order.
                VolunteerListBean.ItemBean item = items.get(position);
                Intent intent = new Intent(getActivity(), VolunteerDetailsActivity.class);
                intent.putExtra("VolunteerId", item.getIdx());
                intent.putExtra("mLinkUrl", item.getUrl());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; onCreateView only prepares the views.
        load();
    }

    private void load() {
        Map<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("Type", listType());
        ApiClient.getInstance(getActivity()).getApiService().get("https://cmsapiv38.newsapp.example/api/VolunteerActivity/GetMyVolunteerActivityList", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(getActivity(), new ResultCallback<VolunteerListBean>() {
                    @Override
                    public void onSuccess(VolunteerListBean result) {
                        // A reply that arrives after the fragment has left its activity is
                        // dropped, because the adapter needs the activity as its context.
                        if (getActivity() == null) {
                            return;
                        }
                        items.clear();
                        if (result != null && result.getData() != null) {
                            items.addAll(result.getData());
                        }
                        // Each row is the title followed by the state in full-width brackets, for
                        // example title A and state B give "A（B）".
                        List<String> rows = new ArrayList<>();
                        for (VolunteerListBean.ItemBean item : items) {
                            rows.add(item.getTitle() + "（" + item.getStateName() + "）");
                        }
                        // A new adapter on each load instead of updating one, so the list shows
                        // exactly the latest rows.
                        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_volunteer, R.id.tv_title, rows));
                        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        // Any failure shows the empty text; rows from an earlier load are not
                        // removed.
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }));
    }
}
