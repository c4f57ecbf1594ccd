package com.raltetix.news.zsluancheng.bean.interaction;

import com.raltetix.news.zsluancheng.bean.mine.LifeClassify;

import java.util.ArrayList;

/**
 * /api/Merchant/QueryClassify（MenuTypeInClassify 3）的结果：生活服务分类的数组
 */
public class LifeClassifyResult extends ArrayList<LifeClassify> {
}
