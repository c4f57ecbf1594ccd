/*
 * Shows the signed-in user's orders in a paged pull-to-refresh list and lets the user open or pay
 * for each one. FeedbackTask fetches 20 orders per page from the order-query endpoint, appends
 * them to mList and keeps the footer only while pages remain. DollarAdapter draws each row
 * according to its status code, and a row tap opens a different detail screen for each status.
 * Unpaid rows offer a pay button that opens dialogsq, which enables one or both payment buttons
 * from the pay-way list sent with the last loaded page.
 */
package com.raltetix.news.zsluancheng.tcact;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.activity.thirdsdk.FinalPayActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.thirdsdk.ZhiFuBaoPayActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.PayBackPararm;
import com.raltetix.news.zsluancheng.activity.shop.FailReturnMoney;
import com.raltetix.news.zsluancheng.activity.shop.HasTuiMoneyAct;
import com.raltetix.news.zsluancheng.activity.shop.ItemCommentDetail;
import com.raltetix.news.zsluancheng.activity.shop.NeedFuKuan;
import com.raltetix.news.zsluancheng.activity.shop.NotUseActivityDetail;
import com.raltetix.news.zsluancheng.activity.shop.OrderClosedDetailActivity;
import com.raltetix.news.zsluancheng.activity.shop.RefundActivity;
import com.raltetix.news.zsluancheng.activity.shop.SuccessPinLun;
import com.raltetix.news.zsluancheng.bean.shop.AllOrderJson;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AllOrderList extends BaseActivity {
	/**
	 * Count of pages requested so far. It is 0 before the first load and after a header refresh
	 * starts, and doInBackground advances it by one for each request.
	 */
	private int mCurrentPageIndex;
	private MyRefreshListView mDollarListView;
	private DollarAdapter mDollarAdapter;
	private List<AllOrderJson.Data.SecondData> mList = new ArrayList<AllOrderJson.Data.SecondData>();
	/**
	 * Total page count reported by the server; it is updated only when a non-empty page arrives.
	 */
	private long mTotalPage;
	private MoreFooter mFooter;
	private FeedbackTask getfeedbacktask;
	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);
	/**
	 * Order id that the payment dialog's buttons pay for. It is set while an unpaid row is bound
	 * and set again when that row's pay button is clicked.
	 */
	private String shangquan_OrderID1;
	private boolean fag = false;
	/**
	 * Pay-way strings from the latest non-empty page. They are passed to NeedFuKuan and read by
	 * dialogsq to decide which payment buttons work.
	 */
	private ArrayList<String> temp = new ArrayList<String>();
	private Dialog dialog;
	private IWXAPI api;
	/**
	 * These three flags are fields, so a dialogsq call that hits no size branch keeps the values
	 * from the previous call.
	 */
	private boolean single_zfb;
	private boolean single_wx;
	private AheadNews2Application application;
	private boolean all_pay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allorder_list);
		initViews();
	}
	private void initViews() {
		mDollarListView = (MyRefreshListView)findViewById(R.id.orderall_list);
		// Created once per activity; the WeChat pay button uses it to check that the app is
		// installed and supports payment.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
    	api.registerApp("YOUR_WX_APP_ID");
    	application = (AheadNews2Application)getApplication();
		mFooter = new MoreFooter(this);
		init();
	}
	private void init() {
		mDollarAdapter = new DollarAdapter();
		mDollarListView.setAdapter(mDollarAdapter);
		find();
		mDollarListView.instantLoad(this);
	}
	private void find() {
		// A pull on the header reloads from page 1 through updateList.
		mDollarListView.setOnRefreshHeaderListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(boolean... _isRefresh) {
				updateList();
			}
		});
		mDollarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // The item comes from the list's own adapter, and the null check skips rows that
				 // carry no order.
				 AllOrderJson.Data.SecondData Info = (AllOrderJson.Data.SecondData)parent .getItemAtPosition(position);
				 if (Info != null) {
					 int sqOrderStatus = Info.getOrderStatus();
						// Each status code opens its own screen with the order id. Status 0 also
						// records the order on the application object with payfrom 2, the same
						// values the payment dialog sets.
						if (sqOrderStatus==0) {
							application.sqoutOrderId = Info.getOrderID();
							application.payfrom = 2;
				    		Intent intent = new Intent(AllOrderList.this, NeedFuKuan.class);
				    		intent.putExtra("OrderID", Info.getOrderID());
				    		// Passes the pay ways of the most recently loaded page, not ways
				    		// stored per order.
				    		intent.putStringArrayListExtra("PayWay",(ArrayList<String>) temp);
				    		startActivity(intent);							
					}else if (sqOrderStatus==-1) {
						Intent intent_sqclosed = new Intent(AllOrderList.this, OrderClosedDetailActivity.class);
						intent_sqclosed.putExtra("OrderID", Info.getOrderID());
						startActivity(intent_sqclosed);
					}else if (sqOrderStatus==-3) {
						Intent intent_shangquan = new Intent(AllOrderList.this, HasTuiMoneyAct.class);
						intent_shangquan.putExtra("OrderID", Info.getOrderID());
						startActivity(intent_shangquan);				
					}else if (sqOrderStatus==-2) {
						Intent intent_shangquan = new Intent(AllOrderList.this, RefundActivity.class);
						intent_shangquan.putExtra("OrderID", Info.getOrderID());
						startActivity(intent_shangquan);						
					}else if (sqOrderStatus==2) {//待评论
						Intent intent = new Intent(AllOrderList.this,ItemCommentDetail.class);
						intent.putExtra("OrderID", Info.getOrderID());
						// Request code 0 lets onActivityResult reload the list when this screen
						// reports back.
						startActivityForResult(intent, 0); 
					}else if (sqOrderStatus==1) {
						Intent intent_shangquan = new Intent(AllOrderList.this, NotUseActivityDetail.class);
						intent_shangquan.putExtra("OrderID", Info.getOrderID());
						startActivity(intent_shangquan);							
					}
					else if (sqOrderStatus==-4) {
		    			Intent intent = new Intent(AllOrderList.this,FailReturnMoney.class);
		    			intent.putExtra("OrderID", Info.getOrderID());
		    			startActivity(intent);
		    		}
					else if (sqOrderStatus==3) {//已评论
					Intent intent_suss = new Intent(AllOrderList.this,SuccessPinLun.class);
		    		intent_suss.putExtra("OrderID", Info.getOrderID());
		    		startActivity(intent_suss);
				}
				 }
			}
		});
		mDollarListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling stops with the last adapter position
				// visible. For example, with 20 orders plus the footer, getCount is 21 and
				// position 20 must be visible.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE   
	                    && view.getLastVisiblePosition() + 1 == view.getAdapter().getCount()) {
					// A footer is present only while mCurrentPageIndex is below mTotalPage, so its
					// presence means more pages remain.
					if(getLoadCondition() && mDollarListView.getFooterViewsCount()>0) {
						getfeedbacktask = new FeedbackTask(false);
						getfeedbacktask.execute();
					}
				}
			}
			private boolean getLoadCondition() {
				// Lets only one load-more task run at a time; a header refresh builds a new task
				// without this check.
				return (getfeedbacktask== null || getfeedbacktask.getStatus()!=AsyncTask.Status.RUNNING);
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	/**
	 * The true argument makes the task reset the page index and replace the list instead of
	 * appending.
	 */
	private void updateList() {
		getfeedbacktask = new FeedbackTask(true);
		getfeedbacktask.execute();
	}
	public class DollarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}
		
		@Override
		public AllOrderJson.Data.SecondData getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHoler holer;
			if(convertView==null){
				holer = new ViewHoler();
				convertView = View.inflate(AllOrderList.this, R.layout.my_neworder_item, null);
				holer.orderimage=(ImageView) convertView.findViewById(R.id.tp_orderim);
				holer.ordername = (TextView) convertView.findViewById(R.id.ordername_textitem);
				holer.orderprice = (TextView) convertView.findViewById(R.id.textorderprice);
				holer.textamount = (TextView) convertView.findViewById(R.id.order_textamount);
				holer.nowdetail = (TextView) convertView.findViewById(R.id.text_nowdetail);
				holer.havause = (TextView)convertView.findViewById(R.id.textview_havause);
				holer.pingjia = (TextView)convertView.findViewById(R.id.havapingjia);
				convertView.setTag(holer);
			}else{
				holer=(ViewHoler) convertView.getTag();
			}
			final AllOrderJson.Data.SecondData datashangquan = getItem(position);
			int OrderStat = datashangquan.getOrderStatus();
			// Rows are recycled, so any pay listener left from an unpaid order bound earlier is
			// removed before this row's status is applied.
			holer.pingjia.setOnClickListener(null);
			holer.pingjia.setClickable(false);
			// Status decides which labels show. Statuses 1, -2, -3 and -4 show the extraction code
			// plus a status string, 0 shows a pay button, and -1 and 3 show their own button
			// images.
			if (OrderStat==0) {
				shangquan_OrderID1 = datashangquan.getOrderID();
				holer.havause.setVisibility(View.INVISIBLE);
				holer.nowdetail.setVisibility(View.INVISIBLE);
				holer.pingjia.setVisibility(View.VISIBLE);
				holer.pingjia.setBackgroundDrawable(getResources().getDrawable(R.drawable.certfukuang));
				holer.pingjia.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// pay for the order of this row, not the last one bound
						shangquan_OrderID1 = datashangquan.getOrderID();
						dialogsq();
					}
				});
			}else if (OrderStat==-1) {
				holer.havause.setVisibility(View.INVISIBLE);
				holer.nowdetail.setVisibility(View.VISIBLE);
				holer.pingjia.setVisibility(View.VISIBLE);
				holer.nowdetail.setText(getResources().getString(R.string.hasclosed));
				holer.pingjia.setBackgroundDrawable(getResources().getDrawable(R.drawable.closefukuang));
			}else if (OrderStat==1) {
				holer.pingjia.setVisibility(View.INVISIBLE);
				holer.havause.setVisibility(View.VISIBLE);
				holer.havause.setText("券号:"+datashangquan.getExtractionCode());
				holer.havause.setTextColor(getResources().getColor(R.color.fontcolor));
				holer.nowdetail.setVisibility(View.VISIBLE);
				holer.nowdetail.setText(getResources().getString(R.string.weishiyong));
			}else if (OrderStat==-3) {
				holer.pingjia.setVisibility(View.INVISIBLE);
				holer.havause.setVisibility(View.VISIBLE);
				holer.havause.setText("券号:"+datashangquan.getExtractionCode());
				holer.havause.setTextColor(getResources().getColor(R.color.fontcolor));
				holer.nowdetail.setVisibility(View.VISIBLE);
				holer.nowdetail.setText(getResources().getString(R.string.hasingsuccess));
			}else if (OrderStat==-2) {
				holer.pingjia.setVisibility(View.INVISIBLE);
				holer.havause.setVisibility(View.VISIBLE);
				holer.havause.setText("券号:"+datashangquan.getExtractionCode());
				holer.havause.setTextColor(getResources().getColor(R.color.fontcolor));
				holer.nowdetail.setVisibility(View.VISIBLE);
				holer.nowdetail.setText(getResources().getString(R.string.intkuang));
			}else if (OrderStat==-4) {
				holer.pingjia.setVisibility(View.INVISIBLE);
				holer.havause.setVisibility(View.VISIBLE);
				holer.havause.setText("券号:"+datashangquan.getExtractionCode());
				holer.havause.setTextColor(getResources().getColor(R.color.fontcolor));
				holer.nowdetail.setVisibility(View.VISIBLE);
				holer.nowdetail.setText(getResources().getString(R.string.tksb));
			}else if (OrderStat==3) {
				holer.pingjia.setVisibility(View.VISIBLE);
				holer.havause.setVisibility(View.VISIBLE);
				holer.havause.setText(getResources().getString(R.string.yisyong));
				holer.havause.setTextColor(getResources().getColor(R.color.fontcolor));
				holer.nowdetail.setVisibility(View.INVISIBLE);
				holer.pingjia.setBackgroundDrawable(getResources().getDrawable(R.drawable.yip_lun));
			}
 			// The listener gets the target view back and sets the bitmap only when one was loaded.
 			mMyImageLoader.loadImage(datashangquan.getImage(),holer.orderimage,true,new ImageLoader.OnLoadListener() {
				@Override
				public void onLoad(Bitmap bitmap, View targetView) {
					if(bitmap!=null) {
	            		ImageView imageView = (ImageView)targetView;
	            		imageView.setImageBitmap(bitmap);
	            	}
				}
			});
			holer.ordername.setText(datashangquan.getOrderName());
			// Price and count are shown as returned, with a currency sign and a quantity label in
			// front.
			holer.orderprice.setText("￥"+datashangquan.getPrice());
			holer.textamount.setText("数量:"+datashangquan.getCount());
	 		return convertView;
		}
	}
	class  ViewHoler{
    	 public ImageView orderimage ;
    	 public TextView ordername;
    	 public TextView orderprice;
    	 public TextView textamount;
    	 public TextView nowdetail;
    	 public TextView havause;
    	 public TextView pingjia; 	 
     }
 	 /**
 	  * Loads one page in the background and merges it into mList on the UI thread. The boolean it
 	  * returns only says whether the server answered.
 	  */
 	 private class FeedbackTask extends AsyncTask<Boolean, Void, Boolean> {
		private boolean isHeader;
		private List<AllOrderJson.Data.SecondData> page = new ArrayList<AllOrderJson.Data.SecondData>();
		private int backcode;
		/**
		 * A header task resets mCurrentPageIndex here, in the constructor, so the request in
		 * doInBackground asks for page 1.
		 */
		public FeedbackTask(boolean header) {
			isHeader = header;
			if(isHeader) {
				mCurrentPageIndex = 0;
			}
		}
		@Override
		protected void onPreExecute() {
			// Only load-more tasks show the footer's loading state; header refreshes use the
			// header's own indicator.
			if(!isHeader) {
				mFooter.loading();
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The list is cleared only after a successful refresh, so a failed refresh keeps the
			// old rows. The page is appended in both cases, and it is empty when no answer came
			// back.
			if (result && isHeader) {
				mList.clear();
			}
			mList.addAll(page);
			if(result) {
				// Codes are grouped by their ten-thousands digit. For example, 40001 / 10000 = 4
				// sends the user to login, while success codes below 10000 give 0.
				if(backcode/10000==4){
					Toast.makeText(AllOrderList.this, "请重新登录", Toast.LENGTH_SHORT).show();
					Intent it = new Intent(AllOrderList.this, LoginActivity.class);
					startActivityForResult(it,0);
				    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}else{
					mDollarAdapter.notifyDataSetChanged();
				}
			}
			
			if(isHeader) {
				mDollarListView.onRefreshHeaderComplete();
			}
			// Example: with mTotalPage 3, the third page leaves the index at 3, so the footer is
			// removed and scrolling stops loading. Below that, the footer is re-added if missing
			// and reset from its loading state.
			if(mCurrentPageIndex >= mTotalPage) {
				mDollarListView.removeFooterView(mFooter);
			} else {
				if(mDollarListView.getFooterViewsCount()==0)
					mDollarListView.addFooterView(mFooter);
				mFooter.reset();
			}
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			boolean b = false;
			// A new accessor is built for each request. The token comes from the current user's
			// session, so a user must be signed in.
			JSONAccessor mAccessor = new JSONAccessor(AllOrderList.this, 4);
			PayBackPararm Pararm = new PayBackPararm();
			Pararm.setToken(AppContents.getUserInfo().getSessionId());
			Pararm.setNewspaperGroupIdx("8646");
			// Pages are 1-based on the server. Index 0 requests page 1, and the index is then
			// advanced whether or not the request succeeds.
			Pararm.setPage(mCurrentPageIndex + 1);
			Pararm.setPageSize(20);
			mCurrentPageIndex = mCurrentPageIndex + 1;
			Pararm.setType(0);
		    AllOrderJson CountResult = mAccessor.execute("https://cmsapiv3.example/api/Pay/QueryUserOrders",Pararm, AllOrderJson.class);
			if (CountResult != null) {
				b = true;
				backcode=CountResult.getCode();
				// Only codes below 10000 are treated as success. Other codes still set backcode
				// for onPostExecute.
				if(CountResult.getCode()/10000==0){
    				// An empty page leaves mTotalPage and the pay ways unchanged and adds nothing
    				// to the list.
    				if (CountResult.getData().getData().size()>0) {
						page.addAll(CountResult.getData().getData());
						mTotalPage = CountResult.getData().getAllPage();
						// The pay-way list is replaced, not merged, so it always matches the
						// newest non-empty page.
						if(temp!= null && temp.size()>0){
		    				temp.clear();
						 }
						List<String> PayWay = CountResult.getData().getPayWays();
						temp.addAll(PayWay);
					}
				}
			}
			return b;
		}
    }
	@Override
    public void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used by both the comment screen and the login screen. A result code of
        // 6, or an extra "Result" of 10, reloads from page 1. The default of 101 keeps a missing
        // extra from matching.
        if (requestCode == 0 && resultCode == 6) {
        	updateList();
        }else if (requestCode == 0 && data != null && data.getIntExtra("Result",101)==10){
        	updateList();
        } 
    }
	/**
	 * Builds and shows the payment dialog for the order in shangquan_OrderID1. The caller must set
	 * that id before calling.
	 */
	private void dialogsq() {
		dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.activity_paydialog);
		dialog.setCancelable(true);
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Example: on a 1920 by 1080 portrait display the dialog is 864 pixels high and 972 wide.
		lp.height = (int) (display.getHeight() * 0.45); // 高度设置为屏幕的0.45
		lp.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		ImageView reserzfbPay = (ImageView) dialog.findViewById(R.id.zfb_pay);
		ImageView resertwxPay = (ImageView) dialog.findViewById(R.id.WXPay);
		if (temp != null){
			int way_size = temp.size();
			// One pay way enables only the matching button and greys the other, two ways enable
			// both, and zero greys both. A single way other than "zfb" or "wx", or more than two
			// ways, leaves the flags as they were.
			if (way_size==1) {
				String payresult = temp.get(0);
				if (payresult!=null) {
					if (payresult.equals("zfb")) {
						reserzfbPay.setImageDrawable(this.getResources().getDrawable(R.drawable.zhifubao));
						resertwxPay.setImageDrawable(this.getResources().getDrawable(R.drawable.weixinhuise));
						single_zfb = true;
						single_wx = false;
						all_pay = false;
					}else if (payresult.equals("wx")) {
						resertwxPay.setImageDrawable(this.getResources().getDrawable(R.drawable.weixin));
						reserzfbPay.setImageDrawable(this.getResources().getDrawable(R.drawable.zhifubaohuise));
						single_wx = true;
						single_zfb = false;
						all_pay = false;
					}
				}
			}else if (way_size==2) {
				reserzfbPay.setImageDrawable(this.getResources().getDrawable(R.drawable.zhifubao));
				resertwxPay.setImageDrawable(this.getResources().getDrawable(R.drawable.weixin));
				all_pay = true;
				single_wx = true;
				single_zfb = true;
			}else if (way_size==0) {
				resertwxPay.setImageDrawable(this.getResources().getDrawable(R.drawable.weixinhuise));
				reserzfbPay.setImageDrawable(this.getResources().getDrawable(R.drawable.zhifubaohuise));
				all_pay = false;
				single_wx = false;
				single_zfb = false;
			}
		}
		// A button gets a click listener only when its way is enabled, so greyed buttons do
		// nothing when tapped.
		if (single_zfb||all_pay) {
			reserzfbPay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fag = false;
					dialog.dismiss();
					Intent intent_hold = new Intent(AllOrderList.this, ZhiFuBaoPayActivity.class);
					intent_hold.putExtra("signflag", 3);
					// The order id is recorded on the application object and also passed as an
					// extra, with signflag 3, to the pay screen.
					application.sqoutOrderId = shangquan_OrderID1;
					application.payfrom = 2;
					intent_hold.putExtra("sqOrderId", shangquan_OrderID1);
					startActivity(intent_hold);
				}
			});
		}
		ImageView query = (ImageView)dialog.findViewById(R.id.query);
		query.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if (single_wx||all_pay) {
			resertwxPay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fag = true;
						dialog.dismiss();
						// WeChat pay starts only if the app is installed and its supported API
						// level reaches the pay minimum; otherwise a toast explains why nothing
						// happened.
						if (!api.isWXAppInstalled()) {
							Toast.makeText(AllOrderList.this, "请检查是否安装微信", Toast.LENGTH_SHORT).show();
						} else if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
							Toast.makeText(AllOrderList.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
						} else {
						   Intent intent_hold = new Intent(AllOrderList.this, FinalPayActivity.class);
						   intent_hold.putExtra("signflag", 3);
						   application.sqoutOrderId = shangquan_OrderID1;
						   application.payfrom = 2;
						   intent_hold.putExtra("sqOrderId", shangquan_OrderID1);
						   startActivity(intent_hold);
						}
					}
				});
			}
	}
}
