/*
 * Shows two tabs of timed-sale products in one refreshable list, each tab with its own countdown
 * display. onCreate binds the views, selects the first tab and starts the first page load.
 * GetSquareListTask fetches a page for whichever tab mCurrentResId names, then stores the rows, a
 * start-time label and a seconds count; time() splits that count into the shared
 * mDay/mHour/mMin/mSecond fields and a ticker thread starts. Every second the ticker posts a
 * message, and the matching Handler decrements those fields through computeTime, shows them as
 * two-digit text and reloads once all reach zero. Both adapters read the same mList, so switching
 * tabs clears it before refetching.
 */
package com.raltetix.news.zsluancheng.test;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.tcact.DianPuUrlActivity;
import com.raltetix.news.zsluancheng.tcparam.QiangCityParam;
import com.raltetix.news.zsluancheng.tcparam.QiangCityResult;
import com.raltetix.news.zsluancheng.tcparam.QiangCityResult.Data.qiangCity;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TimeQiangActivity extends BaseActivity{
	public static final String TAG = "TimeQiangActivity";
	private ImageView back;
	/**
	 * Shared by both adapters, so images for either tab go through one loader.
	 */
	private CacheImageLoader mCacheImageLoader = new CacheImageLoader(this);
	/**
	 * Zero-based count of pages already requested; a header (refresh) task resets it to 0 and each
	 * fetch adds one.
	 */
	private int mCurrentPageIndex;
	private LinearLayout first_layout,second_layout;
	private MoreFooter mFooter;
	private CommentListAdapter mfirstListAdapter;
	private secondListAdapter msecondListAdapter;
	/**
	 * mDay..mSecond hold the live countdown that both handlers decrement through computeTime; only
	 * one ticker thread is meant to drive them at a time (see mRunToken).
	 */
	private long mTotalPage,mDay,mHour,mMin,mSecond;
	/**
	 * Backing rows for whichever adapter is bound; refreshes replace them and footer loads append
	 * to them.
	 */
	List<qiangCity> mList = new ArrayList<qiangCity>();
	private TextView ftitle,day_fill,shi_fill,fen_fill,miao_fill,setitle;
	private TextView sethday_fill,sethshi_fill,sethfen_fill,sethmiao_fill;
	private MyRefreshListView mListView;
	/**
	 * Remaining seconds reported by the last first-tab response; secondTimeStamp is the same for
	 * the second tab.
	 */
	private double firstTimeStamp;
	private double secondTimeStamp;
	private LinearLayout change_timelay;
	private TextView second_shijian;
	private TextView heng_timef;
	private LinearLayout changsert_second;
	private int result_day;
	private int result_hour;
	private int result_fen;
	private int result_miao;
	/**
	 * Raw start-time text from the server; onPostExecute shows it with any 'T' turned into a
	 * space.
	 */
	private String AnotherTime_cone;
	private String Another_secondtime;
	/**
	 * -1 matches no tab id, so the first switchData call always passes its change check and binds
	 * an adapter.
	 */
	private int mCurrentResId = -1;
	/**
	 * Read by the ticker threads on every loop; volatile so a false set on the UI thread in
	 * onDestroy reaches them.
	 */
	private volatile boolean isRun =true;
	/**
	 * Each start of a ticker increments this; a thread keeps looping only while the value it
	 * captured is still current, so starting a new countdown retires the old thread.
	 */
	private volatile int mRunToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_qian);
		initViews();
		init();
	}
	@Override
	protected void onDestroy() {
		// Stops the ticker loops, then drops any tick messages already queued so no handler
		// touches views after the activity is gone.
		isRun = false;
		timeHandler.removeMessages(1);
		timesecondHandler.removeMessages(2);
		super.onDestroy();
	}
	private void initViews() {
		back= (ImageView) findViewById(R.id.qc_back);
		
		first_layout=(LinearLayout) findViewById(R.id.firstview_layout);
		second_layout=(LinearLayout) findViewById(R.id.secend_layout);
		ftitle=(TextView) findViewById(R.id.text_ftitle);
		day_fill=(TextView) findViewById(R.id.day_warn);
		shi_fill=(TextView) findViewById(R.id.shi_warn);
		fen_fill=(TextView) findViewById(R.id.fen_warn);
		miao_fill=(TextView) findViewById(R.id.miao_warn);
		setitle=(TextView) findViewById(R.id.text_setitle);
		mListView = (MyRefreshListView) findViewById(R.id.list_view);
		second_shijian=(TextView) findViewById(R.id.second_shi);
		change_timelay=(LinearLayout) findViewById(R.id.change_timef);
		heng_timef=(TextView) findViewById(R.id.heng_timetext);
		changsert_second=(LinearLayout) findViewById(R.id.chang_textsert);
		
		sethday_fill=(TextView) findViewById(R.id.second_tian);
		sethshi_fill=(TextView) findViewById(R.id.second_shitime);
		sethfen_fill=(TextView) findViewById(R.id.second_fentime);
		sethmiao_fill=(TextView) findViewById(R.id.second_miaotime);
		
	}
	private void init() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				TimeQiangActivity.this.finish();
			}
		});
		// ifUpdate is false here because initListView issues the initial load itself; passing true
		// would request the first page twice.
		switchData(R.id.firstview_layout, false);
		first_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				switchData(R.id.firstview_layout, true);
			}
		});
		second_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				switchData(R.id.secend_layout, true);
			}
		});
		
		// Must come after switchData so an adapter is bound and mCurrentResId is set before the
		// first task reads it.
		initListView();
	}
	
	/**
	 * Splits a seconds count into days, hours, minutes and seconds. Example: 90061 gives 1 day
	 * (86400), then 3661 left gives 1 hour, 1 minute, 1 second.
	 */
	private void time(double gettime){
		double TimeStamp=gettime;
		// The cast drops any fractional seconds, so 59.9 counts as 59.
		int need_time=(int)TimeStamp;
		result_day=need_time/(60*60*24);
		result_hour=(need_time%(60*60*24))/(60*60);
		result_fen=((need_time%(60*60*24))%(60*60))/(60);
		result_miao=((need_time%(60*60*24))%(60*60))%(60);
		mDay=(long)result_day;
		mHour=(long)result_hour;
		mMin=(long)result_fen;
		mSecond=(long)result_miao;
	}
	
	private void switchData(int resId, boolean ifUpdate) {
		// Clicking the tab that is already selected does nothing, so it neither rebinds nor
		// reloads.
		if (mCurrentResId != resId) {	
			switch (resId) {
			case R.id.firstview_layout:
				mCurrentResId = R.id.firstview_layout;
				first_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiatime_im));
				second_layout.setBackgroundColor(getResources().getColor(R.color.hei_qianc));
				ftitle.setText(getResources().getString(R.string.jie_shu));
				setitle.setText(getResources().getString(R.string.kai_qian));
				
				// A fresh adapter per switch; both read mList, so the list must be cleared before
				// the new tab's rows arrive.
				mfirstListAdapter = new CommentListAdapter();
				mListView.setAdapter(mfirstListAdapter);
				change_timelay.setVisibility(View.VISIBLE);
				heng_timef.setVisibility(View.GONE);
				second_shijian.setVisibility(View.VISIBLE);
				changsert_second.setVisibility(View.GONE);
				if (ifUpdate) {
					// Emptying the rows first keeps the previous tab's items from showing under
					// the new tab while the fetch runs.
					mList.clear();
					new GetSquareListTask(true).execute();
				}
				break;
			case R.id.secend_layout:
				mCurrentResId = R.id.secend_layout;
				second_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiatime_im));
				first_layout.setBackgroundColor(getResources().getColor(R.color.hei_qianc));
				setitle.setText(getResources().getString(R.string.star_kaishi));
				ftitle.setText(getResources().getString(R.string.yikai_qian));
				msecondListAdapter = new secondListAdapter();
				mListView.setAdapter(msecondListAdapter);
				change_timelay.setVisibility(View.GONE);
				heng_timef.setVisibility(View.VISIBLE);
				second_shijian.setVisibility(View.GONE);
				changsert_second.setVisibility(View.VISIBLE);
				if (ifUpdate) {
					mList.clear();
					new GetSquareListTask(true).execute();
				}
				break;
			}
		}
	}

	/**
	 * 初始化lisviewview
	 */
	private void initListView() {
		// A header task resets the page index to 0, so this requests page 1 for the tab chosen in
		// init.
		new GetSquareListTask(true).execute();
		mListView.setOnRefreshHeaderListener(new OnRefreshListener() {
            @Override
            public void onRefresh(boolean... _isRefresh) {
                new GetSquareListTask(true).execute();
            }
        });
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (mCurrentResId == R.id.firstview_layout) {
					qiangCity data = (qiangCity) arg0
                            .getItemAtPosition(position);
                    if (data != null) {
                        String Url = data.getUrl();
                        String Image = data.getImage();
                        String Title=data.getTitle();
                        Intent itens = new Intent(TimeQiangActivity.this,
                                DianPuUrlActivity.class);
                        itens.putExtra("GoodsID", String.valueOf(data.getMerchantsIdx()));
                        itens.putExtra("Image", Image);
                        itens.putExtra("Title", Title);
                        itens.putExtra("INTENT_LINK_URL",Url);
                        startActivity(itens);
                    }
				}else if (mCurrentResId == R.id.secend_layout) {
					qiangCity info = (qiangCity) arg0.getItemAtPosition(position);
					 if (info != null) {
                         String Url = info.getUrl();
                         String Image = info.getImage();
                         String Title=info.getTitle();
                         Intent itens = new Intent(TimeQiangActivity.this,
                                 DianPuUrlActivity.class);
                         itens.putExtra("GoodsID", String.valueOf(info.getMerchantsIdx()));
                         itens.putExtra("Image", Image);
                         itens.putExtra("Title", Title);
                         itens.putExtra("INTENT_LINK_URL",Url);
                         startActivity(itens);
                     }
				}
				
				
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView _view,
                    int scrollState) {
                // 判断在SCROLL_STATE_IDLE状态即滚动条停止并且位于底部脚的位置，一定要是第一次全部显示出来，否则会自动检测加载的
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && _view.getLastVisiblePosition() + 1 == _view
                                .getAdapter().getCount()
                        && mListView.getFooterViewsCount() > 0) {

                    // A non-header task keeps the page index, so this appends the next page; the
                    // footer check above means no load is tried once the footer has been removed.
                    new GetSquareListTask(false).execute();

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }
        });
	}
	
	/**
     * 启动倒时运行线程
     */
	private void startfirstRun(){
		// Taking a new token here makes any earlier ticker thread fail its loop check and exit.
		final int token = ++mRunToken;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The condition is checked before each sleep, so a stopped or superseded thread
				// leaves at its next pass through the loop.
				while(isRun && token == mRunToken){
					try {
						// One tick per second; the countdown fields are changed only on the UI
						// thread, in the handler.
						Thread.sleep(1000);
						Message message=Message.obtain(); 
                        message.what=1; 
                        timeHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	/**
     * 线程运行handler
     */
    private Handler timeHandler = new Handler() {
    	// Runs on the UI thread: decrements the countdown once per tick and writes the first tab's
    	// digit views.
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		 if (msg.what==1) {
    			computeTime();
    			// Values under ten get a leading zero so each part shows two digits, e.g. 7
    			// becomes "07".
    			if (mDay>=10) {
    				day_fill.setText(""+mDay);
				}else
				{
					day_fill.setText("0"+mDay);
				}
    			if (mHour>=10) {
    				shi_fill.setText(""+mHour);
				}else
				{
					shi_fill.setText("0"+mHour);
				}
    			if (mMin>=10) {
    				fen_fill.setText(""+mMin);
				}else
				{
					fen_fill.setText("0"+mMin);
				}
    			if (mSecond>=10) {
    				miao_fill.setText(""+mSecond);
				}else
				{
					miao_fill.setText("0"+mSecond);
				}
    			// Once the countdown reaches all zeros, reloads page 1 to fetch the next period's
    			// data and its new seconds count.
    			if (mDay==0&&mHour==0&&mMin==0&&mSecond==0) {
					new GetSquareListTask(true).execute();
				}
    		 }
    	};
    };
   
    
    /**
     * 启动倒时运行线程
     */
	private void startsecondRun(){
		final int token = ++mRunToken;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(isRun && token == mRunToken){
					try {
						Thread.sleep(1000);
						Message message=Message.obtain(); 
                        message.what=2; 
                        timesecondHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	/**
     * 线程运行handler
     */
    private Handler timesecondHandler = new Handler() {
    	// Same as timeHandler but writes the second tab's digit views; the message code 2 matches
    	// what startsecondRun posts.
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		 if (msg.what==2) {
    			computeTime();
    			if (mDay>=10) {
    				sethday_fill.setText(""+mDay);
				}else
				{
					sethday_fill.setText("0"+mDay);
				}
    			if (mHour>=10) {
    				sethshi_fill.setText(""+mHour);
				}else
				{
					sethshi_fill.setText("0"+mHour);
				}
    			if (mMin>=10) {
    				sethfen_fill.setText(""+mMin);
				}else
				{
					sethfen_fill.setText("0"+mMin);
				}
    			if (mSecond>=10) {
    				sethmiao_fill.setText(""+mSecond);
				}else
				{
					sethmiao_fill.setText("0"+mSecond);
				}
    			
    			// Reaching zero reloads page 1 for the current tab, which can start a fresh ticker
    			// through doInBackground.
    			if (mDay==0&&mHour==0&&mMin==0&&mSecond==0) {
					new GetSquareListTask(true).execute();
				}
    		 }
    	};
    };
    
    /**
     * 通过handler实现倒时的算法
     */
    private void computeTime() {  
        // Borrows from the larger units when a part drops below zero. Example: 1d 0h 0m 0s becomes
        // 0d 23h 59m 59s, with seconds, minutes and hours each wrapping to their maximum.
        mSecond--;  
        if(mSecond < 0) {  
            // 重新倒计时  
            mMin--;  
            mSecond = 59;  
            if(mMin < 0){  
	            // 重新倒计时  
	            mMin = 59;  
	            mHour--;
	            if(mHour < 0) {  
	            	 // 重新倒计时  
		            mHour = 23;
		            mDay--;
	            }  
            }  
        }  
    } 

	
	/**
	 * 异步任务类
	 */
	private class GetSquareListTask extends AsyncTask<Void, String, Boolean> {

		/**
		 * True for a refresh that replaces the rows; false for a footer load that appends a page.
		 */
		private boolean isHeader;
		/**
		 * Collected in the background and copied into mList only in onPostExecute on the UI
		 * thread.
		 */
		private List<qiangCity> mNewItems = new ArrayList<qiangCity>();
		
		public GetSquareListTask(boolean header) {
			super();
			isHeader = header;
			// The page index is reset when the task is built, on the UI thread, before
			// doInBackground reads it.
			if (isHeader) {
				mCurrentPageIndex = 0;
			}
		}
		
		@Override
		protected void onPreExecute() {
			// Only footer loads show the footer's loading state; header refreshes use the list's
			// own header.
			if (!isHeader) {
				mFooter.loading();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			JSONAccessor mAccessor = new JSONAccessor(TimeQiangActivity.this,2);
			QiangCityParam param = new QiangCityParam();
			param.setNewspaperGroupIdx(Integer.parseInt("8646"));
			// Requests page index+1 and then advances the index, so a fresh task asks for page 1
			// and leaves the index at 1.
			param.setPage(mCurrentPageIndex+1);
			param.setPageSize(20);
			mCurrentPageIndex ++;
			// The tab selected when the task runs picks grapType: 0 for the first tab, 1 for the
			// second.
			if (mCurrentResId == R.id.firstview_layout) {
				int grapType=0;
				param.setGrapType(grapType);
				QiangCityResult firstResult = mAccessor.execute("http://api.example/api/Merchant/GrabProducts", param, 
						QiangCityResult.class);
				if (firstResult != null) {
					int Status=firstResult.getCode();
					if (Status==0) {
						if (firstResult.getData()!=null) {
							if (firstResult.getData().getGrapProducts().size()>0) {
								mNewItems.addAll(firstResult.getData().getGrapProducts());
							}
							AnotherTime_cone=firstResult.getData().getAnotherStartTime();
							firstTimeStamp=firstResult.getData().getTimeStamp();
							String s=String.valueOf(firstTimeStamp);
							Log.d(TAG, s+">firstTimeStamp");
							if (firstTimeStamp!=0&&firstTimeStamp!=0&&firstTimeStamp!=0&&firstTimeStamp!=0) {
								// Loads the countdown fields from the seconds count and starts a
								// ticker, which retires any ticker already running.
								time(firstTimeStamp);
								startfirstRun();
							}
						}
					}
					// Any non-null response counts as success, even a non-zero code; in that case
					// no rows are added.
					return true;
				}
			}else if (mCurrentResId == R.id.secend_layout) {
				int grap_Type=1;
				param.setGrapType(grap_Type);
				QiangCityResult secondResult = mAccessor.execute("http://api.example/api/Merchant/GrabProducts", param, QiangCityResult.class);
				if (secondResult != null) {		
					int Status=secondResult.getCode();
					if (Status==0) {
						if (secondResult.getData()!=null) {
							if (secondResult.getData().getGrapProducts().size()>0) {
								mNewItems.addAll(secondResult.getData().getGrapProducts());
							}
							Another_secondtime=secondResult.getData().getAnotherStartTime();
							secondTimeStamp=secondResult.getData().getTimeStamp();
							if (secondTimeStamp!=0&&secondTimeStamp!=0&&secondTimeStamp!=0&&secondTimeStamp!=0) {
								time(secondTimeStamp);
								startsecondRun();
							}
						}
					}
					return true;
				}
			}				
			// Reached on a null response or when neither tab is selected.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {//正常获取到数据
				// A refresh replaces the rows; a footer load appends them after the existing ones.
				if (isHeader) {
					mList.clear();
				}
				mList.addAll(mNewItems);
				if (mCurrentResId == R.id.firstview_layout) {
					mfirstListAdapter.notifyDataSetChanged();
					// A 'T' between the date and time parts is shown as a space; null or plain
					// text is set unchanged.
					if (AnotherTime_cone != null && AnotherTime_cone.contains("T")) {
						String headf = AnotherTime_cone.replace("T", " ");
						second_shijian.setText(headf);
					}else
					{
						second_shijian.setText(AnotherTime_cone);
					}
				} else if (mCurrentResId == R.id.secend_layout) {
					msecondListAdapter.notifyDataSetChanged();
					if (Another_secondtime != null && Another_secondtime.contains("T")) {
						String headth = Another_secondtime.replace("T", " ");
						heng_timef.setText(headth);
					}else
					{
						heng_timef.setText(Another_secondtime);
					}
				}
			}
			// Ends the pull-to-refresh header animation whether or not the fetch succeeded.
			if (isHeader) {
				mListView.onRefreshHeaderComplete();
			}
			// The footer stays attached only while more pages remain; its presence is what the
			// scroll listener checks before loading more.
			if (mCurrentPageIndex >= mTotalPage) {
				mListView.removeFooterView(mFooter);
			} else {
				if (mListView.getFooterViewsCount() == 0) {
					mListView.addFooterView(mFooter);
				}
				mFooter.reset();
			}
		}
	}

	/**
	 * Binds first-tab rows; besides the shared fields it sets a state image that, when clickable,
	 * opens a page for that product.
	 */
	public class CommentListAdapter extends BaseAdapter {
		private ImageView state_tp;
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public qiangCity getItem(int positiion) {
			return mList.get(positiion);
		}

		@Override
		public long getItemId(int positon) {
			// Uses the product id as the row id, so equal products share an id.
			return mList.get(positon).getProductId();
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertview == null) {
				viewHolder = new ViewHolder();
				convertview = getLayoutInflater().inflate(
						R.layout.qiang_city_girdview, parent, false);
				viewHolder.qiangCity_imag = (ImageView) convertview
						.findViewById(R.id.qiang_news_image);
				viewHolder.shangpin_name = (TextView) convertview
						.findViewById(R.id.qiang_news_title);
				viewHolder.dianpu_name = (TextView) convertview
						.findViewById(R.id.qiang_name);
				viewHolder.xianjia = (TextView) convertview
						.findViewById(R.id.qiang_news_description);
				viewHolder.yuanjia = (TextView) convertview
						.findViewById(R.id.qiang_yuan);
				// state_tp is one adapter-wide field that is looked up again for each row, so it
				// always points at the row being bound.
				state_tp=(ImageView) convertview.findViewById(R.id.state_image);
				convertview.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertview.getTag();
				state_tp=(ImageView) convertview.findViewById(R.id.state_image);
			}
			final qiangCity data = mList.get(position);
			viewHolder.shangpin_name.setText(data.getTitle());
			viewHolder.dianpu_name.setText(data.getMerchantName());
			viewHolder.xianjia.setText("￥"+data.getPresentPrice());
			viewHolder.yuanjia.setText("￥"+data.getOriginalPrice());
			viewHolder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			
			int ExitCount=data.getExitCount();
			// A positive ExitCount shows one image and opens ReOrderActivity with the product id;
			// otherwise another image is shown.
			if (ExitCount>0) {
				state_tp.setImageDrawable(getResources().getDrawable(R.drawable.hqian));
				state_tp.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(TimeQiangActivity.this,ReOrderActivity.class);
						intent.putExtra("promotions_Idx", data.getProductId());
						startActivity(intent);
					}
				});
			}else
			{
				state_tp.setImageDrawable(getResources().getDrawable(R.drawable.yiqianw));
				// Clearing the listener stops a recycled row from keeping a click handler left
				// over from an earlier product.
				state_tp.setOnClickListener(null);
			}
			
			if (data.getImage() != null && data.getImage().contains("http://")) {
				mCacheImageLoader.loadImage(data.getImage(),
						viewHolder.qiangCity_imag, true,
						new ImageLoader.OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								// The loaded bitmap is set as the view's background, not its image
								// source.
								targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						});
			} else {
				mCacheImageLoader.loadImage(data.getImage(),
						viewHolder.qiangCity_imag, false,
						new ImageLoader.OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						});
			}

			return convertview;
		}

		public class ViewHolder {
			ImageView qiangCity_imag;
			TextView shangpin_name;
			TextView dianpu_name;
			TextView xianjia;
			TextView yuanjia;
			TextView shengyu;
		}
	}
	
	/**
	 * Binds second-tab rows with the same layout as the first tab, but with one fixed state image
	 * and no click action on it.
	 */
	public class secondListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public qiangCity getItem(int positiion) {
			return mList.get(positiion);
		}

		@Override
		public long getItemId(int positon) {
			return mList.get(positon).getProductId();
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertview == null) {
				viewHolder = new ViewHolder();
				convertview = getLayoutInflater().inflate(
						R.layout.qiang_city_girdview, parent, false);
				viewHolder.qiangCity_imag = (ImageView) convertview
						.findViewById(R.id.qiang_news_image);
				viewHolder.shangpin_name = (TextView) convertview
						.findViewById(R.id.qiang_news_title);
				viewHolder.dianpu_name = (TextView) convertview
						.findViewById(R.id.qiang_name);
				viewHolder.xianjia = (TextView) convertview
						.findViewById(R.id.qiang_news_description);
				viewHolder.yuanjia = (TextView) convertview
						.findViewById(R.id.qiang_yuan);
				viewHolder.stateimg = (ImageView) convertview
						.findViewById(R.id.state_image);
				
				convertview.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertview.getTag();
			}
			final qiangCity data = mList.get(position);
			viewHolder.shangpin_name.setText(data.getTitle());
			viewHolder.dianpu_name.setText(data.getMerchantName());
			viewHolder.xianjia.setText("￥"+data.getPresentPrice());
			viewHolder.yuanjia.setText("￥"+data.getOriginalPrice());
			viewHolder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// Every row gets the same state drawable, whatever its ExitCount.
			viewHolder.stateimg.setImageDrawable(getResources().getDrawable(R.drawable.huiqiang));
			int ExitCount=data.getExitCount();
			
			if (data.getImage() != null && data.getImage().contains("http://")) {
				mCacheImageLoader.loadImage(data.getImage(),
						viewHolder.qiangCity_imag, true,
						new ImageLoader.OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						});
			} else {
				mCacheImageLoader.loadImage(data.getImage(),
						viewHolder.qiangCity_imag, false,
						new ImageLoader.OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						});
			}

			return convertview;
		}

		public class ViewHolder {
			ImageView qiangCity_imag;
			TextView shangpin_name;
			public ImageView stateimg;
			TextView dianpu_name;
			TextView xianjia;
			TextView yuanjia;
			TextView shengyu;
		}
	}
}
