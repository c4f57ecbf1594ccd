/*
 * Holds a count and a boolean state flag, as in the sample Count 1 and State true, stored and
 * returned unchanged.
 */
package com.raltetix.news.zsluancheng.bean.mine;

public class MsgCountBean {

    /**
     * Count : 1
     * State : true
     */

    private int Count;
    private boolean State;

    public boolean isState() {
        return State;
    }

    public void setState(boolean State) {
        this.State = State;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }
}
