package com.raltetix.news.zsluancheng.fragment.explore;

import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;

/**
 * 报社 8673 版本的底部页签（TransactionMainTabAct 按报社选择页签），本版本 8646 不使用。
 */
public class ShopFragment extends BaseFragment {
}
