/*
 * Collects a phone number and feedback text, checks them and sends them with device details in the
 * background. The submit listener copies both fields into mEditIdeaTel and mEditIdeaValue,
 * Checking validates those copies, and FeedbackTask later reads the same copies. The task first
 * posts device information and then the feedback, and reports only the feedback response to the
 * user. find must run before EventHandling and before the helpers that use tm.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.bean.CommonResults;
import com.raltetix.news.zsluancheng.net.data.FacilityParam;
import com.raltetix.news.zsluancheng.net.data.FeedbackParam;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedBackActivity extends SlipRightActivity {
	private static final String TAG = "FeedBackActivity";

	private EditText mEditTel ;
	private EditText mEditIdea ;
	private ImageView mImageClose ;
	private ImageButton mImageButtonInsert ;
	/**
	 * These snapshots, not the EditTexts, are what Checking and doInBackground read.
	 */
	private String mEditIdeaTel;
	private String mEditIdeaValue;
	/**
	 * Set in find; getLine1Number and getDeviceId_2 dereference it without a null check.
	 */
	private TelephonyManager tm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_idea);
		find();
		EventHandling();
	}
	public void find() {
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mImageClose = (ImageView)findViewById(R.id.setting_idea_delete);
		mImageButtonInsert = (ImageButton)findViewById(R.id.setting_idea_insert);
		mEditTel = (EditText )findViewById(R.id.setting_idea_tel);
		mEditIdea = (EditText ) findViewById(R.id.setting_idea_idea);
	}
		
	public void EventHandling () {
		mImageClose.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				FeedBackActivity.this.finish();
			}
		});
		mImageButtonInsert.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				mEditIdeaTel = mEditTel.getText().toString().trim();
				// The feedback text is not trimmed, so whitespace-only text passes the empty
				// check, while the phone is trimmed.
				mEditIdeaValue = mEditIdea.getText().toString();
				if(Checking()){
					new FeedbackTask().execute();
					// Clearing right after execute does not affect the request, because the task
					// reads the snapshot strings taken above.
					mEditTel.setText("");
					mEditIdea.setText("");
				}

			}
		});
		
	}
	private class FeedbackTask extends AsyncTask<URL, Void, CommonResults> {
		/**
		 * Created per task in onPreExecute and dismissed in onPostExecute; with touch-outside
		 * cancel off, it stays up until the response arrives.
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(FeedBackActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected CommonResults doInBackground(URL... params) {
			JSONAccessor Accessor = new JSONAccessor(FeedBackActivity.this,
					1);
			FeedbackParam feedbackParam = new FeedbackParam();
			feedbackParam.setUid(String.valueOf(AppContents.getUserInfo().getUserId()));
			feedbackParam.setToken(AppContents.getUserInfo().getSessionId());
			feedbackParam.setMobilePhone(mEditIdeaTel);
			feedbackParam.setDetail(mEditIdeaValue);
			feedbackParam.setNewspaperGroupIdx("8646");
			
			
			FacilityParam feedbacksParam =new FacilityParam();
			feedbacksParam.setDeviceToken(getDeviceId_2());
			feedbacksParam.setTelNumber(getLine1Number());
			// Sent as brand and model joined by "*".
			feedbacksParam.setMobileplat(Build.BRAND+"*"+Build.MODEL);
			feedbacksParam.setOsVer(Build.VERSION.RELEASE);
			feedbacksParam.setGPS(AppContents.getDeviceInfo().getLocation());
			Log.d(TAG, AppContents.getDeviceInfo().getLocation()+">AppContents.getDeviceInfo().getLocation()");
			feedbacksParam.setMobileType("2");
			feedbacksParam.setNewspaperGroupIdx("8646");
			feedbacksParam.setKey("YOUR_API_KEY");
			// Width comes first here, unlike getPX, which puts height first.
			feedbacksParam.setScreenPoint(Settings.DISPLAY_WIDTH+"*"+
			Settings.DISPLAY_HEIGHT);
			feedbacksParam.setUid(AppContents.getPreferences().getmBaiduUid());
			feedbacksParam.setKeyType("3");
			// The device post's result is never inspected, so the feedback request is sent
			// whatever its outcome. Both calls run one after the other on the same accessor.
			CommonResults results = Accessor.execute(
					"https://webapi.api.newsapp.example/api/Device/Post", feedbacksParam,
					CommonResults.class);
			CommonResults registerResults = Accessor.execute("https://webapi.api.newsapp.example/api/Feedback",
					feedbackParam, CommonResults.class);
			if (registerResults == null) {
				registerResults = null;
			}
			return registerResults;
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			mProgressDialog.dismiss();
			// A null result shows nothing, and both success and error codes toast the server's own
			// message.
			if (result != null) {
				if (result.getCode() == 0) {
					Toast.makeText(FeedBackActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(FeedBackActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	private String getLine1Number(){
		String phone =null;
		// Returns null when there is no device id or it is empty; otherwise it returns the line-1
		// number, which can itself be null.
		if(tm.getDeviceId()!=null&&!tm.getDeviceId().equals("")){
			phone = tm.getLine1Number();
		}
    return phone;
    }
	private String getDeviceId_2(){
			String		device;
			if(tm.getDeviceId()!=null){
				device=tm.getDeviceId();
			}else {
				// Fixed fallback string used when the telephony manager reports no device id.
				device="000000000000000";
			}

			return device;
	}
	private String getPX(){
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int nowWidth = dm.widthPixels; 
		int nowHeigth = dm.heightPixels;
		// Height first, so a portrait 1080x1920 screen gives "1920*1080".
		String px = nowHeigth+"*"+nowWidth;
		
		return px;
	}
	/**
	 * 当前时间
	 * @return
	 */
	public String CurrentTime(){
		Calendar mCal = Calendar.getInstance(); //拿到系统的当期时间
		String year = String.valueOf(mCal.get(Calendar.YEAR)); //获取年份
		String month=String.valueOf(mCal.get(Calendar.MONTH)+1); //获取月份
		String day=String.valueOf(mCal.get(Calendar.DATE)); //获取日
		// HOUR is the 12-hour field (0–11) and no part is zero-padded, so month 3, day 7, hour 9,
		// minute 5 gives "YYYY-3-7-9-5".
		String hour=String.valueOf(mCal.get(Calendar.HOUR));
		String minute=String.valueOf(mCal.get(Calendar.MINUTE));
		String DateTime=year+"-"+month+"-"+day +"-"+hour+"-"+minute;
		return DateTime;
	}
	/**
	 * 非空检验
	 */
	public Boolean  Checking() {
		Boolean isComplete = true;
		//手机号码验证
		String regex = "1[0-9]{10}";
		Pattern pa = Pattern.compile(regex);
		Matcher m = pa.matcher(mEditIdeaTel);
		
		// The empty check comes first, so an empty phone gets the missing-field hint rather than
		// the format message.
		if (mEditIdeaTel.equals("") || mEditIdeaValue.equals("")) {

			Toast.makeText(this, R.string.feedbackhint_h, Toast.LENGTH_SHORT).show();
			isComplete = false;
		}else if (!m.matches()) {
			
			Toast.makeText(this, "电话号码格式不正确...", Toast.LENGTH_SHORT).show();
			isComplete = false;
		}
		return isComplete;
	}

}
