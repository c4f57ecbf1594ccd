/*
 * XStream's aliases map the ResultDto root element to this class and the Data element to the
 * nested class, while the remaining result fields come from Result.
 */
package com.raltetix.news.zsluancheng.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 分块上传的应答：文件 ID、块数、下一块序号、块大小，结束后为文件地址。
 */
@XStreamAlias("ResultDto")
public class FileServiceStatusResult extends Result {
	/**
	 * The field has the same name as its nested type Data and is read through getData.
	 */
	private Data Data;

	public Data getData() {
		return Data;
	}

	@XStreamAlias("Data")
	public static class Data {
		private String FileId;
		private int BlockCount;
		private int BlockIndex;
		private int BlockSize;
		private String FileUrl;

		public String getFileId() {
			return FileId;
		}

		public int getBlockCount() {
			return BlockCount;
		}

		public int getBlockIndex() {
			return BlockIndex;
		}

		public int getBlockSize() {
			return BlockSize;
		}

		public String getFileUrl() {
			return FileUrl;
		}
	}
}
