/*
 * Holds screen metrics and local directory paths as static fields. The mutable fields are filled
 * in by startup code. The constants are all built from one folder named after the package on
 * external storage.
 */
package com.raltetix.news.zsluancheng;

import android.os.Environment;

import java.io.File;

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
    /** 账号资料页的头像照片目录；上传头像时从同一目录取 */
    public static String photoDir;
    public static String uploadDir;

    /** 发布页（爆料、上头条、问政、在线互动）存放照片与待上传文件的目录 */
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + File.separator + "com.raltetix.news.zsluancheng";
    public static final String IMAGE_DIR = ROOT + "/image";
    public static final String PHOTO_DIR = ROOT + "/photo";
    public static final String UPLOAD_DIR = ROOT + "/upload";
    public static final String savePath = ROOT + "/save";
    /** 打包上传的压缩包（不带 .zip） */
    public static final String ARCHIVE_PATH = ROOT + "/archive";
    /** 临时文件（不带扩展名） */
    public static final String TEMP_PATH = ROOT + "/tmp/temp";
}
