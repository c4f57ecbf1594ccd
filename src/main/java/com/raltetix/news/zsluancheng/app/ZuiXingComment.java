/*
 * Shows a paged list of comments for the item whose "Id" comes in the launching intent, lets the
 * user like a comment, and lets them post a new comment from a bottom dialog. Pages of 20 come
 * from an HTTP API through HotCommentTask: pulling down reloads from page 1, and scrolling to the
 * last row loads the next page while a footer is shown. mCurrentPageIndex, mTotalPage, mList and
 * getfeedbacktask are shared by the tasks, the scroll listener and the adapter. A successful like
 * or comment calls updateList, so the list reloads from page 1.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.NewsCommentResult;
import com.raltetix.news.zsluancheng.newparam.EditCommentParam;
import com.raltetix.news.zsluancheng.newparam.HotCommentParam;
import com.raltetix.news.zsluancheng.newparam.HotCommentResult;
import com.raltetix.news.zsluancheng.newparam.PraiseParam;
import com.raltetix.news.zsluancheng.bean.news.PraiseJsonResult;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.raltetix.news.zsluancheng.view.ToRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ZuiXingComment extends BaseActivity {
	private static final String TAG = "FreshCommentList";
	/**
	 * Id is the item id from the intent and is used in the list URL and in the submitted comment;
	 * mCurrentPageIndex is the number of pages loaded so far, where 0 means none.
	 */
	private int Id, mCurrentPageIndex, pCurrentPageIndex;
	/**
	 * mTotalPage is the page count the server reports; once mCurrentPageIndex reaches it the
	 * footer is removed and paging stops.
	 */
	private long mTotalPage, upTotalPage, pTotalPage;
	private TextView upmore_button;
	private String TypeValue_key, mNewsTitle;
	private CommentListAdapter hotadapter;
	private ToRefreshListView mylistview;
	private MoreFooter mFooter, pFooter;
	/**
	 * The adapter reads its rows only from mList.
	 */
	private List<HotCommentResult.Data> mList = new ArrayList<HotCommentResult.Data>();
	private List<HotCommentResult.Data> upList = new ArrayList<HotCommentResult.Data>();
	private CacheImageLoader mMyImageLoader;
	private boolean light_flags = false;
	private TextView load_data;
	/**
	 * This holds the most recently started list task; the scroll listener checks it so two page
	 * loads do not run at once, but a pull-down refresh starts a new task without checking.
	 */
	private HotCommentTask getfeedbacktask;
	private int zan_nowCount;
	private MyRefreshListView hot_listview;
	private ImageButton image_back;
	private List<HotCommentResult.Data> pList = new ArrayList<HotCommentResult.Data>();
	private AheadNews2Application application;
	/**
	 * This is assigned each time the comment dialog is built, and SubmitCommentTask reads it, so
	 * the dialog must have been shown before a submit.
	 */
	private EditText edit_content;

	public ZuiXingComment() {
		// The loader gets the activity as its context in the constructor, before onCreate has run.
		mMyImageLoader = new CacheImageLoader(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zuixingment);
		application = (AheadNews2Application) getApplication();
		// initView must run before find, because find uses hot_listview, which initView looks up.
		initView();
		find();
	}

	private void initView() {
		hot_listview = (MyRefreshListView) findViewById(R.id.second_list);
		mFooter = new MoreFooter(this);
		// A missing extra gives Id 0; a missing TypeValue_key stays null, and the tasks then fall
		// back to type 4.
		Id = getIntent().getIntExtra("Id", 0);
		TypeValue_key = getIntent().getStringExtra("TypeValue_key");
		ImageView image_pn=(ImageView) findViewById(R.id.pn_zuixing); 
		image_pn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				showImageDialog();
			}
			
		});
		
	}

	private void find() {
		hotadapter = new ZuiXingComment.CommentListAdapter();
		hot_listview.setAdapter(hotadapter);
		initListView();
		// This runs after the adapter and the refresh listener are set, so any load it starts
		// finds them in place.
		hot_listview.instantLoad(this);
	}

	private void initListView() {
		hot_listview.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {
				updateList();
			}
		});
		hot_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A page load needs three things: scrolling has stopped, the last visible position
				// is the adapter's last item, and no list task is running.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (view.getLastVisiblePosition() + 1) == view.getAdapter().getCount() && getLoadCondition()) {
					// A footer is present only while more pages remain, because onPostExecute
					// removes it once the index reaches mTotalPage.
					if (hot_listview.getFooterViewsCount() > 0) {
						getfeedbacktask = new HotCommentTask(false);
						getfeedbacktask.execute();
					}
				}
			}

			private boolean getLoadCondition() {
				return getfeedbacktask == null || getfeedbacktask.getStatus() != AsyncTask.Status.RUNNING;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

		});

	}

	protected void updateList() {
		// Passing true resets the page index to 0 and clears mList when the response arrives, so
		// the reload starts again from page 1.
		getfeedbacktask = new HotCommentTask(true);
		getfeedbacktask.execute();
	}

	private class HotCommentTask extends AsyncTask<Boolean, Void, Boolean> {
		private int backcode;

		private boolean isHeader;

		public HotCommentTask(boolean header) {
			super();
			isHeader = header;
			if (isHeader) {
				// The reset happens when the task is created, before execute, so the new request
				// asks for page 1.
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			// Only next-page loads show the footer's loading state; a refresh uses the list header
			// instead.
			if (!isHeader) {
				mFooter.loading();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// result is true for any non-null response, even one with a false status or no rows.
			if (result) {
				hotadapter.notifyDataSetChanged();
			}
			if (isHeader) {
				hot_listview.onRefreshHeaderComplete();
			}
			// With mTotalPage 3, the index is 3 after the third page and the footer is removed;
			// below that the footer is added again if it was removed, and then reset.
			if (mCurrentPageIndex >= mTotalPage) {
				hot_listview.removeFooterView(mFooter);
			} else {
				if (hot_listview.getFooterViewsCount() == 0) {
					hot_listview.addFooterView(mFooter);
				}
				mFooter.reset();
			}
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			boolean b = false;
			JSONAccessor mAccessor = new JSONAccessor(ZuiXingComment.this, 2);
			HotCommentParam param = new HotCommentParam();
			if (TypeValue_key != null) {
				// A non-numeric TypeValue_key makes Integer.parseInt throw NumberFormatException
				// inside the task.
				param.setTypeValue(Integer.parseInt(TypeValue_key));
			} else {
				param.setTypeValue(4);
			}
			// The server's pages start at 1, and the index counts pages already loaded, so the
			// next page is index + 1.
			param.setPage(mCurrentPageIndex + 1);
			param.setPageSize(20);
			param.setIsHot(0);
			HotCommentResult commentResult = mAccessor.execute("http://cms.news.example/api/CommentApi/GetComments/" + Id, param, HotCommentResult.class);
			if (commentResult != null) {
				// The index advances on any non-null response, including one whose status is
				// false.
				mCurrentPageIndex++;
				runOnUiThread(new Runnable() { public void run() { // 列表数据只在主线程改
				if (isHeader) {
					mList.clear();
				}
				boolean Status = commentResult.getStatus();
				
				if (Status && commentResult.getData().size() > 0) {
					mList.addAll(commentResult.getData());
					// mTotalPage changes only when a page has rows, so an empty page leaves the
					// earlier count in place.
					mTotalPage = commentResult.getAllPage();
				}
				}});
				b = true;
			} else {
				b = false;
			}
			return b;
		}
	}

	/**
	 * getView fills only the second group of fields, from nicheng to image_pinlun.
	 */
	class ViewHoler {

		public TextView pindetail_second;
		public TextView nicheng_name;
		public TextView time_second;
		public TextView zantext_second;
		public ImageView image_tx;
		public TextView pinlunse_shu;
		public ImageView lightse;
		public ImageView imagesecond_pinlun;

		public TextView nicheng;
		public TextView pinlun_shu;
		public TextView time_pinlun;
		public TextView pindetail;
		public TextView zantext;
		public ImageView toubiao_pinlun;
		public ImageView viewlight_zan;
		public ImageView image_pinlun;
	}

	public class CommentListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHoler holer;
			// A recycled row already carries its holder in the tag, so the child views are looked
			// up only when a row is first inflated.
			if (convertView == null) {
				holer = new ViewHoler();
				convertView = View.inflate(getApplicationContext(), R.layout.hotpin_item_text, null);
				holer.image_pinlun = (ImageView) convertView.findViewById(R.id.tupian_pinlun);// 去拿控件
				holer.nicheng = (TextView) convertView.findViewById(R.id.nicheng_text);// 去拿控件
				holer.time_pinlun = (TextView) convertView.findViewById(R.id.postime_pinlun);// 去拿控件
				holer.zantext = (TextView) convertView.findViewById(R.id.dian_zantext);// 去拿控件
				holer.toubiao_pinlun = (ImageView) convertView.findViewById(R.id.pinlun_toubiao);// 去拿控件
				holer.viewlight_zan = (ImageView) convertView.findViewById(R.id.light_imagezan);// 去拿控件
				holer.pinlun_shu = (TextView) convertView.findViewById(R.id.pinlun_shutext);// 去拿控件
				holer.pindetail = (TextView) convertView.findViewById(R.id.pinlun_detail);// 去拿控件
				convertView.setTag(holer);// 给它记录一下这些控件
			} else {
				holer = (ViewHoler) convertView.getTag();// 取的时候要用tag取
			}
			
			final HotCommentResult.Data data = (HotCommentResult.Data) getItem(position);
			final String HeadImg_url = data.getHeadImg();
			String UserName = data.getUserName();
			String postime = data.getPostDate();
			int ZambiaCount = data.getZambiaCount();
			int CommentCount = data.getCommentCount();
			String Detail = data.getDetail();
			// With no avatar URL the default drawable is set directly; otherwise the loader sets
			// the bitmap only when one arrives.
			if (HeadImg_url != null && HeadImg_url.length() > 0) {
				mMyImageLoader.loadImage(HeadImg_url, holer.image_pinlun, true, new ImageLoader.OnLoadListener() {
					@Override
					public void onLoad(Bitmap bitmap, View targetView) {
						if (bitmap != null) {
							ImageView p = (ImageView) targetView;
							p.setImageBitmap(bitmap);
						}

					}
				});
			} else {
				holer.image_pinlun.setImageDrawable(getResources().getDrawable(R.drawable.listpl_image));
			}
			// Names longer than 5 characters lose their last five characters before "..." is
			// added, so an 8-character name "abcdefgh" shows as "abc...".
			if (UserName.length() > 5) {
				String Nameresult = UserName.substring(0, UserName.length() - 5);
				holer.nicheng.setText(Nameresult + "...");
			} else {

				holer.nicheng.setText(UserName);
			}
			// A value that contains "T" and has at least 19 characters is cut to its first 10
			// characters, and any "T" in them becomes a space; every other value is shown as it
			// came.
			if (postime.contains("T")) {
				if (postime.length() >= 19) {
					String subvalitime = postime.substring(0, 10).replace("T", " ");
					holer.time_pinlun.setText(subvalitime);
				} else {
					holer.time_pinlun.setText(postime);
				}
			} else {
				holer.time_pinlun.setText(postime);
			}
			holer.zantext.setText(ZambiaCount + "");
			

			holer.viewlight_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Each tap starts a new PraiseTask with this row's comment idx; taps are not
					// blocked while a request is running.
					new PraiseTask("https://cms.news.example/api/Article/PostArticleZambia").execute(data.getIdx());

				}
			});

			holer.toubiao_pinlun.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The detail screen gets the row's own fields, and its "Id" extra is the
					// comment's idx, not this activity's Id.
					Intent intent = new Intent(ZuiXingComment.this, ZuiXingDetailAct.class);
					intent.putExtra("UserName", data.getUserName());
					intent.putExtra("plun_time", data.getPostDate());
					intent.putExtra("HeadImg_url", HeadImg_url);
					intent.putExtra("plun_detail", data.getDetail());
					intent.putExtra("Id", data.getIdx());
					startActivity(intent);
				}
			});
			holer.pinlun_shu.setText(CommentCount + "");
			holer.pindetail.setText(Detail);
			return convertView;
		}

	}

	private String getDeviceId_2() {
		String deviceId = null;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The phone's device id is sent as the DeviceKey of a like; when the system returns null,
		// a fixed string is sent instead.
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		} else {
			deviceId = "000000000000000";
		}

		return deviceId;
	}

	private class PraiseTask extends AsyncTask<Integer, Void, PraiseJsonResult> {
		private String mUrl;

		public PraiseTask(String Url) {
			mUrl = Url;
		}

		@Override
		protected PraiseJsonResult doInBackground(Integer... params) {
			JSONAccessor accessor = new JSONAccessor(ZuiXingComment.this, 1);
			PraiseParam InfoParam = new PraiseParam();
			InfoParam.setTypeValue(11);
			InfoParam.setTypeIndex(params[0]);
			// The user id and session token both come from AppContents.getUserInfo(), so a like
			// carries the current login.
			InfoParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			InfoParam.setToken(AppContents.getUserInfo().getSessionId());
			InfoParam.setDeviceKey(getDeviceId_2());
			PraiseJsonResult JsonResult = accessor.execute(mUrl, InfoParam, PraiseJsonResult.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(PraiseJsonResult result) {// 成功后收到返回的消息
			super.onPostExecute(result);
			// With no response, nothing is shown to the user.
			if (result == null) {
				return;
			}
			if (result.Result != false) {
				// On success the list is reloaded from page 1 so the new like count comes from the
				// server, and the current rows are redrawn straight away; the server's message is
				// shown whether or not the like succeeded.
				updateList();
				hotadapter.notifyDataSetChanged();
				Toast.makeText(ZuiXingComment.this, result.Message, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ZuiXingComment.this, result.Message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void showImageDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		View view = getLayoutInflater().inflate(R.layout.layoutlog_item_text, null);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// The dialog spans the full width and sits at the bottom of the screen, like an input bar.
		window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);

		TextView fCancele = (TextView) dialog.findViewById(R.id.dia_fcell);
		fCancele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView send_comment = (TextView) dialog.findViewById(R.id.videosend_comments);
		edit_content = (EditText) dialog.findViewById(R.id.comment_getcontent);

		send_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = edit_content.getText().toString().trim();
				int length = msg.getBytes().length;
				// Input that is empty after trimming keeps the dialog open and shows a hint toast.
				if (msg != null && msg.length() > 0) {
					// The dialog is dismissed before the task starts, and SubmitCommentTask then
					// reads the text from the shared edit_content field.
					dialog.dismiss();
					new SubmitCommentTask().execute();
				} else {
					Toast.makeText(getApplicationContext(), getResources().getText(R.string.needcentpn), Toast.LENGTH_SHORT).show();
				}
			}

		});
		dialog.show();
	}

	private class SubmitCommentTask extends AsyncTask<Void, Void, NewsCommentResult> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			// The progress dialog cannot be closed by touching outside it, and it stays up until
			// onPostExecute dismisses it.
			mProgressDialog = new ProgressDialog(ZuiXingComment.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected NewsCommentResult doInBackground(Void... params) {
			JSONAccessor Accessor = new JSONAccessor(ZuiXingComment.this, 1);
			EditCommentParam param = new EditCommentParam();
			// The same Id is sent as both Idx and ArticleId, and FlowIdx and FloorIdx are 0, so
			// the comment is posted at the top level.
			param.setIdx(Id);
			param.setDetail(edit_content.getText().toString().trim());
			param.setU_Id((int) AppContents.getUserInfo().getUserId());
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setNid(Integer.parseInt("8646"));
			param.setArticleId(Id);
			param.setFlowIdx(0);
			param.setFloorIdx(0);
			// The type is chosen the same way as when loading the list, but the fallback here is
			// the long 4L.
			if (TypeValue_key != null) {
				param.setTypeValue(Integer.parseInt(TypeValue_key));
			} else {
				param.setTypeValue(4L);
			}
			NewsCommentResult results = Accessor.execute("https://cms.news.example/api/Article/Comment", param, NewsCommentResult.class);
			Log.d(TAG, Id + ">>" + "ArticleId" + Id + "Id>>" + edit_content.getText().toString().trim() + "Detail>>" + AppContents.getUserInfo().getUserId() + "U_Id>>"
					+ "Token>>" + "8646" + ">>" + Id + 0 + 0 + ">>" + 4L + ">>Constants.CLASSIFY_NEWS");
			return results == null ? null : results;
		}

		@Override
		protected void onPostExecute(NewsCommentResult result) {
			mProgressDialog.dismiss();
			if (result != null) {
				// The result is compared as the string "true"; any other value, including "false",
				// opens LoginActivity with a slide-up animation instead of showing an error.
				if ("true".equals(result.getResult())) {
					Toast.makeText(ZuiXingComment.this, "评论成功", Toast.LENGTH_SHORT).show();
					// After a successful post the list reloads from page 1, then the input is
					// cleared and the soft keyboard is hidden.
					updateList();
					edit_content.setText("");
					edit_content.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
				} else {
					Intent it = new Intent(ZuiXingComment.this, LoginActivity.class);
					startActivity(it);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			} else {
				// A null result means no response could be parsed, and it is reported with a
				// toast.
				Toast.makeText(ZuiXingComment.this, "服务器请求失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
