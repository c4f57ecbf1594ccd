package com.raltetix.news.zsluancheng.fragment.volunteer;

import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;

/**
 * 求助栏目（链接 aheading://volunteer/needhelp）：该栏目发布的求助稿件列表，点击打开求助详情
 */
public class NeedHelpFragment extends ArticleListFragment {
}
