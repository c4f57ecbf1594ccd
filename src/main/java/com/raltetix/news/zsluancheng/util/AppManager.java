/*
 * Eager singleton holding an ordered list of the activities callers add, which can later be
 * finished together or just forgotten. An activity leaves the list only through clear or finishing
 * all, so each stays referenced until then.
 */
package com.raltetix.news.zsluancheng.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组连续页面（如企业认证的几步）的栈：加入的页面可一起关闭。
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭加入的全部页面
     */
    public void finishAllActivity() {
        // The list is copied and cleared before finishing, so anything a finish triggers cannot
        // change the loop. Activities already finishing are skipped.
        List<Activity> list = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Alias of finishAllActivity.
     */
    public void finishAll() {
        finishAllActivity();
    }

    /**
     * 只清空，不关闭页面
     */
    public void clear() {
        activities.clear();
    }
}
