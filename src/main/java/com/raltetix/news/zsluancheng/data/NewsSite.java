/*
 * Holds site-wide settings that XStream reads from a MobileNewsSiteDto element: the app name,
 * about text, tenant code, whether registered users may log in, and the base paths for the file
 * and data services. It carries no ORM annotations, so unlike the stored news types it is not
 * mapped to a table. Each field is a plain value with a getter and setter and no checks.
 */
package com.raltetix.news.zsluancheng.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("MobileNewsSiteDto")
public class NewsSite {

	/**
	 * The value is kept as raw text from the feed, and nothing here parses it into a date.
	 */
	private String LastUpdateTime; // 上次修改时间
	private String AboutInfo; // 关于我们
	private String AppName; // 应用名称

	private String RentCode; // 租户SiteID
	private boolean IsAllowRegUser; // 是否允许注册用户登录

	/**
	 * Both service paths are stored exactly as received, and joining them with relative paths is
	 * left to callers.
	 */
	private String FileServiceUrl; // 文件服务路径
	private String DataServiceUrl; // 数据服务路径
	/**
	 * This is an int with no named constants here, so callers compare raw numbers.
	 */
	private int SiteType; // 站点类别
	private String UploadPicType; // 可上传图片格式
	private String Version; // 版本信息

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

	public String getAboutInfo() {
		return AboutInfo;
	}

	public void setAboutInfo(String aboutInfo) {
		AboutInfo = aboutInfo;
	}

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		AppName = appName;
	}

	public String getRentCode() {
		return RentCode;
	}

	public void setRentCode(String rentCode) {
		RentCode = rentCode;
	}

	public boolean isIsAllowRegUser() {
		return IsAllowRegUser;
	}

	public void setIsAllowRegUser(boolean isAllowRegUser) {
		IsAllowRegUser = isAllowRegUser;
	}

	public String getFileServiceUrl() {
		return FileServiceUrl;
	}

	public void setFileServiceUrl(String fileServiceUrl) {
		FileServiceUrl = fileServiceUrl;
	}

	public String getDataServiceUrl() {
		return DataServiceUrl;
	}

	public void setDataServiceUrl(String dataServiceUrl) {
		DataServiceUrl = dataServiceUrl;
	}

	public int getSiteType() {
		return SiteType;
	}

	public void setSiteType(int siteType) {
		SiteType = siteType;
	}

	public String getUploadPicType() {
		return UploadPicType;
	}

	public void setUploadPicType(String uploadPicType) {
		UploadPicType = uploadPicType;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}
}
