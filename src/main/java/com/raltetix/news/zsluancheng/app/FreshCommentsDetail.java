/*
 * Shows one comment passed in through intent extras above a paged list of comments loaded from a
 * web API, and lets the user post a new comment. onCreate binds the views, then find fills in the
 * top comment, attaches UpNowListAdapter and asks the list for an instant load; the header refresh
 * listener runs UPCommentTask from page one. Each UPCommentTask fetches the page after
 * mCurrentPageIndex, fills upList on the main thread, and then shows or removes the MoreFooter
 * depending on whether upTotalPage has been reached. Scrolling to the bottom starts the next page,
 * and a successful SubmitCommentTask reloads the list from the first page.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.NewsCommentResult;
import com.raltetix.news.zsluancheng.newparam.EditCommentParam;
import com.raltetix.news.zsluancheng.newparam.HotCommentParam;
import com.raltetix.news.zsluancheng.newparam.HotCommentResult;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.CircleImage;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻中心详情评论列表
 * 
 */
public class FreshCommentsDetail extends BaseActivity {

	private static final String TAG = "FreshCommentsDetail";
	private ImageView back, put_image;
	private TextView detail, name, date, title_hotpn;
	/**
	 * Id names the article whose comments are listed and is sent with both the fetch and the post.
	 * mCurrentPageIndex counts the pages loaded so far and is 0 before the first load.
	 */
	private int Id, mCurrentPageIndex;
	/**
	 * Total page count taken from the last reply that had rows. While mCurrentPageIndex is below
	 * it, the footer stays and more pages can load.
	 */
	private long upTotalPage;
	private EditText edit_content;
	private MyRefreshListView repectlist;
	/**
	 * Backing list for the adapter. It is changed only inside the runnable that UPCommentTask
	 * posts to the main thread.
	 */
	private List<HotCommentResult.Data> upList = new ArrayList<HotCommentResult.Data>();
	private MoreFooter upFooter;
	/**
	 * Most recent list task. The scroll listener checks it so that a second page load does not
	 * start while one is running.
	 */
	private UPCommentTask upfeedbacktask;
	private UpNowListAdapter hotadapter;

	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_fdetail);
		initView();
		find();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.list_inback);
		repectlist = (MyRefreshListView) findViewById(R.id.repectlist_view);
		upFooter = new MoreFooter(this);
		put_image = (ImageView) findViewById(R.id.comment_image);
		CircleImage tupian = (CircleImage) findViewById(R.id.tupian_pinlun);
		// The head image comes from the caller. When it is missing or empty, the default
		// listpl_image drawable is shown and nothing is loaded.
		String HeadImg_url = getIntent().getStringExtra("HeadImg_url");
		if (HeadImg_url != null && HeadImg_url.length() > 0) {
			mMyImageLoader.loadImage(HeadImg_url, tupian, true,
					new ImageLoader.OnLoadListener() {
						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							// The loader may report no bitmap, in which case the view keeps what
							// it had.
							if (bitmap != null) {
								ImageView imageView = (ImageView) targetView;
								imageView.setImageBitmap(bitmap);
							}
						}
					});
		} else {
			tupian.setImageDrawable(getResources().getDrawable(
					R.drawable.listpl_image));
		}
		name = (TextView) findViewById(R.id.ni_cheng);
		date = (TextView) findViewById(R.id.date_plun);
		detail = (TextView) findViewById(R.id.detail_first);
		title_hotpn = (TextView) findViewById(R.id.zuixing_title);

	}

	private void find() {
		// Id falls back to 0 when the extra is absent.
		Id = getIntent().getIntExtra("Id", 0);
		String UserName = getIntent().getStringExtra("UserName");
		String plun_time = getIntent().getStringExtra("plun_time");
		String plun_detail = getIntent().getStringExtra("plun_detail");
		// Names longer than five characters lose their last five and get an ellipsis. For example,
		// an eight-character name shows its first three characters plus "...", while a
		// five-character name is shown whole.
		if (UserName.length() > 5) {
			String Nameresult = UserName.substring(0, UserName.length() - 5);
			name.setText(Nameresult + "...");
		} else {
			name.setText(UserName);
		}
		// A timestamp that contains a T and has at least 19 characters, as in yyyy-MM-ddTHH:mm:ss,
		// is cut to its first ten characters, the date part. Shorter values and values without a T
		// are shown unchanged.
		if (plun_time.contains("T")) {
			if (plun_time.length() >= 19) {
				String subvalitime = plun_time.substring(0, 10).replace("T",
						" ");
				date.setText(subvalitime);
			} else {
				date.setText(plun_time);
			}
		} else {
			date.setText(plun_time);
		}
		detail.setText(plun_detail);

		// The adapter is attached before the listeners, so getAdapter in the scroll listener has a
		// count to compare against.
		hotadapter = new UpNowListAdapter();
		repectlist.setAdapter(hotadapter);
		initListView();
		repectlist.instantLoad(FreshCommentsDetail.this);

	}

	private void initListView() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Pull-to-refresh always reloads from page one through updateList.
		repectlist.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {
				updateList();
			}
		});
		repectlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// The list's adapter count includes header and footer views, so this holds
					// only when the very last row is visible; that row is the footer when the
					// footer is attached.
					if (view.getLastVisiblePosition() + 1 == view.getAdapter()
							.getCount()) {
						if (getLoadCondition()) {
							// The footer is attached only while pages remain (see
							// UPCommentTask.onPostExecute), so its presence means another page
							// exists.
							if (repectlist.getFooterViewsCount() > 0) {
								upfeedbacktask = new UPCommentTask(false);
								upfeedbacktask.execute();
								return;
							}
						}
					}
				}
			}

			// A null task means nothing has run yet. A pending or finished task also allows a new
			// load.
			private boolean getLoadCondition() {
				return upfeedbacktask == null
						|| upfeedbacktask.getStatus() != AsyncTask.Status.RUNNING;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		put_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showImageDialog();

			}
		});
	}

	// 评论栏
	private void showImageDialog() {
		// Full-width dialog anchored to the bottom. edit_content is replaced with this dialog's
		// field each time it opens, and SubmitCommentTask later reads whichever field was assigned
		// last.
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		View view = getLayoutInflater().inflate(R.layout.layoutlog_item_text,
				null);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		TextView fCancele = (TextView) dialog.findViewById(R.id.dia_fcell);
		fCancele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView send_comment = (TextView) dialog
				.findViewById(R.id.videosend_comments);
		edit_content = (EditText) dialog.findViewById(R.id.comment_getcontent);
		send_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the text is checked. An empty message therefore only
				// shows the needcentpn toast, and the user must reopen the dialog to try again.
				dialog.dismiss();
				String msg = edit_content.getText().toString().trim();
				int length = msg.getBytes().length;
				if (msg != null && msg.length() > 0) {
					new SubmitCommentTask().execute();

				} else {
					Toast.makeText(getApplicationContext(),
							getResources().getText(R.string.needcentpn),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 提交一条评论
	 */
	private class SubmitCommentTask extends
			AsyncTask<Void, Void, NewsCommentResult> {

		/**
		 * Covers the screen while the post runs. It is created in onPreExecute and dismissed in
		 * onPostExecute on every outcome.
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(FreshCommentsDetail.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected NewsCommentResult doInBackground(Void... params) {

			JSONAccessor Accessor = new JSONAccessor(FreshCommentsDetail.this,
					1);
			EditCommentParam param = new EditCommentParam();
			// 新建立的评论
			param.setIdx(Id);
			// The text is read again from edit_content here rather than passed in, trimmed the
			// same way as in the send handler's check.
			param.setDetail(edit_content.getText().toString().trim());
			// The user id is narrowed to int for the request, and the session id goes along as the
			// token.
			param.setU_Id((int) AppContents.getUserInfo().getUserId());
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setNid(Integer.parseInt("8646"));
			param.setArticleId(Id);
			param.setFlowIdx(0);
			param.setFloorIdx(0);
			param.setTypeValue(Long.valueOf(11));

			// A null reply stands for a failed request and is handled in onPostExecute.
			NewsCommentResult results = Accessor.execute(
					"https://cmsweb.example/api/Article/Comment", param,
					NewsCommentResult.class);

			if (null == results) {
				results = null;
			}
			return results;
		}

		@Override
		protected void onPostExecute(NewsCommentResult result) {
			mProgressDialog.dismiss();
			if (result != null) {
				// Success is the literal string "true" in the result field. On success the list
				// reloads from page one and the input is cleared; any other value shows the
				// server's message.
				if ("true".equals(result.getResult())) {
					Toast.makeText(FreshCommentsDetail.this, "评论成功",
							Toast.LENGTH_SHORT).show();
					updateList();
					edit_content.setText("");
					edit_content.clearFocus();
				} else {
					Toast.makeText(FreshCommentsDetail.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(FreshCommentsDetail.this, "服务器请求失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Starts a fresh header load without checking for a running task. The constructor resets the
	 * page counter to 0 on the calling thread before execute.
	 */
	protected void updateList() {
		upfeedbacktask = new UPCommentTask(true);
		upfeedbacktask.execute();
	}

	private class UPCommentTask extends AsyncTask<Boolean, Void, Boolean> {

		/**
		 * True for a reload from page one, false for a next-page load started by scrolling.
		 */
		private boolean isHeader;
		private int backcode;

		public UPCommentTask(boolean header) {
			isHeader = header;
			if (isHeader) {
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			// Only next-page loads show the footer's loading state; header loads rely on the
			// refresh header.
			if (!isHeader) {
				upFooter.loading();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// title_hotpn becomes visible after any non-null reply, even one that held no rows.
			if (result) {
				title_hotpn.setVisibility(View.VISIBLE);
				hotadapter.notifyDataSetChanged();
			}
			if (isHeader) {
				repectlist.onRefreshHeaderComplete();
			}
			// For example, with upTotalPage at 3, mCurrentPageIndex is 3 after the third page and
			// the footer is removed. If the very first request fails, both values are still 0 and
			// the footer is removed as well.
			if (mCurrentPageIndex >= upTotalPage) {
				// 数据已全部下载完成则移除脚标
				repectlist.removeFooterView(upFooter);
			} else {
				// Checked first so that the footer is not added twice across loads.
				if (repectlist.getFooterViewsCount() == 0) {
					repectlist.addFooterView(upFooter);
				}
				upFooter.reset();
			}
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {

			JSONAccessor mAccessor = new JSONAccessor(
					FreshCommentsDetail.this, 2);
			HotCommentParam param = new HotCommentParam();
			param.setTypeValue(11);
			// Pages are requested one-based: with mCurrentPageIndex at 2 this asks for page 3,
			// with 20 rows per page and the hot flag set to 1.
			param.setPage(mCurrentPageIndex + 1);
			param.setPageSize(20);
			param.setIsHot(1);
			HotCommentResult commentResult = mAccessor.execute("http://cmsweb.example/api/CommentApi/GetComments/" + Id, 
					param, HotCommentResult.class);
			if (commentResult != null) {
				// The counter advances on any non-null reply, even one with a false status or no
				// rows.
				mCurrentPageIndex++;
				// The list changes are posted to the main thread before this method returns, so
				// they are queued ahead of onPostExecute and its notifyDataSetChanged.
				runOnUiThread(new Runnable() { public void run() { // 列表数据只在主线程改
				if (isHeader) {
					// A header load replaces the list; a next-page load appends to it.
					upList.clear();
				}
				boolean Status = commentResult.getStatus();
				if (Status && commentResult.getData().size() > 0) {
					upList.addAll(commentResult.getData());
					// Only a reply that carries rows refreshes upTotalPage.
					upTotalPage = commentResult.getAllPage();
				}
				}});
				return true;
			} else {
				// A null reply leaves the counter and the list untouched and returns false, so
				// onPostExecute skips the notify.
				return false;
			}
		}
	}

	/**
	 * Adapter over upList. Each row repeats the name and time formatting used for the top comment.
	 */
	public class UpNowListAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return upList.size();
		}

		@Override
		public Object getItem(int position) {

			return upList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holer;
			// Each row is inflated once and its views are cached in a ViewHoler tag, which
			// recycled rows reuse.
			if (convertView == null) {
				holer = new ViewHoler();
				convertView = View.inflate(getApplicationContext(),
						R.layout.case_textview, null);
				holer.image_pinlun = (CircleImage) convertView
						.findViewById(R.id.tupian_pinlun);
				holer.nicheng = (TextView) convertView
						.findViewById(R.id.ni_cheng);
				holer.time_pinlun = (TextView) convertView
						.findViewById(R.id.date_plun);
				holer.pindetail = (TextView) convertView
						.findViewById(R.id.detail_first);

				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}

			HotCommentResult.Data data = (HotCommentResult.Data) getItem(position);
			String HeadImg_url = data.getHeadImg();
			String UserName = data.getUserName();
			final String postime = data.getPostDate();
			int ZambiaCount = data.getZambiaCount();// 赞
			int CommentCount = data.getCommentCount();// 回复
			String Detail = data.getDetail();

			// A recycled row with no head image gets the default drawable, so it does not keep the
			// previous row's picture.
			if (HeadImg_url != null && HeadImg_url.length() > 0) {
				mMyImageLoader.loadImage(HeadImg_url, holer.image_pinlun,
						true, new ImageLoader.OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								if (bitmap != null) {
									ImageView imageView = (ImageView) targetView;
									imageView.setImageBitmap(bitmap);
								}
							}
						});
			} else {
				holer.image_pinlun.setImageDrawable(getResources().getDrawable(
						R.drawable.listpl_image));
			}
			// Same rule as for the top comment: names over five characters drop their last five
			// and end in "...".
			if (UserName.length() > 5) {
				String Nameresult = UserName.substring(0, UserName.length() - 5);
				holer.nicheng.setText(Nameresult + "...");
			} else {
				holer.nicheng.setText(UserName);
			}

			// Same cut as for the top comment: only the first ten characters of a full T-separated
			// timestamp are shown.
			if (postime.contains("T")) {
				if (postime.length() >= 19) {
					String subvalitime = postime.substring(0, 10).replace("T",
							" ");
					holer.time_pinlun.setText(subvalitime);
				} else {
					holer.time_pinlun.setText(postime);
				}
			} else {
				holer.time_pinlun.setText(postime);
			}
			holer.pindetail.setText(Detail);
			return convertView;
		}
	}

	/**
	 * Holds one row's views so that getView skips repeated findViewById calls.
	 */
	class ViewHoler {
		public CircleImage image_pinlun;
		public TextView nicheng;
		public TextView time_pinlun;
		public TextView pindetail;
	}

}
