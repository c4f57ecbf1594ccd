/*
 * Adds a Toast to DownloadAccessor's exception handling. After the superclass has handled an
 * exception, network-type exceptions post err_network and all others post err_system. The Toast is
 * posted through mHandler, and setToastError(false) turns it off.
 */
package com.raltetix.news.zsluancheng.net;

import android.content.Context;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.totyu.lib.communication.http.DownloadAccessor;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

/**
 * APK下载访问器。
 */
public class ApkAccessor extends DownloadAccessor {
	/**
	 * 构造APK下载访问器。
	 * 
	 * @param context
	 *            上下文。
	 */
	public ApkAccessor(Context context) {
		super(context);
	}

	/**
	 * 在处理异常之后，显示Toast。
	 */
	private boolean mToastError = true;

	/**
	 * 在处理异常之后，显示Toast。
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
					Toast.makeText(mContext, i, Toast.LENGTH_SHORT).show();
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

		mToastError = toastError;
	}

}
