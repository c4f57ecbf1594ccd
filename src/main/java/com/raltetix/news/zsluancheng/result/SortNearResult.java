/*
 * Holds one parsed paged response: a message and a Data object with a total record count, a page
 * count and a list of SortData entries. Each SortData entry describes one item by numeric ids, a
 * parent index, display and type flags, and name, image, link and description text. The classes
 * hold no logic beyond getters, setters and a toString, and nothing is validated.
 */
package com.raltetix.news.zsluancheng.result;

import java.util.List;

public class SortNearResult {
	private String Message;
	private Data Data;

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

	/**
	 * Data is a non-static inner class, so code that builds one directly needs an enclosing
	 * SortNearResult instance, as in outer.new Data().
	 */
	public class Data {
		private int RecordsetCount;
		private int AllPage;
		/**
		 * This list is public and also exposed through getData and setData, and every path reads
		 * or replaces the same reference. It stays null until something assigns it, so callers
		 * iterating it must check for null first.
		 */
		public List<SortData> Data;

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

		public List<SortData> getData() {
			return Data;
		}

		public void setData(List<SortData> data) {
			Data = data;
		}

		/**
		 * SortData is again a non-static inner class, tied to an enclosing Data instance. Its int
		 * fields read as 0 and its String fields as null until they are set.
		 */
		public class SortData {
			private int Idx;
			private String Name;
			private String Image;
			private String Url;
			private int Pidx;
			private int IndexValue;
			private int IsShow;
			private int TypeValue;
			private String Description;
			private int Newspaper_Idx;
			private int NewspaperGroup_Idx;

			@Override
			public String toString() {
				// Prints every field in declaration order, which suits logging a single entry.
				return "SortData [Idx=" + Idx + ", Name=" + Name + ", Image="
						+ Image + ", Url=" + Url + ", Pidx=" + Pidx
						+ ", IndexValue=" + IndexValue + ", IsShow=" + IsShow
						+ ", TypeValue=" + TypeValue + ", Description="
						+ Description + ", Newspaper_Idx=" + Newspaper_Idx
						+ ", NewspaperGroup_Idx=" + NewspaperGroup_Idx + "]";
			}

			public int getIdx() {
				return Idx;
			}

			public void setIdx(int idx) {
				Idx = idx;
			}

			public String getName() {
				return Name;
			}

			public void setName(String name) {
				Name = name;
			}

			public String getImage() {
				return Image;
			}

			public void setImage(String image) {
				Image = image;
			}

			public String getUrl() {
				return Url;
			}

			public void setUrl(String url) {
				Url = url;
			}

			public int getPidx() {
				return Pidx;
			}

			public void setPidx(int pidx) {
				Pidx = pidx;
			}

			public int getIndexValue() {
				return IndexValue;
			}

			public void setIndexValue(int indexValue) {
				IndexValue = indexValue;
			}

			public int getIsShow() {
				return IsShow;
			}

			public void setIsShow(int isShow) {
				IsShow = isShow;
			}

			public int getTypeValue() {
				return TypeValue;
			}

			public void setTypeValue(int typeValue) {
				TypeValue = typeValue;
			}

			public String getDescription() {
				return Description;
			}

			public void setDescription(String description) {
				Description = description;
			}

			public int getNewspaper_Idx() {
				return Newspaper_Idx;
			}

			public void setNewspaper_Idx(int newspaper_Idx) {
				Newspaper_Idx = newspaper_Idx;
			}

			public int getNewspaperGroup_Idx() {
				return NewspaperGroup_Idx;
			}

			public void setNewspaperGroup_Idx(int newspaperGroup_Idx) {
				NewspaperGroup_Idx = newspaperGroup_Idx;
			}

		}
	}
}
