/*
 * Shows a paged list of comments for the item whose integer "Id" arrives in the launching intent,
 * twenty per page, with pull-down refresh and load-more at the bottom. Both refresh and load-more
 * run HotCommentTask. A refresh resets the page counter and clears mList, and a bottom load
 * appends the next page. The task fetches in the background, then on the UI thread refreshes the
 * adapter, which copies mList into its own snapshot, and shows or removes the footer by comparing
 * mCurrentPageIndex with mTotalPage. getfeedbacktask holds the latest task so the scroll listener
 * does not start a load while one is running.
 */
package com.raltetix.news.zsluancheng.tcact;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.newparam.CommentMoreParam;
import com.raltetix.news.zsluancheng.newparam.HotCommentResult;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.CircleImage;
import com.raltetix.news.zsluancheng.util.ImageLoader.OnLoadListener;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:这个页面用于查看更多评论  文字图片
 */
public class MoreCommentActivity extends Activity{
	private MyRefreshListView hot_listview;
	private ListAdapter hotadapter;
	private HotCommentTask getfeedbacktask;
	private MoreFooter mFooter;
	private CacheImageLoader mCacheImageLoader=new CacheImageLoader(this);
	private List<HotCommentResult.Data> mList = new ArrayList<HotCommentResult.Data>();
	/**
	 * Number of the last page requested: 0 before any load, and set back to 0 by a refresh task's
	 * constructor.
	 */
	private int mCurrentPageIndex;// 当前是第几页
	/**
	 * Taken from the last response that had rows, and 0 until then.
	 */
	private long mTotalPage;// 总页数
	private int Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreview_comment);
		findView();
	}
	private void findView() {
		// -1 when the intent carries no "Id"; the value is appended to the request URL unchanged.
		Id=getIntent().getIntExtra("Id", -1);
		// The footer is attached only by onPostExecute while more pages remain, and its presence
		// is what allows bottom loads.
		mFooter = new MoreFooter(this);
		hot_listview=(MyRefreshListView) findViewById(R.id.comment_list);
		hotadapter=new ListAdapter();
		hot_listview.setAdapter(hotadapter);
		initListView();
		hot_listview.instantLoad(this);
		//返回键
		ImageView back=(ImageView) findViewById(R.id.back_pn);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initListView() {
		
		hot_listview.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean... _isRefresh) {

				updateList();
			}
		});
		
		hot_listview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires once scrolling stops with the last row of the view's adapter visible.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view
								.getAdapter().getCount() && getLoadCondition()) {
					// 还有下一页时（底部布局存在）才加载
					if (hot_listview.getFooterViewsCount() > 0) {
						getfeedbacktask = new HotCommentTask(false);
						getfeedbacktask.execute();  //底部加载
					}
				}
			}

			private boolean getLoadCondition() {

				// Allows a load when no task exists or the last one is not running, so bottom
				// loads never overlap; updateList does not check this.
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

		// A refresh starts even while another task runs, and replaces the reference the scroll
		// listener checks.
		getfeedbacktask = new HotCommentTask(true);
		getfeedbacktask.execute();
	}
	
	private class HotCommentTask extends AsyncTask<Boolean, Void, Boolean> {

		private boolean isHeader;
		private int backcode;
		
		public HotCommentTask(boolean header) {

			// The constructor runs on the UI thread before execute, so this reset makes the
			// refresh request page 1.
			isHeader = header;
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
			// result is false only for a null response, so a refresh that returned no rows still
			// shows an empty list.
			if (result) {
				hotadapter.notifyDataSetChanged();
			}
			if (isHeader) {
				hot_listview.onRefreshHeaderComplete();  //下拉刷新结束
			}
			//列表底部加载布局的显示
			if (mCurrentPageIndex >= mTotalPage) { //已经加载完
				hot_listview.removeFooterView(mFooter);
			} else {
				if (hot_listview.getFooterViewsCount() == 0) {
					hot_listview.addFooterView(mFooter);
				}
				// reset runs whether the footer was just added or was already attached.
				mFooter.reset();
			}
		}
		
		@Override
		protected Boolean doInBackground(Boolean... params) {

			boolean result = true;
			JSONAccessor mAccessor = new JSONAccessor(
					MoreCommentActivity.this,
					2);
			CommentMoreParam param = new CommentMoreParam();
			param.setTypeValue(12);
			// The counter is bumped before the request whatever its outcome: a refresh goes from 0
			// to 1 and asks for page 1, and each bottom load asks for the next page.
			param.setPage((mCurrentPageIndex+1));
			param.setPageSize(20);
			mCurrentPageIndex ++;
			param.setIsHot(0);   
			HotCommentResult  commentResult = mAccessor.execute("http://cmsweb.example/api/CommentApi/GetComments/"+Id, param,HotCommentResult.class);    
			if (commentResult == null) {
				result = false;
			} else {
				if (isHeader) {
					// Cleared only once a response exists, so a failed refresh keeps the old rows.
					mList.clear();
				}
				boolean Status=commentResult.getStatus();
				// A false status or an empty page adds nothing and leaves mTotalPage unchanged.
				if (Status && commentResult.getData().size()> 0) {
				
					mList.addAll(commentResult.getData());
					mTotalPage = commentResult.getAllPage();
				}
			}
			return result;
		}
	}
	public class ListAdapter extends BaseAdapter {
		// 主线程上显示的数据：后台任务只改 mList，通知刷新时才换上
		private List<HotCommentResult.Data> shown = new ArrayList<HotCommentResult.Data>();

		@Override
		public void notifyDataSetChanged() {
			shown = new ArrayList<HotCommentResult.Data>(mList);
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return shown.size();
		}

		@Override
		public HotCommentResult.Data getItem(int position) {

			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holer=null;
			if (convertView == null) {
				holer = new ViewHoler();
				convertView=View.inflate(getApplicationContext(), R.layout.item_ey_comment, null);
				holer.user_image=(CircleImage) convertView.findViewById(R.id.user_pim);
				holer.tname=(TextView) convertView.findViewById(R.id.tname_text);
				holer.postime=(TextView) convertView.findViewById(R.id.shanghu_postime_pinlun);
				holer.detail=(TextView) convertView.findViewById(R.id.pinlun_detail);
				convertView.setTag(holer);
			}else{
				holer=(ViewHoler) convertView.getTag();
			}
			HotCommentResult.Data data=getItem(position);
			String Image=data.getHeadImg();//评论中的头像信息
			//评论人名字
			String UserName=data.getUserName();
			// Names over five characters lose their last five and get "..." appended, so
			// "abcdefgh" becomes "abc...".
			if(UserName.length()>5){
				String Nameresult=UserName.substring(0,UserName.length()-5);
				holer.tname.setText(Nameresult+"...");
			}else{
				holer.tname.setText(UserName);
			}
			String valit_time=data.getPostDate();
			if(valit_time.contains("T")){
				// A value with a T and at least 19 characters is cut to its first ten characters,
				// with any T among them turned into a space; other values are shown whole.
				if(valit_time.length()>=19){
					String subvalitime=valit_time.substring(0, 10).replace("T", " ");
					holer.postime.setText(subvalitime);	
				}else{
					holer.postime.setText(valit_time);	
				}
			}else{
				holer.postime.setText(valit_time);	
			}
			//评论详情
			String Detail=data.getDetail();
			if(Detail!=null){
				holer.detail.setText(Detail);
			}
			// The loader's flag is true when the path contains "http"; a null or empty path starts
			// no load.
			if (Image != null&&Image.length()>0) {
				if(Image.contains("http")){
					mCacheImageLoader.loadImage(Image, holer.user_image, true, new OnLoadListener() {
						
						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							// A null bitmap leaves the avatar as it was.
							if(bitmap!=null){
							ImageView imageView=(ImageView) targetView;
							imageView.setImageBitmap(bitmap);}
						}
					});
				}else{
					mCacheImageLoader.loadImage(Image, holer.user_image, false, new OnLoadListener() {
						
						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							if(bitmap!=null){
							ImageView imageView=(ImageView) targetView;
							imageView.setImageBitmap(bitmap);}
						}
					});
				}
			}
			return convertView;
		}
	}
	/**
	 * Holds one row's views, stored as the row's tag so getView finds them again when the row is
	 * recycled.
	 */
	class ViewHoler {
		/** 头像 */
		public CircleImage user_image;
		/** 用户名 */
		public TextView tname;
		/** 评论内容 */
		public TextView detail;
		/** 发布日期 */
		public TextView postime;
	}
}
