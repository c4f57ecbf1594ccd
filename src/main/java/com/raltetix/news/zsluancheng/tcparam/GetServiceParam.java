/*
 * Carries three request values, CityID, MenuTypeInClassify and NewsPaperCodeIdx, through plain
 * getters and setters; the two ints default to 0 and the long to 0 until set.
 */
package com.raltetix.news.zsluancheng.tcparam;

public class GetServiceParam {

	private int CityID;
	private int MenuTypeInClassify;
	private long NewsPaperCodeIdx;
	


	public long getNewsPaperCodeIdx() {
		return NewsPaperCodeIdx;
	}



	public void setNewsPaperCodeIdx(long newsPaperCodeIdx) {
		NewsPaperCodeIdx = newsPaperCodeIdx;
	}



	public int getMenuTypeInClassify() {
		return MenuTypeInClassify;
	}



	public void setMenuTypeInClassify(int menuTypeInClassify) {
		MenuTypeInClassify = menuTypeInClassify;
	}



	public int getCityID() {
		return CityID;
	}



	public void setCityID(int cityID) {
		CityID = cityID;
	}
	
	
}
