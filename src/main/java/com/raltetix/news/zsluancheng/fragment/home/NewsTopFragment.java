/*
 * Reuses the article list with fixed arguments set in the no-argument constructor, so every
 * instance, including one the system re-creates, starts as the headline list.
 */
package com.raltetix.news.zsluancheng.fragment.home;

import android.os.Bundle;

import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;

/**
 * 头条页签（报社 8673 版本的首页页签）：各首页栏目的最新稿件，置顶稿件以头条轮播显示。
 */
public class NewsTopFragment extends ArticleListFragment {

    public NewsTopFragment() {
        Bundle bundle = new Bundle();
        // 栏目 0 = 本报所有首页（类型 4）栏目
        bundle.putLong("columngetId", 0L);
        bundle.putInt("flag", 4);
        bundle.putBoolean("hasChannel", true);
        setArguments(bundle);
    }
}
