/*
 * Base callback with two override levels: onSuccess defaults to onResult, and onError defaults to
 * onFailure. getResultType tells RequestSubscriber which type to convert raw results into.
 */
package com.raltetix.news.zsluancheng.requestnet;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 请求结果回调。子类按需覆写成功（onSuccess / onResult）与失败（onError / onFailure）中的一个。
 */
public abstract class ResultCallback<T> {

    public void onSuccess(T result) {
        onResult(result);
    }

    public void onResult(T result) {
    }

    /**
     * @param isNetworkError 是否网络错误（连不上、超时）
     */
    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
        onFailure(e, isNetworkError);
    }

    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
    }

    /**
     * 结果类型：取自子类声明的泛型参数。
     */
    Type getResultType() {
        // Walks up from the runtime class and returns the first non-variable type argument. For
        // example, an anonymous new ResultCallback<Foo>(){} yields Foo. A subclass that passes on
        // its own type variable is skipped, and the walk moves to its superclass.
        for (Class<?> c = getClass(); c != ResultCallback.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    return arg;
                }
            }
        }
        // Reached when no concrete argument exists, such as a plain new of a generic subclass.
        // Conversion then targets Object.
        return Object.class;
    }
}
