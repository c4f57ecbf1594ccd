/*
 * A Matisse Filter subclass that holds a minimum width, a minimum height and a maximum size; the
 * constructor only stores the three values.
 */
package com.raltetix.news.zsluancheng.util;

import com.zhihu.matisse.filter.Filter;

/**
 * 选图过滤：图片不小于 minWidth x minHeight 像素、不大于 maxSize 字节。
 */
public class ImageSizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public ImageSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }
}
