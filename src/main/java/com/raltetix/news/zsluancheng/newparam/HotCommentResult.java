/*
 * Holds one page of comments: a status flag, a message, a total page count, a record count and a
 * list of inner Data entries. Each Data holds one comment's user, text, index and count fields
 * plus a nested Article. That Article is Data's own inner class, not the top-level Article of the
 * same package. Because the classes are nested as non-static inner classes, a Data needs a
 * HotCommentResult instance and an inner Article needs a Data instance.
 */
package com.raltetix.news.zsluancheng.newparam;

import java.util.List;

public class HotCommentResult {
	/**
	 * AllPage and RecordsetCount are stored separately, and nothing derives one from the other.
	 */
	private int AllPage;
	private String Message;
	private boolean Status;
	private List<Data> Data;
	private int RecordsetCount;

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

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public boolean getStatus() {
		return Status;
	}

	public void setStatus(boolean status) {
		Status = status;
	}

	public List<Data> getData() {
		return Data;
	}

	public void setData(List<Data> data) {
		Data = data;
	}

	/**
	 * Non-static inner class, created as result.new Data(), and each instance keeps a reference to
	 * its enclosing HotCommentResult.
	 */
	public class Data {
		private int Idx;
		private int UserIdx;
		private String Uid;
		private String Token;
		private int TypeValue;
		private int TypeIndex;
		private String ArticleTitle;
		private int ArticleType;
		private String UserName;
		private String Detail;
		private String Ip;
		private int FlowIdx;
		private int Value;
		/**
		 * An int here, while ShopDetailResult.Comment stores Expense as a float.
		 */
		private int Expense;
		private String PostDate;
		private int FloorIdx;
		private String HeadImg;
		private int CommentCount;
		private int ZambiaCount;
		 /**
		  * Inside Data, the name Article resolves to the inner class declared below, which shadows
		  * the package's top-level Article. The two types are unrelated and cannot be assigned to
		  * each other, so the top-level one would need its fully qualified name here. The field is
		  * public and also has a getter and setter.
		  */
		 public Article Article;

		public String getHeadImg() {
			return HeadImg;
		}

		public void setHeadImg(String headImg) {
			HeadImg = headImg;
		}

		public Article getArticle() {
			return Article;
		}

		public void setArticle(Article article) {
			Article = article;
		}

		public int getIdx() {
			return Idx;
		}

		public void setIdx(int idx) {
			Idx = idx;
		}

		public int getUserIdx() {
			return UserIdx;
		}

		public void setUserIdx(int userIdx) {
			UserIdx = userIdx;
		}

		public String getUid() {
			return Uid;
		}

		public void setUid(String uid) {
			Uid = uid;
		}

		public String getToken() {
			return Token;
		}

		public void setToken(String token) {
			Token = token;
		}

		public int getTypeValue() {
			return TypeValue;
		}

		public void setTypeValue(int typeValue) {
			TypeValue = typeValue;
		}

		public int getTypeIndex() {
			return TypeIndex;
		}

		public void setTypeIndex(int typeIndex) {
			TypeIndex = typeIndex;
		}

		public String getArticleTitle() {
			return ArticleTitle;
		}

		public void setArticleTitle(String articleTitle) {
			ArticleTitle = articleTitle;
		}

		public int getArticleType() {
			return ArticleType;
		}

		public void setArticleType(int articleType) {
			ArticleType = articleType;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public String getDetail() {
			return Detail;
		}

		public void setDetail(String detail) {
			Detail = detail;
		}

		public String getIp() {
			return Ip;
		}

		public void setIp(String ip) {
			Ip = ip;
		}

		public int getFlowIdx() {
			return FlowIdx;
		}

		public void setFlowIdx(int flowIdx) {
			FlowIdx = flowIdx;
		}

		public int getValue() {
			return Value;
		}

		public void setValue(int value) {
			Value = value;
		}

		public int getExpense() {
			return Expense;
		}

		public void setExpense(int expense) {
			Expense = expense;
		}

		public String getPostDate() {
			return PostDate;
		}

		public void setPostDate(String postDate) {
			PostDate = postDate;
		}

		public int getFloorIdx() {
			return FloorIdx;
		}

		public void setFloorIdx(int floorIdx) {
			FloorIdx = floorIdx;
		}

		public int getCommentCount() {
			return CommentCount;
		}

		public void setCommentCount(int commentCount) {
			CommentCount = commentCount;
		}

		public int getZambiaCount() {
			return ZambiaCount;
		}

		public void setZambiaCount(int zambiaCount) {
			ZambiaCount = zambiaCount;
		}

		/**
		 * Holds seven article fields, and its Id is an int where the top-level Article uses a
		 * long. It is not Parcelable, and as an inner class of Data it is created as data.new
		 * Article().
		 */
		public class Article {
			private int Id;
			private String ImgSrc;
			private String Title;
			private String Description;
			private int Type;
			private String Url;
			private String Tag;
			public int getId() {
				return Id;
			}
			public void setId(int id) {
				Id = id;
			}
			public String getImgSrc() {
				return ImgSrc;
			}
			public void setImgSrc(String imgSrc) {
				ImgSrc = imgSrc;
			}
			public String getTitle() {
				return Title;
			}
			public void setTitle(String title) {
				Title = title;
			}
			public String getDescription() {
				return Description;
			}
			public void setDescription(String description) {
				Description = description;
			}
			public int getType() {
				return Type;
			}
			public void setType(int type) {
				Type = type;
			}
			public String getUrl() {
				return Url;
			}
			public void setUrl(String url) {
				Url = url;
			}
			public String getTag() {
				return Tag;
			}
			public void setTag(String tag) {
				Tag = tag;
			}
			
		}
	}
}
