/*
 * Shows the article list of the home video column, supplying default arguments when none were
 * given.
 */
package com.raltetix.news.zsluancheng.fragment.news;

import android.os.Bundle;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;

/**
 * 视频页签（报社 8679 版本）：首页栏目中视频栏目的稿件列表。
 */
public class VideoFragment extends ArticleListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent class sees them when it runs; arguments a caller
        // supplied are left untouched.
        if (getArguments() == null) {
            setArguments(homeColumnArguments(getString(R.string.article_type_video)));
        }
        super.onCreate(savedInstanceState);
    }
}
