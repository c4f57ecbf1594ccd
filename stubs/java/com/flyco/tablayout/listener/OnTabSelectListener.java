// Stand-in for FlycoTabLayout 2.x (not served by Maven Central): tab selection callbacks.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
