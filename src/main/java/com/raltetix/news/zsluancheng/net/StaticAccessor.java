/*
 * Checks responses to requests that send no request data, as ApiAccessor does for its own calls.
 * access(url, typeClz) passes null as the parameter to the superclass. On a non-zero Info state it
 * toasts the description and returns null, and on state 2 it also clears the login info and
 * returns to TransactionMainTabAct. Unlike ApiAccessor there is no flag to skip this check.
 * onException only logs the chosen message resource id, even though its guard flag is named
 * mToastError.
 */
package com.raltetix.news.zsluancheng.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.net.data.Result;
import com.totyu.lib.communication.http.XmlAccessor;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

/**
 * 静态资源访问器。
 */
public class StaticAccessor extends XmlAccessor {

    public static final String Tag = "StaticAccessor";

	/**
	 * 构造接口访问器。
	 * 
	 * @param context
	 *            上下文。
	 */
	public StaticAccessor(Context context) {
		super(context, 2);
	}

	/**
	 * 在处理异常之后，输出异常日志。
	 */
	private boolean mToastError = true;

	/**
	 * 执行访问。
	 * 
	 * @param url
	 *            URL
	 * @return 响应数据T
	 */
	protected <T> T access(String url, Class<T> typeClz) throws Exception {
		final T result = super.access(url, null, typeClz);
		if (result != null && result instanceof Result) {
			final Result resultDto = (Result) result;
			if (resultDto.getInfo() != null) {
				final Result.Info info = resultDto.getInfo();
				// Any non-zero state yields null; state 0 returns the parsed object.
				if (info.getState() != 0) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {

							Toast.makeText(mContext, info.getDescription(),
									Toast.LENGTH_SHORT).show();
						}
					});
					// State 2 clears the login info before starting the main tab activity with
					// CLEAR_TOP.
					if(info.getState()==2){
						 AppContents.getUserInfo().clearLoginInfo();
						 Intent intent = new Intent(mContext, TransactionMainTabAct.class);
						 // 清楚栈顶Activity
						 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 mContext.startActivity(intent);
					}
					return null;
				}
			}
		}
		return result;
	}

	/**
	 * 在处理异常之后，输出异常日志。
	 * 
	 * @param e
	 *            异常
	 */
	@Override
	protected void onException(Exception e) {
		super.onException(e);
		if (mToastError) {
			int msgId = 0;
			// 网络错误异常
			if (e instanceof SocketException
					|| e instanceof InterruptedIOException
					|| e instanceof UnknownHostException
					|| e instanceof UnknownServiceException) {
				msgId = R.string.err_network;
			} else {
				msgId = R.string.err_system;
			}
			final int i = msgId;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Logs the integer resource id at verbose level, not the message text, and
					// runs on mHandler like the Toasts in the other accessors.
					Log.v(Tag, "异常 = " + i);
				}
			});

		}

	}

	/**
	 * 取得处理异常之后，显示Toast标志。
	 * 
	 * @return 处理异常之后，显示Toast标志。
	 */
	public boolean isToastError() {

		return mToastError;
	}

	/**
	 * 设置处理异常之后，显示Toast标志。
	 * 
	 * @param toastError
	 *            处理异常之后，显示Toast标志。
	 */
	public void setToastError(boolean toastError) {

		// Setting this to false suppresses the log call in onException.
		mToastError = toastError;
	}

}
