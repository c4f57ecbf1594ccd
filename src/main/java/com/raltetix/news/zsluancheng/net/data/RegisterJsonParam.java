/*
 * Carries the phone, code, password and device key for registration and verification-code requests
 * as plain get/set pairs. Nothing here checks the values, so a null or empty value reaches
 * whatever serializes the object unchanged.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 注册、验证码的参数
 */
public class RegisterJsonParam {
    private String Phone;
    private String Code;
    private String Password;
    private String DeviceKey;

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
}
