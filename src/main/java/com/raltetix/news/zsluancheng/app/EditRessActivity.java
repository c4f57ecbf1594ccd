/*
 * Edits an existing shipping address. The form is filled from intent extras, and both the save and
 * the set-default buttons validate the four fields before posting them to the address update
 * endpoint in a background task. The two tasks send the same fields with the session token and
 * differ only in the default flag. On a success code the activity shows the server message, sets
 * result 0 and closes; on a failure code it shows the message and stays open.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.RessBackResult;
import com.raltetix.news.zsluancheng.newparam.RessTaskParam;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

public class EditRessActivity extends BaseActivity implements OnClickListener {

	private ImageView back;
	private EditText name,phone,ubian,address;
	private ImageView view_save;
	/**
	 * Trimmed form values, captured in onClick before a task starts and read later by
	 * doInBackground.
	 */
	private String username,telephone,post,ress;
	private int edit_Id;//地址的Id
	private ImageView im_fault;//设为默认地址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editress);
		// Views must be looked up before find registers listeners on them.
		initViews();
		find();
	}
	private void find(){
		back.setOnClickListener(this);
		view_save.setOnClickListener(this);
		im_fault.setOnClickListener(this);
	}
	private void initViews(){
		//从Activity拿数据
		edit_Id = getIntent().getIntExtra("edit_Id", 0);
		String user_name = getIntent().getStringExtra("name");
		String userphone = getIntent().getStringExtra("phone");
		// This local shadows the post field, which is only filled on click.
		String post = getIntent().getStringExtra("post");
		String useraddress = getIntent().getStringExtra("address");
		//初始获取控件
		name = (EditText) findViewById(R.id.fshou_pname);
		name.setText(user_name);
		phone = (EditText) findViewById(R.id.fap_phone);
		phone.setText(userphone);
		ubian = (EditText) findViewById(R.id.fubian_ma);
		ubian.setText(post);
		address = (EditText) findViewById(R.id.fdetaress);
		address.setText(useraddress);
		back = (ImageView) findViewById(R.id.aress_adback);
		view_save = (ImageView) findViewById(R.id.edview_save);
		im_fault = (ImageView) findViewById(R.id.fimde_fault);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aress_adback://返回
			finish();
			break;
		case R.id.edview_save://保存
			username = name.getText().toString().trim();
			 telephone = phone.getText().toString().trim();
			post = ubian.getText().toString().trim();
			ress = address.getText().toString().trim();
			// Checks run in form order and stop at the first empty field, showing that field's own
			// prompt.
			if(username.length() == 0){
				Toast.makeText(this, R.string.fill_name, Toast.LENGTH_SHORT).show();
				return;
			}else if(telephone.length() == 0){
				Toast.makeText(this, R.string.fill_tele, Toast.LENGTH_SHORT).show();
				return;
			}else if(post.length() == 0){
				Toast.makeText(this, R.string.fill_post, Toast.LENGTH_SHORT).show();
				return;
			}else if(ress.length() == 0){
				Toast.makeText(this, R.string.fill_address, Toast.LENGTH_SHORT).show();
				return;
			}else{
				// The URL array is empty because the task builds its own URL.
				new RessTask().execute(new URL[]{});
			}
			break;
		case R.id.fimde_fault://默认
			// Same validation as save, then the same request with the default flag on.
			username = name.getText().toString().trim();
			 telephone = phone.getText().toString().trim();
			post = ubian.getText().toString().trim();
			ress = address.getText().toString().trim();
			if(username.length() == 0){
				Toast.makeText(this, R.string.fill_name, Toast.LENGTH_SHORT).show();
				return;
			}else if(telephone.length() == 0){
				Toast.makeText(this, R.string.fill_tele, Toast.LENGTH_SHORT).show();
				return;
			}else if(post.length() == 0){
				Toast.makeText(this, R.string.fill_post, Toast.LENGTH_SHORT).show();
				return;
			}else if(ress.length() == 0){
				Toast.makeText(this, R.string.fill_address, Toast.LENGTH_SHORT).show();
				return;
			}else{
				new SetDefaultTask().execute(new URL[]{});
			}
			break;
		}
	
	}
	/**
	 * 点击保存
	 *
	 */
	
	private class RessTask extends AsyncTask<URL, Void, RessBackResult> {
		/**
		 * Shows modal progress while the request runs; onPostExecute dismisses it whatever the
		 * outcome.
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(EditRessActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected RessBackResult doInBackground(URL... params) {
			// Identical to SetDefaultTask's request except that isDefault is false.
			RessTaskParam Param =new RessTaskParam();
			Param.setID(edit_Id);//地址ID
			Param.setName(username);//收件人姓名
			Param.setPhoneNum(telephone);//手机号
			Param.setZipCode(post);//邮编
			Param.setAddress(ress);//详细地址
			Param.setIsDefault(false);//是否设为默认地址
			JSONAccessor accessor = new JSONAccessor(EditRessActivity.this,
					1);
			// The session token from AppContents goes in the query string; JSONAccessor is given
			// Param and RessBackResult.class and its reply is returned as is.
			RessBackResult JsonResult = accessor.execute("https://api.newsapp.example/api/User/Address/update"
							+ "?Token=" +
							AppContents.getUserInfo().getSessionId(), 
							Param,RessBackResult.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(RessBackResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// A null result only closes the dialog and shows no message.
			if (result != null) {
				// Code 0 is success: the caller gets result code 0 and the screen closes.
				if (result.getCode() == 0) {
					Toast.makeText(EditRessActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
					EditRessActivity.this.setResult(0);
					 finish();
				} else {
					// failed
					Toast.makeText(EditRessActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
	/**
	 * 点击设为默认
	 *
	 */
	
	private class SetDefaultTask extends AsyncTask<URL, Void, RessBackResult> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(EditRessActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected RessBackResult doInBackground(URL... params) {
			RessTaskParam Param =new RessTaskParam();
			Param.setID(edit_Id);//地址ID
			Param.setName(username);//收件人姓名
			Param.setPhoneNum(telephone);//手机号
			Param.setZipCode(post);//邮编
			Param.setAddress(ress);//详细地址
			// The only difference from RessTask is that the address is flagged as default.
			Param.setIsDefault(true);//是否设为默认地址
			JSONAccessor accessor = new JSONAccessor(EditRessActivity.this,
					1);
			RessBackResult JsonResult = accessor.execute("https://api.newsapp.example/api/User/Address/update"
							+ "?Token=" +
							AppContents.getUserInfo().getSessionId(), 
							Param,RessBackResult.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(RessBackResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (result != null) {
				// Same handling as RessTask: success closes the screen, and failure keeps the form
				// open for another try.
				if (result.getCode() == 0) {
					Toast.makeText(EditRessActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
					EditRessActivity.this.setResult(0);
					finish();
				} else {
					// failed
					Toast.makeText(EditRessActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
	
}
