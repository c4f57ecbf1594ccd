/*
 * Carries current weather as a WeatherInfo holding high and low temperatures and a weather type,
 * all Strings. These sit alongside a message, a token and an int code, which here is spelled in
 * lowercase.
 */
package com.raltetix.news.zsluancheng.bean.mine;

public class NewCurrentWeatherResult {
	private WeatherInfo Data;

	public WeatherInfo getData() {
		return Data;
	}

	public void setData(WeatherInfo data) {
		Data = data;
	}

	public class WeatherInfo {
		/**
		 * The temperatures are Strings, so any numeric comparison needs parsing first, and the
		 * text is kept exactly as received.
		 */
		private String TempHigh;
		private String TempLow;
		private String Type;

		public String getTempHigh() {
			return TempHigh;
		}

		public void setTempHigh(String tempHigh) {
			TempHigh = tempHigh;
		}

		public String getTempLow() {
			return TempLow;
		}

		public void setTempLow(String tempLow) {
			TempLow = tempLow;
		}

		public String getType() {
			return Type;
		}

		public void setType(String type) {
			Type = type;
		}
	}

	private String Message;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	private String Token;

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
