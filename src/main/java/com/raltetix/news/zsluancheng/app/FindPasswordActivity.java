/*
 * Asks for a phone number, checks it and requests a password reset from the server, then opens
 * VerifyActivity. The submit button checks for empty input, then isCellphone, then runs the
 * FindPassword task. On success the task starts VerifyActivity with request code 1, and
 * onActivityResult passes a RESULT_OK from it back to this activity's own caller. The close button
 * returns RESULT_CANCELED. The keyboard is toggled shortly after opening and hidden on a touch.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.net.data.FindPasswordJsonParam;
import com.raltetix.news.zsluancheng.net.data.FindPasswordJsonResult;
import com.totyu.lib.communication.http.JSONAccessor;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordActivity extends Activity {
	private Button error_bt;
	private Button finish_bt;
	private EditText mEmailText;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 returning OK closes this screen; a cancel from the verify screen leaves
		// it open for another try.
		if (requestCode==1&&resultCode==RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword_layout);
		findViews();
		// Runs after findViews because the timer task reads mEmailText.
		toggleSoftInput();
	}
	
	private static boolean isEmail(String strEmail) {
		// Accepts word characters with optional "-+." separated parts, then "@", then a domain
		// that must contain at least one dot-separated part.
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	// 屏幕触控监听器
	@Override
	public boolean onTouchEvent(MotionEvent event) {
			/*隐藏键盘*/
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard only on ACTION_DOWN while some view has focus and a window token;
			// the event still goes on to super.
			if(event.getAction() == MotionEvent.ACTION_DOWN  && getCurrentFocus() != null){					
						if(getCurrentFocus().getWindowToken() != null)
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
			return super.onTouchEvent(event);
	}
	
	private void findViews() {
		error_bt = (Button) findViewById(R.id.forgetpassword_delete);
		error_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				FindPasswordActivity.this.finish();
			}
		});
		/*输入手机号点击提交按钮 OnClickListener */
		finish_bt = (Button) findViewById(R.id.forgetpassword_submit);
		finish_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if(mEmailText.getText().toString().trim().equals("") ){
					Toast.makeText(FindPasswordActivity.this, R.string.err_mail_miss, Toast.LENGTH_SHORT).show();
					}
				else  if(!isCellphone(mEmailText.getText().toString().trim())){
					Toast.makeText(FindPasswordActivity.this, R.string.err_email, Toast.LENGTH_SHORT).show();
					}
				else {
					new FindPassword().execute();
					}
			}
		});
		
		
		// Assigned after the listeners are set, which works because they read mEmailText only when
		// clicked.
		mEmailText = (EditText) findViewById(R.id.find_email);
		

	}
	
	
	/**
	 * 延时弹出软键盘
	 */
	private void toggleSoftInput() {
		// The Timer runs the task on its own thread after 300 ms. toggleSoftInput flips the
		// keyboard's state rather than forcing it open.
		Timer timer = new Timer(); 
		timer.schedule(new TimerTask() {     
			@Override     
			public void run() {    
				InputMethodManager imm = (InputMethodManager) mEmailText.getContext()
					                       .getSystemService(Context.INPUT_METHOD_SERVICE);    
				 imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);     
						                     }    
		 											                 }, 300);
	} 
	/**
	* 以1开头的手机号码
	* @param str 输入框文本
	* @return 是否合法
	*/
	public static boolean isCellphone(String str) {
	// The input must be a 1, then one or more digits 3–8, then nine digits. "1"+"3"+nine digits
	// (11 characters) passes, "1"+"34"+nine digits also passes, and any input whose second
	// character is 2 fails.
	Pattern pattern = Pattern.compile("^[1][3-8]+\\d{9}");
	Matcher matcher = pattern.matcher(str);
	return matcher.matches();
	}
	private class FindPassword extends AsyncTask<Void, Void, FindPasswordJsonResult>{
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(FindPasswordActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();		
		}

		@Override
		protected FindPasswordJsonResult doInBackground(Void... params) {
			FindPasswordJsonParam findPasswordParam = new FindPasswordJsonParam();
			
			// Reads the EditText from the worker thread, trimmed the same way as in the submit
			// check.
			findPasswordParam.setPhone(mEmailText.getText().toString().trim());
			JSONAccessor Accessor = new JSONAccessor(FindPasswordActivity.this,2);
			FindPasswordJsonResult mFindPasswordJsonResult = Accessor.execute("http://cmsapiv3.newsapp.example/api/User/ForgetPassword", findPasswordParam,FindPasswordJsonResult.class);
						
			return mFindPasswordJsonResult;
		}

		@Override
		protected void onPostExecute(FindPasswordJsonResult result) {
			if(result!=null){
				if(result.getCode()==0){
					Toast.makeText(FindPasswordActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					Intent intent=new Intent();
					intent.putExtra("INTENT_PHONE", mEmailText.getText().toString());
					// This flag and request code 1 are what onActivityResult matches when the
					// verify screen returns.
					intent.putExtra("INTENT_PASSWORD_ACTIVITY",1);
					intent.setClass(FindPasswordActivity.this,VerifyActivity.class);
					startActivityForResult(intent, 1);
					
				}
				else{
					
					Toast.makeText(FindPasswordActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();}
			}else{
				
				// A null response gets a generic error toast; the dialog is dismissed after every
				// branch.
				Toast.makeText(FindPasswordActivity.this,"返回信息错误", Toast.LENGTH_SHORT).show();}
			mProgressDialog.dismiss();		
		}
		
	}
}
