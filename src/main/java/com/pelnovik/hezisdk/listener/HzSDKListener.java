package com.pelnovik.hezisdk.listener;

import android.content.Context;

/**
 * Implemented by the host app to receive close, share and open events from the SDK web view.
 */
public interface HzSDKListener {
    /**
     * 当webView 关闭时执行
     */
    void onWebViewFinish();

    /**
     * 当点击分享按钮时触发
     */
    void onWebViewShareClick(Context context, String title, String des, String img_url, String link_url, String message);

    /**
     * 监听被打开的活动对象
     *
     * @param context
     * @param url     对象连接
     * @return 是否被拦截 false则继续，true 自行处理完成
     */
    boolean onWebViewOpen(Context context, String url);
}
