/*
 * Handles a pushed article, read from the NEWS_DATA_LIST extra. If the app has already reached its
 * main screen, the matching detail screen opens directly. Otherwise, the loading screen starts
 * with the article and a push flag so the app boots first. The activity finishes itself in every
 * case, including when there is no application instance and nothing is started.
 */
package com.raltetix.news.zsluancheng.activity.thirdsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.activity.LoadingHongheActivity;
import com.raltetix.news.zsluancheng.activity.news.ZhiboWebActivity;
import com.raltetix.news.zsluancheng.activity.news.ZhuangTiNew;
import com.raltetix.news.zsluancheng.activity.web.WebNewsHasCommentActivity;
import com.raltetix.news.zsluancheng.bean.news.Article;

public class PushActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		Article article = (Article) it.getSerializableExtra("NEWS_DATA_LIST");
		if (AheadNews2Application.getInstance() != null) {
			if (AheadNews2Application.getInstance().stepMain) {
				openByType(this, article);
			} else {
				Intent entry = new Intent(PushActivity.this, LoadingHongheActivity.class);
				Bundle bund = new Bundle();
				// The INTENT_ISPUSH flag, plus the article under the same NEWS_DATA_LIST key, lets
				// the loading screen carry the push on.
				entry.putExtra("INTENT_ISPUSH", true);
				bund.putSerializable("NEWS_DATA_LIST", article);
				entry.putExtras(bund);
				entry.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(entry);
			}
		}
		finish();
	}
	
	private void openByType(Context context, Article article){
		// The sign of the type is ignored, so -7 and 7 both open the special-topic screen. 8 opens
		// the live page, and any other value opens the commented web page.
		switch (Math.abs(article.getType())) {
		case 7:		
			Intent specialIntent = new Intent(PushActivity.this, ZhuangTiNew.class);
			// The id is turned into text and parsed back to an int, so it has to fit in the int
			// range.
			specialIntent.putExtra("SubjectId", Integer.parseInt(String.valueOf(article.getId())));
			specialIntent.putExtra("title", article.getTitle());
			Bundle zhuantiBundle = new Bundle();
			zhuantiBundle.putSerializable("NEWS_DATA_LIST", article);
			specialIntent.putExtras(zhuantiBundle);
			startActivity(specialIntent);
			break;
		case 8:
			Intent intent = new Intent(this, ZhiboWebActivity.class);

			intent.putExtra("INTENT_COLUMN_NAME", "");
			// The column name is blank, and the column id is -1 here versus 0 for ordinary web
			// news.
			intent.putExtra("INTENT_COLUMN_ID", -1l);// 留空
			Bundle b = new Bundle();
			b.putSerializable("NEWS_DATA_LIST", article);
			intent.putExtras(b);
			startActivity(intent);
			break;
		default:
			openWebNews(context, article);
			break;
		}
	}
	
	private void openWebNews(Context context, Article article){
			
		
		Intent intent = new Intent();

		 intent.setClass(context, WebNewsHasCommentActivity.class);
		intent.putExtra("INTENT_COLUMN_NAME", "");
		intent.putExtra("INTENT_COLUMN_ID", 0l);
		// 留空
		Bundle b = new Bundle();
		b.putSerializable("NEWS_DATA_LIST", article);
		intent.putExtras(b);
		startActivity(intent);

	}

}
