/*
 * Describes one service entry with an id, an image, a link, a detail text and two display fields.
 * toString gives a readable form for logging.
 */
package com.raltetix.news.zsluancheng.data;

public class Service {
	/**
	 * Id: 1,
				ImageFile: "http://files.example/Upload/count/15.jpg",	
				Url: "http://portal.example",
				Detail: "示例频道",
				SortIndex: 1,
				IsUrl: 0
	 */
	private int Id;
	private String ImageFile;
	private String Url;
	private String Detail;
	/**
	 * SortIndex and IsUrl are strings although the sample shows numbers, so sorting by SortIndex
	 * compares text, and "10" comes before "2".
	 */
	private String SortIndex;
	private String IsUrl;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		this.Id = id;
	}
	public String getImageFile() {
		return ImageFile;
	}
	public void setImageFile(String imageFile) {
		this.ImageFile = imageFile;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getSortIndex() {
		return SortIndex;
	}
	public void setSortIndex(String sortIndex) {
		SortIndex = sortIndex;
	}
	
	public String getIsUrl() {
		return IsUrl;
	}
	public void setIsUrl(String isUrl) {
		IsUrl = isUrl;
	}
	/**
	 * Lists every field in declaration order, and null fields print as the word null.
	 */
	@Override
	public String toString() {
		return "Service [Id=" + Id + ", ImageFile=" + ImageFile + ", Url="
				+ Url + ", Detail=" + Detail + ", SortIndex=" + SortIndex
				+ ", IsUrl=" + IsUrl + "]";
	}
	
}
