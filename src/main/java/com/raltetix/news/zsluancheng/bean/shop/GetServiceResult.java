/*
 * Holds four lists of merchant content: subjects, classifications, slider entries and hot
 * recommendations. Each list has a plain getter and setter. No method reads another field, so the
 * lists are set and read independently and no call order is required.
 */
package com.raltetix.news.zsluancheng.bean.shop;

import com.raltetix.news.zsluancheng.bean.news.Classifys;
import com.raltetix.news.zsluancheng.bean.news.HotRecommends;
import com.raltetix.news.zsluancheng.bean.news.MerchantSlider;
import com.raltetix.news.zsluancheng.bean.news.Subjects;

import java.util.List;

/**
 * 服务器的返回结果
 */
public class GetServiceResult {
	
	
	//商家专题
	private List<Subjects> Subjects;
	
	//商家分类
	private List<Classifys> Classifys;
	
	//商家滚动图
	private List<MerchantSlider> MerchantSlider;
	
	//商家热点推荐
	private List<HotRecommends> HotRecommends;

	/**
	 * Each getter returns the list reference held by the field, and each setter stores the
	 * caller's reference without copying it. A change made to that list through either side shows
	 * up here, and a list that was never set reads as null.
	 */
	public List<Subjects> getSubjects() {
		return Subjects;
	}

	public void setSubjects(List<Subjects> subjects) {
		Subjects = subjects;
	}

	public List<Classifys> getClassifys() {
		return Classifys;
	}

	public void setClassifys(List<Classifys> classifys) {
		Classifys = classifys;
	}

	public List<MerchantSlider> getMerchantSlider() {
		return MerchantSlider;
	}

	public void setMerchantSlider(List<MerchantSlider> merchantSlider) {
		MerchantSlider = merchantSlider;
	}

	public List<HotRecommends> getHotRecommends() {
		return HotRecommends;
	}

	public void setHotRecommends(List<HotRecommends> hotRecommends) {
		HotRecommends = hotRecommends;
	}
}
