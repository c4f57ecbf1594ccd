/*
 * Shows one column's list inside a titled page. Its arguments come from a ready-made data bundle
 * or, when that is absent, are built from the Type and Title extras. The same bundle, with flag
 * added, becomes the fragment's arguments. The mUrls value chooses between the volunteer help
 * fragment and the article list.
 */
package com.raltetix.news.zsluancheng.activity.active;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;
import com.raltetix.news.zsluancheng.fragment.volunteer.NeedHelpFragment;

/**
 * 淘城网页中打开的单个栏目：参数 data（columngetId 栏目编号、titlename 栏目名、mUrls 栏目链接）与 flag；
 * 活动列表链接（aheading://activity/list?type=）传 Type、Title，按类型编号列出。
 */
public class AllTravelIndexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_travel_index);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        Bundle data = getIntent().getBundleExtra("data");
        if (data == null) {
            data = new Bundle();
            // Type must be a decimal number string here; a missing or non-numeric value makes
            // parseLong throw, and the page fails to open.
            data.putLong("columngetId", Long.parseLong(getIntent().getStringExtra("Type")));
            data.putString("titlename", getIntent().getStringExtra("Title"));
            data.putString("mUrls", "");
        }
        // flag defaults to 4 when the caller sets none, and it overrides any flag already in the
        // bundle.
        data.putInt("flag", getIntent().getIntExtra("flag", 4));
        ((TextView) findViewById(R.id.title_txt)).setText(data.getString("titlename"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Fragment fragment = "aheading://volunteer/needhelp".equals(data.getString("mUrls")) ? new NeedHelpFragment() : new ArticleListFragment();
        fragment.setArguments(data);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
