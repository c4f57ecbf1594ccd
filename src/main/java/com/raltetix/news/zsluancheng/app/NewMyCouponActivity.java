/*
 * Lists the orders of the user whose session id is sent, split across four tab buttons, and opens
 * a detail screen for a tapped order. onCreate binds the views, attaches the listeners and selects
 * the first tab. switchData restyles the tabs, stores the active one in mCurrentResId and starts a
 * list load. A pull refresh calls updateList, which empties mList and runs FeedbackTask; the task
 * queries orders off the main thread and, back on it, refills mList for OrderAdapter only if the
 * same tab is still active. The bottom bar buttons check the device location before opening the
 * nearby or search screens.
 */
package com.raltetix.news.zsluancheng.app;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.ClassifyInfo;
import com.raltetix.news.zsluancheng.data.PayBackPararm;
import com.raltetix.news.zsluancheng.net.data.NewCountOrderResult;
import com.raltetix.news.zsluancheng.net.data.OrderResultInfo;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 优惠券主页面
 */
public class NewMyCouponActivity extends SlipRightActivity {
	
	private ImageView back;
	private Button shangquan;
	private Button nouse;
	private Button nopayment ;
	private Button talkabout;
	private ClassifyInfo mCurrentColumn;
	private MyRefreshListView orderlistview;
	private MainActivity mMainActivity;                     //定义MainActivity对象
	
	private ImageButton menuBtn;          //导航铵钮
	private ImageButton cancelBtn;        //取消按钮
	private ImageButton nearbyBtn;        //附近店铺
	private ImageButton searchBtn;        //搜索按钮
	private LinearLayout square_foot_bar; //生活页面底部状态栏布局

	
	/**
	 * Neither mRentCode nor mCityId is changed in this class, so the search screen always receives
	 * "0" and 0.
	 */
	private String mRentCode="0";      //定义String类型对象
	private long mCityId = 0;               //定义long类型对象  
	
	/**
	 * Starts at -1, which equals no button id, so the first switchData call from onCreate always
	 * passes its inequality check and applies the tab.
	 */
	private int mCurrentResId=-1;
	/**
	 * Cleared by updateList, refilled by FeedbackTask.onPostExecute and read by OrderAdapter, all
	 * on the main thread; doInBackground never touches it.
	 */
	private List<OrderResultInfo> mList=new ArrayList<OrderResultInfo>();
	private OrderAdapter mOrderAdapter;    //适配器
	/**
	 * OrderAdapter loads each row's picture through this loader.
	 */
	private CacheImageLoader mMyImageLoader =new CacheImageLoader(this);

	private CacheImageLoader mImageLoader;                //图片加载器对象
	/**
	 * Not advanced anywhere in this class, so every request asks for page 0 + 1 = 1.
	 */
	private int mCurrentPageIndex = 0;         //当前页索引
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupony);
		// Order matters: findView fills the fields that initViews attaches listeners to, and
		// switchData restyles those buttons and calls instantLoad on the list.
		findView();
		initViews();
		switchData(R.id.button_shangquan);
	}
	
	
	private void findView(){
		back=(ImageView) findViewById(R.id.coupony_back);
		shangquan =(Button) findViewById(R.id.button_shangquan);
		nouse =(Button) findViewById(R.id.button_nouse);
		nopayment =(Button) findViewById(R.id.bu_nopayment);
		talkabout=(Button) findViewById(R.id.button_talkabout);
		orderlistview=(MyRefreshListView) findViewById(R.id.orderfresh_listview);
		mOrderAdapter = new OrderAdapter();   //实例化适配器对象
		orderlistview.setAdapter(mOrderAdapter);
		mImageLoader = new CacheImageLoader(mMainActivity);   //实例化图片加载器对象

		//底部导航栏、取消按钮、附近商家、搜索商家、搜索商店
		  square_foot_bar = (LinearLayout) findViewById(R.id.square_foot_bar);
		  menuBtn = (ImageButton) findViewById(R.id.menu_btn);
		  cancelBtn = (ImageButton) findViewById(R.id.cancel_btn);
		  nearbyBtn = (ImageButton) findViewById(R.id.nearby_btn);
		  searchBtn = (ImageButton) findViewById(R.id.serch_btn);
				
	}
	
	private void initViews(){
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				NewMyCouponActivity.this.finish();
			}
		});
		
		shangquan.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				switchData(R.id.button_shangquan);
			}
		});
		
		nouse.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				switchData(R.id.button_nouse);
			}
		});
		
		nopayment.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				switchData(R.id.bu_nopayment);
			}
		});
		
		talkabout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				
				switchData(R.id.button_talkabout);
			}
		});
		
		 //为list添加下滑事件
		orderlistview.setOnRefreshHeaderListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(boolean... _isRefresh) {
				// The only call to updateList in this class, so each list reload goes through the
				// refresh header.
				updateList();
			}
		});
		//打开底部导航栏
		menuBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// The menu button and the foot bar swap visibility; cancelBtn reverses this.
				square_foot_bar.setVisibility(LinearLayout.VISIBLE);
				menuBtn.setVisibility(ImageButton.GONE);
			}
			
		});
		//关闭底部导航栏
		cancelBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				square_foot_bar.setVisibility(LinearLayout.GONE);
				menuBtn.setVisibility(ImageButton.VISIBLE);
			}
			
		});
		//附近按钮
		nearbyBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				String x = "", y = "";
				if (AppContents.getDeviceInfo().getLocation() != null)
				{
					// The location must be "x,y" with exactly two parts, for example "116.4,39.9"
					// gives x "116.4" and y "39.9"; "116.4" or "116.4," split into one element, so
					// x and y stay empty and the toast is shown.
					String[] arry = AppContents.getDeviceInfo().getLocation().split(",");
					if (arry != null && arry.length == 2)
					{
						x = arry[0];
						y = arry[1];
					}
				}
				if (x == null || x.length() <= 0 || y == null || y.length() <= 0)
				{
					Toast.makeText(NewMyCouponActivity.this, "未定位成功", Toast.LENGTH_SHORT).show();

				} else
				{

					Intent intent = new Intent(NewMyCouponActivity.this, SquareNearbyActivity.class);
					// The classify extras are added only when a column is set; otherwise
					// SquareNearbyActivity receives no classify extras.
					if (mCurrentColumn != null)
					{
						intent.putExtra("mClassifyID", mCurrentColumn.getId());
						intent.putExtra("mClassifyName", mCurrentColumn.getName());
					}
					startActivity(intent);
				}
			}
			
		});
		//搜索商家
		searchBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				String x = "", y = "";
				if (AppContents.getDeviceInfo().getLocation() != null)
				{
					String[] arry = AppContents.getDeviceInfo().getLocation().split(",");
					if (arry != null && arry.length == 2)
					{
						x = arry[0];
						y = arry[1];
					}
				}

				if (x == null || x.length() <= 0 || y == null || y.length() <= 0)
				{
					Toast.makeText(NewMyCouponActivity.this, "未定位成功", Toast.LENGTH_SHORT).show();

				} else
				{
					Intent intent = new Intent(NewMyCouponActivity.this, SquareSearchActivity.class);
					// Unlike the nearby button, search also passes the city id and rent code.
					intent.putExtra("mCityId", mCityId);       //城市ID
					intent.putExtra("mRentCode", mRentCode);
					if (mCurrentColumn != null)
					{
						intent.putExtra("mClassifyID", mCurrentColumn.getId());
						intent.putExtra("mClassifyName", mCurrentColumn.getName());
					}
					startActivity(intent);
				}
			}
			
		});
		//选择优惠券点击任务。
		orderlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent_shangquan;
				Intent intent_nouse;
				Intent intent_about;
				Intent intent_nopayment;
				OrderResultInfo Info;
				// The target screen depends on the tab active at tap time, not on the row. The
				// three tabs whose request type is 0, 1 or 2 open OrderSuccessDetailActivity with
				// identical extras.
				switch (mCurrentResId) {
				case R.id.button_shangquan:
					Info=(OrderResultInfo) arg0.getItemAtPosition(arg2);
					
					intent_shangquan=new Intent(NewMyCouponActivity.this,OrderSuccessDetailActivity.class);
					
					intent_shangquan.putExtra("ordername", Info.getOrderName());
					intent_shangquan.putExtra("xiaofeiquanma", Info.getExtractionCode());//消费码
					intent_shangquan.putExtra("valittime", Info.getValidTime());//使用有效期
					intent_shangquan.putExtra("xiadantime", Info.getCreateTime());
					intent_shangquan.putExtra("ordernumber", Info.getOrderNo());
					intent_shangquan.putExtra("paymoney", Info.getPrice());
					intent_shangquan.putExtra("spendtotice", Info.getNotice());
					startActivity(intent_shangquan);
					break;
				case R.id.button_nouse:
					Info=(OrderResultInfo) arg0.getItemAtPosition(arg2);
					intent_nouse=new Intent(NewMyCouponActivity.this,OrderSuccessDetailActivity.class);
					intent_nouse.putExtra("ordername", Info.getOrderName());
					intent_nouse.putExtra("xiaofeiquanma", Info.getExtractionCode());//消费码
					intent_nouse.putExtra("valittime", Info.getValidTime());//使用有效期
					intent_nouse.putExtra("xiadantime", Info.getCreateTime());
					intent_nouse.putExtra("ordernumber", Info.getOrderNo());
					intent_nouse.putExtra("paymoney", Info.getPrice());
					intent_nouse.putExtra("spendtotice", Info.getNotice());
					startActivity(intent_nouse);
					break;
				case R.id.button_talkabout:
					Info=(OrderResultInfo) arg0.getItemAtPosition(arg2);
					intent_about=new Intent(NewMyCouponActivity.this,OrderSuccessDetailActivity.class);
					intent_about.putExtra("ordername", Info.getOrderName());
					intent_about.putExtra("xiaofeiquanma", Info.getExtractionCode());//消费码
					intent_about.putExtra("valittime", Info.getValidTime());//使用有效期
					intent_about.putExtra("xiadantime", Info.getCreateTime());
					intent_about.putExtra("ordernumber", Info.getOrderNo());
					intent_about.putExtra("paymoney", Info.getPrice());
					intent_about.putExtra("spendtotice", Info.getNotice());
					startActivity(intent_about);
					break;
				// The unpaid tab uses PayOrderDetailActivity and its own key names ("order_name",
				// "timexiadan", "money_zhifu", "notice_weifukuan"), so these must stay in step
				// with that screen, not with OrderSuccessDetailActivity.
				case R.id.bu_nopayment:     //点击跳转到未完成订单界面
					Info=(OrderResultInfo) arg0.getItemAtPosition(arg2);
					intent_nopayment=new Intent(NewMyCouponActivity.this,PayOrderDetailActivity.class);
					intent_nopayment.putExtra("order_name", Info.getOrderName());  //订单名
					intent_nopayment.putExtra("timexiadan", Info.getCreateTime());  //下单时间
					intent_nopayment.putExtra("ordernumber", Info.getOrderNo());   //订单号
				    intent_nopayment.putExtra("money_zhifu", Info.getPrice());    //支付金额
					intent_nopayment.putExtra("notice_weifukuan",Info.getNotice() );    //订单说明        
					startActivity(intent_nopayment);
					break;
				}
			}
		});
	}
	/**
	 * Does nothing when resId is already the active tab, so tapping the selected tab does not
	 * reload; only a pull refresh does.
	 */
	private void switchData(int resId) {
		if (mCurrentResId != resId) {
			// The selector is parsed again on each switch and colours the three unselected tabs;
			// if parsing throws, the error is only printed and csl stays null.
			XmlPullParser xrp=getResources().getXml(R.color.shop_textcolor_selector);
			ColorStateList csl=null;
			try {
				csl = ColorStateList.createFromXml(getResources(), xrp);
			} catch (XmlPullParserException e1) {					
				e1.printStackTrace();
			} catch (IOException e1) {					
				e1.printStackTrace();
			}
			// In every branch the chosen tab gets its "_h" background and white text, and the
			// other three get their normal shape (left, center or right selector) and csl;
			// mCurrentResId is set first.
			switch (resId) {
			case R.id.button_shangquan:
				mCurrentResId = R.id.button_shangquan;
				shangquan.setBackgroundResource(R.drawable.shop_left_h);
				shangquan.setTextColor(Color.WHITE);
				
				nouse.setBackgroundResource(R.drawable.shop_center);
				nouse.setTextColor(csl);
				
				nopayment.setBackgroundResource(R.drawable.shop_center);
				nopayment.setTextColor(csl);
				
				talkabout.setBackgroundResource(R.drawable.shop_right_selector);
				talkabout.setTextColor(csl);
				break;
			case R.id.bu_nopayment:
				mCurrentResId = R.id.bu_nopayment;
				shangquan.setBackgroundResource(R.drawable.shop_left);
				shangquan.setTextColor(csl);
				
				nouse.setBackgroundResource(R.drawable.shop_center);
				nouse.setTextColor(csl);
				
				nopayment.setBackgroundResource(R.drawable.shop_center_h);
				nopayment.setTextColor(Color.WHITE);
				
				talkabout.setBackgroundResource(R.drawable.shop_right_selector);
				talkabout.setTextColor(csl);
				break;
				case R.id.button_nouse:
				    mCurrentResId = R.id.button_nouse;
					shangquan.setBackgroundResource(R.drawable.shop_left);
					shangquan.setTextColor(csl);
				
					nouse.setBackgroundResource(R.drawable.shop_center_h);
					nouse.setTextColor(Color.WHITE);
					
					nopayment.setBackgroundResource(R.drawable.shop_center);
					nopayment.setTextColor(csl);
				
					talkabout.setBackgroundResource(R.drawable.shop_right_selector);
					talkabout.setTextColor(csl);			
					break;
				case R.id.button_talkabout:
				    mCurrentResId = R.id.button_talkabout;
				    shangquan.setBackgroundResource(R.drawable.shop_left);
					shangquan.setTextColor(csl);
				
					nouse.setBackgroundResource(R.drawable.shop_center);
					nouse.setTextColor(csl);
					
					nopayment.setBackgroundResource(R.drawable.shop_center);
					nopayment.setTextColor(csl);
					
					talkabout.setBackgroundResource(R.drawable.shop_right_h);
					talkabout.setTextColor(Color.WHITE);
					break;
				}
			// Runs after mCurrentResId is updated, so a FeedbackTask started by this load
			// snapshots the new tab.
			orderlistview.instantLoad(getApplicationContext());
		}
	}
	
	    private void updateList() {
		    // Clearing and notifying before the result arrives removes the previous tab's rows at
		    // once; if the request then fails or returns nothing, the list stays empty.
		    mList.clear();                                            	//清除list
		    // No URL is passed; doInBackground builds its request without params.
		    new FeedbackTask().execute();                                 //执行异步任务
		    mOrderAdapter.notifyDataSetChanged();                         //更新数据
	   }
	
	 	 //加载订单列表
	    private class FeedbackTask extends AsyncTask<URL, Void, NewCountOrderResult> 
	    {
		/**
		 * Tab captured when the task starts. doInBackground uses it to pick the order type, and
		 * onPostExecute compares it with mCurrentResId to drop stale results.
		 */
		private int mResId;

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the main thread before doInBackground, so the snapshot is taken
			// before any later tab switch can change mCurrentResId.
			mResId = mCurrentResId;
			// Pull refresh is enabled only while a task runs and disabled again in onPostExecute.
			orderlistview.setPullRefreshEnable(true);
		}

		@Override
		protected NewCountOrderResult doInBackground(URL... params) 
		{
			
			JSONAccessor mAccessor=new JSONAccessor(NewMyCouponActivity.this,4);
			PayBackPararm Pararm=new PayBackPararm();
			Pararm.setToken(AppContents.getUserInfo().getSessionId());
			// Requests pages of 20 orders; the page number is one-based, hence the + 1.
			Pararm.setPage(mCurrentPageIndex + 1);
			Pararm.setPageSize(20);
			// Tab to order type: shangquan 0, nopayment -1, nouse 1, talkabout 2. The result is
			// requested as NewCountOrderResult, and a null from the accessor is passed straight to
			// onPostExecute.
			switch (mResId) {
			case R.id.button_shangquan:
				Pararm.setType(0);
				break;
				case R.id.bu_nopayment:
					Pararm.setType(-1);
					break;
				case R.id.button_nouse:
					Pararm.setType(1);
					break;
			case R.id.button_talkabout:
				Pararm.setType(2);
				break;
		}
			//返还一个数据类型为NewCountOrderResult。
			NewCountOrderResult CountResult=mAccessor.execute("https://api.example/api/Pay/QueryUserOrders", Pararm,NewCountOrderResult.class);
					if (CountResult==null) {
						CountResult=null;
					}
			return CountResult;
		}

		@Override
		protected void onPostExecute(NewCountOrderResult result) 
		{
			// Discards results for a tab that is no longer shown. For example, a load starts on
			// shangquan (mResId shangquan); the user taps nouse before it returns, so mResId !=
			// mCurrentResId and mList is left as nouse's own load sets it.
			if (mResId==mCurrentResId&&result!=null&&result.getData()!=null) {
				// An empty page does not touch mList, which updateList already cleared, so the
				// user sees an empty list.
				if(result.getData().getData().size()>0)
				{
					mList.clear();
                    mList.addAll(result.getData().getData());
				    mOrderAdapter.notifyDataSetChanged();
				}
			}
			// Runs whether or not data arrived, so the refresh header is always closed.
			orderlistview.onRefreshHeaderComplete();
			orderlistview.setPullRefreshEnable(false);
		}

	}

	    //创建适配器，并且为list设置数据源。
	public class OrderAdapter extends BaseAdapter {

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
			// Rows have no stable id of their own; the position is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			OrderResultInfo data=(OrderResultInfo) getItem(position);
			ViewHoler holer = null;
			// Inflates a row and caches its child views in a ViewHoler tag only when no recycled
			// view is given; recycled rows reuse the cached views.
			if (convertView == null) 
			{
				holer = new ViewHoler();
				convertView=getLayoutInflater().inflate(R.layout.my_neworder_item, parent, false);
				holer.orderimage=(ImageView) convertView.findViewById(R.id.tp_orderim);
				holer.ordername=(TextView) convertView.findViewById(R.id.ordername_textitem);
				holer.orderprice=(TextView) convertView.findViewById(R.id.textorderprice);
				holer.textamount=(TextView) convertView.findViewById(R.id.order_textamount);
				holer.nowdetail=(TextView) convertView.findViewById(R.id.text_nowdetail);
				holer.havause=(TextView) convertView.findViewById(R.id.textview_havause);
				holer.pingjia=(ImageView) convertView.findViewById(R.id.havapingjia);
				convertView.setTag(holer);
			}else{
				holer = (ViewHoler) convertView.getTag();
			}
			data.getisIsComment();
			data.getOrderStatus();
			data.getPayStatus();
				
			// Loads the order image into the row's ImageView; a null bitmap leaves whatever image
			// the view already shows.
			mMyImageLoader.loadImage(data.getImage(), holer.orderimage, true, new ImageLoader.OnLoadListener() 
				{

				@Override
				public void onLoad(Bitmap bitmap, View targetView) {
						if (bitmap!=null) 
						{
							ImageView imageView=(ImageView) targetView;
							imageView.setImageBitmap(bitmap);
						}
				}
				});
			 
			  holer.ordername.setText(data.getOrderName());
			  // The price is appended after a yuan sign, so a price of 12.5 shows as "￥12.5"; the
			  // count gets a "数量:" prefix.
			  holer.orderprice.setText("￥"+data.getPrice());						//取出金钱	
			  holer.textamount.setText("数量:"+data.getCount());
			
			  return convertView;
	
		}

	}

	  /**
	   * Holds each inflated row's child views so getView avoids repeated findViewById; getView
	   * writes only orderimage, ordername, orderprice and textamount.
	   */
	  class ViewHoler {
		public ImageView orderimage;
		public TextView ordername;
		public TextView orderprice;
		public TextView textamount;
		public TextView nowdetail;
		public TextView havause;
		public ImageView pingjia;   
    }
	
	}
