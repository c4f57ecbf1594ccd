package com.raltetix.news.zsluancheng.net.data;

/**
 * Offer record with a title, image, detail, original and present price, discount, post, end and
 * validity dates, a state and a post key. All are held as strings with plain accessors, and
 * nothing is parsed or compared here.
 */
public class DollarResult {
	private String Title;
	private String Image;
	private String Detail;
	/**
	 * Prices and the discount stay text, so any arithmetic requires the caller to parse them and
	 * handle null or malformed values.
	 */
	private String OriginalPrice;
	private String PresentPrice;
	private String Discount;
	/**
	 * The dates are also unparsed strings, so the order of PostDate, EndDate and ValidityDate is
	 * not checked.
	 */
	private String PostDate;
	private String EndDate;
	private String ValidityDate;
	/**
	 * Any string is accepted; no set of allowed states is enforced.
	 */
	private String State;
	private String PostKeyString;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		this.Image = image;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		this.Detail = detail;
	}

	public String getOriginalPrice() {
		return OriginalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.OriginalPrice = originalPrice;
	}

	public String getPresentPrice() {
		return PresentPrice;
	}

	public void setPresentPrice(String presentPrice) {
		this.PresentPrice = presentPrice;
	}

	public String getDiscount() {
		return Discount;
	}

	public void setDiscount(String discount) {
		this.Discount = discount;
	}

	public String getPostDate() {
		return PostDate;
	}

	public void setPostDate(String postDate) {
		this.PostDate = postDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		this.EndDate = endDate;
	}

	public String getValidityDate() {
		return ValidityDate;
	}

	public void setValidityDate(String validityDate) {
		this.ValidityDate = validityDate;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		this.State = state;
	}
	
	public String getPostKeyString() {
		return PostKeyString;
	}
	
	/**
	 * The parameter name differs from the field, but the setter writes PostKeyString directly.
	 */
	public void setPostKeyString(String postkey) {
		this.PostKeyString = postkey;
	}

}
