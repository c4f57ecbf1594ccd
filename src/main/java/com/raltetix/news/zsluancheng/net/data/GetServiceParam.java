/*
 * Request carrying one Nid string, preset to "8646" and replaceable with setNid.
 */
package com.raltetix.news.zsluancheng.net.data;

public class GetServiceParam {
    private String Nid = "8646";//租户号

    public String getNid() {
        return Nid;
    }

    public void setNid(String nid) {
        this.Nid = nid;
    }
}
