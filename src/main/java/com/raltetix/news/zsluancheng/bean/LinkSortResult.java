/*
 * Groups service links by article type. The outer list holds Data entries, and each entry pairs
 * one ServiceArticleType with its list of ServiceLink items.
 */
package com.raltetix.news.zsluancheng.bean;

import com.raltetix.news.zsluancheng.bean.news.ServiceArticleType;
import com.raltetix.news.zsluancheng.bean.news.ServiceLink;

import java.util.List;

public class LinkSortResult {

    private List<LinkSortResult.Data> Data;

    public List<LinkSortResult.Data> getData() {
        return Data;
    }

    public void setData(List<LinkSortResult.Data> Data) {
        this.Data = Data;
    }

    /**
     * Static, so it can be built without an outer instance. Its only constructor takes both
     * values, so the class has no no-argument constructor. The ServiceArticleType field is public
     * and the ServiceLink field is private.
     */
    public static class Data {
        public ServiceArticleType ServiceArticleType;
        private List<ServiceLink> ServiceLink;

        public ServiceArticleType getServiceArticleType() {
            return ServiceArticleType;
        }

        public void setServiceArticleType(ServiceArticleType serviceArticleType) {
            ServiceArticleType = serviceArticleType;
        }

        public List<ServiceLink> getServiceLink() {
            return ServiceLink;
        }

        public void setServiceLink(List<ServiceLink> ServiceLink) {
            this.ServiceLink = ServiceLink;
        }

        public Data(ServiceArticleType serviceArticleType, List<ServiceLink> serviceLink) {
            ServiceArticleType = serviceArticleType;
            ServiceLink = serviceLink;
        }
    }
}
