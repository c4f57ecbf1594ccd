package com.raltetix.news.zsluancheng.fragment.mine;

/**
 * 我的页签（报社 8607 版本）：与本版“我的”页签相同。
 */
public class MineFragment extends ProfileFragment {
}
