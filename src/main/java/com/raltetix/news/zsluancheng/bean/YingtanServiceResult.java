/*
 * Mutable result holder with four sections: a list of Data entries, a TopArticle list of Article,
 * a ClassFiysHall section and a ServiceImage section. Each Data entry pairs one ServiceArticleType
 * with its ServiceLink list. ClassFiysHall nests two levels: one ClassifyOne holds a
 * ServiceArticleType and a list of ClassifyTow, and each ClassifyTow carries its own
 * ServiceLinklist. All members are plain getters and setters without checks, so any section that
 * is never set stays null.
 */
package com.raltetix.news.zsluancheng.bean;

import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.ServiceArticleType;
import com.raltetix.news.zsluancheng.bean.news.ServiceLink;

import java.util.List;

public class YingtanServiceResult {

    /**
     * The field has the same name as the nested Data type. Java keeps type names and variable
     * names apart, so List<Data> here still means the nested YingtanServiceResult.Data.
     */
    private List<Data> Data;
    private List<Article> TopArticle;
    private ClassifyOne ClassFiysHall;
    private ServiceImage ServiceImage;

    public List<Data> getData() {
        return Data;
    }

    public void setData(List<Data> Data) {
        this.Data = Data;
    }

    public List<Article> getTopArticle() {
        return TopArticle;
    }

    public void setTopArticle(List<Article> topArticle) {
        TopArticle = topArticle;
    }

    public ClassifyOne getClassFiysHall() {
        return ClassFiysHall;
    }

    public void setClassFiysHall(ClassifyOne ClassFiysHall) {
        this.ClassFiysHall = ClassFiysHall;
    }

    public ServiceImage getServiceImage() {
        return ServiceImage;
    }

    public void setServiceImage(ServiceImage ServiceImage) {
        this.ServiceImage = ServiceImage;
    }
    /**
     * This is a non-static inner class, as are ClassifyOne and ClassifyTow, so creating one with
     * new needs an enclosing YingtanServiceResult instance. The static Data class below does not.
     */
    public class ServiceImage{
        private String ImageUrl;
        private String HttpUrl;
        /**
         * This is an int rather than a boolean, so any integer can be stored, not only 0 and 1.
         */
        private int IsShow;
        public int getIsShow() {
            return IsShow;
        }

        public void setIsShow(int isShow) {
            IsShow = isShow;
        }
        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getHttpUrl() {
            return HttpUrl;
        }

        public void setHttpUrl(String httpUrl) {
            HttpUrl = httpUrl;
        }
    }
    /**
     * This static nested class has only a two-argument constructor. It can be built without an
     * outer instance but has no no-argument constructor. Both arguments are stored as given, null
     * included.
     */
    public static class Data {

        private ServiceArticleType ServiceArticleType;
        private List<ServiceLink> ServiceLink;

        public Data(ServiceArticleType ServiceArticleType, List<ServiceLink> ServiceLink) {
            this.ServiceArticleType = ServiceArticleType;
            this.ServiceLink = ServiceLink;
        }

        public List<ServiceLink> getServiceLink() {
            return ServiceLink;
        }

        public void setServiceLink(List<ServiceLink> ServiceLink) {
            this.ServiceLink = ServiceLink;
        }

        public ServiceArticleType getServiceArticleType() {
            return ServiceArticleType;
        }

        public void setServiceArticleType(ServiceArticleType ServiceArticleType) {
            this.ServiceArticleType = ServiceArticleType;
        }



    }

    public class ClassifyOne {
        private ServiceArticleType ServiceArticleType;
        /**
         * Despite its name, this list holds ClassifyTow entries, not ServiceLink objects. The
         * ServiceLink objects sit one level down, in each ClassifyTow's ServiceLinklist.
         */
        private List<ClassifyTow> ServiceLink;

        public ServiceArticleType getServiceArticleType() {
            return ServiceArticleType;
        }

        public void setServiceArticleType(ServiceArticleType serviceArticleType) {
            ServiceArticleType = serviceArticleType;
        }

        public List<ClassifyTow> getServiceLink() {
            return ServiceLink;
        }

        public void setServiceLink(List<ClassifyTow> ServiceLink) {
            this.ServiceLink = ServiceLink;
        }
   }
    public class ClassifyTow{
        private int Id;
        private String ImageFile;
        private String Url;
        private String Detail;
        private int SortIndex;
        private boolean IsUrl;
        private int NewPidx;
        private List<ServiceLink> ServiceLinklist;

        public List<ServiceLink> getServiceLinklist() {
            return ServiceLinklist;
        }

        public void setServiceLinklist(List<ServiceLink> serviceLinklist) {
            ServiceLinklist = serviceLinklist;
        }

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

        public int getSortIndex() {
            return SortIndex;
        }

        public void setSortIndex(int sortIndex) {
            SortIndex = sortIndex;
        }

        /**
         * This reads IsUrl, not Url. The boolean flag and the Url string are separate fields even
         * though both use Url accessor names.
         */
        public boolean isUrl() {
            return IsUrl;
        }

        /**
         * This overload of setUrl takes a boolean and writes IsUrl. So setUrl(true) leaves the Url
         * string untouched, and setUrl with a String leaves the flag untouched.
         */
        public void setUrl(boolean url) {
            IsUrl = url;
        }

        public int getNewPidx() {
            return NewPidx;
        }

        public void setNewPidx(int newPidx) {
            NewPidx = newPidx;
        }
    }

}
