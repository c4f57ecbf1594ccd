/*
 * Feeds one page of a paged grid of life-service categories. getCount, getItem and getItemId map a
 * page-local position to an index in the shared full list through page * pageSize. Clicking a cell
 * calls openClassify. A category without a link opens its service list by id. A category with a
 * link first asks the listener, which returns whether the user is logged in, and its web page
 * opens only on true or when no listener is set.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.other.LifeServiceListActivity;
import com.raltetix.news.zsluancheng.activity.web.DefaultWeb;
import com.raltetix.news.zsluancheng.bean.mine.LifeClassify;
import com.raltetix.news.zsluancheng.util.ImageLoader;

import java.util.List;

/**
 * 生活服务分类宫格（分页显示，每页 pageSize 个）：
 * 带链接的分类先经页面检查登录，再打开其网页；不带链接的分类打开该分类的生活服务列表。
 */
public class ClassifyGridAdapter extends BaseAdapter {

    public interface ClassifyClickListener {
        /**
         * @return 是否已登录，未登录时由页面去登录
         */
        boolean onClassifyClick(int id, String link);
    }

    private Context context;
    private List<LifeClassify> classifies;
    /**
     * Zero-based page number.
     */
    private int page;
    private int pageSize;
    private ClassifyClickListener listener;

    public ClassifyGridAdapter(Context context, List<LifeClassify> classifies, int page, int pageSize) {
        this.context = context;
        this.classifies = classifies;
        this.page = page;
        this.pageSize = pageSize;
    }

    public void setOnClassifyClickListener(ClassifyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Counts the items left from this page's start, capped at pageSize and floored at 0: with
        // 10 items and pageSize 8, page 0 has 8, page 1 has 2, and page 2 has 0 rather than -6.
        return Math.max(0, Math.min(pageSize, classifies.size() - page * pageSize));
    }

    @Override
    public LifeClassify getItem(int position) {
        // Position is page-local, so with pageSize 8, position 1 on page 1 is list index 9.
        return classifies.get(page * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the overall list index, which stays unique across pages.
        return page * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yingtan_classify_item, parent, false);
        }
        final LifeClassify classify = getItem(position);
        ((TextView) convertView.findViewById(R.id.classify_name)).setText(classify.getName());
        ImageLoader.load(classify.getImage(), (ImageView) convertView.findViewById(R.id.classify_icon), R.mipmap.default_image, 0, true);
        // Set on the whole cell, again on every bind, so it captures the category the cell now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClassify(classify);
            }
        });
        return convertView;
    }

    private void openClassify(LifeClassify classify) {
        String link = classify.getUrl();
        if (TextUtils.isEmpty(link)) {
            Intent intent = new Intent(context, LifeServiceListActivity.class);
            intent.putExtra("CLASSFYID", classify.getIdx());
            context.startActivity(intent);
        } else if (listener == null || listener.onClassifyClick(classify.getIdx(), link)) {
            Intent intent = new Intent(context, DefaultWeb.class);
            // Links containing "#IsLogin" pass through unchanged; all others get the session token
            // added as a parameter joined with "&".
            if (link.contains("#IsLogin")) {
                intent.putExtra("INTENT_LINK_URL", link);
            } else {
                intent.putExtra("INTENT_LINK_URL", link + "&Token=" + UserManager.getInstance().getSessionId());
            }
            context.startActivity(intent);
        }
    }
}
