/*
 * Holds one classification heading, with a name, image URL, description and follow flag, plus a
 * list of child Classify entries. Each child carries an id, name, sort index, type, show style,
 * URL and operation time stamp. Every member is a plain field behind a getter and setter, with no
 * checks and no defaults beyond Java's 0, false and null.
 */
package com.raltetix.news.zsluancheng.bean.news;

import java.util.List;

public class ZwhClassifyResult
{
    private String Name;

    private String Imageurl;

    private String Description;

    /**
     * Its accessors are isFollow and setFollow, so tools that derive property names from accessors
     * see this property as follow, not IsFollow.
     */
    private boolean IsFollow;

    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<Classify> ChildClassifys;

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        this.Name = name;
    }

    public String getImageurl()
    {
        return Imageurl;
    }

    public void setImageurl(String imageurl)
    {
        this.Imageurl = imageurl;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String description)
    {
        this.Description = description;
    }

    public boolean isFollow()
    {
        return IsFollow;
    }

    public void setFollow(boolean IsFollow)
    {
        this.IsFollow = IsFollow;
    }

    public List<Classify> getChildClassifys()
    {
        return ChildClassifys;
    }

    public void setChildClassifys(List<Classify> childClassifys)
    {
        this.ChildClassifys = childClassifys;
    }

    /**
     * A non-static inner class, separate from YingtanMainResult.Classify, so an instance needs an
     * enclosing ZwhClassifyResult.
     */
    public class Classify
    {
        /**
         * Id is a long here, whereas YingtanMainResult.Classify uses an int Idx.
         */
        private long Id;

        private String Name;

        /**
         * A plain int; nothing in this class sorts the children by it.
         */
        private int SortIndex;

        private int Type;

        private int ShowStyle;

        private String Url;

        /**
         * Kept as a string, like TimeStatempJsonResult's TimeStamp; nothing here parses it.
         */
        private String OperationTimeStamp;
        

        public long getId()
        {
            return Id;
        }

        public void setId(long id)
        {
            this.Id = id;
        }

        public String getName()
        {
            return Name;
        }

        public void setName(String name)
        {
            this.Name = name;
        }

        public int getSortIndex()
        {
            return SortIndex;
        }

        public void setSortIndex(int sortIndex)
        {
            this.SortIndex = sortIndex;
        }

        public int getType()
        {
            return Type;
        }

        public void setType(int type)
        {
            this.Type = type;
        }

        public int getShowStyle()
        {
            return ShowStyle;
        }

        public void setShowStyle(int showStyle)
        {
            this.ShowStyle = showStyle;
        }

        public String getUrl()
        {
            return Url;
        }

        public void setUrl(String url)
        {
            this.Url = url;
        }

        public String getOperationTimeStamp()
        {
            return OperationTimeStamp;
        }

        public void setOperationTimeStamp(String operationTimeStamp)
        {
            this.OperationTimeStamp = operationTimeStamp;
        }
    }
}
