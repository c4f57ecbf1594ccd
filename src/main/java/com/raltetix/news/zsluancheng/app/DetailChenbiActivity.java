/*
 * Shows the detail_chenbi layout with a back image; tapping it finishes the activity.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raltetix.news.zsluancheng.R;

public class DetailChenbiActivity extends BaseActivity implements View.OnClickListener {
	private ImageView data_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_chenbi);
		// initViews must come first, since find registers this activity as the click listener on
		// data_back.
		initViews();
		find();
	}

	private void find() {
		data_back.setOnClickListener(this);
	}

	private void initViews() {
		data_back = (ImageView) findViewById(R.id.mingxi_back);
	}

	@Override
	public void onClick(View v) {
		// Only the mingxi_back id is handled; clicks from any other view fall through the switch
		// and do nothing.
		switch (v.getId()) {
		case R.id.mingxi_back:
			finish();
			break;

		}

	}
}
