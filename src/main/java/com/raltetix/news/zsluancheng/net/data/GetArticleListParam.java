/*
 * Paging request for an article list: newspaper index, classify index, page index and size, type,
 * classify type and a found flag.
 */
package com.raltetix.news.zsluancheng.net.data;

public class GetArticleListParam {
    private String NewspaperIdx = "8646";//报纸代码
    /**
     * Starts at -1 rather than 0 and stays there unless setClassifyIdx is called.
     */
    private long ClassifyIdx = -1;//栏目代码
    /**
     * Both paging ints read 0 unless their setters are called.
     */
    private int PageIndex;//当前页
    private int PageSize;//每页多少条
    private int Type;
    /**
     * A long like ClassifyIdx, while Type and IsFound are ints; all of them default to 0.
     */
    private long ClassifyType;
    private int IsFound;
    
    
    public int getIsFound() {
        return IsFound;
    }
    public void setIsFound(int isFound) {
        this.IsFound = isFound;
    }
    public long getClassifyType() {
        return ClassifyType;
    }
    public void setClassifyType(long classifyType) {
        this.ClassifyType = classifyType;
    }
    public int getType() {
        return Type;
    }
    public void setType(int type) {
        this.Type = type;
    }
    public String getNewspaperIdx() {
        return NewspaperIdx;
    }
    public void setNewspaperIdx(String newspaperIdx) {
        this.NewspaperIdx = newspaperIdx;
    }
    public long getClassifyIdx() {
        return ClassifyIdx;
    }
    public void setClassifyIdx(long classifyIdx) {
        this.ClassifyIdx = classifyIdx;
    }
    public int getPageIndex() {
        return PageIndex;
    }
    public void setPageIndex(int pageIndex) {
        this.PageIndex = pageIndex;
    }
    public int getPageSize() {
        return PageSize;
    }
    public void setPageSize(int pageSize) {
        this.PageSize = pageSize;
    }
    
}
