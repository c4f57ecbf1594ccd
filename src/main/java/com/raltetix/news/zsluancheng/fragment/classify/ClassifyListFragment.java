/*
 * Factory for one classify's article list in the leader window: the classify id and the fixed type
 * 18 are passed as fragment arguments to the ArticleListFragment base.
 */
package com.raltetix.news.zsluancheng.fragment.classify;

import android.os.Bundle;

import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;

/**
 * 领导之窗一个分类（类型 18）的稿件列表
 */
public class ClassifyListFragment extends ArticleListFragment {
    /** 领导之窗的分类类型 */
    public static final int TYPE_LEADER = 18;

    public static ClassifyListFragment newInstance(long classifyId) {
        ClassifyListFragment fragment = new ClassifyListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("columngetId", classifyId);
        // The type flag is always 18 here, whatever classify id is given.
        bundle.putInt("flag", TYPE_LEADER);
        fragment.setArguments(bundle);
        return fragment;
    }
}
