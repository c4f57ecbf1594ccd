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

	public void setIdx(long idx) {
		this.Idx = idx;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public int getTypeValue() {
		return TypeValue;
	}

	public void setTypeValue(int typeValue) {
		this.TypeValue = typeValue;
	}

	public int getIndexValue() {
		return IndexValue;
	}

	public void setIndexValue(int indexValue) {
		this.IndexValue = indexValue;
	}
}
