/*
 * Response envelope whose Data is a plain String rather than a typed payload, stored with an int
 * code, a message and a token; unset fields stay 0 or null.
 */
package com.raltetix.news.zsluancheng.bean;

public class CommonResults {

    private int Code;
    private String Message;
    private String Data;
    private String Token;

    public int getCode() {
        return Code;
    }

    /**
     * The parameter has the same name as the field, so "this." is what makes the assignment reach
     * the field.
     */
    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
