/*
 * Builds one Retrofit service over one OkHttp client and hands out both through lazy, synchronized
 * singletons. Every request passes through ServerInterceptor, which may send it to another
 * address. Replies arrive as JsonElement, and convert later turns them into the type a callback
 * asks for. isNetworkError treats any IOException as a network fault and anything else as a
 * service fault.
 */
package com.raltetix.news.zsluancheng.requestnet;

import android.content.Context;

import com.raltetix.news.zsluancheng.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口。各个取接口的方法返回同一组接口定义。
 */
public class ApiClient {
    private static ApiClient instance;
    private static final Gson GSON = new Gson();
    private static OkHttpClient httpClient;
    private final ApiService service;

    private ApiClient() {
        // Retrofit needs a base URL even though ApiService methods pass full addresses with @Url;
        // an absolute @Url value replaces the base URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.newsportal.example/")
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        service = retrofit.create(ApiService.class);
    }

    /**
     * Synchronized so that two first calls cannot build two instances; the first call creates the
     * client and later calls return it.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * 应用共用的 OkHttp 客户端：按服务器地址设置改写每个请求的地址。
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new ServerInterceptor())
                    .build();
        }
        return httpClient;
    }

    /**
     * getService, getApiService, getApi, getNewsApi and getRecruitApi all return this same service
     * object.
     */
    public ApiService getService() {
        return service;
    }

    public ApiService getApiService() {
        return service;
    }

    public ApiService getApi() {
        return service;
    }

    public ApiService getNewsApi() {
        return service;
    }

    public ApiService getRecruitApi() {
        return service;
    }

    /**
     * 把返回数据解析成回调要的类型。
     */
    static Object convert(Object value, Type type) {
        // Already-parsed JSON is returned as is when the caller wants Object or raw JSON;
        // otherwise Gson maps it onto the target type.
        if (value instanceof JsonElement) {
            if (type == Object.class || type == JsonElement.class) {
                return value;
            }
            return GSON.fromJson((JsonElement) value, type);
        }
        // Null, or a value already of the wanted class, skips conversion. Anything else is
        // round-tripped through a JSON tree, so, for example, a Map becomes a bean with matching
        // field names.
        if (value == null || (type instanceof Class && ((Class<?>) type).isInstance(value))) {
            return value;
        }
        return GSON.fromJson(GSON.toJsonTree(value), type);
    }

    static boolean isNetworkError(Throwable e) {
        return e instanceof IOException;
    }

    /**
     * 设置了服务器地址时，把请求改发到该地址，保留路径与参数。
     */
    public static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            String target = AppConfig.rewrite(url);
            // The request is rebuilt only when AppConfig.rewrite returns a different URL;
            // otherwise the original request object is used, keeping its path, query and headers.
            if (!target.equals(url)) {
                request = request.newBuilder().url(target).build();
            }
            return chain.proceed(request);
        }
    }
}
