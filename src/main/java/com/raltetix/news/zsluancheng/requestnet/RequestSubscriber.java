/*
 * RxJava observer that converts each emitted value with ApiClient.convert to the type the callback
 * declares as its generic argument, then passes it to onSuccess. Conversion failures and stream
 * errors both go through onError, which logs the error and forwards it with a network-error flag
 * from ApiClient.isNetworkError. Subscription and completion are ignored.
 */
package com.raltetix.news.zsluancheng.requestnet;

import android.content.Context;

import com.raltetix.news.zsluancheng.util.LogUtil2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 把接口返回的数据按回调声明的类型解析后交给 {@link ResultCallback}。
 */
public class RequestSubscriber<T> implements Observer<Object> {
    private static final String TAG = "RequestSubscriber";
    private final Context context;
    private final ResultCallback<T> callback;

    public RequestSubscriber(Context context, ResultCallback<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object value) {
        T result;
        try {
            // The target type comes from ResultCallback.getResultType. A RuntimeException from
            // conversion is sent to onError instead, and onSuccess is skipped.
            result = (T) ApiClient.convert(value, callback.getResultType());
        } catch (RuntimeException e) {
            onError(e);
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil2.error(TAG, String.valueOf(e));
        try {
            // Anything the callback's error handler throws is only logged, so it never propagates
            // back into the Rx stream.
            callback.onError(e, ApiClient.isNetworkError(e));
        } catch (Exception ex) {
            LogUtil2.error(TAG, String.valueOf(ex));
        }
    }

    @Override
    public void onComplete() {
    }
}
