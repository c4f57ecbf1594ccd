/*
 * Pages a ViewPager over a given list of fragments, taking optional tab titles from a parallel
 * list.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页签 ViewPager 适配器：每页一个 Fragment，可带页签标题
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Stored as passed in; the page count and the page at each position follow this list.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 以页面对象区分各页：栏目重新排列后新建的页面不会被同位置的旧页面顶替
     */
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags each cached fragment with this id, so an identity-based id
        // makes a reordered list get its own fragments instead of reusing the fragment cached for
        // that slot.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles every page reports a null title; a titles list needs at least as many
        // entries as there are fragments.
        return titles == null ? null : titles.get(position);
    }
}
