package com.raltetix.news.zsluancheng.fragment.mine;

import android.os.Bundle;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;

/**
 * 直播页签（报社 8679 版本）：首页栏目中直播栏目的稿件列表，点击直播稿件进入直播页。
 */
public class LiveFragment extends ArticleListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() == null) {
            setArguments(homeColumnArguments(getString(R.string.live)));
        }
        super.onCreate(savedInstanceState);
    }
}
