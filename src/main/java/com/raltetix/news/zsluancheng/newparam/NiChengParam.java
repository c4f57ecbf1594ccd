/*
 * Holds a user's profile as a plain bean: real name, user name, address, email and phone as
 * Strings, and sex, group id and media id as ints. Each getter returns its field as stored and
 * each setter overwrites it with no validation, so null or empty Strings pass through unchanged.
 * Until a setter runs, the String fields read as null and the int fields as 0.
 */
package com.raltetix.news.zsluancheng.newparam;

public class NiChengParam {
    private String User_RealName;
    /**
     * Sex is kept as a number rather than text, and an unset value reads back as 0.
     */
    private int Sex;
    private String User_Name;
    private String User_Addr;//用户地址
    private String Email;//电子信箱
    private String Phone;//联系方式
    private int NewsPaperGroupId;//集团ID
    private int NewsPaperIdx;//媒体ID

    public String getUser_RealName() {
        return User_RealName;
    }

    public void setUser_RealName(String user_RealName) {
        User_RealName = user_RealName;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getUser_Name() {
        return User_Name;
    }

    public void setUser_Name(String user_Name) {
        User_Name = user_Name;
    }

    public String getUser_Addr() {
        return User_Addr;
    }

    public void setUser_Addr(String user_Addr) {
        User_Addr = user_Addr;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public int getNewsPaperGroupId() {
        return NewsPaperGroupId;
    }

    public void setNewsPaperGroupId(int newsPaperGroupId) {
        NewsPaperGroupId = newsPaperGroupId;
    }

    public int getNewsPaperIdx() {
        return NewsPaperIdx;
    }

    public void setNewsPaperIdx(int newsPaperIdx) {
        NewsPaperIdx = newsPaperIdx;
    }
}
