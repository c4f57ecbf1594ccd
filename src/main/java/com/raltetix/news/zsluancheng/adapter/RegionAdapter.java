/*
 * Shows each region's Chinese name in a grid cell, reading from a list held by reference, with the
 * position used as the item id.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.city.CityBean;

import java.util.List;

/**
 * 县市区选择表格：每格一个地区名称
 */
public class RegionAdapter extends BaseAdapter {
    private Context context;
    private List<CityBean.RegionsBean> regions;

    public RegionAdapter(Context context, List<CityBean.RegionsBean> regions) {
        this.context = context;
        this.regions = regions;
    }

    @Override
    public int getCount() {
        // The region list must be non-null, since its size is read directly.
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled cells are reused; the name is reset on every bind so no stale text remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_region, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.region_name)).setText(regions.get(position).getChineseName());
        return convertView;
    }
}
