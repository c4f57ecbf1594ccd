package com.raltetix.news.zsluancheng.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制、删除与图片缩放。
 */
public class FileUtil {

    public static void copyFile(File source, File target) {
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            LogUtil2.error("FileUtil", "copy " + source + " failed: " + e);
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** 缩放到给定宽高 */
    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) (width / bitmap.getWidth()), (float) (height / bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, double width, double height) {
        return scaleBitmap(bitmap, width, height);
    }
}
