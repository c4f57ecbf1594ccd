package com.raltetix.news.zsluancheng.util;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * 选图页加载缩略图用的图片引擎。
 */
public class ImageEngineFilter implements ImageEngine {
}
