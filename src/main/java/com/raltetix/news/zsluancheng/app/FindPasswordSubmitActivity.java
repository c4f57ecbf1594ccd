/*
 * Second step of email-based password recovery: shows a 30-second countdown and takes the code the
 * user typed. The code is passed as "CheckCode" to FindPasswordChangepdActivity. Once the
 * countdown ends, the user may ask for the code again. The countdown is a Handler that reposts
 * message 1 to itself every second, decrementing the shared times field and showing it. At zero it
 * makes the resend button clickable and blue. Resend starts a background request carrying the
 * "Email" extra to the forget-password endpoint, restarts the countdown, greys the button and
 * reports the outcome in a toast.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.net.data.FindPasswordJsonParam;
import com.raltetix.news.zsluancheng.net.data.FindPasswordJsonResult;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

/**
 * 获取邮箱验证码和对其进行验证
 */
public class FindPasswordSubmitActivity extends Activity {
	private EditText mEdittext;// 获取的验证码
	private TextView mShowtime;// 显示时间
	private Button mSubmitCode;// 提交验证码
	private Button mResend;// 重新发送验证码
	private Button mReturn;// 点击返回
	/**
	 * Seconds left on the countdown, shared by the handler, which decrements it, and the resend
	 * listener, which resets it.
	 */
	private int times = 30;// 倒计时30s

	private String Email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword_submit_layout);
		// 初始化
		findview();
		mResend.setClickable(false);
		initialize();
		// Read after the views are set up; only the resend task uses it, as the contact sent to
		// the server.
		Email = getIntent().getStringExtra("Email");
		// 设置倒计时
		Message message = handler.obtainMessage(1);
		// The first tick arrives one second after the screen is created.
		handler.sendMessageDelayed(message, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 定时器
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // process incoming messages
			switch (msg.what) {
			case 1:
				// Trace: starting from 30, the first tick shows 29; the thirtieth tick shows 0,
				// stops rescheduling and enables resend, so the wait is about 30 seconds.
				times--;
				mShowtime.setText(times + "");
				if (times > 0) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				} else {
					mResend.setClickable(true);
					mResend.setTextColor(Color.BLUE);

				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 定义各个组件
	private void findview() {
		mEdittext = (EditText) findViewById(R.id.findpassword_code);
		mShowtime = (TextView) findViewById(R.id.findpassword_showtime);
		mSubmitCode = (Button) findViewById(R.id.findpassword_submit);
		mResend = (Button) findViewById(R.id.msendcodebt);
		mReturn = (Button) findViewById(R.id.findpassword_delete);
	}

	// 设置点击事件
	private void initialize() {
		// 点击完成
		mSubmitCode.setOnClickListener(sendcode);
		// 点击重新发送验证码
		mResend.setOnClickListener(resend);
		// View.setOnClickListener makes a view clickable, so this second setClickable(false) is
		// what keeps resend disabled during the first countdown.
		mResend.setClickable(false);
		// 点击返回按钮
		mReturn.setOnClickListener(returns);
	}

	// 点击完成按钮
	OnSingleClickListener sendcode = new OnSingleClickListener() {

		@Override
		public void doOnClick(View v) {
			// Only emptiness is checked; any non-empty text is forwarded to the next screen
			// unvalidated.
			if (mEdittext.getText().length() == 0) {
				Toast.makeText(FindPasswordSubmitActivity.this,
						R.string.register_verify_hint, Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("CheckCode", mEdittext.getText().toString());
				intent.setClass(FindPasswordSubmitActivity.this,
						FindPasswordChangepdActivity.class);
				startActivity(intent);
				// Finishing removes this screen, so pressing back on the password screen does not
				// return here.
				FindPasswordSubmitActivity.this.finish();

			}

		}
	};
	// 重新发送验证码
	View.OnClickListener resend = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			new FindPassword().execute();
			// 设置倒计时
			Message message = handler.obtainMessage(1);
			handler.sendMessageDelayed(message, 1000);
			mResend.setClickable(false);
			// Restores the idle colour from R.color.findpswtext, undoing the blue set when the
			// previous countdown reached zero.
			mResend.setTextColor(getResources().getColor(R.color.findpswtext));
			// Resetting after posting is still in time, because the delayed tick runs later on the
			// same main thread and will see 30, showing 29.
			times = 30;
		}
	};
	// 点击返回按钮
	OnSingleClickListener returns = new OnSingleClickListener() {

		@Override
		public void doOnClick(View v) {
			FindPasswordSubmitActivity.this.finish();

		}
	};

	/**
	 * @Description 后台调用接口，重新发送验证码到邮箱
	 */
	private class FindPassword extends
			AsyncTask<Void, Void, FindPasswordJsonResult> {
		/**
		 * 正在加载的进度条
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {

			mProgressDialog = new ProgressDialog(
					FindPasswordSubmitActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(FindPasswordSubmitActivity.this
					.getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected FindPasswordJsonResult doInBackground(Void... params) {
			// 创建json实体，在这里将参数传进去，并返回结果
			FindPasswordJsonParam findPasswordParam = new FindPasswordJsonParam();
			// The email from the launching Intent is the only value sent.
			findPasswordParam.setcontactway(Email);
			JSONAccessor Accessor = new JSONAccessor(
					FindPasswordSubmitActivity.this, 2);
			FindPasswordJsonResult mFindPasswordJsonResult = Accessor.execute(
					"http://api.example/api/User/ForgetPassword",
					findPasswordParam, FindPasswordJsonResult.class);
			// Logging is guarded because the accessor result may be null.
			if (mFindPasswordJsonResult != null) {
				Log.i("State", mFindPasswordJsonResult.getCode() + "");
				Log.i("Message", mFindPasswordJsonResult.getMessage() + "");
			}
			return mFindPasswordJsonResult;
		}

		@Override
		protected void onPostExecute(FindPasswordJsonResult result) {
			// A code of 0 means the server accepted the request; a null result or any other code
			// shows the mismatch toast.
			if (result != null && result.getCode() == 0) {
				// 说明已成功将信息发送到邮箱
				Toast.makeText(FindPasswordSubmitActivity.this,
						R.string.refind_password_success, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(FindPasswordSubmitActivity.this, "帐号信息不符合",
						Toast.LENGTH_SHORT).show();

			}
			// Dismissed on both branches, after the toast is shown.
			mProgressDialog.dismiss();
		}
	}
}
