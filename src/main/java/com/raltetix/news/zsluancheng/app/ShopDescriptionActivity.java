/*
 * Shows a merchant's full description from the INTENT_DESCRIPTION extra under a fixed title, with
 * a back button that closes the page.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;

/**
 * 商户简介全文
 */
public class ShopDescriptionActivity extends SlipRightActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same layout serves the hours-or-bus page, which fills the same title and content
		// views.
		setContentView(R.layout.shop_text_layout);
		((TextView) findViewById(R.id.shop_text_title)).setText("商家简介");
		((TextView) findViewById(R.id.shop_text_content)).setText(getIntent().getStringExtra("INTENT_DESCRIPTION"));
		findViewById(R.id.shop_text_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
