/*
 * Response holder with one nested weatherinfo object carrying a temperature string and a weather
 * text, both read-only.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 当前天气（weatherinfo/GetMoreWeather）
 */
public class CurrentWeatherResult {
	private Weatherinfo weatherinfo;

	public Weatherinfo getWeatherinfo() {
		return weatherinfo;
	}

	public class Weatherinfo {
		private String temp1;
		private String weather1;

		public String getTemp1() {
			return temp1;
		}

		public String getWeather1() {
			return weather1;
		}
	}
}
