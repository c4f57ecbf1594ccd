/*
 * Shows the creation section's columns in a list backed by the columns field. onCreateView builds
 * the adapter over that list and starts loadColumns, whose callback refills the same list on the
 * main thread and toggles the empty view. Tapping a row passes the column to openColumn.
 * openColumn opens a web page when the column carries a URL, and otherwise opens the column's
 * article screen with its id, name and type.
 */
package com.raltetix.news.zsluancheng.creation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.web.DefaultWeb;
import com.raltetix.news.zsluancheng.creation.activity.CreationColumnActivity;
import com.raltetix.news.zsluancheng.creation.bean.CreationColumnBean;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 双创首页：双创的栏目，点开是栏目的稿件列表（带链接的栏目打开网页）
 */
public class PageFragment extends BaseFragment {
    /**
     * Shared by the adapter and the click handler. It changes only in the request callback, which
     * runs on the main thread, so a clicked position always matches the row the adapter drew.
     */
    private final List<CreationColumnBean.DataBeanX.DataBean> columns = new ArrayList<>();
    private ArrayAdapter<CreationColumnBean.DataBeanX.DataBean> adapter;
    private View emptyView;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_creation_page, container, false);
        ListView listView = (ListView) view.findViewById(R.id.creation_list);
        emptyView = view.findViewById(R.id.creation_empty);
        adapter = new ArrayAdapter<CreationColumnBean.DataBeanX.DataBean>(getActivity(), 0, columns) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when no recycled view is offered. Every field is
                // rewritten on each call, so a recycled row never keeps the previous column's text
                // or image.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_creation_column, parent, false);
                }
                CreationColumnBean.DataBeanX.DataBean column = getItem(position);
                ((TextView) convertView.findViewById(R.id.creation_name)).setText(column.getName());
                ((TextView) convertView.findViewById(R.id.creation_description)).setText(column.getDescription());
                ImageLoader.load(column.getImage(), (ImageView) convertView.findViewById(R.id.creation_image), R.mipmap.default_image, 0, true);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openColumn(columns.get(position));
            }
        });
        loadColumns();
        return view;
    }

    private void openColumn(CreationColumnBean.DataBeanX.DataBean column) {
        Intent intent;
        // A non-empty URL takes precedence over the column id: such a column opens straight in the
        // web screen, and its id and type are not passed.
        if (!TextUtils.isEmpty(column.getUrl())) {
            intent = new Intent(getActivity(), DefaultWeb.class);
            intent.putExtra("INTENT_LINK_URL", column.getUrl());
        } else {
            intent = new Intent(getActivity(), CreationColumnActivity.class);
            intent.putExtra("columngetId", column.getIdx());
            intent.putExtra("titlename", column.getName());
            intent.putExtra("typevalue", column.getTypeValue());
        }
        startActivity(intent);
    }

    private void loadColumns() {
        Map<String, Object> params = new HashMap<>();
        params.put("NewsPaperGroupIdx", "8646");
        // Only page 1, with up to 20 columns, is requested; this fragment requests no other page.
        params.put("Page", 1);
        params.put("PageSize", 20);
        ApiClient.getInstance(getActivity()).getService().get("https://cms.example/api/Creation/GetColumns", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(getActivity(), new ResultCallback<CreationColumnBean>() {
                    @Override
                    public void onSuccess(CreationColumnBean result) {
                        // The response can arrive after the view is destroyed. Returning when
                        // getView is null avoids touching the adapter and empty view of a layout
                        // that no longer exists.
                        if (getView() == null) {
                            return;
                        }
                        // Clearing first means an empty response shows the empty view instead of
                        // old columns. A non-zero Code or missing Data leaves the list empty.
                        columns.clear();
                        if (result.getCode() == 0 && result.getData() != null) {
                            columns.addAll(result.getData().getData());
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(columns.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        if (getView() == null) {
                            return;
                        }
                        // Unlike the success path, the error path shows the empty view whatever
                        // the list holds. The toast tells a network failure apart from a server
                        // error.
                        emptyView.setVisibility(View.VISIBLE);
                        ToastUtil.makeText(getActivity(), isNetworkError ? R.string.bad_net : R.string.err_service).show();
                    }
                }));
    }
}
