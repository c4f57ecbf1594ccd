/*
 * Carries a listing request of NewsPaperCodeIdx, ClassifyID, CityID, Page and PageSize. The values
 * are stored unchecked, so zero or negative page values are kept as given.
 */
package com.raltetix.news.zsluancheng.tcparam;

public class GetShangpinParam {

	private long NewsPaperCodeIdx;
	private int ClassifyID;
	private int CityID;
	private int Page;
	private int PageSize;
	
	
	
	@Override
	public String toString() {
		return "GetShangpinParam [NewsPaperCodeIdx=" + NewsPaperCodeIdx
				+ ", ClassifyID=" + ClassifyID + ", CityID=" + CityID
				+ ", Page=" + Page + ", PageSize=" + PageSize + "]";
	}
	public long getNewsPaperCodeIdx() {
		return NewsPaperCodeIdx;
	}
	public void setNewsPaperCodeIdx(long newsPaperCodeIdx) {
		NewsPaperCodeIdx = newsPaperCodeIdx;
	}
	public int getClassifyID() {
		return ClassifyID;
	}
	public void setClassifyID(int classifyID) {
		ClassifyID = classifyID;
	}
	public int getCityID() {
		return CityID;
	}
	public void setCityID(int cityID) {
		CityID = cityID;
	}
	public int getPage() {
		return Page;
	}
	public void setPage(int page) {
		Page = page;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	
	
}
