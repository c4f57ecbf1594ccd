/*
 * Only narrows the callback parameter to RequestCallback. Conversion and error routing are
 * inherited from RequestSubscriber unchanged.
 */
package com.raltetix.news.zsluancheng.requestnet;

import android.content.Context;

/**
 * 与 {@link RequestSubscriber} 相同，回调为 {@link RequestCallback}。
 */
public class RequestObserver<T> extends RequestSubscriber<T> {

    public RequestObserver(Context context, RequestCallback<T> callback) {
        super(context, callback);
    }
}
