// Stand-in for the stonesun newssdk ContentViewActivity (vendor jar, not served by any registry): the base Activity of
// a news item's content screen. The item's JSON is the one its starting Intent carries (extra "json");
// showView has nothing more to show than the layout the subclass set.
package com.stonesun.newssdk.activity;

import android.app.Activity;

public class ContentViewActivity extends Activity {
    private static final String EXTRA_JSON = "json";

    public ContentViewActivity(String name) {
    }

    public String getJson() {
        return getIntent() == null ? null : getIntent().getStringExtra(EXTRA_JSON);
    }

    public void showView() {
    }
}
