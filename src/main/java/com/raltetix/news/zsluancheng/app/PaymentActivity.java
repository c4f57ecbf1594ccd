/*
 * Activity that only runs BaseActivity's onCreate and sets no layout.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.Bundle;

public class PaymentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
