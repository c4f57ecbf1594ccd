/*
 * MD5 hex hashing, plus measuring and emptying the cache and temp directories named in Settings.
 * Only plain files directly inside each directory are counted or deleted; subdirectories are left
 * alone.
 */
package com.raltetix.news.zsluancheng.util;

import com.raltetix.news.zsluancheng.common.Settings;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用工具。
 */
public class CommonUtils {

    /**
     * 32 位小写 MD5。
     */
    public static String MD5(String text) {
        try {
            // UTF-8 bytes make the hash independent of the platform's default charset; a null text
            // throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask gives 0 to 255, so each byte is exactly two hex digits: 0x0a prints 0a
                // and -1 prints ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java requires every platform to support MD5 and UTF-8, so these are rethrown
            // unchecked instead of declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 缓存目录（图片等）的大小，字节。
     */
    public long getCacheSize() {
        long size = 0;
        // A null path, or a path that is not a readable directory (listFiles returns null), gives
        // a size of 0.
        File[] files = Settings.CACHE_PATH == null ? null : new File(Settings.CACHE_PATH).listFiles();
        if (files != null) {
            for (File f : files) {
                // Nested directories add 0, so their contents are not counted.
                size += f.isFile() ? f.length() : 0;
            }
        }
        return size;
    }

    /**
     * 清空缓存目录。
     */
    public void cleanCache() {
        File[] files = Settings.CACHE_PATH == null ? null : new File(Settings.CACHE_PATH).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    // The delete result is ignored; a file that cannot be deleted stays.
                    f.delete();
                }
            }
        }
    }

    /**
     * 删除临时目录下的文件。
     */
    public static void deleteTempFile() {
        // A null path means nothing to clean.
        if (Settings.TEMP_PATH == null) {
            return;
        }
        File[] files = new File(Settings.TEMP_PATH).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }
}
