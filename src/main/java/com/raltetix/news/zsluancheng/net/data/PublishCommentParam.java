package com.raltetix.news.zsluancheng.net.data;

import com.raltetix.news.zsluancheng.data.JsonCommentParam;

/**
 * 发表点评参数（/api/Merchant/Comment/create），与商家点评参数相同
 */
public class PublishCommentParam extends JsonCommentParam {
}
