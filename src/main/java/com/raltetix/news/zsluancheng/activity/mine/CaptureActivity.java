package com.raltetix.news.zsluancheng.activity.mine;

/*
 * 扫一扫的替代页面：扫码需要相机和二维码识别库，此处没有，只显示提示；
 * 返回时不带扫码结果（RESULT_CANCELED），调用方不做任何处理。
 */

import android.os.Bundle;
import android.view.View;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;

public class CaptureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
