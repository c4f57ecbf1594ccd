/*
 * Fixed request parameters: operation type 8 and a preset rent code, no accessors.
 */
package com.raltetix.news.zsluancheng.net.data;

public class GetTopServiceParam {

    private int OperationType = 8;
    private String RentCode = "8646";

}
