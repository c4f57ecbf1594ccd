/*
 * Global mutable statics with no initial values. The ints start at 0 and the paths at null until
 * startup code assigns them.
 */
package com.raltetix.news.zsluancheng.common;

/**
 * 屏幕尺寸与本地目录（应用启动时设置）。
 */
public class Settings {
    public static int DISPLAY_WIDTH;
    public static int DISPLAY_HEIGHT;
    public static int STATUS_BAR_HEIGHT;

    public static String TEMP_PATH;
    public static String CACHE_PATH;
    public static String RESERVE_PATH;
    public static String APK_SAVE;
    public static String DOWNLOAD_PATH;
}
