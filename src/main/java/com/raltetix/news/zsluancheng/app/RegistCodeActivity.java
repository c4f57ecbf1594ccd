/*
 * Lets a signed-in user submit an invitation code or skip to TransactionMainTabAct. The confirm
 * button rejects an empty trimmed code. Otherwise TaskParam posts the code with the session token
 * to the ApplyInviteCode endpoint behind a progress dialog and toasts the server's message.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.TaskNewParam;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.bean.mine.InviteResult;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

/********************************************************************
 * 填写邀请码
 ****************************************************/
public class RegistCodeActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText inviteCode;
	private ImageView confirm, back;
	private TextView tiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comptele_act);
		initViews();
		init();
	}

	private void init() {
		confirm.setOnClickListener(this);
		back.setOnClickListener(this);
		tiao.setOnClickListener(this);
	}

	private void initViews() {
		inviteCode = (EditText) findViewById(R.id.init_code);
		confirm = (ImageView) findViewById(R.id.image_finsh);
		back = (ImageView) findViewById(R.id.lith_back);
		tiao = (TextView) findViewById(R.id.tiaoguo);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lith_back:
			finish();

			break;
		case R.id.image_finsh:
			String viteCode = inviteCode.getText().toString().trim();
			// Whitespace-only input trims to empty, so it is rejected here with the novit toast
			// and no request is sent.
			if (viteCode.length() == 0) {
				Toast.makeText(this, R.string.novit, Toast.LENGTH_SHORT).show();
				return;
			}
			new TaskParam().execute();
			break;
		case R.id.tiaoguo:
			// Skipping opens the main tab screen without finishing this activity, so back returns
			// here.
			Intent intent = new Intent(this, TransactionMainTabAct.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	private class TaskParam extends AsyncTask<URL, Void, InviteResult> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created here and dismissed first thing in onPostExecute, so it closes
			// whatever the outcome. Touching outside it does not dismiss it.
			mProgressDialog = new ProgressDialog(RegistCodeActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected InviteResult doInBackground(URL... params) {
			// The code is read from the EditText at this point rather than passed in as a task
			// parameter.
			String viteCode = inviteCode.getText().toString().trim();
			TaskNewParam Param = new TaskNewParam();
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setInviteCode(viteCode);
			JSONAccessor accessor = new JSONAccessor(RegistCodeActivity.this,
					2);

			InviteResult JsonResult = accessor
					.execute(
							"http://news-api.example/api/User/ApplyInviteCode",
							Param, InviteResult.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(InviteResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// When the accessor returns null, only the dialog closes. Otherwise the server's
			// message is toasted for every code.
			if (result != null) {
				int Code = result.getCode();
				if (Code == 0) {
					Toast.makeText(RegistCodeActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RegistCodeActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	private String getDeviceId_2() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		String deviceId = "";
		deviceId = tm.getDeviceId() != null ? tm.getDeviceId()
				: "000000000000000";
		return deviceId;
	}
}
