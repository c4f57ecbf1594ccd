/*
 * Registers a new account with two requests. PhoneCodeTask asks GetRegisterPhoneCode to send a
 * verification code to an 11-digit number. RegistTaskParam then posts the phone, code, device key
 * and the password passed through CommonUtils.MD5 to the Register endpoint. onClick validates
 * input before either task starts and stores the trimmed values in fields that RegistTaskParam
 * reads later. A register response with code 0 opens RegistCodeActivity, and any non-null response
 * has its message toasted.
 */
package com.raltetix.news.zsluancheng.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.net.data.RegisterJsonResult;
import com.raltetix.news.zsluancheng.newparam.ReJsonResult;
import com.raltetix.news.zsluancheng.newparam.RegistParam;
import com.raltetix.news.zsluancheng.newparam.TaskParam;
import com.raltetix.news.zsluancheng.util.CommonUtils;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***************************************************
 * 注册页面
 ********************************************************/
public class RegisterActivity extends SlipRightActivity implements
		View.OnClickListener {
	private ImageView im_back, img_send, next;
	private EditText phone, yancode, first_pass, firmword;
	/**
	 * Snapshot of the form taken when next is tapped. RegistTaskParam sends these values, not the
	 * live EditText text.
	 */
	private String usertele, yzcode, first_word, firm_word;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_user);
		initViews();
		find();
	}

	private void find() {
		im_back.setOnClickListener(this);
		img_send.setOnClickListener(this);
		next.setOnClickListener(this);

	}

	private void initViews() {
		im_back = (ImageView) findViewById(R.id.cbire_my);
		phone = (EditText) findViewById(R.id.regist_tele);
		img_send = (ImageView) findViewById(R.id.img_sendto);
		next = (ImageView) findViewById(R.id.img_next);
		yancode = (EditText) findViewById(R.id.put_code);
		first_pass = (EditText) findViewById(R.id.firstword_pass);
		firmword = (EditText) findViewById(R.id.firmword_pass);

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cbire_my:
			finish();
			break;
		case R.id.img_sendto:
			// Requesting a code only needs a valid phone; both checks run before the task starts.
			String tele = phone.getText().toString().trim();
			if (tele.length() == 0) {
				Toast.makeText(this, R.string.register_phone_hint,
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!isCellphone(tele)) {
				Toast.makeText(this, R.string.err_phone_format,
						Toast.LENGTH_SHORT).show();
				return;
			}
			new PhoneCodeTask().execute();
			break;
		case R.id.img_next:
			usertele = phone.getText().toString().trim();
			yzcode = yancode.getText().toString().trim();
			first_word = first_pass.getText().toString().trim();
			firm_word = firmword.getText().toString().trim();
			// Checks run in this order and stop at the first failure with its own toast: phone
			// empty, phone not 11 digits, code empty, password empty, password shorter than 6,
			// confirmation empty, confirmation different. For example, the password "12345"
			// triggers leastpassword before the confirmation is looked at.
			if (usertele.length() == 0) {
				Toast.makeText(this, R.string.register_phone_hint,
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!isCellphone(usertele)) {
				Toast.makeText(this, R.string.err_phone_format,
						Toast.LENGTH_SHORT).show();
				return;
			} else if (yzcode.length() == 0) {
				Toast.makeText(this, R.string.register_verify_hint,
						Toast.LENGTH_SHORT).show();
				return;
			} else if (first_word.length() == 0) {
				Toast.makeText(this, R.string.passwrodhint, Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (first_word.length() < 6) {
				Toast.makeText(this, R.string.leastpassword, Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (firm_word.length() == 0) {
				Toast.makeText(this, R.string.nofirm_pass, Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (firm_word.length() != 0 && !first_word.equals(firm_word)) {
				Toast.makeText(this, R.string.noeque, Toast.LENGTH_SHORT).show();
				return;
			}
			new RegistTaskParam().execute();
			break;

		default:
			break;
		}

	}

	/**
	 * matches() must consume the whole input, so only exactly eleven ASCII digits pass.
	 * "12345678901" is true, while "1234567890" and "1234567890a" are false.
	 */
	public static boolean isCellphone(String phoneNumber) {
		String expression = "[0-9]{11}";// 11位纯数字
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(phoneNumber);
		boolean b = matcher.matches();
		return b;
	}

	private class PhoneCodeTask extends
			AsyncTask<URL, Void, RegisterJsonResult> {

		@Override
		protected RegisterJsonResult doInBackground(URL... params) {

			// The phone is read again from the field when the task runs, not from the value
			// checked in onClick.
			String tele = phone.getText().toString().trim();
			RegistParam Param = new RegistParam();
			Param.setPhone(tele);
			JSONAccessor accessor = new JSONAccessor(RegisterActivity.this,
					2);

			RegisterJsonResult JsonResult = accessor
					.execute(
							"http://news-api.example/api/User/GetRegisterPhoneCode",
							Param, RegisterJsonResult.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(RegisterJsonResult result) {
			super.onPostExecute(result);
			if (result != null) {
				Toast.makeText(RegisterActivity.this, result.getMessage(),
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	private class RegistTaskParam extends AsyncTask<URL, Void, ReJsonResult> {

		@Override
		protected ReJsonResult doInBackground(URL... params) {

			TaskParam Param = new TaskParam();
			Param.setCode(yzcode);
			// The device key comes from getDeviceId_2, which falls back to a fixed string when the
			// telephony id is null.
			Param.setDeviceKey(getDeviceId_2());
			Param.setNewsPaperGroupIdx("8646");
			// Only firm_word is sent, and validation has already required it to equal first_word.
			Param.setPassword(CommonUtils.MD5(firm_word));

			Param.setPhone(usertele);
			JSONAccessor accessor = new JSONAccessor(RegisterActivity.this,
					1);

			ReJsonResult Result = accessor.execute(
					"https://news-api.example/api/User/Register", Param,
					ReJsonResult.class);
			return Result;
		}

		@Override
		protected void onPostExecute(ReJsonResult result) {
			super.onPostExecute(result);
			if (result != null) {
				int Code = result.getCode();
				// Code 0 opens RegistCodeActivity without finishing this screen. The toast below
				// runs for every code, including 0.
				if (Code == 0) {

					Intent intent = new Intent(RegisterActivity.this,
							RegistCodeActivity.class);
					startActivity(intent);

				} 
					Toast.makeText(RegisterActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
					

			}
		}
	}

	/**
	 * Returns the TelephonyManager device id, or a fixed fallback string when that id is null.
	 */
	private String getDeviceId_2() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		String deviceId = "";
		deviceId = tm.getDeviceId() != null ? tm.getDeviceId()
				: "000000000000000";
		return deviceId;
	}

}
