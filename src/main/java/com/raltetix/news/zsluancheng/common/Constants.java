package com.raltetix.news.zsluancheng.common;

/**
 * 常量
 */
public class Constants {

	/** 天气描述关键字，按此顺序在 raw/weather 中查图标（后面的更具体，覆盖前面的） */
	public static final String[] WEATHER_INFO_LIST = { "晴", "多云", "阴", "阵雨", "雷阵雨", "小雨", "中雨", "大雨", "暴雨", "小雪",
			"中雪", "大雪" };
}
