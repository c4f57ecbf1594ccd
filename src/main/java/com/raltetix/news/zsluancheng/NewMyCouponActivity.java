/*
 * Shows the signed-in user's orders in one refreshable list split into four tabs, each tied to an
 * order type sent to the server. A tab click runs switchData, which records the tab in
 * mCurrentResId, restyles the four buttons and calls instantLoad on the list. The list's refresh
 * callback runs updateList, which clears the rows and starts a FeedbackTask. That task posts the
 * session token, page and type to the QueryUserOrders endpoint off the main thread and, back on
 * it, fills mList only if the tab has not changed meanwhile. OrderAdapter draws mList with per-tab
 * status text, and item clicks open a detail screen chosen by the current tab, passing the row's
 * fields as extras.
 */
package com.raltetix.news.zsluancheng;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.app.AddCommentActivity;
import com.raltetix.news.zsluancheng.app.OrderSuccessDetailActivity;
import com.raltetix.news.zsluancheng.app.PayOrderDetailActivity;
import com.raltetix.news.zsluancheng.app.SlipRightActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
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
 *
 * 我的优惠券页面
 *
 *
 */
public class NewMyCouponActivity extends SlipRightActivity {
	private ImageView back;
	/**
	 * The four tab buttons, in on-screen order; switchData gives the selected one the highlighted
	 * background and white text.
	 */
	private Button shangquan, nouse, nopayment, talkabout;
	/**
	 * Layout id of the selected tab; -1 means no tab has been chosen yet, which makes the first
	 * switchData call in onCreate pass its guard, and an item click in that state falls to the
	 * default branch and does nothing.
	 */
	private int mCurrentResId = -1;
	private MyRefreshListView orderlistview;
	/**
	 * Rows shown by OrderAdapter; updateList empties it and FeedbackTask.onPostExecute refills it,
	 * so the adapter must be notified after each change.
	 */
	private List<OrderResultInfo> mList = new ArrayList<OrderResultInfo>();
	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);
	private OrderAdapter mOrderAdapter;
	/**
	 * Zero-based page counter; the request sends it plus one, so with the value 0 the server is
	 * asked for page 1.
	 */
	private int mCurrentPageIndex = 0;
	/**
	 * Payment options from the last successful load, handed to the unpaid-order screen on item
	 * click; it stays empty until a load returns rows.
	 */
	private ArrayList<String> mPayWays = new ArrayList<String>();
	/**
	 * Views must be looked up and the adapter attached before initViews adds listeners and
	 * switchData styles the buttons, otherwise those calls would hit null fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupony);
		findView();
		initViews();
		switchData(R.id.button_shangquan);
	}

	/**
	 * Binds the view fields and attaches one OrderAdapter that shares mList, so later
	 * notifyDataSetChanged calls redraw this list.
	 */
	private void findView() {
		back = (ImageView) findViewById(R.id.coupony_back);
		shangquan = (Button) findViewById(R.id.button_shangquan);
		nouse = (Button) findViewById(R.id.button_nouse);
		nopayment = (Button) findViewById(R.id.bu_nopayment);
		talkabout = (Button) findViewById(R.id.button_talkabout);
		orderlistview = (MyRefreshListView) findViewById(R.id.orderfresh_listview);
		mOrderAdapter = new OrderAdapter();
		orderlistview.setAdapter(mOrderAdapter);
	}

	/**
	 * Tab buttons go through OnSingleClickListener while the back button uses a plain click
	 * listener; every tab handler funnels into switchData.
	 */
	private void initViews() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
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

		// Pull-to-refresh is the path that reloads data: each refresh clears the rows and starts a
		// new fetch for the current tab.
		orderlistview.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean... isRefresh) {
				updateList();
			}
		});

		orderlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The target screen depends on the tab selected now, not on the tab that loaded
				// the row.
				switch (mCurrentResId) {
				case R.id.button_shangquan:
					OrderResultInfo Info=(OrderResultInfo)parent.getItemAtPosition(position);
					Intent  intent_shangquan=new Intent(NewMyCouponActivity.this,OrderSuccessDetailActivity.class);
					intent_shangquan.putExtra("ordername",Info.getOrderName());
					intent_shangquan.putExtra("xiaofeiquanma",Info.getExtractionCode());
					intent_shangquan.putExtra("valittime",Info.getValidTime());
					intent_shangquan.putExtra("xiadantime",Info.getCreateTime());
					intent_shangquan.putExtra("ordernumber",Info.getOrderNo());
					intent_shangquan.putExtra("paymoney",Info.getPrice());
					intent_shangquan.putExtra("PayWay",Info.getPayWay());
					intent_shangquan.putExtra("OrderID",Info.getOrderID());
					intent_shangquan.putExtra("spendtotice",Info.getNotice());
					startActivity(intent_shangquan);
					break;
				// Unpaid orders open the payment screen and also receive the payment options saved
				// by the last load; the other three tabs open the same success-detail screen with
				// identical extra keys.
				case R.id.bu_nopayment:
					OrderResultInfo Info3=(OrderResultInfo)parent.getItemAtPosition(position);
					Intent intent_nopayment=new Intent(NewMyCouponActivity.this,PayOrderDetailActivity.class);
					intent_nopayment.putExtra("order_name",Info3.getOrderName());
					intent_nopayment.putExtra("timexiadan",Info3.getCreateTime());
					intent_nopayment.putExtra("ordernumber",Info3.getOrderNo());
					intent_nopayment.putExtra("money_zhifu",Info3.getPrice());
					intent_nopayment.putExtra("nopayid",Info3.getOrderID());
					intent_nopayment.putStringArrayListExtra("nopaytemp",mPayWays);
					intent_nopayment.putExtra("notice_weifukuan",Info3.getNotice());
					startActivity(intent_nopayment);
					break;
				case R.id.button_nouse:
					OrderResultInfo Info1=(OrderResultInfo)parent.getItemAtPosition(position);
					Intent  intent_nouse=new Intent(NewMyCouponActivity.this,OrderSuccessDetailActivity.class);
					intent_nouse.putExtra("ordername",Info1.getOrderName());
					intent_nouse.putExtra("xiaofeiquanma",Info1.getExtractionCode());
					intent_nouse.putExtra("valittime",Info1.getValidTime());
					intent_nouse.putExtra("xiadantime",Info1.getCreateTime());
					intent_nouse.putExtra("ordernumber",Info1.getOrderNo());
					intent_nouse.putExtra("paymoney",Info1.getPrice());
					intent_nouse.putExtra("PayWay",Info1.getPayWay());
					intent_nouse.putExtra("OrderID",Info1.getOrderID());
					intent_nouse.putExtra("spendtotice",Info1.getNotice());
					startActivity(intent_nouse);
					break;
				case R.id.button_talkabout:
					OrderResultInfo Info4=(OrderResultInfo)parent.getItemAtPosition(position);
					Intent intent_about=new Intent(NewMyCouponActivity.this,OrderSuccessDetailActivity.class);
					intent_about.putExtra("ordername",Info4.getOrderName());
					intent_about.putExtra("xiaofeiquanma",Info4.getExtractionCode());
					intent_about.putExtra("valittime",Info4.getValidTime());
					intent_about.putExtra("xiadantime",Info4.getCreateTime());
					intent_about.putExtra("ordernumber",Info4.getOrderNo());
					intent_about.putExtra("paymoney",Info4.getPrice());
					intent_about.putExtra("PayWay",Info4.getPayWay());
					intent_about.putExtra("OrderID",Info4.getOrderID());
					intent_about.putExtra("spendtotice",Info4.getNotice());
					startActivity(intent_about);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Does nothing when the requested tab is already selected, so repeated clicks on one tab
	 * neither restyle nor reload.
	 */
	private void switchData(int resId) {
		if (mCurrentResId != resId) {
			ColorStateList csl = null;
			// The colour selector is parsed from XML on each switch and applied to the three
			// unselected buttons; if parsing throws, the exception is only printed and csl stays
			// null.
			XmlPullParser xrp = getResources().getXml(
					R.color.shop_textcolor_selector);
			try {
				csl = ColorStateList.createFromXml(getResources(), xrp);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Exactly one button gets shop_left_h and white text; talkabout always uses
			// shop_right_selector when not selected, the others shop_center_selector.
			switch (resId) {
			case R.id.button_shangquan:
				mCurrentResId = R.id.button_shangquan;
				shangquan.setBackgroundResource(R.drawable.shop_left_h);
				shangquan.setTextColor(Color.WHITE);
				nouse.setBackgroundResource(R.drawable.shop_center_selector);
				nouse.setTextColor(csl);
				nopayment.setBackgroundResource(R.drawable.shop_center_selector);
				nopayment.setTextColor(csl);
				talkabout.setBackgroundResource(R.drawable.shop_right_selector);
				talkabout.setTextColor(csl);
				break;
			case R.id.bu_nopayment:
				mCurrentResId = R.id.bu_nopayment;
				shangquan.setBackgroundResource(R.drawable.shop_center_selector);
				shangquan.setTextColor(csl);
				nouse.setBackgroundResource(R.drawable.shop_center_selector);
				nouse.setTextColor(csl);
				nopayment.setBackgroundResource(R.drawable.shop_left_h);
				nopayment.setTextColor(Color.WHITE);
				talkabout.setBackgroundResource(R.drawable.shop_right_selector);
				talkabout.setTextColor(csl);
				break;
			case R.id.button_nouse:
				mCurrentResId = R.id.button_nouse;
				shangquan.setBackgroundResource(R.drawable.shop_center_selector);
				shangquan.setTextColor(csl);
				nouse.setBackgroundResource(R.drawable.shop_left_h);
				nouse.setTextColor(Color.WHITE);
				nopayment.setBackgroundResource(R.drawable.shop_center_selector);
				nopayment.setTextColor(csl);
				talkabout.setBackgroundResource(R.drawable.shop_right_selector);
				talkabout.setTextColor(csl);
				break;
			case R.id.button_talkabout:
				mCurrentResId = R.id.button_talkabout;
				shangquan.setBackgroundResource(R.drawable.shop_center_selector);
				shangquan.setTextColor(csl);
				nouse.setBackgroundResource(R.drawable.shop_center_selector);
				nouse.setTextColor(csl);
				nopayment.setBackgroundResource(R.drawable.shop_center_selector);
				nopayment.setTextColor(csl);
				talkabout.setBackgroundResource(R.drawable.shop_left_h);
				talkabout.setTextColor(Color.WHITE);
				break;
			default:
				break;
			}
			// Runs after mCurrentResId is updated, so any load it causes uses the new tab.
			orderlistview.instantLoad(getApplicationContext());
		}
	}

	/**
	 * Clearing and notifying before the task returns empties the list at once; if the fetch fails
	 * or comes back empty, it stays empty.
	 */
	private void updateList(){
		mList.clear();
		new FeedbackTask().execute(new URL[0]);
		mOrderAdapter.notifyDataSetChanged();
	}

	private class FeedbackTask extends AsyncTask<URL, Void, NewCountOrderResult> {
		/**
		 * Tab captured when the task starts, used both to choose the request type and to discard a
		 * stale reply.
		 */
		private int mResId;
		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the main thread, so the snapshot is taken before a later tab
			// click can change mCurrentResId.
			mResId = mCurrentResId;
			// Pull refresh is enabled during the load and disabled again in onPostExecute.
			orderlistview.setPullRefreshEnable(true);
		}

		@Override
		protected NewCountOrderResult doInBackground(URL... params) {
			JSONAccessor mAccessor = new JSONAccessor(NewMyCouponActivity.this, 4);
			// Request body: session token from the stored user info, page number, a page size of
			// 20 and the tab's order type.
			PayBackPararm Pararm = new PayBackPararm();
			String sessionid = AppContents.getUserInfo().getSessionId();
			Pararm.setToken(sessionid);
			Pararm.setPage(mCurrentPageIndex+1);
			Pararm.setPageSize(20);
			// order type for the selected tab
			switch (mResId) {
			// Tab to type mapping: all orders 0, unpaid -1, unused 1, comment tab 2.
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
			// An unknown tab leaves the type as PayBackPararm's default.
			default:
				break;
			}
			// Blocking network call, allowed here because doInBackground runs off the main thread;
			// a null result comes back to onPostExecute as null.
			NewCountOrderResult CountResult = mAccessor.execute("https://cmsapiv3.news.example/api/Pay/QueryUserOrders", Pararm,NewCountOrderResult.class);
			if(CountResult==null){
				 return  null;
			}
			return CountResult;

		}

		@Override
		protected void onPostExecute(NewCountOrderResult result) {
			// Rows are applied only if the user is still on the tab that started the request and
			// the reply holds at least one order; for example, a reply for tab 0 arriving after a
			// switch to the unpaid tab is dropped.
			if(mResId==mCurrentResId&&result!=null&&result.getData()!=null&&result.getData().getData().size()>0){
				mList.clear();
				mList.addAll(result.getData().getData());
				// Copies the server's payment list into a new ArrayList that replaces the field
				// instead of changing the old list.
				mPayWays = new ArrayList<String>(result.getData().getPayWays());
				mOrderAdapter.notifyDataSetChanged();
			}

			// Runs whatever the outcome, so the refresh header never stays in its loading state.
			orderlistview.onRefreshHeaderComplete();
			orderlistview.setPullRefreshEnable(false);
		}
	}
	/**
	 * Inner adapter reading mList and mCurrentResId from the activity; row positions double as
	 * item ids.
	 */
	public class  OrderAdapter extends  BaseAdapter{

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null convertView means a fresh row: inflate it and cache its child views in a
			// ViewHoler tag so recycled rows skip findViewById.
			final OrderResultInfo data=(OrderResultInfo)getItem(position);
			ViewHoler holer;
			if(convertView==null) {
				holer = new ViewHoler();
				convertView = getLayoutInflater().inflate(R.layout.my_neworder_item, parent, false);
				holer.orderimage = (ImageView) convertView.findViewById(R.id.tp_orderim);
				holer.ordername = (TextView) convertView.findViewById(R.id.ordername_textitem);
                holer.orderprice=(TextView)convertView.findViewById(R.id.textorderprice);
				holer.textamount = (TextView) convertView.findViewById(R.id.order_textamount);
				holer.nowdetail = (TextView) convertView.findViewById(R.id.text_nowdetail);
				holer.havause = (TextView) convertView.findViewById(R.id.textview_havause);
				holer.pingjia = (TextView) convertView.findViewById(R.id.havapingjia);
				convertView.setTag(holer);
			}else{
				holer =(ViewHoler)convertView.getTag();
			}
			boolean IsComment=data.getisIsComment();
			final int OrderStatus=data.getOrderStatus();
			int PayStatus=data.getPayStatus();
			// Recycled rows keep old text, visibility and click handlers, so the comment label and
			// coupon label are reset before the tab-specific branch fills them.
			holer.pingjia.setText("");
			holer.pingjia.setOnClickListener(null);
			holer.havause.setText("");
			holer.havause.setVisibility(View.VISIBLE);
			switch (mCurrentResId){
				case R.id.button_shangquan:
                   // All-orders tab: PayStatus 0 hides the coupon label; PayStatus 1 with
                   // OrderStatus 2 and IsComment false shows the paid text, the used label and the
                   // add-comment prompt.
                   if(PayStatus==0){
					   holer.nowdetail.setText(getResources().getString(R.string.weifukuang));
					   holer.havause.setVisibility(View.INVISIBLE);
				   }else if(PayStatus==1){
					   holer.havause.setVisibility(View.VISIBLE);
					   if(OrderStatus==1){
						   holer.nowdetail.setText(getResources().getString(R.string.weishiyong));
						   holer.havause.setText("券号"+data.getExtractionCode());
					   }else if(OrderStatus==2){
						   holer.nowdetail.setText(getResources().getString(R.string.hasyizhifu));
						   holer.havause.setText(getResources().getString(R.string.yisyong));
						   if(IsComment){
							   holer.pingjia.setText(getResources().getString(R.string.hava_pinglun));
						   }else
						   {
							   holer.pingjia.setText(getResources().getString(R.string.pinglundetail));
						   }
					   }
				   }
					break;
				// Unpaid tab shows a fixed hint, puts the pay label in the comment slot and hides
				// the coupon label.
				case R.id.bu_nopayment:
					
					   holer.nowdetail.setText(getResources().getString(R.string.fukuanghint));
					holer.pingjia.setText(getResources().getString(R.string.fukuang));
					holer.havause.setVisibility(View.INVISIBLE);
					break;
				// Unused tab always shows the extraction code with the unused status text.
				case R.id.button_nouse:
					   holer.havause.setVisibility(View.VISIBLE);
					   holer.havause.setText("券号:"+data.getExtractionCode());
					   holer.nowdetail.setText(getResources().getString(R.string.weishiyong));
					break;
				// Comment tab combines all three statuses; PayStatus 2 selects the refund text,
				// and values outside the listed cases leave whatever nowdetail held before.
				case R.id.button_talkabout:
					holer.havause.setVisibility(View.VISIBLE);
					if(IsComment){
						holer.pingjia.setText(getResources().getString(R.string.hava_pinglun));
					}else
					{
						holer.pingjia.setText(getResources().getString(R.string.pinglundetail));
					}
					if(OrderStatus==1){
						holer.havause.setText(getResources().getString(R.string.weishiyong));
					}else if(OrderStatus==2){
						holer.havause.setText(getResources().getString(R.string.yisyong));
					}
					if(PayStatus==0){
						holer.nowdetail.setText(getResources().getString(R.string.weifukuang));
					}else if(PayStatus==1){
						holer.nowdetail.setText(getResources().getString(R.string.hasyizhifu));
					}else if(PayStatus==2){
						holer.nowdetail.setText(getResources().getString(R.string.tuikuangzhong));
					}
					// Only this tab makes the comment label clickable; it opens AddCommentActivity
					// with commentcode 1 and the row's merchant and order ids.
					holer.pingjia.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(NewMyCouponActivity.this,AddCommentActivity.class);
							intent.putExtra("commentcode", 1);
							intent.putExtra("MerchantIdx", data.getMerchantIdx());
							intent.putExtra("orderID", data.getOrderID());
							startActivity(intent);
						}
					});
					break;
				default:
					break;
			}
			 // The callback sets the bitmap only when it is non-null, so a failed load leaves the
			 // ImageView's current image in place.
			 mMyImageLoader.loadImage(data.getImage(), holer.orderimage, true,
					new ImageLoader.OnLoadListener() {
						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							if (bitmap != null) {
								ImageView imageView = (ImageView) targetView;
								imageView.setImageBitmap(bitmap);
							}
						}
					});
			holer.ordername.setText(data.getOrderName());
			// Price and count are shown as the object's values with a fixed prefix, without any
			// formatting.
			holer.orderprice.setText("￥" + data.getPrice());
			holer.textamount.setText("数量:" + data.getCount());
			return convertView;
		}
	}
    /**
     * Holds one row's child views; stored as the row's tag in getView.
     */
    class ViewHoler {
		public ImageView orderimage;
		public TextView ordername,orderprice, textamount, nowdetail, havause, pingjia;
	}
}
