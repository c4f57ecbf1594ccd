/*
 * Fills a list of service groups, each row showing the group's type name above a grid of that
 * group's service links, and routes a tapped link through openService. A link with no URL opens a
 * merchant list filtered by the link's id. A URL containing IsLogin is first offered to the
 * optional listener, which can stop the open until the user logs in, and gets the session token
 * appended unless it contains #IsLogin. Every other URL opens in the web page.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.other.SortListNeActivity;
import com.raltetix.news.zsluancheng.activity.web.DefaultWeb;
import com.raltetix.news.zsluancheng.bean.YingtanServiceResult;
import com.raltetix.news.zsluancheng.bean.news.ServiceLink;
import com.raltetix.news.zsluancheng.weiget.DefineGirdView;

import java.util.List;

/**
 * 服务大厅的服务分组：每组一个组名和该组服务的宫格。
 * 带链接的服务打开其网页（链接带 IsLogin 的先经页面检查登录，并带上令牌）；
 * 不带链接的服务打开该类的周边商户列表（SortListNeActivity）。
 */
public class ServiceListAdapter extends BaseAdapter {

    /**
     * Called only for URLs containing IsLogin; returning false stops openService so the page can
     * handle login, and with no listener set the URL opens without this check.
     */
    public interface OnServiceClickListener {
        /**
         * @return 是否已登录，未登录时由页面去登录，登录后再打开 url
         */
        boolean onServiceClick(int position, String url);
    }

    private Context context;
    private List<YingtanServiceResult.Data> groups;
    private OnServiceClickListener listener;

    public ServiceListAdapter(Context context, List<YingtanServiceResult.Data> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnServiceClickListener(OnServiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public YingtanServiceResult.Data getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yingtan_service_list_item, parent, false);
        }
        // A group with no type object shows an empty name instead of failing.
        YingtanServiceResult.Data group = getItem(position);
        ((TextView) convertView.findViewById(R.id.service_group_name)).setText(
                group.getServiceArticleType() == null ? "" : group.getServiceArticleType().getSerTypeName());
        DefineGirdView gridView = (DefineGirdView) convertView.findViewById(R.id.service_group_grid);
        // A fresh grid adapter is set on every bind, because a recycled row may have shown another
        // group's links.
        gridView.setAdapter(new ServiceGridAdapter(context, group.getServiceLink()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // position is the group row captured at bind time; i is the cell inside that
                // group's grid, whose item is the ServiceLink.
                openService(position, (ServiceLink) parent.getItemAtPosition(i));
            }
        });
        return convertView;
    }

    private void openService(int position, ServiceLink link) {
        String url = link.getUrl();
        // An empty URL marks a category link: its detail becomes the list title and its id the
        // ClassifyId filter.
        if (TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, SortListNeActivity.class);
            intent.putExtra("name", link.getDetail());
            intent.putExtra("ClassifyId", link.getId());
            context.startActivity(intent);
            return;
        }
        if (url.contains("IsLogin")) {
            // A false answer means the user is not logged in, so nothing opens here.
            if (listener != null && !listener.onServiceClick(position, url)) {
                return;
            }
            // Example: "...?id=3&IsLogin=1" becomes "...?id=3&IsLogin=1&Token=" plus the session
            // id, while a URL containing "#IsLogin" is opened unchanged.
            if (!url.contains("#IsLogin")) {
                url = url + "&Token=" + UserManager.getInstance().getSessionId();
            }
        }
        Intent intent = new Intent(context, DefaultWeb.class);
        intent.putExtra("INTENT_LINK_URL", url);
        context.startActivity(intent);
    }
}
