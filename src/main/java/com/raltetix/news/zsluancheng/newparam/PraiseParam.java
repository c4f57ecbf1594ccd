/*
 * Holds an int type value and an int type index, plus a String user index, device key and token.
 * Plain getters and setters store each value as given. Unlike ShareParam, where the type index is
 * a String, the type index here is an int.
 */
package com.raltetix.news.zsluancheng.newparam;

public class PraiseParam {
    private int TypeValue;
    private int TypeIndex;
    private String UserIdx;
    private String DeviceKey;
    private String Token;

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        TypeValue = typeValue;
    }

    public int getTypeIndex() {
        return TypeIndex;
    }

    public void setTypeIndex(int typeIndex) {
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
}
