/*
 * Activity that only shows the writeshoplist layout, with no views wired and no data loaded.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.os.Bundle;

import com.raltetix.news.zsluancheng.R;

public class MyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writeshoplist);
	}
}
