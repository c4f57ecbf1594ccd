/*
 * Holds one classification entry, with display and homepage settings and a list of
 * SecondClassifyInfo children, as a plain object with no ORMLite annotations and no Parcelable
 * support. The nested ClassifyInfoChild repeats the same settings minus the child list, uses long
 * for Id and SortIndex where the outer class uses int, and implements Serializable, which the
 * outer class does not.
 */
package com.raltetix.news.zsluancheng.bean.news;

import java.io.Serializable;
import java.util.List;

public class ClassHonghe {

    private int Id;
    private String Name;
    private int SortIndex;
    private int Type;
    private int ShowStyle;
    private String Url;
    /**
     * Held as a 32-bit int, so values above 2147483647 cannot be stored here.
     */
    private int OperationTimeStamp;
    private int HomepageIndex;
    private int HomepageStyle;
    /**
     * Plain boolean flag, false until set.
     */
    private boolean ExistCode;
    /**
     * Null until set; getChildList returns this same list object, so changes made through it
     * affect this entry.
     */
    private List<SecondClassifyInfo> ChildList;

    public int getId() {
        return Id;
    }

    public void setId(int value) {
        this.Id = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int value) {
        this.SortIndex = value;
    }

    public int getType() {
        return Type;
    }

    public void setType(int value) {
        this.Type = value;
    }

    public int getShowStyle() {
        return ShowStyle;
    }

    public void setShowStyle(int value) {
        this.ShowStyle = value;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String value) {
        this.Url = value;
    }

    public int getOperationTimeStamp() {
        return OperationTimeStamp;
    }

    public void setOperationTimeStamp(int value) {
        this.OperationTimeStamp = value;
    }

    public int getHomepageIndex() {
        return HomepageIndex;
    }

    public void setHomepageIndex(int value) {
        this.HomepageIndex = value;
    }

    public int getHomepageStyle() {
        return HomepageStyle;
    }

    public void setHomepageStyle(int value) {
        this.HomepageStyle = value;
    }

    public boolean isExistCode() {
        return ExistCode;
    }

    public void setExistCode(boolean value) {
        this.ExistCode = value;
    }

    public List<SecondClassifyInfo> getChildList() {
        return ChildList;
    }

    public void setChildList(List<SecondClassifyInfo> value) {
        this.ChildList = value;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing ClassHonghe to be created, e.g.
     * outer.new ClassifyInfoChild(), and keeps a reference to that outer object.
     */
    public class ClassifyInfoChild implements Serializable {

        /**
         * Long here while the outer Id is int, so copying a child's Id into a ClassHonghe needs a
         * narrowing cast that drops bits beyond the int range.
         */
        private long Id;
        private String Name;
        /**
         * Also long, unlike the outer int SortIndex.
         */
        private long SortIndex;
        private int Type;
        private int ShowStyle;
        private String Url;
        /**
         * Int, with the same 32-bit limit as the outer field.
         */
        private int OperationTimeStamp;
        private int HomepageIndex;
        private int HomepageStyle;
        private boolean ExistCode;

        public long getId() {
            return Id;
        }

        public void setId(long value) {
            this.Id = value;
        }

        public String getName() {
            return Name;
        }

        public void setName(String value) {
            this.Name = value;
        }

        public long getSortIndex() {
            return SortIndex;
        }

        public void setSortIndex(long value) {
            this.SortIndex = value;
        }

        public int getType() {
            return Type;
        }

        public void setType(int value) {
            this.Type = value;
        }

        public int getShowStyle() {
            return ShowStyle;
        }

        public void setShowStyle(int value) {
            this.ShowStyle = value;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String value) {
            this.Url = value;
        }

        public int getOperationTimeStamp() {
            return OperationTimeStamp;
        }

        public void setOperationTimeStamp(int value) {
            this.OperationTimeStamp = value;
        }

        public int getHomepageIndex() {
            return HomepageIndex;
        }

        public void setHomepageIndex(int value) {
            this.HomepageIndex = value;
        }

        public int getHomepageStyle() {
            return HomepageStyle;
        }

        public void setHomepageStyle(int value) {
            this.HomepageStyle = value;
        }

        public boolean isExistCode() {
            return ExistCode;
        }

        public void setExistCode(boolean value) {
            this.ExistCode = value;
        }
    }
}
