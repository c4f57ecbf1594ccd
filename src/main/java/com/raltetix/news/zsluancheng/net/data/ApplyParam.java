/*
 * Holds one File in the field ZipFile, which is set through the only setter.
 */
package com.raltetix.news.zsluancheng.net.data;

import java.io.File;

/**
 * 上传头像的参数：图片文件（multipart 文件部分）。
 */
public class ApplyParam {
	private File ZipFile;

	public void setZipFile(File zipFile) {
		ZipFile = zipFile;
	}
}
