/*
 * Request parameter bean for an interactive submission: operation type, token, title, comment,
 * account and contact fields, a photo draft list as a JSON string, and an SID. Every field has a
 * getter and setter. RentCode alone starts with a value, while the ints start at zero and the
 * strings at null until set.
 */
package com.raltetix.news.zsluancheng.net.data;

public class InteractiveSubmitParam {

    /**
     * Defaults to 0 until set, since no value is assigned here.
     */
    private int OperationType;
    private String Token;
    /**
     * Preset to the same code GetTopServiceParam fixes, but here it can be replaced through
     * setRentCode.
     */
    private String RentCode = "8646";
    private String Title;
    private String LogInName;
    private String Comment;
    private int AccountType;

    private String UserName;
    private String UserTel;

    private String LastUpdatePromgram;
    /**
     * Takes an already encoded JSON string; this class does no encoding of its own.
     */
    private String JsonDataListPhotoDraft;
    private String SID;



    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int operationType) {
        this.OperationType = operationType;
    }

    public String getRentCode() {
        return RentCode;
    }

    public void setRentCode(String rentCode) {
        this.RentCode = rentCode;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getLogInName() {
        return LogInName;
    }

    public void setLogInName(String logInName) {
        this.LogInName = logInName;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        this.Comment = comment;
    }

    public int getAccountType() {
        return AccountType;
    }

    public void setAccountType(int accountType) {
        this.AccountType = accountType;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getUserTel() {
        return UserTel;
    }

    public void setUserTel(String userTel) {
        this.UserTel = userTel;
    }

    public String getLastUpdatePromgram() {
        return LastUpdatePromgram;
    }

    public void setLastUpdatePromgram(String lastUpdatePromgram) {
        // Assigns without this., which works because the parameter name differs from the field
        // only in case.
        LastUpdatePromgram = lastUpdatePromgram;
    }

    public String getJsonDataListPhotoDraft() {
        return JsonDataListPhotoDraft;
    }

    public void setJsonDataListPhotoDraft(String jsonDataListPhotoDraft) {
        JsonDataListPhotoDraft = jsonDataListPhotoDraft;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        // The parameter has the field's exact name, so this. is what makes the assignment reach
        // the field.
        this.SID = SID;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }
}
