/*
 * Collects a consignee's name, phone, postal code and address from four text fields and submits
 * them as a new address to a remote create endpoint. Clicking either the save or the default
 * button trims all four fields into shared string fields and stops at the first empty one with a
 * toast. Otherwise it starts a background task. Both tasks build the same request from those
 * fields, differing only in the default flag, and send it with the current user's session id as a
 * token in the query string. On a zero code the server's message is shown and the screen closes;
 * any other code only shows the message.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.RessBackResult;
import com.raltetix.news.zsluancheng.newparam.RessTaskParam;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

public class ReceiveInfor extends BaseActivity implements View.OnClickListener {
	/**
	 * Input fields for name, phone, postal code and detailed address, validated in that order.
	 */
	private EditText name, phone, ubian, address;
	private ImageView addback, save, img_fault;
	/**
	 * Trimmed copies of the inputs, refreshed on each click; the background tasks read these
	 * fields rather than the views, so they must be assigned before a task is started.
	 */
	private String username, telephone, post, ress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_info);
		// The views must be looked up before find() attaches listeners, since find() dereferences
		// them.
		initViews();
		find();
	}

	private void find() {
		addback.setOnClickListener(this);
		save.setOnClickListener(this);
		img_fault.setOnClickListener(this);
	}

	private void initViews() {
		addback = (ImageView) findViewById(R.id.new_addback);
		name = (EditText) findViewById(R.id.shou_pname);
		phone = (EditText) findViewById(R.id.ap_phone);
		ubian = (EditText) findViewById(R.id.ubian_ma);
		address = (EditText) findViewById(R.id.detaress);
		save = (ImageView) findViewById(R.id.img_save);
		img_fault = (ImageView) findViewById(R.id.imde_fault);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_addback:
			finish();
			break;
		// 保存设置默认按钮事件
		case R.id.imde_fault:
			// Trimming makes whitespace-only input count as empty, so a name of three spaces has
			// length 0 and triggers the name toast; only the first empty field is reported.
			username = name.getText().toString().trim();
			telephone = phone.getText().toString().trim();
			post = ubian.getText().toString().trim();
			ress = address.getText().toString().trim();
			if (username.length() == 0) {
				Toast.makeText(ReceiveInfor.this, R.string.fill_name,
						Toast.LENGTH_SHORT).show();
			} else if (telephone.length() == 0) {
				Toast.makeText(ReceiveInfor.this, R.string.fill_tele,
						Toast.LENGTH_SHORT).show();
			} else if (post.length() == 0) {
				Toast.makeText(ReceiveInfor.this, R.string.fill_post,
						Toast.LENGTH_SHORT).show();
			} else if (ress.length() == 0) {
				Toast.makeText(ReceiveInfor.this, R.string.fill_address,
						Toast.LENGTH_SHORT).show();
			} else {
				// Reached only when all four trimmed values are non-empty.
				new SetDefaultTask().execute();
			}
			break;
		// 保存按钮事件
		case R.id.img_save:
			username = name.getText().toString().trim();
			telephone = phone.getText().toString().trim();
			post = ubian.getText().toString().trim();
			ress = address.getText().toString().trim();
			if (username.length() == 0) {
				Toast.makeText(ReceiveInfor.this, R.string.fill_name,
						Toast.LENGTH_SHORT).show();
			} else if (telephone.length() == 0) {
				Toast.makeText(ReceiveInfor.this, R.string.fill_tele,
						Toast.LENGTH_SHORT).show();
			} else if (post.length() == 0) {
				Toast.makeText(ReceiveInfor.this, R.string.fill_post,
						Toast.LENGTH_SHORT).show();
			} else if (ress.length() == 0) {
				Toast.makeText(ReceiveInfor.this, R.string.fill_address,
						Toast.LENGTH_SHORT).show();
			} else {
				new RessTask().execute();
			}
			break;
		}
	}

	// 上传收货人信息任务
	private class RessTask extends
			AsyncTask<URL, Void, RessBackResult> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(ReceiveInfor.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			// Touches outside cannot close the dialog; it stays up until onPostExecute dismisses
			// it.
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected RessBackResult doInBackground(
				URL... arg0) {
			RessTaskParam Param = new RessTaskParam();
			Param.setName(username);
			Param.setPhoneNum(telephone);
			Param.setZipCode(post);
			Param.setAddress(ress);
			// This false flag is the only difference from the request built by SetDefaultTask.
			Param.setIsDefault(false);
			JSONAccessor accessor = new JSONAccessor(
					ReceiveInfor.this,
					1);
			// Assumes AppContents holds user info, since getSessionId() is called on it directly;
			// the session id is concatenated into the URL as the Token query value.
			RessBackResult JsonResult = accessor.execute(
					"https://api.news.example/api/"
							+ "User/Address/create?Token="
							+ AppContents.getUserInfo().getSessionId(), Param,
					RessBackResult.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(
				RessBackResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// A null result only dismisses the dialog and shows nothing, leaving the form filled
			// in for another attempt.
			if (result != null) {
				if (result.getCode() == 0) {
					Toast.makeText(ReceiveInfor.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
					// Result code 0 is passed back to the launching activity before this screen
					// closes.
					setResult(0);
					finish();
				} else
					Toast.makeText(ReceiveInfor.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 上传收货人信息并设为默认地址任务
	private class SetDefaultTask extends
			AsyncTask<URL, Void, RessBackResult> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(ReceiveInfor.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected RessBackResult doInBackground(
				URL... arg0) {
			RessTaskParam Param = new RessTaskParam();
			Param.setName(username);
			Param.setPhoneNum(telephone);
			Param.setZipCode(post);
			Param.setAddress(ress);
			// True asks the server to mark the new address as default; everything else matches
			// RessTask.
			Param.setIsDefault(true);
			JSONAccessor accessor = new JSONAccessor(
					ReceiveInfor.this,
					1);
			RessBackResult JsonResult = accessor.execute(
					"https://api.news.example/api/"
							+ "User/Address/create?Token="
							+ AppContents.getUserInfo().getSessionId(), Param,
					RessBackResult.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(
				RessBackResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (result != null) {
				if (result.getCode() == 0) {
					Toast.makeText(ReceiveInfor.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
					setResult(0);
					finish();
				} else
					Toast.makeText(ReceiveInfor.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
			}
		}
	}
}
