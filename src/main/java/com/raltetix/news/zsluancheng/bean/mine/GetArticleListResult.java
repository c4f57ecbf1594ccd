package com.raltetix.news.zsluancheng.bean.mine;

import com.raltetix.news.zsluancheng.bean.ReArticleList;

/**
 * /api/Article/List 的结果：{TopArticle:[Article], ArticleList:[Article]}
 */
public class GetArticleListResult extends ReArticleList {
}
