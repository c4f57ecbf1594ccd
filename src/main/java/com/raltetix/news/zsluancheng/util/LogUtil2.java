/*
 * Thin wrappers over android.util.Log in which only debug output can be turned off. Every message
 * goes through String.valueOf, so a null message is logged as "null".
 */
package com.raltetix.news.zsluancheng.util;

import android.util.Log;

/**
 * 日志。
 */
public class LogUtil2 {
    /**
     * A public mutable switch that silences only the debug-level methods; info, warn and error
     * always log.
     */
    public static boolean debugMode = true;

    public static void log(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
