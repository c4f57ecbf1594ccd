/*
 * Lets the user submit an invite code. onCreate sets the layout, initViews looks up the views, and
 * find attaches this activity as their click listener. A click on the fill button with non-empty
 * trimmed text starts TaskParam. TaskParam posts the session token and the code, then shows the
 * server's message.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.TaskNewParam;
import com.raltetix.news.zsluancheng.bean.mine.InviteResult;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

public class AppInviteActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private Button fill_Invite;
	private EditText ycode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_invite);
		// initViews must run before find, because find calls setOnClickListener on the views it
		// looks up; reversing them would dereference null fields.
		initViews();
		find();
	}

	private void find() {
		back.setOnClickListener(this);
		fill_Invite.setOnClickListener(this);
	}

	private void initViews() {
		back = (ImageView) findViewById(R.id.vate_back);
		fill_Invite = (Button) findViewById(R.id.vayq_fill);
		ycode = (EditText) findViewById(R.id.Invite_ycode);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.vate_back:
			finish();

			break;
		case R.id.vayq_fill:
			String code = ycode.getText().toString().trim();
			// An empty or blank code only shows a toast and sends nothing.
			if (code.length() == 0) {
				Toast.makeText(this, R.string.novit, Toast.LENGTH_SHORT).show();

			} else {
				new TaskParam().execute();
			}
			break;
		}

	}

	private class TaskParam extends AsyncTask<URL, Void, InviteResult> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(AppInviteActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected InviteResult doInBackground(URL... arg0) {

			// The code is read from the field again here, so the request carries whatever the
			// field holds when the task runs.
			String viteCode = ycode.getText().toString().trim();
			TaskNewParam Param = new TaskNewParam();
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setInviteCode(viteCode);

			JSONAccessor accessor = new JSONAccessor(AppInviteActivity.this,
					2);

			InviteResult JsonResult = accessor.execute(
					"http://api.newsapp.example/api/User/ApplyInviteCode", Param,
					InviteResult.class);

			return JsonResult;
		}

		@Override
		protected void onPostExecute(InviteResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			// Codes 0 and non-zero both show the server message; a null result, as on a failed
			// request, shows nothing beyond closing the dialog.
			if (result != null) {
				int Code = result.getCode();
				if (Code == 0) {

					Toast.makeText(AppInviteActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AppInviteActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
