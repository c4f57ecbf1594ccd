/*
 * Configures the inherited news list with one fixed argument, the index passed as the string 4,
 * set in the constructor.
 */
package com.raltetix.news.zsluancheng.fragment.news;

import android.os.Bundle;

/**
 * 栏目页签（报社 8679 版本）：列出首页（类型 4）的各栏目，点击进入栏目的新闻列表。
 */
public class NewsColumnFragment extends NewsListFragment {

    public NewsColumnFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ALBUM_INDEX", "4");
        setArguments(bundle);
    }
}
