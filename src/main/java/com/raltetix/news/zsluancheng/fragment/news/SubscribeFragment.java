package com.raltetix.news.zsluancheng.fragment.news;

import com.raltetix.news.zsluancheng.fragment.follow.FollowFragment;

/**
 * 订阅页签（报社 8673 版本）：我订阅的政务号的最新文章，未登录时提示登录。
 */
public class SubscribeFragment extends FollowFragment {
}
