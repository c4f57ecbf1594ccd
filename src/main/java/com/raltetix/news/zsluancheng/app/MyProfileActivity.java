/*
 * Lets the signed-in user view and edit their real name, phone and sex, and sends the changes to
 * the server. initView fills the fields from the cached user info in AppContents. The save button
 * copies the edited text into mName/mTel/mSex and validates it with Checking. It then either opens
 * login when the session id is empty or runs FeedbackTask. FeedbackTask posts the profile in the
 * background and, on result code 0, writes the same values back into the cached user info and
 * closes the screen.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.CommonResults;
import com.raltetix.news.zsluancheng.net.data.ProfileParam;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyProfileActivity extends SlipRightActivity {
	private static final String TAG = "MyProfileActivity";
	private ImageView mImageButtonDelete;
	private TextView mImageButtonSvae;
	private RelativeLayout mImageButtonChangePassword;
	private TextView mTextAccount;
	private EditText mEditName;
	private EditText mEditTel;
	private EditText mEditSex;
	private String mName;
	private String mSex;
	private String mTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile);
		find();
		initView();
	}

	public void find() {
		mImageButtonDelete = (ImageView) findViewById(R.id.my_profile_delete);
		mImageButtonSvae = (TextView) findViewById(R.id.my_profile_save);
		mImageButtonChangePassword = (RelativeLayout) findViewById(R.id.my_profile_changepassword);
		mTextAccount = (TextView) findViewById(R.id.my_profile_account);
		mEditName = (EditText) findViewById(R.id.my_profile_name);
		mEditTel = (EditText) findViewById(R.id.my_profile_tel);
		mEditSex = (EditText) findViewById(R.id.my_profile_sex);
	}

	public void initView() {
		mTextAccount.setText(AppContents.getUserInfo().getUserName());
		mEditName.setText(AppContents.getUserInfo().getRealName());
		mEditTel.setText(AppContents.getUserInfo().getTel());
		Log.d(TAG, AppContents.getUserInfo().getSex()+">AppContents.getUserInfo().getSex()");
		// getSex is a nullable Boolean with three outcomes: true shows 男, false shows 女, and null
		// leaves the field empty. The null checks keep a null from being unboxed.
		if (AppContents.getUserInfo().getSex() != null && AppContents.getUserInfo().getSex()) {
			mEditSex.setText("男");
		} else if (AppContents.getUserInfo().getSex() != null && !AppContents.getUserInfo().getSex() ) {
			mEditSex.setText("女");
		}else{
			mEditSex.setText("");
		}
		mImageButtonDelete.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View arg0) {
				finish();
			}
		});
		mImageButtonSvae.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View arg0) {
				// Values are captured at click time. onPostExecute later stores these same fields
				// in the cached user info, not whatever the edit boxes hold by then.
				mName = mEditName.getText().toString();
				mTel = mEditTel.getText().toString();
				mSex = mEditSex.getText().toString();
				if (Checking()) {
					// An empty session id counts as not logged in. The profile is not sent on this
					// tap; the login screen is opened for a result instead.
					if (AppContents.getUserInfo().getSessionId().length() == 0) {
						Intent it = new Intent(MyProfileActivity.this,
								LoginActivity.class);
						startActivityForResult(it, 0);
						overridePendingTransition(com.raltetix.news.zsluancheng.R.anim.push_up_in,
							com.raltetix.news.zsluancheng.R.anim.push_up_out);
					} else {
						new FeedbackTask().execute();
					}
				}
			}
		});
		mImageButtonChangePassword
				.setOnClickListener(new OnSingleClickListener() {
					@Override
					public void doOnClick(View arg0) {
						Intent it = new Intent(MyProfileActivity.this,
								ProfileChangePasswordActivity.class);
						startActivity(it);
					}
				});

	}

	/**
	 * The URL type parameter goes unused. execute() is called with no arguments, and the request
	 * target is built inside doInBackground.
	 */
	private class FeedbackTask extends AsyncTask<URL, Void, CommonResults> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(MyProfileActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected CommonResults doInBackground(URL... params) {

			JSONAccessor Accessor = new JSONAccessor(MyProfileActivity.this,
					1);

			com.raltetix.news.zsluancheng.net.data.ProfileParam ProfileParam = new ProfileParam();
			ProfileParam.setUser_Name(AppContents.getUserInfo().getUserName());
			// Sex is sent as 1 for 男 and 0 for anything else. The text is trimmed here, though
			// Checking has already required an exact match.
			if (mEditSex.getText().toString().trim().equals("男")) {
				ProfileParam.setSex(1);
			} else if (mEditSex.getText().toString().trim().equals("女")) {
				ProfileParam.setSex(0);
			} else {
				ProfileParam.setSex(0);
			}
			ProfileParam.setUser_Addr(AppContents.getUserInfo().getAddress());
			ProfileParam.setUser_RealName(mEditName.getText().toString());
			ProfileParam.setNewsPaperGroupIdx("8646");
			ProfileParam.setNewsPaperIdx("111111");
			ProfileParam.setPhone(mTel);
			// The session id travels as the Token query parameter. A null return from execute
			// reaches onPostExecute unchanged.
			CommonResults commonResults = Accessor.execute("https://cmsapi.news.example/api/User/Update?Token=" + AppContents.getUserInfo().getSessionId(),
					ProfileParam, CommonResults.class);
			if (commonResults == null) {
				commonResults = null;
			}
			return commonResults;
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			// A null result shows no message. The dialog below is still dismissed in every case.
			if (result != null) {
				// Code 0 counts as success. Any other code only shows the server's message and
				// keeps the screen open for correction.
				if (result.getCode() == 0) {
					AppContents.getUserInfo().setTel(mTel);
					AppContents.getUserInfo().setRealName(mName);
					if(mSex.equals("男")){
						AppContents.getUserInfo().setSex(true);
					}else{
						AppContents.getUserInfo().setSex(false);
					}
					Toast.makeText(MyProfileActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(MyProfileActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast. First, the phone must be a 1
	 * followed by exactly ten digits: "13800000000" passes, but "1380000000" (ten digits in all)
	 * fails. Second, the sex must equal 男 or 女 exactly, so " 男" with a leading space is rejected
	 * because nothing is trimmed here.
	 */
	public Boolean Checking() {
		Pattern pattern = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Pattern pattern1 = Pattern.compile("1[0-9]{10}");
		Matcher matcher1 = pattern1.matcher(mTel);
		if (!matcher1.matches()) {
			Toast.makeText(this, "电话号码格式不正确...", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!mSex.equals("男") && !mSex.equals("女")) {
			Toast.makeText(this, "性别格式不正确...", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}
}
