package com.raltetix.news.zsluancheng.util;

import android.content.Context;
import android.view.View;

/**
 * 旧版页面的图片加载：网络图片（isNetwork = true，地址按服务器设置改写）或本地文件，取到的图在内存中缓存。
 */
public class CacheImageLoader {
	public CacheImageLoader(Context context) {
		// 图取自网络或文件，用不到页面本身
	}

	public void loadImage(String path, View target, boolean isNetwork, ImageLoader.OnLoadListener listener) {
		if (path == null || path.length() == 0) {
			return;
		}
		ImageLoader.load(isNetwork || path.startsWith("file://") ? path : "file://" + path, target, listener);
	}
}
