/*
 * One second-level category stored in the SecondClassify table: its own Id, Fid, name, sort order,
 * type, display styles for its own page and the home page, a URL, an operation timestamp and an
 * ExistCode flag. Every field is a DatabaseField, so all of them survive a save and reload.
 */
package com.raltetix.news.zsluancheng.bean.news;

import com.raltetix.news.zsluancheng.bean.dao.SecondClassifyDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/*
 * 二级分类 bean
 * */

@DatabaseTable(daoClass = SecondClassifyDao.class, tableName = "SecondClassify")
public class SecondClassifyInfo
{
	/**
	 * Fid is a plain long column with no foreign link, so nothing here checks that it names an
	 * existing row.
	 */
	@DatabaseField
	private long Fid;

	public long getFid()
	{
		return Fid;
	}

	public void setFid(long fid)
	{
		Fid = fid;
	}

	/**
	 * This is marked id rather than generatedId, so the value comes from whoever fills the object,
	 * and two rows can't share it.
	 */
	@DatabaseField(id = true)
	private long Id;

	public long getId()
	{
		return Id;
	}

	public void setId(long id)
	{
		Id = id;
	}

	@DatabaseField
	private String Name;

	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		Name = name;
	}

	// 排序
	@DatabaseField
	private long SortIndex;

	public long getSortIndex()
	{
		return SortIndex;
	}

	public void setSortIndex(long sortIndex)
	{
		SortIndex = sortIndex;
	}

	@DatabaseField
	private int Type;

	public int getType()
	{
		return Type;
	}

	public void setType(int type)
	{
		Type = type;
	}

	// 显示样式
	@DatabaseField
	private int ShowStyle;

	public int getShowStyle()
	{
		return ShowStyle;
	}

	public void setShowStyle(int showStyle)
	{
		ShowStyle = showStyle;
	}

	@DatabaseField
	private String Url;

	public String getUrl()
	{
		return Url;
	}

	public void setUrl(String url)
	{
		Url = url;
	}

	/**
	 * Held as a 32-bit int, unlike the long Id and SortIndex.
	 */
	@DatabaseField
	private int OperationTimeStamp;

	public int getOperationTimeStamp()
	{
		return OperationTimeStamp;
	}

	public void setOperationTimeStamp(int operationTimeStamp)
	{
		OperationTimeStamp = operationTimeStamp;
	}

	@DatabaseField
	private int HomepageIndex;

	public int getHomepageIndex()
	{
		return HomepageIndex;
	}

	public void setHomepageIndex(int homepageIndex)
	{
		HomepageIndex = homepageIndex;
	}

	// 首页显示样式
	@DatabaseField
	private int HomepageStyle;

	public int getHomepageStyle()
	{
		return HomepageStyle;
	}

	public void setHomepageStyle(int homepageStyle)
	{
		HomepageStyle = homepageStyle;
	}

	@DatabaseField
	private boolean ExistCode;

	public boolean isExistCode()
	{
		return ExistCode;
	}

	public void setExistCode(boolean existCode)
	{
		ExistCode = existCode;
	}
}
