/*
 * Shows a paged list of reviews, each with a score, average spend, author, date and text, for the
 * "Id" and "Type" strings in the launching intent, twenty per page, with pull-down refresh and
 * load-more at the bottom. Both refresh and load-more run HotCommentTask. Its background part
 * parses Id and Type, requests the next page and keeps the returned rows in mFetched.
 * onPostExecute then, on the UI thread, clears tlist for a refresh, appends those rows and
 * notifies the adapter, which reads tlist directly. The footer stays attached while
 * mCurrentPageIndex is below mTotalPage, and its presence gates bottom loads.
 */
package com.raltetix.news.zsluancheng.tcact;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.newparam.MoreWebParam;
import com.raltetix.news.zsluancheng.result.MoreWebParamResult;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.CircleImage;
import com.raltetix.news.zsluancheng.util.ImageLoader.OnLoadListener;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MoreWebPinLun extends BaseActivity{
	/**
	 * Log tag, used only to log the Type extra in findView.
	 */
	private static final String TAG="MoreWebPinLun";
	private MyRefreshListView listview;
	private ListAdapter adapter;
	private ImageView pinlun_back;   //返回键
	private MoreFooter	mFooter;
	private HotCommentTask getfeedbacktask;
	/**
	 * Last page number requested: 0 before the first load, and set back to 0 by each refresh
	 * task's constructor.
	 */
	private int mCurrentPageIndex;// 当前是第几页
	/**
	 * Taken from the last response that had rows, and 0 until then.
	 */
	private long mTotalPage;// 总页数
	private CacheImageLoader mCacheImageLoader=new CacheImageLoader(this);
	/**
	 * Changed only on the UI thread, in onPostExecute, and read by the adapter.
	 */
	private List<MoreWebParamResult.Data.JsonData> tlist = new ArrayList<MoreWebParamResult.Data.JsonData>();
	private String Id;
	private String Type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreweb_pinlun);
		findView();
	}
	private void findView() {
		// Both extras must hold decimal integers, because doInBackground parses them with
		// Integer.parseInt.
		Id=getIntent().getStringExtra("Id");
		Type=getIntent().getStringExtra("Type");
		pinlun_back=(ImageView) findViewById(R.id.pinlun_back);
		// The footer is attached only by onPostExecute while more pages remain.
		mFooter = new MoreFooter(this);
		listview=(MyRefreshListView) findViewById(R.id.comment_list);
		adapter=new ListAdapter();
		listview.setAdapter(adapter);
		initListView();
		listview.instantLoad(this);
		Log.d(TAG, Type+">>Type");
	}
	
	private void initListView() {
		pinlun_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listview.setOnRefreshHeaderListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(boolean... _isRefresh) {
				updateList();
			}
		});
		listview.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires once scrolling stops with the last row of the view's adapter visible, and
				// only while the footer is attached.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view
								.getAdapter().getCount() && getLoadCondition()) {
					// 还有下一页时（底部布局存在）才加载
					if (listview.getFooterViewsCount() > 0) {
						getfeedbacktask = new HotCommentTask(false);
						getfeedbacktask.execute();  //底部加载
					}
				}
			}

			private boolean getLoadCondition() {

				// True when no task exists or the last one is not running, so two bottom loads
				// never overlap; updateList does not check it.
				return (getfeedbacktask == null || getfeedbacktask.getStatus() != Status.RUNNING);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			
		});
		
	}
	/**
	 * 下拉刷新的请求
	 */
	protected void updateList() {
		// A refresh starts even while another task runs, and replaces the reference checked above.
		getfeedbacktask = new HotCommentTask(true);
		getfeedbacktask.execute();
	}
	private class HotCommentTask extends AsyncTask<Boolean, Void, Boolean> {

		private boolean isHeader;
		private int backcode;
		/**
		 * Rows from this task's response, handed from doInBackground to onPostExecute; stays null
		 * when the response had a non-zero code or no rows.
		 */
		private List<MoreWebParamResult.Data.JsonData> mFetched;
		
		public HotCommentTask(boolean header) {

			isHeader = header;
			// Runs on the UI thread before execute, so a refresh requests page 1.
			if (isHeader) {
				mCurrentPageIndex = 0;
			}
		}
		
		@Override
		protected void onPreExecute() {
			if (!isHeader) {
				 //底部加载的Loading
				mFooter.loading();
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			
			super.onPostExecute(result);
			// A null response leaves tlist untouched even for a refresh, while a refresh that got
			// no rows empties it.
			if (result) {
				if (isHeader) {
					tlist.clear();
				}
				if (mFetched != null) {
					tlist.addAll(mFetched);
				}
				adapter.notifyDataSetChanged();
				
			}
			if (isHeader) {
				listview.onRefreshHeaderComplete();  //下拉刷新结束
			}
			//列表底部加载布局的显示
			if (mCurrentPageIndex >= mTotalPage) { //已经加载完
				listview.removeFooterView(mFooter);
			} else {
				if (listview.getFooterViewsCount() == 0) {
					listview.addFooterView(mFooter);
				}
				mFooter.reset();
			}
		}
		@Override
		protected Boolean doInBackground(Boolean... params) {

			boolean result = true;
			JSONAccessor mAccessor = new JSONAccessor(
					MoreWebPinLun.this,
					2);
			MoreWebParam param = new MoreWebParam();
			param.setType(Integer.parseInt(Type));
			param.setId(Integer.parseInt(Id));
			// The counter is bumped before the request whatever its outcome, so it always equals
			// the page just asked for.
			param.setPage((mCurrentPageIndex+1));
			param.setPageSize(20);
			mCurrentPageIndex ++;
		    MoreWebParamResult commentResult = mAccessor.execute("http://cmsapi.example/api/Merchant/QueryComments", param,MoreWebParamResult.class);    
			if (commentResult == null) {
				result = false;
			} else {
				//当状态为0时表示正确
				int Status=commentResult.getCode();
				// A non-zero code or an empty page leaves mFetched null and mTotalPage unchanged,
				// but result stays true.
				if (Status==0&& commentResult.getData().getData().size()> 0) {
					mFetched = commentResult.getData().getData();
					mTotalPage = commentResult.getData().getAllPage();
				}
			}
				return result;
		}
		
	}
	
	public class ListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return tlist.size();
		}

		@Override
		public MoreWebParamResult.Data.JsonData getItem(int position) {
			return tlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holer=null;
			if(convertView==null){
				holer=new ViewHoler();
				convertView=View.inflate(MoreWebPinLun.this, R.layout.conpinlun, null);
				holer.image=(CircleImage) convertView.findViewById(R.id.img_tp);
				holer.name=(TextView) convertView.findViewById(R.id.user_temp);
				holer.rjtemp=(TextView) convertView.findViewById(R.id.ren_juntemp);
				holer.time=(TextView) convertView.findViewById(R.id.time_text);
				holer.detail=(TextView) convertView.findViewById(R.id.text_detail);
				holer.score=(RatingBar) convertView.findViewById(R.id.pingfen);
				convertView.setTag(holer);
			}else{
				holer=(ViewHoler) convertView.getTag();
			}
			MoreWebParamResult.Data.JsonData data=tlist.get(position);
			int value=data.getValue();   //评分
			// A positive score shows the bar with its progress set to the raw value; otherwise the
			// bar is made INVISIBLE, which keeps its space in the row.
			if(value>0){
				holer.score.setVisibility(View.VISIBLE);
				holer.score.setProgress(value);
			}else{
				holer.score.setVisibility(View.INVISIBLE);
			}
			//头像
			if(data.getImage()!=null&&data.getImage().contains("http://")){
				//判断图片是来源于网络还是本地
				mCacheImageLoader.loadImage(data.getImage(), holer.image, true, new OnLoadListener() {
					
					@Override
					public void onLoad(Bitmap bitmap, View targetView) {
						// The bitmap becomes the view's background drawable rather than its image.
						targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				});
			}else{
				mCacheImageLoader.loadImage(data.getImage(), holer.image, false, new OnLoadListener() {
					
					@Override
					public void onLoad(Bitmap bitmap, View targetView) {
						targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				});
			}
			//用户名
			String Name=data.getUserName();
			// A null or empty name leaves the text view as it was.
			if(Name!=null&&Name.length()>0){
				holer.name.setText(data.getUserName());
			}
			//人均
			double Expense=data.getExpense();
			// The double is concatenated as is, so 25 shows as "人均:25.0".
			holer.rjtemp.setText("人均:"+Expense);
			//发布日期
			String PostDate=data.getPostDate();
			if(PostDate!=null&&PostDate.length()>0){
				if(PostDate.contains("T")){
					// Values longer than ten characters that contain a T keep their first ten
					// characters, with any T among them turned into a space; shorter values and
					// values without a T are shown whole, and null or empty ones clear the field.
					if(PostDate.length()>10){
					
					String subvalitime=PostDate.substring(0, 10).replace("T", " ");
					holer.time.setText(subvalitime);
				}else{
					holer.time.setText(PostDate);	
				}
			}else{
				holer.time.setText(PostDate);	
			}
			}else{
				holer.time.setText("");
			}
			//评论详情
			String Detail=data.getDetail();
			// Empty or null text is set to "" so a recycled row shows no earlier review.
			if(Detail!=null&&Detail.length()>0){
				holer.detail.setText(Detail);
			}else{
				holer.detail.setText("");
			}
			return convertView;
		}
	}
	
	/**
	 * Holds one row's views, stored as the row's tag so getView reuses them when the row is
	 * recycled.
	 */
	class ViewHoler{
		
		/** 评分 */
		public RatingBar score;
		/** 人均消费 */
		public TextView rjtemp;
		/** 详情 */
		public TextView detail;
		/** 图片 */
		public CircleImage image;
		/** 名字 */
		public TextView name;
		/** 时间 */
		public TextView time;
	}
}
