/*
 * Device registration values: mobile type and platform, uid, phone number, key and key type,
 * device token, OS version, GPS text, screen point and newspaper group index. All are strings held
 * as given and default to null, except the group index, which starts as "8646" and can be
 * replaced. No method derives or checks a value, so the getters return whatever the caller set.
 */
package com.raltetix.news.zsluancheng.net.data;

public class FacilityParam {
    private String MobileType;
    private String Uid;
    private String telNumber;
    private String Key;
    /**
     * Separate from Key and KeyType; the three are set independently, and nothing keeps them
     * consistent.
     */
    private String DeviceToken;
    private String osVer;
    /**
     * Kept as one string, with no split into parts and no format check.
     */
    private String GPS;
    /**
     * The only preset field; setNewspaperGroupIdx overrides it for one instance, and other
     * instances keep "8646".
     */
    private String NewspaperGroupIdx = "8646";
    private String Mobileplat;
    private String ScreenPoint;//分辩率
    private String KeyType;
    
    
    
    public String getKeyType() {
        return KeyType;
    }
    public void setKeyType(String keyType) {
        this.KeyType = keyType;
    }
    public String getUid() {
        return Uid;
    }
    public void setUid(String uid) {
        this.Uid = uid;
    }
    public String getKey() {
        return Key;
    }
    public void setKey(String key) {
        this.Key = key;
    }
    public String getDeviceToken() {
        return DeviceToken;
    }
    public void setDeviceToken(String deviceToken) {
        this.DeviceToken = deviceToken;
    }
    public String getTelNumber() {
        return telNumber;
    }
    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }
    
    public String getMobileplat() {
        return Mobileplat;
    }
    public void setMobileplat(String mobileplat) {
        this.Mobileplat = mobileplat;
    }
    public String getOsVer() {
        return osVer;
    }
    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }
    public String getGPS() {
        return GPS;
    }
    public void setGPS(String gPS) {
        this.GPS = gPS;
    }
    public String getScreenPoint() {
        return ScreenPoint;
    }
    public void setScreenPoint(String screenPoint) {
        this.ScreenPoint = screenPoint;
    }
    public String getNewspaperGroupIdx() {
        return NewspaperGroupIdx;
    }
    public void setNewspaperGroupIdx(String newspaperGroupIdx) {
        this.NewspaperGroupIdx = newspaperGroupIdx;
    }
    public String getMobileType() {
        return MobileType;
    }
    public void setMobileType(String
    		mobileType) {
        this.MobileType = mobileType;
    }
    
}
