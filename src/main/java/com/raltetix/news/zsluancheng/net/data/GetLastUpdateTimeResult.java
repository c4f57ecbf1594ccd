/*
 * Result subclass that XStream maps from "ResultDto", adding a string Data field.
 */
package com.raltetix.news.zsluancheng.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ResultDto")
public class GetLastUpdateTimeResult extends Result {
    /**
     * Starts as "", so getData() is non-null unless it is set to null.
     */
    private String Data = "";

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        this.Data = data;
    }
}
