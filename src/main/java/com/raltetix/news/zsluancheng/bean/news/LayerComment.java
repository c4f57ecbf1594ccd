/*
 * Plain in-memory bean for one comment in a layered comment view, with no persistence or parcel
 * support. Besides the data fields it keeps three display flags: ishasclick and isOpenMore start
 * false, and ishasMore starts true. ishasMore has two accessor pairs, ishasMore/sethasMore and
 * isIshasMore/setIshasMore, which read and write the same field, so a change made through either
 * pair is seen by both.
 */
package com.raltetix.news.zsluancheng.bean.news;

public class LayerComment {
	private int Idx;
	private int UserIdx;
	private String Uid;
	private String Token;
	private int TypeValue;
	private int TypeIndex;
	private String UserName;

	private String Detail;
	private String Ip;
	private int Value;

	private int Expense;
	private String PostDate;
	private int CommentsCount;
	private int ZambiaCount;
	private String HeadImg;

	private int LayerRowNum;

	private int IsMostBottom;
	private int IsPraised;// 1:已赞
	
	/**
	 * Starts as false and changes only through setIshasclick.
	 */
	private boolean ishasclick;
	
	public boolean isIshasclick() {
		return ishasclick;
	}

	public void setIshasclick(boolean ishasclick) {
		this.ishasclick = ishasclick;
	}

	/**
	 * The default of true means a freshly built comment reports more content until a setter turns
	 * it off.
	 */
	private boolean ishasMore=true;//是否有更多，默认有更多

	public boolean ishasMore() {
		return ishasMore;
	}

	public void sethasMore(boolean isHasMore) {
		this.ishasMore = isHasMore;
	}

	public boolean isOpenMore() {
		return isOpenMore;
	}

	public void setOpenMore(boolean isOpenMore) {
		this.isOpenMore = isOpenMore;
	}

	/**
	 * Declared after its accessors, which Java allows; it stays false until setOpenMore is called.
	 */
	private boolean isOpenMore;// 是否展开更多
	
	public int getIdx() {
		return Idx;
	}

	public void setIdx(int idx) {
		Idx = idx;
	}

	public int getUserIdx() {
		return UserIdx;
	}

	public void setUserIdx(int uerIdx) {
		UserIdx = uerIdx;
	}

	public String getUid() {
		return Uid;
	}

	public void setUid(String uid) {
		Uid = uid;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public int getTypeValue() {
		return TypeValue;
	}

	public void setTypeValue(int typeValue) {
		TypeValue = typeValue;
	}

	public int getTypeIndex() {
		return TypeIndex;
	}

	public void setTypeIndex(int typeIndex) {
		TypeIndex = typeIndex;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getIp() {
		return Ip;
	}

	public void setIp(String ip) {
		Ip = ip;
	}

	public int getValue() {
		return Value;
	}

	public void setValue(int value) {
		Value = value;
	}

	public int getExpense() {
		return Expense;
	}

	public void setExpense(int expense) {
		Expense = expense;
	}

	public String getPostDate() {
		return PostDate;
	}

	public void setPostDate(String postDate) {
		PostDate = postDate;
	}

	public int getCommentsCount() {
		return CommentsCount;
	}

	public void setCommentsCount(int commentsCOunt) {
		CommentsCount = commentsCOunt;
	}

	public int getZambiaCount() {
		return ZambiaCount;
	}

	public void setZambiaCount(int zambiaCount) {
		ZambiaCount = zambiaCount;
	}

	public String getHeadImg() {
		return HeadImg;
	}

	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}

	public int getLayerRowNum() {
		return LayerRowNum;
	}

	public void setLayerRowNum(int layerRowNum) {
		LayerRowNum = layerRowNum;
	}

	public int getIsMostBottom() {
		return IsMostBottom;
	}

	public void setIsMostBottom(int isMostBottom) {
		IsMostBottom = isMostBottom;
	}

	public int getIsPraised() {
		return IsPraised;
	}

	public void setIsPraised(int isPraised) {
		IsPraised = isPraised;
	}

	public boolean isIshasMore() {
		return ishasMore;
	}

	public void setIshasMore(boolean ishasMore) {
		this.ishasMore = ishasMore;
	}
	


}
