/*
 * Shows a merchant's opening hours or bus route text in the shared text layout, with the title
 * chosen by the mTimeorBusTag extra.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;

/**
 * 商户的营业时间（mTimeorBusTag 1）或公交路线（2）全文
 */
public class ShopTimeOrBusActivity extends SlipRightActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_text_layout);
		// Only 2 selects the bus-route title; 1, the default, and any other value show opening
		// hours.
		int tag = getIntent().getIntExtra("mTimeorBusTag", 1);
		((TextView) findViewById(R.id.shop_text_title)).setText(tag == 2 ? "公交路线" : "营业时间");
		((TextView) findViewById(R.id.shop_text_content)).setText(getIntent().getStringExtra("mTimeorBusValue"));
		findViewById(R.id.shop_text_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
