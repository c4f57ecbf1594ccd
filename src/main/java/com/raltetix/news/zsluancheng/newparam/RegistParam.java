/*
 * Carries only the phone number used to request a registration code.
 */
package com.raltetix.news.zsluancheng.newparam;

/**
 * 获取注册验证码的参数
 */
public class RegistParam {
    private String Phone;

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }
}
