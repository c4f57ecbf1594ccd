/*
 * Shows a paged list of hot comments for the item whose number arrives in the "Id" intent extra,
 * and lets the user post a new comment or like an existing one. HotCommentTask fetches one page of
 * twenty at a time: a pull-down refresh starts again from page one and replaces the list, while
 * scrolling to the bottom appends the next page. mCurrentPageIndex and mTotalPage are shared
 * between the task and its footer logic and decide when the "more" footer is shown.
 * SubmitCommentTask and PraiseTask post to the server and, on success, call updateList so the list
 * is reloaded from page one. CommentListAdapter renders mList and starts the like and detail
 * actions for each row.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.raltetix.news.zsluancheng.newparam.HotCommentResult.Data;
import com.raltetix.news.zsluancheng.newparam.PraiseParam;
import com.raltetix.news.zsluancheng.bean.news.PraiseJsonResult;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.CircleImage;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.raltetix.news.zsluancheng.view.ToRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FreshCommentList extends BaseActivity{
	private static final String TAG = "FreshCommentList";
	/**
	 * Pull-to-refresh list whose header refresh calls updateList and whose footer, mFooter, is
	 * present only while more pages remain.
	 */
	private MyRefreshListView hot_listview;
	private MoreFooter mFooter;
	/**
	 * Rows shown by the adapter. It is cleared and filled only inside the runnable posted from
	 * HotCommentTask, so it changes on the main thread.
	 */
	private List<Data> mList = new ArrayList<Data>();
	private List<Data> upList = new ArrayList<Data>();
	private CommentListAdapter hotadapter;
	private String mNewsTitle;
	private HotCommentTask getfeedbacktask;
	private ToRefreshListView mylistview;
	private CacheImageLoader mMyImageLoader =  new CacheImageLoader(this);
	private ImageView pinlun;
	private ImageButton image_back;
	private boolean light_flags = false;
	private EditText edit_content;
	private int Id;
	private AheadNews2Application application;
	private String TypeValue_key;
	/**
	 * Overwritten by getView with the index of whichever row was bound last, so it does not track
	 * a particular selection.
	 */
	private int dataIdx;
	private List<Data> pList = new ArrayList<Data>();
	private MoreFooter pFooter;
	private TextView load_data;
	private TextView upmore_button;
	private long upTotalPage;
	/**
	 * Page count reported by the last non-empty response, compared with mCurrentPageIndex to
	 * decide whether the footer stays.
	 */
	private long mTotalPage;
	/**
	 * Number of pages loaded so far. The next request asks for this value plus one.
	 */
	private int mCurrentPageIndex;
	private long pTotalPage;
	private int pCurrentPageIndex;
	private int zan_nowCount;
	
  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_comment_layout);
        application = (AheadNews2Application) getApplication();
        initView();
        find();
       
 }

private void initView() {
	hot_listview = (MyRefreshListView) findViewById(R.id.hotlist_view);
	mFooter = new MoreFooter(this);
	// A missing extra gives 0, which is then used both in the request URL and as the article
	// number of a new comment.
	Id = getIntent().getIntExtra("Id", 0);
	TypeValue_key = getIntent().getStringExtra("TypeValue_key");
	Log.d(TAG, TypeValue_key+">>TypeValue_key");
	pinlun = (ImageView) findViewById(R.id.pn);
	pinlun.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			showImageDialog();
		}
	});
	
	
}






private void find() {
	hotadapter = new CommentListAdapter();
	hot_listview.setAdapter(hotadapter);
	initListView();
	// Starts the first load straight away, so the list fills without a pull from the user.
	hot_listview.instantLoad(this);
}

private void initListView() {
	hot_listview.setOnRefreshHeaderListener(new OnRefreshListener() {
		@Override
		public void onRefresh(boolean... arg0) {
			updateList();
		}
	});
	hot_listview.setOnScrollListener(new OnScrollListener() {		
		@Override
		public void onScrollStateChanged(final AbsListView view,
				int scrollState) {
			// load the next page once the list has been scrolled to its last item
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() + 1 == view.getAdapter()
							.getCount()) {
				// Skips the request while a previous HotCommentTask is still RUNNING, so one
				// scroll gesture cannot fetch the same page twice.
				if(getLoadCondition()){
					// The footer is removed once the last page is reached, so its absence also
					// stops further loading by scroll.
					if (hot_listview.getFooterViewsCount() > 0) {
						getfeedbacktask = new HotCommentTask(false);
						getfeedbacktask.execute();

					} 
					
				}
			}
		}

		private boolean getLoadCondition() {
			return (getfeedbacktask == null || getfeedbacktask.getStatus() != AsyncTask.Status.RUNNING);
		}
		
		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			
		}
	});
}


/**
 * Reloads from the first page. The task constructor resets the page index, and the task clears
 * mList before adding the new data.
 */
protected void updateList() {
	 getfeedbacktask = new HotCommentTask(true);
	getfeedbacktask.execute();
}

private class  HotCommentTask extends AsyncTask<Boolean, Void, Boolean> {
	private int backcode;
	private boolean isHeader;
	/**
	 * Resetting the index here, before execute, makes the request in doInBackground ask for page
	 * 1.
	 */
	public HotCommentTask( boolean header){
		isHeader = header ;
		if (isHeader)
			mCurrentPageIndex = 0;
	}
	
	protected void onPreExecute() {
		if (!isHeader)
			mFooter.loading();
	}

	/**
	 * Runs on the main thread after the runnable posted from doInBackground. Both go through the
	 * main looper in order, so the adapter is notified after mList has changed.
	 */
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			hotadapter.notifyDataSetChanged();
		}
		
		if (isHeader) {
			hot_listview.onRefreshHeaderComplete();
		}
		// Example: with three pages in total, after the third load the index is 3 and 3 >= 3, so
		// the footer is dropped; after the first it is 1 and the footer is kept and reset.
		if (mCurrentPageIndex>=mTotalPage){
			hot_listview.removeFooterView(mFooter);
		}else{
			if(hot_listview.getFooterViewsCount() == 0){
				hot_listview.addFooterView(mFooter);
			}
			mFooter.reset();
		}

	}
	@Override
	protected Boolean doInBackground(Boolean... params) {
		
		JSONAccessor mAccessor = new JSONAccessor(FreshCommentList.this,
				 2);
		HotCommentParam param = new HotCommentParam();
		param.setIsHot(1);
		// TypeValue_key must hold a number string, or parseInt throws here on the background
		// thread. Without the extra, the fixed type 4 is sent.
		if (TypeValue_key != null) {
			param.setTypeValue(Integer.parseInt(TypeValue_key));
		} else {
			param.setTypeValue(4);
		}
		
		param.setPage(mCurrentPageIndex + 1);
		param.setPageSize(20);
		@SuppressWarnings("deprecation")
		HotCommentResult bResult = mAccessor.execute(
				"http://newsapi.example/api/CommentApi/GetComments/"+Id, param,
				HotCommentResult.class);
		Boolean result = false;
		// Any non-null response counts as success and advances the page, even if its status is
		// false or its data is empty. In that case mList and mTotalPage stay unchanged.
		if (bResult != null) {
			result = true;
			mCurrentPageIndex++;
			runOnUiThread(new Runnable() { public void run() { // 列表数据只在主线程改
			if (isHeader)
				mList.clear();
			boolean Status = bResult.getStatus();
			if(Status !=  false && bResult.getData().size() > 0) {
				mList.addAll(bResult.getData());
				mTotalPage = bResult.getAllPage();
			}
			}});
			
		}
		return result;
	}
}

/**
 * Makes a round-cornered copy of the bitmap. It draws an opaque rounded rectangle as a mask, then
 * draws the source with SRC_IN so only pixels inside the mask survive. The radius is half the
 * width, so a 100x100 square becomes a circle of radius 50; integer division makes a width of 101
 * give radius 50 as well.
 */
public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
	Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
	Canvas canvas = new Canvas(output);

	final int color = 0xff424242;
	final Paint paint = new Paint();
	final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	final RectF rectF = new RectF(rect);
	final float roundPx = bitmap.getWidth() / 2;

	paint.setAntiAlias(true);
	canvas.drawARGB(0, 0, 0, 0);
	paint.setColor(color);
	canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	canvas.drawBitmap(bitmap, rect, rect, paint);

	return output;
}
/**
 * Returns the telephony device ID, used as the device key when liking. When the manager reports
 * none, it falls back to a constant string.
 */
private String getDeviceId_2() {
	TelephonyManager tm = (TelephonyManager) this
			.getSystemService(Context.TELEPHONY_SERVICE);
	String deviceId;
	if (tm.getDeviceId() != null) {
		deviceId = tm.getDeviceId();
	} else {
		deviceId = "000000000000000";
	}
	return deviceId;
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

	/**
	 * Reuses the recycled row and its ViewHoler tag when one is passed in, so findViewById runs
	 * only when a row is first inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = View.inflate(getApplicationContext(), R.layout.hotpin_item_text, null);
			holer.image_pinlun = (CircleImage) convertView.findViewById(R.id.tupian_pinlun);
			holer.nicheng = (TextView) convertView.findViewById(R.id.nicheng_text);
			holer.time_pinlun = (TextView) convertView.findViewById(R.id.postime_pinlun);
			holer.zantext = (TextView) convertView.findViewById(R.id.dian_zantext);
			holer.toubiao_pinlun = (ImageView) convertView.findViewById(R.id.pinlun_toubiao);
			holer.viewlight_zan = (ImageView) convertView.findViewById(R.id.light_imagezan);
			holer.pinlun_shu = (TextView) convertView.findViewById(R.id.pinlun_shutext);
			holer.pindetail = (TextView) convertView.findViewById(R.id.pinlun_detail);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		final Data data = (Data) getItem(position);
			final String HeadImg_url = data.getHeadImg();
			String UserName = data.getUserName();
			String postime = data.getPostDate();
			int ZambiaCount = data.getZambiaCount();
			
			int CommentCount = data.getCommentCount();
			String Detail = data.getDetail();
			dataIdx = data.getIdx();
			// An empty or null avatar URL shows the default drawable. Otherwise the loader fills
			// the image later, and only if it gets a bitmap.
			if(HeadImg_url != null && HeadImg_url.length() > 0){
			 mMyImageLoader.loadImage(HeadImg_url, holer.image_pinlun, true,
						new ImageLoader.OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								if (bitmap != null) {
									ImageView imageView = (ImageView) targetView;
									imageView.setImageBitmap(bitmap);
								}
							}
						});
			
			}else{
				holer.image_pinlun.setImageDrawable(getResources().getDrawable(R.drawable.listpl_image));
			}
			// long nicknames are cut to their first five characters
			if(UserName.length() > 5){
				String Nameresult = UserName.substring(0, 5);
				holer.nicheng.setText(Nameresult + "...");
			}else{
				holer.nicheng.setText(UserName);
			}
			// Only strings containing "T" and at least 19 characters long are shortened to their
			// first ten characters. Any other value is shown unchanged.
			if(postime.contains("T")){
				if(postime.length() >= 19){
					String subvalitime = postime.substring(0, 10).replace("T", " ");
					holer.time_pinlun.setText(subvalitime);
				}else{
					holer.time_pinlun.setText(postime);
				}
			}else{
				holer.time_pinlun.setText(postime);
			}
			holer.zantext.setText(ZambiaCount+"");
			// Each bind installs a new listener that captures this row's data, so a recycled view
			// always likes the comment it currently shows.
			holer.viewlight_zan.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					new PraiseTask("https://newsapi.example/api/Article/PostArticleZambia").execute(data.getIdx());
				}
				
			});
			
			holer.toubiao_pinlun.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					// Passes the comment's fields to the detail screen. "Id" here is the comment's
					// own index, not this screen's article number.
					Intent intent = new Intent(FreshCommentList.this, FreshCommentsDetail.class);
					intent.putExtra("HeadImg_url", HeadImg_url);
					intent.putExtra("UserName", data.getUserName());
					intent.putExtra("plun_time", data.getPostDate());
					intent.putExtra("plun_detail", data.getDetail());
					intent.putExtra("Id", data.getIdx());
					startActivity(intent);
				}
			});
			holer.pinlun_shu.setText(CommentCount+"");
			holer.pindetail.setText(Detail);
			return convertView;
	}
}

/**
 * Holds the views looked up once per inflated row and is stored as the row's tag.
 */
class ViewHoler {
	public CircleImage image_pinlun;
	public TextView nicheng;
	public TextView time_pinlun;
	public TextView zantext;
	public ImageView toubiao_pinlun;

	public ImageView image_tx;
	public ImageView lightse;
	public ImageView imagesecond_pinlun;
	public TextView pindetail_second;
	public TextView time_second;
	public TextView pinlunse_shu;
	public TextView nicheng_name;
	public ImageView viewlight_zan;
	public TextView pindetail;
	public TextView pinlun_shu;
	public TextView zantext_second;
	
}

/**
 * Opens a full-width dialog at the bottom of the screen. edit_content is set to the dialog's text
 * field, and SubmitCommentTask later reads the comment text from it.
 */
private void showImageDialog() {
	 final Dialog dialog = new Dialog(this, R.style.MyDialog);
	 dialog.setCanceledOnTouchOutside(false);
	 View view = getLayoutInflater().inflate(R.layout.layoutlog_item_text, null);
	  dialog.setContentView(view);
	  Window window = dialog.getWindow();
	  window.setLayout( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	  window.setGravity(Gravity.BOTTOM);
	  TextView fCancele =  (TextView) dialog.findViewById(R.id.dia_fcell);
	  fCancele.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	});
	 TextView  send_comment =  (TextView)dialog.findViewById(R.id.videosend_comments);
	 edit_content = (EditText)dialog.findViewById(R.id.comment_getcontent);
	 send_comment.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog is closed before the text is checked, so whitespace-only input closes it
			// and shows a toast instead of submitting.
			dialog.dismiss();
			String msg  = edit_content.getText().toString().trim();
			  int num = msg.getBytes().length;
			  if(msg != null && msg.length() > 0) {
				  new SubmitCommentTask().execute();
			  }else{
				  Toast.makeText(getApplicationContext(),getResources().getText(R.string.needcentpn), Toast.LENGTH_SHORT).show();
			  }
		}
	});
	  dialog.show();
}

/**
 * Posts the text in edit_content as a comment on the article Id while a non-cancellable progress
 * dialog is shown.
 */
private class SubmitCommentTask extends AsyncTask<Void, Void, NewsCommentResult> {

	private ProgressDialog mProgressDialog;

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(FreshCommentList.this);
		mProgressDialog.setTitle(R.string.app_name);
		mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	@Override
	protected NewsCommentResult doInBackground(Void... params) {
		JSONAccessor Accessor = new JSONAccessor(
				FreshCommentList.this, 1);
		EditCommentParam param = new EditCommentParam();
		param.setIdx(Id);
		param.setDetail(edit_content.getText().toString().trim());
		// Sends the logged-in user's ID and session token. The server's answer decides in
		// onPostExecute whether the user must log in.
		param.setU_Id((int) AppContents.getUserInfo().getUserId());
		param.setToken(AppContents.getUserInfo().getSessionId());
		param.setNid(Integer.parseInt("8646"));
		param.setArticleId(Id);
		param.setFlowIdx(0);
		param.setFloorIdx(0);
		if (TypeValue_key != null) {
			param.setTypeValue(Integer.parseInt(TypeValue_key));
		} else {
			param.setTypeValue(4L);
		}
		
		NewsCommentResult results = Accessor
				.execute("https://newsapi.example/api/Article/Comment", param,
						NewsCommentResult.class);
		Log.d(TAG, Id+">>ArticleId"+Id+"Id>>"+edit_content.getText().toString().trim()+"Detail>>" +AppContents.getUserInfo().getUserId()+"U_Id>>"
				+"Token>>"+"8646"+">>"+Id+""+0+""+0+">>"+4L+">>Constants.CLASSIFY_NEWS");
		
		if (results == null) {
			results = null;
		}
		
		return results;
	}

	@Override
	protected void onPostExecute(NewsCommentResult result) {
		mProgressDialog.dismiss();
		if (result != null) {
		
			// Only the exact string "true" counts as success. Success refreshes the list from page
			// one, clears the field and hides the keyboard.
			if("true".equals(result.getResult())) {
				Toast.makeText(FreshCommentList.this, "评论成功", Toast.LENGTH_SHORT).show();
				updateList();
				edit_content.setText("");
				edit_content.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
			}else {
				// Any other non-null result opens the login screen, with no check of the reason
				// the server gave.
				Intent it= new Intent(FreshCommentList.this, LoginActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		}else {
			Toast.makeText(FreshCommentList.this, "服务器请求失败", Toast.LENGTH_SHORT).show();
		}
	}
}
/**
 * Sends a like for the comment index passed to execute, together with the user ID, token and
 * device key, to the URL given to the constructor.
 */
private class PraiseTask extends AsyncTask<Integer, Void, PraiseJsonResult> {
	private String mUrl;
	public PraiseTask(String Url) {
		mUrl = Url;
	}
	protected PraiseJsonResult doInBackground(Integer ... params) {	
		JSONAccessor accessor = new JSONAccessor(FreshCommentList.this,
				 1);
		PraiseParam InfoParam = new PraiseParam();	
		// Fixed type value sent with every like from this list.
		InfoParam.setTypeValue(11);
		InfoParam.setTypeIndex(params[0]);
		InfoParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
		InfoParam.setToken(AppContents.getUserInfo().getSessionId());
		InfoParam.setDeviceKey(getDeviceId_2());
		PraiseJsonResult JsonResult = accessor.execute(mUrl, InfoParam,
				PraiseJsonResult.class);	
		return JsonResult;
	}
	protected void onPostExecute(PraiseJsonResult result) {
		super.onPostExecute(result);
		// A null response ends the task without telling the user.
		if(result == null){
			return;
		}
		// On success the list is reloaded so the new like count appears. In both cases the
		// server's message is shown as a toast.
		if(result.Result){
			updateList();
			hotadapter.notifyDataSetChanged();
			Toast.makeText(FreshCommentList.this,result.Message, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(FreshCommentList.this, result.Message, Toast.LENGTH_SHORT).show();
		}
}
}

}
