/*
 * Collects the values that describe one user action on an article or column: the action type, ids,
 * click coordinates, a GPS string, a title and a view URL, in a mutable bean filled through
 * setters. Two fields are read from AppContents each time an instance is created: the IP address
 * from the device info and the token id from the preferences. The newspaper group index starts as
 * "8646". Any of these three can be overwritten afterward. The user index is the one value stored
 * in a different form from what its setter takes.
 */
package com.raltetix.news.zsluancheng.net.data;

import com.raltetix.news.zsluancheng.common.AppContents;

public class ActionParam {
    private String ActionType;
    private String Uidx;
    private String ArticleIdx;
    private String ModelIdx;
    private String TableIdx;
    private String GPS;
    /**
     * Primitive, so it reads 0 until set; the two click coordinates likewise read 0.0.
     */
    private long ColumnIdx;
    private String ColumnName;
    private float ClickPointX;
    private float ClickPointY;
    /**
     * Field initializers run on every construction, so the IP is captured once per instance at
     * that moment; later changes to the device address are not seen unless setIP is called.
     */
    private String IP = AppContents.getDeviceInfo().getIPAddress();
    private String DeviceKey;//device-id
    private String IsImage;
    /**
     * Like IP, this is read once when the object is built; setTokenId replaces it.
     */
    private String TokenId = AppContents.getPreferences().getmBaiduUid();
    private String Title;
    private String NewspaperGroupIdx = "8646";
    private String ViewUrl;
    
    public String getUidx() {
        return Uidx;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String ip) {
        this.IP = ip;
    }

    public float getClickPointX() {
        return ClickPointX;
    }
    public void setClickPointX(float clickPointX) {
        this.ClickPointX = clickPointX;
    }
    public float getClickPointY() {
        return ClickPointY;
    }
    public void setClickPointY(float clickPointY) {
        this.ClickPointY = clickPointY;
    }
   

    public String getTokenId() {
        return TokenId;
    }
    public void setTokenId(String tokenId) {
        this.TokenId = tokenId;
    }
    public String getArticleIdx() {
        return ArticleIdx;
    }
    public void setArticleIdx(String articleIdx) {
        this.ArticleIdx = articleIdx;
    }
    public String getGPS() {
        return GPS;
    }
    public void setGPS(String gPS) {
        this.GPS = gPS;
    }
    public long getColumnIdx() {
        return ColumnIdx;
    }
    public void setColumnIdx(long columnIdx) {
        this.ColumnIdx = columnIdx;
    }
    public String getColumnName() {
        return ColumnName;
    }
    public void setColumnName(String columnName) {
        this.ColumnName = columnName;
    }
    public String getActionType() {
        return ActionType;
    }
    public void setActionType(String actionType) {
        this.ActionType = actionType;
    }
    public String getIsImage() {
        return IsImage;
    }
    public void setIsImage(String isImage) {
        this.IsImage = isImage;
    }
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        this.Title = title;
    }
    public String getNewsPaperGroupIdx() {
        return NewspaperGroupIdx;
    }
    public void setNewsPaperGroupIdx(String newspaperGroupIdx) {
        this.NewspaperGroupIdx = newspaperGroupIdx;
    }

    /**
     * Stores the id as text: -1 becomes an empty string and any other value its decimal form, so
     * setUidx(42) makes getUidx() return "42" and setUidx(-1) makes it return "". Before any call,
     * getUidx() returns null.
     */
    public void setUidx(long uid) {
        if (uid == -1) {
            this.Uidx = "";
        } else {
            this.Uidx = String.valueOf(uid);
        }
    }

    public String getModelIdx() {
        return ModelIdx;
    }

    public void setModelIdx(String modelIdx) {
        ModelIdx = modelIdx;
    }

    public String getTableIdx() {
        return TableIdx;
    }

    public void setTableIdx(String tableIdx) {
        TableIdx = tableIdx;
    }

    public String getDeviceKey() {
        return DeviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        DeviceKey = deviceKey;
    }

    public String getViewUrl() {
        return ViewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.ViewUrl = viewUrl;
    }
}
