/*
 * Carries registration input: phone, verification code, password, device key and newspaper group
 * index, through plain get/set pairs. It matches RegisterJsonParam field for field and adds
 * NewsPaperGroupIdx. Nothing here validates, so null or empty values reach the request exactly as
 * they were set.
 */
package com.raltetix.news.zsluancheng.newparam;

/**
 * 注册的参数
 */
public class TaskParam {
    private String Phone;
    private String Code;
    private String Password;
    private String DeviceKey;
    private String NewsPaperGroupIdx;

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public String getDeviceKey() {
        return DeviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.DeviceKey = deviceKey;
    }

    public String getNewsPaperGroupIdx() {
        return NewsPaperGroupIdx;
    }

    public void setNewsPaperGroupIdx(String newsPaperGroupIdx) {
        this.NewsPaperGroupIdx = newsPaperGroupIdx;
    }
}
