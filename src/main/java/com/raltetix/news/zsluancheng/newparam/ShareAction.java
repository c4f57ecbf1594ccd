/*
 * Sends one ShareParam to the share API on a background thread through an AsyncTask. It uses a
 * JSONAccessor built from the stored Context, and the task itself returns nothing from the reply.
 */
package com.raltetix.news.zsluancheng.newparam;

import android.content.Context;
import android.os.AsyncTask;

import com.totyu.lib.communication.http.JSONAccessor;

public class ShareAction extends AsyncTask<ShareParam, Void, Void> {
	private Context mContext;

	public ShareAction(Context context) {
		mContext = context;
	}

	@Override
	protected Void doInBackground(ShareParam... params) {
		JSONAccessor apiAccessor = new JSONAccessor(mContext, 1);
		apiAccessor.enableJsonLog(true);

		// Only params[0] is sent, so running the task with no arguments throws
		// ArrayIndexOutOfBoundsException.
		apiAccessor.execute("https://api.newsapp.example/api/Article/PostShare", params[0], null);

		return null;
	}
}
