/*
 * Request with two fixed strings, OperationType "2" and RentCode "8646", exposed only through
 * getters.
 */
package com.raltetix.news.zsluancheng.net.data;

public class GetLastUpdateTimeParam {
    private String OperationType = "2";
    private String RentCode = "8646";

    public String getOperationType() {
        return OperationType;
    }

    public String getRentCode() {
        return RentCode;
    }
}
