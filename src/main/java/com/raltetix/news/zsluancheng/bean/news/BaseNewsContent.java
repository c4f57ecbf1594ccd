/*
 * Carries the full content of one news item: eight fields marked for ORMLite storage with the
 * String Id as key, plus a list of related News that is kept only in memory and in Java
 * serialization. It implements Serializable alone, not Parcelable, so it moves between components
 * only through serialization.
 */
package com.raltetix.news.zsluancheng.bean.news;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

public class BaseNewsContent implements Serializable {
	/**
	 * Explicit version so serialized forms stay readable across compatible changes; changing the
	 * number makes earlier ones unreadable.
	 */
	private static final long serialVersionUID = -1629253269251856911L;
	/**
	 * String primary key supplied by the caller, not generated.
	 */
	@DatabaseField(id = true)
    private String Id;

	@DatabaseField
    private String NewsSource;

	@DatabaseField
    private String PublishDateTime;

	@DatabaseField
    private int NewsType;

	@DatabaseField
    private String Title;

	@DatabaseField
    private String Description;

	@DatabaseField
    private String Content;

	@DatabaseField
    private String LastUpdateTime;

	
    /**
     * Not a column; Java serialization writes it, and succeeds only if the list object and each
     * element are themselves Serializable at runtime.
     */
    private List<News> RelativeNews;
    
    public String getId()
    {
        return Id;
    }

    public void setId(String value)
    {
        this.Id = value;
    }

    public String getNewsSource()
    {
        return NewsSource;
    }

    public void setNewsSource(String value)
    {
        this.NewsSource = value;
    }

    public String getPublishDateTime()
    {
        return PublishDateTime;
    }

    public void setPublishDateTime(String value)
    {
        this.PublishDateTime = value;
    }

    public int getNewsType()
    {
        return NewsType;
    }

    public void setNewsType(int value)
    {
        this.NewsType = value;
    }

    public String getTitle()
    {
        return Title;
    }

    public void setTitle(String value)
    {
        this.Title = value;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String value)
    {
        this.Description = value;
    }

    public String getContent()
    {
        return Content;
    }

    public void setContent(String value)
    {
        this.Content = value;
    }

    public String getLastUpdateTime()
    {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String value)
    {
        this.LastUpdateTime = value;
    }

    public List<News> getRelativeNews()
    {
        return RelativeNews;
    }

    public void setRelativeNews(List<News> value)
    {
        this.RelativeNews = value;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
