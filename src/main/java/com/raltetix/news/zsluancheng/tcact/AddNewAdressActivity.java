/*
 * Collects a recipient's name, phone, postal code and address from a form and posts them to a
 * remote API as a new non-default address, using a background task. The save click handler trims
 * the four inputs and stores them in the activity's fields. It then checks that none are empty and
 * starts the task, which reads those fields to build the request. On the reply, a code in the
 * 40000s sends the user to the login screen, while code 0 sets result 200 and closes the screen.
 */
package com.raltetix.news.zsluancheng.tcact;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.app.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.tcparam.RessBackResult;
import com.raltetix.news.zsluancheng.tcparam.RessTaskParam;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

public class AddNewAdressActivity extends BaseActivity {
	private Button save_message;
	private ImageButton ad_ress_back;
	private EditText shou_name,shou_address,shou_phone,shou_youbian; 
	/**
	 * These are written by the save handler just before the task starts, and doInBackground reads
	 * them, so they must be set before execute is called.
	 */
	private String username,telephone, ress,post;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		
		findView();
		initView();
	}

	private void findView() {
		ad_ress_back = (ImageButton) findViewById(R.id.imordersend_back);
		save_message = (Button) findViewById(R.id.save_address);
		shou_name = (EditText) findViewById(R.id.shou_name);
		shou_phone = (EditText) findViewById(R.id.aphone);
		shou_address = (EditText) findViewById(R.id.add_address);
		shou_youbian = (EditText) findViewById(R.id.ubianma);
	}

	private void initView() {
		save_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				username = shou_name.getText().toString().trim();
				telephone = shou_phone.getText().toString().trim();
				post = shou_youbian.getText().toString().trim();
				ress = shou_address.getText().toString().trim();
				
				// The checks run in order: name, phone, postal code, address. Only the first empty
				// field gets a toast, and the request is sent only when all four are non-empty;
				// for example, an empty phone and an empty address show just the phone message.
				if(username.length() == 0){
					Toast.makeText(AddNewAdressActivity.this, R.string.fill_name, Toast.LENGTH_SHORT).show();
				} else if(telephone.length() == 0){
					Toast.makeText(AddNewAdressActivity.this, R.string.fill_tele, Toast.LENGTH_SHORT).show();
				} else if(post.length() == 0){
					Toast.makeText(AddNewAdressActivity.this, R.string.fill_post, Toast.LENGTH_SHORT).show();
				} else if(ress.length() == 0){
					Toast.makeText(AddNewAdressActivity.this, R.string.fill_address, Toast.LENGTH_SHORT).show();
				} else {
					new RessTask().execute();
				}
			}
		});
		
		ad_ress_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	
	/**
	 * Runs the create-address request off the UI thread. The URL type parameter goes unused
	 * because execute is called with no arguments.
	 */
	private class RessTask extends AsyncTask<URL,Void,RessBackResult> { 
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(AddNewAdressActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			// The dialog stays up until onPostExecute dismisses it.
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected RessBackResult doInBackground(URL... params) { 
			RessTaskParam Param = new RessTaskParam();
			Param.setName(username);
			Param.setPhoneNum(telephone);
			Param.setZipCode(post);
			Param.setAddress(ress);
			// New addresses from this screen are always created as not default.
			Param.setIsDefault(false);
			JSONAccessor accessor = new JSONAccessor(AddNewAdressActivity.this, 1);
			
			// The session id from the stored user info is appended as the Token query parameter,
			// and RessBackResult.class tells the accessor what type to return the response as.
			RessBackResult JsonResult = accessor.execute("https://api.newsportal.example/api/User/Address/create?Token=" + AppContents.getUserInfo().getSessionId(),
					Param, RessBackResult.class);
			
			return JsonResult;
		}

		@Override
		protected void onPostExecute(RessBackResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (result != null) {
				// Integer division groups codes by their ten-thousands digit, so any code from
				// 40000 to 49999 gives 4 and leads to re-login; for example, 40123 / 10000 = 4.
				if (result.getCode() / 10000 == 4) {
					Toast.makeText(AddNewAdressActivity.this, "请重新登录",Toast.LENGTH_SHORT).show();
					Intent it = new Intent(AddNewAdressActivity.this,LoginActivity.class);
					startActivity(it);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				} else {
					// Only code 0 counts as success. Any other code, or a null result, leaves the
					// form open with no message.
					if (result.getCode() == 0) {
						Toast.makeText(AddNewAdressActivity.this, result.getMessage(),Toast.LENGTH_SHORT).show();
						// Result code 200 tells the calling screen that an address was added.
						setResult(200);
						finish();
					}
				}
			}
		}
	}
}
