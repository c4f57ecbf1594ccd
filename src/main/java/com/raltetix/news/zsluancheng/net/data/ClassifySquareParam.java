/*
 * Write-only holder of three int request values, for city, menu type and newspaper code; any field
 * left unset stays 0.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 广场栏目参数（1：商家，3：同城）
 */
public class ClassifySquareParam {
	private int CityID;
	private int MenuTypeInClassify;
	private int NewsPaperCodeIdx;

	public void setCityID(int cityID) {
		this.CityID = cityID;
	}

	public void setMenuTypeInClassify(int menuTypeInClassify) {
		this.MenuTypeInClassify = menuTypeInClassify;
	}

	public void setNewsPaperCodeIdx(int newsPaperCodeIdx) {
		this.NewsPaperCodeIdx = newsPaperCodeIdx;
	}
}
