/*
 * Request holding one fixed field, JSON, set to "TRUE", with a getter and no setter.
 */
package com.raltetix.news.zsluancheng.net.data;

public class GetCityListParam {
    private String JSON = "TRUE";
    
    public String getJSON() {
        return JSON;
    }

}
