/*
 * Lets a signed-in user rate and review a merchant for an order, then posts the review to the
 * server. onCreate reads the order and merchant data from the launching intent, binds the views
 * and wires the back and send buttons. Send copies the rating, expense and text into fields, and
 * Check validates them. Only when Check passes does FeedbackTask build the request off the main
 * thread from those same fields. The server's reply code decides whether the screen finishes with
 * a result, opens the login screen, or just shows the message.
 */
package com.raltetix.news.zsluancheng.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.app.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.net.data.CommonResults;
import com.raltetix.news.zsluancheng.newparam.OutParamComment;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

/**
 * @描述 评论界面
 */
public class OutCommentActivity extends BaseActivity {
	private ImageView back;
	private Button send;
	private RatingBar addscore;
	/**
	 * mScore, mExpense and mCommentInfo are refilled on each send click and read later by
	 * FeedbackTask, so they hold the last submitted values.
	 */
	private int mScore, OrderID, SalesIdx;
	private String mExpense, mCommentInfo, sp_name, Comment_OrderID;
	private EditText edit_expense, commInfo;
	private TextView spname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.out_comment);
		// initViews must run first, because init attaches listeners to the views it looks up.
		initViews();
		init();
	}

	private void init() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaving by back returns result code 101 with a matching Result extra, distinct
				// from the 0 code and Result 10 set after a successful post.
				Intent intent = new Intent();
				intent.putExtra("Result", 101);
				setResult(101, intent);
				finish();
			}
		});
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Fields are captured before Check runs, because Check reads mExpense and
				// mCommentInfo rather than the views.
				mScore = addscore.getProgress();
				mExpense = edit_expense.getText().toString().trim();
				mCommentInfo = commInfo.getText().toString().trim();
				if (Check())
					new FeedbackTask().execute();
			}
		});
	}

	/**
	 * Stops at the first failing rule and shows its toast: a nonzero rating, then a non-empty
	 * expense, then non-empty text, then an expense that parses as a double ("12.5" passes, "abc"
	 * reaches the catch); returns true only when all four pass.
	 */
	public boolean Check() {
		boolean check = false;
		if (addscore.getProgress() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.show_spxj),
					Toast.LENGTH_SHORT).show();
		} else if (mExpense.length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.show_xf),
							Toast.LENGTH_SHORT).show();
		} else if (mCommentInfo.length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.showerr_pn),
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				Double.parseDouble(mExpense);
				check = true;
			} catch (NumberFormatException e) {
				Toast.makeText(this, getResources().getString(R.string.show_xf),
								Toast.LENGTH_SHORT).show();
			}
		}
		return check;
	}

	private void initViews() {
		sp_name = getIntent().getStringExtra("spname");
        // SalesIdx is 0 when the launching intent has no such extra.
        SalesIdx = getIntent().getIntExtra("SalesIdx", 0);
		Comment_OrderID = getIntent().getStringExtra("Comment_OrderID");
		// Comment_OrderID must be a numeric string, or parseInt throws NumberFormatException; the
		// number is later placed in the request URL.
		OrderID = Integer.parseInt(Comment_OrderID);
		back = (ImageView) findViewById(R.id.im_back);
		send = (Button) findViewById(R.id.button_send);
		addscore = (RatingBar) findViewById(R.id.sp_score);
		edit_expense = (EditText) findViewById(R.id.edrenun_text);
		commInfo = (EditText) findViewById(R.id.getcontent);
		spname = (TextView) findViewById(R.id.text_mername);
		spname.setText(sp_name);
	}

	/**
	 * 发布评论
	 */
	private class FeedbackTask extends
			AsyncTask<URL, Void, CommonResults> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(OutCommentActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			// Touches outside do not dismiss the dialog, so it stays until onPostExecute.
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected CommonResults doInBackground(URL... urls) {
			JSONAccessor mAccessor = new JSONAccessor(
					OutCommentActivity.this,
					1);
			OutParamComment Param = new OutParamComment();
			// SalesIdx fills both Idx and FloorIdx, and also the Id query parameter below.
			Param.setIdx(SalesIdx);
			Param.setUid(AppContents.getUserInfo().getUserName());
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setTypeValue(2);
			Param.setTableIndex(2);
			Param.setDetail(mCommentInfo);
			Param.setFlowIdx(0);
			Param.setFloorIdx(SalesIdx);
			Param.setValue(mScore);
			// Parsing cannot fail here because Check only lets a numeric expense through.
			Param.setExpense(Double.parseDouble(mExpense));
			CommonResults commonResults = mAccessor.execute(
					"https://api.newsapp.example/api/Merchant/Comment/create" + "?Id=" + SalesIdx + "&Type=2" + "&OrderId=" + OrderID+
					"&Token=" + AppContents.getUserInfo().getSessionId(), Param,
					CommonResults.class);
			return commonResults;
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// A null result only dismisses the dialog, with no message.
			if (result != null) {
				if(result.getCode() == 0){
					Toast.makeText(OutCommentActivity.this, result.getMessage(),
					Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("Result",10);
					setResult(0,intent);
					finish();
				} else if (result.getCode() / 10000 == 4) {
					Toast.makeText(OutCommentActivity.this, "请重新登录",
							Toast.LENGTH_SHORT).show();
					Intent loginIntent = new Intent(OutCommentActivity.this,
							LoginActivity.class);
					startActivityForResult(loginIntent, 0);
					overridePendingTransition(R.anim.push_up_in,
							R.anim.push_up_out);
				}else{
					Toast.makeText(OutCommentActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
