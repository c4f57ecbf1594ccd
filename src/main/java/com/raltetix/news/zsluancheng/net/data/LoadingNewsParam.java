/*
 * Request parameter pair of operation type and rent code, both settable; unlike the other params
 * here, RentCode has no preset and starts null.
 */
package com.raltetix.news.zsluancheng.net.data;

public class LoadingNewsParam {

    private int OperationType;
    private String RentCode;

    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int operationType) {
        this.OperationType = operationType;
    }

    public String getRentCode() {
        return RentCode;
    }

    public void setRentCode(String rentCode) {
        this.RentCode = rentCode;
    }
}
