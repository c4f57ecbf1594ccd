/*
 * Screen showing a list of subject products fetched in pages of 20. Pulling the header starts a
 * task that resets the page counter and clears the shared list, while scrolling to the last row
 * with the list idle starts a task for the next page. Both paths use HotCommentTask, which
 * requests page mCurrentPageIndex + 1 in the background, appends any products to
 * xian_city_girdview and then reports the list size in a toast. getfeedbacktask keeps the latest
 * task so the scroll path can avoid starting a load while one runs.
 */
package com.raltetix.news.zsluancheng.test;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.bean.shop.TeSmailResult;
import com.raltetix.news.zsluancheng.tcparam.TeSmailparam;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HuiShengHuo extends BaseActivity {
	private HotCommentTask getfeedbacktask;
	/**
	 * Number of pages already requested; 0 after a refresh, so the next request is page 1.
	 */
	private int mCurrentPageIndex;
	private MyRefreshListView listview;
	private MoreFooter mFooter;
	/**
	 * Accumulates products across pages; cleared only when a header refresh task is created.
	 */
	private List<TeSmailResult.Data.tesmailgirdview> xian_city_girdview=new ArrayList<TeSmailResult.Data.tesmailgirdview>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huishenghuo);
		listview = (MyRefreshListView) findViewById(R.id.list_view);
		mFooter = new MoreFooter(this);
		find();

	}

	private void find() {
		// initListView runs before instantLoad, so the listeners are in place for any load it
		// triggers.
		initListView();
		listview.instantLoad(this);

	}

	private void initListView() {
		listview.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean... _isRefresh) {
				updateList();
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only once scrolling stops with the last adapter row visible; with 20 rows,
				// the last visible position must be 19.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view
								.getAdapter().getCount() && getLoadCondition()) {
					// Also needs a footer view on the list; with none, no further page is
					// requested.
					if (listview.getFooterViewsCount() > 0) {
						getfeedbacktask = new HotCommentTask(false);
						getfeedbacktask.execute();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			// True when no task exists yet or the last one is pending or finished, that is,
			// anything but RUNNING.
			private boolean getLoadCondition() {
				return getfeedbacktask == null
						|| getfeedbacktask.getStatus() != AsyncTask.Status.RUNNING;
			}
		});
	}

	protected void updateList() {
		getfeedbacktask = new HotCommentTask(true);
		getfeedbacktask.execute();

	}

	private class HotCommentTask extends AsyncTask<Boolean, Void, Boolean> {
		private boolean isHeader;
		private int backcode;

		/**
		 * The reset runs in the constructor, on the calling thread, before execute, so the counter
		 * and list are cleared before the background step reads them.
		 */
		public HotCommentTask(boolean header) {
			isHeader = header;
			if (isHeader) {
				mCurrentPageIndex = 0;
				xian_city_girdview.clear();
			}
		}

		@Override
		protected void onPreExecute() {
			// Only page loads show the footer's loading state; header refreshes leave the footer
			// alone.
			if (!isHeader)
				mFooter.loading();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Shows the total number of products held so far, as in 40>> after two full pages.
			Toast.makeText(
					HuiShengHuo.this.getApplicationContext(),
					String.valueOf(xian_city_girdview.size()) + ">>",
					Toast.LENGTH_SHORT).show();
			if (result) {
			}

			// Only a header task ends the refresh header's state.
			if (isHeader)
				listview.onRefreshHeaderComplete();

		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			boolean success = false;
			JSONAccessor mJsonAccessor = new JSONAccessor(HuiShengHuo.this, 2);
		
			TeSmailparam param = new TeSmailparam();
			param.setNewsPaperCodeIdx(Long.parseLong("8646"));
			// Requests the next page and then advances the counter: after a refresh the first call
			// sends page 1 and leaves the index at 1, so the next scroll load sends page 2.
			param.setPage(mCurrentPageIndex + 1);
			param.setPageSize(20);
			param.setSubId(1);
			mCurrentPageIndex++;

			TeSmailResult result = mJsonAccessor.execute(
					"http://cmsapi.example/api/Merchant/GetSujectsDatail", param,
					TeSmailResult.class);
			// success is true for any non-null reply, even with a non-zero code; products are
			// appended only when the code is 0 and the product list is non-empty.
			if (result != null) {
				int code = result.getCode();
				if (code == 0 && result.getData().getSubjectProducts().size() > 0) {
					xian_city_girdview.addAll(result.getData().getSubjectProducts());
					
				}
				success = true;
			}
			return success;
		}
	}

}
