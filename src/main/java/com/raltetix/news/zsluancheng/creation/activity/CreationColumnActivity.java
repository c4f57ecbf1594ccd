/*
 * Hosts an ArticleListFragment under a simple title bar, forwarding the column id, title and type
 * value it received in its launching Intent. onCreate must set the layout before initViews looks
 * up views, and the fragment is built and attached in initViews. titleGone and titleVisible switch
 * the window in and out of full-screen while hiding or showing the title bar and its divider line
 * together.
 */
package com.raltetix.news.zsluancheng.creation.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.fragment.ArticleListFragment;

public class CreationColumnActivity extends BaseActivity {
    private FrameLayout titleBar;
    private int columnId;
    private String titleName;
    private View titleLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_column);
        initStatueBarColor(R.id.title_bg, "#fafafa", true);
        // A missing extra yields 0, which is then forwarded to the fragment unchanged.
        columnId = getIntent().getIntExtra("columngetId", 0);
        titleName = getIntent().getStringExtra("titlename");
        initViews();
    }

    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleLine = findViewById(R.id.line);

        ((ImageView) findViewById(R.id.tv_title_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(titleName);

        // The fragment reads its configuration only from the arguments Bundle, so setArguments
        // runs before the transaction commits it.
        ArticleListFragment articleListFragment = new ArticleListFragment();

        Bundle bundle = new Bundle();
        // The int id is widened to long here, so the receiver must read "columngetId" with
        // getLong; Bundle returns the default on a type mismatch.
        bundle.putLong("columngetId", columnId);
        bundle.putString("titlename", titleName);
        // When the launcher passes no "typevalue", the fragment gets flag 4.
        bundle.putInt("flag", getIntent().getIntExtra("typevalue", 4));
        articleListFragment.setArguments(bundle);
        // commitAllowingStateLoss commits even after state has been saved, at the cost of this
        // transaction not being restored if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,articleListFragment).commitAllowingStateLoss();
    }

    /**
     * Depends on initViews having run, since titleBar and titleLine are null before then.
     */
    public void titleGone(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        titleBar.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
    }

    public void titleVisible(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        titleBar.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
    }

}
