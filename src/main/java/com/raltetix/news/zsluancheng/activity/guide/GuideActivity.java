/*
 * Runs a timed guide: each article in the launching intent's guide result becomes a swipeable page
 * with a dot. The user leaves for the main tab screen when the total wait runs out, when the
 * countdown ring is tapped, when they drag past the last page, or when they tap a page image to
 * open that article. mainTimer fires once after the summed waits. pageTimer is restarted on every
 * page change and advances the pager through the handler. A push launch also opens the pushed
 * article.
 */
package com.raltetix.news.zsluancheng.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.EdgeEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.ArticleOpener;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.web.WebNewsHasCommentActivity;
import com.raltetix.news.zsluancheng.adapter.GuidePagerAdapter;
import com.raltetix.news.zsluancheng.bean.dao.ArticleDao;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.system.GuidArtResult;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.StatusBarUtils;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.weiget.CircularProgressBar;
import com.raltetix.news.zsluancheng.weiget.statusbar.StatusBarConfig;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends BaseActivity {

	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private GuidePagerAdapter pagerAdapter;
	private List<View> viewList = new ArrayList();
	private List<Article> articleList = new ArrayList();
	private Timer mainTimer;
	private Timer pageTimer;
	private int totalWaitMilliseconds;
	private int currentPosition;
	private GuidArtResult guideResult;
	private int buttonIdCounter;	//	guide button ids increase
	private ArticleDao articleDao;
	private boolean pushed;
	private Article pushArticle;
	private CircularProgressBar progressBar;
	/**
	 * The next progress value posted to the handler; it counts down from 100 and is held at 0 once
	 * it gets there.
	 */
	private int countdown = 100;
	private int progressStepDelay;

	private EdgeEffect rightEdge;
	private EdgeEffect leftEdge;
	private ImageView guideImageView;

	/**
	 * Runs on the main thread, so the Timer threads post here instead of touching views. A what of
	 * -1 moves to the next page. Any other value becomes ring progress and schedules the next
	 * value one step later, so the loop keeps re-posting until onDestroy clears the queue.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == -1)
				viewPager.setCurrentItem(currentPosition + 1);
			else {
				progressBar.setProgress(msg.what);
				// Clamp: after reaching 0 the loop keeps posting 0 every step, so the ring stays
				// empty.
				if (countdown <= 0) {
					countdown = 0;
				}
				handler.sendEmptyMessageDelayed(countdown--, progressStepDelay);

				super.handleMessage(msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setSwipeBackEnable(false);
		setContentView(R.layout.activity_guide);

		if (!StatusBarUtils.isStatusBarHandled(this)) {
			StatusBarConfig.with(this)
					.transparentStatusBar()
					.init();
		}

		/* check push notification */
		pushed = this.getIntent().getBooleanExtra(
				"INTENT_ISPUSH", false);

		// Pages are built in onResume only when this extra is present.
		guideResult = (GuidArtResult) this.getIntent().getSerializableExtra(
				"GUID_NEWS_LIST");

		if (pushed) {
			pushArticle = (Article) this.getIntent().getSerializableExtra("NEWS_DATA_LIST");
		}

		try {
			articleDao = new ArticleDao(getHelper());
		} catch (SQLException e) {
		}

		mainTimer = new Timer();

		viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		radioGroup = (RadioGroup) findViewById(R.id.guide_radioGroup);
		progressBar = (CircularProgressBar) findViewById(R.id.loadtop);
		progressBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mainTimer.cancel();
				skip_time_button();
			}

		});

		// Reads ViewPager's private edge-glow objects by reflection so that dragging past the last
		// page can be detected. If the lookup or cast fails, the exception is caught and both
		// fields stay null, which turns that exit off.
		try {
			Field lField = viewPager.getClass().getDeclaredField("mLeftEdge");
			Field rField = viewPager.getClass().getDeclaredField("mRightEdge");

			if (lField != null && rField != null) {
				lField.setAccessible(true);
				rField.setAccessible(true);

				leftEdge = (EdgeEffect) lField.get(viewPager);
				rightEdge = (EdgeEffect) rField.get(viewPager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

				// An unfinished right-edge glow means the user dragged beyond the last page, which
				// counts as a skip.
				if (rightEdge != null && !rightEdge.isFinished()) {
					mainTimer.cancel();
					pageTimer.cancel();

					skip_time_button();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				// The old page timer is cancelled and a new one starts with the selected article's
				// wait, so a manual swipe restarts the auto-advance clock.
				pageTimer.cancel();
				if (articleList.get(position) != null)
					startPageTimer(articleList.get(position)
							.getWaitMilliseconds());
				radioGroup.check(position);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Pages and dots are cleared first so a repeated onResume rebuilds them rather than
		// appending. The first page's wait is read from index 0, so at least one article is
		// expected.
		if (guideResult != null) {
			this.viewList.clear();
			this.radioGroup.removeAllViews();

			articleList.clear();
			for (Article touchA : guideResult.getTouchArticleList()) {
				totalWaitMilliseconds += touchA.getWaitMilliseconds();
				articleList.add(touchA);
			}

			showGuidePages(totalWaitMilliseconds, articleList.get(0)
					.getWaitMilliseconds());
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private void showGuidePages(int totalWaitMilliseconds, int firstWaitTime) {
		for (int i = 0; i < articleList.size(); i++) {
			Article touchA = articleList.get(i);

			View viewItem = LayoutInflater.from(this).inflate(
					R.layout.loadstate_layout, null);
			bindPageView(viewItem, touchA);

			this.viewList.add(viewItem);

			RadioButton rb = new RadioButton(this);
			// Ids come from a counter starting at 0, so the dot for page i gets id i and
			// radioGroup.check(position) selects it.
			rb.setId(buttonIdCounter);
			rb.setBackgroundResource(R.drawable.guide_point);
			// An empty BitmapDrawable replaces the radio circle, leaving only the guide_point
			// background as the dot.
			rb.setButtonDrawable(new BitmapDrawable(getResources()));
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(20, 20);
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			rb.setLayoutParams(lp);

			radioGroup.addView(rb);

			buttonIdCounter++;
		}

		// Fires once, on the Timer thread, after every page's wait has passed.
		mainTimer.schedule(new TimerTask() {
			@Override
			public void run() {
					skip_time_button();
			}
		}, totalWaitMilliseconds);

		// Integer division gives the step, so about 100 steps span the whole wait. For example,
		// 5000 ms gives 50 ms per step, and any total under 100 ms gives a 0 ms step.
		progressStepDelay = totalWaitMilliseconds / 100;
		handler.sendEmptyMessageDelayed(countdown--, progressStepDelay);
		startPageTimer(firstWaitTime);

		pagerAdapter = new GuidePagerAdapter(viewList);
		viewPager.setAdapter(pagerAdapter);

		radioGroup.check(0);

		if (articleList.size() > 1)
			radioGroup.setVisibility(View.VISIBLE);
		else
			radioGroup.setVisibility(View.GONE);
	}

	private void startPageTimer(long pageWaitMilliseconds) {

		pageTimer = new Timer();
		pageTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Sent through the handler because this runs on the Timer thread; -1 is the
				// advance signal.
				handler.sendEmptyMessage(-1);
			}
		}, pageWaitMilliseconds);
	}

	private void bindPageView(View view, final Article article) {

		String mimgsrc = article.getImgSrc();
		// Paths not starting with http, which also covers https, are treated as relative and
		// prefixed with the server host.
		if (!mimgsrc
				.startsWith("http")) {
			mimgsrc = "https://cmsv3.example"
					+ mimgsrc;
		}

		guideImageView = (ImageView) view
				.findViewById(R.id.mimageView);
		// With an empty source nothing is loaded; only the scale type is set.
		if ("".equals(article.getImgSrc()) || article.getImgSrc().length() <= 0) {
			guideImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			ImageLoader.load(mimgsrc, guideImageView, 0, 0, false);
		}

		guideImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mainTimer.cancel();
				openArticleAndFinish(article);
			}
		});
	}

	private void openArticleAndFinish(Article article) {

		// The main tab screen is started before the article, so the article opens above it. The
		// guide then finishes so it leaves the back stack.
		Intent intent = new Intent(this, TransactionMainTabAct.class);
		intent.putExtra("INTENT_CHECK_UPDATE", true);
		startActivity(intent);

		markReadAndOpen(this, article);
		this.finish();
	}

	/**
	 * Null articles are ignored. Otherwise the read flag is set to 1 and written through the DAO,
	 * and a failed update only prints a trace before the article still opens.
	 */
	protected void markReadAndOpen(Context context, Article a) {
		if (a != null) {
			a.setIsReaded(1);

			try {
				articleDao.update(a);

			} catch (SQLException e) {
				e.printStackTrace();
			}

			ArticleOpener articleOpener = new ArticleOpener(a, context, "",
					0L);
			articleOpener.open();
		}
	}
	
	/**
	 * Shared exit used by the ring tap, the overscroll and mainTimer. It also opens the pushed
	 * article on top when the guide was launched from a push.
	 */
	private void skip_time_button() {
		Intent intent = new Intent(this, TransactionMainTabAct.class);

		intent.putExtra("INTENT_CHECK_UPDATE", true);

		startActivity(intent);

		if (pushed)
			openPushArticle();

		GuideActivity.this.finish();
	}
	
	@Override
	protected void onDestroy() {
		mainTimer.cancel();
		// stop the page timer and the progress loop, which would otherwise keep running
		if (pageTimer != null)
			pageTimer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Forwards the pushed article under the same key it was read from, with an empty column name,
	 * column id 0 and module id -1.
	 */
	private void openPushArticle() {
		Intent intent = new Intent(GuideActivity.this,
				WebNewsHasCommentActivity.class);

		intent.putExtra("INTENT_COLUMN_NAME", "");
		intent.putExtra("INTENT_COLUMN_ID", 0L);
		intent.putExtra("EXTRA_MODULE_ID", -1);

		LogUtil2.info("GuideActivity", "have_push_and_jump");

		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST", pushArticle);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
