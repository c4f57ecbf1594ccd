/*
 * A lazily created, process-wide singleton wrapping one cached thread pool; execute hands each
 * task to the pool, which reuses idle threads and creates new ones as needed.
 */
package com.raltetix.news.zsluancheng.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全应用共用的后台线程池（删除临时文件等小任务）。
 */
public class ThreadPoolUtil {
    private static ThreadPoolUtil instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ThreadPoolUtil getInstance() {
        if (instance == null) {
            instance = new ThreadPoolUtil();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
