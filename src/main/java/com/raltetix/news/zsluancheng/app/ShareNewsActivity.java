/*
 * Lets the user edit a share text built from the news title and address, then hands it to one of
 * two microblog clients chosen by SHARE_ADDRESS. On send it checks that the chosen client is
 * installed. It then either shows a notice, or starts the client and closes this page.
 */
package com.raltetix.news.zsluancheng.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;

/**
 * 分享新闻到微博：SHARE_ADDRESS 0=新浪微博 1=腾讯微博；编辑分享语后交给微博客户端发出。
 */
public class ShareNewsActivity extends BaseActivity {
	/**
	 * Indexed by SHARE_ADDRESS together with WEIBO_NAMES, so 0 or 1 picks a matching package and
	 * display name.
	 */
	private static final String[] WEIBO_PACKAGES = {"com.sina.weibo", "com.tencent.WBlog"};
	private static final String[] WEIBO_NAMES = {"新浪微博", "腾讯微博"};
	private int mShareAddress;
	private EditText mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_news);
		mShareAddress = getIntent().getIntExtra("SHARE_ADDRESS", 0);
		// Uses NEWS_TITLE, and falls back to NEWS_CONTENTS only when the title extra is absent.
		String title = getIntent().getStringExtra(getIntent().hasExtra("NEWS_TITLE") ? "NEWS_TITLE" : "NEWS_CONTENTS");
		((TextView) findViewById(R.id.share_title)).setText("分享到" + WEIBO_NAMES[mShareAddress]);
		mContent = (EditText) findViewById(R.id.share_content);
		// Example: title T and address A give "T A"; a missing title leaves a leading space.
		mContent.setText((title == null ? "" : title) + " " + getIntent().getStringExtra("NEWS_ADDRESS"));
		findViewById(R.id.share_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
	}

	private void share() {
		String pkg = WEIBO_PACKAGES[mShareAddress];
		try {
			// Throws NameNotFoundException when the client is not installed, which ends sharing
			// with a notice and keeps this page open.
			getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(this, "未安装" + WEIBO_NAMES[mShareAddress] + "客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		// setPackage sends the text to that one client instead of offering a chooser.
		Intent send = new Intent(Intent.ACTION_SEND).setPackage(pkg).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, mContent.getText().toString());
		startActivity(send);
		finish();
	}
}
