/*
 * Lazily created, process-wide holder of the application context. It hands out the ApiService by
 * asking ApiClient's singleton on each call, so both entry points share one interface definition.
 */
package com.raltetix.news.zsluancheng.requestnet;

import android.content.Context;

/**
 * 生活服务提交使用的请求入口，与 {@link ApiClient} 共用接口定义。
 */
public class RequestClient {
    private static RequestClient instance;
    private final Context context;

    private RequestClient(Context context) {
        // Only the application context is kept, so this long-lived singleton never holds on to the
        // activity it was first called with.
        this.context = context.getApplicationContext();
    }

    public static synchronized RequestClient getInstance(Context context) {
        if (instance == null) {
            instance = new RequestClient(context);
        }
        return instance;
    }

    public ApiService getApi() {
        return ApiClient.getInstance(context).getApi();
    }
}
