/*
 * An ArrayList of ClassifyInfo under its own type name, with no added behaviour.
 */
package com.raltetix.news.zsluancheng.bean.news;

import java.util.ArrayList;

public class ClassifyList extends ArrayList<ClassifyInfo> {
   
	private static final long serialVersionUID = 1L;

}
