/*
 * Carries the payment parameters returned by the server: status code, message and token, plus a
 * Data object with OrderID, PrePayID, Sign, AppId, Mch_Id, Nonce_Str, Time_Stamp and Package. All
 * of these are Strings stored and returned as given, and nothing here builds or checks Sign. Both
 * classes override toString so the whole response can be printed on one line.
 */
package com.raltetix.news.zsluancheng.bean.shop;

//微信支付参数
public class PayInfoResult {
	/**状态码*/
	private int Code;
	/**返回提示*/
	private String Message;
	/**参数*/
	private Data Data;
	/**token*/
	private String Token;
	
	
	@Override
	public String toString() {
		// The concatenation calls Data's own toString, so the nested values appear inline. A null
		// Data prints as null.
		return "PayInfoResult [Code=" + Code + ", Message=" + Message
				+ ", Data=" + Data + ", Token=" + Token + "]";
	}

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

	public class Data{
		/**微信订单ID*/
		private String OrderID;
		/**支付参数**/
		private String PrePayID;
		private String Sign;
		private String AppId;
		private String Mch_Id;
		private String Nonce_Str;
		private String Time_Stamp;
		private String Package;
		
	

		public String getPackage() {
			return Package;
		}

		/**
		 * The parameter is named package1 because package is a reserved word in Java and cannot be
		 * used as a parameter name.
		 */
		public void setPackage(String package1) {
			Package = package1;
		}

		public String getOrderID() {
			return OrderID;
		}

		public void setOrderID(String orderID) {
			OrderID = orderID;
		}

		public String getPrePayID() {
			return PrePayID;
		}

		public void setPrePayID(String prePayID) {
			PrePayID = prePayID;
		}

		public String getSign() {
			return Sign;
		}

		public void setSign(String sign) {
			Sign = sign;
		}

		public String getAppId() {
			return AppId;
		}

		public void setAppId(String appId) {
			AppId = appId;
		}

		public String getMch_Id() {
			return Mch_Id;
		}

		public void setMch_Id(String mch_Id) {
			Mch_Id = mch_Id;
		}

		public String getNonce_Str() {
			return Nonce_Str;
		}

		public void setNonce_Str(String nonce_Str) {
			Nonce_Str = nonce_Str;
		}

		public String getTime_Stamp() {
			return Time_Stamp;
		}

		public void setTime_Stamp(String time_Stamp) {
			Time_Stamp = time_Stamp;
		}

		@Override
		public String toString() {
			// Lists every field except Package, so the package string does not appear in this
			// text. Null fields print as null.
			return "Data [OrderID=" + OrderID + ", PrePayID=" + PrePayID
					+ ", Sign=" + Sign + ", AppId=" + AppId + ", Mch_Id="
					+ Mch_Id + ", Nonce_Str=" + Nonce_Str + ", Time_Stamp="
					+ Time_Stamp + "]";
		}

	
		
		
	}
}
