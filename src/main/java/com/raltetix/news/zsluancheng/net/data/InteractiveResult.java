/*
 * XStream model for a ResultDto element that extends Result with a Data string; the empty nested
 * Data class only carries an alias.
 */
package com.raltetix.news.zsluancheng.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(value = "ResultDto")
public class InteractiveResult extends Result{

    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        this.Data = data;
    }
    @XStreamAlias(value = "Data")
    public static class Data {
    }
}
