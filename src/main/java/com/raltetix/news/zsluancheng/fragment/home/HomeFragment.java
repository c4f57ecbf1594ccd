/*
 * Lets the inherited home screen jump to a column by id: the first column with a matching id
 * becomes the pager's current page, and an unknown id changes nothing.
 */
package com.raltetix.news.zsluancheng.fragment.home;

/**
 * 首页页签：沿用红河版首页（栏目条、各栏目页、天气、搜索、县市区切换），
 * 另可按栏目编号切换到指定栏目（主界面收到切换栏目的广播时调用）。
 */
public class HomeFragment extends HongheMainActivity {

    /**
     * 选中栏目编号为 classifyId 的栏目页
     */
    public void selectClassify(int classifyId) {
        for (int i = 0; i < classifyList.size(); i++) {
            if (classifyList.get(i).getId() == classifyId) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }
}
