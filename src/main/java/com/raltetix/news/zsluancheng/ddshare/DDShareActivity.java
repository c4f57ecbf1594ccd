/*
 * Adds nothing to DingCallBack; all behavior comes from that superclass.
 */
package com.raltetix.news.zsluancheng.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
