/*
 * Holds the same six values as ShareParam: an int type value and Strings for the type index, user
 * index, device key, share type and token. Access goes through plain getters and setters with no
 * checks. ShareAction's doInBackground is typed to ShareParam, so an instance of this class cannot
 * be handed to it directly.
 */
package com.raltetix.news.zsluancheng.newparam;

public class ShareActionParam {
    private int TypeValue;
    private String TypeIndex;
    private String UserIdx;
    private String DeviceKey;
    private String ShareType;
    private String Token;

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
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

    public String getShareType() {
        return ShareType;
    }

    public void setShareType(String shareType) {
        ShareType = shareType;
    }
}
