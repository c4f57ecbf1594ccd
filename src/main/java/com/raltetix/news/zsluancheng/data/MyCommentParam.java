package com.raltetix.news.zsluancheng.data;

import com.raltetix.news.zsluancheng.newparam.TalkPararm;

/**
 * 取“我的评论”列表的参数：用户令牌与分页（同 TalkPararm）。
 */
public class MyCommentParam extends TalkPararm {
}
