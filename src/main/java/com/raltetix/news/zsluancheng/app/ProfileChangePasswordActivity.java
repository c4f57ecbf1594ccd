/*
 * Lets a signed-in user change their password from three text fields. The submit handler trims the
 * fields into member strings and runs Checking, which shows a toast for the first rule that fails.
 * Only when every rule passes does it start FeedbackTask. The task hashes both passwords with
 * CommonUtils.MD5 on the UI thread and sends them in the background with the session id from
 * AppContents. On result code 0 it toasts the server message and closes the screen.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.net.data.ChangePasswordParam;
import com.raltetix.news.zsluancheng.bean.CommonResults;
import com.raltetix.news.zsluancheng.util.CommonUtils;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;

public class ProfileChangePasswordActivity extends SlipRightActivity {
	private ImageView mImageViewDelete;
	private LinearLayout mImageViewSubmit;
	private EditText mEditNewPassword, mEditRightPassword, mEditOldPassword;
	private String mOldPassword;
	private String mNewPassword;
	private String mRightPassword;
	private CommonUtils commonUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_changepassword);
		
		// find must run before initViews, because initViews attaches listeners to the views that
		// find assigns.
		find();
		initViews();
	}

	public void find() {
		commonUtils = new CommonUtils();
		mImageViewDelete = (ImageView) findViewById(R.id.my_changepassword_delete);
		mImageViewSubmit = (LinearLayout) findViewById(R.id.my_changepassword_logout);
		mEditNewPassword = (EditText) findViewById(R.id.changge_newpassword);
		mEditRightPassword = (EditText) findViewById(R.id.changge_rightpassword);
		mEditOldPassword = (EditText) findViewById(R.id.changge_oldpassword);
	}

	public void initViews() {
		mImageViewDelete.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		mImageViewSubmit.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Trimming turns input made only of spaces into an empty string, which Checking
				// then rejects.
				mOldPassword = mEditOldPassword.getText().toString().trim();
				mNewPassword = mEditNewPassword.getText().toString().trim();
				mRightPassword = mEditRightPassword.getText().toString().trim();
				if (Checking()) {
					new FeedbackTask().execute();
				}
			}
		});
	}

	/**
	 * Rules are tested in order: old password, new password, new-password length, confirmation,
	 * match. Only the first failure is shown, so a 5-character new password is reported as too
	 * short whatever the confirmation holds.
	 */
	public boolean Checking() {
		boolean valid = false;
		if (mOldPassword.equals("") || mOldPassword.length() == 0)
			Toast.makeText(this, "原密码不能为空...", Toast.LENGTH_SHORT).show();
		else if (mNewPassword.equals("") || mNewPassword.length() == 0)
			Toast.makeText(this, "新密码不能为空...", Toast.LENGTH_SHORT).show();
		else {
			// Length is counted after trimming, so " abc12 " counts as 5 characters and is
			// rejected.
			if (mNewPassword.length()<6){
				Toast.makeText(this, "新密码至少是6位", Toast.LENGTH_SHORT).show();
			}else {
				if (mRightPassword.equals("") || mRightPassword.length() == 0)
					Toast.makeText(this, "确认新密码不能为空...", Toast.LENGTH_SHORT)
							.show();
				else {
					// The comparison is exact and case-sensitive on the trimmed strings.
					if (!mNewPassword.equals(mRightPassword)) {
						Toast.makeText(this, "两次输入密码不一致...", Toast.LENGTH_SHORT)
								.show();
					} else {
						valid = true;
					}
				}
			}
			
		}
		return valid;
	}

	/**
	 * execute() is called with no URL arguments; the task reads its inputs from the enclosing
	 * activity's fields.
	 */
	private class FeedbackTask extends AsyncTask<URL, Void, CommonResults> {
		private ProgressDialog mProgressDialog;
		private String oldencryption,newencryption;
		@Override
		protected void onPreExecute() {
			// This runs on the UI thread before doInBackground starts, so the hashes come from the
			// values the click handler just stored.
			newencryption = CommonUtils.MD5(mNewPassword);
			oldencryption = CommonUtils.MD5(mOldPassword);
			
			mProgressDialog = new ProgressDialog(
					ProfileChangePasswordActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			// The dialog cannot be dismissed by touching outside it; it stays until onPostExecute
			// dismisses it.
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();

		}

		@Override
		protected CommonResults doInBackground(URL... params) {
			JSONAccessor Accessor = new JSONAccessor(ProfileChangePasswordActivity.this, 1);
			ChangePasswordParam changePasswordParam = new ChangePasswordParam();
			changePasswordParam.setOldPwd(oldencryption);
			changePasswordParam.setNewPwd(newencryption);
			AppContents.getUserInfo().getUserName();
			AppContents.getUserInfo().getSessionId();
			// Sends the hashed old and new passwords as the request body, with the session id as
			// the Token query parameter. The parsed CommonResults may be null.
			CommonResults commonResults = Accessor.execute("https://cmsapiv3.newsportal.example/api/User/UpdatePassword?Token="+AppContents.getUserInfo().getSessionId(), changePasswordParam, CommonResults.class);
			return commonResults;
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			mProgressDialog.dismiss();
			// Code 0 toasts the message and closes the screen. Any other code only toasts the
			// message, leaving the form open for another try. A null result just removes the
			// dialog.
			if (result != null && result.getCode() == 0) {
				Toast.makeText(ProfileChangePasswordActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				finish();
			}
			else if (result != null)
				Toast.makeText(ProfileChangePasswordActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

}
