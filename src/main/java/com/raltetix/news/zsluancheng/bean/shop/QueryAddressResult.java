/*
 * Models a paged list of saved addresses: code, message and token at the top level, then a Data
 * object with the page of Redata entries, the total record count and the total page count. Each
 * Redata holds an ID, Name, PhoneNum, ZipCode, Address and a default flag, all public and wrapped
 * by plain accessors. Data and Redata are non-static inner classes.
 */
package com.raltetix.news.zsluancheng.bean.shop;

import java.util.List;

/**
 * 地址管理接口
 */
public class QueryAddressResult {
	/**
	 * 返回提示文字
	 */
	private String Message;

	/**
	 * 返回的具体参数
	 */
	private Data Data;

	/**
	 * 状态码
	 */
	private int Code;

	/**token值*/
	private String Token;
	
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
	 * Only the list field is public; RecordsetCount and AllPage need their getters. Unset counts
	 * read as 0.
	 */
	public class Data{
		/**
		 * 查询得到的数据
		 */
		public List<Redata> Data;
		/**
		 * 总条目数
		 */
		private int RecordsetCount;
		/**
		 * 总页数
		 */
		private int AllPage;

		
		public int getRecordsetCount() {
			return RecordsetCount;
		}

		public void setRecordsetCount(int recordsetCount) {
			RecordsetCount = recordsetCount;
		}

		public int getAllPage() {
			return AllPage;
		}

		public void setAllPage(int allPage) {
			AllPage = allPage;
		}

		public List<Redata> getData() {
			return Data;
		}

		public void setData(List<Redata> data) {
			Data = data;
		}


		/**
		 * Nothing here enforces that at most one entry has IsDefault set; the flag is whatever was
		 * assigned.
		 */
		public class Redata{
			
			/**
			 * 地址ID
			 */
			public int ID;
			/**
			 * 姓名
			 */
			public String Name;
			/**
			 * 手机号
			 */
			public String PhoneNum;
			/**
			 * 邮编
			 */
			public String ZipCode;
			/**
			 * 地址
			 */
			public String Address;
			/**
			 * 默认地址
			 */
			public boolean IsDefault;
			

			public int getID() {
				return ID;
			}

			public void setID(int iD) {
				ID = iD;
			}

			public String getName() {
				return Name;
			}

			public void setName(String name) {
				Name = name;
			}

			public String getPhoneNum() {
				return PhoneNum;
			}

			public void setPhoneNum(String phoneNum) {
				PhoneNum = phoneNum;
			}

			public String getZipCode() {
				return ZipCode;
			}

			public void setZipCode(String zipCode) {
				ZipCode = zipCode;
			}

			public String getAddress() {
				return Address;
			}

			public void setAddress(String address) {
				Address = address;
			}

			/**
			 * The getter is named isIsDefault because the is prefix is added to a boolean field
			 * that already begins with Is. Under the JavaBeans naming rule, renaming this method
			 * changes the property name it exposes. An unset flag reads as false.
			 */
			public boolean isIsDefault() {
				return IsDefault;
			}

			public void setIsDefault(boolean isDefault) {
				IsDefault = isDefault;
			}
			
		}
	}
}
