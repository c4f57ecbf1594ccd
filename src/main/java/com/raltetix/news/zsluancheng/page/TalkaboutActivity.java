/*
 * Shows a two-entry menu and opens one of two comment screens depending on which entry is tapped.
 */
package com.raltetix.news.zsluancheng.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;

/**
 * 我的评论：两项，“我的评论”（MyCommentActivity）和“评论我的”（CommentMineActivity）。
 */
public class TalkaboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talkabout);
		findViewById(R.id.talk_mine).setOnClickListener(this);
		findViewById(R.id.talk_other).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on talk_mine opens CommentMineActivity, so a new view registered
		// with this listener would land there too unless this test is extended.
		startActivity(new Intent(this, v.getId() == R.id.talk_mine ? MyCommentActivity.class : CommentMineActivity.class));
	}
}
