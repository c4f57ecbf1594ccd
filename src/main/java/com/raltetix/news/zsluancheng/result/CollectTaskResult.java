package com.raltetix.news.zsluancheng.result;

/**
 * 收藏景点、任务
 */
public class CollectTaskResult {
}
