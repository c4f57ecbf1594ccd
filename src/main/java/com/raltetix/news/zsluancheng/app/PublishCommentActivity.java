/*
 * Screen that collects a written review, a per-person spending amount and a rating, checks them,
 * and posts them in a background task along with the signed-in user's credentials. onCreate reads
 * the target identifiers from the launching Intent, then find binds the views and initView wires
 * the click handlers. The send handler copies the inputs into fields before Check reads them, and
 * FeedbackTask reads those same fields together with the Intent values to build the request. A
 * zero result code closes the screen; any other code shows a message and keeps the user here.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.CommonResults;
import com.raltetix.news.zsluancheng.net.data.PublishCommentParam;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;

public class PublishCommentActivity extends BaseActivity {

	private ImageButton mImageBack;
	private TextView mImageComment;
	private RatingBar mRaScore;
	private EditText mEditComment;
	private int mId;
	private int mTableIndex;
	private int mFlowIdx;
	private int floorIdx;

	// 评论内容
	private String mCommentInfo;
	private int mScore;
	private int mTypeValue;

	private EditText mEditExpense;

	private String mExpense;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_comment_layout);

		mId = this.getIntent().getIntExtra("Id", 0);
		mTypeValue = this.getIntent().getIntExtra("mTypeValue", 0);
		mTableIndex = this.getIntent().getIntExtra("mTableIndex", 0);
		mFlowIdx = this.getIntent().getIntExtra("mFlowIdx", 0);
		// Unlike the other extras, floorIdx falls back to -1 when absent rather than 0.
		floorIdx = this.getIntent().getIntExtra("floorIdx", -1);
		// find must run before initView, because initView calls methods on the views that find
		// assigns.
		find();
		initView();

	}

	public void find() {
		mImageBack = (ImageButton) findViewById(R.id.title_back);
		mImageComment = (TextView) findViewById(R.id.sendtopublish_comment);
		mRaScore = (RatingBar) findViewById(R.id.score);
		mEditComment = (EditText) findViewById(R.id.comment_edit);
		mEditExpense = (EditText) findViewById(R.id.comment_edit_expense);
	}

	public void initView() {
		mImageBack.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		mImageComment.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// The bar's raw progress value is what gets sent, not the float returned by
				// getRating.
				mScore = mRaScore.getProgress();
				mCommentInfo = mEditComment.getText().toString();
				mExpense = mEditExpense.getText().toString();
				// The fields are filled just above because Check reads mCommentInfo and mExpense;
				// calling it before they are set would throw on null.
				if (Check())
					new FeedbackTask().execute();
			}
		});
	}

	/**
	 * Tests the comment, then the expense, then the rating, and toasts only the first failure.
	 * Only an exact empty string is rejected, so whitespace-only text passes, and a progress of 0
	 * counts as no rating.
	 */
	public boolean Check() {
		boolean valid = false;
		if (mCommentInfo.equals("")) {
			Toast.makeText(PublishCommentActivity.this, "评论不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (mExpense.equals("")) {
			Toast.makeText(this, "人均消费不能为空", Toast.LENGTH_SHORT).show();
		} else if (mRaScore.getProgress() == 0) {
			Toast.makeText(PublishCommentActivity.this, "评分不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	private class FeedbackTask extends AsyncTask<URL, Void, CommonResults> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			// The dialog is created on the UI thread here and dismissed in onPostExecute, so it
			// stays up for the whole request.
			mProgressDialog = new ProgressDialog(PublishCommentActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected CommonResults doInBackground(URL... params) {
			JSONAccessor mAccessor = new JSONAccessor(
					PublishCommentActivity.this, 1);
			PublishCommentParam publishCommentParam = new PublishCommentParam();
			publishCommentParam.setIdx(mId);
			publishCommentParam.setFloorIdx(floorIdx);
			// The user name is sent as uid and the session id as token; the same session id is
			// also appended to the query string below.
			publishCommentParam.setUid(AppContents.getUserInfo().getUserName());
			publishCommentParam.setToken(AppContents.getUserInfo()
					.getSessionId());
			publishCommentParam.setDetail(mCommentInfo);
			publishCommentParam.setExpense(mExpense);
			publishCommentParam.setValue(mScore);
			publishCommentParam.setTableIndex(mTableIndex);
			publishCommentParam.setFlowIdx(mFlowIdx);
			publishCommentParam.setTypeValue(mTypeValue);

			CommonResults commonResults = mAccessor.execute(
					"https://cmsapiv3.newsportal.example/api/Merchant/Comment/create" + "?Id=" + mId + "&Type=1"
							+ "&Token="
							+ AppContents.getUserInfo().getSessionId(),
					publishCommentParam, CommonResults.class);
			if (commonResults == null) {
				commonResults = null;
			}
			return commonResults;
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			// Dismissing before the result is checked closes the dialog even when the result is
			// null; in that case no message is shown and the screen stays open.
			mProgressDialog.dismiss();
			if (result != null)
				if (result.getCode() == 0) {
					Toast.makeText(PublishCommentActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
					finish();
				} else if (result.getCode() / 10000 == 4) {
					Toast.makeText(PublishCommentActivity.this, "请重新登录",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PublishCommentActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
		}
	}

}
