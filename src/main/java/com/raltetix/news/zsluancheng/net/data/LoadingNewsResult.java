/*
 * XStream model of a TSTopNewsDraftPublishList element: a total count, a last-update time kept as
 * a string, and a list of TSTopNewsDraftPublish entries. Each entry carries an id, image URL,
 * order number, show type, title, HTML content URL and abstract. The list is stored by the setter
 * and returned by the getter as the same reference, not copied.
 */
package com.raltetix.news.zsluancheng.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias(value = "TSTopNewsDraftPublishList")
public class LoadingNewsResult {

    /**
     * Set separately from ListNewsDraft; nothing here ties it to the list's size.
     */
    private int TotalCount;
    /**
     * Kept as a raw string; this class does no date parsing.
     */
    private String LastUpdateTime;
    private List<TSTopNewsDraftPublish> ListNewsDraft;

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.LastUpdateTime = lastUpdateTime;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.TotalCount = totalCount;
    }

    public List<TSTopNewsDraftPublish> getListNewsDraft() {
        return ListNewsDraft;
    }

    public void setListNewsDraft(List<TSTopNewsDraftPublish> listNewsDraft) {
        ListNewsDraft = listNewsDraft;
    }
    /**
     * Static, so entries can be built without an outer LoadingNewsResult, unlike the inner classes
     * in the other result models.
     */
    @XStreamAlias(value = "TSTopNewsDraftPublish")
    public static class TSTopNewsDraftPublish {


        private int Id;
        private String ImageUrl;
        private int OrderNo;
        private int NewsShowType;
        private String Title;
        private String HtmlContentUrl;
        private String Abstract;


        public int getNewsShowType() {
            return NewsShowType;
        }

        public void setNewsShowType(int newsShowType) {
            // No this. is needed, because the parameter name differs from the field in case.
            NewsShowType = newsShowType;
        }

        public String getAbstract() {
            return Abstract;
        }

        /**
         * The parameter matches the field name exactly, so this. is required for the assignment to
         * reach the field.
         */
        public void setAbstract(String Abstract) {
            this.Abstract = Abstract;
        }

        public String getHtmlContentUrl() {
            return HtmlContentUrl;
        }

        public void setHtmlContentUrl(String htmlContentUrl) {
            this.HtmlContentUrl = htmlContentUrl;
        }



        public int getId() {
            return Id;
        }

        public void setId(int id) {
            this.Id = id;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.ImageUrl = imageUrl;
        }

        public int getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(int orderNo) {
            this.OrderNo = orderNo;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }
    }
}
