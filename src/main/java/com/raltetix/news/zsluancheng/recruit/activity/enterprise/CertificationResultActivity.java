/*
 * Shows the outcome of a certification submission, chosen by the int "result" extra. A result of 1
 * shows one image, shows the go-auth button and registers this screen with AppManager. Any other
 * value shows the other image and hides the button. When the result was 1, onDestroy calls
 * AppManager's finishAllActivity.
 */
package com.raltetix.news.zsluancheng.recruit.activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.util.AppManager;

/**
 * 认证提交后的结果页
 */
public class CertificationResultActivity extends BaseActivity implements View.OnClickListener {

    //前往认证
    private TextView goAuthView;
    //审核结果图片
    private ImageView certificationImage;
    //认证结果
    private int certificationResult = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_result);
        //透明状态栏 颜色加深
        initStatueBarColor(R.id.title_bg, "#fafafa", true);
        initViews();
    }

    private void initViews() {
        goAuthView = (TextView) findViewById(R.id.tv_go_auth);
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        goAuthView.setOnClickListener(this);
        certificationImage = (ImageView) findViewById(R.id.iv_certification);
        // A missing extra reads as 0.
        certificationResult = getIntent().getIntExtra("result", 0);
        certificationImage.setImageResource(certificationResult == 1 ? R.mipmap.icon_certification_default : R.mipmap.icon_certificationing);
        goAuthView.setVisibility(certificationResult == 1 ? View.VISIBLE : View.GONE);
        if (certificationResult == 1) {
            AppManager.getInstance().addActivity(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.tv_go_auth:
                // Reachable only when the result is 1, because the button is hidden otherwise.
                startActivity(new Intent(this, PersonAuthActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gated on the same value as the AppManager registration in initViews.
        if (certificationResult == 1) {
            AppManager.getInstance().finishAllActivity();
        }
    }
}
