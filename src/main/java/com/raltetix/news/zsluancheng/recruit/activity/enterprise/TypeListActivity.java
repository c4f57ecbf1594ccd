/*
 * Lets the user pick one option from a list and returns it through setResult. The list comes from
 * the datas extra when that is non-empty; otherwise it is fetched by type from the server.
 * showOptions fills options and names together, so one list position indexes both. The chosen
 * bean, the isTake flag and the whole options list go back to the caller, which can pass the list
 * in again to skip the fetch.
 */
package com.raltetix.news.zsluancheng.recruit.activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.recruit.bean.JobSimpleDataBean;
import com.raltetix.news.zsluancheng.recruit.bean.RecruitBaseBean;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 选项列表（公司行业 1000、性质 1001、规模 1002）：选中一项后交回 bean；
 * 带来的 datas 为空时从服务器取，取到的列表以 list 交回（isTake false），下次直接带来。
 */
public class TypeListActivity extends BaseActivity {
    /**
     * Parallel lists: options keeps the beans returned to the caller, and names holds the labels
     * the adapter shows. showOptions keeps them the same length and order.
     */
    private final ArrayList<JobSimpleDataBean> options = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * True when the options came in through the intent, false when they were fetched from the
     * server.
     */
    private boolean isTake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_list);
        initStatueBarColor(R.id.title_bg, "#fafafa", true);
        findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("typeName"));
        ListView listView = (ListView) findViewById(R.id.type_list);
        // The adapter wraps the names list itself, so showOptions changes that list and notifies
        // rather than setting a new adapter.
        adapter = new ArrayAdapter<>(this, R.layout.item_type_list, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("bean", options.get(position));
                data.putExtra("isTake", isTake);
                // The full list goes back even when it came in through the intent, so the caller
                // can keep a fetched list, and isTake tells it which case applies.
                data.putParcelableArrayListExtra("list", options);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        ArrayList<JobSimpleDataBean> datas = getIntent().getParcelableArrayListExtra("datas");
        // A null extra and an empty list both count as absent; for example, an empty list triggers
        // the fetch.
        isTake = datas != null && !datas.isEmpty();
        if (isTake) {
            showOptions(datas);
        } else {
            loadOptions();
        }
    }

    private void showOptions(List<JobSimpleDataBean> list) {
        options.clear();
        names.clear();
        for (JobSimpleDataBean bean : list) {
            options.add(bean);
            names.add(bean.getName());
        }
        adapter.notifyDataSetChanged();
    }

    private void loadOptions() {
        Map<String, Object> params = new HashMap<>();
        // Type defaults to 1000 when the caller sends none.
        params.put("Type", getIntent().getIntExtra("type", 1000));
        ApiClient.getInstance(this).getRecruitApi().get("https://hiring.example/api/Hiring/GetSimpleData", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(this, new ResultCallback<RecruitBaseBean<List<JobSimpleDataBean>>>() {
                    @Override
                    public void onSuccess(RecruitBaseBean<List<JobSimpleDataBean>> result) {
                        // Only code 0 fills the list; otherwise the list stays empty and the
                        // server message is shown.
                        if (result.getCode() == 0) {
                            showOptions(result.getData());
                        } else {
                            ToastUtil.makeText(TypeListActivity.this, result.getMessage()).show();
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        // On failure the list stays empty and the screen stays open, unlike
                        // PersonAuthActivity, which closes.
                        ToastUtil.makeText(TypeListActivity.this, isNetworkError ? R.string.bad_net : R.string.err_service).show();
                    }
                }));
    }
}
