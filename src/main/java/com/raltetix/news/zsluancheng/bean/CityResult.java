/*
 * Holds a coded response with a message, a record count and a list of Data entries. Each entry
 * stores fields named for an activity: an id, a type, a name, an address, a cost, an image, a URL,
 * a sign log count and two string flags. Every field has a plain getter and setter with no checks,
 * and unset values stay 0 or null.
 */
package com.raltetix.news.zsluancheng.bean;

import java.util.List;

public class CityResult {
    private int Code;
    private String Message;
    /**
     * Defaults to 0. Nothing here ties it to the size of the Data list.
     */
    private int RecordsetCount;

    public int getRecordsetCount() {
        return RecordsetCount;
    }

    public void setRecordsetCount(int recordsetCount) {
        RecordsetCount = recordsetCount;
    }

    /**
     * The field and the inner class share the name Data. Inside this class, List<Data> refers to
     * the class, and the plain name Data in the accessors refers to the field.
     */
    private List<Data> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<Data> getData() {
        return Data;
    }

    public void setData(List<Data> data) {
        Data = data;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing CityResult and
     * can't be created with "new" from outside without one.
     */
    public class Data {
        private int SignLogCount;

        public int getSignLogCount() {
            return SignLogCount;
        }

        public void setSignLogCount(int signLogCount) {
            SignLogCount = signLogCount;
        }

        /**
         * Declared between methods, which has no effect in Java. IsShowPrice and
         * RegistActivityType are Strings, unlike the int ActivityType, so comparisons must use
         * string values.
         */
        private String IsShowPrice;

        public String getIsShowPrice() {
            return IsShowPrice;
        }

        public void setIsShowPrice(String isShowPrice) {
            IsShowPrice = isShowPrice;
        }

        private String RegistActivityType;

        public String getRegistActivityType() {
            return RegistActivityType;
        }

        public void setRegistActivityType(String registActivityType) {
            RegistActivityType = registActivityType;
        }

        private int ActivityID;
        private int ActivityType;
        private String Url;
        private String Image;
        private String ActivityName;
        private String ActivityAddress;
        /**
         * Cost is a String, so its text is kept exactly as given and is not usable as a number
         * without parsing.
         */
        private String Cost;

        public int getActivityID() {
            return ActivityID;
        }

        public void setActivityID(int activityID) {
            ActivityID = activityID;
        }

        public int getActivityType() {
            return ActivityType;
        }

        public void setActivityType(int activityType) {
            ActivityType = activityType;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public void setActivityName(String activityName) {
            ActivityName = activityName;
        }

        public String getActivityAddress() {
            return ActivityAddress;
        }

        public void setActivityAddress(String activityAddress) {
            ActivityAddress = activityAddress;
        }

        public String getCost() {
            return Cost;
        }

        public void setCost(String cost) {
            Cost = cost;
        }
    }
}
