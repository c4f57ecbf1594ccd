// Stand-in for the bundled hezi ad SDK (its source is only partly in the tree; the rest is not served by any registry):
// the user and event data of a trigger.
package com.pelnovik.hezisdk.bean;

import com.pelnovik.hezisdk.listener.HzSDKListener;

public class HzSDKBean {
    private String event;
    private String userName;
    private String mobile;
    private String sex;
    private String nickName;
    private String province;
    private String city;
    private String points;
    private String positionKey;
    private HzSDKListener hzSDKListener;

    public String getEvent() { return event; }
    public void setEvent(String event) { this.event = event; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getNickName() { return nickName; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getPoints() { return points; }
    public String getPositionKey() { return positionKey; }
    public void setHzSDKListener(HzSDKListener hzSDKListener) { this.hzSDKListener = hzSDKListener; }
}
