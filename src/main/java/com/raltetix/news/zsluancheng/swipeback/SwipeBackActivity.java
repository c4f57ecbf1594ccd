/*
 * Activity base class that delegates swipe-to-go-back to SwipeBackActivityHelper. The helper is
 * created in onCreate and finishes setup in onPostCreate, so subclasses must call super in both.
 * findViewById falls back to the helper when the normal view tree lacks the id, and the swipe
 * methods act on the helper's SwipeBackLayout.
 */
package com.raltetix.news.zsluancheng.swipeback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class SwipeBackActivity extends AppCompatActivity implements SwipeBackActivity2 {
    private SwipeBackActivityHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new SwipeBackActivityHelper(this);
        helper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        helper.onPostCreate();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // Before onCreate creates the helper, only the normal lookup result is returned.
        if (v == null && helper != null) return (T) helper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return helper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // SwipeBackUtils prepares the activity before the layout scrolls off screen to finish it.
        SwipeBackUtils.prepareToFinish(this);
        getSwipeBackLayout().scrollToFinish();
    }
}
