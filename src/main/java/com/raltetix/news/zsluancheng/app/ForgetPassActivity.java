/*
 * Single-screen, phone-based password reset: the user enters an 11-digit phone number and asks for
 * a verification code. They then type the code and the new password twice. One onClick dispatches
 * on view id to the back, send-code and confirm actions. Send-code runs FindCode, which posts the
 * phone to the forget-password endpoint and toasts the server's message. Confirm validates the
 * fields in a fixed order and runs PasswordChangeTask. That task sends the MD5 of the new password
 * and the code, with the phone in the query string. On code 0 it opens FiveActivity with a push-up
 * animation and finishes.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.net.data.FindPasswordChangepdParam;
import com.raltetix.news.zsluancheng.net.data.FindPasswordJsonParam;
import com.raltetix.news.zsluancheng.net.data.FindPasswordJsonResult;
import com.raltetix.news.zsluancheng.net.data.RegisterJsonResult;
import com.raltetix.news.zsluancheng.page.FiveActivity;
import com.raltetix.news.zsluancheng.util.CommonUtils;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back, send;
	private Button sure;
	private EditText user_tele, yanzheng, old_pass, new_pass;
	/**
	 * Trimmed copies captured when confirm is pressed; the background task reads the EditTexts
	 * again instead of these fields.
	 */
	private String usertele, yzcode, fold_word, fnew_word;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pass_forget);
		initViews();
		// Listeners are attached after initViews, because the view references are null until it
		// runs.
		find();
	}

	private void initViews() {
		back = (ImageView) this.findViewById(R.id.cpass_myback);
		send = (ImageView) this.findViewById(R.id.ipass_sendto);
		user_tele = (EditText) this.findViewById(R.id.epass_tele);
		sure = (Button) this.findViewById(R.id.fine_sure);
		yanzheng = (EditText) this.findViewById(R.id.code_yanzh);
		old_pass = (EditText) this.findViewById(R.id.first_ipass);
		new_pass = (EditText) this.findViewById(R.id.firmp_pass);
	}

	private void find() {
		back.setOnClickListener(this);
		send.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the three ids registered in find reach this switch; any other id falls through with
		// no action.
		switch (v.getId()) {
		case R.id.cpass_myback: // 返回
			this.finish();
			break;
		case R.id.ipass_sendto:
			// Trimmed, so surrounding spaces neither count as input nor break the digit check.
			String tele = user_tele.getText().toString().trim();
			if (tele.length() == 0) {
				Toast.makeText(this, R.string.register_phone_hint,
						Toast.LENGTH_SHORT).show();
			} else if (!isCellphone(tele)) {
				Toast.makeText(this, R.string.err_phone_format,
						Toast.LENGTH_SHORT).show();
				break;
			} else {
				new FindCode().execute();
			}
			break;
		case R.id.fine_sure: // 确定
			// Checks run in order: phone empty, phone format, code empty, first password empty,
			// under 6 characters, second password empty, then equality. The first failure shows
			// its toast and stops; for example, a valid phone, code "1234" and passwords "abc12"
			// end at the length toast.
			usertele = user_tele.getText().toString().trim();
			yzcode = yanzheng.getText().toString().trim();
			fold_word = old_pass.getText().toString().trim();
			fnew_word = new_pass.getText().toString().trim();
			if (usertele.length() == 0) {
				Toast.makeText(this, R.string.register_phone_hint,
						Toast.LENGTH_SHORT).show();
			} else if (!isCellphone(usertele)) {
				Toast.makeText(this, R.string.err_phone_format,
						Toast.LENGTH_SHORT).show();
				break;
			} else if (yzcode.length() == 0) {
				Toast.makeText(this, R.string.register_verify_hint,
						Toast.LENGTH_SHORT).show();
			} else if (fold_word.length() == 0) {
				Toast.makeText(this, R.string.passwrodhint, Toast.LENGTH_SHORT)
						.show();
			} else if (fold_word.length() < 6) {
				Toast.makeText(this, R.string.leastpassword, Toast.LENGTH_SHORT)
						.show();
			} else if (fnew_word.length() == 0) {
				Toast.makeText(this, R.string.nofirm_pass, Toast.LENGTH_SHORT)
						.show();
			} else if (fnew_word.length() != 0) {
				// Both values are compared after trimming, so " abc123" and "abc123" count as
				// equal.
				if (!fold_word.equals(fnew_word)) {
					Toast.makeText(this, R.string.noeque, Toast.LENGTH_SHORT)
							.show();
				} else {
					new PasswordChangeTask().execute();
				}
			}
			break;
		}
	}

	/**
	 * 判断手机号是否正确
	 */
	public static boolean isCellphone(String str) {
		// matches() requires the whole string to be exactly eleven ASCII digits: ten digits,
		// twelve digits or a leading "+" all fail.
		Pattern pattern = Pattern.compile("[0-9]{11}");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * @Description 后台调用接口，通过手机号获取验证码
	 */
	private class FindCode extends
			AsyncTask<Void, Void, FindPasswordJsonResult> {
		/**
		 * 正在加载的进度条
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(ForgetPassActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(ForgetPassActivity.this
					.getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected FindPasswordJsonResult doInBackground(Void... params) {
			// 创建json实体，在这里将参数传进去，并返回结果
			FindPasswordJsonParam findPasswordParam = new FindPasswordJsonParam();
			// The phone is read again from the field, trimmed the same way as in the click check.
			findPasswordParam.setPhone(user_tele.getText().toString().trim());
			JSONAccessor Accessor = new JSONAccessor(ForgetPassActivity.this, 2);
			FindPasswordJsonResult mFindPasswordJsonResult = Accessor.execute(
					"http://api.example/api/User/ForgetPassword",
					findPasswordParam, FindPasswordJsonResult.class);
			return mFindPasswordJsonResult;
		}

		@Override
		protected void onPostExecute(FindPasswordJsonResult result) {
			// The dialog is dismissed before the result is examined; a null result closes it with
			// no toast, and both codes show the server's own message.
			mProgressDialog.dismiss();
			if (result != null) {
				if (result.getCode() == 0) {
					// 说明已成功将验证码通过短信发送
					Toast.makeText(ForgetPassActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					// 说明获取验证码失败
					Toast.makeText(ForgetPassActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * 密码修改
	 */
	private class PasswordChangeTask extends
			AsyncTask<URL, Void, RegisterJsonResult> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(ForgetPassActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(ForgetPassActivity.this
					.getString(R.string.regiting));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected RegisterJsonResult doInBackground(URL... params) {
			JSONAccessor accessor = new JSONAccessor(ForgetPassActivity.this, 1);
			// 修改密码参数
			FindPasswordChangepdParam param = new FindPasswordChangepdParam();
			// new_pass holds the confirmation entry, which matched old_pass after trimming, so the
			// digest is of the validated password.
			param.setNewPwd(CommonUtils
					.MD5(new_pass.getText().toString().trim()));
			param.setCheckCode(yanzheng.getText().toString().trim());
			// The phone goes in the query string and the new password and code in the body; the
			// reply is parsed as a RegisterJsonResult.
			RegisterJsonResult registerJsonResult = accessor.execute(
					"https://api.example/api/User/ChangePassword?Phone="
							+ user_tele.getText().toString().trim(), param,
					RegisterJsonResult.class);

			return registerJsonResult;
		}

		@Override
		protected void onPostExecute(RegisterJsonResult result) {
			mProgressDialog.dismiss();
			// Success needs a non-null result with code 0; anything else leaves the user on this
			// screen with a failure toast.
			if (result != null && result.getCode() == 0) {
				Toast.makeText(ForgetPassActivity.this, result.getMessage(),
						Toast.LENGTH_SHORT).show();
				Intent it = new Intent(ForgetPassActivity.this,
						FiveActivity.class);
				startActivity(it);
				// Called right after startActivity so the push-up animations apply to this
				// transition.
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				finish();
			} else {
				Toast.makeText(ForgetPassActivity.this, "找回密码失败",
						Toast.LENGTH_SHORT).show();

			}
		}
	}
}
