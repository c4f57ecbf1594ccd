/*
 * Holds a boolean code, a message, a record count and a list of inner Data entries. Each entry
 * describes one activity with ids, image strings, a URL and name and address strings.
 */
package com.raltetix.news.zsluancheng.newparam;

import java.util.List;

public class HotArtResult {
    /**
     * A boolean, read through getCode rather than an is-prefixed getter.
     */
    private boolean Code;
    private String Message;
    /**
     * The field and the element type share the name Data; the list is null until setData is
     * called.
     */
    private List<Data> Data;
    private int RecordsetCount;

    public int getRecordsetCount() {
        return RecordsetCount;
    }

    public void setRecordsetCount(int recordsetCount) {
        RecordsetCount = recordsetCount;
    }

    public boolean getCode() {
        return Code;
    }

    public void setCode(boolean code) {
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
     * Non-static inner class, so each entry needs an enclosing HotArtResult and is created as
     * result.new Data().
     */
    public class Data {
        private int ActivityType;
        private int ActivityID;
        private String SilderImage;
        private String Url;
        private String ActivityName;
        private String ActivityAddress;
        private String RegistActivityType;
        private String Image;

        public int getActivityType() {
            return ActivityType;
        }

        public void setActivityType(int activityType) {
            ActivityType = activityType;
        }

        public int getActivityID() {
            return ActivityID;
        }

        public void setActivityID(int activityID) {
            ActivityID = activityID;
        }

        public String getSilderImage() {
            return SilderImage;
        }

        public void setSilderImage(String silderImage) {
            SilderImage = silderImage;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }
    }
}
