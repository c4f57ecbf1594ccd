/*
 * Names the two push services, each with a fixed integer code of 0 or 1.
 */
package com.pelnovik.hezisdk.enums;

public enum HzSDKPushType {
    JPush(0),
    GeTui(1);

    private int type;
    private HzSDKPushType(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
