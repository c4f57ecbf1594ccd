/*
 * Lets a signed-in user submit a text comment, a per-person expense and a star rating for a
 * merchant. onCreate sends users with an empty session id to the login screen, then find reads the
 * merchant index and order id from the intent and binds the views, and initView wires the two
 * buttons. Tapping send copies the inputs into fields, Check validates them, and FeedbackTask
 * fetches the merchant detail for its comment indexes before posting the comment. On success the
 * activity returns result code 200 with extras chosen by commentcode and finishes.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.JsonCommentParam;
import com.raltetix.news.zsluancheng.bean.CommonResults;
import com.raltetix.news.zsluancheng.net.data.NewShopDetailResult;
import com.raltetix.news.zsluancheng.net.data.ShopDetailParam;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;

public class AddCommentActivity extends BaseActivity {
	private ImageButton back;
	private TextView sendcomment;
	private EditText comment_edit;
	private EditText edit_expense;

	private static final String TAG = "AddCommentActivity";
	private RatingBar addscore;
	private int Merchant_Idx;
	/**
	 * Chooses both the intent keys read in find (values 1, 2 or 3) and the extras returned on
	 * success; any other value leaves Merchant_Idx at 0 and talk_OrderID null.
	 */
	private int commentcode;
	private String talk_OrderID;
	private int mScore;
	private String mExpense;
	private String mCommentInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Login is started for a result, but this method does not return, so the comment layout is
		// still built underneath the login screen.
		if (AppContents.getUserInfo().getSessionId().length() == 0) {
			Intent it = new Intent(AddCommentActivity.this, LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}

		setContentView(R.layout.addcomment_layuout);
		find();
		initView();

	}

	private void find() {

		// Defaults to -1 when the extra is missing, which matches none of the branches below.
		commentcode = getIntent().getIntExtra("commentcode", -1);

		// Code 1 reads the keys "MerchantIdx" and "orderID", while codes 2 and 3 share "Merchidx"
		// but read the order id from different keys.
		if (commentcode == 1) {

			Merchant_Idx = getIntent().getIntExtra("MerchantIdx", -1);
			talk_OrderID = getIntent().getStringExtra("orderID");
		}

		if (commentcode == 2) {
			talk_OrderID = getIntent().getStringExtra("talk_OrderID");
			Merchant_Idx = getIntent().getIntExtra("Merchidx", -1);

		}

		if (commentcode == 3) {
			talk_OrderID = getIntent().getStringExtra("sqpinlun_OrderID");
			Merchant_Idx = getIntent().getIntExtra("Merchidx", -1);

		}
		Log.d(TAG, talk_OrderID + ">>>>");
		Log.d(TAG, Merchant_Idx + ">>>");

		back = (ImageButton) findViewById(R.id.addcommnt_back);
		sendcomment = (TextView) findViewById(R.id.addsend_comment);
		comment_edit = (EditText) findViewById(R.id.addcomment_edit);
		edit_expense = (EditText) findViewById(R.id.addedit_expense);
		addscore = (RatingBar) findViewById(R.id.add_score);

	}

	private void initView() {
		back.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				finish();
			}
		});

		sendcomment.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				mCommentInfo = comment_edit.getText().toString().trim();
				mExpense = edit_expense.getText().toString().trim();
				// The rating is read as the RatingBar's integer progress, and Check rejects a
				// progress of 0.
				mScore = (int) addscore.getProgress();

				if (Check()) {
					new FeedbackTask().execute();
				}

			}
		});
	}

	/**
	 * Returns true only when the trimmed comment and expense are non-empty and the rating progress
	 * is not 0. It tests them in that order and toasts only the first failure. It reads fields set
	 * by the send handler, so it must run after they are filled.
	 */
	public boolean Check() {
		boolean flag = false;
		if (mCommentInfo.equals("")) {
			Toast.makeText(AddCommentActivity.this, "评论不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (mExpense.equals("")) {
			Toast.makeText(AddCommentActivity.this, "人均消费不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (addscore.getProgress() == 0) {
			Toast.makeText(AddCommentActivity.this, "评分不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	private class FeedbackTask extends AsyncTask<URL, Void, CommonResults> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(AddCommentActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		/**
		 * Runs off the UI thread and makes two requests in sequence. It returns null when the
		 * detail request yields null or a non-zero code, or when the comment post yields null, and
		 * onPostExecute then shows nothing.
		 */
		@Override
		protected CommonResults doInBackground(URL... params) {

			// 获取商家信息的参数
			JSONAccessor mAccessor = new JSONAccessor(AddCommentActivity.this,
					2);
			ShopDetailParam shopDetailParam = new ShopDetailParam();
			shopDetailParam.setMerchantIdx(String.valueOf(Merchant_Idx));
			shopDetailParam.setToken(AppContents.getUserInfo().getSessionId());
			NewShopDetailResult shopDetailResult = mAccessor.execute(
					"https://api.newsapp.example/api/Merchant/GetMerchantDetail",
					shopDetailParam, NewShopDetailResult.class);

			JSONAccessor jsonAccessor = new JSONAccessor(
					AddCommentActivity.this, 1);

			if (shopDetailResult != null && shopDetailResult.getCode() == 0) {

				// The table, flow, type and floor indexes from the merchant's comment data are
				// copied into the comment parameters below.
				int mTableIndex = shopDetailResult.getData().getComment()
						.getTableIndex();
				int mFlowIdx = shopDetailResult.getData().getComment()
						.getFlowIdx();
				int mTypeValue = shopDetailResult.getData().getComment()
						.getTypeValue();
				int floorIdx = shopDetailResult.getData().getComment()
						.getFloorIdx();

				JsonCommentParam publishCommentParam = new JsonCommentParam();
				publishCommentParam.setIdx(Merchant_Idx);
				publishCommentParam.setUid(AppContents.getUserInfo()
						.getUserName());
				publishCommentParam.setToken(AppContents.getUserInfo()
						.getSessionId());
				publishCommentParam.setDetail(mCommentInfo);
				publishCommentParam.setExpense(mExpense);
				publishCommentParam.setValue(mScore);
				publishCommentParam.setFloorIdx(floorIdx);
				publishCommentParam.setTableIndex(mTableIndex);
				publishCommentParam.setFlowIdx(mFlowIdx);
				publishCommentParam.setTypeValue(mTypeValue);

				// The merchant index, order id and session token also travel in the query string,
				// with Type fixed at 2. A null order id is concatenated as the text "null".
				CommonResults commonResults = jsonAccessor.execute(
						"https://api.newsapp.example/api/Merchant/Comment/create?Id="
								+ Merchant_Idx + "&Type=2&OrderId="
								+ talk_OrderID + "&Token="
								+ AppContents.getUserInfo().getSessionId(),
						publishCommentParam, CommonResults.class);
				if (commonResults != null) {
					return commonResults;
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			// The dialog is dismissed first so that it closes on every outcome, including a null
			// result.
			mProgressDialog.dismiss();
			if (result != null) {
				if (result.getCode() == 0) {
					Toast.makeText(AddCommentActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
					// Only codes 1, 2 and 3 set a result and finish. With any other code, the
					// activity stays open after the success toast.
					if (commentcode == 1) {

						Intent data = new Intent();
						data.putExtra("commentflags", 1);
						data.putExtra("backresult", 0);
						setResult(200, data);
						finish();
					}

					if (commentcode == 2) {
						Intent data = new Intent();
						data.putExtra("mark", 2);
						setResult(200, data);
						finish();
					}

					if (commentcode == 3) {
						Intent data = new Intent();
						data.putExtra("mark", 3);
						setResult(200, data);
						finish();
					}

				} else if (result.getCode() / 10000 == 4) {
					// Reached when the code divided by 10000 is 4, that is 40000 through 49999,
					// for example 40001 / 10000 = 4. A negative code such as -40001 gives -4 and
					// falls through to the last branch.
					Toast.makeText(AddCommentActivity.this, "请重新登录",
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(AddCommentActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();

				}
			}

		}
	}

}
