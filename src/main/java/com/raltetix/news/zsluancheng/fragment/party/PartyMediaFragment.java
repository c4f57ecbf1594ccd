/*
 * Reuses the column list with a fixed type and the opened column's id as parent, listing that
 * column's children.
 */
package com.raltetix.news.zsluancheng.fragment.party;

import android.os.Bundle;

import com.raltetix.news.zsluancheng.fragment.news.NewsListFragment;

/**
 * 党媒栏目（链接 aheading://thepartymedia…）：列出该栏目下的媒体号，点击进入媒体号的新闻列表
 */
public class PartyMediaFragment extends NewsListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeId = "4";
        // getLong gives 0 when columngetId is absent, so Pidx becomes "0".
        parentId = String.valueOf(getArguments().getLong("columngetId"));
    }
}
