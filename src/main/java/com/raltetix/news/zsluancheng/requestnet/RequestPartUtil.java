/*
 * Builds a text form field from any object through String.valueOf, so a null value is sent as the
 * text "null".
 */
package com.raltetix.news.zsluancheng.requestnet;

import okhttp3.MultipartBody;

/**
 * multipart 表单的文字字段。
 */
public class RequestPartUtil {

    public static MultipartBody.Part createPart(String name, Object value) {
        return MultipartBody.Part.createFormData(name, String.valueOf(value));
    }
}
