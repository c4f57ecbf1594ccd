/*
 * Parses a payment result string of the form resultStatus={…};result={…};memo={…} into its status
 * and memo. The constructor calls parse once, and the getters return what it found.
 */
package com.raltetix.news.zsluancheng.util;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 返回的结果串：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
    private String resultStatus;
    private String memo;
    private final String rawResult;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    /**
     * 拆出各段的值
     */
    public void parse() {
        // An empty or null raw string leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Segments are split on ";" and matched by prefix; the result segment is ignored.
        // "resultStatus={9000};result={x};memo={ok}" yields status "9000" and memo "ok".
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        // The value runs from just after "key={" to the last "}" in the segment, so "memo={}"
        // yields an empty string.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 支付结果的说明（memo）
     */
    public String getResultInfo() {
        return memo;
    }
}
