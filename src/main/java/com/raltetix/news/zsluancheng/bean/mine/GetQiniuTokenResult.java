/*
 * Read-only holder of the upload-token response. No member here assigns a field, so Result stays
 * false and the three strings stay null unless the response fills them.
 */
package com.raltetix.news.zsluancheng.bean.mine;

/**
 * /api/Article/GetQiniuInfo 的结果：{Result, Message, Token, Domain}；Token 为七牛上传凭证，
 * 上传后文件地址为 Domain + key
 */
public class GetQiniuTokenResult {
    private boolean Result;
    private String Message;
    private String Token;
    private String Domain;

    public boolean isResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }

    public String getToken() {
        return Token;
    }

    public String getDomain() {
        return Domain;
    }
}
