package com.raltetix.news.zsluancheng.tcparam;

/**
 * 收藏店铺（/api/Article/PostCollection）的结果；UrlActivity 只发请求，不读其中的字段。
 */
public class GetSelectResult {
}
