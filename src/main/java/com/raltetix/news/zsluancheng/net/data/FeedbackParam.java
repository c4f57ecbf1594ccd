/*
 * Feedback submission values: uid, token, detail text, mobile phone and newspaper group index.
 * Every field is null until set except the group index, which starts as "8646" and can be changed
 * with its setter. No length or format checks are applied to the detail or phone values.
 */
package com.raltetix.news.zsluancheng.net.data;

public class FeedbackParam {
    private String Uid;
    private String Token;
    private String Detail;
    private String NewspaperGroupIdx = "8646";
    private String MobilePhone;
    
    public String getUid() {
        return Uid;
    }
    public void setUid(String uid) {
        this.Uid = uid;
    }
    public String getToken() {
        return Token;
    }
    public void setToken(String token) {
        this.Token = token;
    }
    public String getMobilePhone() {
        return MobilePhone;
    }
    public void setMobilePhone(String mobilePhone) {
        this.MobilePhone = mobilePhone;
    }
    public String getDetail() {
        return Detail;
    }
    public void setDetail(String detail) {
        this.Detail = detail;
    }
    public String getNewspaperGroupIdx() {
        return NewspaperGroupIdx;
    }
    public void setNewspaperGroupIdx(String newspaperGroupIdx) {
        this.NewspaperGroupIdx = newspaperGroupIdx;
    }

    
}
