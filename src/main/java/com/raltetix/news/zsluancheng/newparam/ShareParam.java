/*
 * Holds the data ShareAction sends: an int type value and Strings for the type index, user index,
 * token, device key and share type. Each setter stores its value as given and each getter returns
 * it unchanged, so nothing is validated. The Strings stay null and the type value stays 0 unless
 * they are set before the object is passed to ShareAction.
 */
package com.raltetix.news.zsluancheng.newparam;

public class ShareParam {
    private int TypeValue;
    private String TypeIndex;
    private String UserIdx;
    private String Token;
    private String DeviceKey;
    private String ShareType;

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        this.TypeValue = typeValue;
    }

    public String getTypeIndex() {
        return TypeIndex;
    }

    public void setTypeIndex(String typeIndex) {
        this.TypeIndex = typeIndex;
    }

    public String getUserIdx() {
        return UserIdx;
    }

    public void setUserIdx(String userIdx) {
        this.UserIdx = userIdx;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public String getDeviceKey() {
        return DeviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.DeviceKey = deviceKey;
    }

    public String getShareType() {
        return ShareType;
    }

    public void setShareType(String shareType) {
        this.ShareType = shareType;
    }
}
