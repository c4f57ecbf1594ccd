/*
 * Holds a list of Data groups, each pairing one ServiceArticleType with a list of ServiceLink
 * entries. This is the same shape as LinkSortResult, but here both Data fields are private and
 * every ServiceArticleType field is public. The list setters store the given list itself and the
 * getters return it, so both sides share one list. All three nested types are non-static inner
 * classes and need an enclosing instance.
 */
package com.raltetix.news.zsluancheng.result;

import java.util.List;

public class ServiceSortResult {
	/**
	 * Stored as given, so a null list stays null.
	 */
	private List<Data> Data;

	public List<Data> getData() {
		return Data;
	}

	public void setData(List<Data> data) {
		Data = data;
	}

	public class Data {
		private ServiceArticleType ServiceArticleType;
		private List<ServiceLink> ServiceLink;

		public List<ServiceLink> getServiceLink() {
			return ServiceLink;
		}

		public void setServiceLink(List<ServiceLink> serviceLink) {
			ServiceLink = serviceLink;
		}

		public ServiceArticleType getServiceArticleType() {
			return ServiceArticleType;
		}

		public void setServiceArticleType(ServiceArticleType serviceArticleType) {
			ServiceArticleType = serviceArticleType;
		}

		public class ServiceArticleType {
			public int Id;
			public String SerTypeName;
			public int Nid;
			/**
			 * IsShow and IsComment are ints, not booleans, and no range of values is enforced.
			 */
			public int IsShow;
			public int IsComment;
			public int TypeValue;
			public int IndexValue;

			public int getId() {
				return Id;
			}

			public void setId(int id) {
				Id = id;
			}

			public String getSerTypeName() {
				return SerTypeName;
			}

			public void setSerTypeName(String serTypeName) {
				SerTypeName = serTypeName;
			}

			public int getNid() {
				return Nid;
			}

			public void setNid(int nid) {
				Nid = nid;
			}

			public int getIsShow() {
				return IsShow;
			}

			public void setIsShow(int isShow) {
				IsShow = isShow;
			}

			public int getIsComment() {
				return IsComment;
			}

			public void setIsComment(int isComment) {
				IsComment = isComment;
			}

			public int getTypeValue() {
				return TypeValue;
			}

			public void setTypeValue(int typeValue) {
				TypeValue = typeValue;
			}

			public int getIndexValue() {
				return IndexValue;
			}

			public void setIndexValue(int indexValue) {
				IndexValue = indexValue;
			}

		}

		public class ServiceLink {
			public int Id;
			public String ImageFile;
			public String Url;
			public String Detail;
			/**
			 * SortIndex is only stored; the ServiceLink list is not sorted by it here.
			 */
			public long SortIndex;
			/**
			 * By JavaBeans naming, isIsUrl together with setIsUrl forms a boolean property called
			 * isUrl.
			 */
			public boolean IsUrl;

			public int getId() {
				return Id;
			}

			public void setId(int id) {
				Id = id;
			}

			public String getImageFile() {
				return ImageFile;
			}

			public void setImageFile(String imageFile) {
				ImageFile = imageFile;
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

			public long getSortIndex() {
				return SortIndex;
			}

			public void setSortIndex(long sortIndex) {
				SortIndex = sortIndex;
			}

			public boolean isIsUrl() {
				return IsUrl;
			}

			public void setIsUrl(boolean isUrl) {
				IsUrl = isUrl;
			}

		}

	}
}
