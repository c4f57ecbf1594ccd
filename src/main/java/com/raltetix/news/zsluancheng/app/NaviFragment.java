/*
 * Builds the navigation panel: module tabs, a weather widget, and entry points for settings,
 * login, the code scanner and publishing. onAttach requires the host to implement ModuleSwitch and
 * extend SlidingActivity, because every tab tap is forwarded to switchModule along with the
 * previously selected tab id. mSelectedModule is the state that the tab listeners,
 * setSelectedModule and onActivityResult share. onInitView inflates the layout, starts the device
 * upload, binds views and attaches listeners, and onViewCreated then selects the news tab. Weather
 * is fetched by GetWeatherTask and fetched again on certain activity results and whenever an
 * INTENT_ACTION_WEATHER broadcast arrives.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.interaction.WantInteractionActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.mine.CaptureActivity;
import com.raltetix.news.zsluancheng.activity.mine.SwitchWeatherCityActivity;
import com.raltetix.news.zsluancheng.activity.web.WebServiceActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.common.Constants;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.bean.news.NewsContent;
import com.raltetix.news.zsluancheng.net.StaticAccessor;
import com.raltetix.news.zsluancheng.net.data.ActionParam;
import com.raltetix.news.zsluancheng.bean.CommonResults;
import com.raltetix.news.zsluancheng.net.data.CurrentWeatherResult;
import com.raltetix.news.zsluancheng.net.data.FacilityParam;
import com.raltetix.news.zsluancheng.task.ActionTask;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Random;

public class NaviFragment extends BaseFragment {
	private final static String TAG = "NaviFragment";
	protected AheadNews2Application mApplication;
	private ImageButton mSettingButton;
	private LinearLayout mWeatherLayout;
	private ImageView mWeatherIcon;
	private TextView mWeatherTemp;
	private TextView mWeatherCity;
	private LinearLayout mNewsLayout;
	private LinearLayout mServiceLayout;
	private LinearLayout mSquareLayout;
	private LinearLayout mMineLayout;

	private LinearLayout mCaptureLayout;
	private LinearLayout mPublishLayout;

	private LinearLayout mVideoLayout;
	private LinearLayout mVoteLayout;

	/**
	 * View id of the current tab layout, which is also the id passed to switchModule. It stays 0
	 * until onViewCreated selects the news tab.
	 */
	private int mSelectedModule;
	/**
	 * Set in onAttach and used by every tab change as the receiver of switchModule calls.
	 */
	private ModuleSwitch mModuleSwitchActivity;

	/**
	 * Null until the first onResume. Keeping the instance lets later resumes skip a second
	 * registration.
	 */
	private UpdateWeatherReceiver mUpdateWeatherReceiver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Both checks run before the cast below, so a host of the wrong type fails at attach time
		// with a clear message.
		if (!(activity instanceof ModuleSwitch)) {
			throw new IllegalArgumentException(
					"parent activity must implements ModuleSwitch");
		}

		if (!(activity instanceof SlidingActivity)) {
			throw new IllegalArgumentException(
					"parent activity must extends SlidingActivity");
		}

		// After super.onAttach, getActivity() returns the same host that was just checked.
		mModuleSwitchActivity = (ModuleSwitch) getActivity();
	}

	@Override
	public View onInitView(LayoutInflater inflater,
			ViewGroup container) {
		// attachToRoot is false because the caller adds the returned view to the container itself.
		View view = inflater.inflate(R.layout.navi_layout, container, false);
		mApplication = new AheadNews2Application();

		// 设备上传
		new DivTask().execute(new URL[0]);

		// findViews must run before initViews, because initViews sets listeners on the fields that
		// findViews fills.
		findViews(view);
		initViews();

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Passes 0 as the previous module because nothing is selected yet. setSelectedModule then
		// highlights the news tab and reports action "01".
		mModuleSwitchActivity.switchModule(R.id.news_module, 0);
		setSelectedModule(R.id.news_module);
	}

	private void findViews(View view) {
		mSettingButton = (ImageButton) view.findViewById(R.id.setting_button);

		mWeatherLayout = (LinearLayout) view.findViewById(R.id.weather_layout);
		mWeatherIcon = (ImageView) view.findViewById(R.id.weather_icon);
		mWeatherTemp = (TextView) view.findViewById(R.id.weather_temp);
		mWeatherCity = (TextView) view.findViewById(R.id.weather_city);

		// The module layout ids double as module ids for switchModule and setSelectedModule, so
		// each must match a case there.
		mNewsLayout = (LinearLayout) view.findViewById(R.id.news_module);
		mServiceLayout = (LinearLayout) view.findViewById(R.id.service_module);
		mSquareLayout = (LinearLayout) view.findViewById(R.id.square_module);
		mMineLayout = (LinearLayout) view.findViewById(R.id.mine_module);

		mCaptureLayout = (LinearLayout) view.findViewById(R.id.capture);
		mPublishLayout = (LinearLayout) view.findViewById(R.id.publish);

		mVideoLayout = (LinearLayout) view.findViewById(R.id.video_module);
		mVoteLayout = (LinearLayout) view.findViewById(R.id.vote_module);
	}

	private void initViews() {
		mSettingButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						SettingActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});
		// The weather request is sent at once. The widget's contents are filled in later by
		// GetWeatherTask.onPostExecute, and only when the fetch succeeds.
		showWeather();
		mWeatherLayout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(getActivity(),
						SwitchWeatherCityActivity.class);
				// onActivityResult branches on the result code, not on request code 2, so the city
				// picker's result code decides what follows; 4 and 5 start a new weather fetch.
				startActivityForResult(intent, 2);
			}
		});

		// One listener is shared by five tabs. The mine tab has its own listener because it
		// requires a login first.
		OnSingleClickListener moduleClickListener = new OnSingleClickListener() {
			@Override
			public void doOnClick(View view) {
				// Tapping the tab that is already selected does nothing. Otherwise the host gets
				// the new id and the old id, and then the highlight moves.
				if (view.getId() != mSelectedModule) {
					mModuleSwitchActivity.switchModule(view.getId(),
							mSelectedModule);
					setSelectedModule(view.getId());
				}
			}
		};
		mNewsLayout.setOnClickListener(moduleClickListener);
		mServiceLayout.setOnClickListener(moduleClickListener);
		mSquareLayout.setOnClickListener(moduleClickListener);
		mVideoLayout.setOnClickListener(moduleClickListener);
		mVoteLayout.setOnClickListener(moduleClickListener);
		mMineLayout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View view) {
				// Logged before the login check, so the tap is reported even when it leads to the
				// login screen.
				action("04");
				// A null or empty session id counts as logged out. In that case the login screen
				// opens, and a result code of 6 there makes onActivityResult switch to the mine
				// tab.
				if (AppContents.getUserInfo().getSessionId() != null
						&& AppContents.getUserInfo().getSessionId().length() > 0) {
					if (view.getId() != mSelectedModule) {
						mModuleSwitchActivity.switchModule(view.getId(),
								mSelectedModule);
						setSelectedModule(view.getId());
					}
				} else {
					Intent it = new Intent(getActivity(), LoginActivity.class);
					startActivityForResult(it, 0);
					getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			}
		});

		mCaptureLayout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View arg0) {
				action("05");
				Intent intents = new Intent(getActivity(),
						CaptureActivity.class);
				// The scanner returns its text in INTENT_SCAN_CODE_RESULT, and result codes 1, 2
				// and 3 choose how onActivityResult handles it.
				startActivityForResult(intents, 1);
				getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});

		mPublishLayout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View arg0) {
				action("06");
				Intent intents = new Intent(getActivity(),
						WantInteractionActivity.class);
				startActivity(intents);
				getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});
	}

	/**
	 * A non-empty device city takes priority and is also saved as the weather city. Otherwise the
	 * saved weather city is used. Example: device city "A" fetches weather for "A" and stores "A",
	 * so a later case 5 result reuses it.
	 */
	private void showWeather() {
		if (AppContents.getDeviceInfo().getCity() != null
				&& AppContents.getDeviceInfo().getCity().length() > 0) {
			new GetWeatherTask().execute(AppContents.getDeviceInfo().getCity());
			AppContents.getParameters().setWeatherCity(
					AppContents.getDeviceInfo().getCity());
		} else {
			new GetWeatherTask().execute(AppContents.getParameters()
					.getWeatherCity());
		}

	}

	/**
	 * Clears all six highlights and then sets one, so at most one tab is ever highlighted. An
	 * unknown id leaves every tab cleared and reports nothing.
	 */
	public void setSelectedModule(int moduleId) {
		mSelectedModule = moduleId;

		mNewsLayout.setSelected(false);
		mServiceLayout.setSelected(false);
		mSquareLayout.setSelected(false);
		mMineLayout.setSelected(false);
		mVideoLayout.setSelected(false);
		mVoteLayout.setSelected(false);

		switch (mSelectedModule) {
		case R.id.news_module:
			mNewsLayout.setSelected(true);
			action("01");
			break;
		case R.id.square_module:
			action("03");
			mSquareLayout.setSelected(true);
			break;
		case R.id.service_module:
			action("02");
			mServiceLayout.setSelected(true);
			break;
		// No action is reported here, because the mine tab's click listener already reported "04".
		case R.id.mine_module:
			mMineLayout.setSelected(true);
			break;
		case R.id.video_module:
			action("07");
			mVideoLayout.setSelected(true);
			break;
		case R.id.vote_module:
			action("08");
			mVoteLayout.setSelected(true);
			break;
		default:
			break;
		}
	}

	public int getSelectedModule() {
		return mSelectedModule;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stays empty when the result has no scan extra, so cases 2 and 3 then open an empty link
		// or show an empty message.
		String resultText = "";
		if (data != null
				&& data.hasExtra("INTENT_SCAN_CODE_RESULT")) {
			resultText = data.getStringExtra("INTENT_SCAN_CODE_RESULT");
		}

		// Branches on the result code alone, whatever request produced it.
		switch (resultCode) {
		case 1:
			final String scanUrl = resultText;
			// The application context stays usable inside the thread even if the fragment is
			// detached. Starting an activity from it requires FLAG_ACTIVITY_NEW_TASK, which is set
			// below.
			final Context context = getActivity().getApplicationContext();
			new Thread(new Runnable() {
				@Override
				public void run() {
			// A blocking fetch of the scanned URL, run on its own thread. News type 2 opens the
			// photo view and type 1 the article view; any other type, or a null result, opens
			// nothing.
			StaticAccessor apiAccessor = new StaticAccessor(context);
			NewsContent newsContent = apiAccessor.execute(scanUrl, null,
					NewsContent.class);
			if (newsContent != null) {
				Intent intent = null;
				if (newsContent.getNewsType() == 2) {
					intent = new Intent(context,
							PushPhotoNewsActivity.class);
				} else if (newsContent.getNewsType() == 1) {
					intent = new Intent(context,
							PushNewsContentActivity.class);
				}
				if (intent != null) {
					intent.putExtra("INTENT_PUSH_NEWS", newsContent);
					intent.putExtra("INTENT_PUSH_URL", "");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
				}
			}).start();
			break;
		case 4:
			// Uses the device city without saving it as the weather city, unlike showWeather.
			new GetWeatherTask().execute(AppContents.getDeviceInfo().getCity());
			break;
		case 5:
			new GetWeatherTask().execute(AppContents.getParameters()
					.getWeatherCity());
			break;
		case 6:
			// Handles a login result, opening the mine tab as if it had been tapped.
			mModuleSwitchActivity.switchModule(mMineLayout.getId(),
					mSelectedModule);
			setSelectedModule(mMineLayout.getId());
			break;

		case 2:
			// The scanned text is opened as a link in the in-app browser.
			Intent browserIntent = new Intent();
			browserIntent.setClass(getActivity(),
					WebServiceActivity.class);
			browserIntent.putExtra("INTENT_LINK_URL", resultText);
			Log.d(TAG, resultText + ">resultText");
			browserIntent.putExtra("INTENT_LINK_TITLE",
					getString(R.string.browser));
			startActivity(browserIntent);
			break;
		case 3:
			// Shows the scanned text as-is in a dialog with one confirm button.
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					getActivity());
			dialog.setTitle(R.string.app_name);
			dialog.setMessage(resultText);
			dialog.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.show();
			break;
		default:
			break;
		}
	}

	/*****************************************************************************************
	 * 
	 * @方法名: checkSinaLonginState
	 * @描述: 微博绑定
	 * @返回类型 Boolean
	 ****************************************************************************************/
	public Boolean checkSinaLonginState() {
		// True only when a Sina binding exists and the milliseconds since its registertime are
		// fewer than its expires_in value; the two are compared directly, with no unit conversion.
		// Example: registertime 1000, expires_in 5000, now 4000 gives 3000 < 5000, so the result
		// is true and a toast is shown. Non-numeric fields throw NumberFormatException.
		Boolean b = false;

		Date dt = new Date();
		Long time = dt.getTime();
		if (null != AppContents.getUserInfo().getSina()
				&& time
						- Long.parseLong(AppContents.getUserInfo().getSina()
								.getRegistertime()) < Long
							.parseLong(AppContents.getUserInfo().getSina()
									.getExpires_in())) {
			b = true;
			Toast.makeText(getActivity(), "已绑定新浪帐号", Toast.LENGTH_SHORT).show();
		}

		return b;
	}

	/*****************************************************************************************
	 * 
	 * @方法名: checkRenrenState
	 * @返回类型 Boolean
	 ****************************************************************************************/
	public Boolean checkRenrenState() {
		// Uses the same elapsed-time test as checkSinaLonginState, applied to the RenRen binding.
		Boolean b = false;
		Date dt = new Date();
		Long time = dt.getTime();
		if (null != AppContents.getUserInfo().getRenRen()
				&& time
						- Long.parseLong(AppContents.getUserInfo().getRenRen()
								.getRegistertime()) < Long
							.parseLong(AppContents.getUserInfo().getRenRen()
									.getExpires_in())) {
			b = true;
			Toast.makeText(getActivity(), "已绑定人人帐号", Toast.LENGTH_SHORT).show();
		}
		return b;
	}

	/**
	 * nextInt(9) yields 0 to 8, and adding 97 maps that to the letters a to i. For example, len 3
	 * might give "bga".
	 */
	private String getRandomString(int len) {// a-i
		char[] ch = new char[len];
		Random rd = new Random();
		for (int i = 0; i < len; i++) {
			ch[i] = (char) (rd.nextInt(9) + 97);
		}
		String returnStr = new String(ch);
		return returnStr;
	}

	/**
	 * Takes a city name, maps it to a city code through the raw city properties, and loads the
	 * current weather as JSON for that code.
	 */
	private class GetWeatherTask extends
			AsyncTask<String, Void, CurrentWeatherResult> {

		Properties mProperties;
		private String mCity;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Created on the UI thread before doInBackground runs. getWeatherName reuses it after
			// doInBackground has cleared it.
			mProperties = new Properties();
		}

		@Override
		protected CurrentWeatherResult doInBackground(String... params) {
			CurrentWeatherResult weatherInfo = null;
			try {
				mProperties.load(getResources().openRawResource(R.raw.city));
				// A city missing from the table falls back to a fixed default code. mCity still
				// keeps the requested name, so that name is what the widget shows.
				String code = mProperties.getProperty(params[0], "101090104");
				mCity = params[0];
				// Cleared so the city entries do not mix with the weather-name entries that
				// getWeatherName loads later.
				mProperties.clear();
				JSONAccessor jsonAccessor = new JSONAccessor(getActivity(), 2);
				weatherInfo = jsonAccessor
						.execute(
								"http://weather.51wnl.com/weatherinfo/GetMoreWeather?weatherType=0&cityCode="
										+ code, null, CurrentWeatherResult.class);
			} catch (Exception e) {
			}
			// Any failure leaves the result null, so onPostExecute skips the update and the widget
			// keeps what it showed before.
			return weatherInfo;
		}

		@Override
		protected void onPostExecute(CurrentWeatherResult result) {
			// isAdded guards the getResources and getActivity calls below in case the fragment was
			// detached while the request was running.
			if (null != result && isAdded()) {
				String weather = result.getWeatherinfo().getWeather1();
				String temp1 = result.getWeatherinfo().getTemp1();
				// The drawable is looked up by name at runtime. A name with no matching resource
				// gives id 0.
				mWeatherIcon.setImageResource(getResources().getIdentifier(
						getWeatherName(weather), "drawable",
						getActivity().getPackageName()));
				mWeatherCity.setText(mCity);
				mWeatherTemp.setText(temp1);
				mWeatherLayout.setVisibility(View.VISIBLE);

			}
		}

		/**
		 * Every keyword from WEATHER_INFO_LIST found in the description reloads the weather table
		 * and looks up that keyword, so the last matching keyword in list order decides the icon.
		 * If none match, or anything throws (for example a null description), the result is
		 * "sunny_icon".
		 */
		private String getWeatherName(String weather) {
			try {
				String icon = "";
				for (String w : Constants.WEATHER_INFO_LIST) {
					if (weather.contains(w)) {
						try {
							mProperties.load(getResources().openRawResource(
									R.raw.weather));
							Enumeration<Object> mEnumeration = mProperties
									.keys();

							while (mEnumeration.hasMoreElements()) {
								if (w.equals(mEnumeration.nextElement()
										.toString())) {
									icon = mProperties.getProperty(w);
									break;
								}
							}
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				if (icon == "") {
					icon = "sunny_icon";
				}
				return icon;
			} catch (Exception e) {
				return "sunny_icon";
			}
		}
	}

	/**
	 * The given code goes into the model index, while the action type is always "01". Device id,
	 * user id and location are attached, and ActionTask sends the request.
	 */
	private void action(String actionType) {
		ActionParam actionParam = new ActionParam();
		actionParam.setDeviceKey(getDeviceId());
		actionParam.setActionType("01");
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setModelIdx(actionType);
		new ActionTask(getActivity()).execute(actionParam);
	}

	/**
	 * Posts the device profile once, every time onInitView runs. onPostExecute reads the code but
	 * does not act on it.
	 */
	private class DivTask extends AsyncTask<URL, Void, CommonResults> {

		@Override
		protected CommonResults doInBackground(URL... params) {

			JSONAccessor Accessor = new JSONAccessor(getActivity(), 1);
			FacilityParam feedbacksParam = new FacilityParam();
			feedbacksParam.setDeviceToken(getDeviceId());
			feedbacksParam.setTelNumber(getLine1Number());
			// Platform and screen size are sent as "*"-joined pairs, for example brand*model and
			// width*height.
			feedbacksParam.setMobileplat(Build.BRAND + "*" + Build.MODEL);
			feedbacksParam.setOsVer(Build.VERSION.RELEASE);
			feedbacksParam.setGPS(AppContents.getDeviceInfo().getLocation());

			Log.d(TAG, AppContents.getDeviceInfo().getLocation()
					+ ">AppContents.getDeviceInfo().getLocation()");

			feedbacksParam.setMobileType("2");
			feedbacksParam.setNewspaperGroupIdx("YOUR_NEWSPAPER_GROUP_ID");
			feedbacksParam.setKey("YOUR_API_KEY");
			feedbacksParam.setScreenPoint(Settings.DISPLAY_WIDTH + "*"
					+ Settings.DISPLAY_HEIGHT);
			feedbacksParam.setUid(AppContents.getPreferences().getmBaiduUid());
			feedbacksParam.setKeyType("3");

			// A blocking POST, which is why it runs in doInBackground.
			CommonResults results = Accessor.execute("http://webapi.newsplatform.example/api/Device/Post",
					feedbacksParam, CommonResults.class);

			if (null == results) {
				results = null;
			}
			return results;
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			if (result != null) {
				result.getCode();

			}
		}
	}

	/**
	 * Returns the telephony device id, or a fixed fallback string when it is null, so callers
	 * never receive null.
	 */
	private String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId;
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();

		} else {
			deviceId = "000000000000000";
		}
		return deviceId;
	}

	/**
	 * Returns null unless the device id is non-empty. Even then the line-1 number itself may be
	 * null.
	 */
	private String getLine1Number() {
		TelephonyManager tm = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String tel = null;
		if (tm.getDeviceId() != null && !tm.getDeviceId().equals("")) {

			tel = tm.getLine1Number();
		}
		return tel;
	}

	/**
	 * Refreshes the weather through showWeather, so the device-city priority applies again on each
	 * broadcast.
	 */
	private class UpdateWeatherReceiver extends BroadcastReceiver {

		/*
		 * (non-Javadoc)
		 * @see
		 * android.content.BroadcastReceiver#onReceive(android.content.Context,
		 * android.content.Intent)
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("INTENT_ACTION_WEATHER".equals(intent.getAction())) {
				showWeather();
			}
		}

	}

	private void registerUpdateWeatherReceiver() {
		// only one receiver per fragment; it is unregistered in onDestroy
		if (mUpdateWeatherReceiver != null) {
			return;
		}
		mUpdateWeatherReceiver = new UpdateWeatherReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("INTENT_ACTION_WEATHER");
		// Registered with the host activity, so it must be unregistered from that same activity.
		getActivity().registerReceiver(mUpdateWeatherReceiver, intentFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Called on every resume, and the null check inside keeps it to a single registration.
		registerUpdateWeatherReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from the activity it was registered on in registerUpdateWeatherReceiver.
		getActivity().unregisterReceiver(mUpdateWeatherReceiver);
	}
}
