/*
 * Plain holder for the old and new password strings, with getters and setters and no checks on
 * either value.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 修改密码的参数
 */
public class ChangePasswordParam {
    private String OldPwd;
    private String NewPwd;

    public String getOldPwd() {
        return OldPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.OldPwd = oldPwd;
    }

    public String getNewPwd() {
        return NewPwd;
    }

    public void setNewPwd(String newPwd) {
        this.NewPwd = newPwd;
    }
}
