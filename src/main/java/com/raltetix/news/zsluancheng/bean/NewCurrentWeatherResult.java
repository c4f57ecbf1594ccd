/*
 * Holds a current-weather response: a message, a token and an int code, plus a WeatherInfo with
 * the high temperature, low temperature and weather type, all kept as strings. The code field is
 * spelled in lower case, while its neighbouring fields are capitalized. Code stays 0 when never
 * set.
 */
package com.raltetix.news.zsluancheng.bean;

public class NewCurrentWeatherResult {

    private WeatherInfo Data;
    private String Message;
    private String Token;
    private int code;

    public WeatherInfo getData() {
        return Data;
    }

    public void setData(WeatherInfo Data) {
        this.Data = Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Inner, non-static class, so it needs an enclosing NewCurrentWeatherResult to be created.
     * Fields that are not set stay null.
     */
    public class WeatherInfo {

        private String TempHigh;
        private String TempLow;
        private String Type;

        public String getTempHigh() {
            return TempHigh;
        }

        public void setTempHigh(String TempHigh) {
            this.TempHigh = TempHigh;
        }

        public String getTempLow() {
            return TempLow;
        }

        public void setTempLow(String TempLow) {
            this.TempLow = TempLow;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }
    }
}
