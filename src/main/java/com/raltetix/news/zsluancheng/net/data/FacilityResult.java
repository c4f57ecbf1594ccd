/*
 * Subclass of Result that adds a Data element, which XStream maps under the name "Data".
 */
package com.raltetix.news.zsluancheng.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class FacilityResult extends Result {
    private Data Data;
    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    /**
     * Has no fields, so a mapped Data element carries nothing beyond its presence.
     */
    @XStreamAlias("Data")
    public static class Data {
        
    }
}
