/*
 * Lets a user set a new password after a verification step. onCreate reads the check code and uid
 * from the launching intent. The finish button's listener checks that the two entries match and
 * are 6 to 16 characters long, then starts a FindPassword task. That task hashes the password and
 * posts it with the check code to the server, keyed by uid, and on success opens the login screen.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.net.data.FindPasswordChangepdParam;
import com.raltetix.news.zsluancheng.net.data.FindPasswordChangepdResult;
import com.raltetix.news.zsluancheng.util.CommonUtils;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

/**
 * 将新密码发送到网络上，重新保存到服务器上
 */
public class FindPasswordChangepdActivity extends Activity {
	/**
	 * Both come from the launching intent's "CheckCode" and "Uid" extras and are null if those
	 * extras are absent; the background task reads them later to build the request.
	 */
	private String mCheckCode;
	private String mUid;
	private EditText mInputNewpassword;// 输入的新密码
	private EditText mAckNewpassword;// 确认的新密码
	private Button mReturn;
	private Button mFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword_changepd);

		// 获取下传过来的数据
		Intent intent = getIntent();
		mCheckCode = intent.getStringExtra("CheckCode");
		mUid = intent.getStringExtra("Uid");

		Log.i("FindPasswordChangepdActivity", "mUid" + mUid);
		// Must run after setContentView so findViewById can resolve the layout's views.
		findview();
	}

	// 定义组件
	private void findview() {
		mInputNewpassword = (EditText) findViewById(R.id.findpassword_inputnewpasswords);
		mAckNewpassword = (EditText) findViewById(R.id.findpassword_acknewpasswords);
		mReturn = (Button) findViewById(R.id.findpasswordchange_delete);
		mFinish = (Button) findViewById(R.id.findpasswordchange_finish);
		mReturn.setOnClickListener(returns);
		mFinish.setOnClickListener(finishs);
	}

	// 点击返回按钮
	OnSingleClickListener returns = new OnSingleClickListener() {

		@Override
		public void doOnClick(View v) {
			FindPasswordChangepdActivity.this.finish();

		}
	};
	// 点击完成按钮
	OnSingleClickListener finishs = new OnSingleClickListener() {

		@Override
		public void doOnClick(View v) {
			// The mismatch check runs first, so length is only tested once both fields hold the
			// same text; comparison is exact, so "abc123" and "abc123 " count as different.
			if (!mInputNewpassword.getText().toString()
					.equals(mAckNewpassword.getText().toString())) {
				// 判断两次输入的密码是否一致
				Toast.makeText(FindPasswordChangepdActivity.this,
						R.string.err_differnte_password, Toast.LENGTH_SHORT)
						.show();

			} else {
				// 密码长度判断，6-16个字符
				if (mInputNewpassword.getText().length() < 6
						|| mInputNewpassword.getText().length() > 16) {
					// Length is counted in characters: 5 is rejected, 6 and 16 are accepted, 17 is
					// rejected.
					Toast.makeText(FindPasswordChangepdActivity.this,
							R.string.err_email_password, Toast.LENGTH_SHORT)
							.show();
				} else {
					// A new task is created on each accepted click because an AsyncTask instance
					// can only be executed once.
					new FindPassword().execute();
				}
			}
		}
	};

	/**
	 * @Description 后台调用接口提交新密码并获得结果
	 */
	private class FindPassword extends
			AsyncTask<Void, Void, FindPasswordChangepdResult> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, so it stays up for the whole
		 * request.
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {

			mProgressDialog = new ProgressDialog(
					FindPasswordChangepdActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(FindPasswordChangepdActivity.this
					.getString(R.string.feedbackhint_wait));
			// Only outside touches are blocked; the back key can still cancel the dialog.
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected FindPasswordChangepdResult doInBackground(Void... params) {

			// 创建json实体，在这里将参数传进去，并返回付过来的数据
			FindPasswordChangepdParam findPasswordChangepdParam = new FindPasswordChangepdParam();

			findPasswordChangepdParam.setCheckCode(mCheckCode);
			// The confirmation field is hashed; after the click check it equals the first field.
			findPasswordChangepdParam.setNewPwd((CommonUtils
					.MD5(mAckNewpassword.getText().toString())));

			JSONAccessor Accessor = new JSONAccessor(
					FindPasswordChangepdActivity.this, 1);
			// The uid travels in the query string, while the check code and hashed password go in
			// the parameter object.
			FindPasswordChangepdResult findPasswordChangepdResult = Accessor
					.execute("https://api.example/api/User/ChangePassword?uid="
							+ mUid,
							findPasswordChangepdParam,
							FindPasswordChangepdResult.class);
			return findPasswordChangepdResult;
		}

		@Override
		protected void onPostExecute(FindPasswordChangepdResult result) {
			// Success needs a non-null result whose state is exactly "true"; a null result falls
			// through to the failure toast.
			if (result != null && result.getState().equals("true")) {
				Toast.makeText(FindPasswordChangepdActivity.this,
						R.string.findchange_password_success,
						Toast.LENGTH_SHORT).show();
				// 跳转到登录界面
				Intent in = new Intent();
				in.setClass(FindPasswordChangepdActivity.this,
						LoginActivity.class);
				// The uid is passed to the login screen under the key "UseName".
				in.putExtra("UseName", mUid);
				Log.i("UseName", String.valueOf(mUid));
				startActivity(in);
				FindPasswordChangepdActivity.this.finish();
			} else {
				Toast.makeText(FindPasswordChangepdActivity.this, "找回密码失败",
						Toast.LENGTH_SHORT).show();
			}
			// Runs in both branches; finish only schedules the activity's teardown, so the dialog
			// is still dismissed after the success path.
			mProgressDialog.dismiss();
		}
	}
}
