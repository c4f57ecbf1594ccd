/*
 * Posts one ActionParam as JSON to the Action endpoint on a background thread and discards the
 * response.
 */
package com.raltetix.news.zsluancheng.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltetix.news.zsluancheng.net.data.ActionParam;
import com.totyu.lib.communication.http.JSONAccessor;

public class ActionTask extends AsyncTask<ActionParam, Void, Void> {

	private Context mContext;

	public ActionTask(Context context) {
		mContext = context;
	}

	@Override
	protected Void doInBackground(ActionParam... params) {
		// Only params[0] is sent and any extra arguments are ignored. Calling execute with no
		// arguments throws on the array access.
		JSONAccessor apiAccessor = new JSONAccessor(mContext, 1);
		apiAccessor.enableJsonLog(true);
		apiAccessor.execute("http://umapi.newsapp.example:85/Action", params[0], null);
		return null;
	}
}
