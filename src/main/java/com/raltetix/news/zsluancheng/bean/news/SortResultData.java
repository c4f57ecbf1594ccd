/*
 * Server reply for a paged list of places. Message, Token and Code sit at the top, Data holds the
 * record and page totals, and its own Data list holds one ListSort per place with title, detail,
 * image, address, phone and position. The nested classes carry only fields and accessors.
 */
package com.raltetix.news.zsluancheng.bean.news;

import java.util.List;

public class SortResultData {
    private String Message;
    private Data Data;
    private String Token;
    private int Code;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    /**
     * A non-static inner class: creating one in code needs an outer instance, as in result.new
     * Data(), and ListSort inside it needs a Data in the same way.
     */
    public class Data{
    	private int RecordsetCount;
        private int AllPage;
        /**
         * Public, unlike the other fields, and named like its class, so inside Data the simple
         * name Data in an expression means this list.
         */
        public List<ListSort> Data;

        public int getRecordsetCount(){
        	return RecordsetCount;
        }
        public void setRecordsetCount(int recordsetCount){
        	this.RecordsetCount = recordsetCount;
        }
        public int getAllPage() {
            return AllPage;
        }
        public void setAllPage(int allPage) {
            AllPage = allPage;
        }
        public List<ListSort> getData() {
            return Data;
        }
        public void setData(List<ListSort> data) {
            Data = data;
        }

    public class ListSort{
            private int Idx;
            private String Title;
            private String Detail;
            private String Image;
            private String Address;
            /**
             * Position is held twice, GPS as text and GPS_X and GPS_Y as doubles, and nothing here
             * keeps them in step.
             */
            private String GPS;
            private double GPS_X;
            private double GPS_Y;
            /**
             * Named phone in lower case, unlike the capitalised fields beside it, so a mapper that
             * matches names by case expects the key phone.
             */
            private String phone;
            
			public int getIdx() {
                return Idx;
            }
            public void setIdx(int idx) {
                Idx = idx;
            }
            public String getTitle() {
                return Title;
            }
            public void setTitle(String title) {
                Title = title;
            }
            public String getDetail() {
                return Detail;
            }
            public void setDetail(String detail) {
                Detail = detail;
            }
            public String getImage() {
                return Image;
            }
            public void setImage(String image) {
                Image = image;
            }
            public String getAddress() {
                return Address;
            }
            public void setAddress(String address) {
                Address = address;
            }
            public String getGPS() {
                return GPS;
            }
            public void setGPS(String GPS) {
                this.GPS = GPS;
            }
            public double getGPS_X() {
                return GPS_X;
            }
            public void setGPS_X(double GPS_X) {
                this.GPS_X = GPS_X;
            }
            public double getGPS_Y() {
                return GPS_Y;
            }
            public void setGPS_Y(double GPS_Y) {
                this.GPS_Y = GPS_Y;
            }
			public String getPhone() {
				return phone;
			}
			public void setPhone(String phone) {
				this.phone = phone;
			}
        }
    }
}
