/*
 * Write-only request holder for every step of a block upload; each call sets only the fields its
 * operation type needs and leaves the rest at 0 or null.
 */
package com.raltetix.news.zsluancheng.net.data;

/**
 * 分块上传文件的请求：OperationType 1 = 开始（FileName、FileSize），3 = 上传一块（FileId、BlockIndex、BlockSize、
 * Data = Base64 的块内容），4 = 结束（FileId）。
 */
public class FileUploadParam {
	private int OperationType;
	private long FileSize;
	private String FileName;
	private String FileId;
	private int BlockIndex;
	private int BlockSize;
	private String Data;

	public void setOperationType(int operationType) {
		OperationType = operationType;
	}

	public void setFileSize(long fileSize) {
		FileSize = fileSize;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public void setFileId(String fileId) {
		FileId = fileId;
	}

	public void setBlockIndex(int blockIndex) {
		BlockIndex = blockIndex;
	}

	public void setBlockSize(int blockSize) {
		BlockSize = blockSize;
	}

	/**
	 * Base64 text takes four characters for every three bytes, for example a 3072-byte block gives
	 * 4096 characters.
	 */
	public void setData(String data) {
		Data = data;
	}
}
