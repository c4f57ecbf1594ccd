/*
 * Groups four lists: TopArticle holds Article items, GovsClassifyArticle and NewsClassifyArticle
 * hold News items that each pair a Classify with an Article, and HeadModule holds Heads entries
 * with a name, image URL and protocol URL. The outer class only stores and returns these lists. It
 * neither copies nor checks them, so each getter returns exactly the list that was set, or null.
 * Classify, Heads and News are non-static inner classes, so creating one requires an enclosing
 * YingtanMainResult instance.
 */
package com.raltetix.news.zsluancheng.bean.news;

import java.util.List;

public class YingtanMainResult
{
	

    /**
     * GovsClassifyArticle and NewsClassifyArticle share the News element type; only the field
     * names tell them apart.
     */
    private List<News> GovsClassifyArticle;

    private List<Article> TopArticle;

    private List<News> NewsClassifyArticle;
    
    /**
     * Null until setHeadModule is called, so callers iterating it need a null check.
     */
    private List<Heads> HeadModule;
    

    public List<Article> getTopArticle()
    {
        return TopArticle;
    }

    public void setTopArticle(List<Article> topArticle)
    {
        this.TopArticle = topArticle;
    }

    public List<News> getNewsClassifyArticle()
    {
        return NewsClassifyArticle;
    }

    public void setNewsClassifyArticle(List<News> newsClassifyArticle)
    {
        this.NewsClassifyArticle = newsClassifyArticle;
    }

    public List<News> getGovsClassifyArticle()
    {
        return GovsClassifyArticle;
    }

    public void setGovsClassifyArticle(List<News> govsClassifyArticle)
    {
        this.GovsClassifyArticle = govsClassifyArticle;
    }

    public List<Heads> getHeadModule() {
		return HeadModule;
	}

	public void setHeadModule(List<Heads> headModule) {
		HeadModule = headModule;
	}

	/**
	 * This Classify is a different type from ZwhClassifyResult.Classify and has different fields;
	 * its accessors do no conversion, so OperationTime stays a raw string.
	 */
	public class Classify
    {

        public int getPIdx()
        {
            return PIdx;
        }

        public void setPIdx(int PIdx)
        {
            this.PIdx = PIdx;
        }

        private int Idx;

        private String Name;

        private int IndexValue;

        private int TypeValue;

        private String ImageUrl;

        private String OperationTime;

        /**
         * PIdx is declared after its accessors, which Java allows because fields are visible
         * throughout the class body.
         */
        private int PIdx;

        public int getIdx()
        {
            return Idx;
        }

        public void setIdx(int idx)
        {
            this.Idx = idx;
        }

        public String getName()
        {
            return Name;
        }

        public void setName(String name)
        {
            this.Name = name;
        }

        public int getIndexValue()
        {
            return IndexValue;
        }

        public void setIndexValue(int indexValue)
        {
            this.IndexValue = indexValue;
        }

        public int getTypeValue()
        {
            return TypeValue;
        }

        public void setTypeValue(int typeValue)
        {
            this.TypeValue = typeValue;
        }

        public String getImageUrl()
        {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl)
        {
            this.ImageUrl = imageUrl;
        }

        public String getOperationTime()
        {
            return OperationTime;
        }

        public void setOperationTime(String operationTime)
        {
            this.OperationTime = operationTime;
        }
    }

    
/**
 * The empty constructor still receives the enclosing YingtanMainResult implicitly, because Heads
 * is a non-static inner class.
 */
public  class Heads
{
     private String Name;
     
     private String ImageUrl;
     
     /**
      * Held as a plain string; nothing here parses or checks it as a URL.
      */
     private String ProtocolUrl;
    
     public Heads()
     {
    	 
     }

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getProtocolUrl() {
		return ProtocolUrl;
	}

	public void setProtocolUrl(String protocolUrl) {
		ProtocolUrl = protocolUrl;
	}
}

    /**
     * Each field has the same name as its type, and Java tells them apart by context, so renaming
     * either one needs care.
     */
    public class News
    {

        private Classify Classify;

        private Article Article;

        /**
         * Returns YingtanMainResult.Classify, not the Classify nested in ZwhClassifyResult.
         */
        public Classify getClassify()
        {
            return Classify;
        }

        public void setClassify(Classify classify)
        {
            this.Classify = classify;
        }

        public Article getArticle()
        {
            return Article;
        }

        public void setArticle(Article article)
        {
            this.Article = article;
        }
    }

}
