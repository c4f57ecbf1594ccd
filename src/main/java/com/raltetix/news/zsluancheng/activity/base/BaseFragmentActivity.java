/*
 * Hosts whatever fragment the caller stored in AppConfig.targetFragment under a theme-colored
 * title bar, so the caller must set that field before starting this page.
 */
package com.raltetix.news.zsluancheng.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;

/**
 * 显示单个页面片段的页面：片段取自 AppConfig.targetFragment，标题取自 AppConfig.EXTRA_TITLE
 */
public class BaseFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra(AppConfig.EXTRA_TITLE));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, which avoids a second copy and does not depend on the static field still
        // being set.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, AppConfig.targetFragment)
                    .commit();
        }
    }
}
