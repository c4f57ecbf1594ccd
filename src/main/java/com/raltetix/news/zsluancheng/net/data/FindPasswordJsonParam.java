/*
 * Password recovery values: phone, check code, new password, a separate code, uid and contact way,
 * each held as a plain string.
 */
package com.raltetix.news.zsluancheng.net.data;

public class FindPasswordJsonParam {

    private String Phone;
    private String CheckCode;
    private String NewPwd;
    /**
     * Independent of CheckCode; setting one leaves the other unchanged.
     */
    private String Code;
    private String uid;
    private String contactway;//发送的联系方式 例如：手机号码，邮箱地址
    
    public String getCode() {
        return Code;
    }
    public void setCode(String code) {
        Code = code;
    }
    /**
     * getuid/setuid and getUid/setUid read and write the same uid field, so a value set through
     * either pair is visible through both.
     */
    public String getuid() {
    	return uid;
    }
    public void setuid(String uids) {
    	uid = uids;
    }
    /**
     * Same arrangement as uid: both accessor pairs share the contactway field.
     */
    public String getcontactway() {
    	return contactway;
    }
    public void setcontactway(String contactways) {
    	contactway = contactways;
    }
    
    public String getUid() {
    	return uid;
    }
    public void setUid(String uids) {
    	uid = uids;
    }
    public String getContactway() {
    	return contactway;
    }
    public void setContactway(String contactways) {
    	contactway = contactways;
    }
    
    public String getPhone() {
        return Phone;
    }
    public void setPhone(String phone) {
        Phone = phone;
    }
    public String getCheckCode() {
        return CheckCode;
    }
    public void setCheckCode(String checkCode) {
        this.CheckCode = checkCode;
    }
    public String getNewPwd() {
        return NewPwd;
    }
    public void setNewPwd(String newPwd) {
        this.NewPwd = newPwd;
    }

    
}
