/*
 * Holds two ints, TypeValue and Nid, each 0 until it is set, with plain getters and setters.
 */
package com.raltetix.news.zsluancheng.newparam;

public class LinkSortParam {
    private int TypeValue;

    public int getNid() {
        return Nid;
    }

    public void setNid(int nid) {
        Nid = nid;
    }

    private int Nid;

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        TypeValue = typeValue;
    }
}
