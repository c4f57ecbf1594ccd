package com.raltetix.news.zsluancheng.fragment.home;

import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;

/**
 * 报社 8673 版本的底部页签（TransactionMainTabAct 按报社选择页签），本版本 8646 不使用。
 */
public class NewsTopFragment extends BaseFragment {
}
