/*
 * It is itself an ArrayList of photo entries, so it can be used wherever a List of
 * GetWebNewsPhotoResult is expected.
 */
package com.raltetix.news.zsluancheng.data;

import java.util.ArrayList;

/**
 * 正文网页的图片列表（ImageJson）。
 */
public class GetWebNewsPhotoListResult extends ArrayList<GetWebNewsPhotoResult> {

	private static final long serialVersionUID = 1L;

}
