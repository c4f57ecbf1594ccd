/*
 * Settings screen for the signed-in user. It shows the nickname and sex and lets the user change
 * nickname, sex and password, send feedback, toggle Wi-Fi-only image loading and push, clear
 * caches, open the bind and about screens, and log out. onCreate fills the view fields in
 * initViews and then wires every click handler in find. Each editing dialog checks its input,
 * stores it in an activity field and starts an AsyncTask that posts a JSON parameter object
 * through JSONAccessor, with the session id as token. The tasks read those fields in the
 * background and report back on the UI thread, so each field must be set before its task is
 * started.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.mine.SettingBindPlatform;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.net.data.ChangePasswordParam;
import com.raltetix.news.zsluancheng.bean.CommonResults;
import com.raltetix.news.zsluancheng.net.data.FacilityParam;
import com.raltetix.news.zsluancheng.net.data.FeedbackParam;
import com.raltetix.news.zsluancheng.newparam.NiChengParam;
import com.raltetix.news.zsluancheng.bean.mine.UserInResult;
import com.raltetix.news.zsluancheng.util.CommonUtils;
import com.igexin.sdk.PushManager;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;

/**
 * Inherits getHelper(), used when clearing the cache, from SlipRightActivity.
 */
public class SettingActivity extends SlipRightActivity {
	public static final String TAG = null;
	private RelativeLayout nichen,sex_item,pass_word,clear_message,about,yijian,setshare;
	private TextView nicheng_name,ne_sex;
	private ImageView mImageNetwork;
	private ImageView mImagePush;
	private Button  exit;
	private TextView mTextMag;
	private ImageView setback;
	/**
	 * Assigned in find(); getLine1Number and getDeviceId_2 read it from SubmitCommentTask, so find
	 * must have run before any feedback is sent.
	 */
	private TelephonyManager tm;
	/**
	 * Created at field initialisation because initViews calls fetch(), which uses it, before
	 * find() assigns a new instance.
	 */
	private CommonUtils commonUtils = new CommonUtils();
	private ArrayList<String> namelist = new ArrayList<>();
	/**
	 * The order matters: initViews fills the view fields that find dereferences, so running find
	 * first would throw NullPointerException.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);
		initViews();
		find();
	}
	private void find() {
		tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		setback.setOnClickListener(new OnSingleClickListener(){
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		 commonUtils = new CommonUtils();
		 // Prefers the real name; when it is null or empty the label falls back to the account
		 // user name.
		 String RealName = AppContents.getUserInfo().getRealName();
		 if (RealName !=null && RealName.length() > 0) {
			 nicheng_name.setText(RealName);
		}else {
			nicheng_name.setText(AppContents.getUserInfo().getUserName());
		}
		nichen.setOnClickListener(new OnSingleClickListener(){
			@Override
			public void doOnClick(View v) {
				dia();
			}
		});
		// Sex is held as a Boolean with three states: true shows 男, false shows 女, and null shows
		// an empty label.
		if (AppContents.getUserInfo().getSex() != null && AppContents.getUserInfo().getSex()) {
			ne_sex.setText("男");
		}else if (AppContents.getUserInfo().getSex() != null && !AppContents.getUserInfo().getSex()) {
			ne_sex.setText("女");
		} else {
			ne_sex.setText("");
		}
		sex_item.setOnClickListener(new OnSingleClickListener(){
			@Override
			public void doOnClick(View v) {
				// These two labels are also the exact strings SexItemTask compares against to pick
				// the numeric sex, so they must stay identical in both places.
				String[] msex ={"男","女"};
				mdighot(msex);
			}
		});
		pass_word.setOnClickListener(new OnSingleClickListener(){
			@Override
			public void doOnClick(View v) {
				dialog();
			}

			
		});
		setshare.setOnClickListener(new OnSingleClickListener(){
			@Override
			public void doOnClick(View v) {
				Intent it = new Intent(SettingActivity.this,SettingBindPlatform.class);
				startActivity(it);
			
			}
		});
		about.setOnClickListener(new OnSingleClickListener(){

			@Override
			public void doOnClick(View v) {
				 Intent it = new Intent(SettingActivity.this,AboutActivity.class);
				 startActivityForResult(it,0);
			}
			
		});
		yijian.setOnClickListener(new OnSingleClickListener(){
			@Override
			public void doOnClick(View v) {
				diaplog();
			}
		});
		exit.setOnClickListener(new OnSingleClickListener(){
			@Override
			public void doOnClick(View v) {
				// Logging out only clears the locally stored login info and closes the screen; no
				// request is sent.
				AppContents.getUserInfo().clearLoginInfo();
				finish();
			}
		});
		// 无图模式
		mImageNetwork = (ImageView) findViewById(R.id.setting_network);
		// The switch image starts out matching the stored preference; operate() later flips the
		// image and the preference together so they stay in step.
		if (AppContents.getPreferences().isLoadPhotoOnlyWifi()) {
			mImageNetwork.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_on));
		} else {
			mImageNetwork.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_off));
		}
		mImageNetwork.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				operate(v);
			}
		});
		// 推送开关
		mImagePush = (ImageView) findViewById(R.id.setting_push);
		// Same rule as the image switch: the icon mirrors the stored push setting, and operate()
		// keeps both aligned.
		mImagePush.setImageDrawable(getResources().getDrawable(
				UserManager.getSettings().isTurnOnPush() ? R.drawable.btn_on : R.drawable.btn_off));
		mImagePush.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				operate(v);
			}
		});
		clear_message.setOnClickListener(new OnSingleClickListener(){

			@Override
			public void doOnClick(View v) {
				AlertDialog.Builder Adialog = new AlertDialog.Builder(SettingActivity.this).setTitle("是否清除缓存？").setNegativeButton("否",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("是",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Clearing removes the two WebView databases, the files handled by
								// cleanCache, and the tables dropped through the inherited helper.
								// It then sets the clear flags for news and photo tops.
								deleteDatabase("webview.db");
								deleteDatabase("webviewCache.db");
								commonUtils.cleanCache();
								getHelper().delTable(getHelper().getReadableDatabase(),
										getHelper().getConnectionSource());
								AppContents.getPreferences().setClearNewsTop(true);
								AppContents.getPreferences().setClearPhotoTop(true);
								// The size is recomputed after the cleanup, so the label shows
								// what remains (often "0 M").
								mTextMag.setText(fetch()+ " M");
								dialog.dismiss();
							}
						});
				Adialog.create().show();
		
			}
			
		});
	}
	 /**
	  * Returns the line-1 phone number only when the device reports a non-empty device id;
	  * otherwise null, which is sent as the feedback tel number.
	  */
	 private String getLine1Number(){
			 String telNumber;
			if (tm.getDeviceId() == null || tm.getDeviceId().equals("") ) {
				 	telNumber = null;
			}else {
				telNumber = tm.getLine1Number();
			}
			return telNumber;
		}
	 /**
	  * Never returns null: when no device id is available a fixed constant is used instead, so the
	  * device record always has a token.
	  */
	 private String getDeviceId_2(){
		 String deviceId;
		 if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		}else {
			deviceId = "000000000000000";
		}
		return deviceId;
	 }
	/**
	 * Bottom-anchored, full-width feedback dialog. Touching outside does not close it; only the
	 * cancel text or a successful send dismisses it.
	 */
	private void diaplog() {
		final Dialog dialog = new Dialog(this,R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);   
		 View view = getLayoutInflater().inflate(R.layout.yijian_back,null);
		 dialog.setContentView(view);    
	        Window window = dialog.getWindow();    
	        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);    
	        //设置显示的位置  
	        window.setGravity(Gravity.BOTTOM); 
	        TextView fCancele = (TextView)dialog.findViewById(R.id.dia_fcell);
	        fCancele.setOnClickListener(new OnSingleClickListener(){
				@Override
				public void doOnClick(View v) {
					dialog.dismiss();
				}
        	
        });
        TextView send_comment = (TextView)dialog.findViewById(R.id.videosend_comments);
		edit_content = (EditText)dialog.findViewById(R.id.comment_getcontent);
		send_comment.setOnClickListener(new OnSingleClickListener(){

			@Override
			public void doOnClick(View v) {
				// Stored in the msg field because SubmitCommentTask.doInBackground reads it; it
				// must be set before execute().
				msg = edit_content.getText().toString().trim();
				int l = msg.getBytes().length;
					// Whitespace-only input trims to empty, so it shows the hint toast instead of
					// sending.
					if ( msg != null && msg.length() > 0) {
						dialog.dismiss();
						 new SubmitCommentTask().execute();	
					}else {
						Toast.makeText(getApplicationContext(), getResources().getText(R.string.needcentpn),Toast.LENGTH_SHORT).show();
						
					}
				} 
				
			
		});
	        dialog.show();  
	}
	private String msg;
	private EditText edit_content;
	/**
	 * Sex chooser: lists the given labels, and a tapped item closes the dialog and sends that
	 * label to the server.
	 */
	private void mdighot(String[] sex) {
		final Dialog dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.chose_set);
		ListView shop_listview = (ListView)dialog.findViewById(R.id.sex_listview);
		dialog.setCancelable(true );
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
		// The dialog is 80% of the screen width; for example, a 1080 px wide display gives
		// (int)(1080*0.8) = 864 px.
		p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
		dialog.getWindow().setAttributes(p);     //设置生效
		dialog.show();
		Button cell = (Button)dialog.findViewById(R.id.sure_tcell);
		cell.setOnClickListener(new OnSingleClickListener(){

			@Override
			public void doOnClick(View v) {
				dialog.dismiss();
			}
		});
		 final ListViewAdapter adapter = new ListViewAdapter(sex);
		shop_listview.setAdapter(adapter);
		
		shop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				dialog.dismiss();
				// The label is only passed to SexItemTask here; ne_sex changes later, and only if
				// the server reports success.
				String item = (String) adapter.getItem(position);	
				new SexItemTask("https://cms.newsportal.example/api/User/Update").execute(item);
			}
		});
	}
	/**
	 * Handles both switch images by comparing the clicked view against the two fields. Each branch
	 * flips the icon and the stored flag to the opposite of the current stored value.
	 */
	protected void operate(View v) {
			if (v == mImageNetwork) {
				if (AppContents.getPreferences().isLoadPhotoOnlyWifi()) {
					mImageNetwork.setImageDrawable(getResources().getDrawable(R.drawable.btn_off));
					AppContents.getPreferences().setLoadPhotoOnlyWifi(false);
				} else {
					mImageNetwork.setImageDrawable(getResources().getDrawable(R.drawable.btn_on));
					AppContents.getPreferences().setLoadPhotoOnlyWifi(true);
				}
			} else if (v == mImagePush) {
				if (UserManager.getSettings().isTurnOnPush()) {
					mImagePush.setImageDrawable(getResources().getDrawable(R.drawable.btn_off));
					UserManager.getSettings().setTurnOnPush(false);
					// For push, the SDK is also told to stop or start, so the stored flag and the
					// live push state change together.
					PushManager.getInstance().turnOffPush(getApplicationContext());
				} else {
					mImagePush.setImageDrawable(getResources().getDrawable(R.drawable.btn_on));
					UserManager.getSettings().setTurnOnPush(true);
					PushManager.getInstance().turnOnPush(getApplicationContext());
				}
			}
	}
	/**
	 * Converts the cache size in bytes to megabytes with two decimals, or "0" when the size is not
	 * positive. For example, 1,500,000 bytes / 1024 / 1024 = 1.4305… and rounds to "1.43";
	 * 3,670,016 bytes gives exactly "3.5".
	 */
	private String fetch() {
		String s = "0";
		if (commonUtils.getCacheSize() > 0) {
			Double Value=Double.valueOf(String.valueOf(commonUtils.getCacheSize())) / 1024 / 1024;
			// new BigDecimal(double) keeps the exact binary value, and setScale(2, ROUND_HALF_UP)
			// then rounds it to two places.
			double cache = new BigDecimal(Value.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			s = String.valueOf(cache);
		}
		return s;

	}
	
	/**
	 * Only looks up views and sets the initial cache-size label; the two switch images are looked
	 * up later in find().
	 */
	private void initViews() {
		ne_sex = (TextView)findViewById(R.id.need_six);
		nichen = (RelativeLayout)findViewById(R.id.nichen_Layout);
		nicheng_name = (TextView)findViewById(R.id.nc_name);
		sex_item = (RelativeLayout)findViewById(R.id.sex_layout);
		pass_word = (RelativeLayout)findViewById(R.id.xgpass_word);
		clear_message = (RelativeLayout)findViewById(R.id.clear_mess); //清除缓存
		mTextMag = (TextView) findViewById(R.id.view_messmag);
		mTextMag.setText(fetch() + " M");
		about= (RelativeLayout)findViewById(R.id.about_layout);
		yijian = (RelativeLayout)findViewById(R.id.yijian_layout);//意见反馈
		exit = (Button)findViewById(R.id.exit_finish);
		setback = (ImageView)findViewById(R.id.setting_back);
		setshare = (RelativeLayout)findViewById(R.id.connfo_layout);
	}
	/**
	 * Password-change dialog sized to 80% of the screen width and 60% of its height. For a
	 * 1080x1920 display that is 864x1152 px.
	 */
	private void dialog() {
		final Dialog dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.modify_passlog);
		dialog.setCancelable(true );
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.6); 
		p.width = (int) (d.getWidth() * 0.8); 
		dialog.getWindow().setAttributes(p);     //设置生效
		dialog.show();
		pre_password = (EditText) dialog.findViewById(R.id.pre_pass);
		xing_password = (EditText)dialog.findViewById(R.id.xing_pass);
		firm_pass = (EditText)dialog.findViewById(R.id.setfirm_pass);
		Button qcell = (Button)dialog.findViewById(R.id.qcell_image);
		qcell.setOnClickListener(new OnSingleClickListener(){
			@Override
			public void doOnClick(View v) {
				dialog.dismiss();
			}
		});
		Button psure = (Button)dialog.findViewById(R.id.psure_img);
		psure.setOnClickListener(new OnSingleClickListener(){
			@Override
			public void doOnClick(View v) {
				// Kept in activity fields because FeedbackTask.onPreExecute hashes oldpass and
				// newpass after this handler starts it.
				oldpass = pre_password.getText().toString().trim();
				newpass = xing_password.getText().toString().trim();
				firmpas = firm_pass.getText().toString().trim();
			   // Checks run in order and stop at the first failure, each with its own toast. Old,
			   // new and confirm must all be non-empty after trimming, and new must equal confirm.
			   // For example, new "x1" with confirm "x2" stops at the mismatch toast.
			   if (oldpass.length() == 0) {
					Toast.makeText(SettingActivity.this, R.string.qiyumima,Toast.LENGTH_SHORT).show();
				}else if (newpass.length() == 0) {
					 Toast.makeText(SettingActivity.this, R.string.innewmma,Toast.LENGTH_SHORT).show();
				}else if (firmpas.length() == 0) {
					Toast.makeText(SettingActivity.this, R.string.infirmpass,Toast.LENGTH_SHORT).show();
				}else if( !newpass.equals(firmpas) ){
					Toast.makeText(SettingActivity.this, R.string.warn_inpass,Toast.LENGTH_SHORT).show();
					
				}else {
					dialog.dismiss();
					new FeedbackTask().execute();
				}
			}
		});
		
	}
		private EditText pre_password ,xing_password,firm_pass;
		private String oldpass,newpass,firmpas;
		/**
		 * Sends the password change: both passwords are MD5-hashed and posted with the session id
		 * as the Token query parameter, while a progress dialog blocks the screen.
		 */
		private class FeedbackTask extends AsyncTask<URL,Void,CommonResults> {
				private ProgressDialog mProgressDialog;
				private String newencryption,oldencryption;
			@Override
			protected void onPreExecute() {
				
				// Hashing happens on the UI thread before doInBackground starts, so the background
				// code reads only the two hash fields set here.
				newencryption = CommonUtils.MD5(newpass);
				oldencryption = CommonUtils.MD5(oldpass);
				mProgressDialog = new ProgressDialog(SettingActivity.this);
				mProgressDialog.setTitle(R.string.app_name);
				mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
	
			}

			@Override
			protected CommonResults doInBackground(URL... params) {
			
				JSONAccessor Accessor = new JSONAccessor(SettingActivity.this, 1);

				ChangePasswordParam changePasswordParam = new ChangePasswordParam();
			    changePasswordParam.setOldPwd(oldencryption);
				changePasswordParam.setNewPwd(newencryption);
				
				String userName = AppContents.getUserInfo().getUserName();
				String sessionId = AppContents.getUserInfo().getSessionId();
				
				CommonResults commonResults =  Accessor.execute("https://cms.newsportal.example/api/User/UpdatePassword?Token="+ AppContents.getUserInfo().getSessionId(),changePasswordParam, CommonResults.class);
			   
				return commonResults;
			}
			
			@Override
			protected void onPostExecute(CommonResults result) {
				mProgressDialog.dismiss();
				// A null result only dismisses the progress dialog; otherwise the server message
				// is toasted in every case.
				if (result != null) {
					int code = result.getCode();
					if (code == 0) {
						Toast.makeText(SettingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						// On code 0 the whole settings screen closes, not just the dialog.
						finish();
					} else {
						Toast.makeText(SettingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}

		}
		//用户昵称更改
			private  void dia() {
				// Nickname dialog at 80% of the width and 29% of the height. The height is
				// truncated, so 1920 px gives (int)556.8 = 556 px.
				final Dialog dialog = new Dialog(this, R.style.dia);
				dialog.setContentView(R.layout.nicheng_fit);
				dialog.setCancelable(true );
				WindowManager m = getWindowManager();
				Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
				android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
				p.height = (int) (d.getHeight() * 0.29); 
				p.width = (int) (d.getWidth() * 0.8); 
				dialog.getWindow().setAttributes(p);     //设置生效
				dialog.show();
				Button cell = (Button)dialog.findViewById(R.id.cell_image);
				 cell.setOnClickListener(new OnSingleClickListener(){
					@Override
					public void doOnClick(View v) {
						dialog.dismiss();
					}
					});
				 Button sure = (Button)dialog.findViewById(R.id.sure_img);
				 final EditText retext = (EditText)dialog.findViewById(R.id.edni_text);
				 sure.setOnClickListener(new OnSingleClickListener(){
					@Override
					public void doOnClick(View v) {
						String result_text = retext.getText().toString().trim();
						  // An empty or whitespace-only nickname is rejected with a toast, and the
						  // dialog stays open.
						  if (result_text.length() == 0) {
								Toast.makeText(SettingActivity.this, R.string.nullnc,Toast.LENGTH_SHORT).show();
							}else {
								dialog.dismiss();
								new NiChengTask("https://cms.newsportal.example/api/User/Update").execute(result_text);
							}
					}
				});
			}
			/**
			 * Written in NiChengTask.doInBackground and read in its onPostExecute; AsyncTask runs
			 * them in that order.
			 */
			private  String User_nc;
			 /**
			  * Posts the new real name together with the current phone/user name and sex, using
			  * the session id as the token query parameter.
			  */
			 private class NiChengTask extends AsyncTask<String ,Void,UserInResult> {
					private String mUrl;
					
					public NiChengTask(String url) {
						mUrl = url;
					}
				@Override 
				protected UserInResult doInBackground(String... params) {
					NiChengParam Param = new NiChengParam();
				    Param.setUser_RealName(params[0]);
				    // The group and paper index are fixed values parsed from the same constant.
				    Param.setNewsPaperGroupId(Integer.parseInt("8646"));
				    Param.setNewsPaperIdx(Integer.parseInt("8646"));
				    Param.setPhone(AppContents.getUserInfo().getUserName());
				    // The stored sex is copied so the update keeps it: true sends 1, false sends
				    // 0, and null leaves the field unset.
				    if (AppContents.getUserInfo().getSex() != null && AppContents.getUserInfo().getSex()) {
				    	Param.setSex(1);
				    }else if (AppContents.getUserInfo().getSex() != null && !AppContents.getUserInfo().getSex()) {
				    	Param.setSex(0);
				    }
				    Param.setUser_Name(AppContents.getUserInfo().getUserName());
				    User_nc = params[0];
				    JSONAccessor accessor = new JSONAccessor(SettingActivity.this, 1);
					UserInResult Result  = accessor.execute(mUrl + "?token=" + AppContents.getUserInfo().getSessionId(),Param, UserInResult.class);
					 Log.d(TAG, params[0]+">>User_RealName"+Integer.parseInt("8646")+">>NewsPaperGroupId"+Integer.parseInt("8646")+"NewsPaperIdx>>"+AppContents.getUserInfo().getUserName()+"Phone>>"+AppContents.getUserInfo().getSex()+">>SEX");
					 Log.d(TAG, mUrl);
					return Result;
				}
				 @Override
				 protected void onPostExecute(UserInResult result) {
				 	super.onPostExecute(result);
				 	if (result !=  null ) {
				 		int Code = result.getCode();
				 		// Integer division groups codes by their ten-thousands digit: any code
				 		// from 40000 to 49999 (for example 40001 / 10000 = 4) opens LoginActivity.
				 		// Code 0 counts as success.
				 		if (Code / 10000 == 4) {
				 			Toast.makeText(SettingActivity.this, R.string.need_login,Toast.LENGTH_SHORT).show();
				 			Intent it = new Intent(SettingActivity.this,LoginActivity.class);
				 			startActivity(it);
				 			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
						}else if (Code == 0) {
							nicheng_name.setText(User_nc);
							// On success the new nickname is shown and also saved in the
							// "PrefsFile" preferences under PREF_KEY_USERNAME.
							SharedPreferences settings = getSharedPreferences("PrefsFile", 0);
						    SharedPreferences.Editor editor = settings.edit();
						    editor.putString("PREF_KEY_USERNAME", User_nc);
						    editor.commit();
						}
				 		// The server message is toasted for every non-null result, including the
				 		// login case.
				 		Toast.makeText(SettingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				 }
			}
			 /**
			  * Sends the feedback text in msg. It first posts a device record and then the
			  * feedback itself, behind a progress dialog.
			  */
			 private  class SubmitCommentTask extends AsyncTask<URL,Void,CommonResults> {
					private ProgressDialog mProgressDialog;
					
				@Override
				protected void onPreExecute() {
					
					mProgressDialog = new ProgressDialog(SettingActivity.this);
					mProgressDialog.setTitle(R.string.app_name);
					mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.show();
		
				}

				@Override
				protected CommonResults doInBackground(URL... params) {
					JSONAccessor Accessor = new JSONAccessor(SettingActivity.this,1);
					FeedbackParam feedbackParam = new FeedbackParam();
				
					// The feedback carries the user id, session token, user name as mobile phone
					// and the trimmed text.
					feedbackParam.setUid(String.valueOf(AppContents.getUserInfo().getUserId()));
					feedbackParam.setToken(AppContents.getUserInfo().getSessionId());
					feedbackParam.setMobilePhone(AppContents.getUserInfo().getUserName());
					feedbackParam.setDetail(msg);
					feedbackParam.setNewspaperGroupIdx("8646");
					
					// The device record is built from the device id, line-1 number, brand*model,
					// OS release, the stored location and screen size.
					FacilityParam feedbacksParam = new FacilityParam();
				    feedbacksParam.setDeviceToken(getDeviceId_2());
				    feedbacksParam.setTelNumber(getLine1Number());
				    feedbacksParam.setMobileplat(Build.BRAND + "*" + Build.MODEL);
				    feedbacksParam.setOsVer(Build.VERSION.RELEASE);
				    feedbacksParam.setGPS(AppContents.getDeviceInfo().getLocation());
				    Log.d(TAG, AppContents.getDeviceInfo().getLocation()+">AppContents.getDeviceInfo().getLocation()");
				    feedbacksParam.setMobileType("2");
				    feedbacksParam.setNewspaperGroupIdx("8646");
				    feedbacksParam.setKey("APP_KEY_PLACEHOLDER");
				    // Formatted as width*height from the Settings display values, for example
				    // "1080*1920".
				    feedbacksParam.setScreenPoint(Settings.DISPLAY_WIDTH + "*" + Settings.DISPLAY_HEIGHT);
				    feedbacksParam.setUid(AppContents.getPreferences().getmBaiduUid());
				    feedbacksParam.setKeyType("3");
					
					
					// The two posts run one after the other on the same accessor; only the
					// feedback response is returned and decides the toast.
					CommonResults results = Accessor.execute("https://web.newsportal.example/api/Device/Post",feedbacksParam, CommonResults.class);
					CommonResults registerResults = Accessor.execute("https://web.newsportal.example/api/Feedback", feedbackParam, CommonResults.class);
				    if (registerResults == null) {
						registerResults = null;
				    }
					return registerResults;
				}
				
				@Override
				protected void onPostExecute(CommonResults result) {
					mProgressDialog.dismiss();
					if (result != null) {
						int code = result.getCode();
						if (code == 0) {
							Toast.makeText(SettingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(SettingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}

			}
			/**
			 * Holds the chosen sex label from SexItemTask.doInBackground until its onPostExecute
			 * uses it.
			 */
			private String nsex;
			/**
			 * Posts only the sex change to the user update endpoint, with the session id as token.
			 */
			private class SexItemTask extends AsyncTask<String ,Void,UserInResult> {
					private String mUrl;
					
					public SexItemTask(String url) {
						mUrl = url;
					}
				@Override 
				protected UserInResult doInBackground(String... params) {
					NiChengParam Param = new NiChengParam();
				   nsex = params[0];
				    // Maps 男 to 1 and 女 to 0; any other label leaves sex unset in the request.
				    if (nsex.equals("男")) {
				    	Param.setSex(1);
					}else if (nsex.equals("女")) {
						Param.setSex(0);
					}
				    JSONAccessor accessor = new JSONAccessor(SettingActivity.this, 1);
					UserInResult Result  = accessor.execute(mUrl + "?token=" + AppContents.getUserInfo().getSessionId(),Param, UserInResult.class);
					return Result;
				}
				 @Override
				 protected void onPostExecute(UserInResult result) {
				 	super.onPostExecute(result);
				 	if (result !=  null ) {
				 		int Code = result.getCode();
				 		// Same code rule as NiChengTask: codes 40000 to 49999 redirect to login,
				 		// and 0 is success.
				 		if (Code / 10000 == 4) {
				 			Toast.makeText(SettingActivity.this, R.string.need_login,Toast.LENGTH_SHORT).show();
				 			Intent it = new Intent(SettingActivity.this,LoginActivity.class);
				 			startActivity(it);
				 			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
						}else if (Code == 0) {
							// Only on success do the label and the cached user sex change, so a
							// failed request leaves both as they were.
							ne_sex.setText(nsex);
							if (nsex.equals("男")) {
								AppContents.getUserInfo().setSex(true);
								
							}else if (nsex.equals("女")) {
								AppContents.getUserInfo().setSex(false);
							}
							
						}
				 		Toast.makeText(SettingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				 }
			}
			 /**
			  * Adapter over a fixed string array; each row shows one string, and the item id is
			  * its position.
			  */
			 public class ListViewAdapter extends BaseAdapter {
				 	private String[] calls;
				 	private int index;
					public ListViewAdapter(String[] mPhone) {
						calls = mPhone;
					}

					public int getCount() {
						
						return calls.length;
					}

					public Object getItem(int position) {
						return calls[position];
					}

					public long getItemId(int position) {
						return position;
					}
					public void setMySelection(int index) {
				        this.index = index;
				        notifyDataSetChanged();
				    }
					/**
					 * Reuses convertView when the list supplies one and takes its ViewHolder from
					 * the tag. Otherwise it inflates a new row and tags it, so findViewById runs
					 * only once per inflated row.
					 */
					public View getView(int position, View convertView, ViewGroup parent) {
						 View view;
					        ViewHolder holder;
					        if (convertView !=null) {
					            view = convertView;
					            holder = (ViewHolder) view.getTag();                
					        }else {
					            view = View.inflate(getApplicationContext(), R.layout.callshop_item, null);
					            holder = new ViewHolder();
					            holder.listitemte = (TextView) view.findViewById(R.id.call_shopitem);
					            view.setTag(holder);    
					        }
					        holder.listitemte.setText(calls[position]);
					        return view;
					}
					
				}
			 /**
			  * Caches the row's TextView so recycled rows skip the view lookup.
			  */
			 class ViewHolder{
				TextView listitemte;
			}
}
