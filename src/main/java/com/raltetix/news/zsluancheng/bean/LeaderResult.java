/*
 * Describes a paged list response: a message, token and code string at the top, and a nested Data
 * holding a record count, a page count and a list of Model entries. Each Model has an ID, name,
 * duty, photo path and H5 URL. Both Data and Model are inner, non-static classes, so creating one
 * directly needs an enclosing instance, as in outer.new Data().
 */
package com.raltetix.news.zsluancheng.bean;

import java.util.List;

public class LeaderResult {

    private String Message;
    private String Token;
    private String Code;
    private Data Data;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public LeaderResult.Data getData() {
        return Data;
    }

    public void setData(LeaderResult.Data Data) {
        this.Data = Data;
    }

    /**
     * RecordsetCount and AllPage are plain ints that stay 0 when never set, and the Model list
     * stays null until setData is called.
     */
    public class Data {

        private int RecordsetCount;
        private int AllPage;
        private List<Model> Data;


        public int getRecordsetCount() {
            return RecordsetCount;
        }

        public void setRecordsetCount(int RecordsetCount) {
            this.RecordsetCount = RecordsetCount;
        }

        public int getAllPage() {
            return AllPage;
        }

        public void setAllPage(int AllPage) {
            this.AllPage = AllPage;
        }

        public List<Model> getData() {
            return Data;
        }

        public void setData(List<Model> Data) {
            this.Data = Data;
        }

        /**
         * One list entry; Id stays 0 and the string fields stay null when their setters are not
         * called.
         */
        public class Model {

            private String H5Url;
            private int Id;
            private String PhotoPath;
            private String Name;
            private String Duty;

            public String getH5Url() {
                return H5Url;
            }

            public void setH5Url(String h5Url) {
                H5Url = h5Url;
            }

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public String getPhotoPath() {
                return PhotoPath;
            }

            public void setPhotoPath(String photoPath) {
                PhotoPath = photoPath;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getDuty() {
                return Duty;
            }

            public void setDuty(String duty) {
                Duty = duty;
            }
        }
    }
}
