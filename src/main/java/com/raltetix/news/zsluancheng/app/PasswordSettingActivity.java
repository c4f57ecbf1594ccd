/*
 * Collects a password twice and then either registers a new account or sets a new password for an
 * existing one, depending on the mode flag passed in the launch intent. onCreate reads the phone,
 * code, token and mode from the intent, binds the views and wires the buttons; confirm runs
 * validate and then one of the AsyncTasks. Both tasks send the MD5 of the trimmed first password
 * field. A successful change chains into LoginTask, which logs in with the new password and loads
 * the user profile. Registration and login store their results in the shared AppContents user info
 * before finishing with RESULT_OK.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.net.data.FindPasswordChangepdParam;
import com.raltetix.news.zsluancheng.net.data.GetUserInfoParam;
import com.raltetix.news.zsluancheng.net.data.LoginJsonParam;
import com.raltetix.news.zsluancheng.bean.user.LoginJsonResult;
import com.raltetix.news.zsluancheng.net.data.RegisterJsonParam;
import com.raltetix.news.zsluancheng.net.data.RegisterJsonResult;
import com.raltetix.news.zsluancheng.util.CommonUtils;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class PasswordSettingActivity extends SlipRightActivity{
	public static final String TAG1 = "PasswordSettingActivity ";
	public static final String TAG = "PasswordSettingActivity";
	private Button mBack;
	private Button mConfirm;
	private EditText mPwd1;
	private EditText mPwd2;
	private String mPhone;
	private String mCode;	
	private String token;
	/**
	 * Mode read from the intent: 1 selects the password-change path and any other value, including
	 * the default 0, selects registration.
	 */
	private int mFlg;
	
	/**
	 * On every ACTION_DOWN that reaches the activity (touches not consumed by a child view), the
	 * keyboard is hidden from whichever view has focus; both null checks are needed because there
	 * may be no focused view or it may not be attached to a window yet.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
        InputMethodManager manager = ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE));  
        if (event.getAction() == MotionEvent.ACTION_DOWN) {  
            if (this.getCurrentFocus() != null  
                    && this.getCurrentFocus().getWindowToken() != null) {  
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);  
            }  
        }  
        return super.onTouchEvent(event);  
    }  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passwordsetting_layout);
		
		// Toggle the soft keyboard shortly after the layout is shown
		Timer timer = new Timer();  
        // Runs once, 500 ms after onCreate, on the Timer's own thread rather than the UI thread.
        timer.schedule(new TimerTask(){  
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)PasswordSettingActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);                  
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
            }
         }, 500);  
		
		// Order matters: registerListener uses mBack and mConfirm, which stay null until initView
		// has run.
		initData();
		initView();
		registerListener();
	}
	
	private void initData(){
		// Any missing extra leaves its field null, and the null is then sent as-is in the request
		// URL or body.
		token = getIntent().getStringExtra("INTENTR_TOKEN");
		mPhone = getIntent().getStringExtra("INTENT_PHONE");
		mCode = getIntent().getStringExtra("INTENT_VERIFY_CODE");
		 Log.d(TAG, "????????????????<2");
		mFlg = getIntent().getIntExtra("INTENT_PASSWORD_ACTIVITY", 0);
	}
	
	private void initView(){
		mPwd1 = (EditText) findViewById(R.id.pwd_one_edit);
		mPwd2 = (EditText) findViewById(R.id.pwd_two_edit);
		mBack = (Button) findViewById(R.id.pwd_back);
		mConfirm = (Button) findViewById(R.id.pwd_confirm_btn);
	}
	
	private void registerListener(){
		mBack.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		// Repeated taps are passed through OnSingleClickListener before doOnClick runs, so one tap
		// starts at most one task here.
		mConfirm.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				if (validate()) {
					if (mFlg == 1) {
						new PasswordChangeTask().execute();
					}else{
						new RegisterTask().execute();
					}
					
				}
			}
		});
	}
	
	/**
	 * Shows a toast for the first failed check only and returns false; returns true only when
	 * every check passes. Both fields are trimmed first, so "abcdef " matches "abcdef".
	 */
	private boolean validate(){
		
		boolean ret = false;
		String strPwd1 = mPwd1.getText().toString().trim();
		String strPwd2 = mPwd2.getText().toString().trim();
		
		if (strPwd1.length() == 0) {
			Toast.makeText(this, R.string.err_password_null, Toast.LENGTH_SHORT).show();
		} 
		else if(strPwd2.length() == 0)
		{
			Toast.makeText(this, R.string.sue_password_null, Toast.LENGTH_SHORT).show();
		}
		else if(strPwd1.length() < 6)
		{
			// Only the first field is length-checked; the second is covered by the equality test
			// below. Example: "abc12" twice has length 5 < 6, so this toast shows and false is
			// returned.
			Toast.makeText(this, R.string.leastpassword, Toast.LENGTH_SHORT).show();
		}
		else if (!strPwd1.equals(strPwd2)) {
			Toast.makeText(this,R.string.err_password_noequals, Toast.LENGTH_SHORT).show();
		}
		else
		{
			ret = true;
		}
		
		return ret;
	} 
	
	/**
	 * Sets a new password for mPhone using the verification code; success starts LoginTask so the
	 * user ends up signed in with the new password.
	 */
	private class PasswordChangeTask extends AsyncTask<URL, Void, RegisterJsonResult>{
		private ProgressDialog mProgressDialog;
		
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(PasswordSettingActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.regiting));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected RegisterJsonResult doInBackground(URL... params) {
			
			JSONAccessor accessor = new JSONAccessor(PasswordSettingActivity.this, 1);
			FindPasswordChangepdParam param = new FindPasswordChangepdParam();
			// The password is read from the EditText inside doInBackground, so the value is
			// whatever the field holds when the background work starts.
			param.setNewPwd(CommonUtils.MD5(mPwd1.getText().toString().trim()));
			param.setCheckCode(mCode);
			Log.d(TAG,"????????????????<2");
			// The phone goes in the query string, while the hashed password and check code go in
			// the posted body.
			RegisterJsonResult result = accessor.execute("https://cmsapi.example/api/User/ChangePassword?Phone=" + mPhone,
					param, RegisterJsonResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(RegisterJsonResult result) {
			mProgressDialog.dismiss();

			Log.d(TAG,String.valueOf(result)+">>>>>>>>>>>>>>>>>>>zzzzzzUUUUUUUUUzzz");
			// Code 0 means success; the server's own message is shown. A null result (no response
			// or parse failure) and a non-zero code both fall to the fixed failure toast, and the
			// screen stays open.
			if (result != null && result.getCode() == 0) {
				Toast.makeText(PasswordSettingActivity.this ,result.getMessage(),Toast.LENGTH_SHORT).show();
				intentActivity();
			} else {
				Toast.makeText(PasswordSettingActivity.this,"找回密码失败",Toast.LENGTH_SHORT).show();
			}
		}

		private void intentActivity(){
			new LoginTask().execute();
		}
	}

	
	/**
	 * Creates the account for mPhone; on success it saves the session and finishes with RESULT_OK,
	 * without a separate login step.
	 */
	private class RegisterTask extends AsyncTask<URL, Void, RegisterJsonResult>{
		private ProgressDialog mProgressDialog;
		
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(PasswordSettingActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.regiting));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected RegisterJsonResult doInBackground(URL... params) {
			
			TelephonyManager systemService = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			JSONAccessor accessor = new JSONAccessor(PasswordSettingActivity.this, 1);
			RegisterJsonParam registerParam = new RegisterJsonParam();
			registerParam.setPhone(mPhone);
			registerParam.setPassword(CommonUtils.MD5(mPwd1.getText().toString().trim()));
			registerParam.setCode(mCode);
			// The device key comes from TelephonyManager, with a fixed fallback string when no
			// device ID is available.
			registerParam.setDeviceKey(getDeviceId_2());
			// Unlike the change-password call, the token from the intent is sent in the query
			// string and the phone travels in the body.
			RegisterJsonResult result = accessor.execute("https://cmsapi.example/api/User/Register?Token=" + token,
					registerParam, RegisterJsonResult.class);
			Log.d(TAG,String.valueOf(result));
			return result;
		}

		@Override
		protected void onPostExecute(RegisterJsonResult result) {
			
			mProgressDialog.dismiss();
			// Any non-zero code is reported as an already-existing account. If result is null,
			// only the dialog is dismissed: no toast, and the screen stays open.
			if (result != null && result.getCode() != 0) {
				Toast toast = Toast.makeText(PasswordSettingActivity.this, "注册失败，此帐号已存在",
						Toast.LENGTH_SHORT);
				toast.show();
			}
			if (result != null) {
				if (result.getCode() == 0) {
					setPDataToLaction(result);
					Toast.makeText(PasswordSettingActivity.this, R.string.register_success, Toast.LENGTH_SHORT).show();
					intentActivity();
				}
			}
		}

		private void intentActivity(){
			setResult(RESULT_OK);
			finish();
		}
		/**
		 * Persists the session token and phone in the "PrefsFile" preferences, then resets the
		 * in-memory user to the phone number, clearing name, email and sex, because registration
		 * returns no profile.
		 */
		private void setPDataToLaction(RegisterJsonResult result){
			System.out.println(result.toString()+"RegisterJsonResult");
			Log.d(TAG1, result.toString());
			SharedPreferences settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
		    // commit writes synchronously, so the values are on disk before the activity finishes.
		    editor.putString("PREFS_KEY_SESSION", result.getToken());
		    editor.putString("PREF_KEY_USERNAME", mPhone);
		    editor.commit();
		    
			AppContents.getUserInfo().setRealName("");
			AppContents.getUserInfo().setEmail("");
			AppContents.getUserInfo().setSex(false);
			AppContents.getUserInfo().setTel(mPhone);
			
			AppContents.getUserInfo().setSessionId(result.getToken());
			AppContents.getUserInfo().setUserName(mPhone);
		}

	}
	/**
	 * Logs in after a password change: checks phone plus new password, then fetches the profile
	 * with the token that check returns. Any failed step yields null.
	 */
	private class LoginTask extends AsyncTask<URL, Void, GetUserInfoResult>{
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(PasswordSettingActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected GetUserInfoResult doInBackground(URL... arg0) {

			GetUserInfoParam getUserInfoParam = new GetUserInfoParam();
			LoginJsonParam login = new LoginJsonParam();
			login.setUid(mPhone);
			login.setPwd(CommonUtils.MD5(mPwd1.getText().toString().trim()));
			JSONAccessor accessor = new JSONAccessor(PasswordSettingActivity.this, 1);
			JSONAccessor mAccessor = new JSONAccessor(PasswordSettingActivity.this, 2);
			LoginJsonResult loginJsonResult = null;
			loginJsonResult = accessor.execute("https://cmsapi.example/api/Auth/CheckUserPWD", login,
					LoginJsonResult.class);

			if (loginJsonResult !=null) {
				if (loginJsonResult.getCode() ==0) {
					// The profile request is sent only when the credential check returns code 0,
					// and only the token from that check is passed on.
					getUserInfoParam.setToken(loginJsonResult.getToken());
					GetUserInfoResult getUserInfoResult = mAccessor.execute("https://cmsapi.example/api/User/GetUserinfoByToken", getUserInfoParam, GetUserInfoResult.class);
					if (getUserInfoResult != null) {
						return getUserInfoResult;
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(GetUserInfoResult result) {
			mProgressDialog.dismiss();

			// On success the profile is copied into AppContents and the screen finishes with
			// RESULT_OK; on failure it stays open with no message.
			if (result != null && result.getCode()==0){
				setDataToLactionLogin(result);
				setResult(RESULT_OK);
				finish();
			}else {
				mProgressDialog.dismiss();
			}
		}

	}

	/**
	 * Returns the telephony device ID, or the fixed fallback string when getDeviceId returns null.
	 */
	private String getDeviceId_2() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
		String deviceKeyString;
		if (tm.getDeviceId() != null) {
			deviceKeyString = tm.getDeviceId();
		}else {
			deviceKeyString="000000000000000";
		}
		return deviceKeyString;
		}
		/**
		 * Copies the fetched profile into AppContents. getData() must be non-null, and the session
		 * token comes from the top-level result rather than from the data block.
		 */
		private void setDataToLactionLogin(GetUserInfoResult loginResult){

			AppContents.getUserInfo().setLoginInfo(
					loginResult.getData().getUser_Name(),
					loginResult.getData().getUser_Password(),
					loginResult.getData().getID(),
					loginResult.getToken(),
					loginResult.getData().getMobilePhone()
					);
			AppContents.getUserInfo().setRealName(
					loginResult.getData().getUser_RealName()
					);
			AppContents.getUserInfo().setEmail(
					loginResult.getData().getUser_Email()
					);
			AppContents.getUserInfo().setSex(
					loginResult.getData().getSex()
					);
			AppContents.getUserInfo().setTel(
					loginResult.getData().getMobilePhone()
					);
		}
}
