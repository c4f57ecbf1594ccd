/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list and lets the user start
 * payment for orders in status 0. FeedbackTask fetches one page of 20 per run, appends it to mList
 * and records the total page count and the allowed payment ways in temp; DollarAdapter renders
 * mList. Refreshing resets the page counter so the next fetch asks for page 1, and scrolling idle
 * to the end fetches the next page while the footer is shown. Tapping a status-0 row's button
 * stores its order ID in hold_orderID and opens dialogsq, whose zfb and wx buttons are only given
 * click handlers when temp allows that way. A 4xxxx reply code sends the user to LoginActivity,
 * and a result code 6 from that screen reloads the list.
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
import com.raltetix.news.zsluancheng.activity.shop.OrderClosedDetailActivity;
import com.raltetix.news.zsluancheng.activity.thirdsdk.ZhiFuBaoPayActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.PayBackPararm;
import com.raltetix.news.zsluancheng.activity.shop.NeedFuKuan;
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

public class WeiFuActivity extends BaseActivity{

	private  MyRefreshListView mDollarListView;
	/**
	 * Rows shown by DollarAdapter; changed only in onPostExecute on the UI thread, cleared there
	 * only by a successful refresh.
	 */
	private List<AllOrderJson.Data.SecondData> mList = new ArrayList<AllOrderJson.Data.SecondData>();
	/**
	 * Count of pages loaded so far; the next request asks for this value plus one, and a failed or
	 * non-success reply undoes the increment.
	 */
	private int mCurrentPageIndex;
	/**
	 * Total page count from the last non-empty reply; once mCurrentPageIndex reaches it the footer
	 * is removed and no further pages load.
	 */
	private long mTotalPage;
	/**
	 * The most recent task; the scroll listener reads its status so a next-page load never starts
	 * while one is still running.
	 */
	private FeedbackTask getfeedbacktask;
	private MoreFooter mFooter;
	private IWXAPI api;
	/**
	 * Which payment buttons dialogsq and dialog make clickable, derived from temp each time a
	 * dialog opens.
	 */
	private boolean single_zfb,single_wx,all_pay;

	private Dialog dialog;
	/**
	 * Order ID the pay dialog acts on; set while binding status-0 rows and reset to the tapped
	 * row's ID when its button is pressed.
	 */
	private String hold_orderID;
	private AheadNews2Application application;
	/**
	 * Payment ways from the last non-empty page, replaced as a whole on each such page; "zfb" and
	 * "wx" are the values the dialogs react to.
	 */
	private ArrayList<String> temp = new ArrayList<String>();
	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);
	/**
	 * Set to true by the wx button and false by the zfb button just before each dialog closes.
	 */
	private boolean fag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weifu_act);
		initViews();
	}




	/**
	 * Creates the IWXAPI here so the dialogs' wx handler can query it, and builds mFooter before
	 * any task can call loading or reset on it.
	 */
	private void initViews() {
		mDollarListView = (MyRefreshListView)findViewById(R.id.orderwei_list);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		application=(AheadNews2Application) getApplication();
		mFooter = new MoreFooter(this);
		init();
	}

	/**
	 * Attaches the adapter before instantLoad so rows from the first fetch have somewhere to
	 * render.
	 */
	private void init() {
		mDollarAdapter = new DollarAdapter();
		mDollarListView.setAdapter(mDollarAdapter);
		find();
		mDollarListView.instantLoad(WeiFuActivity.this);
	}
	private void find() {
		mDollarListView.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {
				updateList();

			}
		});
		mDollarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the list's own adapter, so a header or footer position can
				// give null, which the check below skips.
				AllOrderJson.Data.SecondData Info3 = (AllOrderJson.Data.SecondData)parent.getItemAtPosition(position);
				if(Info3!=null){
					int  Order=Info3.getOrderStatus();
					// Status 0 opens NeedFuKuan with the current payment ways; status -1 opens the
					// closed-order detail; any other status does nothing.
					if(Order==0){
						Intent intent_nopayment = new Intent(WeiFuActivity.this, NeedFuKuan.class);
						application.tabwei=Info3.getOrderID();
						application.payfrom=3;
						intent_nopayment.putStringArrayListExtra("PayWay", temp);
						intent_nopayment.putExtra("OrderID", Info3.getOrderID());
						startActivity(intent_nopayment);
					}else if(Order==-1){
						Intent intent_sqclosed = new Intent(WeiFuActivity.this, OrderClosedDetailActivity.class);
						intent_sqclosed.putExtra("OrderID", Info3.getOrderID());
						startActivity(intent_sqclosed);
					}
				}
			}
		});
		mDollarListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					// Loads more only when scrolling stops with the last adapter position visible
					// and no task is running.
					if( view.getLastVisiblePosition() + 1 == view.getAdapter().getCount() && getLoadCondition() ) {
						// The footer is present only while more pages remain, so its count doubles
						// as the "has more" flag.
						if (mDollarListView.getFooterViewsCount() > 0) {
							getfeedbacktask = new FeedbackTask(false);
							getfeedbacktask.execute();
						}
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			private boolean getLoadCondition() {
				return (getfeedbacktask == null || getfeedbacktask.getStatus() != AsyncTask.Status.RUNNING) ;
			}
		});
	}

	
	/**
	 * A header task resets mCurrentPageIndex to 0 in its constructor, so this always fetches page
	 * 1 and replaces the list on success.
	 */
	private void updateList() {
		getfeedbacktask = new FeedbackTask(true);
		getfeedbacktask.execute();
	}

	/**
	 * Binds each order to a recycled row view, using ViewHoler to avoid repeated findViewById
	 * calls.
	 */
	public class DollarAdapter extends BaseAdapter{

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holer;
			if(convertView==null){
				holer = new ViewHoler();
				convertView = View.inflate(WeiFuActivity.this, R.layout.my_neworder_item,null);
                holer.orderimage=(ImageView) convertView.findViewById(R.id.tp_orderim);
                holer.ordername=(TextView) convertView.findViewById(R.id.ordername_textitem);
                holer.orderprice=(TextView) convertView.findViewById(R.id.textorderprice);
                holer.textamount=(TextView) convertView.findViewById(R.id.order_textamount);
                holer.nowdetail=(TextView) convertView.findViewById(R.id.text_nowdetail);
                holer.havause=(TextView) convertView.findViewById(R.id.textview_havause);
                holer.pingjia = (TextView) convertView.findViewById(R.id.havapingjia);
				convertView.setTag(holer);
			}else{
				holer = (ViewHoler) convertView.getTag();
			}
			//二级item中数据源
			final AllOrderJson.Data.SecondData datapay=getItem(position);
			int OrderStatus_pay=datapay.getOrderStatus();
			// Recycled views may carry an earlier row's state, so visibility is reset before the
			// status branches change it.
			holer.havause.setVisibility(View.INVISIBLE);
			holer.pingjia.setVisibility(View.VISIBLE);
            if(OrderStatus_pay==0){
            	// Binding leaves hold_orderID at the last status-0 row drawn, so the click handler
            	// below sets it again to its own row.
            	hold_orderID=datapay.getOrderID();
            	holer.nowdetail.setVisibility(View.INVISIBLE);
            	holer.pingjia.setBackgroundDrawable(getResources().getDrawable(R.drawable.certfukuang));
            	holer.pingjia.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hold_orderID=datapay.getOrderID();
						dialogsq();
					}
				});
            }
           	if(OrderStatus_pay==-1){
           		holer.nowdetail.setVisibility(View.VISIBLE);
           		holer.nowdetail.setText(getResources().getString(R.string.hasclosed));
            	holer.pingjia.setBackgroundDrawable(getResources().getDrawable(R.drawable.closefukuang));
            	// Clears any pay listener a recycled status-0 view still holds, so a closed
            	// order's button does nothing.
            	holer.pingjia.setOnClickListener(null);
           	}
           	// The callback only sets a non-null bitmap, so a failed load leaves the view's
           	// previous image in place.
           	mMyImageLoader.loadImage(datapay.getImage(),holer.orderimage,true,new ImageLoader.OnLoadListener() {
                @Override
                public void onLoad(Bitmap bitmap, View targetView) {
                    if(bitmap!=null){
                        ImageView imageView =(ImageView)targetView;
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
			holer.ordername.setText(datapay.getOrderName());
			holer.orderprice.setText("￥"+datapay.getPrice());
			holer.textamount.setText("数量:"+datapay.getCount());
		return convertView;
		}
		
	}
	
	private DollarAdapter mDollarAdapter;
	class ViewHoler {
        public   ImageView orderimage;
        public   TextView ordername,nowdetail,havause;
        public   TextView orderprice,textamount;
        public   TextView pingjia;
    }
	/**
	 * Opens the payment chooser for hold_orderID; the dialog is sized from the display, e.g.
	 * 1080x1920 gives 972 wide and 864 high.
	 */
	@SuppressWarnings("deprecation")
	private void dialogsq()
    {
		dialog = new Dialog(this,R.style.dia);
		dialog.setContentView(R.layout.activity_paydialog);
		dialog.setCancelable(true);
		WindowManager m = getWindowManager();  
		Display d = m.getDefaultDisplay();  
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); 
		p.height = (int) (d.getHeight() * 0.45);   
		p.width = (int) (d.getWidth() * 0.9);  
		dialog.getWindow().setAttributes(p); 
		dialog.show();
		ImageView bao_pay=(ImageView) dialog.findViewById(R.id.zfb_pay);
		ImageView sure=(ImageView) dialog.findViewById(R.id.WXPay);
		// Size 1 enables only the named way, size 2 enables both, size 0 neither; any other size,
		// or one entry that is neither "zfb" nor "wx", leaves the flags as an earlier dialog set
		// them.
		if (temp != null) {
			int way_size=temp.size();
			if(way_size==1){
				String payresult=temp.get(0);
				if (payresult != null) {
					if (payresult.equals("zfb")) {
						bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
						sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
						single_zfb = true;
						single_wx = false;
						all_pay = false;
					} else if (payresult.equals("wx")) {
						sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
						bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
						single_wx = true;
						single_zfb = false;
						all_pay = false;
					}
				}
			}else if(way_size==2){
				bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
				sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
				all_pay=true;
				single_wx=true;
				single_zfb=true;
			}else if(way_size==0){
				sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
				bao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
				all_pay=false;
				single_wx=false;
				single_zfb=false;
			}
		}
		// Without a listener the greyed button simply ignores taps.
		if (single_zfb || all_pay) {
			bao_pay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The application fields are written before startActivity so the pay screen
					// opened next can read the order ID and payfrom value 3.
					fag=false;
					dialog.dismiss();
					Intent intent_hold = new Intent(WeiFuActivity.this, ZhiFuBaoPayActivity.class);  
	            	intent_hold.putExtra("signflag", 2);
					application.tabwei=hold_orderID;
					application.payfrom=3;
	            	intent_hold.putExtra("wfkorderID",hold_orderID);
					startActivity(intent_hold);
					
				}
			});
		}
		ImageView query=(ImageView) dialog.findViewById(R.id.query);
		query.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		if(single_wx||all_pay){
			sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					fag=true;
					dialog.dismiss();
					// The wx pay screen opens only if the app is installed and its supported API
					// level is at least PAY_SUPPORTED_SDK_INT; otherwise a toast explains why.
					if (!api.isWXAppInstalled()) {
		                Toast.makeText(WeiFuActivity.this, "请检查是否安装微信", Toast.LENGTH_SHORT).show();
		            } else if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
		                Toast.makeText(WeiFuActivity.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
		            } else {
		            	Intent intent_hold = new Intent(WeiFuActivity.this, FinalPayActivity.class);  
		            	intent_hold.putExtra("signflag", 2);
						application.tabwei=hold_orderID;
						application.payfrom=3;
		            	intent_hold.putExtra("wfkorderID",hold_orderID);
						startActivity(intent_hold);
		            }
				}
			});
		}
	
	}



	

	

	/**
	 * Same chooser as dialogsq on the share-dialog layout, except the zfb screen is opened for a
	 * result.
	 */
	private void dialog()
	    {
		dialog = new Dialog(this,R.style.dia);
		dialog.setContentView(R.layout.activity_sharedialog);
		dialog.setCancelable(true);
		WindowManager m = getWindowManager();  
		Display d = m.getDefaultDisplay();  
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); 
		p.height = (int) (d.getHeight() * 0.45);   
		p.width = (int) (d.getWidth() * 0.9);  
		dialog.getWindow().setAttributes(p); 
		dialog.show();
		ImageView zhifubao_pay=(ImageView) dialog.findViewById(R.id.zfb_pay);
		ImageView sure=(ImageView) dialog.findViewById(R.id.WXPay);
		if (temp != null) {
			int way_size=temp.size();
			if(way_size==1){
				String payresult=temp.get(0);
				if (payresult != null) {
					if (payresult.equals("zfb")) {
						zhifubao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
						sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
						single_zfb = true;
						single_wx = false;
						all_pay = false;
					} else if (payresult.equals("wx")) {
						sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
						zhifubao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
						single_wx = true;
						single_zfb = false;
						all_pay = false;
					}
				}
			}else if(way_size==2){
				zhifubao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
				sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
				all_pay=true;
				single_wx=true;
				single_zfb=true;
			}else if(way_size==0){
				sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
				zhifubao_pay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
				all_pay=false;
				single_wx=false;
				single_zfb=false;
			}
		}
		if (single_zfb || all_pay) {
			zhifubao_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fag=false;
					dialog.dismiss();
					Intent intent_hold = new Intent(WeiFuActivity.this, ZhiFuBaoPayActivity.class);
					intent_hold.putExtra("signflag", 2);
					application.tabwei=hold_orderID;
					application.payfrom=3;
					intent_hold.putExtra("wfkorderID",hold_orderID);
					// Request code 100 does not match the 0 that onActivityResult checks, so this
					// screen's result triggers no reload.
					startActivityForResult(intent_hold,100);

				}
			});
		}
		ImageView query=(ImageView) dialog.findViewById(R.id.query);
		query.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		if(single_wx||all_pay){
			sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					fag=true;
					dialog.dismiss();
					if (!api.isWXAppInstalled()) {
		                Toast.makeText(WeiFuActivity.this, "请检查是否安装微信", Toast.LENGTH_SHORT).show();
		            } else if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
		                Toast.makeText(WeiFuActivity.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
		            } else {
		            	Intent intent_hold = new Intent(WeiFuActivity.this, FinalPayActivity.class);  
		            	intent_hold.putExtra("signflag", 2);
						application.tabwei=hold_orderID;
						application.payfrom=3;
		            	intent_hold.putExtra("wfkorderID",hold_orderID );
						startActivity(intent_hold);
		            }
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the login screen opened on a 4xxxx code; result 6 from it reloads page 1
		// with the new session.
		if (requestCode == 0 && resultCode == 6) {
			updateList();
		}
	}

	/**
	 * Fetches one page of orders off the UI thread and merges it into mList and the footer state
	 * on the UI thread.
	 */
	private class FeedbackTask extends AsyncTask<Boolean, Void, Boolean> {
		private boolean isHeader;
		private List<AllOrderJson.Data.SecondData> page = new ArrayList<AllOrderJson.Data.SecondData>();
		private int backcode;
		/**
		 * Resetting the counter here, before execute, makes doInBackground request page 1 for a
		 * refresh.
		 */
		public FeedbackTask(boolean header) {
			isHeader = header;
			if (isHeader) {
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute(){
			// Only next-page loads show the footer's loading state; refreshes rely on the list
			// header.
			if (!isHeader) {
				mFooter.loading();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// result is true whenever any reply arrived, so a refresh that gets a non-success code
			// still clears the list and shows an empty page.
			if (result && isHeader) {
				mList.clear();
			}
			// page stays empty unless the reply succeeded with rows, so this is a no-op on
			// failure.
			mList.addAll(page);
			if (result) {
				// a 4xxxx code means the session is no longer valid
				if(backcode/10000==4){
					Toast.makeText(WeiFuActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
					Intent it = new Intent(WeiFuActivity.this,LoginActivity.class);
					// Request code 0 is what onActivityResult uses to reload after login.
					startActivityForResult(it, 0);
		 			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
				}else{
					mDollarAdapter.notifyDataSetChanged();
				}
			}
			if (isHeader) {
				mDollarListView.onRefreshHeaderComplete();
			}
			// Example: with mTotalPage 3, after the third page mCurrentPageIndex is 3, so the
			// footer goes and scrolling stops loading.
			if (mCurrentPageIndex >= mTotalPage) {
		          mDollarListView.removeFooterView(mFooter);
	        } else {
		          if (mDollarListView.getFooterViewsCount() == 0) {
			          	mDollarListView.addFooterView(mFooter);
		          }
		          mFooter.reset();
	        }
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			boolean b = false;
			JSONAccessor mAccessor = new JSONAccessor(WeiFuActivity.this, 4);
			PayBackPararm Pararm = new PayBackPararm();
			// The session ID from the stored user info is sent as the token; a rejected token
			// comes back as a 4xxxx code.
			Pararm.setToken(AppContents.getUserInfo().getSessionId());
			Pararm.setNewspaperGroupIdx("8646");
			Pararm.setPage(mCurrentPageIndex + 1);
			Pararm.setPageSize(20);
			// Incremented before the reply is known; the check below rolls it back so a failed
			// page is asked for again.
			mCurrentPageIndex++;
			Pararm.setType(-1);
			AllOrderJson CountResult = mAccessor.execute("https://api.example/api/Pay/QueryUserOrders",Pararm,AllOrderJson.class);
			// Codes 0 to 9999 divide to 0 and count as success; e.g. 40001 divides to 4 and rolls
			// the counter back.
			if (CountResult == null || CountResult.getCode()/10000 != 0) {
				mCurrentPageIndex--;
			}
			if (CountResult != null) {
				backcode=CountResult.getCode();
				if(backcode/10000==0){
					// An empty page leaves mTotalPage and temp from the previous reply unchanged.
					if(CountResult.getData().getData().size()>0){
				       page.addAll(CountResult.getData().getData());
				       mTotalPage = CountResult.getData().getAllPage();
				       // temp is replaced, not merged, so it holds only the ways from the newest
				       // non-empty page.
				       if (temp != null && temp.size() > 0) {
					       temp.clear();
						}
						List<String> PayWay= CountResult.getData().getPayWays();
						temp.addAll(PayWay);
					}
				}
				// True means a reply was received, whatever its code; only a null reply returns
				// false.
				b = true;
			}
			return b;
		}
	}
}
