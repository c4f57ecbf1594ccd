package com.raltetix.news.zsluancheng.app;

import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;

/**
 * 栏目切换接口
 */
public interface ColumnSwitch {

	/**
	 * 切换栏目
	 * 
	 * @param _column
	 * @param _oldColumn
	 * @param _newspaperidx
	 */
	void switchColumn(ClassifyInfo _column, ClassifyInfo _oldColumn,
			int... _newspaperidx);

}
