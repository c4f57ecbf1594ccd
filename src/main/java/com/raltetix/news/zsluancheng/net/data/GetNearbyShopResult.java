package com.raltetix.news.zsluancheng.net.data;

/**
 * 附近店铺（分页）：同商家广场店铺列表的结果。
 */
public class GetNearbyShopResult extends GetSquareShopListResult {
}
