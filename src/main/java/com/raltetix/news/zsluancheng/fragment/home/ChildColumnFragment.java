/*
 * Shows the sub-columns of one parent column as swipeable tabs. The parent id comes from the
 * columngetId argument, and the matching child rows are read from the local database. Each child
 * becomes an article list fragment plus a tab title, kept in two parallel lists that feed the
 * pager adapter.
 */
package com.raltetix.news.zsluancheng.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.adapter.TabPagerAdapter;
import com.raltetix.news.zsluancheng.bean.dao.SecondClassifyDao;
import com.raltetix.news.zsluancheng.bean.news.SecondClassifyInfo;
import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 带子栏目的栏目（HomepageStyle 为 1）：子栏目（本地 SecondClassify 表）作为子页签，每个子栏目一个新闻列表
 */
public class ChildColumnFragment extends BaseFragment {
    /**
     * Parallel to titles: position i in both lists is the same child column.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_column, container, false);
        // Must run before the adapter is built, because the adapter is given these lists; if the
        // columngetId key is missing, the id reads as 0.
        loadChildColumns(getArguments().getLong("columngetId"));
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.child_view_pager);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        // Keeps every child page alive, so switching tabs does not rebuild the lists; with no
        // children, ViewPager falls back to its minimum limit of one.
        viewPager.setOffscreenPageLimit(fragments.size());
        SlidingTabLayout tabLayout = (SlidingTabLayout) view.findViewById(R.id.child_tab_layout);
        tabLayout.setIndicatorColor(Color.parseColor(themeColor));
        tabLayout.setTextSelectColor(Color.parseColor(themeColor));
        tabLayout.setViewPager(viewPager);
        return view;
    }

    private void loadChildColumns(long columnId) {
        // Cleared first because onCreateView can run again on the same fragment instance, which
        // would otherwise duplicate the tabs.
        fragments.clear();
        titles.clear();
        try {
            List<SecondClassifyInfo> children = new SecondClassifyDao(getDatabaseHelper()).querySecondClassifyListByFid(columnId);
            for (SecondClassifyInfo child : children) {
                Bundle bundle = new Bundle();
                bundle.putLong("columngetId", child.getId());
                bundle.putString("titlename", child.getName());
                bundle.putString("mUrls", child.getUrl());
                bundle.putInt("flag", 4);
                Fragment fragment = new ArticleListFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
                titles.add(child.getName());
            }
        } catch (SQLException e) {
            // On a database error the lists keep only what was added before the failure, possibly
            // nothing, and the view shows that many tabs.
            e.printStackTrace();
        }
    }
}
