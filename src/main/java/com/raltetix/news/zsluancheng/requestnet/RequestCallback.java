package com.raltetix.news.zsluancheng.requestnet;

/**
 * {@link RequestObserver} 的回调。
 */
public abstract class RequestCallback<T> extends ResultCallback<T> {
}
