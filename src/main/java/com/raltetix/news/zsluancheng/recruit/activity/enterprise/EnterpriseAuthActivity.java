/*
 * Entry screen for enterprise verification: its button opens PersonAuthActivity, and the title
 * back arrow closes the screen. It registers itself with AppManager, whose list the later screens
 * of the flow also use.
 */
package com.raltetix.news.zsluancheng.recruit.activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.util.AppManager;

public class EnterpriseAuthActivity extends BaseActivity implements View.OnClickListener {
    private TextView authButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterparise_auth);
        initStatueBarColor(R.id.title_bg, "#fafafa", true);
        AppManager.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        authButton = (TextView) findViewById(R.id.tv_go_auth);
        authButton.setOnClickListener(this);
        findViewById(R.id.tv_title_back).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_auth:
                // This screen stays open underneath, so returning from the next step lands back
                // here.
                startActivity(new Intent(this, PersonAuthActivity.class));
                break;
            case R.id.tv_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs when this first screen of the flow is destroyed, so the AppManager list that the
        // later screens register into is cleared with it.
        AppManager.getInstance().clear();
    }
}
