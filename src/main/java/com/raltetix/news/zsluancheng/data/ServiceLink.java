/*
 * Stores one image link with a file name, target URL, detail text and index, both as a ServiceLink
 * table row and as an XML element named Image.
 */
package com.raltetix.news.zsluancheng.data;

import com.raltetix.news.zsluancheng.db.dao.ServiceLinkDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@DatabaseTable(daoClass = ServiceLinkDao.class, tableName = "ServiceLink")
@XStreamAlias("Image")
public class ServiceLink {
	/**
	 * "File":"1.jpg","Url":"http://www.baidu.com","Detail":"baidu","Idx":1
	 */
	@DatabaseField(generatedId = true)
	private long id;
	
	/**
	 * XStreamAsAttribute makes these four values XML attributes of Image rather than child
	 * elements, as in <Image File="1.jpg" ... />.
	 */
	@DatabaseField
	@XStreamAsAttribute
	private String File;
	@DatabaseField
	@XStreamAsAttribute
	private String Url;
	@DatabaseField
	@XStreamAsAttribute
	private String Detail;
	/**
	 * Idx is a string, so ordering by it is textual.
	 */
	@DatabaseField
	@XStreamAsAttribute
	private String Idx;
	
	public String getFile() {
		return File;
	}
	public void setFile(String file) {
		this.File = file;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		this.Url = url;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getIdx() {
		return Idx;
	}
	public void setIdx(String idx) {
		Idx = idx;
	}
}
