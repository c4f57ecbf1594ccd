/*
 * Server reply listing service categories, with each Data entry pairing one ServiceArticleType
 * with its list of ServiceLink entries.
 */
package com.raltetix.news.zsluancheng.bean.news;

import java.util.List;

public class ServiceSortResult {
	private List<Data> Data;

	public List<Data> getData() {
		return Data;
	}
	public void setData(List<Data> data) {
		Data = data;
	}

	/**
	 * Static, so it can be built without a ServiceSortResult. It has only the two-argument
	 * constructor, so callers must supply both parts at once.
	 */
	public static class Data{
		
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
		public Data(com.raltetix.news.zsluancheng.bean.news.ServiceArticleType rArticleType, List<ServiceLink> mArrayList) {
			ServiceArticleType = rArticleType;
			ServiceLink = mArrayList;
		}
		
	}
}
