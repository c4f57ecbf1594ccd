package com.raltetix.news.zsluancheng.newparam;

/**
 * 收藏的店铺列表的参数：令牌，分页（同 TalkPararm）。
 */
public class ShangPinParam extends TalkPararm {
}
