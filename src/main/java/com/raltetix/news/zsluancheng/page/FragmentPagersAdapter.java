/*
 * Subclass that forwards the fragment list and the title list unchanged to the TabPagerAdapter
 * constructor and adds no behaviour of its own.
 */
package com.raltetix.news.zsluancheng.page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.raltetix.news.zsluancheng.adapter.TabPagerAdapter;

import java.util.List;

/**
 * 栏目页 ViewPager 适配器（旧名）：每个栏目一个 Fragment，栏目名作页签标题。
 */
public class FragmentPagersAdapter extends TabPagerAdapter {

	public FragmentPagersAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm, fragments, titles);
	}
}
