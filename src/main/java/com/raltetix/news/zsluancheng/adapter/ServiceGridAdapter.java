/*
 * Shows service links in a grid, each cell with the link's detail text as its name and the link's
 * image file as its icon. A null list counts as empty, so the grid stays blank until a list is
 * given.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.ServiceLink;
import com.raltetix.news.zsluancheng.util.ImageLoader;

import java.util.List;

/**
 * 服务宫格：每格一个服务的图标和名称
 */
public class ServiceGridAdapter extends BaseAdapter {
    private Context context;
    private List<ServiceLink> links;

    public ServiceGridAdapter(Context context, List<ServiceLink> links) {
        this.context = context;
        this.links = links;
    }

    @Override
    public int getCount() {
        // A null list gives 0, so getItem is never called on it.
        return links == null ? 0 : links.size();
    }

    @Override
    public ServiceLink getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled cells are reused; name and icon are reset on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.yingtan_service_grid_item, parent, false);
        }
        ServiceLink link = getItem(position);
        ((TextView) convertView.findViewById(R.id.service_name)).setText(link.getDetail());
        // The icon is loaded from the image file field, with the default image as placeholder.
        ImageLoader.load(link.getImageFile(), (ImageView) convertView.findViewById(R.id.service_icon), R.mipmap.default_image, 0, true);
        return convertView;
    }
}
