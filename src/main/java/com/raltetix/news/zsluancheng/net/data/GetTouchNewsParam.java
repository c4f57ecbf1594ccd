/*
 * Request parameter carrying one Nid string through a plain getter and setter.
 */
package com.raltetix.news.zsluancheng.net.data;

public class GetTouchNewsParam {

    private String Nid;

    public String getNid() {
        return Nid;
    }

    public void setNid(String Nid) {
        this.Nid = Nid;
    }
}
