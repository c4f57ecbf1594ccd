/*
 * Shows a grid of regions loaded from the server for a fixed Nid and the region code passed in the
 * "addCode" extra. The chosen region's code is saved to the app settings and returned to the
 * caller with result code 7, and then the screen closes.
 */
package com.raltetix.news.zsluancheng.activity.city;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseNewActivity;
import com.raltetix.news.zsluancheng.adapter.RegionAdapter;
import com.raltetix.news.zsluancheng.bean.city.CityBean;
import com.raltetix.news.zsluancheng.fragment.home.YanbianMainActivity;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountiesAndCitiesActivity extends BaseNewActivity implements View.OnClickListener {

    private GridView choiceGrid;
    private RegionAdapter regionAdapter;
    private FrameLayout titleBg;
    private TextView locationText;
    /**
     * Filled from the intent and may be null if the extra is missing; loadRegions sends an empty
     * code in that case.
     */
    private String addCode = "";
    /**
     * The same list instance is given to the adapter, so clearing and refilling it and then
     * calling notifyDataSetChanged refreshes the grid.
     */
    private List<CityBean.RegionsBean> regions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counties_and_cities);

        addCode = getIntent().getStringExtra("addCode");

        initView();
    }

    private void initView() {
        initStatueBarColor(R.id.top_view, "#FAFAFA", true, Float.valueOf(0.2f));
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setColorFilter(getResources().getColor(R.color.color_969696));

        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor("#ffffff"));
        locationText = (TextView) findViewById(R.id.tv_location_city);
        choiceGrid = (GridView) findViewById(R.id.gv_choose);
        // The request is started before the adapter exists. This works because
        // observeOn(mainThread) delivers onSuccess in a later main-thread message, after initView
        // has assigned regionAdapter.
        loadRegions();
        regionAdapter = new RegionAdapter(this, regions);
        choiceGrid.setAdapter(regionAdapter);

        choiceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local variable hides the field of the same name; the numeric region code is
                // turned into a string with String.valueOf.
                String addCode = String.valueOf(regions.get(position).getRegionsCode());
                Intent intent = new Intent(CountiesAndCitiesActivity.this, YanbianMainActivity.class);
                UserManager.getAppSettings().setAddCode(addCode);
                intent.putExtra("addCode", addCode);
                // The caller receives result code 7 with the chosen code in the "addCode" extra.
                setResult(7, intent);
                finish();
            }
        });
    }

    private void loadRegions() {

        Map<String, Object> params = new HashMap<>();

        params.put("Nid", "8646");
        // A null or empty code is sent as "" so that the regionsCode parameter is always present.
        if (!TextUtils.isEmpty(addCode)) {
            params.put("regionsCode", addCode);
        } else {
            params.put("regionsCode", "");
        }
        Observable<CityBean> siblingClassify = ApiClient.getInstance(this).getService()
                .getSiblingClassify("https://cmsweb.example/api/Article/GetSiblingClassify", params);

        siblingClassify.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new RequestSubscriber<>(this, new ResultCallback<CityBean>() {
                    @Override
                    public void onSuccess(CityBean cityBean) {
                        // The list is cleared before the null check, so a null response empties
                        // the grid.
                        regions.clear();
                        if (cityBean != null) {
                            locationText.setText(cityBean.getChineseName());
                            regions.addAll(cityBean.getRegions());
                        }
                        regionAdapter.notifyDataSetChanged();
                    }

                    // Failures are ignored; the grid keeps whatever it showed before.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                }));
    }


    @Override
    public void onClick(View view) {
        // Only the back button is handled; any other view id falls through.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
