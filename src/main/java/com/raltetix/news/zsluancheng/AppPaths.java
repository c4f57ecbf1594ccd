package com.raltetix.news.zsluancheng;

/**
 * 屏幕尺寸与本地目录（启动页设置）。
 */
public class AppPaths {
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;

    public static String tmpDir;
    public static String cacheDir;
    public static String picDir;
    public static String updateDir;
    public static String downloadDir;
}
