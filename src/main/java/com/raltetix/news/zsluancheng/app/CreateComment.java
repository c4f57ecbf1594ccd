/*
 * Shows one comment's author, time and text taken from the launching Intent, with a
 * pull-to-refresh list below it that loads comment pages from a remote API. Each header pull
 * creates an UPCommentTask, which resets the page index, fetches the next page in the background
 * into upList, and then refreshes the adapter and shows or removes the MoreFooter depending on
 * whether pages remain. mCurrentPageIndex, upTotalPage and upList are shared between the activity
 * and the task.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.newparam.HotCommentParam;
import com.raltetix.news.zsluancheng.newparam.HotCommentResult;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CreateComment extends BaseActivity {
	private MyRefreshListView repectlist;
	private UPCommentTask upfeedbacktask;
	private UpNowListAdapter hotadapter;
	private MoreFooter upFooter;
	private List<HotCommentResult.Data> upList = new ArrayList<HotCommentResult.Data>();
	/**
	 * Number of pages loaded so far; the request asks for this value plus one, so 0 fetches page
	 * 1.
	 */
	private int mCurrentPageIndex;
	/**
	 * Page count from the last successful non-empty response; it stays 0 until one arrives.
	 */
	private long upTotalPage;
	private TextView nicheng_name;
	private TextView dataplun;
	private TextView firstperson_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById only finds views in the
		// inflated layout.
		setContentView(R.layout.comment_fdetail);
		initView();
		find();

	}

	private void initView() {
		repectlist = (MyRefreshListView) findViewById(R.id.repectlist_view);
		upFooter = new MoreFooter(this);
		nicheng_name = (TextView) findViewById(R.id.ni_cheng);
		dataplun = (TextView) findViewById(R.id.date_plun);
		firstperson_detail = (TextView) findViewById(R.id.detail_first);
	}

	private void find() {
		String UserName = getIntent().getStringExtra("UserName");
		String plun_time = getIntent().getStringExtra("plun_time");
		String plun_detail = getIntent().getStringExtra("plun_detail");
		nicheng_name.setText(UserName);
		dataplun.setText(plun_time);
		firstperson_detail.setText(plun_detail);
		// The adapter is attached before the refresh listener, so a finished task always has an
		// adapter to notify.
		hotadapter = new UpNowListAdapter();
		repectlist.setAdapter(hotadapter);
		initListView();
	}

	private void initListView() {

		repectlist.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean... _isRefresh) {
				updateList();
			}
		});
	}

	protected void updateList() {
		// A new task is built on each refresh because an AsyncTask instance can be executed only
		// once.
		upfeedbacktask = new UPCommentTask(true);
		upfeedbacktask.execute();
	}

	private class UPCommentTask extends AsyncTask<Boolean, Void, Boolean> {
		private boolean isHeader;
		@SuppressWarnings("unused")
		private int backcode;

		/**
		 * The constructor runs on the calling thread, so the index reset happens before
		 * doInBackground reads it.
		 */
		public UPCommentTask(boolean header) {
			this.isHeader = header;
			if (isHeader) {
				// 刷新的时候重新加载第一页数据
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			if (!isHeader) {
				// 如果不是刷新整个页面
				upFooter.loading();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				hotadapter.notifyDataSetChanged();
			}
			if (isHeader) {
				repectlist.onRefreshHeaderComplete();
			}

			// If the server reports 3 pages, the index is 1 after the first load and 1 < 3 keeps
			// the footer; at 3 of 3 it is removed.
			if (mCurrentPageIndex >= upTotalPage) {
				repectlist.removeFooterView(upFooter);
			} else {
				// Adds the footer only when none is present, so repeated loads do not stack
				// footers.
				if (repectlist.getFooterViewsCount() == 0) {
					repectlist.addFooterView(upFooter);
				}
				upFooter.reset();
			}
		}

		@Override
		protected Boolean doInBackground(Boolean... _params) {

			JSONAccessor mAccessor = new JSONAccessor(CreateComment.this,
					2);
			HotCommentParam param = new HotCommentParam();
			param.setTypeValue(4);
			param.setPage(mCurrentPageIndex + 1);
			param.setPageSize(20);
			param.setIsHot(1);
			HotCommentResult pageResult = mAccessor.execute(
					"http://cmsweb.example/api/CommentApi/GetComments/596623",
					param, HotCommentResult.class);
			boolean result = false;

			if (pageResult != null) {
				// The index advances whenever any response object arrives, even with a false
				// status or empty data; in that case upTotalPage keeps its old value.
				mCurrentPageIndex++;

				if (isHeader) {
					// Clearing only after a response arrives keeps the old items when a refresh
					// fails.
					upList.clear();
				}

				boolean Status = pageResult.getStatus();
				if (Status && pageResult.getData().size() > 0) {
					upList.addAll(pageResult.getData());
					upTotalPage = pageResult.getAllPage();
				}
				// True means a response arrived, not that new rows were added.
				result = true;
			} else {
				result = false;
			}
			return result;
		}

	}

	public class UpNowListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}

	}
}
