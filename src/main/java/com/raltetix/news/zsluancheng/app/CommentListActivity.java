/*
 * Shows a merchant's user comments as a paged list loaded from a remote endpoint, and lets a
 * logged-in user open the screen for posting a new comment. Pull-to-refresh starts a
 * GetCommentListTask that resets to the first page and replaces the list, while stopping a scroll
 * at the last row starts one that appends the next page. Each task and the adapter share
 * mListData, mCurrentPageIndex and mTotalPage, and the task's result decides whether the "more"
 * footer stays attached. Posting needs a non-empty session id; otherwise the login screen is
 * started for result, and a matching result then opens the publish screen.
 */
package com.raltetix.news.zsluancheng.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.net.data.CommentParam;
import com.raltetix.news.zsluancheng.net.data.ConenttaColuData;
import com.raltetix.news.zsluancheng.net.data.ContentNewResult;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户点评列表界面
 */
public class CommentListActivity extends SlipRightActivity {

	private MyRefreshListView mCommentList;
	private GetCommentListTask getCommentListTask;
	private CommentAdapter mCommentAdapter;
	/**
	 * Filled only in onPostExecute, on the UI thread, and read by CommentAdapter, so
	 * notifyDataSetChanged must follow every change.
	 */
	private List<ConenttaColuData> mListData = new ArrayList<ConenttaColuData>();

	/**
	 * 当前页
	 */
	private int mCurrentPageIndex;
	/**
	 * 总页数
	 */
	private long mTotalPage;
	/**
	 * footer
	 */
	private MoreFooter mFooter;
	/**
	 * 返回按钮
	 */
	private ImageButton mBack;
	/**
	 * 发布评论
	 */
	private ImageButton mComment;

	/**
	 * These four intent values are forwarded unchanged to PublishCommentActivity; the merchant id
	 * is also sent as the query id.
	 */
	private int mId;
	private int mTypeValue;
	private int mTableIndex;
	private int mFlowIdx;
	/**
	 * 商家名称
	 */
	private String mName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout);
		// Each int extra falls back to 0 when the launching intent omits it.
		mId = getIntent().getIntExtra("Id", 0);
		mTypeValue = getIntent().getIntExtra("mTypeValue", 0);
		mTableIndex = getIntent().getIntExtra("mTableIndex", 0);
		mFlowIdx = getIntent().getIntExtra("mFlowIdx", 0);
		// Name is read through getExtras(), so the launching intent must carry an extras bundle.
		mName=getIntent().getExtras().getString("Name");
		
		// find must run first, because initView attaches listeners to the views that find looks
		// up.
		find();
		initView();
	}

	public void find() {

		mCommentList = (MyRefreshListView) findViewById(R.id.comment_list);
		mBack = (ImageButton) findViewById(R.id.title_back);
		mComment = (ImageButton) findViewById(R.id.publish_comment);

		mFooter = new MoreFooter(this);
	}

	public void initView() {

		mComment.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// 如果已经登陆，则发布评论
				if (isLogin(0)) {
					Intent it = new Intent(CommentListActivity.this,
							PublishCommentActivity.class);
					it.putExtra("Id", mId);
					it.putExtra("mTypeValue", mTypeValue);
					it.putExtra("mTableIndex", mTableIndex);
					it.putExtra("mFlowIdx", mFlowIdx);
					startActivity(it);
				}
			}
		});

		mBack.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// 返回
				finish();
			}
		});
		initShopListView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登陆成功后，直接显示商家评论页面
		if (requestCode == 0 && 6 == resultCode) {
			
			Intent it = new Intent(this, PublishCommentActivity.class);
			it.putExtra("Id", mId);
			it.putExtra("mTypeValue", mTypeValue);
			it.putExtra("mTableIndex", mTableIndex);
			it.putExtra("mFlowIdx", mFlowIdx);
			startActivity(it);

		}
	}

	/**
	 * 如果没有登陆，跳转到登陆页面
	 */
	private boolean isLogin(int _requestCode) {

		// A session id that is null or empty counts as logged out; any non-empty value counts as
		// logged in.
		if (null != AppContents.getUserInfo().getSessionId()
				&& 0 < AppContents.getUserInfo().getSessionId().length()) {
			// 已经登陆
			return true;
		} else {
			Intent it = new Intent(this, LoginActivity.class);
			// The request code is returned to onActivityResult, so the caller's value must match
			// the check there.
			startActivityForResult(it, _requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return false;
	}

	private void initShopListView() {

		mCommentList.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean... _isRefresh) {
				getCommentListTask = new GetCommentListTask(true);
				getCommentListTask.execute();
			}
		});

		mCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loading is decided only when scrolling settles, not on every onScroll call.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断是否已经划到底部
					if (view.getLastVisiblePosition() + 1 == view.getAdapter()
							.getCount()) {
						if (getLoadCondition()) {
							// The footer is attached only while pages remain, so this check stops
							// paging once mCurrentPageIndex has reached mTotalPage.
							if (mCommentList.getFooterViewsCount() > 0) {
								getCommentListTask = new GetCommentListTask(
										false);
								getCommentListTask.execute();
							}
						}
					}
				}
			}
		});

		mCommentAdapter = new CommentAdapter();
		mCommentList.setAdapter(mCommentAdapter);
		mCommentList.instantLoad(this);

	}

	/**
	 * 
	 * api/Merchant/QueryComments 获取商家评论列表
	 * 
	 */
	private class GetCommentListTask extends AsyncTask<Boolean, Void, Boolean> {
		/**
		 * 是否刷新整个列表（true刷新，false加载更多）
		 */
		private boolean isHeader;
		/**
		 * 接口返回结果
		 */
		private ContentNewResult mResult;

		/**
		 * Resetting the index here, on the UI thread before execute, makes the background request
		 * ask for page 1.
		 */
		public GetCommentListTask(boolean header) {
			this.isHeader = header;
			if (isHeader) {
				// 刷新的时候重新加载第一页的列表
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			if (!isHeader) {
				// 开始加载更多
				mFooter.loading();
			}
		};

		@Override
		protected Boolean doInBackground(Boolean... _params) {

			JSONAccessor mAccessor = new JSONAccessor(
					CommentListActivity.this, 2);
			CommentParam commentParam = new CommentParam();
			// 商家id
			commentParam.setId(mId);
			// The server pages start at 1: an index of 0 requests page 1 and then becomes 1, so
			// the index counts the pages already requested.
			commentParam.setPage(mCurrentPageIndex + 1);
			commentParam.setPageSize(20);
			mCurrentPageIndex++;

			ContentNewResult commentResult = mAccessor
					.execute("http://cmsapi.example/api/Merchant/QueryComments",
							commentParam, ContentNewResult.class);
			boolean result = false;
			// mResult is set only when a response arrives; onPostExecute reads it only when result
			// is true.
			if (commentResult != null) {
				// 返回结果不为空
				mResult = commentResult;
				result = true;
			} else {
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// A refresh clears the list only after a successful response, so a failed refresh
				// leaves the old rows visible.
				if (isHeader) {
					// 清空原有数据，重新加载
					mListData.clear();
				}
				// 获取所有的商家评论列表
				mListData.addAll(mResult.getData().getData());
				// The total page count is replaced from every successful response.
				mTotalPage = mResult.getData().getAllPage();
				// 加载数据成功，更新列表页面
				mCommentAdapter.notifyDataSetChanged();
			}
			if (isHeader) {
				// 刷新完成
				mCommentList.onRefreshHeaderComplete();
			}

			// Example: with allPage 3, the third load leaves the index at 3, and 3 >= 3 removes
			// the footer. If the first request fails, mTotalPage is still 0, so 1 >= 0 also
			// removes it.
			if (mCurrentPageIndex >= mTotalPage) {
				// 加载全部后，移除FOOT VIEW
				mCommentList.removeFooterView(mFooter);
			} else {
				// 加载更多之前，先保证有FOOT VIEW
				if (mCommentList.getFooterViewsCount() == 0) {
					mCommentList.addFooterView(mFooter);
				}
				// 重置FOOT
				mFooter.reset();
			}
		}
	}

	/**
	 * Returns true when no task has been created yet, or when the last one is pending or finished.
	 * This keeps two page requests from overlapping.
	 */
	private boolean getLoadCondition() {
		// 只有到上次加载更多完成，才能再次加载更多
		return getCommentListTask == null
				|| getCommentListTask.getStatus() != AsyncTask.Status.RUNNING;
	}

	/**
	 * 
	 * 前三位之后用星号代替做隐私保护
	 * 
	 */
	private String subUserName(String old) {
		// Returns "匿名" for null or empty input and returns names of up to 3 characters unchanged.
		// For example, "abcdef" keeps "abc" and adds one star for each of the 3 remaining
		// characters, giving "abc***".
		String result = "";
		if (null != old && old.length() > 0) {
			if (old.length() > 3) {
				result = old.substring(0, 3);
				for (int i = 0; i < old.length() - 3; i++) {
					result += "*";
				}
			} else {
				result = old;
			}
		} else
			result = "匿名";
		return result;
	}

	/**
	 * 商家评论适配器
	 * 
	 */
	public class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public ConenttaColuData getItem(int _position) {
			return mListData.get(_position);
		}

		@Override
		public long getItemId(int _position) {
			return _position;
		}

		@Override
		public View getView(int _position, View _convertView,
				ViewGroup _viewGroup) {

			ConenttaColuData mData = getItem(_position);

			ViewHolder holder;

			// A new row is inflated and its views looked up only once; recycled rows reuse the
			// holder stored in the view's tag.
			if (_convertView == null) {
				holder = new ViewHolder();
				_convertView = getLayoutInflater().inflate(
						R.layout.comment_item, _viewGroup, false);
				holder.name = (TextView) _convertView.findViewById(R.id.user_name);
				holder.espense = (TextView) _convertView.findViewById(R.id.consumption2);
				holder.postdate = (TextView) _convertView.findViewById(R.id.time);
				holder.value = (RatingBar) _convertView.findViewById(R.id.score2);
				holder.info = (TextView) _convertView.findViewById(R.id.comment);
				_convertView.setTag(holder);
			} else {
				holder = (ViewHolder) _convertView.getTag();
			}

			// The uid is shown as given; a null or empty uid is shown as "匿名".
			if (null != mData.getUid() && mData.getUid().length() > 0) {
				holder.name.setText(mData.getUid());
			} else {
				holder.name.setText("匿名");
			}
			// 人均消费
			holder.espense.setText(getResources()
					.getString(R.string.consumption)
					+ String.valueOf(mData.getExpense()));
			// 时间
			holder.postdate.setText(mData.getPostDate().substring(0, 16).replace("T", " "));

			// 星级评分
			holder.value.setProgress(mData.getValue());
 
			// 详细评论
			holder.info.setText(mData.getDetail());

			return _convertView;

		}

		class ViewHolder {
			/** 用户名 **/
			public TextView name;
			/** 人均消费 **/
			public TextView espense;
			/** 时间 **/
			public TextView postdate;
			/** 星级评分 **/
			public RatingBar value;
			/** 用户评论 **/
			public TextView info;
		}

	}

}
