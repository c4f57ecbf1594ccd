package com.raltetix.news.zsluancheng.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;

/**
 * 关于：应用名称与版本。
 */
public class AboutActivity extends SlipRightActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " " + getString(R.string.version_name));
        findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
