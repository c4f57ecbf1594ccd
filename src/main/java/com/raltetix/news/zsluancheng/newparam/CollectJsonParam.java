/*
 * Holds five values, a long TypeValue and the four strings TypeIndex, UserIdx, Token and
 * DeviceKey, each with a plain getter and setter and no checks.
 */
package com.raltetix.news.zsluancheng.newparam;

public class CollectJsonParam {
    /**
     * A long, while the other four fields are strings and stay null until they are set.
     */
    private long TypeValue;

    public long getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(long typeValue) {
        TypeValue = typeValue;
    }

    public String getTypeIndex() {
        return TypeIndex;
    }

    public void setTypeIndex(String typeIndex) {
        TypeIndex = typeIndex;
    }

    public String getUserIdx() {
        return UserIdx;
    }

    public void setUserIdx(String userIdx) {
        UserIdx = userIdx;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getDeviceKey() {
        return DeviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        DeviceKey = deviceKey;
    }

    private String TypeIndex;
    private String UserIdx;
    private String Token;
    private String DeviceKey;
}
