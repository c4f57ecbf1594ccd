package com.raltetix.news.zsluancheng.fragment.collect;

/**
 * 我的收藏 · 政务：收藏的政务稿件（QueryUserCollection 的 TypeValue 710），其余同新闻页签。
 */
public class ZwCollectFragment extends NewsCollectFragment {

    @Override
    protected int getCollectType() {
        return 710;
    }
}
