/*
 * Screen for entering a name, phone number, post code and address and sending them to a server to
 * create an entry. onCreate inflates the layout, looks up the views and then attaches this
 * activity as click listener. A save click copies the trimmed text into fields, checks them and,
 * if all are filled, starts RessTask, whose background step reads those same fields to build the
 * request. The task shows a progress dialog while it runs and closes the screen only when the
 * server answers with code 0.
 */
package com.raltetix.news.zsluancheng.test;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.RessBackResult;
import com.raltetix.news.zsluancheng.newparam.RessTaskParam;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

public class AddShouHuoInfo extends BaseActivity implements View.OnClickListener {
	private ImageView addback;
	private EditText name, phone, ubian;
	private EditText address;
	/**
	 * Filled by onClick just before RessTask starts and read by its background step, so they carry
	 * the form values across threads.
	 */
	private String username;
	private String telephone;
	private String post;
	private String ress;

	private Button bu_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouhuo_info);
		// initViews must run before init, or init would call setOnClickListener on null views and
		// throw.
		initViews();
		init();

	}

	private void init() {
		addback.setOnClickListener(this);
		bu_save.setOnClickListener(this);
	}

	private void initViews() {
		addback = (ImageView) findViewById(R.id.new_addback);
		name = (EditText) findViewById(R.id.shou_pname);
		phone = (EditText) findViewById(R.id.ap_phone);
		ubian = (EditText) findViewById(R.id.ubian_ma);
		address = (EditText) findViewById(R.id.detaress);
		bu_save = (Button) findViewById(R.id.save);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_addback:
			finish();

			break;

		case R.id.save:
			// Values are trimmed first, so input made only of spaces counts as empty.
			username = name.getText().toString().trim();
			telephone = phone.getText().toString().trim();
			post = ubian.getText().toString().trim();
			ress = address.getText().toString().trim();
			// Checks run in form order and stop at the first empty field, so with name and phone
			// both blank only the name prompt appears.
			if (username.length() == 0) {
				Toast.makeText(this, R.string.fill_name, Toast.LENGTH_SHORT)
						.show();

				return;
			} else if (telephone.length() == 0) {
				Toast.makeText(this, R.string.fill_tele, Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (post.length() == 0) {
				Toast.makeText(this, R.string.fill_post, Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (ress.length() == 0) {
				Toast.makeText(this, R.string.fill_address, Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				// Reached only when all four fields are non-empty; each click that gets here
				// starts a new task.
				new RessTask().execute();
			}
			break;
		}
	}

	private class RessTask extends AsyncTask<URL, Void, RessBackResult> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(AddShouHuoInfo.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			// The dialog stays up until onPostExecute dismisses it, whatever the result.
			mProgressDialog.show();
		}

		@Override
		protected RessBackResult doInBackground(URL... params) {
			RessTaskParam Param = new RessTaskParam();
			Param.setName(username);
			Param.setPhoneNum(telephone);
			Param.setZipCode(post);
			Param.setAddress(ress);
			// Every address created here is sent with IsDefault set to false.
			Param.setIsDefault(false);
			JSONAccessor accessor = new JSONAccessor(AddShouHuoInfo.this, 1);
			// The Token query value comes from the session id of AppContents.getUserInfo(); the
			// request body is Param and the reply is read as RessBackResult.
			RessBackResult JsonResult = accessor.execute(
					"https://cmsapi.example/api/User/Address/create?Token="
					+ AppContents.getUserInfo().getSessionId(), Param,
					RessBackResult.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(RessBackResult result) {
			super.onPostExecute(result);
			// Dismissed first so the dialog closes on every path, including a null result.
			mProgressDialog.dismiss();
			// A null result shows no message at all, leaving the form open and filled.
			if (result != null) {
				if (result.getCode() == 0) {
					Toast.makeText(AddShouHuoInfo.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
					// The result code is set before finish so the calling screen receives it.
					setResult(0);
					finish();
				} else {
					// A non-zero code leaves the screen open with the server's message, so the
					// user can correct the form and save again.
					Toast.makeText(AddShouHuoInfo.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
