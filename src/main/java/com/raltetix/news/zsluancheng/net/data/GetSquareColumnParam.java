package com.raltetix.news.zsluancheng.net.data;

/**
 * Request in which MenuTypeInClassify starts at 5 and can be changed with its setter, while JSON
 * is fixed to "TRUE" and has only a getter.
 */
public class GetSquareColumnParam {
    private int MenuTypeInClassify = 5;
    private String JSON = "TRUE";
    
    
    public int getMenuTypeInClassify() {
        return MenuTypeInClassify;
    }

    public void setMenuTypeInClassify(int menuTypeInClassify) {
        this.MenuTypeInClassify = menuTypeInClassify;
    }

    public String getJSON() {
        return JSON;
    }

}
