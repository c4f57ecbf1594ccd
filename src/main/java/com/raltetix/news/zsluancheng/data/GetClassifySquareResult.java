/*
 * A read-only square column. Idx is held as a long, and Name, TypeValue and IndexValue are reached
 * only through getters.
 */
package com.raltetix.news.zsluancheng.data;

/**
 * 广场栏目
 */
public class GetClassifySquareResult {
	private long Idx;
	private String Name;
	private int TypeValue;
	private int IndexValue;

	public long getIdx() {
		return Idx;
	}

	public String getName() {
		return Name;
	}

	public int getTypeValue() {
		return TypeValue;
	}

	public int getIndexValue() {
		return IndexValue;
	}
}
